/*
 * Declares an empty utility class with no fields or methods.
 */
package com.velrotro.lifesense.utils;

public class DeviceImageUtil {
}
