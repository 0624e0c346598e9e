/*
 * Scores a family member's health out of 100 from their latest weight and blood-pressure records
 * and their profile: birthday, sex, height and waist. getInstance keeps one shared calculator and
 * reloads the family id, timezone and default member from preferences on each call.
 * calcuHealthPoint loads the member, lets initData copy the records into instance fields, then
 * adds a weight score (at most 20), a fixed 30, a blood score (at most 35) and a sport score of
 * 15. Every scoring method reads these shared fields, so initData must run before them. timezone
 * picks the body-fat formula and the blood-pressure thresholds.
 */
package com.velrotro.lifesense.utils;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;

import com.velrotro.lifesense.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

public class LCalculator {
	Context context;
	private static LCalculator calculator = null;
	
	String familyId = "";
	SharePreUtil shareUtil = null;
	
	LMemberInfo member;
	LBloodPressureInfo bloodPressureInfo;
	LWeightInfo weightInfo;
	
	/**
	 * Picks 35 over 30, or 32 over 27, for the ideal, normal and normal-high blood levels; only
	 * getBloodPoint reads it.
	 */
	boolean heartBeat;
	double systolicPressure;
	double diastolicPressure;
	int age ;
	int gender;
	double height;
	double waistline;
	double weight ;
	float bmi;
	float imp;
	String memberId;
	
	/**
	 * Returned directly as weight points, so an in-range body fat scores best (20), and under-fat
	 * beats over-fat.
	 */
	private final int WEIGHT_FAT = 5;
	private final int WEIGHT_OVER = 12;
	private final int WEIGHT_NORMAL = 20;
	private final int WEIGHT_LESS = 10;
	
	/**
	 * State codes from 0 to 6 that getSysState and getDiaState return; getBloodPoint then turns
	 * them into points.
	 */
	private final int BLOOD_LOW = 0;
	private final int BLOOD_IDEAL = 1;
	private final int BLOOD_NORMAL  = 2;
	private final int BLOOD_NORMAL_HIGH = 3;
	private final int BLOOD_HIGH_I = 4;
	private final int BLOOD_HIGH_II = 5;
	private final int BLOOD_HIGH_III = 6;
	/**
	 * Codes 0 to 3 pick formulas and thresholds; any other value gives body fat 0 and blood state
	 * 0 (low).
	 */
	int timezone = 0;
	
	 LMemberInfoDao memberInfoDao = LMemberInfoDao.getInstance();
	 LBloodPressureInfoDao bloodDao = LBloodPressureInfoDao.getInstance();
	 LWeightInfoDao weightDao = LWeightInfoDao.getInstance();
	
	private LCalculator() {
		
	}
	
	/**
	 * Each call replaces the context, preferences, family id, timezone and member on the one
	 * shared instance, so the latest caller's values apply to all users of it.
	 */
	public static LCalculator getInstance(Context context) {
		if (calculator == null) {
			calculator = new LCalculator();
		}
		calculator.context = context;
		calculator.shareUtil = new SharePreUtil(context);
		calculator.familyId = calculator.shareUtil.getFamilyId();
		calculator.timezone = calculator.shareUtil.getCurrentTimezone();
		calculator.member = calculator.memberInfoDao.findLMemInfoById(new SharePreUtil(context).getMemberId(calculator.familyId));
		return calculator;
	}
	
	/**
	 * When all parts are at their best or default, the result is 20 + 30 + 35 + 15 = 100; a member
	 * with no records also gets 100.
	 */
	public int calcuHealthPoint(String memberId) {
		this.memberId = memberId;
		member = memberInfoDao.findLMemInfoById(memberId);
		initData();
		int weiPoint = getWeightPoint();
		int bloodPoint = getBloodPoint();
		int sportPoint = getSportPoint();
		int result = weiPoint + 30 + bloodPoint  + sportPoint;
		Log.w("",  "--wei:" + weiPoint +"--blood:" + bloodPoint + "--sportPoint:" + sportPoint);
		return result;
	}
	
