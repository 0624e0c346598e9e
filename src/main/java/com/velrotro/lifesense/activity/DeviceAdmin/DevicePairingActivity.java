/*
 * Declares an empty class with no fields or methods.
 */
package com.velrotro.lifesense.activity.DeviceAdmin;

public class DevicePairingActivity {
}
