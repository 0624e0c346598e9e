package com.velrotro.lifesense.formula;

/**
 * Each method is a fixed polynomial in x, written out term by term with Math.pow. No method
 * checks, clamps or rounds x. NaN propagates to the result, and large |x| is dominated by the
 * highest power.
 */
public class HeightFormula {
	/**
	 * Degree 6, like every method up to median4FHeight. At x = 0 each of these returns its
	 * constant term, here 44.986.
	 */
	public static double _3sd4MHeight(double x) {
		return 0.00000022271924 * Math.pow(x, 6) - 0.00000622850931 * Math.pow(x, 5) - 0.0003434631432 * Math.pow(x, 4) + 0.01936861421703 * Math.pow(x, 3)
				- 0.37981135385695 * Math.pow(x, 2) + 4.390755757816 * x + 44.98600895581982;
	}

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
	 * Degree 6. Worked values: x = 0 gives 50.234, and x = 1 gives the sum of all seven
	 * coefficients, about 55.044.
	 */
	public static double median4MHeight(double x) {
		return -0.00000066705942 * Math.pow(x, 6) + 0.00006656516328 * Math.pow(x, 5) - 0.00264984805857 * Math.pow(x, 4) + 0.05471691802597 * Math.pow(x, 3)
				- 0.64430627403828 * Math.pow(x, 2) + 5.40188803173078 * x + 50.23419206525756;
	}

	/**
	 * The female methods below keep the same degree-6 shape as the male ones, with their own
	 * coefficients. Their constant terms differ widely; _2sd4FHeight(0), for example, is only
	 * 2.491.
	 */
	public static double _3sd4FHeight(double x) {
		return 0.00000096290282 * Math.pow(x, 6) - 0.00005768738764 * Math.pow(x, 5) + 0.0009759763908 * Math.pow(x, 4) + 0.00358572921165 * Math.pow(x, 3)
				- 0.27940570941471 * Math.pow(x, 2) + 3.99261693719013 * x + 44.47579030831985;
	}

	public static double p3sd4FHeight(double x) {
		return -0.00000141698628 * Math.pow(x, 6) + 0.00012555355468 * Math.pow(x, 5) - 0.00443639896636 * Math.pow(x, 4) + 0.08037767125775 * Math.pow(x, 3)
				- 0.81339133979145 * Math.pow(x, 2) + 5.97698697881983 * x + 54.88348079062183;
	}

	public static double _2sd4FHeight(double x) {
		return 0.00000018651729 * Math.pow(x, 6) - 0.0000126949323 * Math.pow(x, 5) + 0.00026501094587 * Math.pow(x, 4) - 0.00009078847253 * Math
				.pow(x, 3) - 0.06530902816751 * Math.pow(x, 2) + 0.98130016770719 * x + 2.49080319443258;
	}

	public static double p2sd4FHeight(double x) {
		return 0.00000028460774 * Math.pow(x, 6) - 0.00001841202815 * Math.pow(x, 5) + 0.00034126713616 * Math.pow(x, 4) + 0.00137136216106 * Math.pow(x, 3)
				- 0.11446740354725 * Math.pow(x, 2) + 1.53625954494929 * x + 4.03298552807965;
	}

	public static double _1sd4FHeight(double x) {
		return 0.00000022996661 * Math.pow(x, 6) - 0.00001556917952 * Math.pow(x, 5) + 0.00032624612791 * Math.pow(x, 4) - 0.0003355158337 * Math.pow(x, 3)
				- 0.0726173444196 * Math.pow(x, 2) + 1.0903314659021 * x + 2.80087020906422;
	}

	public static double p1sd4FHeight(double x) {
		return 0.00000024938813 * Math.pow(x, 6) - 0.00001635258064 * Math.pow(x, 5) + 0.00031203305357 * Math.pow(x, 4) + 0.00095742948161 * Math.pow(x, 3)
				- 0.09939861276367 * Math.pow(x, 2) + 1.36687226063698 * x + 3.56845232024188;
	}

	public static double median4FHeight(double x) {
		return 0.00000023173661 * Math.pow(x, 6) - 0.00001529124581 * Math.pow(x, 5) + 0.00029945529318 * Math.pow(x, 4) + 0.00055151534267 * Math.pow(x, 3)
				- 0.08705350907279 * Math.pow(x, 2) + 1.22592456580215 * x + 3.15191325974732;
	}

