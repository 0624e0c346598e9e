/*
 * Computes a score rounded to one decimal from sex, ac, weight, height in centimetres, birthday
 * and imp. computePbf gets the age from getAge and a correction K, then feeds both into one of two
 * linear formulas. K is a fixed 1.96 unless imp/10 is under 860, in which case it comes from
 * tables keyed by sex and BMI. The result is rounded by getValueRoundHalfUp, and the class keeps
 * no state.
 */
package MathTools;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public  class PbfTools {

    /**
     * Worked example with sex 1, ac 80, weight 70, height 175, age 30 and imp 5000: RS is 500 and
     * BMI is 22.86, which falls in the 18–25 band. RS 500 lies in [430, 580), so Q is 2 and K =
     * 1.0 × 2 − 2 = 0. The result is −21.954 + 30 + 9.646 − 0.148 + 0 = 17.54, returned as 17.5.
     */
    public static double computePbf(int sex, double ac, double weight, double height, Date birthday, double imp) {
        double K= 1.96;
        // Age is taken against the current clock, so the same inputs can give a different result
        // after a birthday passes.
        int age = getAge(birthday,new Date());
        double RS = imp / 10;
        if (RS < 860) {
            // The 1.5 start is always overwritten, because every BMI band below splits RS into
            // three ranges that together cover all values.
            double Q = 1.5;
            double BmiValue = weight / ((height / 100) * (height / 100));
            if (sex == 1) {
                if (BmiValue < 18) {
                    if (RS < 550) Q = 1.5;
                    else if (RS >= 550 && RS < 600) Q = 2;
                    else if (RS >= 600) Q = 2.3;
                } else if (BmiValue >= 18 && BmiValue < 25) {
                    if (RS < 430) Q = 1.5;
                    else if (RS >= 430 && RS < 580) Q = 2;
                    else if (RS >= 580) Q = 2.3;
                } else if (BmiValue >= 25) {
                    if (RS < 400) Q = 1.5;
                    else if (RS >= 400 && RS < 500) Q = 2;
                    else if (RS >= 500) Q = 2.3;
                }
            } else {
                if (BmiValue < 18) {
                    if (RS < 500) Q = 1.5;
                    else if (RS >= 500 && RS < 700) Q = 2;
                    else if (RS >= 700) Q = 2.3;
                } else if (BmiValue >= 18 && BmiValue < 25) {
                    if (RS < 480) Q = 1.5;
                    else if (RS >= 480 && RS < 650) Q = 2;
                    else if (RS >= 650) Q = 2.3;
                } else if (BmiValue >= 25) {
                    if (RS < 450) Q = 1.5;
                    else if (RS >= 450 && RS < 550) Q = 2;
                    else if (RS >= 550) Q = 2.3;
                }
            }

            // With Q 1.5, K is negative for any RS below about 667. For example, RS 600 with Q 2.3
            // gives 1.2 × 2.3 − 2 = 0.76.
            K = (RS / 500.0) * Q - 2.0;
        }

        double result;
        if (sex == 1) {
            result = -21.954 + (0.375 * ac) + (0.422 * (weight / ((height / 100) * (height / 100)))) - (0.004937 * age) + K;
        } else {
            result = -3.082 + (0.119 * ac) + (0.933 * (weight / ((height / 100) * (height / 100)))) - (0.009328 * age) + K;
        }
        return getValueRoundHalfUp(1,result);
    }


    /***
     * 获取年龄
     */
    private static int getAge(Date birthDay,Date currentDate) {
        int age;
        // Shifts the current date onto the birthday's month and day and takes the year difference,
        // subtracting one if that anniversary is still ahead. For example, someone born 15 Jun
        // 1990 gives 34 − 1 = 33 on 1 Mar 2024.
        if (currentDate.after(birthDay)) {
            Calendar bornCal = Calendar.getInstance();
            bornCal.setTime(birthDay);
            Calendar currentTime = Calendar.getInstance();
            currentTime.setTime(currentDate);
            // Calendar is lenient by default, so a 29 February birthday lands on 1 March in a
            // non-leap year.
            currentTime.set(Calendar.MONTH, bornCal.get(Calendar.MONTH));
            currentTime.set(Calendar.DATE, bornCal.get(Calendar.DATE));
            age = currentTime.get(Calendar.YEAR)
                    - bornCal.get(Calendar.YEAR);
            // The time of day comes from currentDate itself, so on the birthday the comparison is
            // false and the new year already counts.
            if (currentDate.before(currentTime.getTime())) {
                age--;
            }
        } else {
            // When the birthday is not before now, the mirrored step adds one instead, giving zero
            // or negative ages. For example, born 15 Jun 2030 gives −6 on 1 Mar 2024.
            Calendar bornCal = Calendar.getInstance();
            bornCal.setTime(birthDay);
            Calendar currentTime = Calendar.getInstance();
            currentTime.setTime(currentDate);
            currentTime.set(Calendar.MONTH, bornCal.get(Calendar.MONTH));
            currentTime.set(Calendar.DATE, bornCal.get(Calendar.DATE));
            age = currentTime.get(Calendar.YEAR)
                    - bornCal.get(Calendar.YEAR);
            if (currentDate.after(currentTime.getTime())) {
                age++;
            }
        }
        return age;
    }

    /**
     * 小数位的四舍五入计算
     * @return double
     */
    private static double getValueRoundHalfUp(int length,double value){
        // valueOf goes through Double.toString, so 17.55 rounds to 17.6 from its printed digits;
        // HALF_UP rounds halves away from zero, so −0.25 gives −0.3.
        BigDecimal  bg = BigDecimal.valueOf(value);
        double mcash = bg.setScale(length,BigDecimal.ROUND_HALF_UP).doubleValue();
        return mcash;
    }




}
