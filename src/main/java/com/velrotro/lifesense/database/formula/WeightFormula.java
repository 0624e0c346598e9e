/*
 * Evaluates fixed polynomials in one age argument, one static method per curve, and returns the
 * result as a double built only from hard-coded coefficients. The 28 methods fall into four groups
 * of seven, and the last three groups are headed by the existing section comments. The first two
 * groups use degree 6, and the last two use degree 8 or 10. No method reads or writes shared
 * state, so calls can happen in any order or concurrently, and none checks that age falls in a
 * particular range.
 */
package com.velrotro.lifesense.database.formula;

/**
 * Has no fields and no instance methods. Each method sums coefficient times Math.pow(age, k) from
 * the highest power down to a constant, so age 0 returns the constant alone and age 1 returns the
 * sum of all coefficients.
 */
public class WeightFormula {
	/**
	 * Degree-6 curve. Math.pow with a whole-number exponent is defined for a negative base, so a
	 * negative age still gives a finite number. A NaN age gives NaN.
	 */
	public static double _3sd4MWeight(double age){
		double value = 0.000000187584950 * Math.pow(age, 6.0)
				- 0.000011371286190* Math.pow(age, 5.0)
				+ 0.000176727480510 * Math.pow(age, 4.0)
				+ 0.001994504415110 * Math.pow(age, 3.0)
				- 0.086574341584020 * Math.pow(age, 2.0)
				+ 1.051071011680620 * Math.pow(age, 1.0) 
				+ 2.208026399703380 ;
		return value;
	}

	/**
	 * Same degree-6 form as its neighbours but with its own coefficients. Editing one coefficient
	 * changes only this curve, because no method calls another.
	 */
	public static double p3sd4MWeight(double age){
		double value = 0.000000153112460 * Math.pow(age, 6.0)
				- 0.000006117832640 * Math.pow(age, 5.0)
				- 0.000122217452290 * Math.pow(age, 4.0)
				+ 0.010392290353610 * Math.pow(age, 3.0)
				- 0.210921731088280 * Math.pow(age, 2.0)
				+ 2.117815308084410 * Math.pow(age, 1.0) 
				+ 4.567032086934200 ;
		return value;
	}

	public static double _2sd4MWeight(double age){
		double value = 0.000000116130390 * Math.pow(age, 6.0)
				- 0.000006023326330 * Math.pow(age, 5.0)
				+ 0.000016564407270 * Math.pow(age, 4.0)
				+ 0.004538712966680 * Math.pow(age, 3.0)
				- 0.110555161662190 * Math.pow(age, 2.0)
				+ 1.200303067659980 * Math.pow(age, 1.0) 
				+ 2.520901594364110 ;
		return value;
	}

	/**
	 * Each power is computed by its own Math.pow call rather than by nested multiplication, so
	 * rounding in the last bits can differ slightly from a Horner-style rewrite of the same
	 * polynomial.
	 */
	public static double p2sd4MWeight(double age){
		double value = 0.000000150494930 * Math.pow(age, 6.0)
				- 0.000006470061190 * Math.pow(age, 5.0)
				- 0.000082163658390 * Math.pow(age, 4.0)
				+ 0.008962991904550 * Math.pow(age, 3.0)
				- 0.187050030237010 * Math.pow(age, 2.0)
				+ 1.893702665677370 * Math.pow(age, 1.0) 
				+ 4.095388152077800 ;
		return value;
	}

	public static double _1sd4MWeight(double age){
		double value = 0.000000151854840 * Math.pow(age, 6.0)
				- 0.000007891223510 * Math.pow(age, 5.0)
				+ 0.000034351612740 * Math.pow(age, 4.0)
				+ 0.005135021089110 * Math.pow(age, 3.0)
				- 0.125876603244740 * Math.pow(age, 2.0)
				+ 1.347228737345470 * Math.pow(age, 1.0) 
				+ 2.867141507658090 ;
		return value;
	}

