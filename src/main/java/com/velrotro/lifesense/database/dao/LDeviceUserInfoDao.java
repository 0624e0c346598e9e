/*
 * Stores the link rows between devices, members and families in the LDeviceUserInfo table through
 * DaoCenter's dao. Lookups either build selections with sqlString and map rows to LDeviceUserInfo
 * objects, or run parameterized raw queries that read a single memberId column. Updates and the
 * soft delete are keyed on deviceUserId, and deleting by memberId only blanks that column. Several
 * synchronized finders fill and return the one shared list field, so a later call on the same
 * instance empties a list a caller may still be reading. findPairdActivityIds first asks
 * LDeviceInfoDao for device ids and then collects the members bound to them.
 */
package com.velrotro.lifesense.database.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velrotro.lifesense.database.vo.LDeviceUserInfo;

import java.util.ArrayList;
import java.util.List;

public class LDeviceUserInfoDao {

	private String tableName = "LDeviceUserInfo";
	/**
	 * getAllLDeviceInfos and the deviceId finders each clear this list and then return it.
	 */
	private List<LDeviceUserInfo> lDeviceUserInfos_list = new ArrayList<LDeviceUserInfo>();
	private static LDeviceUserInfoDao lDeviceUserInfoDao = null;

	private static String sqlString(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	public static synchronized LDeviceUserInfoDao getInstance() {
		if (lDeviceUserInfoDao == null) {
			lDeviceUserInfoDao = new LDeviceUserInfoDao();
		}
		return lDeviceUserInfoDao;
	}

	public LDeviceUserInfoDao() {

	}

	public synchronized boolean add(LDeviceUserInfo lDeviceUserInfo) {
		boolean result = false;
		if (lDeviceUserInfo != null) {
			// With null as the third argument, the generated row id is not copied back, unlike
			// LDeviceInfoDao.add, so the object's deviceUserId must already be set for a later
			// update to find the row.
			long insertId = DaoCenter.getInstance().getDao().insert(
					tableName, lDeviceUserInfo, null);
			if (insertId != -1) {
				result = true;
			}
		}
		return result;
	}

	public synchronized List<LDeviceUserInfo> getAllLDeviceInfos() {
		lDeviceUserInfos_list.clear();
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryAllData(tableName, LDeviceUserInfo.class);
		if (resultList != null && resultList.size() > 0) {
			for (Object object : resultList) {
				lDeviceUserInfos_list.add((LDeviceUserInfo) object);
			}
			resultList.clear();
		}
		return lDeviceUserInfos_list;
	}

	
	public List<LDeviceUserInfo> findPendingSysDeviceUsers(String familyId){
		// Only familyId is filtered in SQL. pendingSync is tested on each object below and the
		// deleted flag is never checked, so soft-deleted rows flagged 1 are included.
		String selection = "familyId"+"="+sqlString(familyId);
		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName,LDeviceUserInfo.class,selection);
		List<LDeviceUserInfo> users = new ArrayList<LDeviceUserInfo>();
		if(resultList!=null && resultList.size()>0){
			for (Object obj : resultList) {
				LDeviceUserInfo tmpUser = (LDeviceUserInfo) obj;
				if (tmpUser.getPendingSync() == 1) {
					users.add(tmpUser);
				}
			}
			resultList.clear();
		}
		return users;
	}
	
