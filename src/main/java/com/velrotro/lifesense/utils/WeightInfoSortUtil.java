/*
 * Orders weight records by their createDate strings, newest first, for use with a list sort.
 */
package com.velrotro.lifesense.utils;

import com.velrotro.lifesense.database.vo.LWeightInfo;

import java.util.Comparator;

public class WeightInfoSortUtil implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		LWeightInfo weightInfo_01 = (LWeightInfo)lhs;
		LWeightInfo weightInfo_02 = (LWeightInfo)rhs;
		String time_01 = weightInfo_01.getCreateDate();
		String time_02 = weightInfo_02.getCreateDate();
		// Arguments are swapped to give descending order, compared character by character; this
		// matches newest first only for zero-padded, year-first date strings.
		int result = time_02.compareTo(time_01);
		return result;
	}

}
