/*
 * Reads and writes BMI records in the LBmiInfo table, either through the shared DAO from DaoCenter
 * or with raw SQL on its SQLiteDatabase. Records are soft-deleted: delete sets deleted to 1
 * through update, the lookups and reports filter on deleted=0, and deleteAll removes rows
 * outright. The query methods build values for display: recent readings, counts for a date range,
 * and per-day, per-month or per-year averages as an achartengine TimeSeries plus a map keyed by
 * time. They also build a date-grouped list of LUnionInfo entries with a parallel list of flag
 * maps.
 */
package com.velrotro.lifesense.database.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrotro.lifesense.database.util.RLog;
import com.velrotro.lifesense.database.vo.LBmiInfo;
import com.velrotro.lifesense.database.vo.LUnionInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.model.TimeSeries;

/**
 * Data access for the LBmiInfo table
 *
 */
public class LBmiInfoDao {
	public static final String TAG = "LBmiInfoDao";
	private static LBmiInfoDao lBmiInfoDao;

	/** 
	 *  * single instance
	 *  * @return
	 *  
	 */
	public static synchronized LBmiInfoDao getInstance() {
		if (lBmiInfoDao == null) {		
			lBmiInfoDao = new LBmiInfoDao();
		}
		return lBmiInfoDao;
	}
	private String tableName = "LBmiInfo";

	/** insert into database
	 * @param lBmiInfo
	 * @return
	 */
	public synchronized boolean add(LBmiInfo lBmiInfo){
		boolean isAdded = false;
		if(lBmiInfo!=null){
			// The returned row id is only checked against -1. The record keeps the bmiId the
			// caller set.
			long id = DaoCenter.getInstance().getDao().insert(tableName, lBmiInfo, null);
			if(id != -1){
				isAdded = true;
			}
		}
		return isAdded;
	}
	
