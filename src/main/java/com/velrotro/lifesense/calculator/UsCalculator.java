/*
 * Reclassifies blood pressure with no ideal band. Systolic 120–139 or diastolic 80–89 counts as
 * normal-high, and 90–119 systolic or 60–79 diastolic counts as normal.
 */
package com.velrotro.lifesense.calculator;

public class UsCalculator extends BaseCalculator {
	

	@Override
	public int getSysState() {
		int state=0;
		
		// E.g. 125/75 becomes normal-high here and scores 32 or 27 by heartBeat, where the base
		// class gives 35 or 30.
		if(systolicPressure <90.0)
			state=BLOOD_LOW;
		else if(90.0<=systolicPressure && systolicPressure<120.0)
			state=BLOOD_NORMAL;
		else if(120.0<=systolicPressure && systolicPressure<140.0)
			state=BLOOD_NORMAL_HIGH;
		else if(140.0<=systolicPressure && systolicPressure<160.0)
			state=BLOOD_HIGH_I;
		else if(160.0<=systolicPressure && systolicPressure<180.0)
			state=BLOOD_HIGH_II;
		else if(180.0<=systolicPressure)
			state=BLOOD_HIGH_III;	
		
		return state;
	}

	@Override
	public int getDiaState() {
		int state=0;
		
		if(diastolicPressure<60.0)
			state=BLOOD_LOW;
		else if(60.0<=diastolicPressure && diastolicPressure<80.0)
			state=BLOOD_NORMAL;
		else if(80.0<=diastolicPressure && diastolicPressure<90.0)
			state=BLOOD_NORMAL_HIGH;
		else if(90.0<=diastolicPressure && diastolicPressure<100.0)
			state=BLOOD_HIGH_I;
		else if(100.0<=diastolicPressure && diastolicPressure<110.0)
			state=BLOOD_HIGH_II;
		else if(110.0<=diastolicPressure)
			state=BLOOD_HIGH_III;
		
		return state;
	}
	
}