	/**
	 * The 18 group mixes degrees. The _-prefixed and median4F18 methods use degree 8, while
	 * p3sd4M18, p2sd4M18, p1sd4M18, median4M18, p3sd4F18 and p2sd4F18 use degree 10. Keep this in
	 * mind when comparing two curves at the same x.
	 */
	public static double _3sd4M18Height(double x) {
		return 1.7881853e-6 * Math.pow(x, 8) - 1.3369780506e-4 * Math.pow(x, 7) + 4.12275923694e-3 * Math.pow(x, 6) - 6.814641708457e-2 * Math
				.pow(x, 5) + 6.5775186138308e-1 * Math.pow(x, 4) - 3.77572346722425 * Math.pow(x, 3) + 1.2476135910148e+1 * Math.pow(x, 2) - 2.00471425005685e+1 * x
				+ 2.09223079968094e+1;
	}

	/**
	 * Degree 10. Its coefficients alternate in sign and reach about 84 in magnitude, so the result
	 * comes from large terms partly cancelling. Copy every coefficient exactly: even a small
	 * change in one shifts the output a lot as x grows.
	 */
	public static double p3sd4M18Height(double x) {
		return -1.8943231e-7 * Math.pow(x, 10) + 1.743531362e-5 * Math.pow(x, 9) - 6.8652966649e-4 * Math.pow(x, 8) + 1.512321057232e-2 * Math
				.pow(x, 7) - 2.0475890203033e-1 * Math.pow(x, 6) + 1.76545227476894 * Math.pow(x, 5) - 9.74498348866465 * Math.pow(x, 4) + 3.3893773234774e1 * Math
				.pow(x, 3) - 7.09659423447301e1 * Math.pow(x, 2) + 8.37781775080958e1 * x - 2.64883011606715e+1;
	}

	public static double _2sd4M18Height(double x) {
		return 1.22634286e-6 * Math.pow(x, 8) - 8.781360743e-5 * Math.pow(x, 7) + 2.57257033865e-3 * Math.pow(x, 6) - 4.00534877889e-2 * Math
				.pow(x, 5) + 3.6105859263849e-1 * Math.pow(x, 4) - 1.91827461242802 * Math.pow(x, 3) + 5.82178004449298 * Math.pow(x, 2) - 7.53972808057444 * x
				+ 1.25952946943245e+1;
	}

	public static double p2sd4M18Height(double x) {
		return -1.0592669e-7 * Math.pow(x, 10) + 9.51977498e-6 * Math.pow(x, 9) - 3.6428760184e-4 * Math.pow(x, 8) + 7.75144443202e-3 * Math
				.pow(x, 7) - 1.0056009138341e-1 * Math.pow(x, 6) + 8.2136907147847e-1 * Math.pow(x, 5) - 4.22349489460585 * Math.pow(x, 4) + 1.33533625715709e1 * Math
				.pow(x, 3) - 2.44821205511751e1 * Math.pow(x, 2) + 2.5570105987172e1 * x + 2.50129271168201;
	}

	public static double _1sd4M18Height(double x) {
		return 6.2951914e-7 * Math.pow(x, 8) - 3.886966063e-05 * Math.pow(x, 7) + 0.00091188478907 * Math.pow(x, 6) - 0.009804035107 * Math.pow(x, 5)
				+ 0.03942516011525 * Math.pow(x, 4) + 0.11301550988325 * Math
				.pow(x, 3) - 1.52296504622784 * Math.pow(x, 2) + 6.40072096918772 * x + 3.22310335442112;
	}

	public static double p1sd4M18Height(double x) {
		return -6.641733e-8 * Math.pow(x, 10) + 5.89381756e-6 * Math.pow(x, 9) - 2.2201408127e-4 * Math.pow(x, 8) + 4.63267211735e-3 * Math
				.pow(x, 7) - 5.865098381809e-2 * Math.pow(x, 6) + 4.6437287244662e-1 * Math.pow(x, 5) - 2.29028394868782 * Math.pow(x, 4) + 6.82079986499508 * Math
				.pow(x, 3) - 1.1380330565048e1 * Math.pow(x, 2) + 1.12709864893995e1 * x + 7.45607008784617;
	}

	/**
	 * Degree 10. At x = 0 only the constant term remains, so this returns -0.777.
	 */
	public static double median4M18Height(double x) {
		return -5.050807e-8 * Math.pow(x, 10) + 4.56212268e-6 * Math.pow(x, 9) - 1.757792427e-4 * Math.pow(x, 8) + 3.78037167246e-3 * Math
				.pow(x, 7) - 4.992909238894e-2 * Math.pow(x, 6) + 4.2054421209451e-1 * Math.pow(x, 5) - 2.27688370675252 * Math.pow(x, 4) + 7.82146795620242 * Math
				.pow(x, 3) - 1.63585806464875e1 * Math.pow(x, 2) + 2.0963260752497e1 * x - 0.77741438103393;
	}

