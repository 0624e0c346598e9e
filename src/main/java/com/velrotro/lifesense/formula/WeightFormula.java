/*
 * Maps one double h to a number through fixed polynomial curves, one static method per curve, with
 * no shared state and no required call order. The fourteen methods without 18 in their names are
 * sixth-degree polynomials, split into an M set and an F set of seven, each named _3sd, p3sd,
 * _2sd, p2sd, _1sd, p1sd and median. The fourteen 18 methods use the same names but are eighth- or
 * tenth-degree. Each method sums Math.pow terms and a constant with no range check, rounding or
 * clamping, so any finite h yields a result and NaN comes back as NaN.
 */
package com.velrotro.lifesense.formula;

/**
 * Has only static methods and no fields, so callers use the class name and there is no instance
 * state to set up or reset.
 */
public class WeightFormula {

	/**
	 * At h = 0 every power term vanishes and the result is the constant 2.208026399703380. The
	 * leading coefficient is positive, so the value rises without bound as h grows large in either
	 * direction.
	 */
	public static double _3sd4MWeight(double h) {
		return 0.00000018758495*Math
		.pow(h, 6) - 0.0000113712861900000*Math.pow(h, 5) +
		0.000176727480510000*Math.pow(h, 4) + 0.00199450441511000*Math.pow(h, 3) - 0.0865743415840200*Math.pow(h, 2) + 1.0510710116806200*h + 2.208026399703380;
	}
	
	/**
	 * At h = 0 this gives 4.56703208693420. No other method reads these coefficients, so editing
	 * one changes only this curve.
	 */
	public static double p3sd4MWeight(double h) {
		return 0.000000153112460*Math
		.pow(h, 6) - 0.00000611783264000000*Math.pow(h, 5) -
		0.000122217452290000*Math.pow(h, 4) + 0.0103922903536100*Math.pow(h, 3) - 0.210921731088280*Math.pow(h, 2) + 2.1178153080844100*h + 4.56703208693420;
	}
	
	
	/**
	 * Its constant 2.520901594364110 lies between those of _3sd4MWeight and _1sd4MWeight, so at h
	 * = 0 these three M curves come out in that order.
	 */
	public static double _2sd4MWeight(double h) {
		return 0.000000116130390*Math
		.pow(h, 6) - 0.00000602332633000000*Math.pow(h, 5) +
		0.0000165644072700000*Math.pow(h, 4) + 0.00453871296668000*Math.pow(h, 3) - 0.110555161662190*Math.pow(h, 2) + 1.2003030676599800*h + 2.520901594364110;
	}
	
	/**
	 * At h = 0 this returns 4.09538815207780, below p3sd4MWeight's 4.567 and above p1sd4MWeight's
	 * 3.655.
	 */
	public static double p2sd4MWeight(double h) {
		return 0.000000150494930*Math
		.pow(h, 6) - 0.00000647006119000000*Math.pow(h, 5) -
		0.0000821636583900000*Math.pow(h, 4) + 0.00896299190455000*Math.pow(h, 3) - 0.187050030237010*Math.pow(h, 2) + 1.8937026656773700*h + 4.09538815207780;
	}
	
	
	
	/**
	 * Negative h is accepted: Math.pow with these whole-number exponents keeps the sign of odd
	 * powers, so the polynomial is evaluated normally and does not give NaN.
	 */
	public static double _1sd4MWeight(double h) {
		return 0.000000151854840*Math
		.pow(h, 6) - 0.00000789122351000000*Math.pow(h, 5) +
		0.0000343516127400000*Math.pow(h, 4) + 0.00513502108911000*Math.pow(h, 3) - 0.125876603244740*Math.pow(h, 2) + 1.3472287373454700*h + 2.867141507658090;
	}
	
	
	/**
	 * Five Math.pow calls cover exponents 2 to 6, the linear term multiplies h directly, and the
	 * constant 3.655052770885030 is added last.
	 */
	public static double p1sd4MWeight(double h) {
		return 0.000000144526400*Math
		.pow(h, 6) - 0.00000650035339000000*Math.pow(h, 5) -
		0.0000534996923700000*Math.pow(h, 4) + 0.00774971337873000*Math.pow(h, 3) - 0.165847585563640*Math.pow(h, 2) + 1.6945047685759100*h + 3.655052770885030;
	}
	
	
	/**
	 * At h = 1 every power equals 1, so the result is the sum of all seven coefficients, about
	 * 4.618. At h = 0 it is 3.253132700151170.
	 */
	public static double median4MWeight(double h) {
		return 0.000000178895180*Math
		.pow(h, 6) - 0.00000946517327000000*Math.pow(h, 5) +
		0.0000541852977900000*Math.pow(h, 4) + 0.00558547077913000*Math.pow(h, 3) - 0.140083851911510*Math.pow(h, 2) + 1.4994774460612300*h + 3.253132700151170;
	}
	
	
	/**
	 * Its cubic coefficient is negative, while the cubic coefficient of _3sd4MWeight is positive.
	 * At h = 0 it gives 2.218804552066420.
	 */
	public static double _3sd4FWeight(double h) {
		return 0.000000208292850*Math
		.pow(h, 6) - 0.0000143104416400000*Math.pow(h, 5) +
		0.000315210048210000*Math.pow(h, 4) -  0.00100806848699000*Math.pow(h, 3) - 0.0540353002216300*Math.pow(h, 2) + 0.880156310608100*h + 2.218804552066420;
	}
	
	
	
