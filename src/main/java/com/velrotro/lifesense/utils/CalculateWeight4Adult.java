/*
 * Classifies an adult's weight into a WeightCategory from body-mass index, using cut-offs that
 * depend on the Area. Unless a simple result is requested, it also attaches a half-round angle
 * from the base class's getAngle and a body-fat percentage. Each convenience overload funnels into
 * one of the two getWeightLevel methods that switch on Area, and the BMI is set on the returned
 * category. getBFP picks a regional formula and turns an impedance reading into a correction with
 * getS, getK, getSimpleK and getKimp.
 */
package com.velrotro.lifesense.utils;

import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.enums.Area;
import com.velrotro.lifesense.enums.Gender;
import com.velrotro.lifesense.enums.WeightCategory;

public class CalculateWeight4Adult extends CalculateWeightBase {
	
	/**
	 * 获取体重水平
	 * @param area
	 * @param height m
	 * @param weight kg
	 * @return
	 */
	public static WeightCategory getSimpleWeightLevel(Area area,double height, double weight){
		// The arguments are reordered to weight-then-height for the full method. Gender can be
		// null here because simpleCalculate is true, so getBFP, the only reader of gender, is
		// skipped.
		return getWeightLevel(area, null, true, true, weight, height, 0, 0, 0);
	}
	
	/**
	 * 获取体重水平
	 * @param area
	 * @return
	 */
	public static WeightCategory getWeightLevel(Area area,LMemberInfo info, double weight){
		// A sex of 1 maps to Male and any other value to Female. Impedance is passed as 0, so
		// getBFP yields 0 on this path while the angle is still computed. info must not be null.
		return getWeightLevel(area, info.getSex()==1?Gender.Male:Gender.Female,true,false, weight, info.getHeight(), info.getWaist(), info.getAge(), 0);
	}
	
	/**
	 * 计算BMI
	 * @param area Area
	 * @param gender Gender:only work when simpleCalculate is false
	 * @param defaultUnit boolean:whether height use defaultUnit
	 * @param simpleCalculate boolean:为false时额外计算半弧角和体脂率,否则只是简单的运算 
	 * @param weight double
	 * @param height double
	 * @param waistline double
	 * @param age double
	 * @param imp double
	 * @return
	 */
	public static WeightCategory getWeightLevel(Area area,Gender gender,boolean defaultUnit,boolean simpleCalculate, double weight,double height,double waistline, double age, double imp){
		
		// This default is returned with a BMI of 0 when the area has no case below; a null area
		// throws NullPointerException at the switch.
		WeightCategory level = WeightCategory.Normal;
		double bmi = 0;
		
		switch (area) {
		case China:
			// bmi=实际体重/(身高*身高)
			bmi = weight / (height * height);
			// The BMI is rounded to one decimal before banding. For example, 70 kg at 1.75 m gives
			// 22.857, times 10 is 228.57, rounded to 229, so 22.9, which is China's Normal band.
			bmi = (double) Math.round(bmi * 10) / 10;
			
			if(bmi<18.5){
				level = WeightCategory.Underweight;
			}else if(18.5<=bmi&&bmi<24){
				level = WeightCategory.Normal;
			}else if(24<=bmi&&bmi<28){
				level = WeightCategory.Overweight;
			}else if(28<=bmi){
				level = WeightCategory.Obesity;
			}
			break;
		case Japan:
			// bmi=实际体重/(身高*身高)
			bmi = weight / (height * height);
			bmi = (double) Math.round(bmi * 10) / 10;
			
			// Japan has no Overweight band, so every BMI from 25 up is Obesity.
			if(bmi<18.5){
				level = WeightCategory.Underweight;
			}else if(18.5<=bmi&&bmi<25){
				level = WeightCategory.Normal;
			}else if(25<=bmi){
				level = WeightCategory.Obesity;
			}
			break;
		case Europe:
			// bmi=实际体重/(身高*身高)
			// bmi=（磅/吋*吋）*703
			bmi = defaultUnit?(weight / (height * height)):(weight / (height * height) * 703);
			bmi = (double) Math.round(bmi * 10) / 10;
			
			if(bmi<18.5){
				level = WeightCategory.Underweight;
			}else if(18.5<=bmi&&bmi<=24.9){
				level = WeightCategory.Normal;
			}else if(25<=bmi&&bmi<=29.9){
				level = WeightCategory.Overweight;
			}else if(30<=bmi){
				level = WeightCategory.Obesity;
			}
			break;
		case America:
			// bmi=实际体重/(身高*身高)
			// bmi=（磅/吋*吋）*703
			bmi = defaultUnit?(weight / (height * height)):(weight / (height * height) * 703);
			bmi = (double) Math.round(bmi * 10) / 10;
			
			if(bmi<18.5){
				level = WeightCategory.Underweight;
			}else if(18.5<=bmi&&bmi<=24.9){
				level = WeightCategory.Normal;
			}else if(25<=bmi&&bmi<=29.9){
				level = WeightCategory.Overweight;
			}else if(30<=bmi){
				level = WeightCategory.Obesity;
			}
			break;

		default:
			break;
		}
		
		level.setBMI(bmi);
		
		if(!simpleCalculate){
			level.setHalfroundAngle(getAngle(area, level, bmi));
			level.setBFP(getBFP(area, gender, weight, height, waistline, age, bmi, imp));
		}
		
		return level;
	}
	