	public static double p1sd4MWeight(double age){
		double value = 0.000000144526400 * Math.pow(age, 6.0)
				- 0.000006500353390 * Math.pow(age, 5.0)
				- 0.000053499692370 * Math.pow(age, 4.0)
				+ 0.007749713378730 * Math.pow(age, 3.0)
				- 0.165847585563640 * Math.pow(age, 2.0)
				+ 1.694504768575910 * Math.pow(age, 1.0) 
				+ 3.655052770885030 ;
		return value;
	}

	/**
	 * Worked values from these coefficients: age 0 gives 3.2531, age 1 sums all seven coefficients
	 * to about 4.6182, and age 2 gives about 5.7370 (2.9990 from the linear term, minus 0.5603
	 * from the squared term, plus smaller higher terms).
	 */
	public static double median4MWeight(double age){
		double value = 0.000000178895180 * Math.pow(age, 6.0)
				- 0.000009465173270 * Math.pow(age, 5.0)
				+ 0.000054185297790 * Math.pow(age, 4.0)
				+ 0.005585470779130 * Math.pow(age, 3.0)
				- 0.140083851911510 * Math.pow(age, 2.0)
				+ 1.499477446061230 * Math.pow(age, 1.0) 
				+ 3.253132700151170 ;
		return value;
	}

	// 女 1-3岁
	public static double _3sd4FWeight(double age){
		// Mirrors _3sd4MWeight name for name with different coefficients. A caller chooses this
		// group only through the method name, since no argument selects the curve.
		double value = 0.000000208292850 * Math.pow(age, 6.0)
				- 0.000014310441640 * Math.pow(age, 5.0)
				+ 0.000315210048210 * Math.pow(age, 4.0)
				- 0.001008068486990 * Math.pow(age, 3.0)
				- 0.054035300221630 * Math.pow(age, 2.0)
				+ 0.880156310608100 * Math.pow(age, 1.0) 
				+ 2.218804552066420 ;
		return value;
	}

	public static double p3sd4FWeight(double age){
		double value = 0.000000262729890 * Math.pow(age, 6.0)
				- 0.000016578554240 * Math.pow(age, 5.0)
				+ 0.000271573569400 * Math.pow(age, 4.0)
				+ 0.002972655537820 * Math.pow(age, 3.0)
				- 0.136879520700760 * Math.pow(age, 2.0)
				+ 1.736004729120080 * Math.pow(age, 1.0) 
				+ 4.572690271241570 ;
		return value;
	}

	public static double _2sd4FWeight(double age){
		double value = 0.000000186517290 * Math.pow(age, 6.0)
				- 0.000012694932300 * Math.pow(age, 5.0)
				+ 0.000265010945870 * Math.pow(age, 4.0)
				- 0.000090788472530 * Math.pow(age, 3.0)
				- 0.065309028167510 * Math.pow(age, 2.0)
				+ 0.981300167707190 * Math.pow(age, 1.0) 
				+ 2.490803194432580 ;
		return value;
	}

	public static double p2sd4FWeight(double age){
		double value = 0.000000284607740 * Math.pow(age, 6.0)
				- 0.000018412028150 * Math.pow(age, 5.0)
				+ 0.000341267136160 * Math.pow(age, 4.0)
				+ 0.001371362161060 * Math.pow(age, 3.0)
				- 0.114467403547250 * Math.pow(age, 2.0)
				+ 1.536259544949290 * Math.pow(age, 1.0) 
				+ 4.032985528079650 ;
		return value;
	}

	public static double _1sd4FWeight(double age){
		double value = 0.000000229966610 * Math.pow(age, 6.0)
				- 0.000015569179520 * Math.pow(age, 5.0)
				+ 0.000326246127910 * Math.pow(age, 4.0)
				- 0.000335515833700 * Math.pow(age, 3.0)
				- 0.072617344419600 * Math.pow(age, 2.0)
				+ 1.090331465902100 * Math.pow(age, 1.0) 
				+ 2.800870209064220 ;
		return value;
	}

