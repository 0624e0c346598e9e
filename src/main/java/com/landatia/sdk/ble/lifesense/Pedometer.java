/*
 * Turns pedometer notifications into PedometerData objects and walks the device through a chain of
 * writes to the common write characteristic. processBroadcast decodes notifications on the
 * pedometer characteristic. It also advances the state by one step each time a write to the common
 * write characteristic is acknowledged. transition handles each new state by sending the next
 * payload: user message, then current state, then week target, then readData. In pairing mode the
 * chain ends after the current state, with onPaired and writeEnd. The three message fields must be
 * set before their states are reached, because transition dereferences them directly.
 */
package com.landatia.sdk.ble.lifesense;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.landatia.sdk.ble.BleGattCharacteristic;
import com.landatia.sdk.ble.IBle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.UUID;

public class Pedometer extends Device {
    private final static String TAG = Pedometer.class.getSimpleName();

    private UserMessage mUserMessage;
    private UserCurrentState mUserCurrentState;
    private WeekTarget mWeekTarget;
    ///////////////////////////////////////////////////////////////////////
    // Pedometer data structure
    ///////////////////////////////////////////////////////////////////////
    public class PedometerData {
        /**
         * Only bit 0 of the first notification byte is kept, so this is 0 or 1.
         */
        public int exerciseType;
        public int steps;
        public int second;
        public float examount;
        public float calories;
        public int exerciseTime;
        public int distance;

        public PedometerData(int exerciseType, int steps, int second, float examount,
                             float calories, int exerciseTime, int distance) {
            super();
            this.exerciseType = exerciseType;
            this.steps = steps;
            this.second = second;
            this.examount = examount;
            this.calories = calories;
            this.exerciseTime = exerciseTime;
            this.distance = distance;
        }
    }

    public Pedometer(String name, String serialNumber, String pairKey, IBle ble) {
        super(name, serialNumber, pairKey, ble);

        // The service is looked up by serial number, so the device must already be known to the
        // IBle instance under that serial.
        setDeviceSerivce(ble.getService(serialNumber, SERVICE_PEDOMETER));
        setDeviceCharacteristic(CHARACTER_PEDOMETER);

        setDeviceType(DeviceType.PEDOMETER);
    }

    public UserMessage getUserMessage() {
        return mUserMessage;
    }

    public void setUserMessage(UserMessage userMessage) {
        mUserMessage = userMessage;
    }

    public UserCurrentState getUserCurrentState() {
        return mUserCurrentState;
    }

    public void setUserCurrentState(UserCurrentState userCurrentState) {
        mUserCurrentState = userCurrentState;
    }

    public WeekTarget getWeekTarget() {
        return mWeekTarget;
    }

    public void setWeekTarget(WeekTarget weekTarget) {
        mWeekTarget = weekTarget;
    }

