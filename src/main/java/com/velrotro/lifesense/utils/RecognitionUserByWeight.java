/*
 * Decides whether a new weight reading belongs to a member by checking it against a tolerance band
 * around a reference weight, w_last, fetched from LWeightInfoDao. Members aged 18 or under get a
 * band scaled by w_last plus a fixed margin. Adults get a band scaled by how many days have passed
 * since their last record, and any exception yields false.
 */
package com.velrotro.lifesense.utils;

import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通过称量体重数据 识别用户
 */
public class RecognitionUserByWeight {

    public static boolean recognition(LMemberInfo memberInfo, LWeightInfo weightInfo) {
        try {
            LWeightInfoDao wDao = LWeightInfoDao.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
            double w_min;
            double w_max;
            double k = 0.00;
            double w_last = 0.00;
            // For age 18 and under, k is 2% up to 25, 5% up to 55 and 4% above that, plus a 0.5
            // margin. For example, w_last 40 gives 40 ± (2 + 0.5), a band of 37.5 to 42.5.
            if (memberInfo.getAge() <= 18) {//0-18

                w_last = wDao.getLastAvgWeekData(memberInfo.getMemberId());

                if (w_last <= 25) {
                    k = 0.02;
                } else {
                    if (w_last <= 55) {
                        k = 0.05;
                    } else {
                        k = 0.04;
                    }
                }

                w_min = w_last - k * w_last - 0.5;
                w_max = w_last + k * w_last + 0.5;
            } else {//18+

                w_last = wDao.getLastAvgWeekData(memberInfo.getMemberId());

                String last_createDate;
                // If the member has no previous weight record, the member's own creation date is
                // used as the last measurement time.
                LWeightInfo weightInfo_last = wDao.getLastData(memberInfo.getMemberId());
                if (weightInfo_last != null) {
                    weightInfo_last.getWeight();
                    last_createDate = weightInfo_last.getCreateDate();
                } else {
                    memberInfo.getWeight();
                    last_createDate = memberInfo.getCreateDate();
                }
                //最后一次测量时间距现在多少天
                long now = new Date().getTime();
                long last_time = sdf.parse(last_createDate).getTime();
                // The division happens on longs before the cast, so days are whole and truncated;
                // 7.9 days counts as 7 and still takes k = 0.03.
                double days = (double) ((now - last_time) / (3600 * 24 * 1000));
                // Beyond 90 days k stays 0, so the band shrinks to exactly w_last. For example,
                // w_last 70 with a record 10 days old gives k = 0.04 and a band of 67.2 to 72.8.
                if (days <= 7) {
                    k = 0.03;
                } else {
                    if (days <= 30) {
                        k = 0.04;
                    } else {
                        if (days <= 90) {
                            k = 0.05;
                        }
                    }
                }

                w_min = w_last - k * w_last;
                w_max = w_last + k * w_last;
            }

            // Both bounds are inclusive, so a reading equal to w_min or w_max is accepted.
            if (w_min <= weightInfo.getWeight() && weightInfo.getWeight() <= w_max) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
