/*
 * Classifies a child's weight as under, normal or over by comparing it with two age-dependent
 * polynomial curves. Unless the simple form is asked for, it then places the weight on a
 * 180-degree half-circle gauge. Both public entry points delegate to one private method, which
 * differs only in whether the gauge step runs. The result is a WeightCategory constant that also
 * carries the rounded BMI and, in the full form, the band angles and the needle angle.
 */
package com.velrotro.lifesense.utils;

import com.velrotro.lifesense.enums.Area;
import com.velrotro.lifesense.enums.Gender;
import com.velrotro.lifesense.enums.WeightCategory;

public class CalculateWeight4Juvenile extends CalculateWeightBase {
	/**
	 * Sets only the category and the BMI; this path makes no angle setter calls on the returned
	 * constant.
	 */
	public static WeightCategory getSimpleWeightLevel(Area area, Gender gender,
			double weight, double height, int childAge) {

		return getWeightLevel(area, gender, weight, height, childAge, true);
	}
	
	public static WeightCategory getWeightLevel(Area area, Gender gender,
			double weight, double height, int childAge) {
		return getWeightLevel(area,gender,weight,height,childAge,false);
	}
	private static WeightCategory getWeightLevel(Area area, Gender gender,
			double weight, double height, int childAge,boolean isSimple) {
		WeightCategory resultCategory = WeightCategory.Normal;
		double minBmi = 0, maxBmi = 0;
		// Age is held as a double so that Math.pow evaluates every curve in floating point; each
		// curve depends on age alone, not on height.
		double x = childAge;
		// weight curves by age; the second and sixth bound the normal range
		if (gender == Gender.Male) {
			double curve1 = 1.7881853e-06 * Math.pow(x, 8) - 0.00013369780506
					* Math.pow(x, 7) + 0.00412275923694 * Math.pow(x, 6)
					- 0.06814641708457 * Math.pow(x, 5) + 0.65775186138308
					* Math.pow(x, 4) - 3.77572346722425 * Math.pow(x, 3)
					+ 12.476135910148 * Math.pow(x, 2)
					- 20.0471425005685 * x + 20.9223079968094;
			// Lower limit of the normal band. It is compared with the weight argument below, so
			// despite its name it is a weight threshold in the same unit as weight.
			minBmi = 1.22634286e-06 * Math.pow(x, 8) - 8.781360743e-05
					* Math.pow(x, 7) + 0.00257257033865 * Math.pow(x, 6)
					- 0.0400534877889 * Math.pow(x, 5) + 0.36105859263849
					* Math.pow(x, 4) - 1.91827461242802 * Math.pow(x, 3)
					+ 5.82178004449298 * Math.pow(x, 2) - 7.53972808057444
					* x + 12.5952946943245;
			double curve3 = 6.2951914e-7 * Math.pow(x, 8) - 3.886966063e-5
					* Math.pow(x, 7) + 9.1188478907e-4 * Math.pow(x, 6)
					- 9.804035107e-3 * Math.pow(x, 5) + 3.942516011525e-2
					* Math.pow(x, 4) + 1.1301550988325e-1 * Math.pow(x, 3)
					- 1.52296504622784000 * Math.pow(x, 2) + 6.4007209691877200
					* x + 3.2231033544211200;
			double curve4 = -5.050807e-08 * Math.pow(x, 10) + 4.56212268e-06
					* Math.pow(x, 9) - 0.0001757792427 * Math.pow(x, 8)
					+ 0.00378037167246 * Math.pow(x, 7) - 0.04992909238894
					* Math.pow(x, 6) + 0.42054421209451 * Math.pow(x, 5)
					- 2.27688370675252 * Math.pow(x, 4) + 7.82146795620242
					* Math.pow(x, 3) - 16.3585806464875 * Math.pow(x, 2)
					+ 20.963260752497 * x - 0.77741438103393;
			double curve5 = -6.641733e-08 * Math.pow(x, 10) + 5.89381756e-06
					* Math.pow(x, 9) - 0.00022201408127 * Math.pow(x, 8)
					+ 0.00463267211735 * Math.pow(x, 7) - 0.05865098381809
					* Math.pow(x, 6) + 0.46437287244662 * Math.pow(x, 5)
					- 2.29028394868782 * Math.pow(x, 4) + 6.82079986499508
					* Math.pow(x, 3) - 11.380330565048 * Math.pow(x, 2)
					+ 11.2709864893995 * x + 7.45607008784617;
			// Upper limit of the normal band; a weight equal to it still counts as normal.
			maxBmi = -1.0592669e-07 * Math.pow(x, 10) + 9.51977498e-06
					* Math.pow(x, 9) - 0.00036428760184 * Math.pow(x, 8)
					+ 0.00775144443202 * Math.pow(x, 7) - 0.10056009138341
					* Math.pow(x, 6) + 0.82136907147847 * Math.pow(x, 5)
					- 4.22349489460585 * Math.pow(x, 4) + 13.3533625715709
					* Math.pow(x, 3) - 24.4821205511751 * Math.pow(x, 2)
					+ 25.570105987172 * x + 2.50129271168201;
			double curve7 = -1.8943231e-07 * Math.pow(x, 10) + 1.743531362e-05
					* Math.pow(x, 9) - 0.00068652966649 * Math.pow(x, 8)
					+ 0.01512321057232 * Math.pow(x, 7) - 0.20475890203033
					* Math.pow(x, 6) + 1.76545227476894 * Math.pow(x, 5)
					- 9.74498348866465 * Math.pow(x, 4) + 33.893773234774
					* Math.pow(x, 3) - 70.9659423447301 * Math.pow(x, 2)
					+ 83.7781775080958 * x - 26.4883011606715;

		} else {
			double curve1 = -2.9964628e-7 * Math.pow(x, 8) + 3.227131778e-5
					* Math.pow(x, 7) - 1.32765890495e-3 * Math.pow(x, 6)
					+ 2.768621552030e-2 * Math.pow(x, 5) - 3.2187552931528e-1
					* Math.pow(x, 4) + 2.15005624732755 * Math.pow(x, 3)
					- 8.1268051943240600 * Math.pow(x, 2)
					+ 1.73341954844346000e1 * x - 6.38118125020085;
			minBmi = -5.4220681e-7 * Math.pow(x, 8) + 5.003033364e-5
					* Math.pow(x, 7) - 1.8589050004400e-3 * Math.pow(x, 6)
					+ 3.610104504410e-2 * Math.pow(x, 5) - 3.9883030597194e-1
					* Math.pow(x, 4) + 2.5671876764187500 * Math.pow(x, 3)
					- 9.4283119517307600 * Math.pow(x, 2) + 1.964176678018630e1
					* x - 7.19099188769115;
			double curve3 = -8.6357601e-7 * Math.pow(x, 8) + 7.293369163e-5
					* Math.pow(x, 7) - 2.52101362099e-3 * Math.pow(x, 6)
					+ 4.614042447224e-2 * Math.pow(x, 5) - 4.8574858153502e-1
					* Math.pow(x, 4) + 3.00870999406801 * Math.pow(x, 3)
					- 1.07068774377191000e1 * Math.pow(x, 2)
					+ 2.17822297855347000e1 * x - 7.71355264833045;
			double curve4 = -1.2904889e-06 * Math.pow(x, 8) + 0.00010244178891
					* Math.pow(x, 7) - 0.00333880815135 * Math.pow(x, 6)
					+ 0.05781616032405 * Math.pow(x, 5) - 0.5783676779164
					* Math.pow(x, 4) + 3.42323548661771 * Math.pow(x, 3)
					- 11.6981221032971 * Math.pow(x, 2)
					+ 23.1292665204076 * x - 7.36759691554154;
			double curve5 = -1.86779585e-06 * Math.pow(x, 8) + 0.00014107884254
					* Math.pow(x, 7) - 0.00435945230389 * Math.pow(x, 6)
					+ 0.07131372088263 * Math.pow(x, 5) - 0.67213024699334
					* Math.pow(x, 4) + 3.74748068246807 * Math.pow(x, 3)
					- 12.0741510616835 * Math.pow(x, 2)
					+ 22.9399921899312 * x - 5.52906576291307;
			maxBmi = 1.1451943e-07 * Math.pow(x, 10) - 1.090339608e-05
					* Math.pow(x, 9) + 0.00044605244167 * Math.pow(x, 8)
					- 0.01027021696186 * Math.pow(x, 7) + 0.1466310464809
					* Math.pow(x, 6) - 1.35044929328874 * Math.pow(x, 5)
					+ 8.09493908641976 * Math.pow(x, 4) - 31.0557246991651
					* Math.pow(x, 3) + 72.7069878425308 * Math.pow(x, 2)
					- 90.7691163482928 * x + 59.602609695107;
			double curve7 = 1.0816035e-07 * Math.pow(x, 10) - 9.54844056e-06
					* Math.pow(x, 9) + 0.00035517785338 * Math.pow(x, 8)
					- 0.00723218676359 * Math.pow(x, 7) + 0.08766190453743
					* Math.pow(x, 6) - 0.64333261559809 * Math.pow(x, 5)
					+ 2.75252405939719 * Math.pow(x, 4) - 5.86746980063779
					* Math.pow(x, 3) + 1.75837146451677 * Math.pow(x, 2)
					+ 17.433066906975 * x - 6.46973468430821;
		}
		// A weight strictly below minBmi is underweight, a weight up to and including maxBmi is
		// normal, and anything above is overweight; both genders use the same test.
		if (weight < minBmi)
			resultCategory = WeightCategory.Kids_Underweight;
		else if (weight <= maxBmi)
			resultCategory = WeightCategory.Kids_Normal;
		else
			resultCategory = WeightCategory.Kids_Overweight;
		// Weight over height squared, rounded to one decimal: 20 / (1.2 × 1.2) = 13.888…, ×10
		// gives 138.88, rounded gives 139, /10 gives 13.9.
		double bmi = weight / (height * height);
		bmi = Math.round(bmi * 10) / 10d;
		// WeightCategory constants are single shared instances, so any value this setter keeps is
		// shared by every caller that gets the same constant.
		resultCategory.setBMI(bmi);

		if(!isSimple){
			// The gauge spans three widths of the normal band: one below minBmi, the band itself,
			// and one above maxBmi. With minBmi 15 and maxBmi 20, minBound is 10 and maxBound is
			// 25.
			double minBound = minBmi - (maxBmi - minBmi);
			double maxBound = maxBmi + (maxBmi - minBmi);
			// When the two limits differ, these fractions come out as 1/3 and 2/3, so the band
			// edges sit at 60 and 120 degrees.
			float minbmiPer = (float) ((minBmi - minBound) / (maxBound - minBound));
			float midbmiPer = (float) ((maxBmi - minBound) / (maxBound - minBound));
			float maxbmiPer = 1;
			resultCategory.setAngles(180 * minbmiPer, 180 * midbmiPer, 180 * maxbmiPer);

			double angle = 0;
			switch (resultCategory) {
			case Kids_Underweight:
				// Runs linearly from 0 at minBound to 60 at minBmi, so in the example a weight of
				// 12.5 gives 60 × 2.5/5 = 30. A weight at or below minBound would give zero or
				// less, hence the clamp.
				angle = 0 + (180 * minbmiPer - 0)
						* ((weight - minBound) / (minBmi - minBound));
				if (weight <= minBound)
					angle = 0;
				break;
			case Kids_Normal:
				// Runs linearly from 60 to 120 across the normal band, so a weight of 17.5 gives
				// 60 + 60 × 2.5/5 = 90.
				angle = 180 * minbmiPer + (180 * midbmiPer - 180 * minbmiPer)
						* ((weight - minBmi) / (maxBmi - minBmi));
				break;
			case Kids_Overweight:
				// Runs linearly from 120 at maxBmi to 180 at maxBound; weights past maxBound are
				// pinned to 180.
				angle = 180 * midbmiPer + (180 * maxbmiPer - 180 * midbmiPer)
						* ((weight - maxBmi) / (maxBound - maxBmi));
				if (weight >= maxBound)
					angle = 180;
				break;
			default:
				break;
			}
			if (angle > 180)
				angle = 180;
			resultCategory.setHalfroundAngle(angle);
		}
	
		return resultCategory;
	}

}
