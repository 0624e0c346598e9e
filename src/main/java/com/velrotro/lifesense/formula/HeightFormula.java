/*
 * Evaluates fixed polynomials in x and returns each result as a double, with one static method per
 * named curve. There are four series of seven curves. The 4M and 4F methods are degree 6, and the
 * 4M18 and 4F18 methods are degree 8 or 10. Every method is pure and reads no shared state, so
 * callers may use them in any order and from any thread. Each series runs _3sd, _2sd, _1sd,
 * median, p1sd, p2sd, p3sd, and a caller picks a curve by name and passes the same x to compare it
 * with the others.
 */
package com.velrotro.lifesense.formula;

/**
 * No input is range-checked, so any double is accepted and NaN gives NaN. As x moves away from
 * zero the top-degree term takes over, so large or negative x gives values far from those near
 * zero.
 */
public class HeightFormula {
	/**
	 * At x = 0 each 4M curve returns its constant term, and these rise in series order: 44.986
	 * here, then 46.698, 48.414, 50.234, 52.053, 53.866 and 55.701 for p3sd4MHeight.
	 */
	public static double _3sd4MHeight(double x) {
		return 0.00000022271924 * Math.pow(x, 6) - 0.00000622850931 * Math.pow(x, 5) - 0.0003434631432 * Math.pow(x, 4) + 0.01936861421703 * Math.pow(x, 3)
				- 0.37981135385695 * Math.pow(x, 2) + 4.390755757816 * x + 44.98600895581982;
	}

	/**
	 * Terms are summed left to right from the highest power. Reordering the sum or nesting the
	 * multiplications can change the last bits of the result, which matters if callers compare
	 * values for equality.
	 */
	public static double p3sd4MHeight(double x) {
		return -0.0000018154901 * Math.pow(x, 6) + 0.00015730519769 * Math.pow(x, 5) - 0.0054277454945 * Math.pow(x, 4) + 0.09602069247918 * Math.pow(x, 3)
				- 0.94689167564511 * Math.pow(x, 2) + 6.54285519810996 * x + 55.70122004506404;
	}

	public static double _2sd4MHeight(double x) {
		return -0.00000009668812 * Math.pow(x, 6) + 0.00002018185762 * Math.pow(x, 5) - 0.00118339082965 * Math.pow(x, 4) + 0.03214542802705 * Math.pow(x, 3)
				- 0.4733012191002 * Math.pow(x, 2) + 4.73407643394568 * x + 46.69757051995088;
	}

	public static double p2sd4MHeight(double x) {
		return -0.00000121667142 * Math.pow(x, 6) + 0.00011244176788 * Math.pow(x, 5) - 0.00413077436004 * Math.pow(x, 4) + 0.07785137473294 * Math.pow(x, 3)
				- 0.82137540447482 * Math.pow(x, 2) + 6.10585292557304 * x + 53.86554964205222;
	}

	public static double _1sd4MHeight(double x) {
		return -0.00000041304569 * Math.pow(x, 6) + 0.00004607343057 * Math.pow(x, 5) - 0.00200069598289 * Math.pow(x, 4) + 0.04460905796267 * Math.pow(x, 3)
				- 0.56635109811794 * Math.pow(x, 2) + 5.08932475322979 * x + 48.41423473374965;
	}

	public static double p1sd4MHeight(double x) {
		return -0.00000093703855 * Math.pow(x, 6) + 0.00008918732593 * Math.pow(x, 5) - 0.00338388697667 * Math.pow(x, 4) + 0.06624541804445 * Math.pow(x, 3)
				- 0.73273268406806 * Math.pow(x, 2) + 5.74898623404987 * x + 52.05280385613629;
	}

	/**
	 * At x = 1 every power is 1, so the result is the sum of all coefficients. The constant 50.234
	 * plus 5.402, minus 0.644, plus 0.055 and the tiny higher terms gives about 55.044.
	 */
	public static double median4MHeight(double x) {
		return -0.00000066705942 * Math.pow(x, 6) + 0.00006656516328 * Math.pow(x, 5) - 0.00264984805857 * Math.pow(x, 4) + 0.05471691802597 * Math.pow(x, 3)
				- 0.64430627403828 * Math.pow(x, 2) + 5.40188803173078 * x + 50.23419206525756;
	}

