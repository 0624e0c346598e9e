/*
 * Computes a member's health score: calcuHealthPoint loads the member, initData copies the weight
 * and blood pressure records for that id into fields, and separate scorers turn those fields into
 * weight, blood pressure and sport points. The scorers read shared instance fields rather than
 * parameters, so their results hold only after initData has run for the current member. Subclasses
 * change the score by overriding the state classifiers or the body fat formula.
 */
package com.velrotro.lifesense.calculator;

import android.util.Log;

import com.velrotro.lifesense.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;

public class BaseCalculator {
	/**
	 * The weight constants are point values that getWeightPoint returns directly, not category
	 * codes; normal and no-data both give 20.
	 */
	public final int WEIGHT_FAT=5;
	public final int WEIGHT_OVER=12;
	public final int WEIGHT_NORMAL=20;
	public final int WEIGHT_LESS=10;
	public final int WEIGHT_NO_DATA=20;
	/**
	 * The blood constants are category codes from low up to stage III, which getBloodPoint
	 * compares and switches on.
	 */
	public final int BLOOD_LOW=0;
	public final int BLOOD_IDEAL=1;
	public final int BLOOD_NORMAL=2;
	public final int BLOOD_NORMAL_HIGH=3;
	public final int BLOOD_HIGH_I=4;
	public final int BLOOD_HIGH_II=5;
	public final int BLOOD_HIGH_III=6;
	
	
	double systolicPressure;
	double diastolicPressure;
	int age;
	boolean heartBeat;
	double weight;
	double height;
	double waistline;
	int gender;
	
	float bmi; // 体重指数
	float imp;//阻抗
	String memberId;
	LMemberInfo member;
	LBloodPressureInfo bloodPressureInfo;
	LWeightInfo weightInfo;
	LMemberInfoDao memberInfoDao;
	LBloodPressureInfoDao bloodDao;
	LWeightInfoDao weightDao;

	public BaseCalculator() {
		memberInfoDao=LMemberInfoDao.getInstance();
		bloodDao=LBloodPressureInfoDao.getInstance();
		weightDao=LWeightInfoDao.getInstance();
	}

	/**
	 * 计算healthPoint
	 * @param memberId
	 * @return int 
	 */
	public int calcuHealthPoint(String memberId){
		this.memberId=memberId;
		
		member=memberInfoDao.findLMemInfoById(memberId);
		//1 初始化数据
		initData();
		//2 计算体成分的得分
		int weiPoint=getWeightPoint();
		//3 计算血压的得分
		int bloodPoint=getBloodPoint();
		//4 计算运动的得分
		int sportPoint=getSportPoint();
		
		// The fixed 30 is added to the scored parts; with weight 5–20, blood 10–35 and sport 15,
		// the total spans 60 to 100, e.g. 20+30+35+15=100.
		int hpPoint=weiPoint+30+bloodPoint+sportPoint;
		
		Log.w("", "--wei:"+weiPoint+"--blood:"+bloodPoint+"--sportPoint:"+sportPoint);
		return hpPoint;
	}
	
	// 运动项默认15分
	public int getSportPoint() {
		return 15;
	}

