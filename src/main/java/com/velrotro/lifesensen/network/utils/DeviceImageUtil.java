/*
 * Declares an empty public class with no fields or methods.
 */
package com.velrotro.lifesensen.network.utils;

public class DeviceImageUtil {

}
