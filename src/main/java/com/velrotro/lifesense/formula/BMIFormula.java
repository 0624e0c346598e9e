/*
 * Ten static functions, five under Javadoc marked 男 and five marked 女, each evaluate a
 * degree-eight polynomial in bimM with their own fixed coefficients and return the sum as a
 * double. They share no state and call nothing but Math.pow, so any of them can be called alone
 * and in any order. No input is clamped or rounded, and no output is checked.
 */
package com.velrotro.lifesense.formula;

public class BMIFormula {
	 
	/***
	 * 男 medium
	 */
	
	public static double medium4M_BMI(double bimM){
		// an multiplies bimM to the power n. At bimM = 0 the result is just a0, so medium4M_BMI(0)
		// returns 16.00943...
		double a8 = -0.0000001533512600000, a7=0.0000123893593500000,
				a6=-0.0004179078260200000, a5=0.0076314050995200000,
				a4=-0.0816436432021900000, a3 =0.5112057277288400000,
				a2 =-1.6761863252185300000, a1 =1.9997737510706800000,
				a0= 16.0094360043184000000;
		
		
	    // Math.pow with a whole-number exponent keeps the sign for negative bimM, so bimM = -1
	    // makes the odd powers -1 and the even powers 1.
	    double bmi = Math.pow(bimM, 8)*a8+ Math.pow(bimM, 7)*a7 + Math.pow(bimM, 6)*a6 
	                +Math.pow(bimM,5)*a5 + Math.pow(bimM,4)*a4 + Math.pow(bimM,3)*a3 
	                + Math.pow(bimM,2)*a2+bimM*a1+a0;
	    
	    // Nothing limits bimM: NaN propagates, and a large bimM is dominated by the a8 term. At
	    // bimM = 100 that term alone is about -1.53e9.
	    return bmi;
	}
	
	
	/***
	 * 男 2标准差
	 */
	public static double _2sd4M_BMI(double bimM){
		// The evaluation line is written out again in each of the ten functions rather than
		// shared, so editing one leaves the others unchanged.
		double a8 = -0.0000001046435600000, a7= 0.0000080274793500000,
				a6 = -0.0002523179990300000, a5= 0.0041796110319200000,
				a4 = -0.0390986515467000000, a3= 0.2036077854969400000,
				a2 = -0.4824917133072900000, a1= -0.1755294518819200000,
				a0= 15.3175608221497000000;
		
	    // Example: at bimM = 1 every power is 1, so the result is the sum of the nine
	    // coefficients, about 14.828.
	    double bmi = Math.pow(bimM,8)*a8+ Math.pow(bimM,7)*a7+ Math.pow(bimM,6)*a6 
	               +Math.pow(bimM,5)*a5+ Math.pow(bimM,4)*a4+Math.pow(bimM,3)*a3
	               + Math.pow(bimM,2)*a2+bimM*a1+a0;
	    
	    return bmi;
	}
	
	/**
	 * 男 p2 标准差
	 */
	
	public static double p2sd4M_BMI(double bimM){
		// a8 is positive here, as in p1sd4M_BMI, and the signs alternate all the way down to a0,
		// so for large bimM the a8 term pushes the result up rather than down.
		double a8 = 0.0000000452039200000, a7= -0.0000034889352200000,
				a6 = 0.0001094439322400000, a5= -0.0017723418014000000,
				a4 = 0.0159346927354800000, a3= -0.0944586385153900000,
				a2 = 0.6153707056816100000, a1= -2.8126679504942900000,
				a0= 22.9219060393879000000;
	    double bmi = Math.pow(bimM,8)*a8 +Math.pow(bimM,7)*a7+ Math.pow(bimM,6)*a6 
	              +Math.pow(bimM,5)*a5+ Math.pow(bimM,4)*a4+Math.pow(bimM,3)*a3
	              + Math.pow(bimM,2)*a2+bimM*a1+a0;
	    
	    return bmi;
	}
	
	/***
	 * 男 1标准差
	 */
	
	public static double _1sd4M_BMI(double bimM){
		                      
	 double a8 = -0.0000000584871200000, a7= 0.0000044906929900000,
			 a6 = -0.0001415124924200000, a5= 0.0023582183075300000,
			 a4 = -0.0222631318592500000, a3= 0.1144266911695900000,
			 a2 = -0.1938081692998500000, a1= -0.7660838137966800000,
			 a0= 16.8614525051475000000;
		
		 double bmi = Math.pow(bimM,8)*a8+ Math.pow(bimM,7)*a7 + Math.pow(bimM,6)*a6 
               +Math.pow(bimM,5)*a5 + Math.pow(bimM,4)*a4 + Math.pow(bimM,3)*a3 
                 + Math.pow(bimM,2)*a2+bimM*a1+a0;
		return bmi;
	}
	
	/****
	 * 男 p1 标准差
	 */
	
