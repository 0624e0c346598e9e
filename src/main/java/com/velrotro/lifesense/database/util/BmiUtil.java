/*
 * Creates and stores one BMI record each time a weight or height reading is added for a member.
 * Each insert method looks up the other measure through findHeight or findWeight, divides weight
 * by the square of height/100, and rounds the result to one decimal. It then copies the reading's
 * device and member fields into a new record and passes it to the BMI DAO. One shared instance
 * holds the DAO references that the private constructor fetches once.
 */
package com.velrotro.lifesense.database.util;

import java.util.Locale;

import com.velrotro.lifesense.database.dao.LBmiInfoDao;
import com.velrotro.lifesense.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.vo.LBmiInfo;
import com.velrotro.lifesense.database.vo.LHeightInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;

public class BmiUtil {

	private static BmiUtil bmiUtil = null;
	
	private LBmiInfoDao bmiInfoDao ;
	
	private LHeightInfoDao heightInfoDao ;
	
	private LWeightInfoDao weightInfoDao ;
	
	public static BmiUtil getInstance(){
		if(bmiUtil == null){
			bmiUtil = new BmiUtil();
		}
		
		return bmiUtil;
	}
	
	private BmiUtil(){
		bmiInfoDao = LBmiInfoDao.getInstance();
		
		heightInfoDao = LHeightInfoDao.getInstance();
		
		weightInfoDao = LWeightInfoDao.getInstance();
	}
	
	
	public void insertBmiWhenAddWeight(LWeightInfo weight){
		LBmiInfo bmiInfo = new LBmiInfo();
	    // Example: a height of 170 and a weight of 65 give 65 / (1.7 * 1.7) = 22.49...
	    double height = findHeight(weight.getMemberId());
	    double bmi = getBmi(height/100,weight.getWeight());
	    
	    // Locale.US keeps '.' as the decimal separator so parseDouble can read the text back;
	    // 22.49... becomes "22.5" and then 22.5.
	    String tempBmi = String.format(Locale.US,"%.1f",bmi);
	    bmi = Double.parseDouble(tempBmi);
	    
	    bmiInfo.setBmi(bmi);
	    bmiInfo.setBmiId(UUIDGenerator.getUUID());
	    bmiInfo.setCreateDate(weight.getCreateDate());
	    bmiInfo.setDeleted(0);
	    bmiInfo.setFamilyId(weight.getFamilyId());
	    bmiInfo.setHeight(height);
	    // Feet are derived from the same height/100 value, while pounds are copied from the weight
	    // reading itself.
	    bmiInfo.setHeight_ft(UnitConverUtil.m2ft(height/100));
	    bmiInfo.setDeviceId(weight.getDeviceId());
	    bmiInfo.setDevicePicture(weight.getPicture());
	    bmiInfo.setDeviceSn(weight.getDeviceSn());
	    bmiInfo.setModelNum(weight.getModelNum());
	    bmiInfo.setPicture(weight.getPicture());
	    bmiInfo.setProductTypeId(weight.getProductTypeId());
	    bmiInfo.setMemberId(weight.getMemberId());
	    bmiInfo.setUpdateTime(weight.getUpdateTime());
	    bmiInfo.setWeight(weight.getWeight());
	    bmiInfo.setWeight_pound(weight.getWeight_pound());
	    bmiInfo.setWeightId(weight.getWeightId());
	    
	    bmiInfoDao.add(bmiInfo);
	}
	
	public void insertBmiWhenAddHeight(LHeightInfo height){
		LBmiInfo bmiInfo = new LBmiInfo();
        double weight = findWeight(height.getMemberId());
        double bmi = getBmi(height.getHeight()/100,weight);
        
        String tempBmi = String.format(Locale.US,"%.1f",bmi);
        bmi = Double.parseDouble(tempBmi);
        
        bmiInfo.setBmi(bmi);
        bmiInfo.setBmiId(UUIDGenerator.getUUID());
        bmiInfo.setCreateDate(height.getCreateDate());
        bmiInfo.setDeleted(0);
        bmiInfo.setFamilyId(height.getFamilyId());
        bmiInfo.setHeight(height.getHeight());
        // In this path feet are copied from the height reading, and pounds are derived from the
        // looked-up weight.
        bmiInfo.setHeight_ft(height.getHeight_ft());
        bmiInfo.setHeightId(height.getHeightId());
        bmiInfo.setDeviceId(height.getDeviceId());
        bmiInfo.setDevicePicture(height.getPicture());
        bmiInfo.setDeviceSn(height.getDeviceSn());
        bmiInfo.setModelNum(height.getModelNum());
        bmiInfo.setPicture(height.getPicture());
        bmiInfo.setProductTypeId(height.getProductTypeId());
        bmiInfo.setMemberId(height.getMemberId());
        bmiInfo.setUpdateTime(height.getUpdateTime());
        bmiInfo.setWeight(weight);
        bmiInfo.setWeight_pound(UnitConverUtil.kg2lb(weight));
        
        bmiInfoDao.add(bmiInfo);
	}
	
	/**
	 * Prefers the latest recorded height. If that is zero, negative or NaN (the negated > 0 test
	 * catches NaN as well), the member profile height multiplied by 100 is used instead.
	 */
	private double findHeight(String memberId){
		double height=  LHeightInfoDao.getInstance().getLatestOneHeight(memberId);
		if(!(height>0)){
			//取用户
			height = LMemberInfoDao.getInstance().findLMemInfoById(memberId).getHeight() * 100;
		}
		return height;
	}
	
	/**
	 * Same fallback as findHeight, but the profile weight is used without scaling.
	 */
	private double findWeight(String memberId){
		double weight=  LWeightInfoDao.getInstance().getLatestOneWeightDouble(memberId);
		if(!(weight>0)){
			//取用户
			weight = LMemberInfoDao.getInstance().findLMemInfoById(memberId).getWeight();
		}
		return weight;
	}
	
	/**
	 * Does no rounding. A zero height makes the double division return Infinity or NaN rather than
	 * throw.
	 */
	private double getBmi(double height,double weight){
		double bmi ;
		bmi = weight/(height*height);
		return bmi;
	}
}
