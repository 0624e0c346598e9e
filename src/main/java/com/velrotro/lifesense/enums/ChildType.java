/*
 * Classifies a child into four types by gender and by whether the child is under two years old,
 * and computes the child's age in 30-day months. Each method parses a birthday string, subtracts
 * it from the current time, and then compares or divides the millisecond difference.
 */
package com.velrotro.lifesense.enums;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 儿童的年龄段
 */
public enum ChildType {
	Boy0_24Month,// 从0开始不足24个月的男孩
	Girl0_24Month,// 从0开始不足24个月的女孩
	Boy2_18year,// 从2到18岁的男孩
	Girl2_18year,// 从2到18岁的女孩

	;
	private static final long timeType18y = 18 * 365 * 24 * 60 * 60 * 1000l;
	private static final long timeType2y = 2 * 365 * 24 * 60 * 60 * 1000l;

	/**
	 * 儿童有几个月
	 * 
	 * @param birthdayDate
	 *            yyyy-MM-dd HH:mm:ss
	 * @return 儿童的月值（按每月30天计算）
	 */
	public static int getChildMonth(String birthdayDate) {
		SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		Date birthDate = new Date();
		try {
			// If parsing fails, the exception is only printed and birthDate keeps the current
			// time, which gives an age of 0 months.
			birthDate = dft.parse(birthdayDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.w("-angle-", "curDate:" + curDate + ",birthDate:"+birthdayDate);

		long time = curDate.getTime() - birthDate.getTime();

		Log.w("-angle-", "time:" + time);
		long month = 30 * 24 * 60 * 60 * 1000L;
		// Integer division truncates the result: 75 days gives 2, not 2.5.
		return (int) (time / month);
	}
	/**
	 * 得到儿童类别
	 * @param birthdayDate yyyy-MM-dd
	 * @param gender 1：男，其他：女
	 * @return 儿童类别
	 */
	public static ChildType getChildType(String birthdayDate, int gender) {
		SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date();
		Date birthDate = new Date();
		try {
			birthDate = dft.parse(birthdayDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long time = curDate.getTime() - birthDate.getTime();
		Log.w("", "-type- time：" + time);
		if(gender == 1){
			// The cut-off is 2 × 365 days. Any younger age, including 0 after a failed parse,
			// selects the 0 to 24 month type.
			return ((time < timeType2y) ? Boy0_24Month : Boy2_18year);
		}else{
			return ((time < timeType2y) ? Girl0_24Month : Girl2_18year);
		}
	}
}