	public static double p1sd4M_BMI(double bimM){
	   // The coefficients are declared a6 down to a0 before a8 and a7; the sum reads them by name,
	   // so the declaration order has no effect.
	   double a6 = 3.68925718E-06;
	   double a5 = 8.17763846E-06;
	   double a4 = -0.00070253560636;
	   double a3 = -0.00439583909255;
	   double a2 = 0.27588730241059;
	   double a1= -1.98729581584005;
	   double a0= 20.5653278449430000000;
	   
	   double a8 =  0.0000000042240000000;
		double a7=  -0.0000002252642500000;

		// a8 and a7 here are far smaller than in the other male functions, so the lower-degree
		// terms weigh more for the same bimM.
		double bmi = Math.pow(bimM,8)*a8 +Math.pow(bimM,7)*a7+ Math.pow(bimM,6)*a6 
	              +Math.pow(bimM,5)*a5+ Math.pow(bimM,4)*a4+Math.pow(bimM,3)*a3
	              + Math.pow(bimM,2)*a2+bimM*a1+a0;
	return bmi;
	}
	
	/**
	 * 女 medium
	 */
	public static double medium4F_BMI(double bimM){
	                  
		// a2 is positive and a1 negative here, the opposite signs from medium4M_BMI; bimM = 0
		// returns 19.7408...
		double a8 = -0.0000000277008900000,a7 = 0.0000014428872400000,
				a6 = -0.0000119372164200000, a5 = -0.0006536724342600000,
				a4 = 0.0183569581260200000,a3 = -0.2005725802803800000, 
				a2 = 1.1398105065157300000,a1 = -3.4981277607190800000,
				a0 = 19.7408053809078000000;

    double bmi = Math.pow(bimM,8)*a8+ Math.pow(bimM,7)*a7 + Math.pow(bimM,6)*a6 
            +Math.pow(bimM,5)*a5 + Math.pow(bimM,4)*a4 + Math.pow(bimM,3)*a3 
              + Math.pow(bimM,2)*a2+bimM*a1+a0;
    
    return bmi;
	}
	
	/*****
	 * 女 2标准差
	 */
	public static double _2sd4F_BMI(double bimM){
	double a8 = -0.0000000825765800000, a7= 0.0000063295531700000,
			a6 = -0.0001963045560100000, a5= 0.0031561851493600000,
			a4 = -0.0282431676547100000, a3= 0.1418532000873400000,
			a2 = -0.3432889987734200000, a1= -0.1070110701400800000,
			a0= 14.6033880187616000000;

    double bmi = Math.pow(bimM,8)*a8+ Math.pow(bimM,7)*a7 + Math.pow(bimM,6)*a6
            +Math.pow(bimM,5)*a5 + Math.pow(bimM,4)*a4 + Math.pow(bimM,3)*a3
              + Math.pow(bimM,2)*a2+bimM*a1+a0;
    
    return bmi;
	}
	
	/*****
	 * 女 p2 标准差
	 */
	public static double p2sd4F_BMI(double bimM){
	 // a8 is below 1e-9 here, so the a7 term outweighs it until bimM passes about 1700.
	 double a8 = 0.0000000008177500000, a7= -0.0000013950444600000,
			 a6 = 0.0001032916065800000, a5= -0.0031131767903900000,
			 a4 = 0.0480954443079300000, a3= -0.4091567306333300000,
			 a2 = 2.0168516358694500000, a1= -5.4530177449146700000,
			 a0= 24.2473116742928000000;
		
    double bmi = Math.pow(bimM,8)*a8+ Math.pow(bimM,7)*a7+ Math.pow(bimM,6)*a6
            +Math.pow(bimM,5)*a5+ Math.pow(bimM,4)*a4+Math.pow(bimM,3)*a3
            + Math.pow(bimM,2)*a2+bimM*a1+a0;
    
    return bmi;
	}
	
	/****
	 *  女 1标准差
	 */
	public static double _1sd4F_BMI(double bimM){
		
		// a8 and a7 are both negative here; in each of the other nine functions these two differ
		// in sign.
		double a8 = -0.0000000030294800000, a7= -0.0000000984443700000,
				a6 = 0.0000224298899800000, a5= -0.0009129454174200000,
				a4 = 0.0166735841267800000, a3= -0.1572423867026700000,
				a2 = 0.8301269270610100000, a1= -2.5604953574031200000,
				a0= 17.6141760155386000000;

	 double bmi = Math.pow(bimM,8)*a8+Math.pow(bimM,7)*a7+ Math.pow(bimM,6)*a6
			 +Math.pow(bimM,5)*a5+Math.pow(bimM,4)*a4+ Math.pow(bimM,3)*a3
			 + Math.pow(bimM,2)*a2+ bimM*a1+a0;
	 return bmi;
	 
	}
	
	
	/***
	 * 女 p1 标准差
	 */
	public static double p1sd4F_BMI(double bimM){
			// bimM = 0 returns a0, 20.16877..., the largest a0 among the female functions apart
			// from p2sd4F_BMI's 24.247.
			double a8 = -0.0000000602958600000, a7= 0.0000040355256700000,
					a6 = -0.0000989930812000000, a5 = 0.0009673238947300000,
					a4= -0.0000651431468000000, a3 =-0.0710246177839700000,
					a2= 0.6203656036643900000,a1= -2.4269872421023800000,
					a0= 20.1687709308324000000;
			
    double bmi = Math.pow(bimM,8)*a8+ Math.pow(bimM,7)*a7 + Math.pow(bimM,6)*a6
            +Math.pow(bimM,5)*a5 + Math.pow(bimM,4)*a4 + Math.pow(bimM,3)*a3
            + Math.pow(bimM,2)*a2+ bimM*a1+a0;
    
    return bmi;
	}
	
}
