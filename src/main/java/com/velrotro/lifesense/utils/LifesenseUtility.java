/*
 * Builds byte packets for an activity device and converts between local time and a millisecond
 * count anchored at 2010-01-01. Each packet builder collects optional fields into a value buffer
 * in ascending flag-bit order, setting a bit for each field whose value is non-negative. It then
 * puts a one-byte command header and the flag byte in front, and the current-state packet also
 * adds a unit byte. getUTC and parseTimeByUTC undo each other while the zone and DST offsets stay
 * the same, and formatDate renders a millisecond instant as text.
 */
package com.velrotro.lifesense.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * LifeSense 通用工具类
 */
public class LifesenseUtility {

    /**
     * 获取UTC时间戳
     */
    public static long getUTC() {
        // Calendar.getInstance uses the default time zone, so the zone and DST offsets read here
        // are the ones in effect at the current moment.
        Calendar calendar1 = Calendar.getInstance();
        int zoneOffset = calendar1.get(Calendar.ZONE_OFFSET);
        int dstOffset = calendar1.get(Calendar.DST_OFFSET);
        //从本地时间里扣除这些差量，即可以取得UTC时间：
        calendar1.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        //毫秒为单位的UTC时间
        long mSecondUtc = calendar1.getTimeInMillis();
        // clear() resets every field, so after setting the year, zero-based month 0 (January) and
        // day 1, the calendar holds local midnight of 2010-01-01.
        calendar1.clear();
        calendar1.set(Calendar.YEAR, 2010);
        calendar1.set(Calendar.MONTH, 0);
        calendar1.set(Calendar.DATE, 1);
        long date = calendar1.getTimeInMillis();
        // The result is in milliseconds, not seconds, and includes a fixed 8-hour addend
        // (28,800,000 ms). In any zone with a fixed offset Z, the value is (now - Z) - (E - Z) +
        // 8h = now - E + 8h, where E is 2010-01-01T00:00Z. The offset cancels, so every such zone
        // gives the same number.
        date = mSecondUtc - date + 8 * 60 * 60 * 1000;

        return date;
    }

    /**
     * UTC时间戳 转 具体时间戳
     */
    public static long parseTimeByUTC(long utc) {
        // Reverses getUTC by starting from local midnight of 2010-01-01, adding the count and
        // removing the same 8-hour addend. It then adds back the offsets in effect at that
        // instant. With a fixed offset Z this gives (E - Z) + (now - E + 8h) - 8h + Z = now, so
        // parseTimeByUTC(getUTC()) returns the moment getUTC ran.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, 2010);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        long millis = calendar.getTimeInMillis();
        millis = millis + utc - 8 * 60 * 60 * 1000;

        calendar.clear();
        // The offsets are read after setTimeInMillis, so the DST offset used is the one for the
        // decoded instant rather than for the current moment.
        calendar.setTimeInMillis(millis);
        int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
        int dstOffset = calendar.get(Calendar.DST_OFFSET);
        calendar.add(Calendar.MILLISECOND, zoneOffset + dstOffset);
        return calendar.getTimeInMillis();
    }

    /**
     * 将时间戳转换成具体时间
     */
    public static String formatDate(long milliseconds) {
        // A new formatter is built on each call, using the default time zone and the 24-hour HH
        // field; for example, 0 ms in a UTC zone formats as 1970-01-01 00:00:00.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(milliseconds);

        return format.format(date);
    }