	public LDeviceUserInfo findLDeviceUserInfoByDeviceUserId(String id) {
		LDeviceUserInfo result = null;
		// Only live rows match; when several share the id, the first in query order is returned.
		String selction = "deviceUserId" + "=" + sqlString(id) +" and deleted=0 ";
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LDeviceUserInfo.class, selction);
		if (resultList != null && resultList.size() > 0) {
			result = (LDeviceUserInfo) resultList.get(0);
			resultList.clear();
		}
		return result;
	}
	
	
	public LDeviceUserInfo findLDeviceUserInfoByMemberId(String id) {
		LDeviceUserInfo result = null;
		// No deleted filter, so a soft-deleted row can be returned.
		String selction = "memberId" + "=" + sqlString(id);
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LDeviceUserInfo.class, selction);
		if (resultList != null && resultList.size() > 0) {
			result = (LDeviceUserInfo) resultList.get(0);
			resultList.clear();
		}
		return result;
	}

	public synchronized void deleteDeviceUserInfoByDeviceIdAndFamilyId(
			String deviceId, String familyId) {
		// The returned list is the shared field. delete only writes each row back and leaves the
		// list alone, so iterating over it holds; the final clear empties the shared list. The
		// lock is reentrant, so the nested synchronized calls proceed on this thread.
		List<LDeviceUserInfo> list = findLDeviceUserInfoByDeviceIdAndFamilyId(
				deviceId, familyId);
		if (list != null && list.size() > 0) {
			for (LDeviceUserInfo userInfo : list) {
				delete(userInfo);
			}
			list.clear();
		}
	}
	
	public synchronized List<LDeviceUserInfo> findLDeviceUserInfoByDeviceIdAndFamilyId(
			String deviceId, String familyId) {
		lDeviceUserInfos_list.clear();
		String selection = "deviceId" + "=" + sqlString(deviceId) + " and "
				+ "familyId" + "=" + sqlString(familyId) +" and deleted=0 ";
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LDeviceUserInfo.class, selection);
		if (resultList != null && resultList.size() > 0) {
			for (Object object : resultList) {
				lDeviceUserInfos_list.add((LDeviceUserInfo) object);
			}
			resultList.clear();
		}
		return lDeviceUserInfos_list;
	}

	public synchronized List<LDeviceUserInfo> findLDeviceUserInfoByDeviceId(String id) {
		lDeviceUserInfos_list.clear();
		String selction = "deviceId" + "=" + sqlString(id) +" and deleted=0 ";
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LDeviceUserInfo.class, selction);
		if (resultList != null && resultList.size() > 0) {
			for (Object object : resultList) {
				lDeviceUserInfos_list.add((LDeviceUserInfo) object);
			}
			resultList.clear();
		}
		return lDeviceUserInfos_list;
	}

	public synchronized List<LDeviceUserInfo> findLDeviceUserInfoByDeviceIdWithOutDeleted(String id) {
		lDeviceUserInfos_list.clear();
		// Same query as findLDeviceUserInfoByDeviceId but without deleted=0, so soft-deleted rows
		// are included.
		String selction = "deviceId" + "=" + sqlString(id);
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LDeviceUserInfo.class, selction);
		if (resultList != null && resultList.size() > 0) {
			for (Object object : resultList) {
				lDeviceUserInfos_list.add((LDeviceUserInfo) object);
			}
			resultList.clear();
		}
		return lDeviceUserInfos_list;
	}

	/**
	 * Soft delete keyed on deviceUserId. It returns whether the update succeeded.
	 */
	public synchronized boolean delete(LDeviceUserInfo lDeviceUserInfo) {
		boolean result = false;
		if (lDeviceUserInfo != null) {
			lDeviceUserInfo.setDeleted(1);
			result = update(lDeviceUserInfo);
		}
		return result;
	}

	/**
	 * Removes no rows. It detaches the member by nulling memberId on every matching row, deleted
	 * or not, and returns whether any row was updated.
	 */
	public synchronized boolean deleteByMemberId(String memberId) {
		boolean result = false;
		String selection = "memberId"+"="+sqlString(memberId);
		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LDeviceUserInfo.class, selection);
		if (resultList!=null && resultList.size()>0) {
			for (Object obj : resultList) {
				LDeviceUserInfo user = (LDeviceUserInfo)obj;
				user.setMemberId(null);
				// update is called first so that it runs for every row; written as result ||
				// update(user), short-circuiting would skip every row after the first success.
				result = update(user) || result;
			}
			resultList.clear();
		}
		return result;
	}

	public synchronized boolean deleteAll() {
		boolean result = false;
		long deleteCode = DaoCenter.getInstance().getDao()
				.deleteAllData(tableName);
		if (deleteCode >= 1) {
			result = true;
		}
		return result;
	}

	public synchronized boolean update(LDeviceUserInfo lDeviceUserInfo) {
		boolean result = false;
		if (lDeviceUserInfo != null) {
			long upCode = DaoCenter.getInstance()
					.getDao()
					.updateOneData(tableName, "deviceUserId",
							lDeviceUserInfo.getDeviceUserId(),
							lDeviceUserInfo);
			if (upCode >= 1) {
				result = true;
			}
		}
		return result;
	}
	
	
	/**
	 * 得到所有配对的memberId 
	 * @param familyId
	 * @return
	 */
	public List<String> findPairdActivityIds(String familyId){
		// The ids are the family's live devices whose productTypeCode is '04'; if there are none,
		// the query is skipped and an empty list is returned.
		List<String> deviceId = LDeviceInfoDao.getInstance().findDeviceIdsByFamilyIdAndProductType(familyId);
        List<String> resultList = new ArrayList<String>();
		String selection = "";
		if (deviceId != null && deviceId.size()> 0) {
			List<String> args = new ArrayList<String>();
			args.add(String.valueOf(familyId));
			// One placeholder per device: for ids d1 and d2 the group reads "deviceId = ? or
			// deviceId = ?" with args [familyId, d1, d2]. familyId goes first because its ? comes
			// before the group in the SQL, and the parentheses keep the or chain from escaping the
			// deleted and familyId terms.
			selection = "deviceId = ?";
			args.add(String.valueOf(deviceId.get(0)));
			if (deviceId.size() > 1) {
				for (int i=1;i< deviceId.size();i++) {
					selection = selection.concat(" or deviceId = ?");
					args.add(String.valueOf(deviceId.get(i)));
				}
			}
			String sql = " select memberId  from LDeviceUserInfo where deleted = 0 and familyId= ? and ("+selection+")";
			Cursor cur =DaoCenter.getInstance().getDao().getDB().rawQuery(sql, args.toArray(new String[args.size()]));
			if (cur != null && cur.getCount() >= 0) {
				while (cur.moveToNext()) {
					// Values are added as read, so a row with no member adds null, and a member
					// bound to several devices appears once per device.
					resultList.add(cur.getString(0));
				}
			}
			if (cur != null) {
				cur.close();
			}
		}
		return resultList;
	}
	
	public List<String> getBindedMemberIdByDeviceId(String deviceId,String famibyId){
		List<String> result = new ArrayList<String>();
		
		try {
			String sql = "select  memberId  from LDeviceUserInfo  where familyId = ? and deviceId = ? and deleted = 0";
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { String.valueOf(famibyId), String.valueOf(deviceId) });
			if (cur != null && cur.getCount() >= 0) {
				while (cur.moveToNext()) {
					String tmpMemId = cur.getString(0);
					// Skips null, empty and literal "null" member ids, so only non-blank ids are
					// returned.
					if (tmpMemId != null&& !"".equals(tmpMemId) && !"null".equals(tmpMemId)) {
						result.add(tmpMemId);
					}
				}
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

}
