/*
 * Places a child's weight on a three-band, 180-degree half-dial. The child's ChildType selects
 * which pair of polynomials to evaluate, at month age below 24 months or at a half-year age step
 * from 2 to 18 years. The pair is widened by mirroring its gap outward, the four resulting bounds
 * fix the band angles, and getArrowAngle then writes the arrow angle and band color into the
 * AngleObj that also carries the three ChildWeightCategory colors.
 */
package com.velrotro.lifesense.utils;

import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.enums.ChildType;
import com.velrotro.lifesense.enums.ChildWeightCategory;

public class ChildWeightCalculator {

	/**
	 *  get circle angle
	 * @param birthDay birthday
	 * @param dataTime measurement time
	 * @param gender gender
	 * @param weight weight
	 * @return angle
	 */
	public static AngleObj getCircleAngle( String birthDay ,String dataTime, int gender,  double weight )
	{
		AngleObj resultObj = new AngleObj();
	
		// These stay 0 unless one of the four type branches runs; when sd2 > sd2_ they ascend as
		// sd3_, sd2_, sd2, sd3.
		double sd3_ = 0;
		double sd2_ = 0;
		double sd2 = 0;
		double sd3 = 0;
		
		 
		float[] angleFloat = new float[3];
		
		ChildType type = ChildType.getChildType(birthDay, gender) ;
		
		if(type == ChildType.Boy0_24Month)//0-24个月男
		{
			// For the 0-24 month types the polynomials use the whole month count.
			int x = DateUtil.caculateMonthAge(birthDay,dataTime);
			

			sd2_ = 0.00000011613039*Math.pow(x, 6) - 0.00000602332633*Math.pow(x, 5) 
			+ 0.00001656440727*Math.pow(x, 4)   +  0.00453871296668 * Math.pow(x, 3) -  0.11055516166219  * Math.pow(x, 2) +  1.20030306765998*x + 2.52090159436411; 
			
			sd2 = 0.00000015049493*Math.pow(x,6) -0.00000647006119*Math.pow(x, 5) - 0.00008216365839*Math.pow(x,4)  +0.00896299190455   *Math.pow(x, 3) -  0.18705003023701  *  Math.pow(x,2)  +  1.89370266567737*x + 4.0953881520778; 

			// Mirroring the same gap below and above makes three equal bands; for example, sd2_ =
			// 8 and sd2 = 11 give sd3_ = 5 and sd3 = 14.
			sd3_= sd2_ - ( sd2 - sd2_);
			
			sd3 = sd2 + (sd2 - sd2_);
		}
		/**                               end 0-2 boy	***********************/
		else if(type == ChildType.Boy2_18year)//2-18岁男
		{
			float x = DateUtil.caculateMonthAge(birthDay,dataTime)/12.0f;
			
			// The age is reduced to a half-year step: 103 months is 8.58 years and becomes 8.5,
			// while 101 months (8.42) and an exact 8.5 both become 8.
			if (x % 1 >0.5) {//四舍五入
				x = (int) x + 0.5f;
			}else {
				x =(int) x;
			}

			sd2_ = +0.00000122634286 * Math.pow(x, 8)  -0.00008781360743*Math.pow(x, 7) + 0.00257257033865*Math.pow(x, 6) -0.0400534877889*Math.pow(x, 5) +0.36105859263849*Math.pow(x, 4) -1.91827461242802*Math.pow(x, 3) +5.82178004449298*Math.pow(x, 2)  -7.53972808057444*x       +12.5952946943245;
			
			 sd2 =   -0.00000010592669 * Math.pow(x, 10)+0.00000951977498*Math.pow(x, 9)   
			  -0.00036428760184 * Math.pow(x, 8)   +  0.00775144443202 * Math.pow(x, 7)  - 0.10056009138341 * Math.pow(x, 6) +  0.82136907147847 * Math.pow(x, 5)  -  4.22349489460585*Math.pow(x, 4)  +  13.3533625715709*Math.pow(x, 3)  -  24.4821205511751*Math.pow(x, 2)+  25.570105987172*x + 2.50129271168201 ;

			 sd3_ = sd2_ - ( sd2 - sd2_);

			 sd3 =  sd2 + (sd2 - sd2_);  
		}
		 /****************************** 2-18岁男结束  ********************/
		else if(type == ChildType.Girl0_24Month)//0-24个月女
		{
			int x = DateUtil.caculateMonthAge(birthDay,dataTime);

			sd2_ = 0.00000018651729*Math.pow(x, 6) - 0.0000126949323*Math.pow(x, 5) 
			+ 0.00026501094587*Math.pow(x, 4)  -  0.00009078847253*Math.pow(x, 3) -  0.06530902816751  * Math.pow(x, 2) +  0.98130016770719*x + 2.49080319443258; 

			sd2 = 0.00000028460774*Math.pow(x,6) - 0.00001841202815*Math.pow(x, 5) 
			+ 0.00034126713616*Math.pow(x, 4)   +  0.00137136216106 * Math.pow(x, 3) -  0.11446740354725 * Math.pow(x, 2) +  1.53625954494929*x + 4.03298552807965;

			sd3_= sd2_ - ( sd2 - sd2_);
			
			sd3 =   sd2 + (sd2 - sd2_);
		}
				
		else if(type == ChildType.Girl2_18year)//2-18岁女
		{
			float x = DateUtil.caculateMonthAge(birthDay,dataTime)/12.0f;
			
			if (x % 1 >0.5) {//四舍五入
				x = (int) x + 0.5f;
			}else {
				x =(int) x;
			}

			sd2_ = -0.00000054220681*Math.pow(x,8) +0.00005003033364*Math.pow(x, 7) 
			-0.00185890500044*Math.pow(x, 6)   +  0.0361010450441 * Math.pow(x, 5) -  0.39883030597194 * Math.pow(x, 4) +  2.56718767641875*Math.pow(x, 3) - 9.42831195173076*Math.pow(x, 2)+  19.6417667801863*x - 7.19099188769115; 
			 
			sd2 = 0.00000011451943*Math.pow(x,10) - 0.00001090339608*Math.pow(x, 9) 
					  +  0.00044605244167   * Math.pow(x, 8)  - 0.01027021696186 * Math.pow(x, 7)   +  0.14663104648090 * Math.pow(x, 6) -  1.35044929328874* Math.pow(x, 5)+
					  8.09493908641976*Math.pow(x, 4)-  31.05572469916510*Math.pow(x, 3) +  72.70698784253080*Math.pow(x, 2) -  90.76911634829280*x+ 59.6026096951070 ;

			sd3_= sd2_ - ( sd2 - sd2_);
			
			sd3 =   sd2 + (sd2 - sd2_);
		}
		
		// With equal bands, each angle works out to 60 degrees; for example, bounds 5, 8, 11, 14
		// give 180 * 3 / 9 = 60 and then 180 * 6 / 9 - 60 = 60.
		angleFloat[0] = (float) ( 180.0 * (  Math.abs(sd2_- sd3_)  /     Math.abs(sd3- sd3_ ) ) );
		angleFloat[1] = (float) ( 180.0 * (  Math.abs(sd2- sd3_)  /     Math.abs(sd3- sd3_ ) ) - angleFloat[0] ) ;			
		angleFloat[2] = 180 - angleFloat[0]- angleFloat[1] ;

		resultObj.setAngleFloats(angleFloat);
		int[] colors = new int[]{  ChildWeightCategory.Kids_Underweight.get_color(), ChildWeightCategory.Kids_Normal.get_color(), ChildWeightCategory.Kids_Overweight.get_color()  } ;

		resultObj.setColors(  colors )   ;
		// The bounds go in ascending order as c[0]..c[3] for the band tests in getArrowAngle.
		getArrowAngle( weight, angleFloat , new double[]{  sd3_, sd2_, sd2, sd3 }   , colors, resultObj );
		return resultObj;
	}
	
	

