/*
 * Predicts a height from two parental heights and sex. It then turns such a prediction into a
 * value at a given age by scaling one of HeightFormula's 18岁 curves. The two methods share no
 * state; getHeredity receives the predicted height as an argument.
 */
package com.velrotro.lifesense.database.formula;

/*
 * 预测遗传值公式
 */
public class HeredityFormula {
	public static double preditHeight(double f, double m, int sex) { // 预测身高
		// Only sex 0 takes -13 and any other value takes +13. Example: f=175, m=160, sex=1 gives
		// (175+160+13)/2+2 = 176, and sex=0 gives 163.
		return (f + m + (sex == 0 ? -13 : 13)) / 2 + 2;
	}

	public static double getHeredity(double age, double preditHeight, int sex) { // 获得遗传值
		double d = 0;
		// Only sex 1 reaches the male bands; 0 and every other value use the female ones.
		if (sex == 1) { // 性别男
			// Each band divides by its lower bound and multiplies by that band's curve. For
			// example, 176 falls in [172.7, 178.7), giving about 1.019 × median4M18Height(age).
			// Anything under 160.5 uses 155.4 with _3sd4M18Height. NaN fails every test and
			// reaches the final else.
			if (preditHeight < 155.4) {
				d = preditHeight / 155.4 * HeightFormula._3sd4M18Height(age);
			} else if (preditHeight >= 155.4 && preditHeight < 160.5) {
				d = preditHeight / 155.4 * HeightFormula._3sd4M18Height(age);
			} else if (preditHeight >= 160.5 && preditHeight < 166.6) {
				d = preditHeight / 160.5 * HeightFormula._2sd4M18Height(age);
			} else if (preditHeight >= 166.6 && preditHeight < 172.7) {
				d = preditHeight / 166.6 * HeightFormula._1sd4M18Height(age);
			} else if (preditHeight >= 172.7 && preditHeight < 178.7) {
				d = preditHeight / 172.7 * HeightFormula.median4M18Height(age);
			} else if (preditHeight >= 178.7 && preditHeight < 184.7) {
				d = preditHeight / 178.7 * HeightFormula.p1sd4M18Height(age);
			} else if (preditHeight >= 184.7 && preditHeight < 190.6) {
				d = preditHeight / 184.7 * HeightFormula.p2sd4M18Height(age);
			} else {
				d = preditHeight / 190.6 * HeightFormula.p3sd4M18Height(age);
			}
		} else {
			if (preditHeight < 144.4) {
				d = preditHeight / 144.4 * HeightFormula._3sd4F18Height(age);
			} else if (preditHeight >= 144.4 && preditHeight < 149.8) {
				d = preditHeight / 144.4 * HeightFormula._3sd4F18Height(age);
			} else if (preditHeight >= 149.8 && preditHeight < 155.2) {
				d = preditHeight / 149.8 * HeightFormula._2sd4F18Height(age);
			} else if (preditHeight >= 155.2 && preditHeight < 160.6) {
				d = preditHeight / 155.2 * HeightFormula._1sd4F18Height(age);
			} else if (preditHeight >= 160.6 && preditHeight < 165.9) {
				d = preditHeight / 160.6 * HeightFormula.median4F18Height(age);
			} else if (preditHeight >= 165.9 && preditHeight < 171.3) {
				d = preditHeight / 165.9 * HeightFormula.p1sd4F18Height(age);
			} else if (preditHeight >= 171.3 && preditHeight < 176.6) {
				d = preditHeight / 171.3 * HeightFormula.p2sd4F18Height(age);
			} else {
				d = preditHeight / 176.6 * HeightFormula.p3sd4F18Height(age);
			}
		}
		return d;
	}

}
