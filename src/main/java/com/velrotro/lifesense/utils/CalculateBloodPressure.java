/*
 * Grades a systolic and diastolic pair into a BloodPressureCategory for a region and derives a
 * half-round angle for it. getBPCategory picks one of three private classifiers by Area. Each
 * classifier grades the two readings separately against fixed cut points, merges the two grades
 * into one constant and flags it with setSys. getBPCategory then reads that flag to pick which
 * reading and which bounds to use, maps the reading linearly into the segment for the category's
 * level, and stores the angle on the returned constant.
 */
package com.velrotro.lifesense.utils;

import com.velrotro.lifesense.enums.Area;
import com.velrotro.lifesense.enums.BloodPressureCategory;

public class CalculateBloodPressure {
	
	/**
	 * Fractions of 180 degrees at which the segments end: 23.4, 90, 112.5, 135, 157.5 and 180.
	 * Level n runs from the previous fraction (0 for level 0) to fraction n+1.
	 */
	private static double halfroundAnglePer1 = 0.13;
	private static double halfroundAnglePer2 = 0.5;
	private static double halfroundAnglePer3 = 0.625;
	private static double halfroundAnglePer4 = 0.75;
	private static double halfroundAnglePer5 = 0.875;
	private static double halfroundAnglePer6 = 1.0;
	
	  /**
	   * Grades systolic on cut points 90/120/130/140/160/180 and diastolic on 60/80/85/90/100/110,
	   * each cut point exclusive (systolic 120 is CN_Normal, not CN_Optimal). The merge compares
	   * ordinals, so it depends on the declaration order of the constants.
	   */
	  private static BloodPressureCategory getBPCinCN(double systolic, double diastolic) {
		  	BloodPressureCategory bpCategory = BloodPressureCategory.CN_Normal;
	        BloodPressureCategory bpCategorySYS = BloodPressureCategory.CN_Normal;
	        BloodPressureCategory bpCategoryDIA = BloodPressureCategory.CN_Normal;

	        if (systolic < 90) {
	            bpCategorySYS = BloodPressureCategory.CN_Low;
	        } else if (systolic < 120) {
	            bpCategorySYS = BloodPressureCategory.CN_Optimal;
	        } else if (systolic < 130) {
	            bpCategorySYS = BloodPressureCategory.CN_Normal;
	        } else if (systolic < 140) {
	            bpCategorySYS = BloodPressureCategory.CN_NormalHigh;
	        } else if (systolic < 160) {
	            bpCategorySYS = BloodPressureCategory.CN_SlightHigh;
	        } else if (systolic < 180) {
	            bpCategorySYS = BloodPressureCategory.CN_ModerateHigh;
	        } else {
	            bpCategorySYS = BloodPressureCategory.CN_SevereHigh;
	        }

	        if (diastolic < 60) {
	            bpCategoryDIA = BloodPressureCategory.CN_Low;
	        } else if (diastolic < 80) {
	            bpCategoryDIA = BloodPressureCategory.CN_Optimal;
	        } else if (diastolic < 85) {
	            bpCategoryDIA = BloodPressureCategory.CN_Normal;
	        } else if (diastolic < 90) {
	            bpCategoryDIA = BloodPressureCategory.CN_NormalHigh;
	        } else if (diastolic < 100) {
	            bpCategoryDIA = BloodPressureCategory.CN_SlightHigh;
	        } else if (diastolic < 110) {
	            bpCategoryDIA = BloodPressureCategory.CN_ModerateHigh;
	        } else {
	            bpCategoryDIA = BloodPressureCategory.CN_SevereHigh;
	        }

	        // These calls go to shared enum constants; when both grades are the same constant,
	        // both calls reach one object with setSys(false) last, and getBPCategory reads isSys()
	        // of the returned constant to pick the reading.
	        bpCategorySYS.setSys(true);
	        bpCategoryDIA.setSys(false);

	        // A Low grade on one side, with the other at or below Normal, gives Low: the diastolic
	        // Low is taken when systolic is at or below Normal, otherwise the systolic Low is
	        // kept.
	        if (bpCategorySYS.ordinal() <= BloodPressureCategory.CN_Normal.ordinal() && bpCategoryDIA == BloodPressureCategory.CN_Low
	                || bpCategorySYS == BloodPressureCategory.CN_Low
	                        && bpCategoryDIA.ordinal() <= BloodPressureCategory.CN_Normal.ordinal()) {
	            if (bpCategorySYS.ordinal() <= BloodPressureCategory.CN_Normal.ordinal() && bpCategoryDIA == BloodPressureCategory.CN_Low) {
	                bpCategorySYS = bpCategoryDIA;
	            }
	        } else if (bpCategorySYS == BloodPressureCategory.CN_Optimal && bpCategoryDIA == BloodPressureCategory.CN_Optimal) {
	            // do nothing, combination of optimal and optimal
	        } else if (bpCategorySYS == BloodPressureCategory.CN_Normal && bpCategoryDIA == BloodPressureCategory.CN_Optimal
	                || bpCategorySYS == BloodPressureCategory.CN_Optimal && bpCategoryDIA == BloodPressureCategory.CN_Normal) {
	            // An Optimal and Normal mix yields Normal from whichever side holds it, so only
	            // the Optimal-systolic case switches to the diastolic grade.
	            if (bpCategorySYS == BloodPressureCategory.CN_Optimal && bpCategoryDIA == BloodPressureCategory.CN_Normal) {
	                bpCategorySYS = bpCategoryDIA;
	            }
	        } else if (bpCategorySYS.ordinal() <= BloodPressureCategory.CN_Normal.ordinal()
	                && bpCategoryDIA.ordinal() <= BloodPressureCategory.CN_Normal.ordinal()) {
	            // Any other pair with both grades at or below Normal becomes CN_Normal.
	            bpCategorySYS = BloodPressureCategory.CN_Normal;
	        } else if (bpCategorySYS.ordinal() <= bpCategoryDIA.ordinal()) {
	            // Otherwise the higher grade by ordinal wins and a tie goes to the diastolic
	            // grade; systolic 150 and diastolic 95 both grade CN_SlightHigh, and the diastolic
	            // one is returned.
	            bpCategorySYS = bpCategoryDIA;
	        }

	        return bpCategorySYS;
	   }
	  