	public void addList(ArrayList<LBmiInfo> list) {
		SQLiteDatabase db = DaoCenter.getInstance().getDao().getDB();
		String sql = "insert into LBmiInfo(bmiId, bmi, weight, height, weight_pound, height_ft, "
				+ "weightId, heightId, comment, clientId, createDate, deleted, deviceId, "
				+ "deviceSn, devicePicture, familyId, memberId, pendingSync, "
				+ "updateTime, productTypeId, modelNum, picture ) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// All rows go into one transaction. A row whose insert throws is logged and skipped, and
		// the remaining rows are still committed.
		db.beginTransaction();

		for (LBmiInfo b : list) {
			// The values follow the column order of the insert statement, 22 in all, one for each
			// placeholder.
			Object[] objs = {b.getBmiId(), b.getBmi(), b.getWeight(), b.getHeight(), b.getWeight_pound(), b.getHeight_ft(),
					b.getWeightId(), b.getHeightId(), b.getComment(), b.getClientId(), b.getCreateDate(), b.getDeleted(), 
					b.getDeviceId(), b.getDeviceSn(), b.getDevicePicture(), b.getFamilyId(), b.getMemberId(),
					b.getPendingSync(), b.getUpdateTime(), b.getProductTypeId(), b.getModelNum(), b.getPicture()};
			try {
				db.execSQL(sql, objs);
			} catch (SQLException e) {
				e.printStackTrace();
				Log.d(TAG, b.toString());
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
	}
	/**
	 * get the data according to bmiId
	 * @param id   bmiId
	 * @return lBmiInfo
	 */
	public LBmiInfo findLBmiInfoById(String id){
		LBmiInfo lBmiInfo = null;
		// sqlEscapeString quotes the id. Rows with deleted set are excluded, so a soft-deleted
		// record is not found here.
		String where = "bmiId = " + DatabaseUtils.sqlEscapeString(id) + " and deleted = 0";
		List<Object> datas = DaoCenter.getInstance().getDao().queryOneData(tableName, LBmiInfo.class, where);
		if (datas != null && datas.size() > 0) {
			lBmiInfo = (LBmiInfo)datas.get(0);
			datas.clear();
		}
		return lBmiInfo;
	}

	/**
	 * update a data
	 * @param lBmiInfo
	 * @return
	 */
	public synchronized boolean update(LBmiInfo lBmiInfo) {
		boolean isUpdated = false;
		if(lBmiInfo!=null){
			// Matches the row on bmiId and writes the object's fields. This is how delete stores
			// its deleted flag.
			long res = DaoCenter.getInstance().getDao().updateOneData(tableName, "bmiId", lBmiInfo.getBmiId(), lBmiInfo);
			if(res >= 1){
				isUpdated = true;
			}
		}
		return isUpdated;
	}

	/**
	 * delete data by lBmiInfo object
	 * @param lBmiInfo
	 * @return
	 */
	public synchronized boolean delete(LBmiInfo lBmiInfo) {
		boolean isDeleted = false;
		if(lBmiInfo!=null){
			// Soft delete: the row stays in the table with deleted=1. The method returns false
			// when no row has this bmiId.
			lBmiInfo.setDeleted(1);
			isDeleted = update(lBmiInfo);
		}
		return isDeleted;
	}

	/**
	 * delete all the data from the table
	 * @return
	 */
	public synchronized boolean deleteAll() {
		boolean isDeleted = false;
		// Physically removes all rows, soft-deleted ones included. Returns false if the table was
		// already empty.
		long res = DaoCenter.getInstance().getDao().deleteAllData(tableName);
		if(res >= 1) {
			isDeleted = true;
		}
		return isDeleted;
	}

	public enum AvgType{
		Day, Month, Year;
	}	

	/**
	 * get an array of the latest bmi data accroding to the memberid
	 * @param memberId
	 * @return
	 */
	public List<LBmiInfo> getLatest5Bmis(String memberId){
		List<LBmiInfo> list = new ArrayList<LBmiInfo>();
		// Returns the newest rows first by createDate, at most 10 of them. Each returned object
		// holds only bmi and createDate.
		String sql = "select bmi, createDate from LBmiInfo where memberId = ? and deleted=0  order by createDate desc limit 10";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{ String.valueOf(memberId) });
		if(cursor!=null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				LBmiInfo lBmiInfo = new LBmiInfo();
				lBmiInfo.setBmi(cursor.getDouble(0));
				lBmiInfo.setCreateDate(cursor.getString(1));
				list.add(lBmiInfo);
			}
		}
		cursor.close();
		return list;
	}



	/**
	 * Counts non-deleted rows from the start of preDate's day to the last second of date's day,
	 * with strftime replacing any time part of the two arguments. The result is true only when the
	 * count is exactly 1, so zero rows, several rows or a failed query all give false.
	 */
	public boolean isOneBmi(String memberId, String preDate, String date){
		boolean res = true;
		int number = 0;
		String sql = "select count(1)  from LBmiInfo  where memberId=? and deleted=0 and createDate between strftime('%Y-%m-%d 00:00:00',?)"+
				" and strftime('%Y-%m-%d 23:59:59', ?)";
		try{
			Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{ memberId, preDate,date});
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()){
					number = cursor.getInt(0);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (number == 1)
			res = true;
		else
			res = false;
		return res;
	}

	/**
	 * Uses the same query and the same exactly-one rule as isOneBmi.
	 */
	public boolean isOneData(String memberId, String preDate, String date){
		boolean res = true;
		int number = 0;
		String sql = "select count(1)  from LBmiInfo  where memberId=? and deleted=0 and createDate between strftime('%Y-%m-%d 00:00:00',?)"+
				" and strftime('%Y-%m-%d 23:59:59', ?)";
		try{
			Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{ memberId, preDate,date});
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()){
					number = cursor.getInt(0);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (number == 1)
			res = true;
		else
			res = false;
		return res;
	}

