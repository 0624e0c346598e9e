/*
 * Holds one member's profile (identity strings, body measurements in metric and imperial fields,
 * unit preferences and per-module on/off switches) and derives values from it. The birthday
 * string, parsed with the pattern yyyy-MM-dd, feeds the age and month-age helpers and every chart
 * builder, while sex picks between the male and female branch of the formula classes. The chart
 * builders return date-keyed series of reference values for weight, height, BMI and inherited
 * height by stepping a Calendar forward from the birth date. matchWeight reads the member's latest
 * stored weight through LWeightInfoDao and accepts a new reading only if it lies within a band
 * chosen by age, last weight and elapsed time.
 */
package com.velrotro.lifesense.database.vo;

import android.util.Log;

import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.formula.BMIFormula;
import com.velrotro.lifesense.database.formula.HeightFormula;
import com.velrotro.lifesense.database.formula.HeredityFormula;
import com.velrotro.lifesense.database.formula.WeightFormula;
import com.velrotro.lifesense.database.util.RLog;
import com.velrotro.lifesense.database.util.UnitConverUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 用户信息类
 */
public class LMemberInfo {

	/**
	 * weeklyWalkingGoal is the only stored step goal; the daily, monthly and yearly goals below
	 * are computed from it on every call rather than kept in fields.
	 */
	public int getWeeklyWalkingGoal() {
		return weeklyWalkingGoal;
	}

	public int getEnableBmiItem() {
		return enableBmiItem;
	}

	public void setEnableBmiItem(int enableBmiItem) {
		this.enableBmiItem = enableBmiItem;
	}
	/**
	 * 1星期的计步目标
	 * @param weeklyWalkingGoal
	 */
	public void setWeeklyWalkingGoal(int weeklyWalkingGoal) {
		// No range check is made, so a negative weekly goal is stored as given and every derived
		// goal becomes negative too.
		this.weeklyWalkingGoal = weeklyWalkingGoal;
	}
	/**
	 * 1天的计步目标
	 * @return
	 */
	public int getDayWalkingGoal(){
		// Integer division truncates, so a weekly goal of 70000 gives 10000 per day but 69999
		// gives 9999, and any weekly goal below 7 gives 0.
		int dayWalking = weeklyWalkingGoal/7;
		return dayWalking;
	}
	/**
	 * 1个月的计步目标
	 * @return
	 */
	public int getMonthWalkingGoal(){
		// Built on the truncated daily value with a fixed 30-day month, so a weekly goal of 69999
		// yields 9999 × 30 = 299970 rather than a scaled weekly figure.
		int monthWalking = getDayWalkingGoal()*30;
		return monthWalking;
	}
	/**
	 * 1年的计步目标
	 * @return
	 */
	public int getYearWalkingGoal(){
		// Uses 365 days regardless of leap years; 10000 per day gives 3650000. The product is int
		// arithmetic, so a daily goal above about 5.88 million would overflow Integer.MAX_VALUE.
		int yearWalking = getDayWalkingGoal()*365;
		return yearWalking;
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

	public int getEnableChildWeight() {
		return enableChildWeight;
	}

	public void setEnableChildWeight(int enableChildWeight) {
		this.enableChildWeight = enableChildWeight;
	}

	public int getEnableHeight() {
		return enableHeight;
	}

	public void setEnableHeight(int enableHeight) {
		this.enableHeight = enableHeight;
	}

	/**
	 * All date fields are plain strings; birthday must follow yyyy-MM-dd for the age and chart
	 * methods, and the empty default makes getAge and getMonthsAge return 0 and the chart builders
	 * return empty results.
	 */
	private String birthday = "";
	private String bpUnit = "";
	private String clientId = "";
	private String createDate = "";
	private int deleted;
	private String email = "";
	/**
	 * enableHealthItem has no initializer and so starts at 0, unlike most of the module switches
	 * further down, which start at 1.
	 */
	private int enableHealthItem;

	private String expectedDateOfChildBirth = "";
	private String facePicture = "";
	private String facePictureUrl = "";
	private String familyId = "";
	/**
	 * fatherHeight and motherHeight are used only by getHeightHeredity, which passes them with sex
	 * to HeredityFormula.preditHeight.
	 */
	private double fatherHeight;
	private double height;
	private double height_ft;
	private double heightOfBirth;
	private String heightUnit = "";
	private int hourMode;
	/**
	 * memberId has no initializer, so it is null until set, unlike the other strings that start
	 * empty; matchWeight passes it to the DAO to find the latest weight record.
	 */
	private String memberId;
	private String memberNo = "";
	private double motherHeight;
	private String name = "";
	private String password = "";
	private int pendingSync;
	private int pregnanayFlag;
	/**
	 * A value of 1 selects the male formulas in every chart builder; any other value, including
	 * the default 0, selects the female formulas.
	 */
	private int sex;
	private int sportsGoal;
	/**
	 * 用户周计步目标
	 */
	private int weeklyWalkingGoal;
	private String updateTime = "";
	private String username = "";
	private double waist;
	private double waist_inch;
	/**
	 * 公制单位， KG
	 */
	private double weight;
	/*
	 * 磅
	 */
	private double weight_pound;
	/**
	 * 体重目标
	 */
	private double weightGoal;
	/**
	 * weightGoal_pound is set on its own; setWeightGoal does not update it, unlike setWeight,
	 * which keeps weight_pound in step.
	 */
	private double weightGoal_pound;
	private double weightOfBirth;
	private String weightTargetDate = "";
	private String weightUnit = "";

	/*
	 * 用户健康信息模块开关，默认是1
	 */
	private int enableWeight = 1;
	private int enableFat = 1;
	private int enableBlood = 1;
	private int enableActivity = 1;
	private int enableChildWeight = 1;
	private int enableHeight = 1;
	/**
	 * enableWeeklyWalkingGoal has no initializer and starts at 0, the only switch in this group
	 * that is off by default.
	 */
	private int enableWeeklyWalkingGoal;
	private int enableBmiItem = 1;

	public String getBirthday() {
		return birthday;
	}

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

	public void setHeight(double height) {
		this.height = height;
	}

	public double getHeight_ft() {
		return height_ft;
	}

	public void setHeight_ft(double height_ft) {
		this.height_ft = height_ft;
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
		// Every call overwrites weight_pound with the kg2lb conversion, so a pound value set
		// earlier through setWeight_pound is lost; set weight first when both are needed.
		setWeight_pound(UnitConverUtil.kg2lb(weight));
	}

	public double getWeight_pound() {
		return weight_pound;
	}

	public void setWeight_pound(double weight_pound) {
		// Setting the pound value alone leaves weight unchanged, so the two fields can disagree
		// until setWeight is called again.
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
	 * 判断成人与小孩，生日超过或等18岁则是成人，否则是儿童。
	 * 
	 * @return
	 */
	public boolean getIsChild() {
		// Age 18 and above counts as adult here, while matchWeight applies the child band up to
		// and including 18, so an 18-year-old is not a child here yet is checked with the child
		// rule there.
		return getAge() < 18;
	}

	/**
	 * Parses birthday and delegates to the static getAge(Date). An empty birthday skips parsing,
	 * and any exception (an unparsable string, or a null birthday failing at length()) is logged
	 * and swallowed, so all these cases return 0.
	 */
	public int getAge() {
		int age = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			if (this.getBirthday().length() > 0) {
				age = getAge(sdf.parse(this.getBirthday()));
			}
		} catch (Exception e) {
			Log.e("getAge报错", "" + e.getMessage());
		}
		return age;
	}

	// 根据出生日期算出年龄
	public static int getAge(Date birthDay) throws Exception {
		Calendar cal = Calendar.getInstance();
		// Compares against the current moment, so a birthday in the future returns 0 instead of a
		// negative age.
		if (cal.getTime().before(birthDay)) {
			return 0;

		} else {
			int yearNow = cal.get(Calendar.YEAR);
			int monthNow = cal.get(Calendar.MONTH) + 1;
			int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
			cal.setTime(birthDay);

			int yearBirth = cal.get(Calendar.YEAR);
			int monthBirth = cal.get(Calendar.MONTH) + 1;
			int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
			// Starts from the difference in calendar years and subtracts one if this year's
			// birthday has not yet arrived: an earlier month always subtracts, the same month
			// subtracts only when today's day is before the birth day. Born on the 20th of a
			// month, on the 19th of that month ten years later the result is 10 − 1 = 9; on the
			// 20th it is 10.
			int age = yearNow - yearBirth;
			if (monthNow <= monthBirth) {
				if (monthNow == monthBirth) {

					if (dayOfMonthNow < dayOfMonthBirth)
						age--;

				} else {
					age--;
				}
			}
			return age;
		}
	}

	/**
	 * 在传入的日期时刻，所对应的年龄
	 * 
	 * @param dataDate
	 * @return
	 */
	public int getAgeByData(Date dataDate) {
		// Same as getAge() but measured at dataDate, so the age at the time of a past record can
		// be found; an empty birthday or any exception gives 0.
		int age = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			if (this.getBirthday().length() > 0) {
				age = getAge(sdf.parse(this.getBirthday()), dataDate);
			}
		} catch (Exception e) {
			Log.e("getAge报错", "" + e.getMessage());
		}
		return age;
	}

