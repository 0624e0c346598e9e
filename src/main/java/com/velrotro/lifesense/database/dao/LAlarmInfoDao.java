/*
 * Stores and reads alarm records in the alarminfo table through the shared DAO from DaoCenter.
 * getInstance lazily creates one instance and hands it out. add writes the new row id back into
 * the alarm as its alarmId. The lookup, delete and update methods then key on that alarmId.
 */
package com.velrotro.lifesense.database.dao;

import com.velrotro.lifesense.database.vo.LAlarmInfo;

import java.util.ArrayList;
import java.util.List;

public class LAlarmInfoDao {
	private static LAlarmInfoDao lAlarmInfoDao;

	/** 
	 * single instance 
	 * @return object 
	 */
	public static synchronized LAlarmInfoDao getInstance() {
		if (lAlarmInfoDao == null) {		
			lAlarmInfoDao = new LAlarmInfoDao();
		}

		return lAlarmInfoDao;
	}

	/**
	 * Reused by getAllLAlarmInfo on every call. A list a caller got earlier is therefore emptied
	 * and refilled by the next call.
	 */
	private List<LAlarmInfo> LAlarmInfo_list = new ArrayList<LAlarmInfo>();

	private String tableName = "alarminfo";

	/** insert into database
	 * @param lAlarmInfo
	 * @return
	 */
	public boolean add(LAlarmInfo lAlarmInfo){
		boolean isAdded = false;

		if(lAlarmInfo!=null){
			long id = DaoCenter.getInstance().getDao().insert(tableName, lAlarmInfo, null);

			if(id != -1){
				// The row id becomes the string id, so 7 becomes "7". delete later parses it back
				// to a long.
				lAlarmInfo.setAlarmId(id+"");
				isAdded = true;
			}
		}

		return isAdded;
	}

	/**
	 * get all  the data from database
	 * @return
	 */
	public List<LAlarmInfo> getAllLAlarmInfo(){
		LAlarmInfo_list.clear();

		List<Object> datas = DaoCenter.getInstance().getDao().queryAllData(tableName,LAlarmInfo.class);

		if (datas != null && datas.size() > 0) {
			for(Object obj:datas){
				LAlarmInfo_list.add((LAlarmInfo)obj);
			}

			datas.clear();
		}
		return LAlarmInfo_list;
	}

	private static final String ALARM_ID = "alarmId=";
	/**
	 * find according to the History id
	 */
	public LAlarmInfo findHistoryById(String id){
		LAlarmInfo LAlarmInfo = null;
		// Builds a raw where clause from the given id, such as alarmId=5.
		StringBuffer sb = new StringBuffer(ALARM_ID);
		sb.append(id);
		String findString = sb.toString();

		List<Object> datas = DaoCenter.getInstance().getDao().queryOneData(tableName, LAlarmInfo.class, findString);

		if (datas != null && datas.size() > 0) {
			LAlarmInfo = (LAlarmInfo)datas.get(0);
			datas.clear();
		}

		return LAlarmInfo;
	}

	/**
	 * delete single record
	 * @param lAlarmInfo
	 * @return
	 */
	public boolean delete(LAlarmInfo lAlarmInfo) {
		boolean isDeleted = false;

		if(lAlarmInfo!=null){
			// alarmId must hold a number, as add sets it, because Long.valueOf throws
			// NumberFormatException for any other text.
			long res = DaoCenter.getInstance().getDao().deleteOneData(tableName,"alarmId", Long.valueOf(lAlarmInfo.getAlarmId()));

			if(res >= 1) {
				isDeleted = true;
			}
		}

		return isDeleted;
	}
	
	/**
	 * delete records of one family
	 * @return
	 */
	public boolean deleteByFamilyId(String familyId) {
		boolean isDeleted = false;

		if(familyId!=null){
			long res = DaoCenter.getInstance().getDao().deleteOneData(tableName,"familyId", familyId);

			if(res >= 1) {
				isDeleted = true;
			}
		} 
		return isDeleted;
	}

	/**
	 * delete all records
	 * @return
	 */
	public boolean deleteAll() {
		boolean isDeleted = false;

		long res = DaoCenter.getInstance().getDao().deleteAllData(tableName);

		// A count of 0, as on an already empty table, reports false.
		if(res >= 1) {
			isDeleted = true;
		}

		return isDeleted;
	}

	/**
	 * update single record with alarmInfo passed in
	 * @param lAlarmInfo
	 * @return
	 */
	public boolean update(LAlarmInfo lAlarmInfo) {
		boolean isUpdated = false;

		if(lAlarmInfo!=null){
			// Matches the row on alarmId and reports true only if at least one row was changed.
			long res = DaoCenter.getInstance().getDao().updateOneData(tableName, "alarmId", lAlarmInfo.getAlarmId(), lAlarmInfo);
			if(res >= 1){
				isUpdated = true;
			}
		}

		return isUpdated;
	}

}
