/*
 * Holds one member's profile as a mutable bean: name, body measurements with separate metric and
 * imperial values, goals, feature flags and sync fields. It can be passed between Android
 * components as a Parcelable, but only a fixed subset of fields is written and read back, in an
 * order that writeToParcel and the private constructor must share. A few values are derived on
 * request: daily, monthly and yearly walking goals from the weekly goal, age in years and in
 * months from the yyyy-MM-dd birthday string, and BMI from weight and height.
 */
package com.velrotro.lifesense.database.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * 描述：成员信息的实体类对象
 *
 */
public class SMember implements Parcelable {

	public String getBirthday() {
		return birthday;
	}

	/**
	 * getAge and getMonthsAge parse this value with the pattern yyyy-MM-dd, so any other format
	 * makes both return 0.
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBpUnit() {
		return bpUnit;
	}

	public void setBpUnit(String bpUnit) {
		this.bpUnit = bpUnit;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getEnableHealthItem() {
		return enableHealthItem;
	}

	public void setEnableHealthItem(int enableHealthItem) {
		this.enableHealthItem = enableHealthItem;
	}

	public String getExpectedDateOfChildBirth() {
		return expectedDateOfChildBirth;
	}

	public void setExpectedDateOfChildBirth(String expectedDateOfChildBirth) {
		this.expectedDateOfChildBirth = expectedDateOfChildBirth;
	}

	public String getFacePicture() {
		return facePicture;
	}

	public void setFacePicture(String facePicture) {
		this.facePicture = facePicture;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public double getFatherHeight() {
		return fatherHeight;
	}

	public void setFatherHeight(double fatherHeight) {
		this.fatherHeight = fatherHeight;
	}

	public double getHeight() {
		return height;
	}

  /**
   * height_ft is stored independently of height; neither setter converts into the other, so
   * callers must keep both in step.
   */
  public double getHeight_ft() {
    return height_ft;
  }

  public void setHeight_ft(double height_ft) {
    this.height_ft = height_ft;
  }

  public void setHeight(double height) {
		this.height = height;
	}

	public double getHeightOfBirth() {
		return heightOfBirth;
	}

	public void setHeightOfBirth(double heightOfBirth) {
		this.heightOfBirth = heightOfBirth;
	}

	public String getHeightUnit() {
		return heightUnit;
	}

	public void setHeightUnit(String heightUnit) {
		this.heightUnit = heightUnit;
	}

	public int getHourMode() {
		return hourMode;
	}

