/*
 * Reports whether the current family member is a child. getIsChild reads the family id, and that
 * family's member id, from shared preferences. It loads the member through LMemberInfoDao and
 * returns the member's child flag. Each call overwrites the static fields with these values.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MenberInfo {
	private static MyApplication application;
	private static boolean isChild = false;
	private static String curFamilyId = "";// 家庭圈id
	private static String curMemberId = "";// 家庭成员id
	private static LMemberInfo memberInfo;
	private static LMemberInfoDao memberInfoDao;

	public static boolean getIsChild(Activity activity) {
		application = (MyApplication) activity.getApplication();
		SharePreUtil sharePreUtil = new SharePreUtil(
				activity.getApplicationContext());
		curFamilyId = sharePreUtil.getFamilyId();
		memberInfoDao = LMemberInfoDao.getInstance();
		curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
		// A record must exist for the stored member id, because its flag is read without a check.
		memberInfo = memberInfoDao.findLMemInfoById(curMemberId);
		isChild = memberInfo.getIsChild();
		return isChild;
	}
}