	// 血压的得分范围：0 - 35
	public int getBloodPoint() {
		int healthPoint=35;
		int sysS,diaS;
		// 暂无血压数据 默认35分
		if(systolicPressure ==0.0 || diastolicPressure==0.0) {
			return healthPoint;
		}
		
		// The combined state takes the more serious reading. It is ideal only when both readings
		// are ideal; otherwise the first match from stage III downward wins, and low ranks below
		// normal-high. E.g. systolic 125 (normal) with diastolic 58 (low) becomes low.
		int bloodState=BLOOD_NORMAL;
		sysS=getSysState();
		diaS=getDiaState();
		
		if(sysS == BLOOD_IDEAL && diaS == BLOOD_IDEAL) { // 理想血压
			bloodState=BLOOD_IDEAL;
		} else if(sysS == BLOOD_HIGH_III || diaS == BLOOD_HIGH_III) { //III级高血压
			bloodState=BLOOD_HIGH_III;
		} else if(sysS == BLOOD_HIGH_II || diaS == BLOOD_HIGH_II) { //	II级高血压
			bloodState=BLOOD_HIGH_II;
		} else if(sysS == BLOOD_HIGH_I || diaS == BLOOD_HIGH_I) { //	I级高血压
			bloodState=BLOOD_HIGH_I;
		} else if(sysS == BLOOD_NORMAL_HIGH || diaS == BLOOD_NORMAL_HIGH) { // 正常高值
			bloodState = BLOOD_NORMAL_HIGH;
		} else if(sysS == BLOOD_LOW || diaS == BLOOD_LOW) { // 低血压
			bloodState=BLOOD_LOW;
		} else if(sysS == BLOOD_NORMAL || diaS == BLOOD_NORMAL){
			bloodState = BLOOD_NORMAL;
		}
		
		switch (bloodState) {
		case  BLOOD_HIGH_III: 
			healthPoint=10; 
			break;
		case  BLOOD_HIGH_II: 
			healthPoint=15; 
			break;
		case  BLOOD_HIGH_I: 
			healthPoint=20; 
			break;
		// A low reading scores 32 only when both values sit just under their normal bands; e.g.
		// 85/55 gives 32, while 85/45 or 125/58 gives 15.
		case  BLOOD_LOW: 
			// 收缩压80-89且舒张压50-59
			if((80.0<=systolicPressure && systolicPressure<90.0) 
					&& (50.0<=diastolicPressure && diastolicPressure<60.0)) {
				healthPoint=32;
			} else {
				healthPoint=15;
			}
			break;
		case  BLOOD_NORMAL: 
		case  BLOOD_IDEAL: 
			if(heartBeat) 
				healthPoint=35; 
			else 
				healthPoint=30;
			break;
		case  BLOOD_NORMAL_HIGH: 
			if(heartBeat) 
				healthPoint=32; 
			else 
				healthPoint=27;
			break;

		default:
			break;
		}
		
		return healthPoint;
	}

	// 体格得分范围：0 - 20
	public int getWeightPoint() {
		int healthPoint=WEIGHT_NO_DATA;
		
		if(weight!=0.0) { // 有体重数据
			// getBfp yields a percentage, so dividing by 100 gives the fraction the thresholds
			// use, e.g. 18 becomes 0.18.
			float BFP=getBfp()/100; //取得体脂率
			
			// Only genders 0 and 1 at ages 20 to 79 are graded; any other gender or age keeps the
			// no-data 20. Band edges count as normal or over, e.g. gender 1, age 30, fraction 0.20
			// scores 20.
			switch (gender) {
			case 0:
				if(20<=age && age<40) {
					if(BFP<0.21)
						healthPoint=WEIGHT_LESS;
					else if(0.21<=BFP && BFP<=0.33)
						healthPoint=WEIGHT_NORMAL;
					else if(0.33<BFP && BFP<=0.39)
						healthPoint=WEIGHT_OVER;
					else 
						healthPoint=WEIGHT_FAT;
				} else if(40<=age && age<60) {
					if(BFP<0.23)
						healthPoint=WEIGHT_LESS;
					else if(0.23<=BFP && BFP<=0.34)
						healthPoint=WEIGHT_NORMAL;
					else if(0.34<BFP && BFP<=0.4)
						healthPoint=WEIGHT_OVER;
					else 
						healthPoint=WEIGHT_FAT;
				} else if(60<=age && age<80) {
					if(BFP<0.24)
						healthPoint=WEIGHT_LESS;
					else if(0.24<=BFP && BFP<=0.36)
						healthPoint=WEIGHT_NORMAL;
					else if(0.36<BFP && BFP<=0.42)
						healthPoint=WEIGHT_OVER;
					else 
						healthPoint=WEIGHT_FAT;
				}
				break;
			
			case 1:
				if(20<=age && age<40) {
					if(BFP<0.08)
						healthPoint=WEIGHT_LESS;
					else if(0.08<=BFP && BFP<=0.2)
						healthPoint=WEIGHT_NORMAL;
					else if(0.2<BFP && BFP<=0.25)
						healthPoint=WEIGHT_OVER;
					else 
						healthPoint=WEIGHT_FAT;
				} else if(40<=age && age<60) {
					if(BFP<0.11)
						healthPoint=WEIGHT_LESS;
					else if(0.11<=BFP && BFP<=0.22)
						healthPoint=WEIGHT_NORMAL;
					else if(0.22<BFP && BFP<=0.28)
						healthPoint=WEIGHT_OVER;
					else 
						healthPoint=WEIGHT_FAT;
				} else if(60<=age && age<80) {
					if(BFP<0.13)
						healthPoint=WEIGHT_LESS;
					else if(0.13<=BFP && BFP<=0.25)
						healthPoint=WEIGHT_NORMAL;
					else if(0.25<BFP && BFP<=0.3)
						healthPoint=WEIGHT_OVER;
					else 
						healthPoint=WEIGHT_FAT;
				}
				break;

			default:
				break;
			}
		}
		return healthPoint;
	}