	/**
	 * memberId and member must already be set, as calcuHealthPoint does; a null member or birthday
	 * throws here.
	 */
	public void initData() {
		weightInfo = weightDao.findLWeightInfoBymemberId(memberId);
		bloodPressureInfo = bloodDao.findByMemberId(memberId);
		// With no weight or pressure record the fields are set to 0, and 0 sends the weight and
		// blood scores to their defaults.
		if (weightInfo != null) {
			weight = weightInfo.getWeight();
		} else {
			weight = 0;
		}
		if (bloodPressureInfo != null) {
			systolicPressure = bloodPressureInfo.getSystolicPressure();
			diastolicPressure = bloodPressureInfo.getDiastolicPressure();
		} else {
			systolicPressure = 0;
			diastolicPressure = 0;
		}
		age = getAge(member.getBirthday());
		gender = member.getSex();
		height = member.getHeight();
		waistline = member.getWaist();
		// bmi must be set before any body-fat or K-value call, since getK and the timezone 0/2/3
		// formula read this field.
		bmi = getBmi();
		imp = getIMP();
		Log.w("", "---weight:" + weight +"--height:" + height + "--waistline:" + waistline + "--sys:" + systolicPressure + "--dia:" + diastolicPressure + "--bmi:" + bmi + "--imp:" + imp);
	}
	
	/**
	 * bfp is a fraction, such as 0.25 for 25%. The member comes from the preference member id, not
	 * the memberId field, and shareUtil exists only after getInstance. Example: sex 0, age 30, bfp
	 * 0.25 is in 0.21–0.33 and gives 20. Ages outside 20–79 or a sex other than 0 or 1 keep
	 * WEIGHT_NORMAL.
	 */
	public int getLevelByBfp(double bfp) {
		int result = WEIGHT_NORMAL;
		LMemberInfo member = memberInfoDao.findLMemInfoById(shareUtil.getMemberId(calculator.familyId));
		int gender = member.getSex();
		int age = getAge(member.getBirthday());
		
		switch (gender) {
		case 0:
			if (20 <= age && age < 40) {
				if (bfp < 0.21) {
					result = WEIGHT_LESS;
				} else if (0.21 <= bfp && bfp <= 0.33) {
					result = WEIGHT_NORMAL;
				} else if (0.33 < bfp && bfp <= 0.39) {
					result = WEIGHT_OVER;
				} else {
					result = WEIGHT_FAT;
				}
			} else if (40 <= age && age < 60) {
				if (bfp < 0.23) {
					result = WEIGHT_LESS;
				} else if (0.23 <= bfp && bfp <= 0.34) {
					result = WEIGHT_NORMAL;
				} else if (0.34 < bfp && bfp <= 0.40) {
					result = WEIGHT_OVER;
				} else {
					result = WEIGHT_FAT;
				}
			} else if (60 <= age && age < 80) {
				if (bfp < 0.24) {
					result = WEIGHT_LESS;
				} else if (0.24 <= bfp && bfp <= 0.36) {
					result = WEIGHT_NORMAL;
				} else if (0.36 < bfp && bfp <= 0.42) {
					result = WEIGHT_OVER;
				} else {
					result = WEIGHT_FAT;
				}
			}
			break;
			
		case 1 :
			if (20 <= age && age < 40) {
				if (bfp < 0.08) {
					result = WEIGHT_LESS;
				} else if (0.08 <= bfp && bfp <= 0.20) {
					result = WEIGHT_NORMAL;
				} else if (0.20 < bfp && bfp <= 0.25) {
					result = WEIGHT_OVER;
				} else {
					result = WEIGHT_FAT;
				}
			} else if (40 <= age && age < 60) {
				if (bfp < 0.11) {
					result = WEIGHT_LESS;
				} else if (0.11 <= bfp && bfp <= 0.22) {
					result = WEIGHT_NORMAL;
				} else if (0.22 < bfp && bfp <= 0.28) {
					result = WEIGHT_OVER;
				} else {
					result = WEIGHT_FAT;
				}
			} else if (60 <= age && age < 80) {
				if (bfp < 0.13) {
					result = WEIGHT_LESS;
				} else if (0.13 <= bfp && bfp <= 0.25) {
					result = WEIGHT_NORMAL;
				} else if (0.25 < bfp && bfp <= 0.3) {
					result = WEIGHT_OVER;
				} else {
					result = WEIGHT_FAT;
				}
			}
			break;
		}
		return result;
	}
	
