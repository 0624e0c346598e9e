/*
 * Checks how adults are banded by region, with Area choosing the thresholds: weight by BMI, either
 * given directly or worked out from height and weight, and blood pressure by its systolic and
 * diastolic values.
 */
package com.velrotro.lifesense.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.velrotro.lifesense.enums.Area;
import com.velrotro.lifesense.enums.BloodPressureCategory;
import com.velrotro.lifesense.enums.WeightCategory;

public class HealthCategoryTest {

	@Test
	public void adultWeightLevelByRegion() {
		// 70 kg at 1.75 m is BMI 22.9
		assertEquals(WeightCategory.Normal, CalculateWeight4Adult.getSimpleWeightLevel(Area.China, 1.75, 70));
		// A BMI of exactly 24.0 is already overweight in China, and 28.0 is already obese, so each
		// lower bound belongs to the band above it.
		assertEquals(WeightCategory.Overweight, CalculateWeight4Adult.getWeightLevel(Area.China, 24.0));
		assertEquals(WeightCategory.Obesity, CalculateWeight4Adult.getWeightLevel(Area.China, 28.0));
		// Europe and America use other bounds than China. 18.4 is underweight in Europe, and 27.0
		// is only overweight in America.
		assertEquals(WeightCategory.Underweight, CalculateWeight4Adult.getWeightLevel(Area.Europe, 18.4));
		assertEquals(WeightCategory.Overweight, CalculateWeight4Adult.getWeightLevel(Area.America, 27.0));
		// an unrounded BMI between the printed bounds falls in the band above
		assertEquals(WeightCategory.Overweight, CalculateWeight4Adult.getWeightLevel(Area.Europe, 29.95));
		// Japan has no overweight band
		assertEquals(WeightCategory.Obesity, CalculateWeight4Adult.getWeightLevel(Area.Japan, 26.0));
	}

	@Test
	public void bloodPressureCategoryBySeverestSide() {
		assertEquals(BloodPressureCategory.CN_Normal, CalculateBloodPressure.getBPCategory(Area.China, 128, 84));
		assertEquals(BloodPressureCategory.CN_Optimal, CalculateBloodPressure.getBPCategory(Area.China, 118, 75));
		// 150 systolic sets the band even though 85 diastolic alone would be lower, so the more
		// severe side decides.
		assertEquals(BloodPressureCategory.CN_SlightHigh, CalculateBloodPressure.getBPCategory(Area.China, 150, 85));
		// For Japan a diastolic of 105 decides, and the result comes back as a CN_ category.
		assertEquals(BloodPressureCategory.CN_ModerateHigh, CalculateBloodPressure.getBPCategory(Area.Japan, 125, 105));
		// 85/70 falls below the normal range and gives the low category.
		assertEquals(BloodPressureCategory.CN_Low, CalculateBloodPressure.getBPCategory(Area.China, 85, 70));
		assertEquals(BloodPressureCategory.USA_PreHigh, CalculateBloodPressure.getBPCategory(Area.America, 128, 84));
		assertEquals(BloodPressureCategory.EUR_HighGrade2, CalculateBloodPressure.getBPCategory(Area.Europe, 165, 95));
	}
}
