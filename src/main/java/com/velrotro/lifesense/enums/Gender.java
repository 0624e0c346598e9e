package com.velrotro.lifesense.enums;

/**
 * 性别：男，女
 */
public enum Gender {
    /**
     * 男性
     */
    Male,
    /**
     * 女性
     */
    Female
}