    public boolean processBroadcast(Intent intent) {
        Bundle b = intent.getExtras();
        // Broadcasts for other devices return false at once and never reach
        // Device.processBroadcast.
        if (!getAddress().equals(b.getString("ADDRESS")))
            return false;

        String action = intent.getAction();
        if ("com.landatia.sdk.ble.characteristic_changed".equals(action)) {
            UUID uuid = UUID.fromString(b.getString("UUID"));
            Log.d(TAG, "BLE_CHARACTERISTIC_CHANGED " + uuid.toString());

            byte[] value = b.getByteArray("VALUE");

            // pedometer
            if (Device.CHARACTER_PEDOMETER.equals(uuid)) {
                // The raw bytes are loaded into the service's characteristic so that its typed
                // getters can decode them at fixed offsets.
                BleGattCharacteristic ch = getDeviceSerivce().getCharacteristic(uuid);
                ch.setValue(value);

                // value formats: 18 uint16, 19 uint24, 20 uint32, 50 sfloat, 52 float
                int exerciseType = value[0 ] & 0x01;
                // Layout is flags at 0, steps at 1-3, seconds at 4-7, an SFLOAT at 8-9, a FLOAT at
                // 10-13, and two uint16 values at 14-15 and 16-17, so these offsets assume an
                // 18-byte value.
                int steps= ch.getIntValue(BleGattCharacteristic.FORMAT_UINT24, 1);
                int second = ch.getIntValue(BleGattCharacteristic.FORMAT_UINT32, 4);
                float examount = ch.getFloatValue(BleGattCharacteristic.FORMAT_SFLOAT, 8);
                float calories = ch.getFloatValue(BleGattCharacteristic.FORMAT_FLOAT, 10);
                int exerciseTime = ch.getIntValue(BleGattCharacteristic.FORMAT_UINT16, 14);
                int distance = ch.getIntValue(BleGattCharacteristic.FORMAT_UINT16, 16);

                if (getDeviceListener() != null)
                    getDeviceListener().onRead(getAddress(), new PedometerData(exerciseType, steps, second, examount, calories, exerciseTime, distance));

                // A decoded notification is consumed here and returns true, without being passed
                // to Device.
                setState(State.DATA_READ);
                return true;
            }
        } else if ("com.landatia.sdk.ble.characteristic_write".equals(action)) {
            UUID uuid = UUID.fromString(b.getString("UUID"));
            Log.d(TAG, "BLE_CHARACTERISTIC_WRITE " + uuid.toString());

            State state = getState();
            // A write acknowledgement moves the state forward only if it matches the expected
            // current state. For example, an acknowledgement while in USER_MSG_WRITTEN leads to
            // USER_CURRENT_STATE_WRITTEN. Any other write falls through to Device.
            if (state == State.UTC_WRITTEN && CHARACTER_COMMON_WRITE.equals(uuid))
                setState(State.USER_MSG_WRITTEN);
            else if (state == State.USER_MSG_WRITTEN && CHARACTER_COMMON_WRITE.equals(uuid))
                setState(State.USER_CURRENT_STATE_WRITTEN);
            else if (state == State.USER_CURRENT_STATE_WRITTEN && CHARACTER_COMMON_WRITE.equals(uuid))
                setState(State.WEEK_TARGET_WRITTEN);
        }

        // Other actions, other characteristics and unmatched writes are left to Device.
        return super.processBroadcast(intent);
    }

    @Override
    protected void transition(State state) {
        // Once the mode is INACTIVE, state changes send no further writes or callbacks.
        if (getMode() == Mode.INACTIVE)
            return;

        DeviceListener listener = getDeviceListener();

        // The progress callbacks report getState(), not the state argument passed to this method.
        if (getMode() == Mode.PARING && listener != null)
            listener.onParing(getAddress(), getState());

        if (getMode() == Mode.READING && listener != null)
            listener.onReading(getAddress(), getState());

        Log.d(TAG, "transition " + state);
        switch (state) {
            case UTC_WRITTEN:
                // The payload is a leading byte 4 followed by the 6-byte user message, 7 bytes in
                // all.
                BleGattCharacteristic ch = getDeviceSerivce().getCharacteristic(Device.CHARACTER_COMMON_WRITE);

                // User Message
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // ByteArrayOutputStream.write(int) stores only the low 8 bits of its argument.
                bytes.write(4);
                try {
                    // write(byte[]) is declared on OutputStream to throw IOException. A failure
                    // drops the device to INACTIVE and back to SERVICE_DISCOVERED.
                    bytes.write(mUserMessage.getByteArray());
                } catch (IOException e1) {
                    e1.printStackTrace();
                    setMode(Mode.INACTIVE);
                    setState(State.SERVICE_DISCOVERED);
                }

                if (!ch.setValue(bytes.toByteArray())) {
                    setMode(Mode.INACTIVE);
                    setState(State.SERVICE_DISCOVERED);
                }
                // The acknowledgement of this write is what moves processBroadcast to
                // USER_MSG_WRITTEN.
                if (!mBle.requestWriteCharacteristic(address, ch, "")) {
                    setMode(Mode.INACTIVE);
                    setState(State.SERVICE_DISCOVERED);
                }
                break;
            case USER_MSG_WRITTEN:
                ch = getDeviceSerivce().getCharacteristic(Device.CHARACTER_COMMON_WRITE);

                // User State
                bytes = new ByteArrayOutputStream();
                // The payload is a leading byte 5 followed by the 12-byte current state, 13 bytes
                // in all.
                bytes.write(5);
                try {
                    bytes.write(mUserCurrentState.getByteArray());
                } catch (IOException e1) {
                    e1.printStackTrace();
                    setMode(Mode.INACTIVE);
                    setState(State.SERVICE_DISCOVERED);
                }

                if (!ch.setValue(bytes.toByteArray())) {
                    setMode(Mode.INACTIVE);
                    setState(State.SERVICE_DISCOVERED);
                }
                if (!mBle.requestWriteCharacteristic(address, ch, "")) {
                    setMode(Mode.INACTIVE);
                    setState(State.SERVICE_DISCOVERED);
                }

                break;
            case USER_CURRENT_STATE_WRITTEN:
                // Pairing stops here: the listener gets the serial number, and writeEnd is called
                // instead of the week-target write.
                if (getMode() == Mode.PARING) {
                    if (getDeviceListener() != null)
                        getDeviceListener().onPaired(getAddress(), getSerialNumber());
                    writeEnd();
                } else {
                    ch = getDeviceSerivce().getCharacteristic(Device.CHARACTER_COMMON_WRITE);

                    // Week Target
                    bytes = new ByteArrayOutputStream();
                    // The payload is a leading byte 8 followed by the 5-byte week target, 6 bytes
                    // in all.
                    bytes.write(8);
                    try {
                        bytes.write(mWeekTarget.getByteArray());
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        setMode(Mode.INACTIVE);
                        setState(State.SERVICE_DISCOVERED);
                    }

                    if (!ch.setValue(bytes.toByteArray())) {
                        setMode(Mode.INACTIVE);
                        setState(State.SERVICE_DISCOVERED);
                    }
                    if (!mBle.requestWriteCharacteristic(address, ch, "")) {
                        setMode(Mode.INACTIVE);
                        setState(State.SERVICE_DISCOVERED);
                    }
                }

                break;

            case WEEK_TARGET_WRITTEN:
                // After the week target is acknowledged, the data read starts. Its notification is
                // then handled in processBroadcast.
                readData();
                break;

            default:
                // States not handled here, such as UTC writing and DATA_READ, are left to Device.
                super.transition(state);
        }
    }