	/**
	 * The female methods below keep the same degree-6 shape as the male ones, with their own
	 * coefficients, each a little under the male curve of the same name.
	 */
	public static double _3sd4FHeight(double x) {
		// At x = 0 the 4F constants rise in the same order as the male ones. They run from 44.476
		// here, through 49.517 for median4FHeight, up to 54.883 for p3sd4FHeight.
		return 0.00000096290282 * Math.pow(x, 6) - 0.00005768738764 * Math.pow(x, 5) + 0.0009759763908 * Math.pow(x, 4) + 0.00358572921165 * Math.pow(x, 3)
				- 0.27940570941471 * Math.pow(x, 2) + 3.99261693719013 * x + 44.47579030831985;
	}

	public static double p3sd4FHeight(double x) {
		return -0.00000141698628 * Math.pow(x, 6) + 0.00012555355468 * Math.pow(x, 5) - 0.00443639896636 * Math.pow(x, 4) + 0.08037767125775 * Math.pow(x, 3)
				- 0.81339133979145 * Math.pow(x, 2) + 5.97698697881983 * x + 54.88348079062183;
	}

	public static double _2sd4FHeight(double x) {
		// Literals such as 6.9934378e-07 are ordinary doubles in exponent form, equal to
		// 0.00000069934378, so they mix freely with the plain decimals in the same sum.
		return 6.9934378e-07 * Math.pow(x, 6) - 3.72663468e-05 * Math.pow(x, 5) + 0.00036379246093 * Math.pow(x, 4) + 0.01254313243181 * Math.pow(x, 3)
				- 0.34509087803875 * Math.pow(x, 2) + 4.25864486628861 * x + 46.18175271669377;
	}

	public static double p2sd4FHeight(double x) {
		return -1.00916812e-06 * Math.pow(x, 6) + 0.00009322866646 * Math.pow(x, 5) - 0.00345546768828 * Math.pow(x, 4) + 0.06617231912567 * Math.pow(x, 3)
				- 0.71397985110504 * Math.pow(x, 2) + 5.61305868981265 * x + 53.06234825019235;
	}

	public static double _1sd4FHeight(double x) {
		return 3.1466534e-07 * Math.pow(x, 6) - 7.27192997e-06 * Math.pow(x, 5) - 0.00053735125639 * Math.pow(x, 4) + 0.02561114917617 * Math.pow(x, 3)
				- 0.43844925613887 * Math.pow(x, 2) + 4.60952057469197 * x + 47.80333396081115;
	}

	public static double p1sd4FHeight(double x) {
		return -5.6698683e-07 * Math.pow(x, 6) + 0.00006077333324 * Math.pow(x, 5) - 0.00254298866703 * Math.pow(x, 4) + 0.05380256372047 * Math.pow(x, 3)
				- 0.63065909192124 * Math.pow(x, 2) + 5.29731506706013 * x + 51.24221670802304;
	}

	public static double median4FHeight(double x) {
		return -2.4678757e-07 * Math.pow(x, 6) + 0.00003471856319 * Math.pow(x, 5) - 0.00173093875298 * Math.pow(x, 4) + 0.04169202604454 * Math.pow(x, 3)
				- 0.54266358532654 * Math.pow(x, 2) + 4.95783815831499 * x + 49.51725278799797;
	}

	/**
	 * The 18 group takes x in years and mixes degrees. p3sd4M18, p2sd4M18, p1sd4M18, p3sd4F18 and
	 * p1sd4F18 use degree 10, the others degree 8. Keep this in mind when comparing two curves at
	 * the same x.
	 */
	public static double _3sd4M18Height(double x) {
		// The top term is x to the 8th. At x = 0 this returns its constant, about 78.000.
		return 3.54772139e-06 * Math.pow(x, 8) - 0.00025458864969 * Math.pow(x, 7) + 0.00748679829432 * Math.pow(x, 6) - 0.117011432491 * Math.pow(x, 5)
				+ 1.05613728495681 * Math.pow(x, 4) - 5.59083159327882 * Math.pow(x, 3) + 16.51659779042426 * Math.pow(x, 2) - 17.29273695065628 * x
				+ 78.00042132768912;
	}

