/*
 * Holds a member profile as plain fields with a getter and setter for each. It has the same fields
 * as Member except pictureUrl, enableWeightGoal, weightGoal and expireDateOfWeightGoals. Each
 * setter stores its argument and each getter returns the field, with no checks. Its
 * weeklyWalkingGoal is an int where Member's is a long. Every boolean accessor here uses the is
 * prefix, whereas Member uses get for the item flags, so code copying between the two cannot rely
 * on matching method names.
 */
package com.velrotro.lifesensen.network.model;

public class SaveMember {
	/**
	 * String fields start as an empty string and numbers at 0, so an unset field reads as empty or
	 * zero rather than null.
	 */
	private String id ="";
	private String name="";
	private String pictureBytes="";
	
	private double height;
	private String familyAccountId="";
	private String gendar="";
	private String birth_date="";
	/**
	 * An int flag, 0 until set, with the same type and default as in Member.
	 */
	private int pregnanayFlag;
	private double weight;
	private String picture="";
	/**
	 * All seven item flags default to true, matching Member, so a fresh object has every item
	 * enabled.
	 */
	private boolean enableWeightItem=true;
	private boolean enableBodyFatItem=true;
	private boolean enableBloodPressureItem=true;
	private boolean enablePedometerItem=true;
	
	private boolean enableChildWeightItem=true;
	private boolean enableHeightItem=true;
	private boolean enableBmiItem=true;
	/**
	 * Declared here, after the item flags, but it holds the same double as Member.waist and
	 * defaults to 0.
	 */
	private double waist;
	
	private String expectedDateOfChildbirth="";
	/**
	 * An int, 0 until set, rather than a boolean.
	 */
	private int deleted;
	private String updateTime="";
	
	/**
	 * An int, so it cannot hold any goal above Integer.MAX_VALUE. Filling it from Member's long
	 * goal needs an explicit cast, which keeps only the low 32 bits.
	 */
	private int weeklyWalkingGoal;
	/**
	 * Defaults to false, unlike the item flags.
	 */
	private boolean enableWeeklyWalkingGoal;
	
	public String getPictureBytes() {
		return pictureBytes;
	}
	public void setPictureBytes(String pictureBytes) {
		this.pictureBytes = pictureBytes;
	}

	public double getWaist() {
		return waist;
	}
	public void setWaist(double waist) {
		this.waist = waist;
	}
	public boolean isEnableBloodPressureItem() {
		return enableBloodPressureItem;
	}

	public void setEnableBloodPressureItem(boolean enableBloodPressureItem) {
		this.enableBloodPressureItem = enableBloodPressureItem;
	}

	public String getExpectedDateOfChildbirth() {
		return expectedDateOfChildbirth;
	}

	public void setExpectedDateOfChildbirth(String expectedDateOfChildbirth) {
		this.expectedDateOfChildbirth = expectedDateOfChildbirth;
	}

	public boolean isEnableWeightItem() {
		return enableWeightItem;
	}

	public void setEnableWeightItem(boolean enableWeightItem) {
		this.enableWeightItem = enableWeightItem;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public boolean isEnableHeightItem() {
		return enableHeightItem;
	}

	public void setEnableHeightItem(boolean enableHeightItem) {
		this.enableHeightItem = enableHeightItem;
	}

	public boolean isEnableBodyFatItem() {
		return enableBodyFatItem;
	}
	public void setEnableBodyFatItem(boolean enableBodyFatItem) {
		this.enableBodyFatItem = enableBodyFatItem;
	}
	public double getWeight() {
		return weight;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
	public String getGendar() {
		return gendar;
	}
	public void setGendar(String gendar) {
		this.gendar = gendar;
	}

	public int getPregnanayFlag() {
		return pregnanayFlag;
	}
	public void setPregnanayFlag(int pregnanayFlag) {
		this.pregnanayFlag = pregnanayFlag;
	}
	public double getHeight() {
		return height;
	}
	public void setHeight(double height) {
		this.height = height;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public boolean isEnablePedometerItem() {
		return enablePedometerItem;
	}

	public void setEnablePedometerItem(boolean enablePedometerItem) {
		this.enablePedometerItem = enablePedometerItem;
	}
	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}
	
	public String getFamilyAccountId() {
		return familyAccountId;
	}

	public void setFamilyAccountId(String familyAccountId) {
		this.familyAccountId = familyAccountId;
	}
	public String getBirth_date() {
		return birth_date;
	}

	public void setBirth_date(String birth_date) {
		this.birth_date = birth_date;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public boolean isEnableChildWeightItem() {
		return enableChildWeightItem;
	}
	public void setEnableChildWeightItem(boolean enableChildWeightItem) {
		this.enableChildWeightItem = enableChildWeightItem;
	}

	public boolean isEnableBmiItem() {
		return enableBmiItem;
	}
	public void setEnableBmiItem(boolean enableBmiItem) {
		this.enableBmiItem = enableBmiItem;
	}
	public int getWeeklyWalkingGoal() {
		return weeklyWalkingGoal;
	}
	public void setWeeklyWalkingGoal(int weeklyWalkingGoal) {
		this.weeklyWalkingGoal = weeklyWalkingGoal;
	}
	public boolean isEnableWeeklyWalkingGoal() {
		return enableWeeklyWalkingGoal;
	}
	public void setEnableWeeklyWalkingGoal(boolean enableWeeklyWalkingGoal) {
		this.enableWeeklyWalkingGoal = enableWeeklyWalkingGoal;
	}
	
	
}