	// 初始化数据
	public void initData() {
		//1、体重基础数据
		weightInfo=weightDao.findLWeightInfoBymemberId(memberId);
		//2、血压基础数据
		bloodPressureInfo=bloodDao.findByMemberId(memberId);
		
		//体重
		if (weightInfo!=null) {
			weight=weightInfo.getWeight();
		}
		//血压
		if (bloodPressureInfo!=null) {
			systolicPressure=bloodPressureInfo.getSystolicPressure();
			diastolicPressure=bloodPressureInfo.getDiastolicPressure();
		}
		// 根据生日算出年龄
		age=getAge(member.getBirthday());
		// 性别
		gender=member.getSex();
		// 身高
		height=member.getHeight();
		waistline=member.getWaist();
		// bmi must be set after weight and height. getBfp later reads bmi, imp, age and gender, so
		// this order feeds getWeightPoint.
		bmi=getBmi();
		// 阻抗
		imp=getIMP();
	}

	/**
	 * With this fixed 200, getKimp returns 3.0 and getK picks its lowest impedance band.
	 */
	public float getIMP() {
		return 200;
	}

	// 体重指数
	public float getBmi() {
		// Divides weight by height squared with no unit conversion; a zero height gives an
		// infinite or NaN value, which flows into the body fat formula.
		float bmi=(float) (weight/(height*height));
		return bmi;
	}

	// TODO 出生日期反算年龄
	public int getAge(String birth) {
		
		// Returns 20 for any birth string, so every member is graded in the 20–39 band of
		// getWeightPoint.
		return 20;
	}

	// 血压的收缩压状态
	public int getSysState() {
		// Starts at BLOOD_LOW. The bands are half-open, e.g. 120 is normal while 119.9 is ideal,
		// and any value of 180 or more is stage III.
		int state=0;
		
		if(systolicPressure <90.0)
			state=BLOOD_LOW;
		else if(90.0<=systolicPressure && systolicPressure<120.0)
			state=BLOOD_IDEAL;
		else if(120.0<=systolicPressure && systolicPressure<130.0)
			state=BLOOD_NORMAL;
		else if(130.0<=systolicPressure && systolicPressure<140.0)
			state=BLOOD_NORMAL_HIGH;
		else if(140.0<=systolicPressure && systolicPressure<160.0)
			state=BLOOD_HIGH_I;
		else if(160.0<=systolicPressure && systolicPressure<180.0)
			state=BLOOD_HIGH_II;
		else if(180.0<=systolicPressure)
			state=BLOOD_HIGH_III;	
		
		return state;
	}

