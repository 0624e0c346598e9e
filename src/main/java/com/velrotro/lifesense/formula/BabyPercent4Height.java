/*
 * Turns a height into a whole-number percentile with two static methods that follow one pattern:
 * round the height to one decimal, pick a quadratic a·x² + b·x + c by sex and by the month
 * argument, evaluate it at the rounded height, round that to two decimals, then return 100 times
 * it minus one. getBabyPercentFor2_18 has month cases 2 to 18 and getBabyPercentFor0_24 cases 0 to
 * 24. Neither keeps state, so calls can come in any order. Where their month ranges meet, the two
 * reuse the same coefficient sets.
 */
package com.velrotro.lifesense.formula;

import java.math.BigDecimal;

public class BabyPercent4Height {
	
	
	/*****
	 * 2岁到18岁 身高百分位
	 */
	public static int getBabyPercentFor2_18(int sex, int month , double h){
		// percent stays 0.00 when no case matches, which the final scaling turns into -1; a NaN or
		// infinite h makes the BigDecimal rounding throw NumberFormatException before any formula
		// runs.
		double percent  = 0.00;
		// The height is rounded half up to one decimal before the formula, so 110.25 becomes
		// 110.3. BigDecimal.valueOf(double) uses the decimal form, so an input stored just under
		// a .x5 rounds up too.
		h = BigDecimal.valueOf(h).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		
		double x = h;
		// Only sex == 0 takes this first coefficient set; every other value, 1 or anything else,
		// takes the else branch.
		if(sex==0){
			// A month outside 2 to 18, such as 0, 1 or 19, matches no case and leaves percent at
			// 0.00, so the method returns -1.
			switch (month) {
			
			case 2:
				    // Example: x = 87.0 gives -0.000203·7569 + 0.08382·87 - 5.26641 ≈ 0.4894,
				    // which rounds to 0.49 and returns 48. These coefficients equal case 24 of the
				    // else branch of getBabyPercentFor0_24, the branch sex 0 takes there.
				    percent = -0.00020300884492*Math.pow(x, 2)+0.08382041606224*x-5.26640604956814;
				    break;
			case 3:
				   percent = -0.00016429183453*Math.pow(x, 2)+0.07545221448695*x-5.21132003916635;
				    break;
			case 4:
				   percent = -1.272373752e-4*Math.pow(x, 2)+0.06874440790744*x-5.23458997879427;
				
				    break;
			case 5:
				    percent = -9.097733244e-5*Math.pow(x, 2)+0.05913915064482*x-4.91300468085624;
				    break;
			case 6:
				    percent = -8.412183483e-5*Math.pow(x, 2)+0.05589195902408*x-4.8732958644714;
				
					break;
			case 7:
				    percent = -6.073282093e-5*Math.pow(x, 2)+0.04829625135594*x-4.50672254061489;
				    break;
			case 8:
				   percent = -3.966482276e-5*Math.pow(x, 2)+0.04122030705164*x-4.14201329677573;
				    break;
			case 9:
				   percent = -2.940647697e-5*Math.pow(x, 2)+0.03663482926795*x-3.88384877996584;
				    break;
			case 10:
				    percent = -1.968772058e-5*Math.pow(x, 2)+0.03200863987217*x-3.59812235313496;
				    break;
			case 11:
				   percent = -1.144385076e-5*Math.pow(x, 2)+0.02844943171638*x-3.42581205669542;
				    break;
			case 12:
				   percent = -2.58558472e-6*Math.pow(x, 2)+0.02659783855203*x-3.49319150883514;
				    break;
			case 13:
				   // From case 13 on in this branch the x² coefficient is positive, so these
				   // curves bend upward where the earlier ones bend downward.
				   percent = 5.82980266e-6*Math.pow(x, 2)+0.02586958213434*x-3.68628689899564;
				    break;
			case 14:
				   percent = 1.1470335e-5*Math.pow(x, 2)+0.02573912813399*x-3.87136085834625;
				    break;
			case 15:
				   percent = 5.04631977e-6*Math.pow(x, 2)+0.02872996793828*x-4.22059211732582;
				    break;
			case 16:
				   percent = 5.19031829e-6*Math.pow(x, 2)+0.02894730141084*x-4.26819221968217;
				    break;
			case 17:
				   percent = 7.99122288e-6*Math.pow(x, 2)+0.02831871054198*x-4.24525385885384;
				    break;
			case 18:
				   percent = 8.70217245e-6*Math.pow(x, 2)+0.02825022120957*x-4.26112745655354;
				    break;
			}
		}else{
			// Same month cases 2 to 18 as above, each with its own coefficients.
			switch (month) {
			
			case 2:
				    // These coefficients equal case 24 of the sex == 1 branch of
				    // getBabyPercentFor0_24, so for sex 1 the two methods agree at that point.
				    percent = -0.00015445820141*Math.pow(x, 2)+0.0745319929935*x-4.88888362637522;
				    break;
			case 3:
				   percent = -0.00011036444107*Math.pow(x, 2)+0.06481938678266*x-4.7413960524051;
				    break;
			case 4:
				   percent = -1.0551940508e-4*Math.pow(x, 2)+0.06369519175042*x-4.9895387959175;
				
				    break;
			case 5:
				    percent = -8.643801052e-5*Math.pow(x, 2)+0.05775886488217*x-4.85854905980925;
				    break;
			case 6:
				    percent = -7.458458747e-5*Math.pow(x, 2)+0.05337806140117*x-4.75036251235132;
				
					break;
			case 7:
				   percent = -5.485474246e-5*Math.pow(x, 2)+0.04650850720322*x-4.42421070848774;
				    break;
			case 8:
				   percent = -5.137837488e-5*Math.pow(x, 2)+0.04396812506997*x-4.34830487205125;
				    break;
			case 9:
				   percent = -3.959857128e-5*Math.pow(x, 2)+0.03935147545603*x-4.10202681898333;
				    break;
			case 10:
				    percent = -3.073848149e-5*Math.pow(x, 2)+0.03551358909493*x-3.8744505223045;
				    break;
			case 11:
				   percent = -2.528010843e-5*Math.pow(x, 2)+0.03226365399048*x-3.65564793590127;
				    break;
			case 12:
				   percent = -1.370227102e-5*Math.pow(x, 2)+0.02663605470242*x-3.23125119775142;
				    break;
			case 13:
				   percent = -4.60719172e-6*Math.pow(x, 2)+0.02290395767819*x-3.03688360030621;
				    break;
			case 14:
				   // From case 14 on in this branch the x² coefficient is positive.
				   percent = 3.36050679e-6*Math.pow(x, 2)+0.02209296460323*x-3.25814509454329;
				    break;
			case 15:
				   percent = 7.46647082e-6*Math.pow(x, 2)+0.02300410191209*x-3.62196292837117;
				    break;
			case 16:
				   percent = 8.62880337e-6*Math.pow(x, 2)+0.02387357199738*x-3.85139204419771;
				    break;
			case 17:
				   percent = 6.82793237e-6*Math.pow(x, 2)+0.02502902044911*x-4.01667265165207;
				    break;
			case 18:
				   percent = 1.535857215e-5*Math.pow(x, 2)+0.02228274932249*x-3.80616570440599;
				    break;
			}
		}
		
		
		/******
		 * 身高百分位 2岁到18岁, 四舍五入到两位小数后 -1
		 */
		 BigDecimal b = new BigDecimal(percent); 
		 double f1   = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue(); 
		 
		 // f1*100 is rounded to the nearest whole number: f1 = 0.63 gives 62 and f1 = 0.0 gives -1. Nothing
		 // clamps the result, so heights outside the fitted range can give values below 0 or above
		 // 99.
		 int p = (int) Math.round(f1*100) - 1;
		 
		 return p;
	}
	
