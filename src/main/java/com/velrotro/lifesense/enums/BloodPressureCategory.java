/*
 * Blood pressure categories for three regional standards (CN, USA, EUR), each constant carrying a
 * display color, a string resource id and a severity level from 0 to 5. Levels line up with the
 * six section colors: level n uses the color of SECTION_COLOR_(n+1), so Optimal and Normal share
 * level 1 and its color. Alongside these fixed values, each constant also holds a mutable
 * half-circle angle, systolic flag and level that callers set at run time.
 */
package com.velrotro.lifesense.enums;

import android.graphics.Color;

import com.velrotro.lifesense.R;

/**
 * 血压级别
 * */
public enum BloodPressureCategory {

    CN_Low(Color.rgb(0x7B, 0xAD, 0xDA), R.string.bloodPressureCategory_cn_low, 0), // 低血压
    CN_Optimal(Color.rgb(0xAC, 0xD1, 0x6F), R.string.bloodPressureCategory_cn_optimal, 1), // 理想血压
    CN_Normal(Color.rgb(0xAC, 0xD1, 0x6F), R.string.bloodPressureCategory_cn_normal, 1), // 正常血压
    CN_NormalHigh(Color.rgb(0x81, 0xAF, 0x1F), R.string.bloodPressureCategory_cn_normalHigh, 2), // 正常高值血压
    CN_SlightHigh(Color.rgb(0xF6, 0x87, 0x8B), R.string.bloodPressureCategory_cn_slightHigh, 3), // 轻度高血压
    CN_ModerateHigh(Color.rgb(0xEF, 0x63, 0x68), R.string.bloodPressureCategory_cn_moderateHigh, 4), // 中度高血压
    CN_SevereHigh(Color.rgb(0xF4, 0x44, 0x49), R.string.bloodPressureCategory_cn_severeHigh, 5), // 重度高血压

    USA_Low(Color.rgb(0x7B, 0xAD, 0xDA), R.string.bloodPressureCategory_usa_low, 0), // 低血压
    USA_Normal(Color.rgb(0xAC, 0xD1, 0x6F), R.string.bloodPressureCategory_usa_normal, 1), // 正常血压
    USA_PreHigh(Color.rgb(0x81, 0xAF, 0x1F), R.string.bloodPressureCategory_usa_preHigh, 2), // 高血压前期
    USA_HighStage1(Color.rgb(0xF6, 0x87, 0x8B), R.string.bloodPressureCategory_usa_highStage1, 3), // 高血压阶段1
    USA_HighStage2(Color.rgb(0xEF, 0x63, 0x68), R.string.bloodPressureCategory_usa_highStage2, 4), // 高血压阶段2
    USA_HighCrisis(Color.rgb(0xF4, 0x44, 0x49), R.string.bloodPressureCategory_usa_highCrisis, 5), // 高血压危机

    EUR_Low(Color.rgb(0x7B, 0xAD, 0xDA), R.string.bloodPressureCategory_eur_low, 0), // 低血压
    EUR_Optimal(Color.rgb(0xAC, 0xD1, 0x6F), R.string.bloodPressureCategory_eur_optimal, 1), // 理想血压
    EUR_Normal(Color.rgb(0xAC, 0xD1, 0x6F), R.string.bloodPressureCategory_eur_normal, 1), // 正常血压
    EUR_NormalHigh(Color.rgb(0x81, 0xAF, 0x1F), R.string.bloodPressureCategory_eur_normalHigh, 2), // 正常高值血压
    EUR_HighGrade1(Color.rgb(0xF6, 0x87, 0x8B), R.string.bloodPressureCategory_eur_highGrade1, 3), // 轻度高血压
    EUR_HighGrade2(Color.rgb(0xEF, 0x63, 0x68), R.string.bloodPressureCategory_eur_highGrade2, 4), // 中度高血压
    EUR_HighGrade3(Color.rgb(0xF4, 0x44, 0x49), R.string.bloodPressureCategory_eur_highGrade3, 5), // 重度高血压

    ;

    /** 各分段的累计比例 */
    public final static float SECTION_RANGE_1 = 0.13f;
    /**
     * The ranges are cumulative upper bounds ending at 1.0, so the section widths are 0.13, 0.37,
     * then 0.125 for each of the last four.
     */
    public final static float SECTION_RANGE_2 = 0.5f;
    public final static float SECTION_RANGE_3 = 0.625f;
    public final static float SECTION_RANGE_4 = 0.75f;
    public final static float SECTION_RANGE_5 = 0.875f;
    public final static float SECTION_RANGE_6 = 1.0f;

    /** 各分段的颜色 */
    public static final int SECTION_COLOR_1 = Color.rgb(0x7B, 0xAD, 0xDA);
    public static final int SECTION_COLOR_2 = Color.rgb(0xAC, 0xD1, 0x6F);
    public static final int SECTION_COLOR_3 = Color.rgb(0x81, 0xAF, 0x1F);
    public static final int SECTION_COLOR_4 = Color.rgb(0xF6, 0x87, 0x8B);
    public static final int SECTION_COLOR_5 = Color.rgb(0xEF, 0x63, 0x68);
    public static final int SECTION_COLOR_6 = Color.rgb(0xF4, 0x44, 0x49);

    /**
     * Each enum constant is a single shared instance, so values written through the setters below
     * are seen by every user of that constant until they are set again.
     */
    private int _color = 0;
    private int _text = 0;
    private double _halfroundAngle = 0;

    /**
     * Starts as true for every constant; only setSys changes it, since the constructor takes no
     * such argument.
     */
    private boolean _isSys = true; // 是否收缩压，否则就是舒张压

    /**
     * Set by the constructor, but setLevel can overwrite it, which changes the level of that
     * constant everywhere it is used.
     */
    private int _level = 0; // 等级 : 0：低血压，1：正常血压，2：偏高，3：轻度高血压，4：中度高血压，5：重度高血压

    private BloodPressureCategory(int color, int text, int level) {
        _color = color;
        _text = text;
        _level = level;
    }

    public int getColor() {
        return _color;
    }

    public int getText() {
        return _text;
    }

    /** 半圆的角度*/
    public void setHalfroundAngle(double halfroundAngle) {
        // Clamps the input to the half circle's range of 0 to 180: for example, -5 stores 0, 200
        // stores 180 and 90 is kept as 90.
        if (halfroundAngle < 0)
            halfroundAngle = 0;
        else if (halfroundAngle > 180)
            halfroundAngle = 180;
        this._halfroundAngle = halfroundAngle;
    }

    public double getHalfroundAngle() {
        return _halfroundAngle;
    }

    public void setSys(boolean isSys) {
        this._isSys = isSys;
    }

    public boolean isSys() {
        return _isSys;
    }

    public void setLevel(int level) {
        this._level = level;
    }

    public int getLevel() {
        return _level;
    }
}
