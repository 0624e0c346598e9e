/*
 * Manages family rows in LFamilyInfo through DaoCenter's dao, found by familyId, username, uid or
 * the pendingSync flag. Single-row lookups return the first mapped object or null. Deleting a
 * family also clears its members, alarms and devices through their own DAOs. add and update report
 * ids and row counts as ints, with -1 for failure.
 */
package com.velrotro.lifesense.database.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velrotro.lifesense.database.vo.LFamilyInfo;

import java.util.ArrayList;
import java.util.List;

public class LFamilyInfoDao {

	private String tableName = "LFamilyInfo";

	/**
	 * Set only inside delete, from LMemberInfoDao.getInstance, so it is null until the first
	 * delete.
	 */
	LMemberInfoDao  memberInfoDao;

	/**
	 * getAllLDeviceInfos clears and refills this same list on each call and returns it.
	 */
	private List<LFamilyInfo> lFamilyInfos_list = new ArrayList<LFamilyInfo>();
	private static LFamilyInfoDao lFamilyInfoDao = null;

	private static String sqlString(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	
	public static synchronized LFamilyInfoDao getInstance(){
		if (lFamilyInfoDao==null) {
			lFamilyInfoDao = new LFamilyInfoDao();
		}
		return lFamilyInfoDao;
	}
	
	public LFamilyInfoDao(){
	}
	 
	public synchronized int add(LFamilyInfo lFamilyInfo) {
		int  result = -1;
		if(lFamilyInfo!=null){
			long insertId = DaoCenter.getInstance().getDao().insert(tableName,lFamilyInfo, null);
			// Returns the new row id, or -1 when the insert fails or the argument is null; the int
			// cast keeps only the low 32 bits.
			if(insertId != -1){
				result = (int)insertId;
			}
		}
		return result;
	}


	public List<LFamilyInfo> getAllLDeviceInfos() {
		lFamilyInfos_list.clear();
		List<Object> resultList = DaoCenter.getInstance().getDao().queryAllData(tableName, LFamilyInfo.class);
		if(resultList!=null && resultList.size()>0 ){
			for (Object object : resultList) {
				lFamilyInfos_list.add((LFamilyInfo) object);
			}
			resultList.clear();
		}
		return lFamilyInfos_list;
	}

	public LFamilyInfo findLLFamilyInfoById(String id) {
		LFamilyInfo result = null;
		String selection = "familyId"+"="+sqlString(id);
		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LFamilyInfo.class,selection);
		if(resultList!=null && resultList.size()>0){
			result = (LFamilyInfo) resultList.get(0);
			resultList.clear();
		}
		return result;
	}

	public LFamilyInfo findPendingSysLFamilyInfoById(String id){
		LFamilyInfo result = null;
		String selection = "familyId"+"="+sqlString(id)+" and pendingSync=1";
		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LFamilyInfo.class,selection);
		if(resultList!=null && resultList.size()>0){
			result = (LFamilyInfo) resultList.get(0);
			resultList.clear();
		}
		return result;
	}

	public LFamilyInfo findLLFamilyInfoByEmail(String email) {
		LFamilyInfo result = null;
		// The email argument is matched against the username column.
		String selection = "username"+"="+sqlString(email);
		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LFamilyInfo.class,selection);
		if(resultList!=null && resultList.size()>0){
			result = (LFamilyInfo) resultList.get(0);
			resultList.clear();
		}
		return result;
	}
	
	public LFamilyInfo findLLFamilyInfoByUid(String uid) {
		LFamilyInfo result = null;
		String selection = "uid"+"="+sqlString(uid);
		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LFamilyInfo.class,selection);
		if(resultList!=null && resultList.size()>0){
			result = (LFamilyInfo) resultList.get(0);
			resultList.clear();
		}
		return result;
	}

	public synchronized boolean delete(LFamilyInfo lFamilyInfo) {
		boolean result = false;
		memberInfoDao = LMemberInfoDao.getInstance();
		if(lFamilyInfo!=null){
			String familyId = lFamilyInfo.getFamilyId();
			// The family row goes first, then its members, alarms and devices by the same
			// familyId. The dependent deletes run even when no family row matched, and only the
			// family row's result decides the return value; device rows are removed outright, not
			// soft-deleted.
			long delCode = DaoCenter.getInstance().getDao().deleteOneData(tableName,"familyId",familyId);
			memberInfoDao.deleteByFamilyId(familyId);
			LAlarmInfoDao.getInstance().deleteByFamilyId(familyId);
			LDeviceInfoDao.getInstance().deleteByfamilyId(familyId);
			if(delCode>=1){
				result = true;
			}
		}
		return result;
	}

	
	
	public synchronized boolean deleteAll(){
		boolean result = false;
		long deleteCode = DaoCenter.getInstance().getDao().deleteAllData(tableName);
		if(deleteCode>=1){
			result = true;
		}
		return result;
	}


	public synchronized int update(LFamilyInfo lFamilyInfo) {
		int  result = -1;
		if(lFamilyInfo!=null){
			long upCode = DaoCenter.getInstance().getDao().updateOneData(tableName, "familyId", lFamilyInfo.getFamilyId(), lFamilyInfo);
			if(upCode>=1){
				// Returns the count from updateOneData, or -1 when that count is below 1 or the
				// argument is null.
				result = (int)upCode;
			}
		}
		return result;
	}

    public String[] getFamilyUnit(String familyId) {
        // Defaults used when the family has no row or the query fails.
        String[] strings = {"kg", "mmHg", "m"};
        try {
            String sql = "select weightUnit,bpUnit, heightUnit from LFamilyInfo where familyId=?";
            Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { String.valueOf(familyId) });
            if (cursor != null && cursor.getCount() > 0) {
                // If more than one row matches, the last row's values win; a NULL column puts null
                // in the array, not the default.
                while (cursor.moveToNext()) {
                    strings[0] = cursor.getString(0);
                    strings[1] = cursor.getString(1);
                    strings[2] = cursor.getString(2);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            strings[0] = "kg";
            strings[1] = "mmHg";
            strings[2] = "m";
        }
        return strings;
    }

}