	/**
	 * Same steps as getBabyPercentFor2_18 but with month cases 0 to 24 and the branch test on sex
	 * == 1; h itself stays unrounded and only x holds the one-decimal value.
	 */
	public static int getBabyPercentFor0_24(int sex, int month ,double h){
		double percent  = 0.00;
		// BigDecimal.valueOf goes through the double's decimal string form, so a NaN or infinite h
		// throws NumberFormatException here.
		BigDecimal b = BigDecimal.valueOf(h); 
		double x   = b.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue(); 
		// Only sex == 1 takes this first set, the reverse of getBabyPercentFor2_18, whose first
		// set is for sex == 0; sex 0 here lands in the else branch.
		if(sex==1){
			// Cases cover 0 to 24 inclusive, so a negative month or one above 24 matches none.
			switch (month) {
			case 0:
				
				// Example: x = 50.0 gives -0.00036246·2500 + 0.13053·50 - 5.15813 ≈ 0.4621, so f1
				// = 0.46 and the method returns 45.
				percent = -3.6246149701E-4*Math.pow(x, 2)
	            +0.13052865273508*x-5.15813332992816;
				break;
			case 1:
				percent = -3.167431692E-4*Math.pow(x, 2)
                        +0.11482441250288*x-4.84086157045502;
	
				break;
			case 2:
				percent = -3.6748200925E-4*Math.pow(x, 2)
                    +0.11733972556989*x-5.12332829801097;

				break;
			case 3:
				
				percent = -2.3804078116E-4*Math.pow(x, 2)
                             +0.10261194685619*x-4.94671649948009;
				break;
			case 4:
				percent = -3.3413907683E-4*Math.pow(x, 2)
                             +0.11572026063221*x-5.58110759850104;
				break;
			case 5:
				percent = -2.6136638266E-4*Math.pow(x, 2)
                             +0.10608987675419*x-5.4155002785731;
				
				break;
			case 6:
				
				percent = -2.9512039347E-4*Math.pow(x, 2)
                             +0.10990931030078*x-5.63703168632994;
				
				break;
			case 7:
				percent = -2.894350766E-4*Math.pow(x, 2)
                             +0.10852980514555*x-5.66670102197259;
				break;
			case 8:
				percent = -2.6414475204E-4*Math.pow(x, 2)
                             +0.10434977648129*x-5.5905916719756;
				break;
			case 9:
				percent = -2.563583758E-4*Math.pow(x, 2)
                        +0.10265739463772*x-5.60316195033025;
				break;
			case 10:
				
				percent = -2.761794369E-4*Math.pow(x, 2)
                           +0.1048680891439*x-5.74747665884395;
				break;
			case 11:
				percent = -2.4103601456E-4*Math.pow(x, 2)
                           +0.09866801237761*x-5.56503333408374;
				
				break;
				
			case 12:
				percent = -2.6493716298E-4*Math.pow(x, 2)
                            +0.10165876465728*x-5.72808930938706;
				break;
			case 13:
				
				percent = -2.07529109E-4*Math.pow(x, 2)
                            +0.09157323594666*x-5.36428820782942;
				break;
			case 14:
				percent = -1.6204263202E-4*Math.pow(x, 2)
                      +0.08369515187675*x-5.09126123022235;
				break;
			case 15:
				percent = -1.6577594014E-4*Math.pow(x, 2)
                      +0.08300874847269*x-5.06975942883124;	
				
				
				break;
			case 16:
				percent = -1.691079577E-4*Math.pow(x, 2)
                      +0.08312972912488*x-5.11340172570382;
				break;
			case 17:
				
				percent = -1.6337882834E-4*Math.pow(x, 2)
                           +0.08098269158622*x-5.02885379604406;
				
				break;
			case 18:
				percent = -2.022530125E-4*Math.pow(x, 2)
                            +0.08683792229128*x-5.29812678400426;
				
				break;
			case 19:
				percent = -1.9529068282E-4*Math.pow(x, 2)
                           +0.08521384888696*x-5.26013796754502;
				
				break;
			case 20:
				
				percent = -1.5629304332E-4*Math.pow(x, 2)
                           +0.07749651184879*x-4.93901010861435;
				break;
			case 21:
				percent = -1.6869070467E-4*Math.pow(x, 2)
                         +0.0790923219919*x-5.03542105891101;
				break;
			case 22:
				
				percent = -1.8433455155E-4*Math.pow(x, 2)
                           +0.08126397113222*x-5.15579894497432;
				break;
			case 23:
				percent = -1.5008156116E-4*Math.pow(x, 2)
                           +0.07429733587208*x-4.85780976485832;
				
				break;
			case 24:
				// Case 24 repeats case 2 of the else branch of getBabyPercentFor2_18, the branch
				// sex 1 takes there.
				percent = -1.5445820141E-4*Math.pow(x, 2)+0.0745319929935*x-4.88888362637522;
				break;
			}
		}else{
			// Every sex other than 1 lands here, including 0.
			switch (month) {
			case 0:
				// Example: x = 49.0 gives -0.00065463·2401 + 0.16280·49 - 5.97434 ≈ 0.4309, so f1
				// = 0.43 and the method returns 42.
				percent = -6.5462578003E-4*Math.pow(x, 2)+0.16279510310331*x-5.97433974395176;
				break;
			case 1:

				percent = -5.1188775132E-4*Math.pow(x, 2)+0.13844691078356*x-5.45832353424886;
				
				break;
			case 2:

				percent = -3.4004182443E-4*Math.pow(x, 2)+0.11638100693255*x-5.06207112328914;
				break;
			case 3:

				percent = -4.5645647628E-4*Math.pow(x, 2)+0.13096448650161*x-5.7596529817378;
				break;
			case 4:

				percent = -3.6042530035E-4*Math.pow(x, 2)+0.12074949008858*x-5.68877712502291;
				break;
			case 5:
				percent = -3.4808471751E-4*Math.pow(x, 2)+0.11953011936107*x-5.81189001801998;
				break;
			case 6:

				percent = -3.9813716418E-4*Math.pow(x, 2)+0.12553978589726*x-6.10898382481813;		
				break;
			case 7:

				percent = -3.4505573232E-4*Math.pow(x, 2)+0.11734621994049*x-5.90026565522667;			
				
				break;
			case 8:

				percent = -3.6490755843E-4*Math.pow(x, 2)+0.11845971425291*x-5.97878890787197;				
				break;
			case 9:
				percent = -3.369855162E-4*Math.pow(x, 2)+0.11382085756765*x-5.88420744170294;				
				break;
			case 10:

				percent = -3.2452382952E-4*Math.pow(x, 2)+0.11120498472803*x-5.84939017029956;				
				break;
			case 11:
				percent =-3.5692556006E-4*Math.pow(x, 2)+0.11566827535183*x-6.08788016692012;			
				
				break;
			case 12:
				percent =-2.8886940779E-4*Math.pow(x, 2)+0.10515590720797*x-5.76109434783329; 
				
				break;
			case 13:
				percent = -2.9372610230E-4*Math.pow(x, 2)+0.105255540335*x-5.816282292593;			
				
				break;
			case 14:
				percent = -2.9611588974E-4*Math.pow(x, 2)+0.10531005807913*x-5.87598674403273;					
				break;
			case 15:
				percent = -2.4270990319E-4*Math.pow(x, 2)+0.09639576092332*x-5.57081129276727;				
				
				break;
			case 16:
				percent = -2.7909137109E-4*Math.pow(x, 2)+0.10199356151226*x-5.8475667633696;						
				
				break;
			case 17:

				percent = -3.0456465632E-4*Math.pow(x, 2)+0.10534976428914*x-6.00878758708989;			
				
				break;
			case 18:
				percent = -2.5483035529E-4*Math.pow(x, 2)+0.09663523834076*x-5.68394087665574;				
				
				break;
			case 19:
				percent = -2.4386565829E-4*Math.pow(x, 2)+0.09440488155878*x-5.62934894133497;			
				
				

				break;
			case 20:
				percent = -2.4691785629E-4*Math.pow(x, 2)+0.09404615673779*x-5.6305245257426;						
				
				break;
			case 21:
				percent = -2.1878900953E-4*Math.pow(x, 2)+0.08844502576483*x-5.40754138164065;				
				
				break;
			case 22:
				percent = -2.2730067559E-4*Math.pow(x, 2)+0.08944262142317*x-5.48045065233731;
				break;
			case 23:

				percent = -1.997824459E-4*Math.pow(x, 2)+0.08396886750469*x-5.26170940977926;
				
				break;
	
			case 24:

				// Matches case 2 of the sex == 0 branch of getBabyPercentFor2_18.
				percent = -2.0300884492E-4*Math.pow(x, 2)+0.08382041606224*x-5.26640604956814;
				
				break;
			}
		}
		
		
		/*******
		 *  0-24个月 身高百分位, 四舍五入到两位小数后 -1
		 */
		double f1 = new BigDecimal(percent).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue(); 
		 // Same rounding as getBabyPercentFor2_18: 0.63 becomes 62, and an
		 // unmatched month returns -1.
		 int p = (int) Math.round(f1*100) - 1;
		 
		 return p;
	}

}