	/**
	 * At h = 0 this gives 4.572690271241570, about 0.0057 above p3sd4MWeight at that point.
	 */
	public static double p3sd4FWeight(double h) {
		return 0.000000262729890*Math
		.pow(h, 6) - 0.0000165785542400000*Math.pow(h, 5) +
		0.000271573569400000*Math.pow(h, 4) +  0.00297265553782000*Math.pow(h, 3) - 0.136879520700760*Math.pow(h, 2) + 1.7360047291200800*h + 4.572690271241570;
	}
	
	
	/**
	 * Its cubic coefficient is small and negative, about -0.0000908. The constant term is
	 * 2.490803194432580.
	 */
	public static double _2sd4FWeight(double h) {
		return 0.000000186517290*Math
		.pow(h, 6) - 0.0000126949323000000*Math.pow(h, 5) + 
		0.000265010945870000*Math.pow(h, 4) - 0.0000907884725300000*Math.pow(h, 3) - 0.0653090281675100*Math.pow(h, 2) + 0.981300167707190*h + 2.490803194432580;
	}
	
	/**
	 * At h = 0 this returns 4.032985528079650. Every sixth-degree curve here has a positive
	 * leading coefficient, so very large |h| pushes the result upward.
	 */
	public static double p2sd4FWeight(double h) {
		return 0.000000284607740*Math
		.pow(h, 6) - 0.0000184120281500000*Math.pow(h, 5) + 
		0.000341267136160000*Math.pow(h, 4) +  0.00137136216106000*Math.pow(h, 3) - 0.114467403547250*Math.pow(h, 2) + 1.5362595449492900*h + 4.032985528079650;
	}
	
	
	/**
	 * The constant 2.800870209064220 sits between the _2sd and median F constants.
	 */
	public static double _1sd4FWeight(double h) {
		return 0.000000229966610*Math
		.pow(h, 6) - 0.0000155691795200000*Math.pow(h, 5) + 
		0.000326246127910000*Math.pow(h, 4) -  0.000335515833700000*Math.pow(h, 3) - 0.0726173444196000*Math.pow(h, 2) + 1.0903314659021000*h + 2.800870209064220;
	}
	
	
	
	/**
	 * At h = 0 this gives 3.568452320241880.
	 */
	public static double p1sd4FWeight(double h) {
		return 0.000000249388130*Math
		.pow(h, 6) - 0.0000163525806400000*Math.pow(h, 5) + 
		0.000312033053570000*Math.pow(h, 4) +  0.00095742948161000*Math.pow(h, 3) - 0.099398612763670*Math.pow(h, 2) + 1.3668722606369800*h + 3.568452320241880;
	}
	
	
	/**
	 * At h = 0 the F curves rise in the order _3sd 2.219, _2sd 2.491, _1sd 2.801, median 3.152,
	 * p1sd 3.568, p2sd 4.033 and p3sd 4.573. The M set keeps the same order at that point.
	 */
	public static double median4FWeight(double h) {
		return 0.000000231736610*Math
		.pow(h, 6) - 0.0000152912458100000*Math.pow(h, 5) + 
		0.000299455293180000*Math.pow(h, 4) +  0.00055151534267000*Math.pow(h, 3) - 0.087053509072790*Math.pow(h, 2) + 1.2259245658021500*h + 3.151913259747320;
	}
	
	
	
	
	/**
	 * This eighth-degree polynomial has coefficients that alternate in sign. Its constant
	 * 20.92230799680940 is the largest among the M18 methods.
	 */
	public static double _3sd4M18Weight(double h) {
		return 0.00000178818530
				 *Math.pow(h, 8) - 0.00013369780506
				 *Math.pow(h, 7) + 0.00412275923694
				 *Math.pow(h, 6) - 0.06814641708457
				 *Math.pow(h, 5) + 0.65775186138308
				 *Math.pow(h, 4) - 3.77572346722425
				 *Math.pow(h, 3) + 12.47613591014800
				 *Math.pow(h, 2) - 20.04714250056850
				 *h + 20.92230799680940;
	}
	
	
	
