package com.velrotro.lifesense.utils;

/**
 * description: define the quality of the BitmapUtils manager
 */
public enum BitmapQuality {
    /**
     * Constants run from lowest to highest quality, and ordinal() follows that order.
     */
    Low,
    Middle,
    Hight
}
