/*
 * Maps a main-page item tag to its view. Each tag constant matches a tag stored in the item
 * orders, and getView builds a MainItemView of the matching type. The pedometer tag has its own
 * method.
 */
package com.velrotro.lifesense.utils;

import android.content.Context;

import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.view.MainItemView;
import com.velrotro.lifesense.view.PedometerItemView;

public class ItemViewFactory {
	// 体重
	public final static String WEIGHT_TAG = "W";
	// 体脂
	public final static String FATMASS_TAG = "F";
	// 血压
	public final static String BLOOD_TAG = "B";
	// 计步
	public final static String PEDOMETER_TAG = "P";
	// 儿童体重
	public final static String CHILDWEIGHT_TAG = "CW";
	// 儿童身高
	public final static String CHILDHEIGHT_TAG = "CH";
	// 儿童BMI
	public final static String CHILDBMI_TAG = "CB";

	public static MainItemView getView(String tag, Context context, LMemberInfo memberInfo) {
		// Returns null for the pedometer tag P and for any unknown tag, so pedometer views come
		// from getPedometerItemView; a null tag throws NullPointerException.
		if (tag.equals( WEIGHT_TAG ))
			return new MainItemView( context, MainItemView.ItemType.weight, null, memberInfo );
		else if (tag.equals( FATMASS_TAG ))
			return new MainItemView( context, MainItemView.ItemType.fatmass, null, memberInfo );
		else if (tag.equals( BLOOD_TAG ))
			return new MainItemView( context, MainItemView.ItemType.blood, null, memberInfo );
		else if (tag.equals( CHILDWEIGHT_TAG ))
			return new MainItemView( context, MainItemView.ItemType.childWeight, null, memberInfo );
		else if (tag.equals( CHILDHEIGHT_TAG ))
			return new MainItemView( context, MainItemView.ItemType.height, null, memberInfo );
		else if (tag.equals( CHILDBMI_TAG ))
			return new MainItemView( context, MainItemView.ItemType.bmi, null, memberInfo );
		else
			return null;
	}

	/**
	 * Needs only a context, with no member info.
	 */
	public static PedometerItemView getPedometerItemView(Context context) {
		return new PedometerItemView( context );
	}
}