    /**
     * 组装周目标数据: byte[0] -- 命令头, byte[1] -- flag, 之后为各目标值
     *
     * @param weekTargetStep
     */
    public static byte[] getActivityDeviceWeekTargetData(int weekTargetStep) {
        // Command header 8 leads the packet. userId and the calorie, distance and exercise targets
        // are fixed at -1, so their branches are skipped. The packet is therefore {8, 0} for a
        // negative step target, or {8, 2} followed by the step bytes.
        int headData = 8;
        int userId = -1;
        int flag = 0;
        float weekTargetCal = -1,//卡路里
                weekTargetDis = -1,//距离
                weekTargetExe = -1;//运动时间
        byte[] resultData = new byte[0];
        byte[] valueData = new byte[0];
        if (userId >= 0) {
            flag += 1;
            resultData = ByteUitlity.mergerByteArrays(valueData,
                    new byte[]{new Integer(userId).byteValue()});
            valueData = resultData;
        }
        if (weekTargetStep >= 0) {
            flag += 2;
            // Integer.toHexString gives at most 8 digits for a non-negative int, so residue is
            // never negative here. For example, 10000 becomes "2710", is padded to "00002710", and
            // then goes through string2Bytes and flipByteArray.
            String s1 = Integer.toHexString(weekTargetStep);
            int residue = 8 - s1.length();
            if (residue > 0) {
                for (int i = 0; i < residue; i++) {
                    s1 = "0" + s1;
                }
            }
            byte[] stepByte = ByteUitlity.string2Bytes(s1);
            stepByte = ByteUitlity.flipByteArray(stepByte);
            resultData = ByteUitlity.mergerByteArrays(valueData, stepByte);

            valueData = resultData;
        }
        if (weekTargetCal >= 0) {
            flag += 4;
            resultData = ByteUitlity.mergerByteArrays(valueData,
                    new byte[]{new Float(weekTargetCal).byteValue()});
            valueData = resultData;
        }
        if (weekTargetDis >= 0) {
            flag += 8;
            resultData = ByteUitlity.mergerByteArrays(valueData,
                    new byte[]{new Float(weekTargetDis).byteValue()});
            valueData = resultData;
        }
        if (weekTargetExe >= 0) {
            flag += 16;
            resultData = ByteUitlity.mergerByteArrays(valueData,
                    new byte[]{new Float(weekTargetExe).byteValue()});
            valueData = resultData;
        }
        // resultData still holds the value buffer at this point, so it is reset to let the header
        // and flag come first, with the values appended after them.
        resultData = new byte[0];
        resultData = ByteUitlity.mergerByteArrays(resultData,
                new byte[]{new Integer(headData).byteValue()});

        resultData = ByteUitlity.mergerByteArrays(resultData,
                new byte[]{new Integer(flag).byteValue()});
        resultData = ByteUitlity.mergerByteArrays(resultData, valueData);
        return resultData;
    }


    /**
     * 组装用户信息数据: byte[0] -- 命令头, byte[1] -- flag, 之后为各字段值
     */
    public static byte[] getActivityDeviceUserMessageData(int sex, int level,
                                                          int birthday_year, int birthday_month, int birthday_day,
                                                          int weekStart) {
        // Same layout as the week target data, with header 4. Sex sets bit 2, level sets bit 4,
        // birthday sets bit 8, and week start sets bit 16.
        int headData = 4;
        int userId = -1;
        int flag = 0;
        byte[] resultData = new byte[0];
        byte[] valueData = new byte[0];
        if (userId >= 0) {
            flag += 1;
            resultData = ByteUitlity.mergerByteArrays(valueData,
                    new byte[]{new Integer(userId).byteValue()});
            valueData = resultData;
        }
        // byteValue keeps only the low 8 bits of each single-byte field, so 300 is sent as 44. A
        // negative value drops both the field and its flag bit, and userId at -1 never sets bit 1.
        if (sex >= 0) {
            flag += 2;
            resultData = ByteUitlity.mergerByteArrays(valueData,
                    new byte[]{new Integer(sex).byteValue()});
            valueData = resultData;
        }
        if (level >= 0) {
            flag += 4;
            resultData = ByteUitlity.mergerByteArrays(valueData,
                    new byte[]{new Integer(level).byteValue()});
            valueData = resultData;
        }
        if (birthday_year >= 0) {
            flag += 8;
            // The year is written as 4 hex digits: 1990 becomes "7c6" and is padded to "07c6". A
            // year above 0xFFFF gives more digits, because residue is then negative and no padding
            // is added. Month and day follow as one byte each, sent whenever the year is
            // non-negative, with no checks of their own.
            String s1 = Integer.toHexString(birthday_year);
            int residue = 4 - s1.length();
            if (residue > 0) {
                for (int i = 0; i < residue; i++) {
                    s1 = "0" + s1;
                }
            }
            byte[] byte_year = ByteUitlity.string2Bytes(s1);
            byte_year = ByteUitlity.flipByteArray(byte_year);
            resultData = ByteUitlity.mergerByteArrays(valueData, byte_year);
            valueData = resultData;

            resultData = ByteUitlity.mergerByteArrays(valueData,
                    new byte[]{new Integer(birthday_month).byteValue()});
            valueData = resultData;

            resultData = ByteUitlity.mergerByteArrays(valueData,
                    new byte[]{new Integer(birthday_day).byteValue()});
            valueData = resultData;
        }
        if (weekStart >= 0) {
            flag += 16;
            resultData = ByteUitlity.mergerByteArrays(valueData,
                    new byte[]{new Integer(weekStart).byteValue()});
            valueData = resultData;
        }
        // Header 4 and the flag go ahead of the fields, which stay in the order their bits were
        // added.
        resultData = new byte[0];
        resultData = ByteUitlity.mergerByteArrays(resultData,
                new byte[]{new Integer(headData).byteValue()});

        resultData = ByteUitlity.mergerByteArrays(resultData,
                new byte[]{new Integer(flag).byteValue()});
        resultData = ByteUitlity.mergerByteArrays(resultData, valueData);
        return resultData;
    }


