/*
 * Orders LWeightInfo records by descending createDate, comparing the right item's date against the
 * left's.
 */
package com.velrotro.lifesensen.network.utils;

import com.velrotro.lifesense.database.vo.LWeightInfo;

import java.util.Comparator;

public class WeightInfoSortUtil implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        // As a raw Comparator, it throws ClassCastException for any element that is not an
        // LWeightInfo.
        LWeightInfo weightInfo_01 = (LWeightInfo) lhs;
        LWeightInfo weightInfo_02 = (LWeightInfo) rhs;
        int result=  weightInfo_02.getCreateDate().compareTo(
                weightInfo_01.getCreateDate());
        return result;
    }
}
