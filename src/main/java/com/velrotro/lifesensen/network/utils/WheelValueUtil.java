/*
 * Turns stored height and birthday strings back into int arrays for wheel pickers: a dotted height
 * becomes whole and fractional parts, a feet value becomes feet and rounded inches, and a dashed
 * date becomes its three numeric fields.
 */
package com.velrotro.lifesensen.network.utils;

import android.util.Log;

import java.math.BigDecimal;

public class WheelValueUtil {


    /**
     * 身高帽近数据回显
     * @param height
     * @return
     */
    public static int[] getHeightValue(String height){
        // Splits on a literal dot, so "170.5" gives {170, 5}, and "170" gives {170, 0} because the
        // second slot keeps its default.
        String[] valuesStr = height.split("\\.");
        int[] values = new int[2];
        // An empty height returns {0, 0}.
        if(!height.equals("")) {
            for (int i = 0; i < valuesStr.length; i++) {
                values[i] = Integer.valueOf(valuesStr[i]);
            }
        }
        return values;
    }

    /**
     * 身高帽近数据回显，将英尺的小数部分转换为英寸
     * @param height
     * @return
     */
    public static int[] getHeightValueFt(String height){
        String[] valuesStr = height.split("\\.");
        int [] result = new int[2];
        result[0] = Integer.valueOf(valuesStr[0]);
        // Needs a fractional part: "5.5" gives 0.5 * 12 = 6.0, so 6 inches.
        double temp = Double.valueOf("0."+valuesStr[1]) * 12;
        BigDecimal decimal = new BigDecimal(temp);
        // Half-up rounding, so 5.5 inches becomes 6.
        result[1] = decimal.setScale(0,BigDecimal.ROUND_HALF_UP).intValue();
        return result;
    }


    /**
     * 生日回显
     * @param bithday
     * @return
     */
    public static int[] getBirthdayValue(String bithday){
        Log.e("获取生日",""+bithday);
        String[] birthdayStr = bithday.split("-");
        int[] values = new int[3];
        if(!bithday.equals("")) {
            // "1990-05-07" gives {1990, 5, 7}; leading zeros parse away.
            for (int i = 0; i < birthdayStr.length; i++) {
                values[i] = Integer.valueOf(birthdayStr[i]);
            }
        }
        return values;
    }

}