	/**
	 * 获取体重水平
	 * @param area
	 * @param bmi
	 * @return
	 */
	public static WeightCategory getSimpleWeightLevel(Area area, double bmi){
		return getWeightLevel(area, bmi, true);
	}
	
	/**
	 * 获取体重水平
	 * @param area
	 * @param bmi
	 * @return
	 */
	public static WeightCategory getWeightLevel(Area area, double bmi){
		return getWeightLevel(area, bmi, false);
	}
	
	/**
	 * 根据bmi判断体重水平
	 * @param area
	 * @param bmi
	 * @return
	 */
	public static WeightCategory getWeightLevel(Area area, double bmi,boolean simpleCalculate){
		
		WeightCategory level = WeightCategory.Normal;
		
		switch (area) {
		case China:
			
			if(bmi<18.5){
				level = WeightCategory.Underweight;
			}else if(18.5<=bmi&&bmi<24){
				level = WeightCategory.Normal;
			}else if(24<=bmi&&bmi<28){
				level = WeightCategory.Overweight;
			}else if(28<=bmi){
				level = WeightCategory.Obesity;
			}
			break;
		case Japan:
			
			if(bmi<18.5){
				level = WeightCategory.Underweight;
			}else if(18.5<=bmi&&bmi<25){
				level = WeightCategory.Normal;
			}else if(25<=bmi){
				level = WeightCategory.Obesity;
			}
			break;
		case Europe:
			
			if(bmi<18.5){
				level = WeightCategory.Underweight;
			}else if(18.5<=bmi&&bmi<25){
				level = WeightCategory.Normal;
			}else if(25<=bmi&&bmi<30){
				level = WeightCategory.Overweight;
			}else if(30<=bmi){
				level = WeightCategory.Obesity;
			}
			break;
		case America:
			
			if(bmi<18.5){
				level = WeightCategory.Underweight;
			}else if(18.5<=bmi&&bmi<25){
				level = WeightCategory.Normal;
			}else if(25<=bmi&&bmi<30){
				level = WeightCategory.Overweight;
			}else if(30<=bmi){
				level = WeightCategory.Obesity;
			}
			break;

		default:
			break;
		}
		
		level.setBMI(bmi);
		
		// Only the angle is set on this path; no body-fat percentage is computed.
		if(!simpleCalculate){
			level.setHalfroundAngle(getAngle(area, level, bmi));
		}
		
		return level;
	}
	
	/**
	 * 根据L型把脂肪转成角度。L图行
	 */
	public static float getFatMassAngle(int sex, double bfa_p){
		float halfroundAngle = 0;
		if(sex==1){
			if(bfa_p<10){//偏瘦
				halfroundAngle = (float) (23.4*bfa_p/10);
			}else if(10<=bfa_p&&bfa_p<=20){//标准
				halfroundAngle = 23.4f + (float) (102.6*(bfa_p-10)/10);
			}else if(20<bfa_p&&bfa_p<=25){//轻度肥胖
				halfroundAngle = 126f + (float) (30.5*(bfa_p-20)/5);
			}else if(bfa_p>25){//肥胖
				halfroundAngle = 156.5f + (float) (23.5*(bfa_p-25)/10);
			}
		}else{
			if(bfa_p<18){//偏瘦
				halfroundAngle = (float) (23.4*bfa_p/18);
			}else if(18<=bfa_p&&bfa_p<=28){//标准
				halfroundAngle = 23.4f + (float) (102.6*(bfa_p-18)/10);
			}else if(28<bfa_p&&bfa_p<=30){//轻度肥胖
				halfroundAngle = 126f + (float) (30.5*(bfa_p-28)/2);
			}else if(bfa_p>30){//肥胖
				halfroundAngle = 156.5f + (float) (23.5*(bfa_p-30)/10);
			}
		}
		
		return halfroundAngle;
	}
	
