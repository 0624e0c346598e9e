/*
 * Places a child's height on a 180-degree half-dial split into three colored bands. getCircleAngle
 * picks two polynomial bounds by ChildType, using month age for the 0-24 month types and a
 * half-year age step for the 2-18 year types. It mirrors the gap between the two bounds outward to
 * get four bounds, converts the gaps into band angles and hands everything to getArrowAngle.
 * getArrowAngle stores the arrow angle and band color in the returned AngleObj, whose colors come
 * from ChildHeightCategory in under, normal, over order.
 */
package com.velrotro.lifesense.utils;

import android.util.Log;

import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.enums.ChildHeightCategory;
import com.velrotro.lifesense.enums.ChildType;

public class ChildHeightCalculator {

	/**
	 *  get circle angle
	 * @param birthDay birthday
	 * @param dataTime measurement time
	 * @param gender gender
	 * @param height height
	 * @return angle
	 */
	public static AngleObj getCircleAngle( String birthDay ,String dataTime, int gender,  double height )
	{
		AngleObj resultObj = new AngleObj();
	
		// The bounds ascend as sd3_, sd2_, sd2, sd3 when sd2 exceeds sd2_; all remain 0 for a type
		// that no branch matches.
		double sd3_ = 0;
		double sd2_ = 0;
		double sd2 = 0;
		double sd3 = 0;
		
		 
		float[] angleFloat = new float[3];
		
		ChildType type = ChildType.getChildType(birthDay, gender) ;
		
		if(type == ChildType.Boy0_24Month)//0-24个月男
		{
			// The 0-24 month polynomials take the integer month age directly.
			int x = DateUtil.caculateMonthAge(birthDay,dataTime);
			
			sd2_ = -0.00000009668812   *Math.pow(x, 6) + 0.00002018185762*Math.pow(x, 5) - 0.00118339082965 * Math.pow(x, 4) + 0.03214542802705* Math.pow(x, 3) - 0.4733012191002 * Math.pow(x, 2) + 4.73407643394568* x + 46.69757051995088;
			
			sd2= -0.00000121667142 * Math.pow(x, 6) + 0.00011244176788*Math.pow(x, 5) - 0.00413077436004*Math.pow(x, 4) + 0.07785137473294* Math.pow(x, 3) - 0.82137540447482* Math.pow(x, 2) +  6.10585292557304*x + 53.86554964205222  ;
			
			// Both outer bounds mirror the sd2_-to-sd2 gap, so the three bands are equally wide:
			// sd2_ = 70 and sd2 = 80 give sd3_ = 60 and sd3 = 90.
			sd3_= sd2_ - ( sd2 - sd2_);
			
			sd3 = sd2 + (sd2 - sd2_);
		}
		/**                               end 0-2 boy	***********************/
		else if(type == ChildType.Boy2_18year)//2-18岁男
		{
			float x = DateUtil.caculateMonthAge(birthDay,dataTime)/12.0f;
			
			// Floors the age to a half-year step: a fraction above 0.5 becomes .5 and anything
			// else is dropped. So 8.58 years gives 8.5, while 8.42 and exactly 8.5 both give 8.
			if (x % 1 >0.5) {//四舍五入
				x = (int) x + 0.5f;
			}else {
				x =(int) x;
			}

			sd2_ = +0.00000208789489 * Math.pow(x, 8)  -0.000139498721860*Math.pow(x, 7) + 0.003719593542910*Math.pow(x, 6) -0.050589494159230*Math.pow(x, 5) +0.370927105058670*Math.pow(x, 4) -1.387341979058320*Math.pow(x, 3) +1.676487115192570*Math.pow(x, 2)  +10.285003354974920*x    +60.8834208633157600;
			
			 sd2 =   -0.00000003484292*Math.pow(x, 10)+ 0.00000256391711*Math.pow(x, 9)   
			  - 0.00007277515587*Math.pow(x, 8)   +  0.00091750921167 * Math.pow(x, 7)  - 0.00230033448508 * Math.pow(x, 6) -  0.07334766884584 * Math.pow(x, 5)  +  0.931299279381  *Math.pow(x, 4)  -4.92047804410258  *Math.pow(x, 3)  +12.50449603006368 *Math.pow(x, 2) -  5.12297986639204*x  + 83.01383245060262  ;
			 
			 sd3_= sd2_ - ( sd2 - sd2_) ;
			
			sd3 = sd2 + (sd2 - sd2_);
		
		}
		 /****************************** 2-18岁男结束  ********************/
		else if(type == ChildType.Girl0_24Month)//0-24个月女
		{
			int x = DateUtil.caculateMonthAge(birthDay,dataTime);
			
			sd2_ = 0.00000069934378*Math.pow(x,6) - 0.0000372663468*Math.pow(x, 5) 
					+ 0.00036379246093*Math.pow(x, 4)   +  0.01254313243181 * Math.pow(x, 3) -  0.34509087803875 * Math.pow(x, 2) +  4.25864486628861*x + 46.18175271669377; 

			sd2 = -0.00000100916812*Math.pow(x,6)  +0.00009322866646* Math.pow(x, 5)   
			-0.00345546768828*Math.pow(x, 4)  + 0.06617231912567 * Math.pow(x, 3)  -  0.71397985110504 * Math.pow(x, 2) +  5.61305868981265*x + 53.06234825019235;
			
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

			sd2_ = -0.00000256247526*Math.pow(x, 8) + 0.00020310005154*Math.pow(x, 7) - 0.00663162123922*Math.pow(x, 6) + 0.11546492530252*Math.pow(x, 5)
			- 1.16345220819781*Math.pow(x, 4) + 6.92133352228099*Math.pow(x, 3) - 23.97890796304089*Math.pow(x, 2) + 51.61181147395992*x + 33.11524874671795;
			
			sd2 = -0.00000216540135*Math.pow(x, 8) + 0.00016002116605*Math.pow(x, 7) - 0.00484845230112*Math.pow(x, 6) + 0.07817038105319*Math.pow(x, 5)
			- 0.73248557868873*Math.pow(x, 4) + 4.10848091559585*Math.pow(x, 3) - 13.79896687596543*Math.pow(x, 2) + 33.82902092792195*x + 58.74918108573804;
			 
			sd3_= sd2_ - ( sd2 - sd2_);
			
			sd3 =   sd2 + (sd2 - sd2_);
		}

		// Because the bands are equally wide, these ratios come to 1/3 and 2/3, which makes each
		// band 60 degrees; with bounds 60, 70, 80, 90 the first angle is 180 * 10 / 30 = 60.
		angleFloat[0] = (float) ( 180.0 * (  Math.abs(sd2_- sd3_)  /     Math.abs(sd3- sd3_ ) ) );
		angleFloat[1] = (float) ( 180.0 * (  Math.abs(sd2- sd3_)  /     Math.abs(sd3- sd3_ ) ) - angleFloat[0] ) ;			
		angleFloat[2] = 180 - angleFloat[0]- angleFloat[1] ;

		// Logs the four bounds and the measured height for each call.
		Log.w("-angle-", "sd3_:"+sd3_+",sd2_:"+sd2_+",sd2:"+sd2+",sd3:"+sd3+",height:"+height);
		resultObj.setAngleFloats(angleFloat);
		int[] colors = new int[]{  ChildHeightCategory.Kids_UnderHeight.get_color(), ChildHeightCategory.Kids_Normal.get_color(), ChildHeightCategory.Kids_OverHeight.get_color()  } ;

		resultObj.setColors(  colors )   ;
		// The ascending bounds become c[0]..c[3] in getArrowAngle.
		getArrowAngle( height, angleFloat , new double[]{  sd3_, sd2_, sd2, sd3 }   , colors, resultObj );
		return resultObj;
	}
	
	

	/**
	 *  get arrow angle
	 */
	private static void getArrowAngle(double weight, float[] angleFloat  , double[] c , int[] colors, AngleObj angle)
	{
		// The first parameter holds the height here. Below c[0] the arrow rests at 0, and from
		// c[3] upward it sits at 180; in between, it moves linearly inside its band. With bounds
		// 60, 70, 80, 90, a height of 75 lies in [70, 80) and gives 60 + 60 * 0.5 = 90 with
		// colors[1].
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
			// The last band's span is 180 minus the first two angles, which equals angleFloat[2].
			resultAngle =  (float) (angleFloat[0] + angleFloat[1] + (180-angleFloat[1]-angleFloat[0])*((weight - c[2])/(c[3] - c[2])));
		}
		// Nothing is written when the target is null.
		if(angle != null)
		{
			angle.setColor(color);
			angle.setArrowAngle(resultAngle);
		}

	}

}
