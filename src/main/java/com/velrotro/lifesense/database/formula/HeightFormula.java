/*
 * Evaluates fixed height polynomials in age, in four groups: boys, girls, and the two groups
 * labelled 18岁 for boys and girls. Each group has seven curves named _3sd, _2sd, _1sd, median,
 * p1sd, p2sd and p3sd. The boys and girls groups use degree-6 polynomials, while the 18岁 groups
 * use degree 8 or 10. The two p3sd 18岁 curves multiply their summed polynomial by 100. Every
 * method is a pure static function of age with no shared state or call order, and
 * HeredityFormula.getHeredity picks one 18岁 curve by predicted height and scales it.
 */
package com.velrotro.lifesense.database.formula;

/*
 * *儿童身高公式
 */
public class HeightFormula {
	
	// 男孩
	public static double _3sd4MHeight(double age) {
		// Only the constant survives at age 0, so this returns 44.98600895581982. Age is not
		// range-checked, so any double returns a value and NaN propagates.
		double _3sd = 2.2271924e-07 * Math.pow(age, 6) - 6.22850931e-06 * Math.pow(age, 5) - 0.0003434631432 * Math.pow(age, 4) + 0.01936861421703 * Math.pow(age, 3)
				- 0.37981135385695 * Math.pow(age, 2) + 4.390755757816 * age + 44.98600895581982;
		return _3sd;
	}
	
	public static double p3sd4MHeight(double age) {
		double p3sd = -1.8154901e-06 * Math.pow(age, 6) + 0.00015730519769 * Math.pow(age, 5)- 0.0054277454945 * Math.pow(age, 4) + 
		0.09602069247918 * Math.pow(age, 3) - 0.94689167564511 * Math.pow(age, 2) +
		6.54285519810996 * age + 55.70122004506404;
		return p3sd;
	}
	
	public static double _2sd4MHeight(double age) {
		double _2sd = -9.668812e-08 * Math.pow(age, 6) +  0.00002018185762 * Math.pow(age, 5) - 0.00118339082965 * Math.pow(age, 4) +
		0.03214542802705 * Math.pow(age, 3)  - 0.47330121910020 * Math.pow(age, 2) +
		4.73407643394568 * age + 46.69757051995088;
		return _2sd;
	}
	
	public static double p2sd4MHeight(double age) {
		double p2sd = -1.21667142e-06 * Math.pow(age, 6) + 0.00011244176788 * Math.pow(age, 5) - 0.00413077436004 * Math.pow(age, 4) + 
		0.07785137473294 * Math.pow(age, 3) - 0.82137540447482 * Math.pow(age, 2)  +
		6.10585292557304 * age + 53.86554964205222;
		return p2sd;
	}
	
	public static double _1sd4MHeight(double age) {
		// The "+ -0.566..." term is a subtraction written as adding a negative coefficient; it
		// changes nothing in the result.
		double _1sd = -4.1304569e-07 * Math.pow(age, 6) + 
		0.00004607343057 * Math.pow(age, 5) - 0.00200069598289 * Math.pow(age, 4) + 
		0.04460905796267 * Math.pow(age, 3) + 
		-0.56635109811794 * Math.pow(age, 2) + 
		5.08932475322979 * age + 48.41423473374965;
		return _1sd;
	}
	
	public static double p1sd4MHeight(double age) {
		double p1sd = -9.3703855e-07 * Math.pow(age, 6) + 
		0.00008918732593 * Math.pow(age, 5) - 0.00338388697667 * Math.pow(age, 4) + 
		0.06624541804445 * Math.pow(age, 3) - 0.73273268406806 * Math.pow(age, 2) +
		5.74898623404987 * age + 52.05280385613629;
		return p1sd;
	}
	
	/**
	 * At age 0 the seven boy curves rise in name order: _3sd 44.986, _2sd 46.698, _1sd 48.414,
	 * median 50.234, p1sd 52.053, p2sd 53.866, p3sd 55.701.
	 */
	public static double median4MHeight(double age) {
		double medium = -6.6705942e-07 * Math.pow(age, 6) + 
		0.00006656516328 * Math.pow(age, 5) - 0.00264984805857 * Math.pow(age, 4) + 
		0.05471691802597 * Math.pow(age, 3) - 0.64430627403828 * Math.pow(age, 2) +
		5.40188803173078 * age + 50.23419206525756;
		return medium;
	}
	