	/**
	 * 根据bfa%判断体重水平，L图型
	 * @param area
	 * @param bmi
	 * @return
	 */
	public static WeightCategory getWeightLevelByBFP(Area area,Gender gender,double bmi, double weight){
		WeightCategory level = WeightCategory.Normal;
		float halfroundAngle = 0;
		
		if(gender == Gender.Male){
			if(bmi<10){//偏瘦
				level = WeightCategory.Underweight;
				halfroundAngle = (float) (23.4*bmi/10);
			}else if(10<=bmi&&bmi<=20){//标准
				level = WeightCategory.Normal;
				halfroundAngle = 23.4f + (float) (102.6*(bmi-10)/10);
			}else if(20<bmi&&bmi<=25){//轻度肥胖
				level = WeightCategory.Overweight;
				halfroundAngle = 126f + (float) (30.5*(bmi-20)/5);
			}else if(bmi>25){//肥胖
				level = WeightCategory.Obesity;
				halfroundAngle = 156.5f + (float) (23.5*(bmi-25)/10);
			}
		}else{
			if(bmi<18){//偏瘦
				level = WeightCategory.Underweight;
				halfroundAngle = (float) (23.4*bmi/18);
			}else if(18<=bmi&&bmi<=28){//标准
				level = WeightCategory.Normal;
				halfroundAngle = 23.4f + (float) (102.6*(bmi-18)/10);
			}else if(28<bmi&&bmi<=30){//轻度肥胖
				level = WeightCategory.Overweight;
				halfroundAngle = 126f + (float) (30.5*(bmi-28)/2);
			}else if(bmi>30){//肥胖
				level = WeightCategory.Obesity;
				halfroundAngle = 156.5f + (float) (23.5*(bmi-30)/10);
			}
		}
		
		level.setHalfroundAngle(halfroundAngle);
		return level;
	}
	
	
	/**
	 * 根据阻抗计算体脂率
	 * 阻抗为0时体脂率为0
	 * @param area
	 * @param gender
	 * @param weight 体重
	 * @param height 单位为m
	 * @param waistline 腰围
	 * @param age 年龄
	 * @param bmi BMI
	 * @param imp 阻抗
	 * @return 体脂率
	 */
	public static double getBFP(Area area,Gender gender,double weight,double height,double waistline,double age,double bmi,double imp){
		double bfp = 0;
		
		if(imp == 0){
			bfp = 0;
		}else{
			
			if(area == Area.China){
				if (gender == Gender.Male) {
					// 当性别为男时 使用下列公式进行体脂率计算
					bfp = -21.957 + 0.375 * (waistline) + 0.422
							* (weight) / (height * height) -0.004937
							* (age) + getS(imp,getK(gender,bmi,imp));
				} else {
					// 当性别为女时 使用下列公式进行体脂率计算
					bfp = -3.082 + 0.119 * (waistline) + 0.933
							* (weight) / (height * height) -  0.009328
							* (age) + getS(imp,getK(gender,bmi,imp));
				}
			}else{
				if(gender == Gender.Male){
					
					bfp = (0.00044*getKimp(imp)+1.479)*bmi+0.1*age-21.764;
					
				}else{
					
					bfp = (0.0003908*getKimp(imp)+1.506)*bmi+0.1*age-12.834;
					
				}
			}
			
		}
		
		return bfp;
	}
	
	/**
	 * Below 860, for example, impedance 500 with k 2 gives 1 × 2 − 2 = 0. From 860 up, k is
	 * ignored, which matters because getSimpleK yields 0 there.
	 */
	public static double getS(double imp,double k){
		double s = 0;
		if (imp < 860) {
			s = (imp / 500) * k - 2;
		} else {
			s = 1.96; // 当阻抗不小于860时，s=1.96
		}
		return s;
	}
	
	/**
	 * The BMI bands are under 18, under 25, and the rest. For a male with BMI 22 and impedance
	 * 500, the thresholds 430, 580 and 860 give k = 2.
	 */
	public static double getK(Gender gender, double bmi,double imp){
		double k = 0;
		if(gender == Gender.Male){
			
			if(bmi<18){
				
				k = getSimpleK(imp, 550, 600, 860);
				
			}else if(bmi < 25){
				
				k = getSimpleK(imp, 430, 580, 860);
				
			}else{
				
				k = getSimpleK(imp, 400, 500, 860);
				
			}
			
		}else{
			
			if(bmi<18){
				
				k = getSimpleK(imp, 500, 700, 860);
				
			}else if(bmi < 25){
				
				k = getSimpleK(imp, 480, 650, 860);
				
			}else{
				
				k = getSimpleK(imp, 450, 550, 860);
				
			}
			
		}
		
		return k;
	}
	
	/**
	 * Expects x < y < z; impedance of z or more falls through to 0.
	 */
	private static double getSimpleK(double imp,double x,double y,double z){
		double k = 0;
		if(imp < x){
			k = 1.5;
		}else if(imp < y){
			k = 2;
		}else if(imp < z){
			k = 2.3;
		}
		
		return k;
	}
	
	/**
	 * The two branches meet at 410, where 0.3 × 10 = 3, so the result never drops below 3.
	 */
	private static double getKimp(double imp){
		double kimp = 0;
		
		if(imp >= 410){
			
			kimp = 0.3*(imp-400);
			
		}else{
			
			kimp = 3;
			
		}
		
		return kimp;
	}
}
