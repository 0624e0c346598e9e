/*
 * Persists, per member, the display order of the main page's item tags in the howShow preferences,
 * and reports which items are enabled. Orders are stored as tags joined by hyphens: order_g_ plus
 * the member id holds general items, and order_k_ plus the member id holds child items. saveOrder
 * writes both keys and the getters read them back.
 */
package com.velrotro.lifesense.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velrotro.lifesense.database.vo.LMemberInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.core.Arrays;

/**
 * 该工具类用于记录在动在页的顺序和使用状态, 用于一般人群 、和儿童</br> 
 */
public class ItemInfoUtil {

	private static ItemInfoUtil mItemInfoUtil = null;

	// 存储信息
	SharedPreferences preferences;
	Context context;

	private ItemInfoUtil() {

	}

	/**
	 * Every call rebinds the shared instance to the given context and its preferences, so the
	 * instance holds the last caller's context.
	 */
	public static ItemInfoUtil getInstance(Context mContext) {
		if (mItemInfoUtil == null) {
			mItemInfoUtil = new ItemInfoUtil();
		}
		mItemInfoUtil.context = mContext;
		mItemInfoUtil.preferences = mContext.getSharedPreferences("howShow", Context.MODE_PRIVATE);

		return mItemInfoUtil;
	}

	// 一般人群功能项顺序
	public List<String> getGeneralOrder(LMemberInfo member) {

		String strDefault = "W-F-B-P";
		String strOrder = preferences.getString("order_g_" + member.getMemberId(), strDefault);
		String[] ss = strOrder.split("-");
		// Copied into a new ArrayList so the returned list can be edited; for example, the default
		// order at age 12 becomes W, B, P.
		List<String> list = new ArrayList<String>(Arrays.asList(ss));

		// 若未满18岁, 移除体脂项显示
		if (member.getAge() < 18) {
			list.remove("F");
		}

		return list;
	}

	// 儿童功能项顺序
	public List<String> getKitOrder(LMemberInfo member) {

		String strDefault = "CW-CH-CB";
		// Child order for this member, falling back to CW-CH-CB when nothing is stored.
		String strOrder = preferences.getString("order_k_" + member.getMemberId(), strDefault);

		String[] ss = strOrder.split("-");
		List<String> list = Arrays.asList(ss);

		return new ArrayList<String>();
	}

	// 保存顺序
	public void saveOrder(LMemberInfo member, List<String> generalList, List<String> kidList) {

		String strOrder = "";
		SharedPreferences.Editor edit = preferences.edit();
		edit.remove("order_g_" + member.getMemberId());
		edit.remove("order_k_" + member.getMemberId());

		// 一般人群功能项
		int gLen = generalList.size();
		// Puts a hyphen between tags and none at the end, so W, B, P is stored as W-B-P and an
		// empty list as an empty string.
		for (int i = 0; i < gLen; i++) {
			strOrder += generalList.get(i);
			if (i < gLen - 1) {
				strOrder += "-";
			}
		}
		edit.putString("order_g_" + member.getMemberId(), strOrder);

		// 儿童功能项
		int kLen = kidList.size();
		strOrder = "";
		for (int i = 0; i < kLen; i++) {
			strOrder += kidList.get(i);
			if (i < kLen - 1) {
				strOrder += "-";
			}
		}
		edit.putString("order_k_" + member.getMemberId(), strOrder);
		// commit writes both keys synchronously on the calling thread.
		edit.commit();
	}

	public HashMap<String, Boolean> getShowMap(LMemberInfo member) {

		int age = member.getAge();
		Log.w("", "--is show--bmi int:" + member.getEnableBmiItem());
		HashMap<String, Boolean> map = new HashMap<String, Boolean>();// 是否显示Map

		// Each tag maps to true only when its enable flag equals 1; the tags match those used in
		// the stored orders.
		map.put("W", member.getEnableWeight() == 1);
		map.put("F", member.getEnableFat() == 1);
		map.put("B", member.getEnableBlood() == 1);
		map.put("P", member.getEnableActivity() == 1);
		map.put("CW", member.getEnableChildWeight() == 1);
		map.put("CH", member.getEnableHeight() == 1);
		map.put("CB", member.getEnableBmiItem() == 1);
		Log.w("", "--Mpa--:" + map);
		return map;
	}

}