	/**
	 * 计算出Bmi的平均数
	 * @return
	 */
	public HashMap<String, Object> getAvgData(String serierName, String memberID, AvgType type) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<Double, HashMap<String, Double>> datas = new HashMap<Double, HashMap<String,Double>>();
		TimeSeries series = new TimeSeries(serierName);
		String strf  = "%Y-%m-%d";
		// The strftime pattern decides the grouping: Day averages per calendar day, Month per
		// month and Year per year.
		switch (type) {
		case Day:
			strf  = "%Y-%m-%d";
			break;
		case Month:
			strf  = "%Y-%m";
			break;
		case Year:
			strf  = "%Y";
			break;
		default:
			break;
		}
		// createDate is not aggregated, so each group reports the createDate of one of its rows.
		// That value becomes the group's time point.
		String sql = "select createDate ,avg(bmi), avg(weight), avg(weight_pound), avg(height), avg(height_ft) from LBmiInfo "
				+ " where memberId=? and deleted=0 group by strftime('"+strf+"' , createDate ) ";
		sql = sql + " order by createDate asc";

		Cursor cur = null;
		try {
			cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{ String.valueOf(memberID) });
			if (cur != null && cur.getCount() >= 0) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				while(cur.moveToNext()){
					// createDate must be in yyyy-MM-dd HH:mm:ss form. A parse failure ends the
					// loop, and the map is returned with the groups read so far.
					Date date = sdf.parse(cur.getString(0));
					series.add(date, cur.getDouble(1));
					HashMap<String, Double> datas_sub = new HashMap<String, Double>();
					datas_sub.put("bmi", cur.getDouble(1));
					datas_sub.put("weight", cur.getDouble(2));
					datas_sub.put("weight_pound", cur.getDouble(3));
					datas_sub.put("height", cur.getDouble(4));
					datas_sub.put("height_ft", cur.getDouble(5));
					// Keyed by epoch milliseconds as a double. Each entry holds that group's five
					// averages under their column names.
					datas.put((double)date.getTime(), datas_sub);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		// Callers read the result under the keys series and datas.
		map.put("series", series);
		map.put("datas", datas);
		return map;
	}
	
	
	public HashMap<String, Object> getAvgData(String serierName, String memberID,boolean isCMUnit, AvgType type) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<Double, Double> datas = new HashMap<Double, Double>();
		TimeSeries series = new TimeSeries(serierName);
		String strf  = "%Y-%m-%d";
		switch (type) {
		case Day:
			strf  = "%Y-%m-%d";
			break;
		case Month:
			strf  = "%Y-%m";
			break;
		case Year:
			strf  = "%Y";
			break;
		default:
			break;
		}
		// Groups the same way as the other overload, but averages only bmi, and datas maps each
		// time point straight to that average.
		String sql = "select createDate ,avg(bmi) from LBmiInfo "
				+ " where memberId=? and deleted=0 group by strftime('"+strf+"' , createDate ) ";
		sql = sql + " order by createDate asc";