	  /**
	   * Same scheme with the USA grades: systolic cut points 90/120/140/160/180 and diastolic
	   * 60/80/90/100/110, one Normal grade where CN has Optimal and Normal, and the same Low, tie
	   * and higher-grade rules.
	   */
	  private static BloodPressureCategory getBPCinUSA(double systolic, double diastolic) {
		  	BloodPressureCategory bpCategory = BloodPressureCategory.USA_Normal;
	        BloodPressureCategory bpCategorySYS = BloodPressureCategory.USA_Normal;
	        BloodPressureCategory bpCategoryDIA = BloodPressureCategory.USA_Normal;

	        if (systolic < 90) {
	            bpCategorySYS = BloodPressureCategory.USA_Low;
	        } else if (systolic < 120) {
	            bpCategorySYS = BloodPressureCategory.USA_Normal;
	        } else if (systolic < 140) {
	            bpCategorySYS = BloodPressureCategory.USA_PreHigh;
	        } else if (systolic < 160) {
	            bpCategorySYS = BloodPressureCategory.USA_HighStage1;
	        } else if (systolic < 180) {
	            bpCategorySYS = BloodPressureCategory.USA_HighStage2;
	        } else {
	            bpCategorySYS = BloodPressureCategory.USA_HighCrisis;
	        }

	        if (diastolic < 60) {
	            bpCategoryDIA = BloodPressureCategory.USA_Low;
	        } else if (diastolic < 80) {
	            bpCategoryDIA = BloodPressureCategory.USA_Normal;
	        } else if (diastolic < 90) {
	            bpCategoryDIA = BloodPressureCategory.USA_PreHigh;
	        } else if (diastolic < 100) {
	            bpCategoryDIA = BloodPressureCategory.USA_HighStage1;
	        } else if (diastolic < 110) {
	            bpCategoryDIA = BloodPressureCategory.USA_HighStage2;
	        } else {
	            bpCategoryDIA = BloodPressureCategory.USA_HighCrisis;
	        }

	        bpCategorySYS.setSys(true);
	        bpCategoryDIA.setSys(false);

	        if (bpCategorySYS.ordinal() <= BloodPressureCategory.USA_Normal.ordinal() && bpCategoryDIA == BloodPressureCategory.USA_Low
	                || bpCategorySYS == BloodPressureCategory.USA_Low
	                        && bpCategoryDIA.ordinal() <= BloodPressureCategory.USA_Normal.ordinal()) {
	            if (bpCategorySYS.ordinal() <= BloodPressureCategory.USA_Normal.ordinal() && bpCategoryDIA == BloodPressureCategory.USA_Low) {
	                bpCategorySYS = bpCategoryDIA;
	            }
	        } else if (bpCategorySYS == BloodPressureCategory.USA_Normal && bpCategoryDIA == BloodPressureCategory.USA_Normal) {
	            // do nothing, combination of normal and normal
	        } else if (bpCategorySYS.ordinal() <= BloodPressureCategory.USA_Normal.ordinal()
	                && bpCategoryDIA.ordinal() <= BloodPressureCategory.USA_Normal.ordinal()) {
	            bpCategorySYS = BloodPressureCategory.EUR_Normal;
	        } else if (bpCategorySYS.ordinal() <= bpCategoryDIA.ordinal()) {
	            bpCategorySYS = bpCategoryDIA;
	        }

	        return bpCategorySYS;
	   }
	  