	public void setHourMode(int hourMode) {
		this.hourMode = hourMode;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public double getMotherHeight() {
		return motherHeight;
	}

	public void setMotherHeight(double motherHeight) {
		this.motherHeight = motherHeight;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getPendingSync() {
		return pendingSync;
	}

	public void setPendingSync(int pendingSync) {
		this.pendingSync = pendingSync;
	}

	public int getPregnanayFlag() {
		return pregnanayFlag;
	}

	public void setPregnanayFlag(int pregnanayFlag) {
		this.pregnanayFlag = pregnanayFlag;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getSportsGoal() {
		return sportsGoal;
	}

	public void setSportsGoal(int sportsGoal) {
		this.sportsGoal = sportsGoal;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public double getWaist() {
		return waist;
	}

	public void setWaist(double waist) {
		this.waist = waist;
	}

  public double getWaist_inch() {
    return waist_inch;
  }

  public void setWaist_inch(double waist_inch) {
    this.waist_inch = waist_inch;
  }

  public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

  /**
   * weight_pound, like the other imperial fields, is never derived from its metric partner here.
   */
  public double getWeight_pound() {
    return weight_pound;
  }

  public void setWeight_pound(double weight_pound) {
    this.weight_pound = weight_pound;
  }

  public double getWeightGoal() {
		return weightGoal;
	}

	public void setWeightGoal(double weightGoal) {
		this.weightGoal = weightGoal;
	}

  public double getWeightGoal_pound() {
    return weightGoal_pound;
  }

  public void setWeightGoal_pound(double weightGoal_pound) {
    this.weightGoal_pound = weightGoal_pound;
  }

  public double getWeightOfBirth() {
		return weightOfBirth;
	}

	public void setWeightOfBirth(double weightOfBirth) {
		this.weightOfBirth = weightOfBirth;
	}

	public String getWeightTargetDate() {
		return weightTargetDate;
	}

	public void setWeightTargetDate(String weightTargetDate) {
		this.weightTargetDate = weightTargetDate;
	}

	public String getWeightUnit() {
		return weightUnit;
	}

	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}

	/**
	 * String fields start as empty strings, so the length check in getAge works on a fresh
	 * instance; memberId has no initializer and starts as null.
	 */
	private String name = ""; // 用户姓名
	private double height; // 身高
  private double height_ft; // 身高
  private double heightOfBirth;
	private String heightUnit = ""; // 身高单位
	private double weight; // 体重
  private double weight_pound; // 体重
  private double weightOfBirth;
	private String weightUnit = ""; // 体重单位
	private int sex; // 性别

  private double weightGoal;
  private double weightGoal_pound;
	private double fatherHeight;
	private double motherHeight;
	// 字段
	private String birthday = ""; // 生日，格式yyyy-MM-dd
	private String bpUnit = "";
	private String clientId = "";
	private String createDate = "";
	private int deleted;
	private String email = "";
	private int enableHealthItem;
  private int enableWeeklyWalkingGoal;
	private String expectedDateOfChildBirth = "";
	private String facePicture = ""; // 图像本地地址
	private String facePictureUrl = ""; // 图像服务器地址
	private String familyId = "";
	private String memberId;
	private String memberNo = "";
	private String password = "";
	private int pendingSync;
	private int pregnanayFlag;
	private int sportsGoal;
	private String updateTime = "";
	private String username = "";
  private double waist;
  private double waist_inch;
	private String weightTargetDate = "";
	/**
	 * The enable flags default to 1 and weightTarget to 0; these initializers also run in the
	 * parcel constructor, so unparcelled objects get the same defaults.
	 */
	private int weightTarget = 0;
  private int enableWeight = 1;
  private int enableFat = 1;
  private int enableBlood = 1;
  private int enableActivity = 1;
  private int weeklyWalkingGoal;
  private int hourMode;

	public int getWeeklyWalkingGoal() {
    return weeklyWalkingGoal;
  }

  public void setWeeklyWalkingGoal(int weeklyWalkingGoal) {
    this.weeklyWalkingGoal = weeklyWalkingGoal;
  }

  /**
   * Field initializers give a new instance empty strings, zero numbers and enable flags of 1.
   */
  public SMember() {
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	/**
	 * Reads the fourteen values in exactly the order writeToParcel writes them. A mismatch shifts
	 * every later read onto the wrong field or type. Fields not read here, such as memberId, units
	 * and enable flags, keep their initializer values, so a round trip through a Parcel loses
	 * them.
	 */
	private SMember(Parcel in) {
		this.name = in.readString();
		this.familyId = in.readString();
		this.birthday = in.readString();
		this.sex = in.readInt();
		this.height = in.readDouble();
		this.height_ft = in.readDouble();
		this.weight = in.readDouble();
		this.weight_pound = in.readDouble();
    this.weightGoal = in.readDouble();
    this.weightGoal_pound = in.readDouble();
		this.facePicture = in.readString();
    this.waist = in.readDouble();
    this.waist_inch = in.readDouble();
    this.weeklyWalkingGoal = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Adding a field to the parcel means writing it here and reading it at the same position
		// in the private constructor.
		dest.writeString(this.name);
		dest.writeString(this.familyId);
		dest.writeString(this.birthday);
		dest.writeInt(this.sex);
		dest.writeDouble(this.height);
		dest.writeDouble(this.height_ft);
		dest.writeDouble(this.weight);
		dest.writeDouble(this.weight_pound);
    dest.writeDouble(this.weightGoal);
    dest.writeDouble(this.weightGoal_pound);
		dest.writeString(this.facePicture);
    dest.writeDouble(this.waist);
    dest.writeDouble(this.waist_inch);
    dest.writeInt(this.weeklyWalkingGoal);
	}

	// 周目标 计算日；月；年 目标
	public int getDayWalkingGoal(){
    // Integer division truncates: a weekly goal of 10000 gives 1428, and any weekly goal below 7
    // gives 0.
    int dayGoal = this.weeklyWalkingGoal / 7;
    return dayGoal;
  }

	public int getMonthWalkingGoal(){
    // Built from the truncated daily goal: 10000 weekly gives 1428 * 30 = 42840, not 10000 * 30 /
    // 7 = 42857.
    int monthGoal = getDayWalkingGoal() * 30;
    return monthGoal;
  }

	public int getYearWalkingGoal(){
    // With 10000 weekly this yields 1428 * 365 = 521220; a very large weekly goal can overflow int
    // here.
    int yearGoal = getDayWalkingGoal() * 365;
    return yearGoal;
  }





	public int getEnableWeeklyWalkingGoal() {
    return enableWeeklyWalkingGoal;
  }

  public void setEnableWeeklyWalkingGoal(int enableWeeklyWalkingGoal) {
    this.enableWeeklyWalkingGoal = enableWeeklyWalkingGoal;
  }

  public int getEnableWeight() {
    return enableWeight;
  }

  public void setEnableWeight(int enableWeight) {
    this.enableWeight = enableWeight;
  }

  public int getEnableFat() {
    return enableFat;
  }

  public void setEnableFat(int enableFat) {
    this.enableFat = enableFat;
  }

  public int getEnableBlood() {
    return enableBlood;
  }

  public void setEnableBlood(int enableBlood) {
    this.enableBlood = enableBlood;
  }

  public int getEnableActivity() {
    return enableActivity;
  }

  public void setEnableActivity(int enableActivity) {
    this.enableActivity = enableActivity;
  }

  public int getAge() {
		// A new formatter is created on each call. An empty birthday returns 0 without parsing. A
		// null birthday throws on length() inside the try and is caught, as are parse errors, so
		// every failure is logged and yields 0.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			String str = this.getBirthday();
			if (str.length() > 0) {
				return getAge(sdf.parse(this.getBirthday()));
			} else {
				return 0;
			}

		} catch (Exception e) {
			Log.e("getAge报错", "" + e.getMessage());
			return 0;
		}

	}

	/**
	 * Computes whole years as the year difference minus one when this year's birthday has not yet
	 * come. For example, a year difference of 30 with today in month 5, day 19 and a birth in
	 * month 5, day 20 gives 29. If today is day 20 or later, it stays 30.
	 */
	private int getAge(Date birthDay) throws Exception {
		Calendar cal = Calendar.getInstance();

		// 出生时间晚于当前时间时按0岁计
		if (cal.getTime().before(birthDay)) {
			return 0;
		}
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
		// The same Calendar is reused, so the current year, month and day must be read before
		// setTime replaces them with the birth date.
		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
		int age = yearNow - yearBirth;
		// Months are compared first. An earlier month always subtracts a year, and in the same
		// month only an earlier day does.
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth) {
					age--;
				}
			} else {
				age--;
			}
		}
		return age;
	}