	/**
	 * Degree 10. The bracket holds coefficients scaled down by 100, and the result is multiplied
	 * back. Copy every coefficient exactly: even a small change in one shifts the output a lot as
	 * x grows.
	 */
	public static double p3sd4M18Height(double x) {
		// Only the bracketed sum depends on x, so at x = 0 the result is 100 times
		// 1.03908675527201, about 103.909.
		return 100 * (-1.0328e-10 * Math.pow(x, 10) + 4.3222e-10 * Math.pow(x, 9) + 3.8432222e-07 * Math.pow(x, 8) - 1.83935303e-05 * Math.pow(x, 7)
				+ 0.0003996578681 * Math.pow(x, 6) - 0.00489227809047 * Math.pow(x, 5) + 0.03571064647338 * Math.pow(x, 4)
				- 0.15508577108689 * Math.pow(x, 3) + 0.38006367607801 * Math.pow(x, 2) - 0.38010815371831 * x + 1.03908675527201);
	}

	public static double _2sd4M18Height(double x) {
		return 2.08789489e-06 * Math.pow(x, 8) - 0.00013949872186 * Math.pow(x, 7) + 0.00371959354291 * Math.pow(x, 6) - 0.05058949415923 * Math.pow(x, 5)
				+ 0.37092710505867 * Math.pow(x, 4) - 1.38734197905832 * Math.pow(x, 3) + 1.67648711519257 * Math.pow(x, 2) + 10.28500335497492 * x
				+ 60.88342086331576;
	}

	/**
	 * Unlike p3sd4M18Height, this degree-10 curve is not scaled, so its coefficients are used as
	 * written and an edit to one moves the result by that amount times the matching power of x.
	 */
	public static double p2sd4M18Height(double x) {
		return -3.484292e-08 * Math.pow(x, 10) + 2.56391711e-06 * Math.pow(x, 9) - 0.00007277515587 * Math.pow(x, 8) + 0.00091750921167 * Math.pow(x, 7)
				- 0.00230033448508 * Math.pow(x, 6) - 0.07334766884584 * Math.pow(x, 5) + 0.931299279381 * Math.pow(x, 4) - 4.92047804410258 * Math.pow(x, 3)
				+ 12.50449603006368 * Math.pow(x, 2) - 5.12297986639204 * x + 83.01383245060262;
	}

	/**
	 * At x = 0 this returns 47.221. Its linear coefficient of 34.056 sets the early slope.
	 */
	public static double _1sd4M18Height(double x) {
		return 6.7731483e-07 * Math.pow(x, 8) - 0.00002955325105 * Math.pow(x, 7) + 0.00016505884812 * Math.pow(x, 6) + 0.01124068517258 * Math.pow(x, 5)
				- 0.2574532206634 * Math.pow(x, 4) + 2.40271212576108 * Math.pow(x, 3) - 11.43414385078408 * Math.pow(x, 2) + 34.05611549968379 * x
				+ 47.2205845846953;
	}

	/**
	 * This is the other unscaled degree-10 male curve. At x = 0 it returns 43.298.
	 */
	public static double p1sd4M18Height(double x) {
		return -7.400079e-08 * Math.pow(x, 10) + 6.5444058e-06 * Math.pow(x, 9) - 0.00024732900428 * Math.pow(x, 8) + 0.00524471588246 * Math.pow(x, 7)
				- 0.06909828894088 * Math.pow(x, 6) + 0.59374856780719 * Math.pow(x, 5) - 3.40745238193605 * Math.pow(x, 4)
				+ 13.11681834413215 * Math.pow(x, 3) - 33.13606440641244 * Math.pow(x, 2) + 57.91840732123686 * x + 43.29823589652312;
	}

	/**
	 * Degree 8. At x = 0 only the constant term remains, so this returns 30.713.
	 */
	public static double median4M18Height(double x) {
		return -7.3157888e-07 * Math.pow(x, 8) + 8.138627921e-05 * Math.pow(x, 7) - 0.00346303022818 * Math.pow(x, 6) + 0.07518920484327 * Math.pow(x, 5)
				- 0.91749421754964 * Math.pow(x, 4) + 6.45792812721712 * Math.pow(x, 3)
				- 25.78683153329996 * Math.pow(x, 2) + 60.84316746636104 * x + 30.7126128423716;
	}

	/**
	 * The first of the 4F18 curves. At x = 0 it returns 26.050.
	 */
	public static double _3sd4F18Height(double x) {
		return -2.56772013e-06 * Math.pow(x, 8) + 0.0002073965611 * Math.pow(x, 7) - 0.00690108249884 * Math.pow(x, 6) + 0.12241958699425 * Math.pow(x, 5)
				- 1.25584264760023 * Math.pow(x, 4) + 7.59594565043096 * Math.pow(x, 3) - 26.6870478152807 * Math.pow(x, 2)
				+ 56.86890431571374 * x + 26.05017370820038;
	}

