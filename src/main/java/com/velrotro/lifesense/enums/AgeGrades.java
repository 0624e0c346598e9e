package com.velrotro.lifesense.enums;

/**
 * Ordinal follows declaration order, youngest first, so reordering changes ordinal values.
 */
public enum AgeGrades {
    Infant, // 婴幼儿
    Juvenile, // 少儿
    Adult, // 成人
}
