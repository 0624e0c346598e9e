/*
 * Holds a fixed table that maps device model codes to product details. The table is filled once in
 * a static initializer and then wrapped read-only, so getProductInfo and hasProduct only read it.
 * Each entry pairs a code with a model name, a description, a drawable resource id and a
 * two-character code shared by entries of the same description group. Lookups need an exact,
 * case-sensitive key match, including any trailing space.
 */
package com.velrotro.lifesense.utils;

import com.velrotro.lifesense.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DeviceFilter {

	/**
	 * This is an unmodifiable view built when the class loads, and there is no setter. Adding a
	 * device means adding another put call to the static block.
	 */
	private final static Map<String, ProductInfo> PRODUCT_INFOS;

	static {
		// Entries are written in source order, and a key written twice keeps only its last value.
		// So the order of puts decides what a repeated code returns.
		Map<String, ProductInfo> productInfos = new HashMap<String, ProductInfo>();
		// 宝宝秤
		productInfos.put("101A0", new ProductInfo("LS101-B", "宝宝秤",
				R.drawable.ls101_2, "01"));
		// This key ends in a space, which makes it five characters long like "102B0". A lookup
		// with "102B", without the space, misses it. The same key is put again further down with
		// identical values.
		productInfos.put("102B ", new ProductInfo("LS102-B", "智能电子秤",
				R.drawable.a102b_2, "01"));
		productInfos.put("102B0", new ProductInfo("LS102-B", "智能电子秤",
				R.drawable.a102b0, "01"));
		// This entry is replaced later in the block. The final value for "103B " has the model
		// name "LS103-B", not "A3(BT)".
		productInfos.put("103B ", new ProductInfo("A3(BT)", "智能电子秤",
				R.drawable.a102b_2, "01"));
		productInfos.put("12300", new ProductInfo("A2", "智能体重秤",
				R.drawable.a12300, "01"));
		productInfos.put("12301", new ProductInfo("A2", "智能体重秤",
				R.drawable.unknow, "01"));
		productInfos.put("12690", new ProductInfo("B1", "智能体重秤",
				R.drawable.a12690, "01"));
		// This entry is overwritten further down, so a lookup returns the description 体重脂肪测量仪
		// instead of 体秤脂肪测量仪. The same applies to "203B " two entries below.
		productInfos.put("202B ", new ProductInfo("LS202-B", "体秤脂肪测量仪",
				R.drawable.a202b_2, "02"));
		productInfos.put("202B0", new ProductInfo("LS202-B", "体秤脂肪测量仪",
				R.drawable.a203b_2, "02"));
		productInfos.put("203B ", new ProductInfo("LS203-B", "体秤脂肪测量仪",
				R.drawable.a203b_2, "02"));
		productInfos.put("305A0", new ProductInfo("LS305-B", "身高测量仪",
				R.drawable.a305a0_2, "03"));
		productInfos.put("401A0", new ProductInfo("LS401-B", "电子计步器",
				R.drawable.a401a0_2, "04"));
		productInfos.put("405A0", new ProductInfo("LS405-B", "电子计步器",
				R.drawable.a405a0, "04"));
		// Later puts of "802A0" and "805A0" replace these two entries. The final model names are
		// "LS802-B" and "LS805-B", and 805A0 ends up with drawable a805a0 instead of a805a0_2.
		productInfos.put("802A0", new ProductInfo("LS802(BT4.0)", "电子血压计",
				R.drawable.a802a0_2, "08"));
		productInfos.put("805A0", new ProductInfo("LS805(BT4.0)", "电子血压计",
				R.drawable.a805a0_2, "08"));

		// This entry passes 0 where most entries pass an R.drawable id. Its image field, like that
		// of the other 0 entries, is therefore 0.
		productInfos.put("1136B", new ProductInfo("GKS-1136-BT", "电子厨房秤",
				0, "01"));
		// ===================体重秤===============================================
		productInfos.put("102B ", new ProductInfo("LS102-B", "智能电子秤",
				R.drawable.a102b_2, "01"));
		productInfos.put("102B1", new ProductInfo("LS102-B", "智能电子秤",
				0, "01"));
		productInfos.put("103B ", new ProductInfo("LS103-B", "智能电子秤",
				R.drawable.a102b_2, "01"));
		productInfos.put("106A0", new ProductInfo("BS-705-BT", "智能电子秤",
				R.drawable.a106a0_2, "01"));
		productInfos.put("12660", new ProductInfo("WEB COACH One", "智能电子秤",
				R.drawable.a12660, "01"));

		productInfos.put("202B ", new ProductInfo("LS202-B", "体重脂肪测量仪",
				R.drawable.a202b_2, "02"));
		productInfos.put("202B5", new ProductInfo("202", "体重脂肪测量仪",
				R.drawable.a202b5_2, "02"));
		productInfos.put("202B6", new ProductInfo("BS 440 connect", "体重脂肪测量仪",
				R.drawable.a202b6, "02"));
		productInfos.put("203B ", new ProductInfo("LS203-B", "体重脂肪测量仪",
				R.drawable.a203b_2, "02"));

		// Several entries, this one included, point at R.drawable.unknow instead of a
		// model-specific image.
		productInfos.put("203B0", new ProductInfo("vs-3200-w", "体重脂肪测量仪",
				R.drawable.unknow, "02"));
		productInfos.put("203B1", new ProductInfo("vs-3200-b", "体重脂肪测量仪",
				R.drawable.a203b1, "02"));

		// Different codes can hold identical details, as "203B2" and "203B3" do here. The key, not
		// the model name, is what tells entries apart.
		productInfos.put("203B2", new ProductInfo("9154 BK3R", "体重脂肪测量仪",
				R.drawable.unknow, "02"));
		productInfos.put("203B3", new ProductInfo("9154 BK3R", "体重脂肪测量仪",
				R.drawable.unknow, "02"));

		productInfos.put("1251B", new ProductInfo("GBF-1251-B", "体重脂肪测量仪",
				R.drawable.a1251b, "02"));
		productInfos.put("12510", new ProductInfo("GBF-1251-B", "体重脂肪测量仪",
				R.drawable.a1251b_2, "02"));
		productInfos.put("1255B", new ProductInfo("BF-1255-B", "体重脂肪测量仪",
				R.drawable.a1255b_2, "02"));
		productInfos.put("12550", new ProductInfo("vs-3100", "体重脂肪测量仪", 0,
				"02"));
		productInfos.put("1256B", new ProductInfo("BF-1256-B", "体重脂肪测量仪",
				R.drawable.a1256b_2, "02"));
		productInfos.put("1257B", new ProductInfo("GBF-1257-B", "体重脂肪测量仪",
				R.drawable.a1257b_2, "02"));
		productInfos.put("12570", new ProductInfo("GBF-1257-B", "体重脂肪测量仪",
				R.drawable.a12570, "02"));
		productInfos.put("1144B", new ProductInfo("GBF-1144-B", "体重脂肪测量仪",
				R.drawable.a1144b, "02"));
		productInfos.put("12670", new ProductInfo("WEB COACH", "体重脂肪测量仪",
				R.drawable.a12670, "02"));

		productInfos.put("13190", new ProductInfo("7222F", "体重脂肪测量仪",
				R.drawable.unknow, "02"));
		productInfos.put("13191",
				new ProductInfo("7224FBOW", "体重脂肪测量仪", R.drawable.unknow, "02"));
		productInfos.put("13192",
				new ProductInfo("SC-902", "体重脂肪测量仪", R.drawable.unknow, "02"));
		// ===================电子血压计===========================================
		productInfos.put("1014B", new ProductInfo("TMB-1014-BT", "电子血压计",
				R.drawable.a1014b_2, "08"));
		productInfos
				.put("10140", new ProductInfo("vs-4300-w", "电子血压计",
						R.drawable.a10140, "08"));
		productInfos
				.put("10141", new ProductInfo("vs-4300-b", "电子血压计",
						R.drawable.a10141, "08"));
		productInfos.put("10142", new ProductInfo("TMB-1014-BT", "电子血压计",
				R.drawable.a10142, "08"));
		productInfos.put("10143",
				new ProductInfo("RWBPM01", "电子血压计", R.drawable.a10143, "08"));
		productInfos.put("10144", new ProductInfo("TMB-1014-BT", "电子血压计",
				R.drawable.a10144_2, "08"));
		productInfos.put("10145", new ProductInfo("TMB-1014-BT", "电子血压计",
				R.drawable.a10145, "08"));
		productInfos.put("10146", new ProductInfo("BPW-9154", "电子血压计",
				0, "08"));
		productInfos.put("10147",
				new ProductInfo("TMB-1014-BT", "电子血压计", R.drawable.a10147, "08"));
		productInfos
				.put("10148", new ProductInfo("", "电子血压计", R.drawable.a10148, "08"));
		productInfos.put("10149", new ProductInfo("TMB-1014-BT", "电子血压计",
				R.drawable.a10149, "08"));
		// Keys "1014a" and "1014c" end in lowercase letters. Because map lookups are
		// case-sensitive, "1014A" returns null.
		productInfos.put("1014a",
				new ProductInfo("TMB-1014-BT", "电子血压计", R.drawable.a1014a, "08"));
		productInfos.put("1014c",
				new ProductInfo("TMB-1014-BT", "电子血压计", R.drawable.a1014c, "08"));
		productInfos.put("810A0",
				new ProductInfo("LS810-B/TENSIO", "电子血压计",
						R.drawable.a810a0_2, "08"));
		productInfos.put("810A1", new ProductInfo("LS810-B", "电子血压计",
				R.drawable.unknow, "08"));

		productInfos.put("802A0", new ProductInfo("LS802-B", "电子血压计",
				R.drawable.a802a0_2, "08"));
		productInfos.put("802A1", new ProductInfo("vs-4400", "电子血压计",
				0, "08"));
		productInfos.put("802A2", new ProductInfo("LS802-B", "电子血压计",
				0, "08"));
		productInfos.put("802A3", new ProductInfo("LS802-B", "电子血压计", 0,
				"08"));
		productInfos.put("802A4", new ProductInfo("TENSIO SCREEN", "电子血压计",
				R.drawable.a802a4, "08"));

		productInfos.put("805A0", new ProductInfo("LS805-B", "电子血压计",
				R.drawable.a805a0, "08"));
		productInfos.put("805A1", new ProductInfo("vs-4000", "电子血压计", 0,
				"08"));

		productInfos.put("1018B", new ProductInfo("TMB-1018-BT", "电子血压计",
				R.drawable.a1018b, "08"));
		productInfos.put("10180", new ProductInfo("TMB-1018-BT", "电子血压计",
				R.drawable.unknow, "08"));

		productInfos.put("10181", new ProductInfo("TMB-1018-BT", "电子血压计",
				R.drawable.unknow, "08"));
		productInfos.put("10182", new ProductInfo("TMB-1018-BT", "电子血压计",
				R.drawable.unknow, "08"));

		productInfos.put("808A0", new ProductInfo("LS808-B", "电子血压计",
				R.drawable.a808a0, "08"));

		productInfos.put("13950", new ProductInfo("BU 550 connect", "电子血压计",
				R.drawable.unknow, "08"));
		productInfos.put("13930", new ProductInfo("BU 575 connect", "电子血压计",
				R.drawable.unknow, "08"));
		productInfos.put("13960", new ProductInfo("BW 300 connect", "电子血压计",
				R.drawable.unknow, "08"));

		productInfos.put("406A0", new ProductInfo("LS406-B", "电子计步器",
				R.drawable.a406a0_2, "04"));
		productInfos.put("402A0", new ProductInfo("LS402-B", "电子计步器",
				R.drawable.a402a0, "04"));
		productInfos.put("402A1", new ProductInfo("LS402-B", "电子计步器",
				R.drawable.a402a1_2, "04"));

		productInfos
				.put("101B ", new ProductInfo("LS101-B", "母婴秤", R.drawable.ls101_2, "01"));
		// Not every key is five characters long. "LS802", "LS202" and "LS101" are model-style
		// names, and "LS805-i3" and "LS805-i5" are eight characters, so lookups by these strings
		// also succeed.
		productInfos.put("LS802",new ProductInfo("LS802-G", "电子血压计",R.drawable.a802a0_2, "08"));
		productInfos.put("401B1", new ProductInfo("LS401-B", "电子计步器",
				R.drawable.a406a0_2, "04"));
		
		productInfos.put("LS202", new ProductInfo("LS202", "体重脂肪测量仪",R.drawable.a202b_2, "02"));
		productInfos.put("LS101", new ProductInfo("LS101", "宝宝秤",R.drawable.ls101_2, "01"));
		// The other 202 codes carry the group code "02", but this entry uses "01", the group
		// shared by the scale entries.
		productInfos.put("202A0",
				new ProductInfo("LS202-A-BT", "体重计(测试板)",
						R.drawable.a203b_2, "01"));
		productInfos.put("LS805-i3",new ProductInfo("LS805-i3", "电子血压计",R.drawable.a805i3, "08"));
		productInfos.put("LS805-i5",new ProductInfo("LS805-i5", "电子血压计",R.drawable.a805i5, "08"));
		
		productInfos.put("922A0", new ProductInfo("S1-B", "智能体重秤",R.drawable.a922a0, "01"));
		productInfos.put("106A1", new ProductInfo("BS-705-B", "智能体重秤",R.drawable.a106a1, "01"));
		productInfos.put("922A1", new ProductInfo("S1-B", "智能体重秤",R.drawable.a922a1, "01"));
		productInfos.put("995A0", new ProductInfo("TMB-995(BT4.0)", "电子血压计",R.drawable.tmp_995, "08"));
		productInfos.put("12571", new ProductInfo("GBF-1257-B", "体重脂肪测量仪",R.drawable.a1257b_1, "02"));
		productInfos.put("12572", new ProductInfo("GBF-1257-B", "体重脂肪测量仪",R.drawable.a12572b_1, "02"));
        productInfos.put("103B0", new ProductInfo("A3(BT)", "智能电子秤",R.drawable.a103b0, "01"));//  智能电子秤
        productInfos.put("406A1", new ProductInfo("LS406-B", "电子计步器",R.drawable.a406a1b_1, "04"));  
		// Only the read-only wrapper is stored. Any put through PRODUCT_INFOS throws
		// UnsupportedOperationException, so the table stays fixed after class load.
		PRODUCT_INFOS = Collections.unmodifiableMap(productInfos);
	}

	/**
	 * Returns null when the code has no entry, including when modelNum is null. Check hasProduct
	 * or test for null before using the result.
	 */
	public static ProductInfo getProductInfo(String modelNum) {
		return PRODUCT_INFOS.get(modelNum);
	}

	/**
	 * Uses the same exact-match rule as getProductInfo. It is true only for codes put in the
	 * static block.
	 */
	public static boolean hasProduct(String modelNum) {
		return PRODUCT_INFOS.containsKey(modelNum);
	}

}
