/*
 * Bundles a family account with member, device and four measurement lists into one upload object.
 * The constructor keeps each reference as given, with no copying or null checks.
 */
package com.velrotro.lifesensen.network.model;

import java.util.List;

public class UploadDataObj {
	
	Account familyAccount;
	List<Member> members;
	List<Device> devices;
	List<BloodPressureDatas> bloodPressureDatas;
	List<WeightDatas> weightDatas;
	List<HeightMeasurementData> heightDatas;
	List<WalkingMeasurementData> walkingDatas;

	
	public UploadDataObj(Account ac, List<Member> mbers
			,List<Device> devs, List<BloodPressureDatas> bds, List<WeightDatas> wds, List<HeightMeasurementData> hds
			, List<WalkingMeasurementData> wads){
		this.familyAccount = ac;
		this.members = mbers;
		this.devices = devs;
		this.bloodPressureDatas = bds;
		this.weightDatas = wds;
		this.heightDatas = hds;
		this.walkingDatas = wads;
	}
	
}
