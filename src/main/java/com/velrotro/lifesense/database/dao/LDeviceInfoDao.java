/*
 * Reads and writes device rows in the LDeviceInfo table through the dao that DaoCenter returns,
 * and maps each row to an LDeviceInfo. Most lookups build a WHERE text from column names and
 * values quoted by sqlString, pass it to queryOneData, and then copy the matches into a list or
 * pick the first live one. Removal is mostly soft: delete sets deleted to 1 and writes the object
 * back with update, keyed on clientId, while deleteByfamilyId removes rows outright. Writers are
 * synchronized on the instance, and getInstance hands out one lazily built shared instance.
 */
package com.velrotro.lifesense.database.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velrotro.lifesense.database.vo.LDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class LDeviceInfoDao {

	private String tableName = "LDeviceInfo";
	/**
	 * getAllLDeviceInfos returns this list itself, so each call clears and refills the same list
	 * that earlier callers may still hold.
	 */
	private List<LDeviceInfo> lDeviceInfos_list = new ArrayList<LDeviceInfo>();
	private static LDeviceInfoDao lDeviceInfoDao = null;

	/**
	 * Quotes a value before it is spliced into a selection: sqlEscapeString wraps it in single
	 * quotes and doubles any inner quote, so O'Neil becomes 'O''Neil'. A null first becomes the
	 * text "null", so it matches that four-letter string and never SQL NULL.
	 */
	private static String sqlString(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	
	/**
	 * Synchronized so that two threads calling for the first time still get one object; the public
	 * constructor can still make separate instances, each with its own list and lock.
	 */
	public static synchronized LDeviceInfoDao getInstance(){
		if(lDeviceInfoDao==null){
			lDeviceInfoDao = new LDeviceInfoDao();
		}
		return lDeviceInfoDao;
	}
	public LDeviceInfoDao(){
		
	}
	/**
	 * 查询待同步到服务器的设备
	 * @param familyId
	 * @return
	 */
	public List<LDeviceInfo> findPendingSysDevice(String familyId){
		// Unlike the other family lookups, this one has no deleted=0 term, so soft-deleted rows
		// still flagged pendingSync=1 are returned too. With no match the result is an empty list,
		// never null.
		String selection = "familyId"+"="+sqlString(familyId)+" and "+"pendingSync"+"= "+1+" ";
		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceInfo.class,selection);
		List<LDeviceInfo> list = new ArrayList<LDeviceInfo>();
		if(resultList!=null && resultList.size()>0){
			for (Object obj : resultList) {
				LDeviceInfo device = (LDeviceInfo) obj;
				list.add(device);
			}
			resultList.clear();
		}
		return list;
	}


	public synchronized boolean add(LDeviceInfo lDeviceInfo) {
		boolean result = false;
		if(lDeviceInfo!=null){
			long insertId = DaoCenter.getInstance().getDao().insert(tableName, lDeviceInfo,
					"clientId");
			// The row id from insert becomes the object's clientId, the key that update and
			// findLDeviceInfoById later use; the int cast keeps only the low 32 bits of the long.
			if(insertId!=-1){
				lDeviceInfo.setClientId((int)insertId);
				result = true;
			}
		}
		return result;
	}


	public List<LDeviceInfo> getAllLDeviceInfos() {
		lDeviceInfos_list.clear();
		List<Object> resultList = DaoCenter.getInstance().getDao().queryAllData(tableName, LDeviceInfo.class);
		if(resultList!=null && resultList.size()>0){
			for (Object object : resultList) {
				lDeviceInfos_list.add((LDeviceInfo)object);
			}
			resultList.clear();
		}
		return lDeviceInfos_list;
	}


	public LDeviceInfo findLDeviceInfoById(int id) {
		LDeviceInfo result = null;
		// clientId is an int, so it is spliced in without quoting.
		String selection = "clientId"+"="+id;
		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceInfo.class, selection);
		if(resultList!=null &&resultList.size()>0){
			LDeviceInfo tmpRet = (LDeviceInfo) resultList.get(0);
			// The selection has no deleted filter, so the check is made here on the first row
			// only; a soft-deleted first row gives null and no other row is tried.
			if (tmpRet.getDeleted() == 0) {
				result = tmpRet;
			}
			resultList.clear();
		}
		return result;
	}

	public synchronized void setPendingSys(LDeviceInfo lDeviceInfo,int pendingSys){
		if (lDeviceInfo!=null) {
			// The flag is set on the caller's object, and then update writes the whole object, so
			// every other field on it is saved as well; the update result is dropped.
			lDeviceInfo.setPendingSync(pendingSys);
			update(lDeviceInfo);
		}
	}
	
	public LDeviceInfo findLDeviceInfoByDeviceId(String deviceId) {
		LDeviceInfo result = null;
		// deleted=0 already filters in SQL and the loop repeats the check on each mapped object;
		// when several rows match, the first in query order wins.
		String selection ="deviceId"+"="+sqlString(deviceId)+" and "+ "deleted=0 ";
		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceInfo.class, selection);
		if(resultList!=null &&resultList.size()>0){
			for (Object obj : resultList) {
				LDeviceInfo tmpRet = (LDeviceInfo) obj;
				if(tmpRet.getDeleted()==0){
					result = tmpRet;
					break;
				}
			}
			resultList.clear();
		}
		return result;
	}
	
	public LDeviceInfo findLDeviceInfoBySn(String sn) {
		LDeviceInfo result = null;
		String selection ="sn"+"="+sqlString(sn)+" and "+ "deleted=0 ";
		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceInfo.class, selection);
		if(resultList!=null &&resultList.size()>0){
			for (Object obj : resultList) {
				LDeviceInfo tmpRet = (LDeviceInfo) obj;
				if(tmpRet.getDeleted()==0){
					result = tmpRet;
					break;
				}
			}
			resultList.clear();
		}
		return result;
	}
	
	public LDeviceInfo findLDeviceInfoBySnAndFamily(String sn , String familyId) {
		LDeviceInfo result = null;
		// Same pattern as findLDeviceInfoBySn, narrowed further to one family.
		String selection ="sn"+"="+sqlString(sn)+" and "+ "deleted=0 and familyId="+sqlString(familyId)+" ";
		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceInfo.class, selection);
		if(resultList!=null &&resultList.size()>0){
			for (Object obj : resultList) {
				LDeviceInfo tmpRet = (LDeviceInfo) obj;
				if(tmpRet.getDeleted()==0){
					result = tmpRet;
					break;
				}
			}
			resultList.clear();
		}
		return result;
	}
	
	public LDeviceInfo findLDeviceInfoByDeviceIdAndFamily(String deviceId , String familyId) {
		LDeviceInfo result = null;
		// Same pattern as findLDeviceInfoByDeviceId, narrowed further to one family.
		String selection ="deviceId"+"="+sqlString(deviceId)+" and "+ "deleted=0 and familyId="+sqlString(familyId)+" ";
		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceInfo.class, selection);
		if(resultList!=null &&resultList.size()>0){
			for (Object obj : resultList) {
				LDeviceInfo tmpRet = (LDeviceInfo) obj;
				if(tmpRet.getDeleted()==0){
					result = tmpRet;
					break;
				}
			}
			resultList.clear();
		}
		return result;
	}

	public List<LDeviceInfo> findLDeviceInfoByfamilyId(String familyId) {
		List<LDeviceInfo> result = null;
		String selection = "familyId"+"="+sqlString(familyId)+" and "+ "deleted=0 ";
		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceInfo.class, selection);
		// Returns null, not an empty list, when nothing matches, unlike findPendingSysDevice.
		if(resultList!=null && resultList.size()>0){
			result = new ArrayList<LDeviceInfo>();
			for (Object obj: resultList) {
				LDeviceInfo tmpRet = (LDeviceInfo)obj;
				if(tmpRet.getDeleted()==0){
					result.add(tmpRet);
				}
			}
			resultList.clear();
		}
		return result;
	}


	public List<String> findPedometerDeviceIdsByFamilyId(String familyId) {
		return null;
	}


	/**
	 * Soft delete: the caller's object is changed in place and written back by clientId. The
	 * method returns whether the update succeeded.
	 */
	public synchronized boolean delete(LDeviceInfo lDeviceInfo) {
		boolean result = false;
		if(lDeviceInfo!=null){
			lDeviceInfo.setDeleted(1);
			result = update(lDeviceInfo);
		}
		return result;
	}
	
	
	public synchronized boolean deleteByfamilyId(String familyId){
		boolean result = false;
		if(familyId!=null){
			// Rows are removed outright here, not flagged. A null familyId skips the call and
			// returns false, and success means at least one row was removed.
			long deleteCode = DaoCenter.getInstance().getDao().deleteOneData(tableName, "familyId", familyId);
			if(deleteCode>=1){
				result = true;
			}
		}
		return result;
	}
	
	public synchronized boolean deleteAll(){
		boolean result = false;
		return result;
	}


	public synchronized boolean update(LDeviceInfo lDeviceInfo) {
		boolean result = false;
		if(lDeviceInfo!=null){
			// The row is found by the object's clientId, so an object whose clientId was never set
			// by add matches nothing and the method returns false.
			long upCode = DaoCenter.getInstance().getDao().updateOneData(tableName, "clientId", lDeviceInfo.getClientId(), lDeviceInfo);
			if(upCode>=1){
				result = true;
			}
		}
		return result;
	}

	/**
	* <p>Title: findDeviceIdsByFamilyIdAndProductType</p>
	* <p>Description: 该方法用于通过familyId和商品类型查询所有的deviceId </p>
	* @param familyId
	* @return List<String>
	*/
	public List<String> findDeviceIdsByFamilyIdAndProductType(String familyId){
        List<String> deviceId = new ArrayList<String>();
		// Uses a bound ? parameter instead of sqlString; String.valueOf still turns a null
		// familyId into "null". With no match the list comes back empty.
		String sql = " select deviceId  from LDeviceInfo where deleted = 0 and familyId= ? and productTypeCode='04' ";
		Cursor cur =DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { String.valueOf(familyId) });
		if (cur != null && cur.getCount() >= 0) {
			while (cur.moveToNext()) {
				String str = cur.getString(0);
				deviceId.add(str);
			}
		}
		if (cur != null) {
			cur.close();
		}
		return deviceId;
	}
	
	public boolean checkDeviceByFamilyIdAndName(String familyId,String name){
		// True when at least one live row in the family matches the pattern built below.
		boolean ret = false;
		String sql = " SELECT * FROM LDeviceInfo WHERE deleted = 0 AND familyId= ? AND name LIKE ? ";
		// The LIKE pattern keeps the first 5 and last 8 characters, with anything between.
		// "ABCDE123XYZ45678" gives "ABCDE%XYZ45678". A name shorter than 13 characters is used
		// whole as the pattern, and null throws NullPointerException. SQLite LIKE
		// ignores ASCII case, and an underscore in name acts as a wildcard.
		Cursor cursor =DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { String.valueOf(familyId), name.length() < 13 ? name : name.substring(0, 5)+"%"+name.substring(name.length()-8) });
		if (cursor != null && cursor.getCount()>0) {
			ret = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		
		return ret;
	}

}
