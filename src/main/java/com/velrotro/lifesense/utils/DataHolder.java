/*
 * Holds the current family, the current member and two step ids in static fields shared by the
 * whole process. getInstance creates a single DataHolder on first use and logs whether one already
 * existed. Its getters and setters read and write those statics, so instance calls and direct
 * field access see the same values, and clear resets both objects to null and both ids to 0.
 */
package com.velrotro.lifesense.utils;

import android.util.Log;

import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;

/**
 * 数据持有类
 */
public class DataHolder {

	private static DataHolder dataHolder = null;
	public static LFamilyInfo familyInfo = null;
	public static LMemberInfo memberInfo = null;
	public static int stepId,stepIDed;
	
	public static DataHolder getInstance(){
		Log.e("add生命周期","is null:"+(dataHolder==null));
		if(dataHolder == null){
			dataHolder = new DataHolder();
		}
		return dataHolder;
	}
	
	public LFamilyInfo getFamilyInfo() {
		return familyInfo;
	}

	public void setFamilyInfo(LFamilyInfo familyInfo) {
		DataHolder.familyInfo = familyInfo;
	}

	public LMemberInfo getMemberInfo(){
		return memberInfo;
	}

	public void setMemberInfo(LMemberInfo memberInfo) {
		DataHolder.memberInfo = memberInfo;
	}

	public int getStepId() {
		return stepId;
	}

	public void setStepId(int stepId) {
		DataHolder.stepId = stepId;
	}

	public int getStepIDed() {
		return stepIDed;
	}

	public void setStepIDed(int stepIDed) {
		DataHolder.stepIDed = stepIDed;
	}

	public void clear() {
		Log.e("add生命周期","clear");
		memberInfo=null;
		familyInfo=null;
		stepId=0;
		stepIDed=0;
	}


}