	private int getWeightPoint() {
		int result = WEIGHT_NORMAL;
		if (weight != 0) {
			// getBfp returns a percentage, and dividing by 100 puts it on the same fraction scale
			// as these thresholds.
			float bfp = getBfp() / 100;
			switch (gender) {
			case 0:
				// Same table as getLevelByBfp, but using the age and sex that initData stored.
				if (20 <= age && age < 40) {
					if (bfp < 0.21) {
						result = WEIGHT_LESS;
					} else if (0.21 <= bfp && bfp <= 0.33) {
						result = WEIGHT_NORMAL;
					} else if (0.33 < bfp && bfp <= 0.39) {
						result = WEIGHT_OVER;
					} else {
						result = WEIGHT_FAT;
					}
				} else if (40 <= age && age < 60) {
					if (bfp < 0.23) {
						result = WEIGHT_LESS;
					} else if (0.23 <= bfp && bfp <= 0.34) {
						result = WEIGHT_NORMAL;
					} else if (0.34 < bfp && bfp <= 0.40) {
						result = WEIGHT_OVER;
					} else {
						result = WEIGHT_FAT;
					}
				} else if (60 <= age && age < 80) {
					if (bfp < 0.24) {
						result = WEIGHT_LESS;
					} else if (0.24 <= bfp && bfp <= 0.36) {
						result = WEIGHT_NORMAL;
					} else if (0.36 < bfp && bfp <= 0.42) {
						result = WEIGHT_OVER;
					} else {
						result = WEIGHT_FAT;
					}
				}
				break;
				
			case 1 :
				if (20 <= age && age < 40) {
					if (bfp < 0.08) {
						result = WEIGHT_LESS;
					} else if (0.08 <= bfp && bfp <= 0.20) {
						result = WEIGHT_NORMAL;
					} else if (0.20 < bfp && bfp <= 0.25) {
						result = WEIGHT_OVER;
					} else {
						result = WEIGHT_FAT;
					}
				} else if (40 <= age && age < 60) {
					if (bfp < 0.11) {
						result = WEIGHT_LESS;
					} else if (0.11 <= bfp && bfp <= 0.22) {
						result = WEIGHT_NORMAL;
					} else if (0.22 < bfp && bfp <= 0.28) {
						result = WEIGHT_OVER;
					} else {
						result = WEIGHT_FAT;
					}
				} else if (60 <= age && age < 80) {
					if (bfp < 0.13) {
						result = WEIGHT_LESS;
					} else if (0.13 <= bfp && bfp <= 0.25) {
						result = WEIGHT_NORMAL;
					} else if (0.25 < bfp && bfp <= 0.3) {
						result = WEIGHT_OVER;
					} else {
						result = WEIGHT_FAT;
					}
				}
				break;
			}
		}
		return result;
	}


