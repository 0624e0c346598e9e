/*
 * Pairs an int type code with slots for a weight, blood-pressure, sport, height or BMI record,
 * plus a recordDate string, an isDate flag and a count. Setting a payload does not change type, so
 * the caller alone keeps the two in step. type starts at WEIGHT.
 */
package com.velrotro.lifesense.database.vo;

public class LUnionInfo {
	 /**
	  * These are the codes 1 to 5 used for type. No method checks that type holds one of them.
	  */
	 public static final int WEIGHT = 1;
     public static final int BD = 2;
     public static final int ACTIVITY = 3;
     public static final int  HEIGHT = 4;
     public static final int BMI= 5;
     
     private int type = WEIGHT;
     private LWeightInfo weightInfo;
     private LBloodPressureInfo bloodPressureInfo;
     private LSportInfo sportInfo;
     private LHeightInfo heightInfo;
     private String recordDate; 
     private LBmiInfo bmiInfo;
     private boolean isDate = false;
     
     /**
      * count has no initialiser, so it starts at 0.
      */
     private int count;
     
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public LWeightInfo getWeightInfo() {
		return weightInfo;
	}
	public void setWeightInfo(LWeightInfo weightInfo) {
		this.weightInfo = weightInfo;
	}
	public LBloodPressureInfo getBloodPressureInfo() {
		return bloodPressureInfo;
	}
	public void setBloodPressureInfo(LBloodPressureInfo bloodPressureInfo) {
		this.bloodPressureInfo = bloodPressureInfo;
	}
	public String getRecordDate() {
		return recordDate;
	}
	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}
	
	public boolean isDate() {
		return isDate;
	}
	/**
	 * This is the only way to change isDate, which starts false.
	 */
	public void setIsDate(boolean isDate) {
		this.isDate = isDate;
	}
	public LSportInfo getSportInfo() {
		return sportInfo;
	}
	public void setSportInfo(LSportInfo sportInfo) {
		this.sportInfo = sportInfo;
	}
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	/**
	 * Prints every field, and each payload prints through its own toString.
	 */
	@Override
	public String toString() {
		return "LUnionInfo [type=" + type + ", weightInfo=" + weightInfo
				+ ", bloodPressureInfo=" + bloodPressureInfo + ", sportInfo="
				+ sportInfo + ", heightInfo=" + heightInfo + ", recordDate="
				+ recordDate + ", bmiInfo=" + bmiInfo + ", isDate=" + isDate
				+ ", count=" + count + "]";
	}
	public LHeightInfo getHeightInfo() {
		return heightInfo;
	}
	public void setHeightInfo(LHeightInfo heightInfo) {
		this.heightInfo = heightInfo;
	}
	public LBmiInfo getBmiInfo() {
		return bmiInfo;
	}
	public void setBmiInfo(LBmiInfo bmiInfo) {
		this.bmiInfo = bmiInfo;
	}
	
}