	/**
	 * This tenth-degree curve has a negative leading coefficient, so for large |h| the result
	 * heads toward negative infinity, unlike the sixth-degree curves.
	 */
	public static double p3sd4M18Weight(double h) {
		return  -0.00000018943231
		 		*Math.pow(h, 10) + 0.00001743531362
		 		*Math.pow(h, 9) - 0.00068652966649
		 		*Math.pow(h, 8) + 0.01512321057232
		 		*Math.pow(h, 7) - 0.20475890203033
		 		*Math.pow(h, 6) + 1.76545227476894
		 		*Math.pow(h, 5) -  9.74498348866465
		 		*Math.pow(h, 4) + 33.89377323477400
		 		*Math.pow(h, 3) - 70.96594234473010
		 		*Math.pow(h, 2) + 83.77817750809580
		 		*h - 26.4883011606715;
	}
	
	
	/**
	 * Worked example: at h = 1 the nine coefficients sum to about 9.283. The constant term alone
	 * is 12.59529469432450.
	 */
	public static double _2sd4M18Weight(double h) {
		return 0.00000122634286
				 *Math.pow(h, 8) - 0.00008781360743
				 *Math.pow(h, 7) + 0.00257257033865
				 *Math.pow(h, 6) - 0.04005348778890
				 *Math.pow(h, 5) + 0.36105859263849
				 *Math.pow(h, 4) - 1.91827461242802
				 *Math.pow(h, 3) + 5.82178004449298
				 *Math.pow(h, 2) - 7.53972808057444
				 *h + 12.59529469432450;
	}
	
	
	
	/**
	 * It has the same tenth-degree form as p3sd4M18Weight, with a smaller leading coefficient
	 * (about -1.06e-7 against -1.89e-7) and constant 2.50129271168201.
	 */
	public static double p2sd4M18Weight(double h) {
		return  -0.00000010592669
 				*Math.pow(h, 10) + 0.00000951977498
 				*Math.pow(h, 9) - 0.00036428760184
 				*Math.pow(h, 8) + 0.00775144443202
 				*Math.pow(h, 7) - 0.10056009138341
 				*Math.pow(h, 6) + 0.82136907147847
 				*Math.pow(h, 5) -  4.22349489460585
 				*Math.pow(h, 4) + 13.35336257157090
 				*Math.pow(h, 3) - 24.48212055117510
 				*Math.pow(h, 2) + 25.57010598717200
 				*h + 2.50129271168201;
	}
	
	
	/**
	 * This curve is eighth-degree, but its signs stop alternating at the cubic term: the cubic
	 * coefficient is positive (0.113) and the quadratic one negative (-1.52).
	 */
	public static double _1sd4M18Weight(double h) {
		return 0.00000062951914
				 *Math.pow(h, 8) -0.00003886966063
				 *Math.pow(h, 7) + 0.00091188478907
				 *Math.pow(h, 6) - 0.00980403510700
				 *Math.pow(h, 5) + 0.03942516011525
				 *Math.pow(h, 4) + 0.11301550988325
				 *Math.pow(h, 3) -1.52296504622784
				 *Math.pow(h, 2) + 6.40072096918772
				 *h + 3.22310335442112;
	}
	
	
	
	/**
	 * This curve is tenth-degree with a negative leading coefficient. Its constant term is
	 * 7.45607008784617.
	 */
	public static double p1sd4M18Weight(double h) {
		return  -0.00000006641733*Math.pow(h, 10) +0.00000589381756*Math.pow(h, 9) 
				-0.00022201408127*Math.pow(h, 8) +0.00463267211735*Math.pow(h, 7) 
				-0.05865098381809*Math.pow(h, 6) +0.46437287244662*Math.pow(h, 5) 
				 -2.29028394868782*Math.pow(h, 4) +6.82079986499508*Math.pow(h, 3) 
				 -11.38033056504800*Math.pow(h, 2) +11.27098648939950*h +7.45607008784617;
	}
	
	
	/**
	 * The M18 curves do not share one degree. _3sd, _2sd and _1sd are eighth-degree, while p3sd,
	 * p2sd, p1sd and this median are tenth-degree, so they behave differently for large |h|.
	 */
	public static double median4M18Weight(double h) {
		return -0.00000005050807*Math.pow(h, 10) +0.00000456212268*Math.pow(h, 9) 
				-0.00017577924270*Math.pow(h, 8) +0.00378037167246*Math.pow(h, 7) 
				-0.04992909238894*Math.pow(h, 6) +0.42054421209451*Math.pow(h, 5) 
				 -2.27688370675252*Math.pow(h, 4) +7.82146795620242*Math.pow(h, 3) 
				 -16.35858064648750*Math.pow(h, 2) +20.96326075249700*h -0.777414381033930;
	}
	
	
	