	/**
	 * A missing record leaves either pressure at 0 and keeps the default 35.
	 */
	private int getBloodPoint() {
		int result = 35;
		if (systolicPressure != 0 && diastolicPressure != 0) {
			int sysState = getSysState();
			
			int diaState = getDiaState();
			
			// the worse of the two states decides the blood pressure level
			if (sysState == 1 && diaState == 1) {
				result = BLOOD_IDEAL;
			} else if (sysState == 6 || diaState == 6) {
				result = BLOOD_HIGH_III;
			} else if (sysState == 5 || diaState == 5) {
				result = BLOOD_HIGH_II;
			} else if (sysState == 4 || diaState == 4) {
				result = BLOOD_HIGH_I;
			} else if (sysState == 3 || diaState == 3) {
				result = BLOOD_NORMAL_HIGH;
			} else if (sysState == 0 || diaState == 0) {
				result = BLOOD_LOW;
			} else if (sysState == 2 || diaState == 2) {
				result = BLOOD_NORMAL;
			}
			
			switch (result) {
			case BLOOD_LOW:
				// Only a reading that is low on both counts, but only just, gets 32. Systolic 85
				// with diastolic 55 gets 32, and systolic 70 with diastolic 45 gets 15.
				if (80 <= systolicPressure && systolicPressure < 90 && 50 <= diastolicPressure && diastolicPressure < 60) {
					result = 32;
				} else {
					result = 15;
				}
				break;
				
			case BLOOD_IDEAL:
			case BLOOD_NORMAL:
				// Example: at timezone 1, systolic 115 and diastolic 70 are both ideal and score
				// 30 when heartBeat is false.
				if (heartBeat) {
					result = 35;
				} else {
					result = 30;
				}
				break;
				
			case BLOOD_NORMAL_HIGH :
				if (heartBeat) {
					result =  32;
				} else {
					result = 27;
				}
				break;
				
			case BLOOD_HIGH_I :
				result = 20;
				break;
				
			case BLOOD_HIGH_II :
				result = 15;
				break;
				
			case BLOOD_HIGH_III :
				result = 10;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Gives 30 for every timezone; the switch changes nothing.
	 */
	private int getBloodSugarPoint() {
		int result = 30;
		switch (timezone) {
		case 0:
		}
		
		return result;
	}
	
	//获取运动点
	private int getSportPoint() {
		// Gives 15 for every timezone; the switch changes nothing.
		int result = 15;
		switch (timezone) {
		case 0:
			
		}
		return result;
	}
	
	//根据生日得到年龄
	private int getAge(String birth) {
		
		Log.w("", "---------" + birth);
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int year = t.year;
		// Only the first four characters are read as the year, and months are ignored, so
		// "1990-12-31" gives the current year minus 1990. A shorter or non-numeric start throws.
		String yearS = birth.substring(0,4);
		int yearTmp = Integer.parseInt(yearS);
		Log.w("", "------year" + year);
		return year - yearTmp;
 	}
	
	//获取imp值
	private float getIMP() {
		
		return 200;
	}
	
	/**
	 * With imp 200, sex 0 and bmi 22, K is 1.5, so s = 200 / 750 - 2 ≈ -1.73. Any imp of 860 or
	 * more gives a flat 860.
	 */
	private float getS() {
		float s ;
		if (imp >= 860) {
			s = 860; 
		} else {
			s = imp/(500 * getK(imp, gender)) - 2 ;
		}
		
		return s;
	}
	//身体质量指数 = 体重/身高的平方
	private float getBmi() {
		// Double arithmetic, so height 0 gives Infinity or NaN instead of an exception; a missing
		// weight record gives bmi 0.
		float bmi = (float) (weight/(height * height));
		return bmi;
	}
	
	//获取K值
	private float getK(float imp, int gender) {
		float k = 1;
		switch (gender) {
		case 0:
			if (bmi < 18) {
				if (imp < 500) {
					k =  1.5f;
				} else if (500 <= imp && imp < 700) {
					k =  2.0f;
				} else if (700 <= imp && imp < 860) {
					k =  2.3f;
				}
			} else if (18 <= bmi && bmi <= 25) {
				if (imp < 480) {
					k =  1.5f;
				} else if (480 <= imp && imp < 650) {
					k =  2.0f;
				} else if (650 <= imp && imp < 860) {
					k =  2.3f;
				}
			} else {
				if (imp < 450) {
					k =  1.5f;
				} else if (450 <= imp && imp < 550) {
					k =  2.0f;
				} else if (550 <= imp && imp < 860) {
					k =  2.3f;
				}
			}
			break;
			
		case 1:
			if (bmi < 18) {
				if (imp < 550) {
					k =  1.5f;
				} else if (500 <= imp && imp < 600) {
					k =  2.0f;
				} else if (600 <= imp && imp < 860) {
					k =  2.3f;
				}
			} else if (18 <= bmi && bmi <= 25) {
				if (imp < 430) {
					k =  1.5f;
				} else if (430 <= imp && imp < 580) {
					k =  2.0f;
				} else if (580 <= imp && imp < 860) {
					k =  2.3f;
				}
			} else {
				if (imp < 400) {
					k =  1.5f;
				} else if (400 <= imp && imp < 500) {
					k =  2.0f;
				} else if (500 <= imp && imp < 860) {
					k =  2.3f;
				}
			}
			break;
		}
		return k;
	}
	
	//获取kimp
	private float getKimp(float imp) {
		float kimp ;
		// Example: imp 500 gives 0.3 × 100 = 30. Below 410 it is a flat 3, so the imp of 200 from
		// getIMP always gives 3.
		if (imp >= 410) {
			kimp = (float)(0.3 * (imp - 400));
		} else {
			kimp = 3;
		}
		return kimp;
	}
	
	//获取脂肪率
	private float getBfp() {
		// Reads the bmi, imp, age, waistline, weight and height fields that initData set.
		float bfp = 0;
		switch (timezone) {
		case 0:
		case 2:
		case 3:
			switch (gender) {
			case 0:
				// Example: sex 0, bmi 22, age 30, kimp 3 gives (0.0011724 + 1.506) × 22 + 3 -
				// 12.834 ≈ 23.3, which getWeightPoint turns into 0.233, a normal score of 20.
				bfp = (float)((0.0003908 * getKimp(imp) + 1.506) * bmi + ((double)age)*0.1 - 12.834);
				break;
				
			case 1:
				bfp = (float)((0.00044 * getKimp(imp) + 1.479) * bmi + ((double)age)*0.1 - 21.764);
				break;
			}
		break;
		
		case 1:
			switch (gender) {
			case 0:
				// Timezone 1 uses waist, weight over height squared, age and the getS term instead
				// of kimp.
				bfp = (float)(-3.082 + 0.119 * waistline + 0.933 * weight/(height * height) - 0.009328 * age + getS());
				break;
				
			case 1:
				bfp = (float)(-21.954 + 0.375 * waistline + 0.422 * weight/(height * height) - 0.004937 * age + getS());
				break;
			}
			
			break;
		}
		
		return bfp;
	}
	
	/**
	 * Every branch reads the weight argument; timezones 0, 2 and 3 take bmi from it and the
	 * member's height. imp and age are as the last initData left them.
	 */
	public double getBfp(double weight) {
		float bfp = 0;
		switch (timezone) {
		case 0:
		case 2:
		case 3:
			switch (gender) {
			case 0:
				bfp = (float)((0.0003908 * getKimp(imp) + 1.506) * getBmi(weight) + ((double)age)*0.1 - 12.834);
				break;
				
			case 1:
				bfp = (float)((0.00044 * getKimp(imp) + 1.479) * getBmi(weight) + ((double)age)*0.1 - 21.764);
				break;
			}
		break;
		
		case 1:
			switch (gender) {
			case 0:
				bfp = (float)(-3.082 + 0.119 * waistline + 0.933 * weight/(height * height) - 0.009328 * age + getS());
				break;
				
			case 1:
				bfp = (float)(-21.954 + 0.375 * waistline + 0.422 * weight/(height * height) - 0.004937 * age + getS());
				break;
			}
			
			break;
		}
		
		return bfp;
	}

	public double getBmi(double weight) {
		// Reads height from the member again rather than from the height field, but weight comes
		// only from the argument.
		double height = member.getHeight();
		double bmi = weight/(height * height);
		// RLog is not imported, so it must sit in this same package.
		RLog.w("bmi-height", "weight:" + weight +",height:"+ height + "nbmi:" + bmi);
		return bmi;
	}
	private int getDiaState() {
		// Starts at 0, so a timezone outside 0–3 reports low.
		int state = 0;
		switch (timezone) {
		case 0:
			// Timezone 0 never gives ideal: 60–79 is normal and 80–89 is normal-high. Timezones
			// 1–3 split this into ideal (60–79), normal (80–84) and normal-high (85–89).
			if (diastolicPressure < 60) {
				state = BLOOD_LOW;
			} else if (60 <= diastolicPressure && diastolicPressure < 80) {
				state = BLOOD_NORMAL;
			} else if (80 <= diastolicPressure && diastolicPressure < 90) {
				state = BLOOD_NORMAL_HIGH;
			} else if (90 <= diastolicPressure && diastolicPressure < 100) {
				state = BLOOD_HIGH_I;
			} else if (100 <= diastolicPressure && diastolicPressure < 110) {
				state = BLOOD_HIGH_II;
			} else if (110 <= diastolicPressure){
				state = BLOOD_HIGH_III;
			}
			break;
			
		case 3:
		case 1:
		case 2:
			if (diastolicPressure < 60) {
				state = BLOOD_LOW;
			} else if (60 <= diastolicPressure && diastolicPressure < 80) {
				state = BLOOD_IDEAL;
			} else if (80 <= diastolicPressure && diastolicPressure < 85) {
				state = BLOOD_NORMAL;
			} else if (85 <= diastolicPressure && diastolicPressure < 90) {
				state = BLOOD_NORMAL_HIGH;
			} else if (90 <= diastolicPressure && diastolicPressure < 100) {
				state = BLOOD_HIGH_I;
			} else if (100 <= diastolicPressure && diastolicPressure < 110) {
				state = BLOOD_HIGH_II;
			} else if (110 <= diastolicPressure){
				state = BLOOD_HIGH_III;
			}
			break;
		}
		
		return state;
	}
	
	private int getSysState() {
		int state = 0;
		switch(timezone) {
		// Example: systolic 125 is normal-high at timezone 0 (120–139) but normal at timezones 1–3
		// (120–129). Only timezones 1–3 can give ideal (90–119).
		case 0:
			if (systolicPressure < 90) {
				state = BLOOD_LOW;
			} else if (90 <= systolicPressure && systolicPressure < 120) {
				state = BLOOD_NORMAL;
			} else if (120 <= systolicPressure && systolicPressure < 140) {
				state = BLOOD_NORMAL_HIGH;
			} else if (140 <= systolicPressure && systolicPressure < 160) {
				state = BLOOD_HIGH_I;
			} else if (160 <= systolicPressure && systolicPressure < 180) {
				state = BLOOD_HIGH_II;
			} else if (180 <= systolicPressure) {
				state = BLOOD_HIGH_III;
			}
			break;
			
		case 1:
		case 2:
		case 3:
			if (systolicPressure < 90) {
				state = BLOOD_LOW;
			} else if (90 <= systolicPressure && systolicPressure < 120) {
				state = BLOOD_IDEAL;
			} else if (120 <= systolicPressure && systolicPressure < 130) {
				state = BLOOD_NORMAL;
			} else if (130 <= systolicPressure && systolicPressure < 140) {
				state = BLOOD_NORMAL_HIGH;
			} else if (140 <= systolicPressure && systolicPressure < 160) {
				state = BLOOD_HIGH_I;
			} else if (160 <= systolicPressure && systolicPressure < 180) {
				state = BLOOD_HIGH_II;
			} else if (180 <= systolicPressure) {
				state = BLOOD_HIGH_III;
			}
			break;
		}
		
		return state;
	}
}