	// 女孩
	public static double _3sd4FHeight(double age) {
		// Girls' curves keep the boys' degree-6 form; only the coefficients differ.
		double _3sd = 9.6290282e-07 * Math.pow(age, 6) - 5.768738764e-05 * Math.pow(age, 5) + 0.0009759763908 * Math.pow(age, 4) + 
		0.00358572921165 * Math.pow(age, 3) - 0.27940570941471 * Math.pow(age, 2) + 
		3.99261693719013 * age + 44.47579030831985;
		return _3sd;
	}
	
	public static double p3sd4FHeight(double age) {
		double p3sd = -1.41698628e-06 * Math.pow(age, 6) + 0.00012555355468 * Math.pow(age, 5) - 0.00443639896636 * Math.pow(age, 4) + 
		0.08037767125775 * Math.pow(age, 3) - 0.81339133979145 * Math.pow(age, 2) +
		5.97698697881983 * age + 54.88348079062183;
		return p3sd;
	}
	
	public static double _2sd4FHeight(double age) {
		double _2sd = 6.9934378e-07 * Math.pow(age, 6) - 3.72663468e-05 * Math.pow(age, 5)  + 0.00036379246093 * Math.pow(age, 4) + 
		0.01254313243181 * Math.pow(age, 3)  - 0.34509087803875 * Math.pow(age, 2) +
		4.25864486628861 * age + 46.18175271669377;
		return _2sd;
	}
	
	public static double p2sd4FHeight(double age) {
		double p2sd = -1.00916812e-06 * Math.pow(age, 6) +  0.00009322866646 * Math.pow(age, 5) - 0.00345546768828 * Math.pow(age, 4) +
		0.06617231912567  * Math.pow(age, 3) -  0.71397985110504 * Math.pow(age, 2)  + 
		5.61305868981265 * age + 53.06234825019235;
		return p2sd;
	}
	
	public static double _1sd4FHeight(double age) {
		double _1sd = 3.1466534e-07 * Math.pow(age, 6) - 7.27192997e-06 * Math.pow(age, 5) + 
		-0.00053735125639 * Math.pow(age, 4) + 0.02561114917617 * Math.pow(age, 3) - 
		0.43844925613887 * Math.pow(age, 2) + 4.60952057469197 * age + 47.80333396081115;
		return _1sd;
	}
	
	public static double p1sd4FHeight(double age) {
		double p1sd = -5.6698683e-07 * Math.pow(age, 6) + 0.00006077333324 * Math.pow(age, 5) - 0.00254298866703 * Math.pow(age, 4) + 0.05380256372047 * Math.pow(age, 3) - 
		0.63065909192124 * Math.pow(age, 2) + 5.29731506706013 * age + 51.24221670802304;
		return p1sd;
	}
	
	/**
	 * At age 0 the girl curves also rise in name order: _3sd 44.476, _2sd 46.182, _1sd 47.803,
	 * median 49.517, p1sd 51.242, p2sd 53.062, p3sd 54.883.
	 */
	public static double median4FHeight(double age) {
		double medium = -2.4678757e-07 * Math.pow(age, 6) + 
		0.00003471856319 * Math.pow(age, 5) - 0.00173093875298* Math.pow(age, 4) + 0.04169202604454 * Math.pow(age, 3) - 
		0.54266358532654 * Math.pow(age, 2) + 4.95783815831499 * age + 49.51725278799797;
		return medium;
	}

	// 18岁男童身高公式
	
	public static double _3sd4M18Height(double age) {
		// The 18岁 boy curves use degree 8 here and degree 10 for the p curves; this one returns
		// 78.00042132768912 at age 0.
		double _3sd = 3.54772139e-06 * Math.pow(age, 8) - 0.00025458864969 * Math.pow(age, 7) + 0.00748679829432 * Math.pow(age, 6) - 0.117011432491 * Math.pow(age, 5) + 
		1.05613728495681 * Math.pow(age, 4) - 5.59083159327882 * Math.pow(age, 3) + 16.51659779042426 * Math.pow(age, 2) - 17.29273695065628 * age +
		78.00042132768912;
		return _3sd;
	}
	