	  /**
	   * Same cut points and merge rules as getBPCinCN, applied to the EUR grades.
	   */
	  private static BloodPressureCategory getBPCinEUR(double systolic, double diastolic) {
		  	BloodPressureCategory bpCategory = BloodPressureCategory.EUR_Normal;
	        BloodPressureCategory bpCategorySYS = BloodPressureCategory.EUR_Normal;
	        BloodPressureCategory bpCategoryDIA = BloodPressureCategory.EUR_Normal;

	        if (systolic < 90) {
	            bpCategorySYS = BloodPressureCategory.EUR_Low;
	        } else if (systolic < 120) {
	            bpCategorySYS = BloodPressureCategory.EUR_Optimal;
	        } else if (systolic < 130) {
	            bpCategorySYS = BloodPressureCategory.EUR_Normal;
	        } else if (systolic < 140) {
	            bpCategorySYS = BloodPressureCategory.EUR_NormalHigh;
	        } else if (systolic < 160) {
	            bpCategorySYS = BloodPressureCategory.EUR_HighGrade1;
	        } else if (systolic < 180) {
	            bpCategorySYS = BloodPressureCategory.EUR_HighGrade2;
	        } else {
	            bpCategorySYS = BloodPressureCategory.EUR_HighGrade3;
	        }

	        if (diastolic < 60) {
	            bpCategoryDIA = BloodPressureCategory.EUR_Low;
	        } else if (diastolic < 80) {
	            bpCategoryDIA = BloodPressureCategory.EUR_Optimal;
	        } else if (diastolic < 85) {
	            bpCategoryDIA = BloodPressureCategory.EUR_Normal;
	        } else if (diastolic < 90) {
	            bpCategoryDIA = BloodPressureCategory.EUR_NormalHigh;
	        } else if (diastolic < 100) {
	            bpCategoryDIA = BloodPressureCategory.EUR_HighGrade1;
	        } else if (diastolic < 110) {
	            bpCategoryDIA = BloodPressureCategory.EUR_HighGrade2;
	        } else {
	            bpCategoryDIA = BloodPressureCategory.EUR_HighGrade3;
	        }

	        bpCategorySYS.setSys(true);
	        bpCategoryDIA.setSys(false);

	        if (bpCategorySYS.ordinal() <= BloodPressureCategory.EUR_Normal.ordinal() && bpCategoryDIA == BloodPressureCategory.EUR_Low
	                || bpCategorySYS == BloodPressureCategory.EUR_Low
	                        && bpCategoryDIA.ordinal() <= BloodPressureCategory.EUR_Normal.ordinal()) {
	            if (bpCategorySYS.ordinal() <= BloodPressureCategory.EUR_Normal.ordinal() && bpCategoryDIA == BloodPressureCategory.EUR_Low) {
	                bpCategorySYS = bpCategoryDIA;
	            }
	        } else if (bpCategorySYS == BloodPressureCategory.EUR_Optimal && bpCategoryDIA == BloodPressureCategory.EUR_Optimal) {
	            // do nothing, combination of optimal and optimal
	        } else if (bpCategorySYS == BloodPressureCategory.EUR_Normal && bpCategoryDIA == BloodPressureCategory.EUR_Optimal
	                || bpCategorySYS == BloodPressureCategory.EUR_Optimal && bpCategoryDIA == BloodPressureCategory.EUR_Normal) {
	            if (bpCategorySYS == BloodPressureCategory.EUR_Optimal && bpCategoryDIA == BloodPressureCategory.EUR_Normal) {
	                bpCategorySYS = bpCategoryDIA;
	            }
	        } else if (bpCategorySYS.ordinal() <= BloodPressureCategory.EUR_Normal.ordinal()
	                && bpCategoryDIA.ordinal() <= BloodPressureCategory.EUR_Normal.ordinal()) {
	            bpCategorySYS = BloodPressureCategory.EUR_Normal;
	        } else if (bpCategorySYS.ordinal() <= bpCategoryDIA.ordinal()) {
	            bpCategorySYS = bpCategoryDIA;
	        }

	        return bpCategorySYS;
		}
	  