	/**
	 * Unlike getAge, a future birthday here makes the helper throw IllegalArgumentException. It is
	 * caught below and logged under the same tag as getAge, and the method returns 0.
	 */
	public int getMonthsAge() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			String str = this.getBirthday();

			if (str.length() > 0) {
				return getMonthsAge(sdf.parse(this.getBirthday()));
			} else {
				return 0;
			}

		} catch (Exception e) {
			Log.e("getAge报错", "" + e.getMessage());

		}

		return 0;
	}

	/**
	 * Counts calendar months only and ignores the day of month. A birth in month 11 with now in
	 * month 2 of the next year gives 1 * 12 + (2 - 11) = 3. A birth on day 31 of one month reads
	 * as one month old on day 1 of the next.
	 */
	private int getMonthsAge(Date birthDay) throws Exception {
		Calendar cal = Calendar.getInstance();

		// A future birth date is rejected with an exception rather than returning 0 as in getAge.
		if (cal.getTime().before(birthDay)) {
			throw new IllegalArgumentException("出生时间大于当前时间!");
		}

		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH) + 1;
		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) + 1;

		int yearAge, monthsAge;
		yearAge = yearNow - yearBirth;
		monthsAge = monthNow - monthBirth;
		int age = yearAge * 12 + monthsAge;

		if (age < 0) {
			age = 0;
		}

		return age;
	}

	public int getWeightTarget() {
		return weightTarget;
	}

	public void setWeightTarget(int weightTarget) {
		this.weightTarget = weightTarget;
	}

	/**
	 * Android uses this static CREATOR to rebuild instances. createFromParcel delegates to the
	 * private constructor, so it restores only the parcelled fields.
	 */
	public static final Creator<SMember> CREATOR = new Creator<SMember>() {
		public SMember createFromParcel(Parcel in) {
			return new SMember(in);
		}


		public SMember[] newArray(int size) {
			return new SMember[size];
		}
	};

	public String getFacePictureUrl() {
		return facePictureUrl;
	}

	public void setFacePictureUrl(String facePictureUrl) {
		this.facePictureUrl = facePictureUrl;
	}

	/**
	 * 获取BMI，身高需以米为单位
	 */
	public double getBmi() {

		// Divides weight by the square of height as stored, with no unit check. A weight of 70 and
		// a height of 1.75 give about 22.86. A height of 0 gives Infinity, or NaN when the weight
		// is also 0, since this is double division.
		double result = weight / (height * height);

		return result;
	}

  @Override
  public String toString() {
    // The label reads LMemberInfo, not the class name. The string covers most fields, but
    // weeklyWalkingGoal, enableWeeklyWalkingGoal, enableWeight, enableFat, enableBlood and
    // enableActivity are not included.
    return "LMemberInfo [birthday=" + birthday + ", bpUnit=" + bpUnit
        + ", clientId=" + clientId + ", createDate=" + createDate
        + ", deleted=" + deleted + ", email=" + email
        + ", enableHealthItem=" + enableHealthItem
        + ", expectedDateOfChildBirth=" + expectedDateOfChildBirth
        + ", facePicture=" + facePicture + ", facePictureUrl="
        + facePictureUrl + ", familyId=" + familyId
        + ", fatherHeight=" + fatherHeight + ", height=" + height
        + ", height_ft=" + height_ft
        + ", heightOfBirth=" + heightOfBirth + ", heightUnit="
        + heightUnit + ", hourMode=" + hourMode + ", memberId=" + memberId
        + ", memberNo=" + memberNo + ", motherHeight=" + motherHeight
        + ", name=" + name + ", password=" + password + ", pendingSync="
        + pendingSync + ", pregnanayFlag=" + pregnanayFlag + ", sex=" + sex
        + ", sportsGoal=" + sportsGoal + ", updateTime=" + updateTime
        + ", username=" + username + ", waist=" + waist + ", waist_inch=" + waist_inch
        +", weight=" + weight + ", weight_pound=" + weight_pound
        + ", weightGoal=" + weightGoal + ", weightGoal_pound=" + weightGoal_pound
        + ", weightOfBirth=" + weightOfBirth + ", weightTargetDate="
        + weightTargetDate + ", weightUnit=" + weightUnit
        + ", weightTarget=" + weightTarget + "]";
  }

}