	public static double p1sd4FWeight(double age){
		double value = 0.000000249388130 * Math.pow(age, 6.0)
				- 0.000016352580640 * Math.pow(age, 5.0)
				+ 0.000312033053570 * Math.pow(age, 4.0)
				+ 0.000957429481610 * Math.pow(age, 3.0)
				- 0.099398612763670 * Math.pow(age, 2.0)
				+ 1.366872260636980 * Math.pow(age, 1.0) 
				+ 3.568452320241880 ;
		return value;
	}

	/**
	 * The constant 3.1519 is what age 0 returns. Because the code does no clamping, ages past the
	 * span named in the section comment still evaluate, and the polynomial is extrapolated there.
	 */
	public static double median4FWeight(double age){
		double value = 0.000000231736610 * Math.pow(age, 6.0)
				- 0.000015291245810 * Math.pow(age, 5.0)
				+ 0.000299455293180 * Math.pow(age, 4.0)
				+ 0.000551515342670 * Math.pow(age, 3.0)
				- 0.087053509072790 * Math.pow(age, 2.0)
				+ 1.225924565802150 * Math.pow(age, 1.0) 
				+ 3.151913259747320 ;
		return value;
	}
	
	// 男 3-18
	public static double _3sd4M18Weight(double age){
		// Degree 8, so the high powers grow fast. At age 15, 15^8 is about 2.56e9, which makes the
		// first term alone about 4583, and the final value rests on heavy cancellation between
		// large terms of alternating sign.
		double value = 0.00000178818530* Math.pow(age, 8.0)
				- 0.00013369780506* Math.pow(age, 7.0)
				+ 0.00412275923694 * Math.pow(age, 6.0)
				- 0.06814641708457* Math.pow(age, 5.0)
				+ 0.65775186138308* Math.pow(age, 4.0) 
				- 3.77572346722425* Math.pow(age, 3.0)
				+ 12.47613591014800* Math.pow(age, 2.0)
				- 20.04714250056850* Math.pow(age, 1.0) 
				+ 20.92230799680940 ;
		return value;
	}

	public static double p3sd4M18Weight(double age){
		// Degree 10, unlike the degree-8 curve just above. At age 18, 18^10 is about 3.57e12, so
		// the leading term is about -6.76e5. Every printed digit of the coefficients matters,
		// because small edits shift the cancelled sum. Age 0 returns the constant, -26.49.
		double value = -0.00000018943231* Math.pow(age, 10.0)
				+0.00001743531362* Math.pow(age, 9.0)
				- 0.00068652966649* Math.pow(age, 8.0)
				+0.01512321057232* Math.pow(age, 7.0)
				- 0.20475890203033* Math.pow(age, 6.0)
				+1.76545227476894* Math.pow(age, 5.0)
				- 9.74498348866465* Math.pow(age, 4.0)
				+33.89377323477400* Math.pow(age, 3.0)
				- 70.96594234473010* Math.pow(age, 2.0)
				+83.77817750809580* Math.pow(age, 1.0) 
				-26.48830116067150 ;
		
		return value;
	}

	public static double _2sd4M18Weight(double age){
		double value = 0.00000122634286* Math.pow(age, 8.0)
				- 0.00008781360743* Math.pow(age, 7.0)
				+ 0.00257257033865* Math.pow(age, 6.0)
				- 0.04005348778890* Math.pow(age, 5.0)
				+ 0.36105859263849* Math.pow(age, 4.0)
				- 1.91827461242802* Math.pow(age, 3.0)
				+ 5.82178004449298* Math.pow(age, 2.0)
				- 7.53972808057444* Math.pow(age, 1.0) +
				12.59529469432450;
		return value;
	}

	public static double p2sd4M18Weight(double age){
		// Degree-10 form with the same alternating signs as p3sd4M18Weight. Age 0 returns 2.5013,
		// the constant term.
		double value = - 0.00000010592669* Math.pow(age, 10.0)
				+ 0.00000951977498* Math.pow(age, 9.0)
				- 0.00036428760184* Math.pow(age, 8.0)
				+ 0.00775144443202* Math.pow(age, 7.0)
				- 0.10056009138341* Math.pow(age, 6.0)
				+ 0.82136907147847* Math.pow(age, 5.0)
				- 4.22349489460585* Math.pow(age, 4.0)
				+ 13.35336257157090* Math.pow(age, 3.0)
				- 24.48212055117510* Math.pow(age, 2.0)
				+ 25.57010598717200* Math.pow(age, 1.0) 
				+ 2.50129271168201		;	
		return value;
	}

