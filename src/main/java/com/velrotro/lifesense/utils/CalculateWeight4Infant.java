/*
 * Rates a child's weight against age in months. Seven sixth-degree polynomial curves in the age
 * are evaluated for the given gender, and the weight is banded against two of them: _y2 is the
 * lower and y2 the upper limit of normal. The public overloads differ only in the simpleCalculate
 * flag. The result always carries a rounded BMI. When the result is not simple, it also gets three
 * arc boundary angles and a half-round angle that places the weight on that arc.
 */
package com.velrotro.lifesense.utils;

import android.util.Log;

import com.velrotro.lifesense.enums.Area;
import com.velrotro.lifesense.enums.Gender;
import com.velrotro.lifesense.enums.WeightCategory;

public class CalculateWeight4Infant extends CalculateWeightBase {

	/**
	 * 计算婴幼儿和儿童体重级别
	 * @param area
	 * @param gender
	 * @param weight
	 * @param height
	 * @param monthsOld
	 * @return
	 */
	public static WeightCategory getSimpleWeightLevel(Area area,Gender gender,double weight,double height, int monthsOld){
		return getWeightLevel(area, gender, weight, height, monthsOld, true);
	}
	
	/**
	 * 计算婴幼儿和儿童体重级别
	 * @param area
	 * @param gender
	 * @param weight
	 * @param height
	 * @param monthsOld
	 * @return
	 */
	public static WeightCategory getWeightLevel(Area area,Gender gender,double weight,double height, int monthsOld){
		return getWeightLevel(area, gender, weight, height, monthsOld, false);
	}
	
