/*
 * Sorts items newest first. The constructor picks one of three kinds of item: plain date strings,
 * weight records, or blood pressure records. The two record kinds are compared by their creation
 * date.
 */
package com.velrotro.lifesense.utils;

import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;

import java.util.Comparator;

/**
 * This is a raw Comparator, so nothing checks element types ahead of time. Every element must
 * match the kind chosen by sortType, or the cast throws ClassCastException.
 */
public class DateSortUtil implements Comparator {
    
    /** 排序类型 */
    int sortType = 0;
    
    /** 根据排序类型创建实例 */
    public DateSortUtil(int sortType) {
        this.sortType = sortType;
    }
    
    @Override
    public int compare(Object lhs, Object rhs) {
        
        int result = 0;
        
        // Each case compares the right-hand item against the left-hand one, so larger values come
        // first. Any sortType other than 0, 1 or 2 returns 0, so all items count as equal and a
        // stable sort leaves them in place.
        switch (sortType) {
            case 0:
                
                /* 日期字符串，降序 */
                String date_01 = (String) lhs;
                String date_02 = (String) rhs;
                
                // This is a string comparison, so it follows time only when every string has the
                // same fixed-width layout. For example, "2015-10-01" sorts ahead of "2015-03-09".
                result = date_02.compareTo(date_01);
                
                break;
            
            case 1:
                
                /* 体重记录，按创建日期降序 */
                LWeightInfo lWeightInfo_01 = (LWeightInfo) lhs;
                LWeightInfo lWeightInfo_02 = (LWeightInfo) rhs;
                
                result = lWeightInfo_02.getCreateDate().compareTo(lWeightInfo_01.getCreateDate());
                break;
            
            case 2:
                
                /* 血压记录，按创建日期降序 */
                LBloodPressureInfo lBloodPressureInfo_01 = (LBloodPressureInfo) lhs;
                LBloodPressureInfo lBloodPressureInfo_02 = (LBloodPressureInfo) rhs;
                
                result = lBloodPressureInfo_02.getCreateDate().compareTo(lBloodPressureInfo_01.getCreateDate());
                break;
            
            default:
                break;
        }
        
        return result;
    }
    
}