	public static double _1sd4M18Weight(double age){
		// Degree 8. The cubic coefficient here is positive, unlike in _3sd4M18Weight and
		// _2sd4M18Weight, so the sign pattern is not shared across the group.
		double value = 0.00000062951914* Math.pow(age, 8.0)
				- 0.00003886966063* Math.pow(age, 7.0)
				+ 0.00091188478907* Math.pow(age, 6.0)
				- 0.00980403510700* Math.pow(age, 5.0)
				+ 0.03942516011525* Math.pow(age, 4.0)
				+ 0.11301550988325* Math.pow(age, 3.0)
				- 1.52296504622784* Math.pow(age, 2.0)
				+ 6.40072096918772* Math.pow(age, 1.0) 
				+ 3.22310335442112;
		return value;
	}

	public static double p1sd4M18Weight(double age){
		double value = -0.00000006641733* Math.pow(age, 10.0)
				+ 0.00000589381756* Math.pow(age, 9.0)
				- 0.00022201408127* Math.pow(age, 8.0)
				+ 0.00463267211735* Math.pow(age, 7.0)
				- 0.05865098381809* Math.pow(age, 6.0)
				+ 0.46437287244662* Math.pow(age, 5.0)
				- 2.29028394868782* Math.pow(age, 4.0)
				+ 6.82079986499508* Math.pow(age, 3.0)
				- 11.38033056504800* Math.pow(age, 2.0)
				+ 11.27098648939950* Math.pow(age, 1.0) 
				+ 7.45607008784617		;
		return value;
	}

	public static double median4M18Weight(double age){
		// Degree 10, like the p-prefixed methods of this group. Age 0 returns the constant,
		// -0.7774.
		double value = -0.00000005050807* Math.pow(age, 10.0)
				+ 0.00000456212268* Math.pow(age, 9.0)
				- 0.00017577924270* Math.pow(age, 8.0)
				+ 0.00378037167246* Math.pow(age, 7.0)
				- 0.04992909238894* Math.pow(age, 6.0)
				+ 0.42054421209451* Math.pow(age, 5.0)
				- 2.27688370675252* Math.pow(age, 4.0)
				+ 7.82146795620242* Math.pow(age, 3.0)
				- 16.35858064648750* Math.pow(age, 2.0)
				+ 20.96326075249700* Math.pow(age, 1.0) 
				- 0.77741438103393;
		return value;
	}

	// 女 3-18
	public static double _3sd4F18Weight(double age){
		// Degree 8 with a negative leading coefficient, the reverse of _3sd4M18Weight. Age 0
		// returns -6.3812.
		double value = -0.00000029964628* Math.pow(age, 8.0)
				+ 0.00003227131778* Math.pow(age, 7.0)
				- 0.00132765890495 * Math.pow(age, 6.0)
				+ 0.02768621552030* Math.pow(age, 5.0)
				- 0.32187552931528* Math.pow(age, 4.0) 
				+ 2.15005624732755* Math.pow(age, 3.0)
				- 8.12680519432406* Math.pow(age, 2.0)
				+ 17.33419548443460* Math.pow(age, 1.0) 
				- 6.38118125020085;
		return value;
	}

	public static double p3sd4F18Weight(double age){
		// Degree 10. The sign pattern starts positive here, while p3sd4M18Weight starts negative,
		// so coefficients cannot be copied between the two with only the values changed.
		double value = 0.00000010816035* Math.pow(age, 10.0)
				- 0.00000954844056* Math.pow(age, 9.0)
				+ 0.00035517785338* Math.pow(age, 8.0)
				- 0.00723218676359* Math.pow(age, 7.0)
				+ 0.08766190453743* Math.pow(age, 6.0)
				- 0.64333261559809* Math.pow(age, 5.0)
				+ 2.75252405939719* Math.pow(age, 4.0)
				- 5.86746980063779* Math.pow(age, 3.0)
				+ 1.75837146451677* Math.pow(age, 2.0)
				+ 17.43306690697500* Math.pow(age, 1.0) 
				- 6.46973468430821;
		return value;
	}