    /**
     * 组装当前状态数据: byte[0] -- 命令头, byte[1] -- flag, byte[2] -- 单位, 之后为各字段值
     */
    public static byte[] getActivityDeviceCurrentStateData(int weightUnit,
                                                           int lengthUnit, float weight, float fatRatio, float height,
                                                           float waistline, int age) {
        int userId = -1;
        // Stride is 40% of height, so 170 gives 68.0, and the stride field (bit 32) is present
        // exactly when height is non-negative.
        float stride = height * 0.4F;
        int headData = 5;
        int flag = 0;
        byte[] resultData = new byte[0];
        byte[] valueData = new byte[0];
        // The unit byte holds weightUnit in its low bits and lengthUnit from bit 2 up: weightUnit
        // 1 and lengthUnit 1 give 1 + 4 = 5. The two stay separate only while weightUnit is below
        // 4.
        int unitData = weightUnit;
        unitData += ((lengthUnit) << 2);

        if (userId >= 0) {
            flag += 1;
            resultData = ByteUitlity.mergerByteArrays(valueData,
                    new byte[]{new Integer(userId).byteValue()});
            valueData = resultData;
        }
        if (weight >= 0) {
            flag += 2;
            // Weight goes through float2byteV2, while fat ratio, height, waistline and stride use
            // sfloat2byteV2. Each result passes through flipByteArray before it is appended.
            resultData = ByteUitlity.mergerByteArrays(valueData,
                    ByteUitlity.flipByteArray(ByteUitlity.float2byteV2(weight)));
            valueData = resultData;
        }
        if (fatRatio >= 0) {
            flag += 4;

            resultData = ByteUitlity.mergerByteArrays(valueData,
                    ByteUitlity.flipByteArray(ByteUitlity.sfloat2byteV2(fatRatio)));
            valueData = resultData;
        }
        if (height >= 0) {
            flag += 8;

            resultData = ByteUitlity.mergerByteArrays(valueData,
                    ByteUitlity.flipByteArray(ByteUitlity.sfloat2byteV2(height)));
            valueData = resultData;
        }
        if (waistline >= 0) {
            flag += 16;

            resultData = ByteUitlity.mergerByteArrays(valueData,
                    ByteUitlity.flipByteArray(ByteUitlity.sfloat2byteV2(waistline)));
            valueData = resultData;
        }
        if (stride >= 0) {
            flag += 32;

            resultData = ByteUitlity.mergerByteArrays(valueData,
                    ByteUitlity.flipByteArray(ByteUitlity.sfloat2byteV2(stride)));
            valueData = resultData;
        }
        // With every field present the flag is 2+4+8+16+32+64 = 126, which fits in one byte.
        if (age >= 0) {
            flag += 64;
            resultData = ByteUitlity.mergerByteArrays(valueData,
                    new byte[]{new Integer(age).byteValue()});
            valueData = resultData;
        }
        // The output order is header 5, flag, unit byte, then the values in flag-bit order.
        resultData = new byte[0];
        resultData = ByteUitlity.mergerByteArrays(resultData,
                new byte[]{new Integer(headData).byteValue()});
        resultData = ByteUitlity.mergerByteArrays(resultData,
                new byte[]{new Integer(flag).byteValue()});
        resultData = ByteUitlity.mergerByteArrays(resultData,
                new byte[]{new Integer(unitData).byteValue()});
        resultData = ByteUitlity.mergerByteArrays(resultData, valueData);

        return resultData;
    }


}
