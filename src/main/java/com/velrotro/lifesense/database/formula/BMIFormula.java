/*
 * Evaluates fixed BMI polynomials in age: five curves for males (4M, marked 男) and five for
 * females (4F, marked 女). Each static method is independent and has no shared state or call order.
 * It computes one degree-8 polynomial with Math.pow and returns it with no clamping, so any double
 * age, negative ones included, yields a number, and NaN yields NaN.
 */
package com.velrotro.lifesense.database.formula;

/*
 * 根据年龄/性别查找BMI值
 */
public class BMIFormula {

	// 男
	public static double medium4M_BMI(double age) {
		// At age 0 every term except the constant vanishes, so this returns 16.0094360043184. At
		// age 1 the coefficients simply add up, to about 16.7698.
		double medium = -1.5335126e-07 * Math.pow(age, 8) + 1.238935935e-05 * Math.pow(age, 7) - 0.00041790782602 * Math.pow(age, 6) + 0.00763140509952 * Math.pow(age, 5)
				- 0.08164364320219 * Math.pow(age, 4) + 0.51120572772884 * Math.pow(age, 3) - 1.67618632521853 * Math.pow(age, 2) + 1.99977375107068 * age + 16.0094360043184;
		return medium;
	}

	public static double _2sd4M_BMI(double age) {
		// Same degree-8 form as medium4M_BMI with its own coefficients; age 0 gives
		// 15.3175608221497.
		double sd = -1.0464356e-07 * Math.pow(age, 8) + 8.02747935e-06 * Math.pow(age, 7) - 0.00025231799903 * Math.pow(age, 6) + 0.00417961103192 * Math.pow(age, 5)
				- 0.0390986515467 * Math.pow(age, 4) + 0.20360778549694 * Math.pow(age, 3) - 0.48249171330729 * Math.pow(age, 2) - 0.17552945188192 * age + 15.3175608221497;
		return sd;
	}

	public static double p2sd4M_BMI(double age) {
		// Unlike the two curves above, the age^8 coefficient here is positive; the constant
		// 22.9219060393879 is the age-0 value.
		double p2sd = 4.520392e-08 * Math.pow(age, 8) - 3.48893522e-06 * Math.pow(age, 7) + 0.00010944393224 * Math.pow(age, 6)
				- 0.0017723418014 * Math.pow(age, 5) + 0.01593469273548 * Math.pow(age, 4)
				- 0.09445863851539 * Math.pow(age, 3) + 0.61537070568161 * Math.pow(age, 2) - 2.81266795049429 * age + 22.9219060393879;
		return p2sd;
	}

	public static double _1sd4M_BMI(double age) {
		double sd = -5.848712e-08 * Math.pow(age, 8) + 4.49069299e-06 * Math.pow(age, 7) - 0.00014151249242 * Math.pow(age, 6)
				+ 0.00235821830753 * Math.pow(age, 5) - 0.02226313185925 * Math.pow(age, 4)
				+ 0.11442669116959 * Math.pow(age, 3) - 0.19380816929985 * Math.pow(age, 2) - 0.76608381379668 * age + 16.8614525051475;
		return sd;
	}

	public static double p1sd4M_BMI(double age) {
		double p1sd = 4.224e-09 * Math.pow(age, 8) - 2.2526425e-07 * Math.pow(age, 7) + 3.68925718e-06 * Math.pow(age, 6)
				+ 8.17763846e-06 * Math.pow(age, 5) - 0.00070253560636 * Math.pow(age, 4)
				- 0.00439583909255 * Math.pow(age, 3) + 0.27588730241059 * Math.pow(age, 2) - 1.98729581584005 * age + 20.565327844943;
		return p1sd;
	}

	// 女
	public static double medium4F_BMI(double age) {
		// The female set mirrors the male one curve for curve (medium, _2sd, p2sd, _1sd, p1sd),
		// differing only in coefficients; at age 0 this returns 19.7408053809078.
		double medium = -2.770089e-08 * Math.pow(age, 8) + 1.44288724e-06 * Math.pow(age, 7) - 1.193721642e-05 * Math.pow(age, 6)
				- 0.00065367243426 * Math.pow(age, 5) + 0.01835695812602 * Math.pow(age, 4) - 0.20057258028038 * Math.pow(age, 3) + 1.13981050651573 * Math.pow(age, 2) - 3.49812776071908 * age + 19.7408053809078;
		return medium;
	}

	public static double _2sd4F_BMI(double age) {
		double sd = -8.257658e-08 * Math.pow(age, 8) + 6.32955317e-06 * Math.pow(age, 7)
				- 0.00019630455601 * Math.pow(age, 6) + 0.00315618514936 * Math.pow(age, 5)
				- 0.02824316765471 * Math.pow(age, 4) + 0.14185320008734 * Math.pow(age, 3) - 0.34328899877342 * Math.pow(age, 2) - 0.10701107014008 * age + 14.6033880187616;
		return sd;
	}

	public static double p2sd4F_BMI(double age) {
		double p2sd = 8.1775e-10 * Math.pow(age, 8) - 1.39504446e-06 * Math.pow(age, 7) + 0.00010329160658 * Math.pow(age, 6)
				- 0.00311317679039 * Math.pow(age, 5)
				+ 0.04809544430793 * Math.pow(age, 4) - 0.40915673063333 * Math.pow(age, 3) + 2.01685163586945 * Math.pow(age, 2) - 5.45301774491467 * age + 24.2473116742928;
		return p2sd;
	}

	public static double _1sd4F_BMI(double age) {
		double sd = -3.02948e-09 * Math.pow(age, 8) - 9.844437e-08 * Math.pow(age, 7) + 2.242988998e-05 * Math.pow(age, 6)
				- 0.00091294541742 * Math.pow(age, 5) + 0.01667358412678 * Math.pow(age, 4)
				- 0.15724238670267 * Math.pow(age, 3) + 0.83012692706101 * Math.pow(age, 2) - 2.56049535740312 * age + 17.6141760155386;
		return sd;

	}

	public static double p1sd4F_BMI(double age) {
		// Age 0 gives 20.1687709308324, and age is not range-checked here either.
		double p1sd = -6.029586e-08 * Math.pow(age, 8) + 4.03552567e-06 * Math.pow(age, 7) - 9.89930812e-05 * Math.pow(age, 6)
				+ 0.00096732389473 * Math.pow(age, 5) - 6.51431468e-05 * Math.pow(age, 4) - 0.07102461778397 * Math.pow(age, 3) + 0.62036560366439 * Math.pow(age, 2) - 2.42698724210238 * age + 20.1687709308324;
		return p1sd;
	}

}