	public static double _2sd4F18Weight(double age){
		double value = -0.00000054220681* Math.pow(age, 8.0)
				+ 0.00005003033364* Math.pow(age, 7.0)
				- 0.00185890500044 * Math.pow(age, 6.0)
				+ 0.03610104504410* Math.pow(age, 5.0)
				- 0.39883030597194* Math.pow(age, 4.0) 
				+ 2.56718767641875* Math.pow(age, 3.0)
				- 9.42831195173076* Math.pow(age, 2.0)
				+ 19.64176678018630* Math.pow(age, 1.0) 
				- 7.19099188769115;
		return value;
	}

	public static double p2sd4F18Weight(double age){
		// Degree 10, with a constant of 59.6026 returned at age 0. The linear term of -90.77 means
		// that at age 1 the result depends on cancellation among terms several times larger than
		// the sum.
		double value = 0.00000011451943* Math.pow(age, 10.0)
				- 0.00001090339608* Math.pow(age, 9.0) 
				+ 0.00044605244167* Math.pow(age, 8.0)
				- 0.01027021696186* Math.pow(age, 7.0) 
				+ 0.14663104648090* Math.pow(age, 6.0) 
				- 1.35044929328874* Math.pow(age, 5.0) 
				+ 8.09493908641976* Math.pow(age, 4.0) 
				- 31.05572469916510* Math.pow(age, 3.0)
				+ 72.70698784253080* Math.pow(age, 2.0)
				- 90.76911634829280* Math.pow(age, 1.0) 
				+ 59.60260969510700;
		return value;
	}

	public static double _1sd4F18Weight(double age){
		// The leading 0.00000000000000 adds nothing, so the value is the degree-8 polynomial that
		// follows it.
		double value = 0.00000000000000- 0.00000086357601* Math.pow(age, 8.0) 
				+ 0.00007293369163* Math.pow(age, 7.0) 
				- 0.00252101362099* Math.pow(age, 6.0) 
				+ 0.04614042447224* Math.pow(age, 5.0) 
				- 0.48574858153502* Math.pow(age, 4.0) 
				+ 3.00870999406801* Math.pow(age, 3.0) 
				- 10.70687743771910* Math.pow(age, 2.0)
				+ 21.78222978553470* Math.pow(age, 1.0) 
				- 7.71355264833045;
		return value;
	}

	public static double p1sd4F18Weight(double age){
		// Degree 8, although p1sd4M18Weight is degree 10, so degree is not fixed by the method's
		// prefix across the two 3-18 groups.
		double value = -0.00000186779585* Math.pow(age, 8.0) 
				+ 0.00014107884254* Math.pow(age, 7.0) 
				- 0.00435945230389* Math.pow(age, 6.0)
				+ 0.07131372088263* Math.pow(age, 5.0) 
				- 0.67213024699334* Math.pow(age, 4.0) 
				+ 3.74748068246807* Math.pow(age, 3.0) 
				- 12.07415106168350* Math.pow(age, 2.0)
				+ 22.93999218993120* Math.pow(age, 1.0) 
				- 5.52906576291307;
		return value;
	}

	public static double median4F18Weight(double age){
		// Degree 8, whereas median4M18Weight is degree 10. Age 0 returns the constant, -7.3676.
		double value = -0.00000129048890* Math.pow(age, 8.0) 
				+ 0.00010244178891* Math.pow(age, 7.0) 
				- 0.00333880815135* Math.pow(age, 6.0) 
				+ 0.05781616032405* Math.pow(age, 5.0)
				- 0.57836767791640* Math.pow(age, 4.0) 
				+ 3.42323548661771* Math.pow(age, 3.0) 
				- 11.69812210329710* Math.pow(age, 2.0)
				+ 23.12926652040760* Math.pow(age, 1.0) 
				- 7.36759691554154;
		return value;
	}
}