	public static double _3sd4F18Height(double x) {
		return -2.9964628e-7 * Math.pow(x, 8) + 3.227131778e-05 * Math.pow(x, 7) - 0.00132765890495 * Math.pow(x, 6) + 0.0276862155203 * Math.pow(x, 5)
				- 0.32187552931528 * Math.pow(x, 4) + 2.15005624732755 * Math
				.pow(x, 3) - 8.12680519432406 * Math.pow(x, 2) + 17.3341954844346 * x - 6.38118125020085;
	}

	public static double p3sd4F18Height(double x) {
		return 1.0816035e-7 * Math.pow(x, 10) - 9.54844056e-06 * Math.pow(x, 9) + 0.00035517785338 * Math.pow(x, 8) - 0.00723218676359 * Math.pow(x, 7)
				+ 0.08766190453743 * Math.pow(x, 6) - 0.64333261559809 * Math
				.pow(x, 5) + 2.75252405939719 * Math.pow(x, 4) - 5.86746980063779 * Math.pow(x, 3) + 1.75837146451677 * Math
				.pow(x, 2) + 17.433066906975 * x - 6.46973468430821;
	}

	public static double _2sd4F18Height(double x) {
		return -5.4220681e-7 * Math.pow(x, 8) + 5.003033364e-5 * Math.pow(x, 7) - 0.00185890500044 * Math.pow(x, 6) + 0.0361010450441 * Math
				.pow(x, 5) - 0.39883030597194 * Math.pow(x, 4) + 2.56718767641875 * Math
				.pow(x, 3) - 9.42831195173076 * Math.pow(x, 2) + 19.6417667801863 * x - 7.19099188769115;
	}

	public static double p2sd4F18Height(double x) {
		return 1.1451943e-7 * Math.pow(x, 10) - 1.090339608e-05 * Math.pow(x, 9) + 0.00044605244167 * Math.pow(x, 8) - 0.01027021696186 * Math.pow(x, 7)
				+ 0.1466310464809 * Math.pow(x, 6) - 1.35044929328874 * Math
				.pow(x, 5) + 8.09493908641976 * Math.pow(x, 4) - 31.0557246991651 * Math.pow(x, 3) + 72.7069878425308 * Math
				.pow(x, 2) - 90.7691163482928 * x + 59.602609695107;
	}

	public static double _1sd4F18Height(double x) {
		// The parentheses around the first term do not change the value; it equals -8.6357601e-7 *
		// x^8.
		return -(8.6357601e-7 * Math.pow(x, 8)) + 7.293369163e-5 * Math.pow(x, 7) - 2.52101362099e-3 * Math.pow(x, 6) + 4.614042447224e-2 * Math.pow(x, 5)
				- 4.8574858153502e-1 * Math.pow(x, 4) + 3.00870999406801 * Math
				.pow(x, 3) - 1.07068774377191e1 * Math.pow(x, 2) + 2.17822297855347e1 * x - 7.71355264833045;
	}

	public static double p1sd4F18Height(double x) {
		return -1.86779585e-6 * Math.pow(x, 8) + 0.00014107884254 * Math.pow(x, 7) - 0.00435945230389 * Math.pow(x, 6) + 0.07131372088263 * Math.pow(x, 5)
				- 0.67213024699334 * Math.pow(x, 4) + 3.74748068246807 * Math
				.pow(x, 3) - 12.0741510616835 * Math.pow(x, 2) + 22.9399921899312 * x - 5.52906576291307;
	}

	/**
	 * Math.pow with an integer-valued exponent keeps the correct sign for negative x, so odd
	 * powers stay negative there, the same as repeated multiplication.
	 */
	public static double median4F18Height(double x) {
		return -1.2904889e-6 * Math.pow(x, 8) + 0.00010244178891 * Math.pow(x, 7) - 0.00333880815135 * Math.pow(x, 6) + 0.05781616032405 * Math.pow(x, 5)
				- 0.5783676779164 * Math.pow(x, 4) + 3.42323548661771 * Math
				.pow(x, 3) - 11.6981221032971 * Math.pow(x, 2) + 23.1292665204076 * x - 7.36759691554154;
	}
}
