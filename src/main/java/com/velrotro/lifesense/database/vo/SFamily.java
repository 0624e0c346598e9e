/*
 * Holds family-level settings (units for blood pressure, height and weight, plus a family id,
 * username, password and pending-sync flag) that Android can pass between components as a Parcel.
 * writeToParcel writes the seven fields in a fixed order. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.velrotro.lifesense.database.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class SFamily  implements Parcelable{
	private String bpUnit = "";
	private String familyId = "";
	private String heightUnit = "";
	private String password = "";
	private String username = "";
	private String weightUnit = "";
	private int pendingSync = 0;
	


	public SFamily() {
	}
	
	/**
	 * Reads must follow the exact order of writeToParcel. Adding, removing or reordering a field
	 * on one side without the other shifts every later value.
	 */
	public SFamily(Parcel in) {  
		bpUnit = in.readString();
		familyId = in.readString();
		heightUnit = in.readString();
		password = in.readString();
		username = in.readString();
		weightUnit = in.readString();
		pendingSync = in.readInt();
    }  
  	
	/**
	 * Android looks up this public static CREATOR field to rebuild instances and arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<SFamily> CREATOR = new Parcelable.Creator<SFamily>() {
        public SFamily createFromParcel(Parcel in) {  
            return new SFamily(in);  
        }  
  
        public SFamily[] newArray(int size) {  
            return new SFamily[size];  
        }  
    }; 
	
	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String getHeightUnit() {
		return heightUnit;
	}

	public void setHeightUnit(String heightUnit) {
		this.heightUnit = heightUnit;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getWeightUnit() {
		return weightUnit;
	}

	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}

	public String getBpUnit() {
		return bpUnit;
	}

	public void setBpUnit(String bpUnit) {
		this.bpUnit = bpUnit;
	}

	@Override
	public String toString() {
		// The label says LFamilyInfo, and pendingSync is not printed.
		return "LFamilyInfo [bpUnit=" + bpUnit + ", familyId=" + familyId
				+ ", heightUnit=" + heightUnit + ", password=" + password
				+ ", username=" + username + ", weightUnit=" + weightUnit + "]";
	}

	public int getPendingSync() {
		return pendingSync;
	}

	public void setPendingSync(int pendingSync) {
		this.pendingSync = pendingSync;
	}
	
	
	@Override
	public int describeContents() {
		// A return value of 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(bpUnit);
		dest.writeString(familyId);
		dest.writeString(heightUnit);
		dest.writeString(password);
		dest.writeString(username);
		dest.writeString(weightUnit);
		dest.writeInt(pendingSync);
		
	}

}