	/**
	 * 计算婴幼儿和儿童体重级别
	 * <p>体重 < -2SD   偏低 </p>
	 * <p>-2SD <= 体重 <= 2SD    正常 </p>
	 * <p>体重 > 2SD      偏胖 </p>
	 * @param area
	 * @param gender
	 * @param weight
	 * @param height
	 * @param monthsOld
	 * @param simpleCalculate
	 * @return
	 */
	private static WeightCategory getWeightLevel(Area area,Gender gender,double weight,double height, int monthsOld,boolean simpleCalculate){
		
		WeightCategory level = WeightCategory.Normal;
		
		int x = 0;//月龄
		double _y3 = 0;
		double _y2 = 0;
		double _y1 = 0;
		double y0 = 0;
		double y1 = 0;
		double y2 = 0;
		double y3 = 0;
		
		x = monthsOld;
		
		// Any gender other than Male, including null, takes the female coefficients; a null gender
		// then throws NullPointerException in the log call below.
		if (gender == Gender.Male) {
			//男
			_y3 = 0.00000018758495*Math.pow(x, 6)-0.00001137128619*Math.pow(x, 5) + 0.00017672748051*Math.pow(x, 4) + 0.00199450441511*Math.pow(x, 3) - 0.08657434158402*Math.pow(x, 2) + 1.05107101168062*x + 2.20802639970338;
			_y2 = 0.00000011613039*Math.pow(x, 6)-0.00000602332633*Math.pow(x, 5) + 0.00001656440727*Math.pow(x, 4) + 0.00453871296668*Math.pow(x, 3) - 0.11055516166219*Math.pow(x, 2) + 1.20030306765998*x + 2.52090159436411;
			_y1 = 0.00000015185484*Math.pow(x, 6)-0.00000789122351*Math.pow(x, 5) + 0.00003435161274*Math.pow(x, 4) + 0.00513502108911*Math.pow(x, 3) - 0.12587660324474*Math.pow(x, 2) + 1.34722873734547*x + 2.86714150765809;
			y0 = 0.00000017889518*Math.pow(x, 6)-0.00000946517327*Math.pow(x, 5) + 0.00005418529779*Math.pow(x, 4) + 0.00558547077913*Math.pow(x, 3) - 0.14008385191151*Math.pow(x, 2) + 1.49947744606123*x + 3.25313270015117;
			y1 = 0.0000001445264*Math.pow(x, 6)-0.00000650035339*Math.pow(x, 5) - 0.00005349969237*Math.pow(x, 4) + 0.00774971337873*Math.pow(x, 3) - 0.16584758556364*Math.pow(x, 2) + 1.69450476857591*x + 3.65505277088503;
			y2 = 0.00000015049493*Math.pow(x, 6)-0.00000647006119*Math.pow(x, 5) - 0.00008216365839*Math.pow(x, 4) + 0.00896299190455*Math.pow(x, 3) - 0.18705003023701*Math.pow(x, 2) + 1.89370266567737*x + 4.0953881520778;
			y3 = 0.00000015311246*Math.pow(x, 6)-0.00000611783264*Math.pow(x, 5) - 0.00012221745229*Math.pow(x, 4) + 0.01039229035361*Math.pow(x, 3) - 0.21092173108828*Math.pow(x, 2) + 2.11781530808441*x + 4.5670320869342;
		}else{
			//女
			_y3 = 0.00000020829285*Math.pow(x, 6)-0.00001431044164*Math.pow(x, 5) + 0.00031521004821*Math.pow(x, 4) - 0.00100806848699*Math.pow(x, 3) - 0.05403530022163*Math.pow(x, 2) + 0.8801563106081*x + 2.21880455206642;
			_y2 =  0.00000018651729*Math.pow(x, 6)-0.0000126949323*Math.pow(x, 5) + 0.00026501094587*Math.pow(x, 4) - 0.00009078847253*Math.pow(x, 3) - 0.06530902816751*Math.pow(x, 2) + 0.98130016770719*x + 2.49080319443258;
			_y1 =  0.00000022996661*Math.pow(x, 6)-0.00001556917952*Math.pow(x, 5) + 0.00032624612791*Math.pow(x, 4) - 0.00033551583370*Math.pow(x, 3) - 0.07261734441960*Math.pow(x, 2) + 1.09033146590210*x + 2.80087020906422;
			y0 =  0.00000023173661*Math.pow(x, 6)-0.00001529124581*Math.pow(x, 5) + 0.00029945529318*Math.pow(x, 4) + 0.00055151534267*Math.pow(x, 3) - 0.08705350907279*Math.pow(x, 2) + 1.22592456580215*x + 3.15191325974732;
			y1 =  0.00000024938813*Math.pow(x, 6)-0.00001635258064*Math.pow(x, 5) + 0.00031203305357*Math.pow(x, 4) + 0.00095742948161*Math.pow(x, 3) - 0.09939861276367*Math.pow(x, 2) + 1.36687226063698*x + 3.56845232024188;
			y2 =  0.00000028460774*Math.pow(x, 6)-0.00001841202815*Math.pow(x, 5) + 0.00034126713616*Math.pow(x, 4) + 0.00137136216106*Math.pow(x, 3) - 0.11446740354725*Math.pow(x, 2) + 1.53625954494929*x + 4.03298552807965;
			y3 =  0.00000026272989*Math.pow(x, 6)-0.00001657855424*Math.pow(x, 5) + 0.00027157356940*Math.pow(x, 4) + 0.00297265553782*Math.pow(x, 3) - 0.13687952070076*Math.pow(x, 2) + 1.73600472912008*x + 4.57269027124157;
		}
		
		// Each call logs its inputs, all seven curve values and the resulting category at error
		// level under the tag Weight4Infant. The curves other than _y2 and y2 are used only here.
		Log.e("Weight4Infant","体重:"+weight+" , 月龄:"+x+" , 性别:"+gender.toString());
		Log.e("Weight4Infant","_y3"+_y3);
		Log.e("Weight4Infant","_y2"+_y2);
		Log.e("Weight4Infant","_y1"+_y1);
		Log.e("Weight4Infant","y0"+y0);
		Log.e("Weight4Infant","y1"+y1);
		Log.e("Weight4Infant","y2"+y2);
		Log.e("Weight4Infant","y3"+y3);
		
		// A weight exactly equal to y2 still counts as normal; only weights strictly above it are
		// overweight.
		if(weight<_y2){
			level = WeightCategory.Kids_Underweight;
		}else if(weight<=y2){
			level = WeightCategory.Kids_Normal;
		}else{
			level = WeightCategory.Kids_Overweight;
		}
		
		Log.e("Weight4Infant","WeightCategory:"+level.toString());
		
		// Height is used as given, with no unit conversion, and the BMI is rounded to one decimal.
		double bmi = weight / (height * height);
		bmi = (double) (Math.round(bmi * 10)) / 10;
		level.setBMI(bmi);
		
		if(!simpleCalculate){
			double centreOfNormal = 0;//正常范围下限(-2SD)
			double centreOfNormal_Line = 0;//正常范围上限(2SD)
			double U_A = 0;
			double U_B = 0;
			float U_A_Angle = 0;
			float U_B_Angle = 0;
			float U_C_Angle = 1;
			
			//正常范围下限。跟体重无关
			centreOfNormal = _y2;
			//正常范围上限
			centreOfNormal_Line = y2;
			//体重偏低区间的下端点
			U_A = centreOfNormal-(centreOfNormal_Line-centreOfNormal);
			//体重偏重区间的上端点
			U_B = centreOfNormal_Line+(centreOfNormal_Line-centreOfNormal);
			
			//偏低与正常的分界 A点，弧形
			U_A_Angle = (float) ((centreOfNormal-U_A)/(U_B-U_A));
			//正常与偏重的分界 B点，弧形
			U_B_Angle = (float) ((centreOfNormal_Line-U_A)/(U_B-U_A));
			//终点 C点，弧形
			U_C_Angle = 1;
			
			// U_A and U_B lie one normal-band width outside the band, so the span is three widths
			// and the boundaries come out at 60, 120 and 180 degrees whatever the curve values.
			// For example, limits 8 and 12 give width 4, U_A 4 and U_B 16, and (8 − 4) / 12 × 180
			// = 60.
			U_A_Angle = U_A_Angle*180;
			U_B_Angle = U_B_Angle*180;
			U_C_Angle = U_C_Angle*180;
			
			level.setAngles(U_A_Angle, U_B_Angle, U_C_Angle);
			
			double ArcOfWeight = 0;//半弧角
			// Each band is scaled linearly onto its own third of the arc. With limits 8 and 12, a
			// weight of 6 maps to 60 × (6 − 4) / 4 = 30, 10 maps to 60 × 2 / 4 + 60 = 90, and 14
			// maps to 60 × 2 / 4 + 120 = 150. Weights at or beyond U_A or U_B pin to 0 or 180.
			switch (level) {
			case Kids_Underweight://体重偏低
				if(weight<=U_A){
					//因为真正的体重偏瘦ABC布局中没有算进去，所以实际布局为A、Ab、B、C
					ArcOfWeight = 0;
				}else{
					ArcOfWeight = (U_A_Angle-0)*((weight-U_A)/(centreOfNormal-U_A))+0;
				}
				break;
			case Kids_Normal://体重正常
				ArcOfWeight = (U_B_Angle-U_A_Angle)*((weight-centreOfNormal)/(centreOfNormal_Line-centreOfNormal))+U_A_Angle;
				break;
			case Kids_Overweight://体重偏高
				if(weight>=U_B){
					//因为真正的体重偏重ABC布局中没有算进去，所以实际布局为A、B、Cc、C
					ArcOfWeight = 180;
				}else{
					ArcOfWeight = (U_C_Angle-U_B_Angle)*((weight-centreOfNormal_Line)/(U_B-centreOfNormal_Line))+U_B_Angle;
				}
				break;
			default:
				break;
			}
			
			// Keeps the stored angle within the half circle.
			if(ArcOfWeight>180){
				ArcOfWeight=180;
			}
			level.setHalfroundAngle(ArcOfWeight);
		}
		
		return level;
	}
}
