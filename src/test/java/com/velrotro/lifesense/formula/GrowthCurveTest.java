package com.velrotro.lifesense.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrotro.lifesense.utils.AngleObj;
import com.velrotro.lifesense.utils.ChildHeightCalculator;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The children's reference curves: in order, joined at two years, and the height dial on height curves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GrowthCurveTest {

	@Test
	public void curvesKeepTheirOrderAndJoinAtTwoYears() {
		for (int month = 0; month <= 24; month++) {
			double m = month;
			assertTrue("girl at " + month + " months", HeightFormula._3sd4FHeight(m) < HeightFormula._2sd4FHeight(m)
					&& HeightFormula._2sd4FHeight(m) < HeightFormula._1sd4FHeight(m)
					&& HeightFormula._1sd4FHeight(m) < HeightFormula.median4FHeight(m)
					&& HeightFormula.median4FHeight(m) < HeightFormula.p1sd4FHeight(m)
					&& HeightFormula.p1sd4FHeight(m) < HeightFormula.p2sd4FHeight(m)
					&& HeightFormula.p2sd4FHeight(m) < HeightFormula.p3sd4FHeight(m));
		}
		// the curves from two years on go on from the infants' at 24 months
		assertEquals(HeightFormula.median4MHeight(24), HeightFormula.median4M18Height(2), 1);
		assertEquals(HeightFormula.median4FHeight(24), HeightFormula.median4F18Height(2), 1);
		for (int year = 2; year <= 18; year++) {
			double y = year;
			assertTrue("boy's BMI at " + year, BMIFormula._1sd4M_BMI(y) < BMIFormula.medium4M_BMI(y)
					&& BMIFormula.medium4M_BMI(y) < BMIFormula.p1sd4M_BMI(y));
			// the chart's reference lines come from the other copy of the curves
			assertTrue("chart's boy's BMI at " + year, com.velrotro.lifesense.database.formula.BMIFormula._1sd4M_BMI(y)
					< com.velrotro.lifesense.database.formula.BMIFormula.medium4M_BMI(y)
					&& com.velrotro.lifesense.database.formula.BMIFormula.medium4M_BMI(y)
					< com.velrotro.lifesense.database.formula.BMIFormula.p1sd4M_BMI(y));
		}
	}

	@Test
	public void girlOfFiveWithAMedianHeightIsNormal() {
		// 110 cm is about the median height of a five-year-old girl
		LocalDate today = LocalDate.now();
		AngleObj dial = ChildHeightCalculator.getCircleAngle(today.minusYears(5).toString(), today.toString(), 0, 110);
		float[] sectors = dial.getAngleFloats();
		assertTrue(dial.getArrowAngle() > sectors[0] && dial.getArrowAngle() < sectors[0] + sectors[1]);
	}
}
