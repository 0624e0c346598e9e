/*
 * Stores each member's home-page configuration in the LMainEditDataInfo table through the shared
 * DAO from DaoCenter, behind one lazily created instance. Lookups, updates and single deletes all
 * match on memberId, and deletes remove rows outright rather than flagging them. Unlike the height
 * DAO, add and update here are not synchronized.
 */
package com.velrotro.lifesense.database.dao;

import com.velrotro.lifesense.database.vo.LMainEditDataInfo;

import java.util.ArrayList;
import java.util.List;

public class LMainEditDataInfoDao {
	private static LMainEditDataInfoDao lMainEditDataInfoDao;
	/**
	 * getAllLLMainEditDataInfos returns this same list every time and clears it at the start of
	 * each call. A list a caller got earlier is emptied and refilled by the next call.
	 */
	private List<LMainEditDataInfo> lMainEditDataInfos = new ArrayList<LMainEditDataInfo>();
	/**
	 * 用户主页配置表
	 */
	private String tableName = "LMainEditDataInfo";

	public static synchronized LMainEditDataInfoDao getInstance() {
		if (lMainEditDataInfoDao == null) {
			lMainEditDataInfoDao = new LMainEditDataInfoDao();
		}
		return lMainEditDataInfoDao;
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Returns false for null, and true unless the insert reports -1. It does not check whether
	 * this member already has a row.
	 */
	public boolean add(LMainEditDataInfo lMainEditDataInfo) {
		boolean result = false;
		if (lMainEditDataInfo != null) {
			if (DaoCenter.getInstance().getDao()
					.insert(tableName, lMainEditDataInfo, null) != -1) {
				result = true;
			}
		}
		return result;
	}

	public List<LMainEditDataInfo> getAllLLMainEditDataInfos() {
		lMainEditDataInfos.clear();
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryAllData(tableName, LMainEditDataInfo.class);
		if (resultList != null && resultList.size()>0) {
			for (Object object : resultList) {
				LMainEditDataInfo lMainEditDataInfo = (LMainEditDataInfo) object;
				lMainEditDataInfos.add(lMainEditDataInfo);
			}
			resultList.clear();
		}
		return lMainEditDataInfos;
	}
	
	/**
	 * Returns the first row for the member, or null when there is none.
	 */
	public LMainEditDataInfo findLLMainEditDataInfoByMenberId(String menberId) {
		String sqlWhere = "memberId='"+escapeSql(menberId)+"'";
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LMainEditDataInfo.class, sqlWhere);
		LMainEditDataInfo result = null;
		if (resultList != null && resultList.size()>0) {
			result = (LMainEditDataInfo) resultList.get(0);
			resultList.clear();
		}
		return result;
	}

	/**
	 * Rows are matched only on the object's memberId; its other fields play no part.
	 */
	public boolean delete(LMainEditDataInfo lMainEditDataInfo) {
		boolean result = false;
		if (lMainEditDataInfo != null) {
			if (DaoCenter.getInstance().getDao()
					.deleteOneData(tableName, "memberId", lMainEditDataInfo.getMemberId())>=1) {
				result = true;
			}
		}
		return result;
	}
	
	public boolean deleteByMemberId(String memberId) {
		boolean result = false;
		if (memberId != null) {
			if (DaoCenter.getInstance().getDao()
					.deleteOneData(tableName, "memberId", memberId)>=1) {
				result = true;
			}
		}
		return result;
	}
	
	public boolean deleteAll(){
		boolean result = false;
		// An empty table gives false, because no rows are reported deleted.
		if (DaoCenter.getInstance().getDao().deleteAllData(tableName)>=1) {
			result = true;
		}
		return result;
	}

	public boolean update(LMainEditDataInfo lMainEditDataInfo) {
		boolean result = false;
		if (lMainEditDataInfo != null) {
			// The row is found by memberId. The result is true when the shared DAO reports one or
			// more rows changed.
			if (DaoCenter.getInstance().getDao()
					.updateOneData(tableName, "memberId", lMainEditDataInfo.getMemberId(), lMainEditDataInfo)>=1) {
				result = true;
			}
		}
		return result;
	}
	
}