	// 计算体脂率
	public float getBfp() {
		float BFP=0;
		
		switch (gender) {
		case 0:
			// Linear in bmi and age, with impedance entering through getKimp; e.g. kimp 3.0, bmi
			// 22 and age 20 give (0.00117+1.506)*22+2-12.834 ≈ 22.3 percent.
			BFP=(float) ((0.0003908 * getKimp(imp) + 1.506) * bmi + age * 0.1 - 12.834);
			break;

		case 1:
			BFP=(float) ((0.00044 * getKimp(imp) + 1.479) * bmi + age * 0.1 - 21.764);
			break;

		// Genders other than 0 and 1 get 0, which getWeightPoint never grades because its own
		// switch skips them.
		default:
			break;
		}
		
		return BFP;
	}

	// 血压的舒张压状态
	public int getDiaState() {
		int state=0;
		
		if(diastolicPressure<60.0)
			state=BLOOD_LOW;
		else if(60.0<=diastolicPressure && diastolicPressure<80.0)
			state=BLOOD_IDEAL;
		else if(80.0<=diastolicPressure && diastolicPressure<85.0)
			state=BLOOD_NORMAL;
		else if(85.0<=diastolicPressure && diastolicPressure<90.0)
			state=BLOOD_NORMAL_HIGH;
		else if(90.0<=diastolicPressure && diastolicPressure<100.0)
			state=BLOOD_HIGH_I;
		else if(100.0<=diastolicPressure && diastolicPressure<110.0)
			state=BLOOD_HIGH_II;
		else if(110.0<=diastolicPressure)
			state=BLOOD_HIGH_III;
		
		return state;
	}

	// 计算S
	public float getS() {
		float S;
		// Impedance of 860 or more returns 860 outright; below that the result is imp/(500k)-2,
		// e.g. imp 200 with k 1.5 gives 200/750-2 ≈ -1.73.
		if(imp>=860.0f)
			S=860;
		else
			S=imp/(500*getK(imp,gender))-2;
		
		return S;
	}

	// 计算K
	private float getK(float imp, int gender) {
		// k stays 1.0 for genders other than 0 and 1, or for impedance of 860 and above, a range
		// that getS never passes in.
		float k=1.0f;
		
		switch (gender) {
		case 0:
			if(bmi<18.0) {
				if(imp < 500.0)
					k=1.5f;
				else if(500.0<=imp && imp<700.0 )
					k=2.0f;
				else if(700.0<=imp && imp<860.0)
					k=2.3f;
			} else if(18.0<=bmi && bmi<=25.0) {
				if(imp < 480.0)
					k=1.5f;
				else if(480.0<=imp && imp<650.0 )
					k=2.0f;
				else if(650.0<=imp && imp<860.0)
					k=2.3f;
			} else {
				if(imp < 450.0)
					k=1.5f;
				else if(450<=imp && imp<550.0 )
					k=2.0f;
				else if(550<=imp && imp<860.0)
					k=2.3f;
			}
			break;
		case 1:
			// For gender 1 with bmi under 18, the first test catches 500–549, so values below 550
			// take 1.5 and only 550 up to 600 take 2.0.
			if(bmi<18.0) {
				if(imp < 550.0)
					k=1.5f;
				else if(500<=imp && imp<600.0 )
					k=2.0f;
				else if(600<=imp && imp<860.0)
					k=2.3f;
			} else if(18.0<=bmi && bmi<=25.0) {
				if(imp < 430.0)
					k=1.5f;
				else if(430<=imp && imp<580.0 )
					k=2.0f;
				else if(580<=imp && imp<860.0)
					k=2.3f;
			} else {
				if(imp < 400.0)
					k=1.5f;
				else if(400<=imp && imp<500.0 )
					k=2.0f;
				else if(500<=imp && imp<860.0)
					k=2.3f;
			}
			break;
		default:
			break;
		}	
		
		return k;
	}

	// 计算kimp
	private float getKimp(float imp) {
		// Impedance below 410 keeps 3.0; from 410 up the value is 0.3 per unit above 400, e.g. 500
		// gives 30.
		float kimp=3.0f;
		
		if(imp>=410) 
			kimp=(float) (0.3*(imp-400));
		
		return kimp;
	}


}