	/**
	 * This uses the same scale-by-100 form as p3sd4M18Height, so a change to any coefficient
	 * inside the bracket moves the result by a hundred times as much.
	 */
	public static double p3sd4F18Height(double x) {
		return 100 * (3.1837e-10 * Math.pow(x, 10) - 2.316647e-08 * Math.pow(x, 9) + 5.8714423e-07 * Math.pow(x, 8) - 3.14596293e-06 * Math.pow(x, 7)
				- 0.00014174001556 * Math.pow(x, 6) + 0.00347717171275 * Math.pow(x, 5) - 0.03722334261908 * Math.pow(x, 4)
				+ 0.22143085293345 * Math.pow(x, 3) - 0.74874051092521 * Math.pow(x, 2) + 1.41554815332562 * x - 0.13333650664545);
	}

	/**
	 * At x = 1 the result is the sum of all coefficients. Starting from 33.115, then adding
	 * 51.612, subtracting 23.979, adding 6.921 and subtracting 1.163, with the smaller terms, it
	 * comes to about 66.615.
	 */
	public static double _2sd4F18Height(double x) {
		return -2.56247526e-06 * Math.pow(x, 8) + 0.00020310005154 * Math.pow(x, 7) - 0.00663162123922 * Math.pow(x, 6) + 0.11546492530252 * Math.pow(x, 5)
				- 1.16345220819781 * Math.pow(x, 4) + 6.92133352228099 * Math.pow(x, 3) - 23.97890796304089 * Math.pow(x, 2)
				+ 51.61181147395992 * x + 33.11524874671795;
	}

	/**
	 * At x = 0 this returns 58.749. This is the constant term, since every other term carries a
	 * power of x.
	 */
	public static double p2sd4F18Height(double x) {
		return -2.16540135e-06 * Math.pow(x, 8) + 0.00016002116605 * Math.pow(x, 7) - 0.00484845230112 * Math.pow(x, 6) + 0.07817038105319 * Math.pow(x, 5)
				- 0.73248557868873 * Math.pow(x, 4) + 4.10848091559585 * Math.pow(x, 3) - 13.79896687596543 * Math.pow(x, 2) + 33.82902092792195 * x
				+ 58.74918108573804;
	}

	/**
	 * At x = 0 this returns 41.389. Between x = 0 and x = 1 the result rises to about 68.26, the
	 * sum of its coefficients.
	 */
	public static double _1sd4F18Height(double x) {
		return -2.37148014e-06 * Math.pow(x, 8) + 0.00018470432295 * Math.pow(x, 7) - 0.00591984165915 * Math.pow(x, 6) + 0.10110224812203 * Math.pow(x, 5)
				- 0.99965085082408 * Math.pow(x, 4) + 5.84840604584832 * Math.pow(x, 3) - 20.04354543599001 * Math.pow(x, 2)
				+ 44.48230156646521 * x + 41.38910955028852;
	}

	/**
	 * This is the last degree-10 curve. It returns 28.059 at x = 0, and for small positive x the
	 * linear term dominates: at x = 0.1 it adds 6.857, against −0.300 from the square term.
	 */
	public static double p1sd4F18Height(double x) {
		return 3.262191e-08 * Math.pow(x, 10) - 2.79894305e-06 * Math.pow(x, 9) + 9.80685136e-05 * Math.pow(x, 8) - 0.00175853930702 * Math.pow(x, 7)
				+ 0.01566874102294 * Math.pow(x, 6) - 0.02982896189281 * Math.pow(x, 5) - 0.71384892301099 * Math.pow(x, 4)
				+ 7.13556046954715 * Math.pow(x, 3) - 29.98835716868784 * Math.pow(x, 2) + 68.57428526733413 * x +28.05850728905338;
	}

	/**
	 * This closes the 4F18 series and returns 44.697 at x = 0. At x = 1 it gives about 72.96.
	 */
	public static double median4F18Height(double x) {
		return -2.39895488e-06 * Math.pow(x, 8) + 0.0001843331454 * Math.pow(x, 7) - 0.00583249103955 * Math.pow(x, 6) + 0.09851931855599 * Math.pow(x, 5)
				- 0.96697777894891 * Math.pow(x, 4) + 5.64701422527589 * Math.pow(x, 3) - 19.43759278585532 * Math.pow(x, 2) + 43.92737840072181 * x
				+ 44.69744903374036;
	}
}
