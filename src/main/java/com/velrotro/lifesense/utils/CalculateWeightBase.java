/*
 * Maps an adult BMI to a needle angle on a 180-degree half-circle gauge. The linear segment is
 * chosen from the category the caller passes in, not from the BMI itself. The shared fractions set
 * where each segment starts and ends; Japan uses three segments and other areas four.
 */
package com.velrotro.lifesense.utils;

import com.velrotro.lifesense.enums.Area;
import com.velrotro.lifesense.enums.WeightCategory;

public class CalculateWeightBase {
	// 半圆角度对应体重指数的百分比
	protected static double halfroundAnglePer1 = 0.13;
	protected static double halfroundAnglePer2 = 0.7;
	protected static double halfroundAnglePer3 = 0.87;
	/**
	 * These fields are not final, so changing one moves that edge for every later call. At 180
	 * degrees they place the edges at 23.4, 126, 156.6 and 180.
	 */
	protected static double halfroundAnglePer4 = 1.0;

	protected static double getAngle(Area area, WeightCategory resultCategory,
			double bmi) {
		double minbmi = 18.5, maxbmi = 25, angle = 0;
		if (area == Area.Japan) {// 日本版
			// For Japan the normal range 18.5–25 spans 23.4 to 156.6 degrees, with outer limits of
			// 12 and 31.5. For example, BMI 21.75 gives 23.4 + 133.2 × 3.25/6.5 = 90.
			double lowbmi = minbmi - (maxbmi - minbmi);
			double maxbmi1 = maxbmi + (maxbmi - minbmi);

			// A category with no case here, such as Overweight, leaves the angle at 0.
			switch (resultCategory) {
			case Underweight:
				angle = 0 + (180 * halfroundAnglePer1 - 0)
						* ((bmi - lowbmi) / (minbmi - lowbmi));
				if (bmi <= lowbmi)
					angle = 0;
				break;
			case Normal:
				angle = 180. * halfroundAnglePer1 + (180 * halfroundAnglePer3
						- 180 * halfroundAnglePer1)
						* ((bmi - minbmi) / (maxbmi - minbmi));
				break;
			case Obesity:
				double maxAngle = 180 * halfroundAnglePer4;
				angle = 180 * halfroundAnglePer3 + (180 * halfroundAnglePer4
						- 180 * halfroundAnglePer3)
						* ((bmi - maxbmi) / (maxbmi1 - maxbmi));
				if (bmi >= maxbmi1)
					angle = 180;
				break;
			default:
				break;
			}
		} else {
			double maxbmi1;
			if (area == Area.China) {
				minbmi = 18.5;
				maxbmi = 24;
				maxbmi1 = 28;
			} else {
				minbmi = 18.5;
				maxbmi = 25;
				maxbmi1 = 30;
			}
			// China gets outer limits of 13 and 32, and other areas get 12 and 35. For example,
			// BMI 27.5 passed as Overweight outside China gives 126 + 30.6 × 2.5/5 = 141.3.
			double lowbmi = minbmi - (maxbmi - minbmi);
			double highbmi = maxbmi1 + (maxbmi1 - maxbmi);
			switch (resultCategory) {
			case Underweight:
				angle = 0 + (180 * halfroundAnglePer1 - 0)
						* ((bmi - lowbmi) / (minbmi - lowbmi));
				if (bmi <= lowbmi)
					angle = 0;
				break;
			case Normal:
				angle = 180. * halfroundAnglePer1 + (180 * halfroundAnglePer2
						- 180 * halfroundAnglePer1)
						* ((bmi - minbmi) / (maxbmi - minbmi));
				break;
			case Overweight:
				angle = 180 * halfroundAnglePer2 + (180 * halfroundAnglePer3
						- 180 * halfroundAnglePer2)
						* ((bmi - maxbmi) / (maxbmi1 - maxbmi));
				break;
			case Obesity:
				angle = 180 * halfroundAnglePer3 + (180 * halfroundAnglePer4
						- 180 * halfroundAnglePer3)
						* ((bmi - maxbmi1) / (highbmi - maxbmi1));
				if (bmi >= highbmi)
					angle = 180;
				break;
			default:
				break;
			}
		}
		if (angle > 180)
			angle = 180;
		return angle;
	}

}
