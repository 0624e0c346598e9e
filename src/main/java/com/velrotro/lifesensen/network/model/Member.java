/*
 * Holds one family member's profile as plain fields, each with a getter and setter. It has no
 * logic: each setter stores its argument as given, and each getter returns the field unchanged.
 * The seven enable...Item accessors use the get prefix, while the goal flags use is. Both forms
 * name a boolean property under JavaBeans rules, so tools that find properties by accessor name
 * see all of them.
 */
package com.velrotro.lifesensen.network.model;

public class Member {
	/**
	 * Most String fields start as an empty string, so their getters return non-null until a caller
	 * stores null. Numeric fields start at 0.
	 */
	private String id ="";
	private String name="";
	private double height;
	private String familyAccountId="";
	private String gendar="";
	private String birth_date="";
	/**
	 * An int flag rather than a boolean; 0 until set.
	 */
	private int pregnanayFlag;
	private double weight;
	private String picture="";
	private String pictureUrl="";
	/**
	 * Image data is kept in three separate strings: picture, pictureUrl and pictureBytes.
	 * pictureBytes is a String, not a byte array.
	 */
	private String pictureBytes="";
	/**
	 * All seven item flags start true, so a new Member has every item enabled until one is
	 * switched off.
	 */
	private boolean enableWeightItem=true;
	private boolean enableBodyFatItem=true;
	private boolean enableBloodPressureItem=true;
	private boolean enablePedometerItem=true;
	private boolean enableChildWeightItem=true;
	private boolean enableHeightItem=true;
	private boolean enableBmiItem=true;
	private String expectedDateOfChildbirth="";
	private double waist;
	/**
	 * Stored as an int, 0 until set, rather than a boolean.
	 */
	private int deleted;
	private String updateTime="";
	
	/**
	 * Declared as a long here but as an int in SaveMember. Copying a goal from Member into
	 * SaveMember therefore needs a narrowing cast, and a value above Integer.MAX_VALUE loses its
	 * upper bits. For example, 2147483648L becomes -2147483648.
	 */
	private long weeklyWalkingGoal;
	/**
	 * Defaults to false, unlike the item flags above.
	 */
	private boolean enableWeeklyWalkingGoal;
	/**
	 * A new Member already carries a weight goal and an expiry string, even though
	 * enableWeightGoal starts false. Code that reads the goal should check the flag first.
	 */
	private boolean enableWeightGoal=false;
	/**
	 * The goal is text, not a number, so any arithmetic on it has to parse it first, and parsing
	 * fails on non-numeric text.
	 */
	private String weightGoal="90";
	/**
	 * The expiry date is a plain string with no date type behind it. Comparisons on it are text
	 * comparisons unless the string is parsed first.
	 */
	private String expireDateOfWeightGoals="2013-10-11";
	
	public boolean getEnablePedometerItem() {
		return enablePedometerItem;
	}

	public void setEnablePedometerItem(boolean enablePedometerItem) {
		this.enablePedometerItem = enablePedometerItem;
	}

	public boolean getEnableHeightItem() {
		return enableHeightItem;
	}

	public void setEnableHeightItem(boolean enableHeightItem) {
		this.enableHeightItem = enableHeightItem;
	}

	public long getWeeklyWalkingGoal() {
		return weeklyWalkingGoal;
	}

	public void setWeeklyWalkingGoal(long weeklyWalkingGoal) {
		this.weeklyWalkingGoal = weeklyWalkingGoal;
	}

	public boolean isEnableWeeklyWalkingGoal() {
		return enableWeeklyWalkingGoal;
	}

	public void setEnableWeeklyWalkingGoal(boolean enableWeeklyWalkingGoal) {
		this.enableWeeklyWalkingGoal = enableWeeklyWalkingGoal;
	}

	public boolean isEnableWeightGoal() {
		return enableWeightGoal;
	}

	public void setEnableWeightGoal(boolean enableWeightGoal) {
		this.enableWeightGoal = enableWeightGoal;
	}

	public String getWeightGoal() {
		return weightGoal;
	}

	public void setWeightGoal(String weightGoal) {
		this.weightGoal = weightGoal;
	}

	public String getExpireDateOfWeightGoals() {
		return expireDateOfWeightGoals;
	}

	public void setExpireDateOfWeightGoals(String expireDateOfWeightGoals) {
		this.expireDateOfWeightGoals = expireDateOfWeightGoals;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFamilyAccountId() {
		return familyAccountId;
	}
	public void setFamilyAccountId(String familyAccountId) {
		this.familyAccountId = familyAccountId;
	}
	
	public String getGendar() {
		return gendar;
	}
	public void setGendar(String gendar) {
		this.gendar = gendar;
	}
	public String getBirth_date() {
		return birth_date;
	}
	public void setBirth_date(String birth_date) {
		this.birth_date = birth_date;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	
	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getPictureBytes() {
		return pictureBytes;
	}
	
	public void setPictureBytes(String pictureBytes) {
		this.pictureBytes = pictureBytes;
	}
	
	public double getHeight() {
		return height;
	}
	public void setHeight(double height) {
		this.height = height;
	}
	public double getWeight() {
		return weight;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
	public double getWaist() {
		return waist;
	}
	public void setWaist(double waist) {
		this.waist = waist;
	}
	public int getPregnanayFlag() {
		return pregnanayFlag;
	}
	public void setPregnanayFlag(int pregnanayFlag) {
		this.pregnanayFlag = pregnanayFlag;
	}
	public String getExpectedDateOfChildbirth() {
		return expectedDateOfChildbirth;
	}
	public void setExpectedDateOfChildbirth(String expectedDateOfChildbirth) {
		this.expectedDateOfChildbirth = expectedDateOfChildbirth;
	}
	public int getDeleted() {
		return deleted;
	}
	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public boolean getEnableBloodPressureItem() {
		return enableBloodPressureItem;
	}

	public void setEnableBloodPressureItem(boolean enableBloodPressureItem) {
		this.enableBloodPressureItem = enableBloodPressureItem;
	}

	public boolean getEnableWeightItem() {
		return enableWeightItem;
	}

	public void setEnableWeightItem(boolean enableWeightItem) {
		this.enableWeightItem = enableWeightItem;
	}
	
	
	public boolean getEnableBodyFatItem() {
		return enableBodyFatItem;
	}
	public void setEnableBodyFatItem(boolean enableBodyFatItem) {
		this.enableBodyFatItem = enableBodyFatItem;
	}
	
	public boolean getEnableBmiItem() {
		return enableBmiItem;
	}
	public void setEnableBmiItem(boolean enableBmiItem) {
		this.enableBmiItem = enableBmiItem;
	}
	
	public boolean getEnableChildWeightItem() {
		return enableChildWeightItem;
	}
	public void setEnableChildWeightItem(boolean enableChildWeightItem) {
		this.enableChildWeightItem = enableChildWeightItem;
	}
	

}
