/*
 * Weight categories for adults and children. Each constant carries a color and a string resource
 * id, plus mutable BMI, body-fat, angle and range values that callers set on the shared constant.
 * The static getFatMassAngle maps a body-fat percentage to an angle on a 0 to 180 degree half
 * circle, using gender-specific piecewise linear segments.
 */
package com.velrotro.lifesense.enums;

import android.graphics.Color;

import com.velrotro.lifesense.R;

/**
 * 体重类型：过轻，正常，偏胖
 */
public enum WeightCategory {
    Underweight(Color.rgb(0x3E, 0x95, 0xE2), R.string.weightCategory_underweight),// 过轻
    Normal(Color.rgb(0x97, 0xDC, 0x01), R.string.weightCategory_normal),// 正常
    Overweight(Color.rgb(0xFF, 0xCB, 0x30), R.string.weightCategory_overweight),// 超重
    Obesity(Color.rgb(0xEF, 0x71, 0x76), R.string.weightCategory_obesity),// 偏胖

    Kids_Underweight(Color.rgb(0x3E, 0x95, 0xE2), R.string.weightCategory_underweight_child),// 过轻
    Kids_Normal(Color.rgb(0x97, 0xDC, 0x01), R.string.weightCategory_normal),// 正常
    Kids_Overweight(Color.rgb(0xEF, 0x71, 0x76), R.string.weightCategory_overweight_child),// 偏胖

    ;

    private int _color = 0;
    private int _text = 0;
    /**
     * These values start at zero and are filled in only by the setters. Because each constant is a
     * single shared instance, every reader sees the last value set.
     */
    private double _bmi = 0;
    private double _bfp = 0;
    private double _halfroundAngle = 0;
    private float[] _angles;
    private double _weightMaxRange = 0;

    WeightCategory(int color, int text) {
        _color = color;
        _text = text;
    }

    public int getColor() {
        return _color;
    }

    public int getText() {
        return _text;
    }

    /** 设置BMI值 */
    public void setBMI(double bmi) {
        this._bmi = bmi;
    }

    public double getBMI() {
        return _bmi;
    }

    /** 设置体脂率值 */
    public void setBFP(double bfp) {
        this._bfp = bfp;
    }

    public double getBFP() {
        return _bfp;
    }

    /** 半圆的角度 */
    public void setHalfroundAngle(double halfroundAngle) {
        if (halfroundAngle < 0)
            halfroundAngle = 0;
        else if (halfroundAngle > 180)
            halfroundAngle = 180;
        this._halfroundAngle = halfroundAngle;
    }

    public double getHalfroundAngle() {
        return _halfroundAngle;
    }

    /**
     * Stores the varargs array reference as given, so a caller that passes an existing array
     * shares it. A call with no arguments stores an empty array, and before any call getAngles
     * returns null.
     */
    public void setAngles(float... angle) {
        this._angles = angle;
    }

    public float[] getAngles() {
        return _angles;
    }

    public double getWeightMaxRange() {
        return _weightMaxRange;
    }

    /**
     * @param weight
     *            最大范围
     * @return 当前类型，便于链式调用
     */
    public WeightCategory setWeightMaxRange(double weight) {
        // Returning this lets a caller set the range and go on using the constant in the same
        // expression.
        this._weightMaxRange = weight;
        return this;
    }

    /**
     * 根据性别和体脂率计算半圆上的角度
     * 
     * @param gender
     *            1：男，其他：女
     * @param bfp
     *            体脂含量
     * @return 对应的角度
     */
    final static public float getFatMassAngle(int gender, double bfp) {

        // The angle stays 0 when bfp is NaN, because none of the comparisons below is true.
        float angle = 0;

        // 男性： 体脂 在0-10过程中，角度从0-23.4度；
        // 在10-20（含），角度从 23.4-126度； 在20-25（含）过程中，角度从126-156.5度；超过25%，角度从156.5度起，最大180度。

        if (gender == 1) {

            // The male segments join at their ends: 10 gives 23.4, 20 gives 126 and 25 gives
            // 156.5. For example, 15 gives 23.4 + 102.6 × 5 / 10 = 74.7.
            if (bfp < 10) {
                angle = (float) (23.4 * bfp / 10.0);
            } else if ((10 <= bfp) && (bfp <= 20)) {
                angle = 23.4f + (float) (102.6 * (bfp - 10.0) / 10.0);
            } else if ((20 < bfp) && (bfp <= 25)) {
                angle = 126.0f + (float) (30.5 * (bfp - 20.0) / 5.0);
            } else if (bfp > 25) {
                // The slope here is 2.35 degrees per point, so 35 reaches 180 and anything higher
                // is clamped below.
                angle = 156.5f + (float) (23.5 * (bfp - 25.0) / 10.0);
            }

        } else {
            // 女性： 体脂 在0-18过程中，角度从0-23.4度；
            // 在18-28（含），角度从23.4-126度；
            // 在28-30（含）过程中，角度从126-156.5度；超过30%，角度从156.5度起，最大180度。

            if (bfp < 18) {
                // The female segments join at 18 (23.4), 28 (126) and 30 (156.5). For example, 9
                // gives 23.4 × 9 / 18 = 11.7.
                angle = (float) (23.4 * bfp / 18.0);
            } else if ((18 <= bfp) && (bfp <= 28)) {
                angle = 23.4f + (float) (102.6 * (bfp - 18.0) / 10.0);
            } else if ((28 < bfp) && (bfp <= 30)) {
                // This segment spans 30.5 degrees over only 2 points, so 29 gives 126 + 15.25 =
                // 141.25.
                angle = 126.0f + (float) (30.5 * (bfp - 28.0) / 2.0);
            } else if (bfp > 30) {
                // Reaches 180 at 40; for example, 34 gives 156.5 + 9.4 = 165.9.
                angle = 156.5f + (float) (23.5 * (bfp - 30.0) / 10.0);
            }
        }

        // Only the upper bound is clamped, so a negative bfp produces a negative angle.
        if (angle > 180) {
            angle = 180;
        }

        return angle;
    }
}
