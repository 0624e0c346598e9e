/*
 * Checks percentile lookups for a child's weight and height, in a 0-24 table and a 2-18 table,
 * each chosen by a gender flag, and the -1 given for an age outside the table.
 */
package com.velrotro.lifesense.formula;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BabyPercentTest {

	@Test
	public void weightPercentileForBabiesAndChildren() {
		assertEquals(42, BabyPercent4Weight.getBabyPercentFor0_24(1, 12, 9.6));
		// For the same age of 12, gender 1 and gender 0 are looked up in different tables.
		assertEquals(40, BabyPercent4Weight.getBabyPercentFor0_24(0, 12, 8.9));
		// the 2-18 tables key the first table on gender 0
		assertEquals(50, BabyPercent4Weight.getBabyPercentFor2_18(0, 5, 18.4));
		// The same age and weight give 50 under gender 0 but 44 under gender 1, so only the gender
		// flag changed the result.
		assertEquals(44, BabyPercent4Weight.getBabyPercentFor2_18(1, 5, 18.4));
	}

	@Test
	public void heightPercentileForBabiesAndChildren() {
		assertEquals(44, BabyPercent4Height.getBabyPercentFor0_24(1, 12, 75.7));
		assertEquals(43, BabyPercent4Height.getBabyPercentFor0_24(0, 12, 74));
		assertEquals(48, BabyPercent4Height.getBabyPercentFor2_18(0, 5, 110));
		assertEquals(44, BabyPercent4Height.getBabyPercentFor2_18(1, 5, 110));
	}

	@Test
	public void ageOutsideTheTablesGivesMinusOne() {
		// Age 30 lies past the 0-24 table and age 60 past the 2-18 table, so both give -1 instead
		// of a percentile.
		assertEquals(-1, BabyPercent4Weight.getBabyPercentFor0_24(1, 30, 9.6));
		assertEquals(-1, BabyPercent4Height.getBabyPercentFor2_18(1, 60, 110));
	}
}