	  /**
	   * Area selects the classifier and the five bounds; the returned constant's isSys() chooses
	   * whether the systolic or diastolic reading and bounds are used.
	   */
	  public static BloodPressureCategory getBPCategory(Area area, double systolic, double diastolic) {
		  // For an area no case names, this stays CN_Normal with every bound and the value at 0;
		  // level 0 then gives angle 0, while levels 1 to 5 divide 0 by 0 and give NaN.
		  BloodPressureCategory bloodPressureCategory = BloodPressureCategory.CN_Normal;
		  double bound1 = 0.0;
		  double bound2 = 0.0;
		  double bound3 = 0.0;
		  double bound4 = 0.0;
		  double bound5 = 0.0;
		  double angle = 0.0;
		  double bound6 = 0.0;
		  double bound0 = 0.0;
		  double value = 0.0;
		  
		  // A null area throws NullPointerException here.
		  switch (area) {
			case America:
				bloodPressureCategory = getBPCinUSA(systolic, diastolic);
				if(bloodPressureCategory.isSys()){
					// These bounds match getBPCinUSA's cut points, so each level's segment lines
					// up with the thresholds that chose it.
					bound1 = 90.0;
					bound2 = 120.0;
					bound3 = 140.0;
					bound4 = 160.0;
					bound5 = 180.0;
					value = systolic;
				}else {
					bound1 = 60.0;
					bound2 = 80.0;
					bound3 = 90.0;
					bound4 = 100.0;
					bound5 = 110.0;
					value = diastolic;
				}
				// Bound0 and bound6 extend the scale by one segment width at each end: USA
				// systolic gives 90 − 30 = 60 and 180 + 20 = 200, diastolic 60 − 20 = 40 and 110 +
				// 10 = 120.
				bound0 = bound1 - (bound2 - bound1);
				bound6 = bound5+(bound5-bound4);
				break;
			case Europe:
				bloodPressureCategory = getBPCinEUR(systolic, diastolic);
				if(bloodPressureCategory.isSys()){
					bound1 = 90.0;
					// Europe and China/Japan use 130 and 85 as bound2, the classifiers' Normal cut
					// points; their 120 and 80 Optimal cut points have no bound of their own.
					bound2 = 130.0;
					bound3 = 140.0;
					bound4 = 160.0;
					bound5 = 180.0;
					value = systolic;
				}else {
					bound1 = 60.0;
					bound2 = 85.0;
					bound3 = 90.0;
					bound4 = 100.0;
					bound5 = 110.0;
					value = diastolic;
				}
				// Europe systolic gives 90 − 40 = 50 and 200; diastolic gives 60 − 25 = 35 and
				// 120.
				bound0 = bound1 - (bound2 - bound1);
				bound6 = bound5+(bound5-bound4);
				break;
			case Japan:
			// Japan falls through to China and shares its classifier and bounds.
			case China:
				bloodPressureCategory = getBPCinCN(systolic, diastolic);
				if(bloodPressureCategory.isSys()){
					bound1 = 90.0;
					bound2 = 130.0;
					bound3 = 140.0;
					bound4 = 160.0;
					bound5 = 180.0;
					value = systolic;
				}else {
					bound1 = 60.0;
					bound2 = 85.0;
					bound3 = 90.0;
					bound4 = 100.0;
					bound5 = 110.0;
					value = diastolic;
				}
				bound0 = bound1 - (bound2 - bound1);
				bound6 = bound5+(bound5-bound4);
				break;

			default:
				break;
			}
		  
		  // map the value linearly into the half-round segment of its level
		  switch (bloodPressureCategory.getLevel()) {
		  case 0:
			  // This end is clamped: values at or below bound0 give 0.
			  if(value <=bound0){
				  angle = 0;
			  }else {
				// USA diastolic 50, with bound0 40 and bound1 60, gives 23.4 × 10 / 20 = 11.7.
				angle = 0+(180*halfroundAnglePer1-0)* ((value - bound0) / (bound1-bound0));
			}
			  break;
		  case 1:
			 // Cases 1 to 4 are not clamped, so a value outside its segment's bounds runs past
			 // that segment's angle range. USA systolic 105, between 90 and 120, gives 23.4 + 66.6
			 // × 15 / 30 = 56.7.
			 angle = 180*halfroundAnglePer1+(180*halfroundAnglePer2-180*halfroundAnglePer1)* ((value - bound1) / (bound2-bound1));
			  break;
		  case 2:
			 // A value of 130 between 120 and 140 gives 90 + 22.5 × 10 / 20 = 101.25.
			 angle = 180*halfroundAnglePer2+(180*halfroundAnglePer3-180*halfroundAnglePer2)* ((value - bound2) / (bound3-bound2));
			  break;
		  case 3:
			 // A value of 150 between 140 and 160 gives 112.5 + 22.5 × 0.5 = 123.75.
			 angle = 180*halfroundAnglePer3+(180*halfroundAnglePer4-180*halfroundAnglePer3)* ((value - bound3) / (bound4-bound3));
			  break;
		  case 4:
			 // A value of 170 between 160 and 180 gives 135 + 22.5 × 0.5 = 146.25.
			 angle = 180*halfroundAnglePer4+(180*halfroundAnglePer5-180*halfroundAnglePer4)* ((value - bound4) / (bound5-bound4));
			  break;
		  case 5:
			 // The upper end is clamped, so a value past bound6 stays at 180; USA systolic 220
			 // would give 157.5 + 22.5 × 40 / 20 = 202.5 and is held at 180.
			 angle = Math.min(180, 180*halfroundAnglePer5+(180*halfroundAnglePer6-180*halfroundAnglePer5)* ((value - bound5) / (bound6-bound5)));
			  break;

		  // A level outside 0 to 5 leaves the angle at 0.
		  default:
			  break;
		  }
		  // The angle is passed to the shared enum constant, not to a per-call object, and that
		  // same constant is returned.
		  bloodPressureCategory.setHalfroundAngle(angle);
		  return bloodPressureCategory;
	  }
	
}
