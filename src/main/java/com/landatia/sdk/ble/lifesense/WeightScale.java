/*
 * Decodes weight-scale notifications into WeightScaleData objects and hands them to the device
 * listener. The first byte is a flag byte. It gives the unit and says which optional floats follow
 * a float weight and a uint32 seconds value. A decoded notification sets DATA_READ and returns
 * true. Broadcasts for other addresses return false, and anything else goes to Device.
 */
package com.landatia.sdk.ble.lifesense;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.landatia.sdk.ble.BleGattCharacteristic;
import com.landatia.sdk.ble.IBle;

import java.util.UUID;

public class WeightScale extends Device {
    private final static String TAG = WeightScale.class.getSimpleName();

    public enum WeightUnit { KG, LB, ST }
    ///////////////////////////////////////////////////////////////////////
    // Weight scale data structure
    ///////////////////////////////////////////////////////////////////////
    public class WeightScaleData {
        public float weight;
        public WeightUnit unit;
        public int second;
        public float impedance;

        public WeightScaleData(float weight, WeightUnit unit, int second, float impedance) {
            super();
            this.weight = weight;
            this.unit = unit;
            this.second = second;
            this.impedance = impedance;
        }
    }

    /**
     * The service is looked up by serial number and paired with the weight-scale characteristic,
     * which processBroadcast then matches.
     */
    public WeightScale(String name, String serialNumber, String pairKey, IBle ble) {
        super(name, serialNumber, pairKey, ble);

        setDeviceSerivce(ble.getService(serialNumber, SERVICE_WEIGHT_SCALE));
        setDeviceCharacteristic(CHARACTER_WEIGHT_SCALE);

        setDeviceType(DeviceType.WEIGHTSCALE);
    }

    public boolean processBroadcast(Intent intent) {
        Bundle b = intent.getExtras();
        // A mismatched address returns false at once, without reaching Device.
        if (!getAddress().equals(b.getString("ADDRESS")))
            return false;

        String action = intent.getAction();
        if ("com.landatia.sdk.ble.characteristic_changed".equals(action)) {
            UUID uuid = UUID.fromString(b.getString("UUID"));
            Log.d(TAG, "BLE_CHARACTERISTIC_CHANGED " + uuid.toString());

            byte[] value = b.getByteArray("VALUE");

            // weightscale
            if (Device.CHARACTER_WEIGHT_SCALE.equals(uuid)) {
                BleGattCharacteristic ch = getDeviceSerivce().getCharacteristic(uuid);
                ch.setValue(value);

                WeightUnit unit = null;
                // Bits 5-6 of the flag byte select the unit. For example, a flag byte of 0x20
                // gives 1, which is LB. A value of 3 matches no case and leaves unit null.
                int weightUnit = (value[0 ] & 0x60) >> 5;
                switch (weightUnit) {
                    case 0:
                        unit = WeightUnit.KG;
                        break;
                    case 1:
                        unit = WeightUnit.LB;
                        break;
                    case 2:
                        unit = WeightUnit.ST;
                }

                // value formats: 20 uint32, 52 float
                int iw = 1;
                float weight = ch.getFloatValue(BleGattCharacteristic.FORMAT_FLOAT, iw);
                iw += 4;
                int second = ch.getIntValue(BleGattCharacteristic.FORMAT_UINT32, iw);
                iw += 4;
                float impedance = 0;
                // Bit 1 puts a float at the current offset. Bit 2 reads one more float after it
                // into the same variable. With flags 0x06, offsets 9 and 13 are both read and the
                // value at 13 is kept.
                boolean floatImpedance = (value[0] & 0x2) != 0;
                if (floatImpedance) {
                    impedance = ch.getFloatValue(BleGattCharacteristic.FORMAT_FLOAT, iw);
                    iw += 4;
                }
                boolean physiqueCheck = (value[0] & 0x4) != 0;
                if (physiqueCheck) {
                    impedance = ch.getFloatValue(BleGattCharacteristic.FORMAT_FLOAT, iw);
                    iw += 4;
                }

                if (getDeviceListener() != null)
                    getDeviceListener().onRead(getAddress(), new WeightScaleData(weight, unit, second, impedance));

                // A decoded notification ends here with true and is not passed to Device.
                setState(State.DATA_READ);
                return true;
            }
        }

        return super.processBroadcast(intent);
    }
}