		Cursor cur = null;
		try {
			cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{ String.valueOf(memberID) });
			if (cur != null && cur.getCount() >= 0) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				while(cur.moveToNext()){
					Date date = sdf.parse(cur.getString(0));
					series.add(date, cur.getDouble(1));
					
					datas.put((double)date.getTime(), cur.getDouble(1));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		map.put("series", series);
		map.put("datas", datas);
		return map;
	}
	/**
	 * 查出某个用户在指定日期范围内的BMI，并加上时间分类信息
	 * @param memberId
	 * @return
	 */
	public List<LUnionInfo> getBmiInfoByMemberBySql(String memberId, List<Map<String, Object>> booleanList, String birthDate, String _18Date){
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		try {
			// The order of the selected columns fixes the cursor indexes read below. For example,
			// index 10 is createDate.
			String sql = "select bmiId, bmi, weight, height, weight_pound, height_ft, weightId, heightId, comment, clientId, createDate, deleted, deviceId, " +
					"deviceSn, devicePicture, familyId, memberId, pendingSync, updateTime, productTypeId, modelNum, picture "
					+" from LBmiInfo "+
					" where memberId=? and deleted=0 and createDate between strftime('%Y-%m-%d 00:00:00' , ?) " +
					"  and strftime('%Y-%m-%d 23:59:59' , ?) ";
			// Newest first, so rows with equal createDate values sit next to each other and form
			// one run for the header logic below.
			sql = sql + " order by createDate desc ";

			Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql,
					new String[]{ String.valueOf(memberId), String.valueOf(birthDate), String.valueOf(_18Date) });
			String date ="";
			if(cursor!=null && cursor.getCount() > 0)
				while (cursor.moveToNext()) {
					// getCount is the total number of rows in the range, so every entry gets the
					// same count, not a per-date count.
					int count = cursor.getCount();
					RLog.i("bmiCount", "bmiCount:"+count);
					LUnionInfo item = new LUnionInfo();
					item.setCount(cursor.getCount());
					// A header entry is added whenever createDate differs from the previous row's
					// value, comparing the whole string. For example, rows with createDate A, A, B
					// give header A, row, row, header B, row.
					if(date.length()==0||!date.equalsIgnoreCase(cursor.getString(10))){
						date = cursor.getString(10);
						LUnionInfo lu = new LUnionInfo();
						lu.setIsDate(true);
						lu.setRecordDate(cursor.getString(10));
						lu.setCount(cursor.getCount());
						list.add(lu);
						
						// booleanList also gets a map for each header, so it stays index-aligned
						// with list. The example above adds five maps.
						Map<String,Object> map = new HashMap<String, Object>();
						map.put("boolean", false);
						map.put("comment", false);
						booleanList.add( map);
					}else{
						item.setIsDate(false);
						item.setRecordDate("");
					}
					item.setType(LUnionInfo.BMI);
					LBmiInfo lBmiInfo = new LBmiInfo();
					lBmiInfo.setBmiId(cursor.getString(0));
					lBmiInfo.setBmi(cursor.getDouble(1));
					lBmiInfo.setWeight(cursor.getDouble(2));
					lBmiInfo.setHeight(cursor.getDouble(3));
					lBmiInfo.setWeight_pound(cursor.getDouble(4));
					lBmiInfo.setHeight_ft(cursor.getDouble(5));
					lBmiInfo.setWeightId(cursor.getString(6));
					lBmiInfo.setHeightId(cursor.getString(7));
					lBmiInfo.setComment(cursor.getString(8));
					lBmiInfo.setClientId(cursor.getString(9));
					lBmiInfo.setCreateDate(cursor.getString(10));
					lBmiInfo.setDeleted(cursor.getInt(11));
					lBmiInfo.setDeviceId(cursor.getString(12));
					lBmiInfo.setDeviceSn(cursor.getString(13));
					lBmiInfo.setDevicePicture(cursor.getString(14));
					lBmiInfo.setFamilyId(cursor.getString(15));
					lBmiInfo.setMemberId(cursor.getString(16));
					lBmiInfo.setPendingSync(cursor.getInt(17));
					lBmiInfo.setUpdateTime(cursor.getString(18));
					lBmiInfo.setProductTypeId(cursor.getString(19));
					lBmiInfo.setModelNum(cursor.getString(20));
					lBmiInfo.setPicture(cursor.getString(21));
					RLog.i("getBmiId", "DeviceId:"+lBmiInfo.getBmi());
					item.setBmiInfo(lBmiInfo);

					Map<String,Object> map = new HashMap<String, Object>();
					map.put("boolean", false);
					map.put("comment", false);
					booleanList.add( map);
					list.add(item);
				}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}






	/**
	 * Search for the bmi data to be synchronized according to the familyId
	 * @param familyId
	 * @return
	 */
	public List<LBmiInfo> findPendingSysBmis(String familyId){
		List<LBmiInfo> bmis = null;
		// Rows waiting for sync are those with pendingSync=1 and deleted=0.
		String where = "familyId='" + familyId + "' and pendingSync=1 and deleted=0";
		List<Object> datas = DaoCenter.getInstance().getDao().queryOneData(tableName, LBmiInfo.class, where);
		if(datas!=null && datas.size()>0) {
			bmis = new ArrayList<LBmiInfo>();
			for (Object obj: datas) {
				bmis.add((LBmiInfo)obj);
			}
			datas.clear();
		}
		// Returns null, not an empty list, when nothing is pending.
		return bmis;
	}
}