	/**
	 * This curve is eighth-degree with a negative leading coefficient, the reverse of
	 * _3sd4M18Weight, so for large |h| it falls while that one rises.
	 */
	public static double _3sd4F18Weight(double h) {
		return  -0.00000029964628*Math.pow(h, 8) +0.00003227131778*Math.pow(h, 7) 
				-0.00132765890495*Math.pow(h, 6) +0.02768621552030*Math.pow(h, 5) 
				-0.32187552931528*Math.pow(h, 4) +2.15005624732755*Math.pow(h, 3) 
				 -8.12680519432406*Math.pow(h, 2) +17.33419548443460*h -6.38118125020085;
	}
	
	
	
	/**
	 * This curve is tenth-degree with a positive leading coefficient, opposite in sign to the
	 * tenth-degree M18 methods.
	 */
	public static double p3sd4F18Weight(double h) {
		return  0.00000010816035*Math.pow(h, 10) -0.00000954844056*Math.pow(h, 9) 
				+0.00035517785338*Math.pow(h, 8) -0.00723218676359*Math.pow(h, 7) 
				+0.08766190453743*Math.pow(h, 6) -0.64333261559809*Math.pow(h, 5) 
				+2.75252405939719*Math.pow(h, 4) -5.86746980063779*Math.pow(h, 3) 
				 +1.75837146451677*Math.pow(h, 2) +17.43306690697500*h -6.46973468430821;
	}
	
	
	
	/**
	 * It has the same sign pattern as _3sd4F18Weight with larger coefficients. At h = 1 the
	 * coefficients sum to about 5.225.
	 */
	public static double _2sd4F18Weight(double h) {
		return   -0.00000054220681*Math.pow(h, 8) +0.00005003033364*Math.pow(h, 7) 
				-0.00185890500044*Math.pow(h, 6) +0.03610104504410*Math.pow(h, 5) 
				-0.39883030597194*Math.pow(h, 4) +2.56718767641875*Math.pow(h, 3) 
				 -9.42831195173076*Math.pow(h, 2) +19.64176678018630*h -7.19099188769115;
	}
	
	
	
	/**
	 * The signs fully alternate and coefficients reach 90.8 in size, so terms largely cancel. At h
	 * = 1 the sum is only about 17.366, so a small edit to one coefficient moves the result a lot.
	 */
	public static double p2sd4F18Weight(double h) {
		return   0.00000011451943*Math.pow(h, 10) -0.00001090339608*Math.pow(h, 9) 
				+0.00044605244167*Math.pow(h, 8) -0.01027021696186*Math.pow(h, 7) 
				+0.14663104648090*Math.pow(h, 6) -1.35044929328874*Math.pow(h, 5) 
				+8.09493908641976*Math.pow(h, 4) -31.05572469916510*Math.pow(h, 3) 
				 +72.70698784253080*Math.pow(h, 2) -90.76911634829280*h +59.6026096951070;
	}
	
	
	
	/**
	 * This curve is eighth-degree, with signs alternating from a negative leading term like the
	 * other eighth-degree F18 curves.
	 */
	public static double _1sd4F18Weight(double h) {
		return   -0.00000086357601*Math.pow(h, 8) +0.00007293369163*Math.pow(h, 7) 
				-0.00252101362099*Math.pow(h, 6) +0.04614042447224*Math.pow(h, 5) 
				-0.48574858153502*Math.pow(h, 4) +3.00870999406801*Math.pow(h, 3) 
				 -10.70687743771910*Math.pow(h, 2) +21.78222978553470*h -7.71355264833045;
	}
	
	
	
	/**
	 * This p1sd curve is eighth-degree, while p1sd4M18Weight is tenth-degree, so the M18 and F18
	 * sets do not pair up degree for degree.
	 */
	public static double p1sd4F18Weight(double h) {
		return  -0.00000186779585*Math.pow(h, 8) +0.00014107884254*Math.pow(h, 7) 
				-0.00435945230389*Math.pow(h, 6) +0.07131372088263*Math.pow(h, 5) 
				-0.67213024699334*Math.pow(h, 4) +3.74748068246807*Math.pow(h, 3) 
				 -12.07415106168350*Math.pow(h, 2) +22.93999218993120*h -5.52906576291307;
	}
	
	
	
	/**
	 * Worked example: at h = 1 the result is the sum of the nine coefficients, about 6.963. These
	 * coefficients appear only here, so editing this curve affects no other method.
	 */
	public static double median4F18Weight(double h) {
		return  -0.00000129048890*Math.pow(h, 8) +0.00010244178891*Math.pow(h, 7) 
				-0.00333880815135*Math.pow(h, 6) +0.05781616032405*Math.pow(h, 5) 
				-0.57836767791640*Math.pow(h, 4) +3.42323548661771*Math.pow(h, 3) 
				 -11.69812210329710*Math.pow(h, 2) +23.12926652040760*h -7.36759691554154;
	}
	
	
	
	
	
}