	public static double p3sd4M18Height(double age) {
		// The degree-10 bracket is summed first and then multiplied by 100, so every coefficient
		// inside, the constant included, is one hundredth of its effect on the result. At age 0
		// the bracket is 1.03908675527201 and the method returns about 103.9087.
		double p3sd = 100 * (-1.0328e-10 * Math.pow(age, 10) + 4.3222e-10 * Math.pow(age, 9) + 
				 3.8432222e-07 * Math.pow(age, 8) - 1.83935303e-05 * Math.pow(age, 7) + 0.0003996578681 * Math.pow(age, 6) -
				 0.00489227809047 * Math.pow(age, 5) + 0.03571064647338 * Math.pow(age, 4) - 0.15508577108689 * Math.pow(age, 3) + 
				 0.38006367607801 * Math.pow(age, 2) - 0.38010815371831 * age + 1.03908675527201);
		return p3sd;
	}
	
	public static double _2sd4M18Height(double age) {
		double _2sd = 2.08789489e-06 * Math.pow(age, 8) - 0.00013949872186 * Math.pow(age, 7) + 0.00371959354291 * Math.pow(age, 6) - 0.05058949415923 * Math.pow(age, 5) + 
				0.37092710505867 * Math.pow(age, 4) - 1.38734197905832 * Math.pow(age, 3) + 1.67648711519257 * Math.pow(age, 2) + 10.28500335497492 * age +
				60.88342086331576;
		return _2sd;
	}
	
	public static double p2sd4M18Height(double age) {
		// Degree 10 like p3sd4M18Height but with no ×100 factor; the constant 83.01383245060262 is
		// its age-0 value.
		double p2sd = -3.484292e-08 * Math.pow(age, 10) + 2.56391711e-06 * Math.pow(age, 9) - 0.00007277515587 * Math.pow(age, 8) + 
				0.00091750921167 * Math.pow(age, 7) - 0.00230033448508 * Math.pow(age, 6) - 0.07334766884584 * Math.pow(age, 5) + 
				0.931299279381 * Math.pow(age, 4) - 4.92047804410258 * Math.pow(age, 3) + 12.50449603006368 * Math.pow(age, 2) -5.12297986639204*age+83.01383245060262;
		return p2sd;
	}
	
	public static double _1sd4M18Height(double age) {
		double _1sd= 6.7731483e-07 * Math.pow(age, 8) - 0.00002955325105 * Math.pow(age, 7) + 0.00016505884812 * Math.pow(age, 6) + 
        		0.01124068517258 * Math.pow(age, 5) - 0.2574532206634 * Math.pow(age, 4) + 2.40271212576108 * Math.pow(age, 3) - 11.43414385078408 * Math.pow(age, 2) + 
        		34.05611549968379 * age + 47.2205845846953;
		return _1sd;
	}
	
	public static double p1sd4M18Height(double age) {
		// The local is named medium, but it holds this p1sd degree-10 polynomial, not
		// median4M18Height's.
		double medium= -7.400079e-08 * Math.pow(age, 10) + 6.5444058e-06 * Math.pow(age, 9) - 0.00024732900428 * Math.pow(age, 8) + 
				0.00524471588246 * Math.pow(age, 7) - 0.06909828894088 * Math.pow(age, 6) + 0.59374856780719 * Math.pow(age, 5) - 3.40745238193605 * Math.pow(age, 4) + 
				13.11681834413215 * Math.pow(age, 3) - 33.13606440641244 * Math.pow(age, 2) + 57.91840732123686 * age +43.29823589652312;
		return medium;
	}
	
	public static double median4M18Height(double age) {
		// HeredityFormula.getHeredity scales this curve when a male predicted height falls in
		// [172.7, 178.7).
		double medium=-7.3157888e-07 * Math.pow(age, 8) + 8.138627921e-05 * Math.pow(age, 7) - 0.00346303022818 * Math.pow(age, 6) + 
        		0.07518920484327 * Math.pow(age, 5) - 0.91749421754964 * Math.pow(age, 4) + 6.45792812721712 * Math.pow(age, 3) - 
        		25.78683153329996 * Math.pow(age, 2) +60.84316746636104 * age +30.7126128423716;
		return medium;
	}
	
