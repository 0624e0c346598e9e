/*
 * Picks a BMI region from the device's default time zone and turns that region's BMI cut-offs into
 * weight limits for a given height. Each list runs from the lowest category to the highest, and
 * the last entry is a flat 300.
 */
package com.velrotro.lifesense.utils;

import com.velrotro.lifesense.enums.Area;
import com.velrotro.lifesense.enums.WeightCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class CalculateWeightManager {
	public static List<WeightCategory> getWeightCategoryRanges(double height){
		return getWeightCategoryRanges(getArea(), height);
	}
	/**
	 * Each limit is cut-off × height², so with height 1.7 China gives 53.465, 69.36, 80.92 and
	 * 300. Japan has no Overweight entry, and an area with no case yields an empty list.
	 */
	public static List<WeightCategory> getWeightCategoryRanges(Area area,double height){
		List<WeightCategory> list = new ArrayList<WeightCategory>();
		switch(area){
		case China:
			list.add(WeightCategory.Underweight.setWeightMaxRange(18.5*height*height));
			list.add(WeightCategory.Normal.setWeightMaxRange(24*height*height));
			list.add(WeightCategory.Overweight.setWeightMaxRange(28*height*height));
			list.add(WeightCategory.Obesity.setWeightMaxRange(300));
			break;
		case Europe:
			list.add(WeightCategory.Underweight.setWeightMaxRange(18.5*height*height));
			list.add(WeightCategory.Normal.setWeightMaxRange(25*height*height));
			list.add(WeightCategory.Overweight.setWeightMaxRange(30*height*height));
			list.add(WeightCategory.Obesity.setWeightMaxRange(300));
			break;
		case America:
			list.add(WeightCategory.Underweight.setWeightMaxRange(18.5*height*height));
			list.add(WeightCategory.Normal.setWeightMaxRange(25*height*height));
			list.add(WeightCategory.Overweight.setWeightMaxRange(30*height*height));
			list.add(WeightCategory.Obesity.setWeightMaxRange(300));
			break;
		case Japan:
			list.add(WeightCategory.Underweight.setWeightMaxRange(18.5*height*height));
			list.add(WeightCategory.Normal.setWeightMaxRange(25*height*height));
			list.add(WeightCategory.Obesity.setWeightMaxRange(300));
			break;
			
		}
		
		return list;
		
	}
	/**
	 * Exact ID matches ignore case, but the Europe test is a case-sensitive substring check. So
	 * Europe/Paris maps to Europe, while any unmatched zone, such as Asia/Seoul, falls back to
	 * America.
	 */
	public static Area getArea() {		
		String m_szDevIDShort = TimeZone.getDefault().getID();
		if (m_szDevIDShort.equalsIgnoreCase("Asia/Shanghai")
				|| m_szDevIDShort.equalsIgnoreCase("Asia/Beijing")
				|| m_szDevIDShort.equalsIgnoreCase("Asia/Hong_Kong"))// 北京，上海
			return Area.China;
		else if (m_szDevIDShort.equalsIgnoreCase("Asia/Tokyo"))// 日本
			return Area.Japan;
		else if (m_szDevIDShort.contains("Europe"))// 欧洲
			return Area.Europe;
		else
			return Area.America;
	}
}