	// 根据出生日期算出传入日期时的年龄
	public static int getAge(Date birthDay, Date dataDate) throws Exception {
		Calendar cal = Calendar.getInstance();
		// The Calendar is set to dataDate first, so the "now" fields read below come from that
		// date; a dataDate before the birth returns 0.
		cal.setTime(dataDate);
		if (cal.getTime().before(birthDay)) {
			return 0;

		} else {
			int yearNow = cal.get(Calendar.YEAR);
			int monthNow = cal.get(Calendar.MONTH) + 1;
			int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
			cal.setTime(birthDay);

			int yearBirth = cal.get(Calendar.YEAR);
			int monthBirth = cal.get(Calendar.MONTH) + 1;
			int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
			// Same whole-year rule as the one-argument version: the year difference, minus one if
			// the birth month and day have not been reached by dataDate.
			int age = yearNow - yearBirth;
			if (monthNow <= monthBirth) {
				if (monthNow == monthBirth) {
					if (dayOfMonthNow < dayOfMonthBirth)
						age--;
				} else {
					age--;
				}
			}
			return age;
		}
	}

	/**
	 * 返回月龄值
	 * 
	 * @return
	 */
	public int getMonthsAge() {
		// Delegates to the static getMonthsAge(Date); an empty birthday skips the call, and any
		// exception, including the IllegalArgumentException the helper declares, is logged and
		// gives 0.
		int monthsAge = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			if (this.getBirthday().length() > 0) {
				monthsAge = getMonthsAge(sdf.parse(this.getBirthday()));
			}
		} catch (Exception e) {
			Log.e("getAge报错", "" + e.getMessage());
		}
		return monthsAge;
	}

	/**
	 * Counts whole months from birth to now; 0-based Calendar months are used without adjustment
	 * since only their difference matters.
	 */
	public static int getMonthsAge(Date birthDay) throws Exception {
		Calendar cal = Calendar.getInstance();
		if (cal.before(birthDay)) {
			throw new IllegalArgumentException("出生时间大于当前时间!");
		} else {
			int yearNow = cal.get(Calendar.YEAR);
			int monthNow = cal.get(Calendar.MONTH);
			int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

			cal.setTime(birthDay);
			int yearBirth = cal.get(Calendar.YEAR);
			int monthBirth = cal.get(Calendar.MONTH);
			int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
			int age = yearNow - yearBirth;
			// Example: born on the 15th of month index 10, and today the 10th of month index 1 two
			// years later: 2 × 12 + (1 − 10) = 15, and because the 10th is before the 15th one is
			// subtracted below, giving 14.
			int month = age * 12 + (monthNow - monthBirth);

			if (dayOfMonthNow < dayOfMonthBirth) {
				month--; // 如果是当月同年未到生日则减一
			}
			// A negative count, which a birth date later than the reference date produces, is
			// clamped to 0; non-negative results are logged at error level with both day-of-month
			// values.
			if (month < 0) {
				month = 0;
			} else {
				Log.e("LMemberInfo", "计算月龄：dayOfMonthNow：" + dayOfMonthNow + " dayOfMonthBirth：" + dayOfMonthBirth);
			}
			return month;
		}
	}

	/**
	 * 传入时间点的月龄
	 * 
	 * @param dataDate
	 * @return
	 */
	public int getMonthsAgeByData(Date dataDate) {
		// Month age at dataDate rather than now; delegates to the private two-argument helper and
		// returns 0 on an empty birthday or any exception.
		int monthsAge = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			if (this.getBirthday().length() > 0) {
				monthsAge = getMonthsAge(sdf.parse(this.getBirthday()), dataDate);
			}
		} catch (Exception e) {
			Log.e("getAge报错", "" + e.getMessage());
		}
		return monthsAge;
	}

	private int getMonthsAge(Date birthDay, Date dataDate) throws Exception {
		Calendar cal = Calendar.getInstance();
		// The reference fields below come from dataDate; the month arithmetic, the day-of-month
		// correction and the clamp to 0 match the one-argument version.
		cal.setTime(dataDate);
		if (cal.before(birthDay)) {
			throw new IllegalArgumentException("出生时间大于当前时间!");
		} else {
			int yearNow = cal.get(Calendar.YEAR);
			int monthNow = cal.get(Calendar.MONTH);
			int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

			cal.setTime(birthDay);
			int yearBirth = cal.get(Calendar.YEAR);
			int monthBirth = cal.get(Calendar.MONTH);
			int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
			int age = yearNow - yearBirth;
			int month = age * 12 + (monthNow - monthBirth);

			if (dayOfMonthNow < dayOfMonthBirth) {
				month--; // 如果是当月同年未到生日则减一
			}
			if (month < 0) {
				month = 0;
			} else {
				Log.e("LMemberInfo", "计算月龄：dayOfMonthNow：" + dayOfMonthNow + " dayOfMonthBirth：" + dayOfMonthBirth);
			}
			return month;
		}
	}

	/**
	 * weightTarget is an int kept apart from the double weightGoal; neither setter touches the
	 * other field.
	 */
	public int getWeightTarget() {
		return weightTarget;
	}

	public void setWeightTarget(int weightTarget) {
		this.weightTarget = weightTarget;
	}

	public String getFacePictureUrl() {
		return facePictureUrl;
	}

	public void setFacePictureUrl(String facePictureUrl) {
		this.facePictureUrl = facePictureUrl;
	}

	private int weightTarget = 0;

	/**
	 * No unit conversion is applied, so the stored units of weight and height decide the scale of
	 * the result; with height 0 the division gives Infinity, or NaN when weight is also 0.
	 */
	public double getBmi() {
		double result = weight / (height * height);
		return result;
	}

	/**
	 * Returns null rather than throwing when birthday is empty or not in yyyy-MM-dd form, so
	 * callers must check the result.
	 */
	public Date getBirthdayAsDate() {
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = sdf.parse(birthday);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public int getBirthYear() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		int year = 0;
		try {
			Date date = sdf.parse(birthday);
			// Date.getYear counts from 1900, hence the offset; an unparsable birthday leaves the
			// result at 0.
			year = date.getYear() + 1900;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return year;
	}

	public int getBirthMonth() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		int mon = 0;
		try {
			Date date = sdf.parse(birthday);
			// Date.getMonth is 0-based, so one is added to give 1 to 12; an unparsable birthday
			// leaves the result at 0.
			mon = date.getMonth() + 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return mon;
	}

	/**
	 * 2-18岁体重图
	 * 
	 * 中位图
	 * 
	 * 0-3SD图
	 * 
	 * 0+3SD图
	 * 
	 * 2-2SD图
	 * 
	 * 2+2SD图
	 * 
	 * 3-1SD图
	 * 
	 * 4+1SD图
	 * 
	 * @param unit
	 * @return
	 */
	public List<LinkedHashMap<Date, Double>> get2_18_Data(boolean unit) {
		// Builds seven parallel series for ages 2.5 to 18 years in half-year steps. The list order
		// is median, _3sd, p3sd, _2sd, p2sd, _1sd, p1sd, and callers pick curves by position. If
		// birthday cannot be parsed the maps are never added and the list comes back empty.
		List<LinkedHashMap<Date, Double>> lists = new ArrayList<LinkedHashMap<Date, Double>>();
		LinkedHashMap<java.util.Date, Double> mediumMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> _3sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> p3sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> _2sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> p2sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> _1sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> p1sdMap = new LinkedHashMap<java.util.Date, Double>();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			Date date = sdf.parse(birthday);
			calendar.setTime(date);
			int year = calendar.get(Calendar.YEAR);
			// The Calendar starts at the second birthday; each pass moves it six months ahead
			// before computing, so the first key falls at 2.5 years.
			calendar.set(Calendar.YEAR, year = year + 2);
			double yearsOld = 2;
			// 32 steps of 0.5 take yearsOld from 2.5 to 18.0 (2 + 32 × 0.5), one key per step.
			for (int i = 0; i < 32; i++) {
				year = calendar.get(Calendar.YEAR);
				// Adds six to the 0-based month and carries into the year by hand: a month index
				// of 8 becomes 14, so the year goes up by one and the month becomes 2. The day of
				// month is kept from the birth date.
				int mon = calendar.get(Calendar.MONTH) + 6;
				if (mon > 11) {// 月
					year++;// +岁
					calendar.set(Calendar.YEAR, year);
					mon -= 12;
				}
				calendar.set(Calendar.MONTH, mon);
				yearsOld += 0.5d;
				double mediumValue;
				double _3sdValue;
				double p3sdValue;
				double _2sdValue;
				double p2sdValue;
				double _1sdValue;
				double p1sdValue;
				if (sex == 1) {
					mediumValue = WeightFormula.median4M18Weight(yearsOld);
					_3sdValue = WeightFormula._3sd4M18Weight(yearsOld);
					p3sdValue = WeightFormula.p3sd4M18Weight(yearsOld);
					_2sdValue = WeightFormula._2sd4M18Weight(yearsOld);
					p2sdValue = WeightFormula.p2sd4M18Weight(yearsOld);
					_1sdValue = WeightFormula._1sd4M18Weight(yearsOld);
					p1sdValue = WeightFormula.p1sd4M18Weight(yearsOld);
				} else {
					mediumValue = WeightFormula.median4F18Weight(yearsOld);
					_3sdValue = WeightFormula._3sd4F18Weight(yearsOld);
					p3sdValue = WeightFormula.p3sd4F18Weight(yearsOld);
					_2sdValue = WeightFormula._2sd4F18Weight(yearsOld);
					p2sdValue = WeightFormula.p2sd4F18Weight(yearsOld);
					_1sdValue = WeightFormula._1sd4F18Weight(yearsOld);
					p1sdValue = WeightFormula.p1sd4F18Weight(yearsOld);
				}

				// When unit is false every value goes through kg2lb; when true the formula values
				// are stored as returned.
				if (!unit) {
					mediumValue = UnitConverUtil.kg2lb(mediumValue);
					_3sdValue = UnitConverUtil.kg2lb(_3sdValue);
					p3sdValue = UnitConverUtil.kg2lb(p3sdValue);
					_2sdValue = UnitConverUtil.kg2lb(_2sdValue);
					p2sdValue = UnitConverUtil.kg2lb(p2sdValue);
					_1sdValue = UnitConverUtil.kg2lb(_1sdValue);
					p1sdValue = UnitConverUtil.kg2lb(p1sdValue);
				}

				SimpleDateFormat sdforDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				sdforDateFormat.format(calendar.getTime());

				// Each of the seven maps is keyed by the same instant; the calendar only moves
				// forward, so keys never collide and the LinkedHashMaps keep them in ascending
				// order.
				mediumMap.put(calendar.getTime(), mediumValue);
				_3sdMap.put(calendar.getTime(), _3sdValue);
				p3sdMap.put(calendar.getTime(), p3sdValue);
				_2sdMap.put(calendar.getTime(), _2sdValue);
				p2sdMap.put(calendar.getTime(), p2sdValue);
				_1sdMap.put(calendar.getTime(), _1sdValue);
				p1sdMap.put(calendar.getTime(), p1sdValue);
			}
			lists.add(mediumMap);
			lists.add(_3sdMap);
			lists.add(p3sdMap);
			lists.add(_2sdMap);
			lists.add(p2sdMap);
			lists.add(_1sdMap);
			lists.add(p1sdMap);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return lists;
	}

	/**
	 * 0-2年的百分位图，中位图，3SD，2SD，1SD
	 * 
	 * @param unit
	 * @return
	 */
	public List<LinkedHashMap<Date, Double>> get0_24_Data(boolean unit) {
		// Builds the same seven series as get2_18_Data, in the same list order, but monthly for
		// months 1 to 24 after birth; an unparsable birthday gives an empty list.
		List<LinkedHashMap<Date, Double>> lists = new ArrayList<LinkedHashMap<Date, Double>>();
		LinkedHashMap<java.util.Date, Double> mediumMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> _3sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> p3sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> _2sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> p2sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> _1sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> p1sdMap = new LinkedHashMap<java.util.Date, Double>();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			Date date = sdf.parse(birthday);
			calendar.setTime(date);
			int year = calendar.get(Calendar.YEAR);
			int mon = calendar.get(Calendar.MONTH);
			calendar.set(Calendar.YEAR, year);

			double monthOld = 0;
			for (int i = 0; i < 24; i++) {
				// Advances the 0-based month before use and wraps it at 12: a birth month index of
				// 11 goes straight to index 0 of the next year, so the first point is always the
				// month after the birth month.
				if (++mon > 11) {
					year++;
					mon = 0;
					calendar.set(Calendar.YEAR, year);
					calendar.set(Calendar.MONTH, mon);
				}
				// Pins each key to the first day of its month at midnight, so unlike the 2 to 18
				// year charts the birth day of month is dropped.
				calendar.set(year, mon, 1, 0, 0, 0);
				// monthOld runs from 1 to 24 and is what the monthly WeightFormula methods
				// receive.
				monthOld += 1;
				double mediumValue;
				double _3sdValue;
				double p3sdValue;
				double _2sdValue;
				double p2sdValue;
				double _1sdValue;
				double p1sdValue;
				if (sex == 1) {
					mediumValue = WeightFormula.median4MWeight(monthOld);
					_3sdValue = WeightFormula._3sd4MWeight(monthOld);
					p3sdValue = WeightFormula.p3sd4MWeight(monthOld);
					_2sdValue = WeightFormula._2sd4MWeight(monthOld);
					p2sdValue = WeightFormula.p2sd4MWeight(monthOld);
					_1sdValue = WeightFormula._1sd4MWeight(monthOld);
					p1sdValue = WeightFormula.p1sd4MWeight(monthOld);
				} else {
					mediumValue = WeightFormula.median4FWeight(monthOld);
					_3sdValue = WeightFormula._3sd4FWeight(monthOld);
					p3sdValue = WeightFormula.p3sd4FWeight(monthOld);
					_2sdValue = WeightFormula._2sd4FWeight(monthOld);
					p2sdValue = WeightFormula.p2sd4FWeight(monthOld);
					_1sdValue = WeightFormula._1sd4FWeight(monthOld);
					p1sdValue = WeightFormula.p1sd4FWeight(monthOld);
				}
				// When unit is false every value goes through kg2lb; when true the formula values
				// are stored as returned.
				if (!unit) {
					mediumValue = UnitConverUtil.kg2lb(mediumValue);
					_3sdValue = UnitConverUtil.kg2lb(_3sdValue);
					p3sdValue = UnitConverUtil.kg2lb(p3sdValue);
					_2sdValue = UnitConverUtil.kg2lb(_2sdValue);
					p2sdValue = UnitConverUtil.kg2lb(p2sdValue);
					_1sdValue = UnitConverUtil.kg2lb(_1sdValue);
					p1sdValue = UnitConverUtil.kg2lb(p1sdValue);
				}
				mediumMap.put(calendar.getTime(), mediumValue);
				_3sdMap.put(calendar.getTime(), _3sdValue);
				p3sdMap.put(calendar.getTime(), p3sdValue);
				_2sdMap.put(calendar.getTime(), _2sdValue);
				p2sdMap.put(calendar.getTime(), p2sdValue);
				_1sdMap.put(calendar.getTime(), _1sdValue);
				p1sdMap.put(calendar.getTime(), p1sdValue);

				SimpleDateFormat sdforDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				sdforDateFormat.format(calendar.getTime());
			}
			lists.add(mediumMap);
			lists.add(_3sdMap);
			lists.add(p3sdMap);
			lists.add(_2sdMap);
			lists.add(p2sdMap);
			lists.add(_1sdMap);
			lists.add(p1sdMap);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return lists;
	}

	/**
	 * 身高图 0-2岁
	 * 
	 * 中位图、-3SD、+3SD、-2SD、+2SD、-1SD、+1SD
	 * 
	 * @param unit
	 * @return
	 */
	public List<LinkedHashMap<Date, Double>> get0_24_HeightData(boolean unit) {
		// Height counterpart of get0_24_Data: same monthly schedule, first-of-month keys and
		// seven-map list order, filled from HeightFormula, with m2ft conversion instead of kg2lb
		// when unit is false.
		List<LinkedHashMap<Date, Double>> lists = new ArrayList<LinkedHashMap<Date, Double>>();
		LinkedHashMap<java.util.Date, Double> mediumMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> _3sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> p3sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> _2sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> p2sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> _1sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> p1sdMap = new LinkedHashMap<java.util.Date, Double>();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			Date date = sdf.parse(birthday);
			calendar.setTime(date);
			int year = calendar.get(Calendar.YEAR);
			int mon = calendar.get(Calendar.MONTH);
			calendar.set(Calendar.YEAR, year);

			double monthOld = 0;
			for (int i = 0; i < 24; i++) {
				if (++mon > 11) {
					year++;
					mon = 0;
					calendar.set(Calendar.YEAR, year);
					calendar.set(Calendar.MONTH, mon);
				}
				// Keys land on the first of each month at midnight, matching the keys of the
				// monthly weight chart.
				calendar.set(year, mon, 1, 0, 0, 0);
				monthOld += 1;
				double mediumValue;
				double _3sdValue;
				double p3sdValue;
				double _2sdValue;
				double p2sdValue;
				double _1sdValue;
				double p1sdValue;
				if (sex == 1) {
					mediumValue = HeightFormula.median4MHeight(monthOld);
					_3sdValue = HeightFormula._3sd4MHeight(monthOld);
					p3sdValue = HeightFormula.p3sd4MHeight(monthOld);
					_2sdValue = HeightFormula._2sd4MHeight(monthOld);
					p2sdValue = HeightFormula.p2sd4MHeight(monthOld);
					_1sdValue = HeightFormula._1sd4MHeight(monthOld);
					p1sdValue = HeightFormula.p1sd4MHeight(monthOld);
				} else {
					mediumValue = HeightFormula.median4FHeight(monthOld);
					_3sdValue = HeightFormula._3sd4FHeight(monthOld);
					p3sdValue = HeightFormula.p3sd4FHeight(monthOld);
					_2sdValue = HeightFormula._2sd4FHeight(monthOld);
					p2sdValue = HeightFormula.p2sd4FHeight(monthOld);
					_1sdValue = HeightFormula._1sd4FHeight(monthOld);
					p1sdValue = HeightFormula.p1sd4FHeight(monthOld);
				}
				if (!unit) {
					mediumValue = UnitConverUtil.m2ft(mediumValue);
					_3sdValue = UnitConverUtil.m2ft(_3sdValue);
					p3sdValue = UnitConverUtil.m2ft(p3sdValue);
					_2sdValue = UnitConverUtil.m2ft(_2sdValue);
					p2sdValue = UnitConverUtil.m2ft(p2sdValue);
					_1sdValue = UnitConverUtil.m2ft(_1sdValue);
					p1sdValue = UnitConverUtil.m2ft(p1sdValue);
				}
				mediumMap.put(calendar.getTime(), mediumValue);
				_3sdMap.put(calendar.getTime(), _3sdValue);
				p3sdMap.put(calendar.getTime(), p3sdValue);
				_2sdMap.put(calendar.getTime(), _2sdValue);
				p2sdMap.put(calendar.getTime(), p2sdValue);
				_1sdMap.put(calendar.getTime(), _1sdValue);
				p1sdMap.put(calendar.getTime(), p1sdValue);

				SimpleDateFormat sdforDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				sdforDateFormat.format(calendar.getTime());
			}
			lists.add(mediumMap);
			lists.add(_3sdMap);
			lists.add(p3sdMap);
			lists.add(_2sdMap);
			lists.add(p2sdMap);
			lists.add(_1sdMap);
			lists.add(p1sdMap);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return lists;
	}

	/**
	 * 2-18岁身高图
	 * 
	 * 中位图、-3SD、+3SD、-2SD、+2SD、-1SD、+1SD
	 * 
	 * @param unit
	 * @return
	 */
	public List<LinkedHashMap<Date, Double>> get2_18_HeightData(boolean unit) {
		// Height counterpart of get2_18_Data: the same 32 half-year steps from 2.5 to 18 years
		// with the birth day kept, the same seven-map order, HeightFormula values and m2ft
		// conversion when unit is false.
		List<LinkedHashMap<Date, Double>> lists = new ArrayList<LinkedHashMap<Date, Double>>();
		LinkedHashMap<java.util.Date, Double> mediumMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> _3sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> p3sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> _2sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> p2sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> _1sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> p1sdMap = new LinkedHashMap<java.util.Date, Double>();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			Date date = sdf.parse(birthday);
			calendar.setTime(date);
			int year = calendar.get(Calendar.YEAR);
			calendar.set(Calendar.YEAR, year = year + 2);
			double yearsOld = 2;
			for (int i = 0; i < 32; i++) {
				year = calendar.get(Calendar.YEAR);

				// Six months are added with a manual carry into the year, exactly as in the weight
				// chart, so keys of the two 2 to 18 year charts line up.
				int mon = calendar.get(Calendar.MONTH) + 6;
				if (mon > 11) {// 月
					year++;// +岁
					calendar.set(Calendar.YEAR, year);
					mon -= 12;
				}
				calendar.set(Calendar.MONTH, mon);
				yearsOld += 0.5d;
				double mediumValue;
				double _3sdValue;
				double p3sdValue;
				double _2sdValue;
				double p2sdValue;
				double _1sdValue;
				double p1sdValue;
				if (sex == 1) {
					mediumValue = HeightFormula.median4M18Height(yearsOld);
					_3sdValue = HeightFormula._3sd4M18Height(yearsOld);
					p3sdValue = HeightFormula.p3sd4M18Height(yearsOld);
					_2sdValue = HeightFormula._2sd4M18Height(yearsOld);
					p2sdValue = HeightFormula.p2sd4M18Height(yearsOld);
					_1sdValue = HeightFormula._1sd4M18Height(yearsOld);
					p1sdValue = HeightFormula.p1sd4M18Height(yearsOld);
				} else {
					mediumValue = HeightFormula.median4F18Height(yearsOld);
					_3sdValue = HeightFormula._3sd4F18Height(yearsOld);
					p3sdValue = HeightFormula.p3sd4F18Height(yearsOld);
					_2sdValue = HeightFormula._2sd4F18Height(yearsOld);
					p2sdValue = HeightFormula.p2sd4F18Height(yearsOld);
					_1sdValue = HeightFormula._1sd4F18Height(yearsOld);
					p1sdValue = HeightFormula.p1sd4F18Height(yearsOld);
				}

				if (!unit) {
					mediumValue = UnitConverUtil.m2ft(mediumValue);
					_3sdValue = UnitConverUtil.m2ft(_3sdValue);
					p3sdValue = UnitConverUtil.m2ft(p3sdValue);
					_2sdValue = UnitConverUtil.m2ft(_2sdValue);
					p2sdValue = UnitConverUtil.m2ft(p2sdValue);
					_1sdValue = UnitConverUtil.m2ft(_1sdValue);
					p1sdValue = UnitConverUtil.m2ft(p1sdValue);
				}

				SimpleDateFormat sdforDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				sdforDateFormat.format(calendar.getTime());

				mediumMap.put(calendar.getTime(), mediumValue);
				_3sdMap.put(calendar.getTime(), _3sdValue);
				p3sdMap.put(calendar.getTime(), p3sdValue);
				_2sdMap.put(calendar.getTime(), _2sdValue);
				p2sdMap.put(calendar.getTime(), p2sdValue);
				_1sdMap.put(calendar.getTime(), _1sdValue);
				p1sdMap.put(calendar.getTime(), p1sdValue);
			}
			lists.add(mediumMap);
			lists.add(_3sdMap);
			lists.add(p3sdMap);
			lists.add(_2sdMap);
			lists.add(p2sdMap);
			lists.add(_1sdMap);
			lists.add(p1sdMap);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return lists;
	}

	/**
	 * 遗传身高图曲线
	 * 
	 * @param unit
	 * @return
	 */
	public LinkedHashMap<Date, Double> getHeightHeredity(boolean unit) {
		// Returns a single series rather than a list: yearly points keyed on birthdays, with an
		// empty map when birthday cannot be parsed.
		LinkedHashMap<java.util.Date, Double> map = new LinkedHashMap<java.util.Date, Double>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			Date date = sdf.parse(birthday);
			calendar.setTime(date);
			int year = calendar.get(Calendar.YEAR);
			calendar.set(Calendar.YEAR, year = year + 2);
			double yearsOld = 2;
			for (int i = 0; i < 17; i++) {
				// The Calendar sits at the second birthday before the loop and each of the 17
				// passes adds a year first, so keys run from birth year + 3 to + 19 while yearsOld
				// runs from 3 to 19.
				year = calendar.get(Calendar.YEAR) + 1;
				calendar.set(Calendar.YEAR, year);
				yearsOld += 1;
				// The predicted adult height depends only on the parents' heights and sex, so it
				// is the same on every pass; each point is getHeredity of that prediction at the
				// current age.
				double preditHeight = HeredityFormula.preditHeight(fatherHeight, motherHeight, sex);
				double mediumValue = HeredityFormula.getHeredity(yearsOld, preditHeight, sex);
				if (!unit) {
					mediumValue = UnitConverUtil.m2ft(mediumValue);
				}

				SimpleDateFormat sdforDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String tempString = sdforDateFormat.format(calendar.getTime());
				// Logs each point's date, value and prediction through RLog.
				RLog.i("heredity", "日期:" + tempString + "," + "mediumValue:" + mediumValue + "," + "preditHeight:" + preditHeight);
				map.put(calendar.getTime(), mediumValue);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 获取成年日期
	 * 
	 * @return
	 */
	public String get18Date() {
		// Adds 18 to the year of birthday and reformats it as yyyy-MM-dd; an unparsable birthday
		// leaves the initial empty result.
		String result = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = sdf.parse(birthday);
			date.setYear(date.getYear() + 18);
			result = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * BMI曲线 - 2-18岁的曲线
	 * 
	 * 中位图、-2SD、+2SD、-1SD、+1SD
	 * 
	 * @return
	 */
	public List<LinkedHashMap<Date, Double>> get2_18_BmiData() {
		// Uses the same half-year schedule from 2.5 to 18 years, but the returned list holds only
		// five maps: median, _2sd, p2sd, _1sd, p1sd, so index 1 here is _2sd whereas in the weight
		// and height charts it is _3sd. There is no unit parameter; values go in as BMIFormula
		// returns them.
		List<LinkedHashMap<Date, Double>> lists = new ArrayList<LinkedHashMap<Date, Double>>();
		LinkedHashMap<java.util.Date, Double> mediumMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> _3sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> p3sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> _2sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> p2sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> _1sdMap = new LinkedHashMap<java.util.Date, Double>();
		LinkedHashMap<java.util.Date, Double> p1sdMap = new LinkedHashMap<java.util.Date, Double>();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			Date date = sdf.parse(birthday);
			calendar.setTime(date);
			int year = calendar.get(Calendar.YEAR);
			calendar.set(Calendar.YEAR, year = year + 2);
			double yearsOld = 2;
			for (int i = 0; i < 32; i++) {
				year = calendar.get(Calendar.YEAR);
				int mon = calendar.get(Calendar.MONTH) + 6;
				if (mon > 11) {// 月
					year++;// +岁
					calendar.set(Calendar.YEAR, year);
					mon -= 12;
				}
				calendar.set(Calendar.MONTH, mon);
				yearsOld += 0.5d;
				double mediumValue;
				double _2sdValue;
				double p2sdValue;
				double _1sdValue;
				double p1sdValue;
				double _3sdValue = 0;
				double p3sdValue = 0;
				if (sex == 1) {
					mediumValue = BMIFormula.medium4M_BMI(yearsOld);
					_2sdValue = BMIFormula._2sd4M_BMI(yearsOld);
					p2sdValue = BMIFormula.p2sd4M_BMI(yearsOld);
					_1sdValue = BMIFormula._1sd4M_BMI(yearsOld);
					p1sdValue = BMIFormula.p1sd4M_BMI(yearsOld);
				} else {
					mediumValue = BMIFormula.medium4F_BMI(yearsOld);
					_2sdValue = BMIFormula._2sd4F_BMI(yearsOld);
					p2sdValue = BMIFormula.p2sd4F_BMI(yearsOld);
					_1sdValue = BMIFormula._1sd4F_BMI(yearsOld);
					p1sdValue = BMIFormula.p1sd4F_BMI(yearsOld);
				}

				SimpleDateFormat sdforDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				sdforDateFormat.format(calendar.getTime());

				mediumMap.put(calendar.getTime(), mediumValue);
				_3sdMap.put(calendar.getTime(), _3sdValue);
				p3sdMap.put(calendar.getTime(), p3sdValue);
				_2sdMap.put(calendar.getTime(), _2sdValue);
				p2sdMap.put(calendar.getTime(), p2sdValue);
				_1sdMap.put(calendar.getTime(), _1sdValue);
				p1sdMap.put(calendar.getTime(), p1sdValue);
			}
			lists.add(mediumMap);
			lists.add(_2sdMap);
			lists.add(p2sdMap);
			lists.add(_1sdMap);
			lists.add(p1sdMap);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return lists;
	}

	@Override
	public String toString() {
		// Covers most fields but omits the module switches other than enableHealthItem, and the
		// weekly walking goal.
		return "LMemberInfo [birthday=" + birthday + ", bpUnit=" + bpUnit + ", clientId=" + clientId + ", createDate=" + createDate + ", deleted=" + deleted + ", email=" + email
				+ ", enableHealthItem=" + enableHealthItem + ", expectedDateOfChildBirth=" + expectedDateOfChildBirth + ", facePicture=" + facePicture + ", facePictureUrl=" + facePictureUrl
				+ ", familyId=" + familyId + ", fatherHeight=" + fatherHeight + ", height=" + height + ", height_ft=" + height_ft + ", heightOfBirth=" + heightOfBirth + ", heightUnit="
				+ heightUnit + ", hourMode=" + hourMode + ", memberId=" + memberId + ", memberNo=" + memberNo + ", motherHeight=" + motherHeight + ", name=" + name + ", password=" + password
				+ ", pendingSync=" + pendingSync + ", pregnanayFlag=" + pregnanayFlag + ", sex=" + sex + ", sportsGoal=" + sportsGoal + ", updateTime=" + updateTime + ", username=" + username
				+ ", waist=" + waist + ", waist_inch=" + waist_inch + ", weight=" + weight + ", weight_pound=" + weight_pound + ", weightGoal=" + weightGoal + ", weightGoal_pound="
				+ weightGoal_pound + ", weightOfBirth=" + weightOfBirth + ", weightTargetDate=" + weightTargetDate + ", weightUnit=" + weightUnit + ", weightTarget=" + weightTarget + "]";
	}

	/**
	 * 按上次体重获取儿童体重允许浮动比例K。
	 * 
	 * @param wLast
	 * @return
	 */
	private float getChildK(double wLast) {
		// Chooses the tolerance by last weight: above 55 gives 4%, above 25 up to 55 gives 5%, 25
		// or below gives 2%. A last weight of 30 gives 0.05.
		return wLast > 55 ? 0.04f : wLast > 25 ? 0.05f : 0.02f;
	}

	/**
	 * 按距上次称重的时间获取成人体重允许浮动比例K。
	 * 
	 * @param wi
	 * @return
	 */
	private float getAdultK(LWeightInfo wi) {
		// Without a previous record there is no elapsed time to judge, so the factor is 0.
		if (wi == null) {
			return 0f;
		}
		String date = wi.getCreateDate();
		Date curDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date lastDate = new Date();
		try {
			// If createDate does not parse, lastDate stays at the current time, the gap is about
			// zero and the one-week factor 0.03 applies.
			lastDate = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The absolute value treats a record dated in the future by its distance from now. The
		// bounds use long literals because 90 days in milliseconds exceeds the int range.
		long dateL = Math.abs(curDate.getTime() - lastDate.getTime()); // 时差
		if (dateL <= 7L * 24 * 60 * 60 * 1000) { // 一周以内
			return 0.03f;
		} else if (dateL <= 30L * 24 * 60 * 60 * 1000) { // 30天以内
			return 0.04f;
		} else if (dateL <= 90L * 24 * 60 * 60 * 1000) { // 90天以内
			return 0.05f;
		} else {
			// Beyond 90 days the factor is 0, which in matchAdultWeight accepts only a reading
			// exactly equal to the last weight.
			return 0f;
		}
	}

	/**
	 * 检测儿童体重值是否在上次体重的浮动范围内。
	 * 
	 * @param last_weight
	 * @param weight
	 * @return
	 */
	private boolean matchChildWeight(double last_weight, double weight) {
		float k = getChildK(last_weight);
		// The child band adds a fixed 0.5 on each side on top of the percentage: a last weight of
		// 30 gives k 0.05, so the range is about 30 − 1.5 − 0.5 = 28.0 to 32.0, both ends
		// inclusive.
		double min = last_weight - k * last_weight - 0.5D;
		double max = last_weight + k * last_weight + 0.5D;
		return min <= weight && weight <= max;
	}

	/**
	 * 检验成人体重值是否在上次体重的浮动范围内。
	 * 
	 * @param last_weight
	 * @param k
	 * @param weight
	 * @return
	 */
	private boolean matchAdultWeight(double last_weight, float k, double weight) {
		// No fixed margin here: a last weight of 70 with k 0.03 accepts about 67.9 to 72.1
		// inclusive, and with k 0 min and max both equal last_weight.
		double min = last_weight - k * last_weight;
		double max = last_weight + k * last_weight;
		return min <= weight && weight <= max;
	}

	/**
	 * 检验体重值，若不在合理范围，则认为异常。
	 * 
	 * @param weight
	 * @return
	 */
	public boolean matchWeight(double weight) {
		// Looks up the member's most recent weight record through the DAO singleton, keyed by
		// memberId.
		LWeightInfoDao weightInfoDao = LWeightInfoDao.getInstance();
		LWeightInfo wi = weightInfoDao.getLast1WeightInfo(getMemberId());
		double last_weight;
		if (wi != null) {
			last_weight = wi.getWeight();
		} else {
			// With no stored record the member's own weight field is the baseline, and
			// getAdultK(null) returns 0, so an adult's reading must then equal that field exactly.
			last_weight = getWeight(); // 查无数据
		}
		// Age comes from getAge(), so an empty or unparsable birthday gives 0 and selects the
		// child band; ages up to and including 18 use the child rule, older ones the time-based
		// adult rule.
		return getAge() <= 18 ? matchChildWeight(last_weight, weight) : matchAdultWeight(last_weight, getAdultK(wi), weight);
	}
}