    public class UserMessage {
        public int gender;
        public Date birthday;
        /**
         * Only gender and birthday are written by getByteArray.
         */
        public int weekStart;
        public int level;

        public UserMessage(int gender, Date birthday) {
            super();
            this.gender = gender;
            this.birthday = birthday;
        }

        public byte[] getByteArray() {
            // The six bytes are a marker, gender, a little-endian uint16 year, month and day. For
            // a birthday with getYear() 90 and getMonth() 2, this gives year 1990 (0xC6, 0x07) and
            // month 3.
            ByteBuffer buffer = ByteBuffer.allocate(6);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put((byte) 0x0a);
            buffer.put((byte) gender);
            buffer.putShort((short)(birthday.getYear() + 1900));
            buffer.put((byte)(birthday.getMonth() + 1));
            buffer.put((byte)(birthday.getDate()));

            byte[] ret = Utils.unsignedByteArray(buffer.array());
            return ret;
        }
    }

    public class UserCurrentState {
        int age;
        float height;
        float weight;
        int weightUnit;
        int lengthUnit;
        float waistline;
        float fatRatio;

        /**
         * There is no constructor, so the fields keep Java defaults (0 and 0.0f) unless they are
         * set from inside the package.
         */
        public byte[] getByteArray() {
            ByteBuffer buffer = ByteBuffer.allocate(6);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put((byte) 0x3a);
            buffer.put((byte) 0x00);

            buffer.putFloat(weight);

            // fixed payload; the fields above are not encoded
            byte ret[] = new byte[12];
            // Bytes 1 and 4 are never assigned and remain zero.
            ret[0] = 0x3a;
            ret[2] = (byte) 0xbc;
            ret[3] = 0x2;
            ret[5] = (byte) 0xff;
            ret[6] = (byte) 0xa0;
            ret[7] = (byte) 0xe0;
            ret[8] = (byte) 0xa0;
            ret[9] = (byte) 0xef;
            ret[10] = 0x40;
            ret[11] = (byte) 0xe0;

            return ret;
        }
    }

    public class WeekTarget {
        float distance;
        float exerciseAmount;
        int step;
        float calories;

        public byte[] getByteArray() {
            // Bytes 3 and 4 stay zero, and none of the fields are read.
            byte ret[] = new byte[5];
            ret[0] = 2;
            ret[1] = 0x10;
            ret[2] = (byte) 0xa4;
            return ret;
        }
    }
}
