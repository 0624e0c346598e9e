/*
 * Replaces the base body fat formula with one built from waistline, weight over height squared,
 * age and the getS term; other genders give 0.
 */
package com.velrotro.lifesense.calculator;

public class ChCalculator extends BaseCalculator {

	@Override
	public float getBfp() {
		float BFP=0;
		switch (gender) {
		case 0:
			
			BFP=(float) (-3.082+0.119*waistline+0.933*weight/(height*height)-0.009328*age+getS());
			break;

		case 1:
			
			BFP=(float) (-21.954+0.375*waistline+0.422*weight/(height*height)-0.004937*age+getS());
			break;

		default:
			break;
		}
		return BFP;
	}
	
}