	//18岁女童身高公式
	public static double _3sd4F18Height(double age) {
		// HeredityFormula.getHeredity uses this curve for any female predicted height below 149.8.
		double _3sd= -2.56772013e-06 * Math.pow(age, 8) + 0.0002073965611 * Math.pow(age, 7) - 0.00690108249884 * Math.pow(age, 6) + 
        		0.12241958699425 * Math.pow(age, 5) - 1.25584264760023 * Math.pow(age, 4) + 7.59594565043096 * Math.pow(age, 3) - 26.6870478152807 * Math.pow(age, 2) + 
        		56.86890431571374 * age +26.05017370820038;
		return _3sd;
	}
	
	public static double p3sd4F18Height(double age) {
		// As in p3sd4M18Height, the whole degree-10 sum is multiplied by 100, so changing any
		// bracketed coefficient moves the result a hundred times as much.
		double p3sd= 100 * (3.1837e-10 * Math.pow(age, 10) - 2.316647e-08 * Math.pow(age, 9) + 5.8714423e-07 * Math.pow(age, 8) - 3.14596293e-06 * Math.pow(age, 7) - 0.00014174001556 * Math.pow(age, 6) + 
        		0.00347717171275 * Math.pow(age, 5) - 0.03722334261908 * Math.pow(age, 4) + 0.22143085293345 * Math.pow(age, 3) - 0.74874051092521 * Math.pow(age, 2) + 
        		1.41554815332562 * age -0.13333650664545);
		return p3sd;
	}
	
	public static double _2sd4F18Height(double age) {
		double _2sd= -2.56247526e-06 * Math.pow(age, 8) + 0.00020310005154 * Math.pow(age, 7) - 0.00663162123922 * Math.pow(age, 6) + 
        		0.11546492530252 * Math.pow(age, 5) - 1.16345220819781 * Math.pow(age, 4) + 6.92133352228099 * Math.pow(age, 3) - 23.97890796304089 * Math.pow(age, 2) + 
        		51.61181147395992 * age +33.11524874671795 ;
		return _2sd;
	}
	
	public static double p2sd4F18Height(double age) {
		double p2sd= -2.16540135e-06 * Math.pow(age, 8) + 0.00016002116605 * Math.pow(age, 7) - 0.00484845230112 * Math.pow(age, 6) + 
        		0.07817038105319 * Math.pow(age, 5) - 0.73248557868873 * Math.pow(age, 4) + 4.10848091559585 * Math.pow(age, 3) - 13.79896687596543 * Math.pow(age, 2) + 
        		33.82902092792195* age + 58.74918108573804;
		return p2sd;
	}
	
	public static double _1sd4F18Height(double age) {
		double _1sd= -2.37148014e-06 * Math.pow(age, 8) + 0.00018470432295 * Math.pow(age, 7) - 0.00591984165915 * Math.pow(age, 6) + 
        		0.10110224812203 * Math.pow(age, 5) - 0.99965085082408 * Math.pow(age, 4) + 5.84840604584832 * Math.pow(age, 3) - 20.04354543599001 * Math.pow(age, 2) + 
        		44.48230156646521* age +41.38910955028852 ;
		return _1sd;
	}
	
	public static double p1sd4F18Height(double age) {
		// Degree 10 with no ×100 factor; among the F18 curves, only this one and p3sd4F18Height go
		// past degree 8.
		double p1sd= 3.262191e-08 * Math.pow(age, 10) - 2.79894305e-06 * Math.pow(age, 9) + 9.80685136e-05 * Math.pow(age, 8) - 0.00175853930702 * Math.pow(age, 7) + 0.01566874102294 * Math.pow(age, 6) - 
        		0.02982896189281 * Math.pow(age, 5) - 0.71384892301099 * Math.pow(age, 4) + 7.13556046954715 * Math.pow(age, 3) - 29.98835716868784 * Math.pow(age, 2) + 
        		68.57428526733413 * age +28.05850728905338;
		return p1sd;
	}
	
	public static double median4F18Height(double age) {
		// HeredityFormula.getHeredity scales this curve when a female predicted height falls in
		// [160.6, 165.9).
		double medium=-2.39895488e-06 * Math.pow(age, 8) + 0.0001843331454 * Math.pow(age, 7) - 0.00583249103955 * Math.pow(age, 6) + 
        		0.09851931855599 * Math.pow(age, 5) - 0.96697777894891 * Math.pow(age, 4) + 5.64701422527589 * Math.pow(age, 3) - 19.43759278585532 * Math.pow(age, 2) + 
        		43.92737840072181* age + 44.69744903374036 ;
		return medium;
	}
}
