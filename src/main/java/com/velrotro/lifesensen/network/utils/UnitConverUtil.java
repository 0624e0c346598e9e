/*
 * Converts body measurements between metric and imperial units, rounding each result through
 * BigDecimal. It also formats 24-hour times, pads numbers and computes BMI. The rounding mode 4
 * passed to setScale is BigDecimal.ROUND_HALF_UP. new BigDecimal(double) takes the exact binary
 * value, so a result that prints as an exact half may round either way.
 */
package com.velrotro.lifesensen.network.utils;

import java.math.BigDecimal;

/**
 * 单位转换公共
 */
public class UnitConverUtil {

    /**
     * 千克-磅
     */
    public static double kg2lb(double kg) {
        // The multiplication and division by 10 cancel. The value is rounded to one decimal, then
        // doubled and rounded again: 10 kg gives 11.023, then 11.0, then 22.0.
        double value = 1.1023 * kg * 10;
        value = value / 10;
        BigDecimal bigDecimal = new BigDecimal(value);
        value = bigDecimal.setScale(1, 4).doubleValue();
        bigDecimal = new BigDecimal(2 * value);
        return bigDecimal.setScale(1, 4).doubleValue();   
    }

    /**
     * 磅-千克
     */
    public static double lb2kg(double lb) {
        // Truncates toward zero instead of rounding: 10 lb gives 4.54, returned as 4.5.
        double value = lb * 0.454;
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
    }

    /**
     * 米-英尺
     * 
     * @return
     */
    public static double m2ft(double m) {
        // Kept to three decimals, half up; 1 m gives 3.281.
        double value = m * 3.281;
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(3, 4).doubleValue();   
    }

    /**
     * 英尺-米
     * 
     * @return
     */
    public static double ft2m(double ft) {
        double value = ft / 3.281;
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(3, 4).doubleValue();   
    }

    /**
     * 英寸-英尺
     * 
     * @return
     */
    public static double in2ft(double in) {
        // 每12英寸(inch/in) = 1英尺(ft 尺的刻度标志)
        double value = in / 12;
        // Rounded to one decimal: 18 in gives 1.5 ft.
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(1, 4).doubleValue();
    }

    /**
     * 英尺-英寸
     * 
     * @return
     */
    public static double ft2in(double ft) {
        double value = ft * 12;
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(1, 4).doubleValue();
    }

    /**
     * 英寸-公分
     * 
     * @return
     */
    public static double in2cm(double in) {
        double value = in * 2.54;
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(1, 4).doubleValue();
    }

    /**
     * 公分-英寸
     * 
     * @return
     */
    public static double cm2in(double cm) {
        double value = cm / 2.54;
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(1, 4).doubleValue();
    }

    /**
     * kpa-mmHg
     * 
     * @return
     */
    public static double kPa2mmHg(double kPa) {
        // At 7.5 per kPa, 16 kPa gives 120.0 mmHg.
        double value = kPa * 7.5;
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(1, 4).doubleValue();
    }

    /**
     * mmHg-kpa
     * 
     * @return
     */
    public static double mmHg2kPa(double mmHg) {
        double value = mmHg * 0.133;
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(1, 4).doubleValue();
    }

    /**
     * 24小时制转成12小时制
     */
    public static String coverTime12Hour(String string, String am, String pm) {
        // The string must hold at least an hour and a minute separated by a colon, or reading
        // tempStr[1] throws; the minute part is copied unchanged after trimming.
        String[] tempStr = string.split(":");
        int hour = Integer.valueOf(tempStr[0].trim());

        String time;
        // Hours 13 to 23 lose 12 and get the pm label, 12 stays 12 with pm, 0 becomes 12 with am,
        // and 1 to 11 keep am; so "13:05" yields hour 1 with pm and "00:30" yields hour 12 with
        // am.
        if (hour > 12) {
            hour = hour - 12;
            time = FormatUtil.numberTo01Format(hour) + ":"
                    + tempStr[1].trim() + " " + pm;
        } else if (hour == 12) {
            time = FormatUtil.numberTo01Format(hour) + ":"
                    + tempStr[1].trim() + " " + pm;
        } else {
            if (hour == 0) {
                hour = 12;
            }
            time = FormatUtil.numberTo01Format(hour) + ":"
                    + tempStr[1].trim() + " " + am;
        }
        return time;
    }

    /**
     * 不足两位时在前面补0
     */
    public static String fillZero(String number) {
        String result;
        // Strings of length 0 or 1 get one leading zero, so "5" gives "05" and "" gives "0";
        // longer strings are returned unchanged.
        if (number.length() <= 1) {
            result = "0" + number;
        } else {
            result = number;
        }
        return result;
    }

    /**
     * 计算BMI=体重(KG)/身高(MET^2)
     */
    public static double countBmi(double weightValue, double heightValue) {
        // Weight in kilograms over height in metres squared, unrounded: 70 and 1.75 give about
        // 22.86. A height of 0 gives Infinity or NaN rather than an exception.
        double result = weightValue / (heightValue * heightValue);
        return result;
    }
}