	/**
	 *  get arrow angle
	 */
	private static void getArrowAngle(double weight, float[] angleFloat  , double[] c , int[] colors, AngleObj angle)
	{
		// Below c[0] the arrow sits at 0 with the underweight color, and at c[3] or above it sits
		// at 180 with the overweight color. Inside the range it is interpolated within the
		// matching band, which amounts to 180 * (weight - c[0]) / (c[3] - c[0]) for ascending
		// bounds. With 5, 8, 11, 14, a weight of 12.5 gives 120 + 60 * 0.5 = 150 and colors[2].
		int color = 0;
		float resultAngle = 0;
		if(weight <  c[0])//过轻
		{
			color = colors[0];
			resultAngle = 0;
		}
		else if( weight >= c[3] ) 
		{
			color = colors[2];
			resultAngle = 180;
		}
		else if(  c[0] <= weight  &&  weight< c[1])
		{
			color = colors[0];

			resultAngle = (float) (angleFloat[0] * (((weight - c[0])/(c[1] - c[0]))));
		}
		else if( c[1] <= weight && weight< c[2])
		{
			color = colors[1];
			resultAngle =  (float) (angleFloat[0] + angleFloat[1] * ((weight - c[1])/(c[2] - c[1])));
		}
		else if(c[2] <= weight  && weight< c[3])
		{
			color = colors[2];
			// The remaining span after the first two angles is used as the last band's width.
			resultAngle =  (float) (angleFloat[0] + angleFloat[1] + (180-angleFloat[1]-angleFloat[0])*((weight - c[2])/(c[3] - c[2])));
		}
		// A null AngleObj receives nothing.
		if(angle != null)
		{
			angle.setColor(color);
			angle.setArrowAngle(resultAngle);
		}

	}
	
}
