/*
 * Maps a child's BMI onto a 180-degree half-dial for the 2-18 year boy and girl types.
 * getCircleAngle evaluates polynomial bounds at the child's age and adds two mirrored outer
 * bounds. It splits 180 degrees into four bands sized by the gaps between the five values, then
 * passes the bounds to getArrowAngle. getArrowAngle places the arrow and picks the band color, and
 * both results land in one AngleObj along with the four ChildBmiCategory colors in
 * underweight-to-obesity order.
 */
package com.velrotro.lifesense.utils;

import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.enums.ChildBmiCategory;
import com.velrotro.lifesense.enums.ChildType;

/**
 * 儿童Bmi计算工具
 */
public class ChildBmiCalculator {
	
	/**
	 * 计算角度
	 * @param birthDay  bithday
	 * @param dataTime  测量时间
	 * @param gender  性别
	 * @param bmi  bmi
	 * @return angle
	 */
	public static AngleObj getCircleAngle(String birthDay , String dataTime,int gender , double bmi)
	{
		AngleObj resultObj = new AngleObj();
		
		// Used below in ascending order sd2tosd3, sd2_, sd2, sd3, sd3_to_120; all stay 0 when the
		// type matches neither branch.
		double sd2tosd3 = 0;
		double sd2_ = 0;
		double sd2 = 0;
		double sd3 = 0;
		double sd3_to_120 = 0;
		 
		float[] angleFloat = new float[4];
		
		ChildType type = ChildType.getChildType(birthDay, gender) ;
		if(  type  == ChildType.Boy2_18year   )//2-18岁男
		{
			// Age is truncated to whole years, so 101 months gives 8.42, cast to 8, and the
			// polynomials are evaluated only at integer ages.
			int x = (int) (DateUtil.caculateMonthAge(birthDay,dataTime)/12.0f);
			
			sd2_ =-0.00000010464356  * Math.pow(x, 8) +0.00000802747935 * Math.pow(x, 7) - 0.00025231799903  *  Math.pow(x, 6) +0.00417961103192 * Math.pow(x, 5) - 0.0390986515467 * Math.pow(x, 4) + 0.20360778549694*Math.pow(x, 3) - 0.48249171330729*Math.pow(x, 2) - 0.17552945188192 * x +15.3175608221497 ;
			
			sd2 =   0.0000000042240*Math.pow(x,8)  - 0.00000022526425*Math.pow(x, 7) +  0.00000368925718*Math.pow(x, 6) +   0.00000817763846*Math.pow(x, 5) - 0.00070253560636*Math.pow(x, 4) - 0.00439583909255*Math.pow(x,  3) + 0.27588730241059*Math.pow(x, 2) - 1.98729581584005*x + 20.565327844943 ;
			
			// The lower outer bound mirrors the sd2_-to-sd2 gap below sd2_, so sd2_ = 15 and sd2 =
			// 20 give 10.
			sd2tosd3 = sd2_ - ( sd2 - sd2_) ;
			
			sd3 =  0.00000004520392*Math.pow(x, 8)  -0.00000348893522 * Math.pow(x, 7) + 0.00010944393224 *  Math.pow(x, 6)  -0.0017723418014 * Math.pow(x, 5) + 0.01593469273548 * Math.pow(x, 4) -0.09445863851539 * Math.pow(x, 3) + 0.61537070568161 * Math.pow(x, 2) - 2.81266795049429 * x + 22.9219060393879 ;

			// The upper outer bound mirrors the sd2-to-sd3 gap above sd3, so sd2 = 20 and sd3 = 23
			// give 26.
			sd3_to_120 =sd3 + (sd3 - sd2) ;
		}
		else if(  type  ==  ChildType.Girl2_18year )
		{
			int x = (int) (DateUtil.caculateMonthAge(birthDay,dataTime)/12.0f);
			
			sd2_ = -8.257658e-08*Math.pow(x, 8) +    0.00000632955317 * Math.pow(x, 7) -  0.00019630455601 * Math.pow(x, 6) +  0.00315618514936 * Math.pow(x, 5) -0.02824316765471 * Math.pow(x, 4)  +0.14185320008734 * Math.pow(x, 3) -0.34328899877342 * Math.pow(x, 2) - 0.10701107014008  * x + 14.6033880187616;
			
			sd2 =  -0.00000006029586 * Math.pow(x, 8) + 0.00000403552567*Math.pow(x, 7) - 0.0000989930812*Math.pow(x,6)  + 0.00096732389473*Math.pow(x, 5) - 0.0000651431468 * Math.pow(x, 4)    - 0.07102461778397 * Math.pow(x, 3)  + 0.62036560366439*Math.pow(x, 2) - 2.42698724210238 * x + 20.1687709308324   ;
			
			sd2tosd3 = sd2_ - ( sd2 - sd2_) ;
			
			sd3 =  0.00000000081775*Math.pow(x, 8)-0.00000139504446*Math.pow(x, 7)+ 0.00010329160658  * Math.pow(x, 6)  -0.00311317679039 * Math.pow(x, 5)  +  0.04809544430793 *  Math.pow(x, 4) - 0.40915673063333  *  Math.pow(x, 3) +2.01685163586945 * Math.pow(x, 2)  - 5.45301774491467  * x + 24.2473116742928;

			sd3_to_120 =   sd3 + (sd3 - sd2) ;
		}
		
		// Each band's angle is its share of the full span times 180, built cumulatively with the
		// earlier angles subtracted. With bounds 10, 15, 20, 23, 26 (span 16) this gives 56.25,
		// 56.25 and 33.75, and the remainder is 33.75, so the four sum to 180.
		angleFloat[0] = (float) ( 180.0 * ( Math.abs(sd2_ - sd2tosd3) / Math.abs(sd3_to_120 - sd2tosd3)  )  );//sd2
		
		angleFloat[1] = (float) ( 180.0 * ( Math.abs(sd2 - sd2tosd3) /  Math.abs(sd3_to_120 - sd2tosd3)  ) - angleFloat[0]  ) ;//sd2 to sd3
		
		angleFloat[2] = (float) ( 180.0 * ( Math.abs(sd3 - sd2tosd3)/  Math.abs(sd3_to_120 - sd2tosd3)  ) - angleFloat[0] - angleFloat[1] ) ; //sd3 to max
		
		angleFloat[3] = 180 -  angleFloat[0] - angleFloat[1]  - angleFloat[2];
			
		resultObj.setAngleFloats(angleFloat);
			
		int[] colors = new int[]{  ChildBmiCategory.ChildBmiUnderweight.get_color(), ChildBmiCategory.ChildBmiNormal.get_color(), ChildBmiCategory.ChildBmiOverweight.get_color(),ChildBmiCategory.ChildBmiObesity.get_color()  } ;
		
		resultObj.setColors(  colors )   ;
		
		// The bounds are passed in ascending order so that c[0]..c[4] match the band edges tested
		// in getArrowAngle.
		getArrowAngle( bmi, angleFloat , new double[]{  sd2tosd3, sd2_, sd2, sd3, sd3_to_120 }   , colors, resultObj );
			
		return resultObj;
	}

	
	/**
	 *  get arrow angle
	 */
	private static void getArrowAngle(double weight, float[] angleFloat  , double[] c , int[] colors, AngleObj angle)
	{
		// Values below c[0] pin the arrow to 0 and values at or above c[4] pin it to 180; inside
		// that range it moves linearly within its band. With ascending bounds this lands at 180 *
		// (value - c[0]) / (c[4] - c[0]). For example, with bounds 10, 15, 20, 23, 26, a BMI of
		// 21.5 falls in [20, 23) and gives 56.25 + 56.25 + 33.75 * 0.5 = 129.375 with colors[2].
		int color = 0;
		float resultAngle = 0;
		
		if(weight <  c[0])////minn mark
		{
			color = colors[0];
			resultAngle = 0;
		}
		else if( weight >= c[4] ) //maxx mark 
		{
			color = colors[3];
			resultAngle = 180;
		}
		else if(  c[0] <= weight  &&  weight< c[1])// minn to sd2 mark
		{
			color = colors[0];

			resultAngle = (float) (angleFloat[0] * (((weight - c[0])/(c[1] - c[0]))));
		}
		else if( c[1] <= weight && weight< c[2])// sd2 to sd3 mark
		{
			color = colors[1];
			
			resultAngle =  (float) (angleFloat[0] + angleFloat[1] * ((weight - c[1])/(c[2] - c[1])));
		}
		else if(c[2] <= weight  && weight< c[3])// sd3 to maxx mark 
		{
			color = colors[2];
			
			resultAngle =   (float) (angleFloat[0] + angleFloat[1]+ angleFloat[2] *((weight - c[2])/(c[3] - c[2])));
		}
		else  if(c[3] <= weight  &&  weight< c[4])// maxx mark 
		{
			color = colors[3];
			
			resultAngle =   (float) (angleFloat[0] + angleFloat[1]+ angleFloat[2] + (180 - angleFloat[1]-angleFloat[0]- angleFloat[2])*((weight- c[3])/(c[4] - c[3])));
		}
		
		// The clamps keep the arrow on the half-dial if float rounding or a non-ascending set of
		// bounds pushes it past 0 or 180.
		if(resultAngle < 0)
		{
			resultAngle = 0;
		}
		if(resultAngle > 180)
		{
			resultAngle = 180;
		}
		// With a null target, the computed color and angle are discarded.
		if( angle != null )
		{
			angle.setColor(color);
			
			angle.setArrowAngle(resultAngle);
		}
		
	}
	
	
}
