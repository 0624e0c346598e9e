/*
 * Stores and reads blood-pressure records in the LBloodPressureInfo table. Object-level inserts,
 * queries and updates go through the DAO from DaoCenter, and raw SQL goes through that DAO's
 * SQLiteDatabase. Deletion is soft: rows get deleted=1 instead of being removed, and most lookups
 * filter on deleted=0. Writes are synchronized on the singleton, and updateComment, delete,
 * deleteByMember and deleteAll all end in update, which matches rows by bloodPressureId. Raw
 * queries map cursor columns by position into LBloodPressureInfo objects, LUnionInfo rows for a
 * day-grouped list, or achartengine TimeSeries for averaged charts.
 */
package com.velrotro.lifesense.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LUnionInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.model.TimeSeries;

/**
 * Holds no connection of its own: every call fetches the shared DAO from DaoCenter, so the
 * database must be opened there before any method here runs.
 */
public class LBloodPressureInfoDao {

	/**
	 * Time-of-day window applied by getAvgDatas: Morning keeps 00:00 to 09:59, Day 10:00 to 17:59,
	 * Evening 18:00 to 23:59, and None adds no filter.
	 */
	public static enum PeriodType{
		Morning,Day,Evening,None
	}
	
	/**
	 * Grouping size for getAvgDatas; Month and All_Month produce the same year-month grouping.
	 */
	public static enum AvgType{
		All_Month,Year,Month,Day,Hour	
	}
	
	/**
	 * Shared result buffer that getAllLBloodPressureInfos clears and refills on every call, so a
	 * list returned earlier changes under its holder when the method runs again.
	 */
	private List<LBloodPressureInfo> lBloodPressureInfos_list = new ArrayList<LBloodPressureInfo>();
	private static LBloodPressureInfoDao lBloodPressureInfoDao;
	
	private String tableName = "LBloodPressureInfo";

	/**
	 * Lazily creates the single instance; synchronized so two threads calling at once cannot each
	 * build one.
	 */
	public static synchronized LBloodPressureInfoDao getInstance() {
		if(lBloodPressureInfoDao == null){
			lBloodPressureInfoDao = new LBloodPressureInfoDao();
		}
		return lBloodPressureInfoDao;
	}
	
	/**
	 * 转义 SQL 字符串字面量中的单引号，null 按 "null" 处理
	 */
	private static String escapeSql(String value){
		// Doubles each single quote so the value stays inside a quoted SQL literal, e.g. O'Neil
		// becomes O''Neil; String.valueOf turns null into the four letters null.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * 更新备注信息
	 * @param bloodPressureId
	 * @param comment
	 */
	public synchronized void updateComment(String bloodPressureId, String comment){
		// The lookup skips soft-deleted records, so only a live record can have its comment
		// changed here.
		LBloodPressureInfo info = findBloodPressureById(bloodPressureId);
		info.setComment(comment);
		// Writes the whole object back keyed by bloodPressureId, so every other field is saved
		// exactly as it was read.
		update(info);
	}
	
	
	/**
	 * 获取待同步的血压记录
	 * @return
	 */
	public List<LBloodPressureInfo> getPendingSysBp(){
		// Loads every row, soft-deleted ones included, and filters on pendingSync in memory, so
		// records marked deleted by delete() are returned too and their deletion can be synced.
		List<LBloodPressureInfo> lists = getAllLBloodPressureInfos();
		List<LBloodPressureInfo> list = new ArrayList<LBloodPressureInfo>();
		
		if(lists != null && lists.size() > 0){
			LBloodPressureInfo info = null;
			for(LBloodPressureInfo l : lists){
				if(1 == l.getPendingSync()){
					info = l;
					list.add(info);
				}
			}
			
			// lists is the shared field buffer itself, so this empties it; the returned list is a
			// separate collection and keeps its items.
			lists.clear();
			lists = null;
			info = null;
			return list;
		}
		else{
			return list;
		}
	}
	
	
	
	/**
	 * 查找待同步的给定familyId的血压记录
	 * @return
	 */
	public List<LBloodPressureInfo> findPendingSysBloods(String familyId){
		// No deleted filter here, so pending soft deletions of the family are returned along with
		// live records.
		String where = "familyId='" + escapeSql(familyId) + "'" + " and " + "pendingSync=1";
		// Despite its name, queryOneData yields every matching row, and all of them are copied
		// below.
		List<Object> lists = DaoCenter.getInstance().getDao().queryOneData(tableName, LBloodPressureInfo.class, where);
		List<LBloodPressureInfo> list = new ArrayList<LBloodPressureInfo>();
		
		if(lists != null && lists.size() > 0){
			LBloodPressureInfo info = null;
			for(Object l : lists){
				info = (LBloodPressureInfo)l;
				list.add(info);
			}
			
			lists.clear();
			lists = null;
			info = null;
			return list;
		}
		else{
			return list;
		}
	}
	
	
	/**
	 * 添加血压记录
	 * @return
	 */
	public synchronized boolean add(LBloodPressureInfo lBloodPressureInfo){
		boolean isOK = false;
		if(lBloodPressureInfo != null){
			// The insert result of -1 is treated as failure and any other value as success; a null
			// record returns false without touching the database.
			isOK = DaoCenter.getInstance().getDao().insert(tableName, lBloodPressureInfo,null) == -1? false : true;
		}
		return isOK;
	}
	/**
	 * 查找所有血压记录
	 * @return
	 */
	public List<LBloodPressureInfo> getAllLBloodPressureInfos(){
		// Cleared first so rows from a previous call don't pile up in the shared buffer.
		lBloodPressureInfos_list.clear();
		List<Object> lists = DaoCenter.getInstance().getDao().queryAllData(tableName, LBloodPressureInfo.class);
		if(lists != null && lists.size() > 0){
			for(Object l : lists){
				lBloodPressureInfos_list.add((LBloodPressureInfo)l);
			}
			lists.clear();
			lists = null;
		}
		return lBloodPressureInfos_list;
	}
	
	/**
	 * 根据id查找血压记录
	 * @return
	 */
	public LBloodPressureInfo findBloodPressureById(String bloodPressureId){
		LBloodPressureInfo bloodPressureInfo = null;
		// Filters soft deletes in SQL, and the check on the loaded object below repeats that rule;
		// when several rows match, only the first returned is kept.
		String where = "bloodPressureId='" + escapeSql(bloodPressureId) + "'" + " and deleted=0 ";
		List<Object> lists = DaoCenter.getInstance().getDao().queryOneData(tableName, LBloodPressureInfo.class, where);
		
		if(lists != null && lists.size() > 0){
			bloodPressureInfo = (LBloodPressureInfo)lists.get(0);
			
			if (bloodPressureInfo.getDeleted() != 0) {
				bloodPressureInfo = null;
			}
			lists.clear();
			lists = null;
		}
		return bloodPressureInfo;
	}
	
	/**
	 * 根据memberId查找血压记录
	 * @return
	 */
	public LBloodPressureInfo findByMemberId(String memberId){
		LBloodPressureInfo bLBloodPressureInfo = null;
		// The query has no ordering, so when a member has several records, which one comes back
		// first is up to the DAO's query.
		String where = "memberId='" + escapeSql(memberId) + "' and deleted=0 ";
		List<Object> lists = DaoCenter.getInstance().getDao().queryOneData(tableName, LBloodPressureInfo.class, where);
		
		if(lists != null && lists.size() > 0){
			bLBloodPressureInfo = (LBloodPressureInfo)lists.get(0);
			
			if (bLBloodPressureInfo.getDeleted() != 0) {
				bLBloodPressureInfo = null;
			}
			lists.clear();
			lists = null;
		}
		return bLBloodPressureInfo;
	}
	
	/**
	 * 删除血压记录
	 * @return
	 */
	public synchronized boolean delete(LBloodPressureInfo lBloodPressureInfo){
		boolean isOK = false;
		if(lBloodPressureInfo != null){
			// Soft delete: pendingSync=1 makes the record show up in the pending-sync queries, and
			// updateTime becomes the current epoch milliseconds as a string.
			lBloodPressureInfo.setPendingSync(1);
			lBloodPressureInfo.setUpdateTime(System.currentTimeMillis()+"");
			lBloodPressureInfo.setDeleted(1);
			isOK = update(lBloodPressureInfo);
		}
		return isOK;
	}
	
	/**
	 * 根据memberId删除血压记录
	 * @return
	 */
	public synchronized boolean deleteByMember(String memberId){
		boolean isOK = false;
		// Only live records of the member are deleted; the return value reflects just the last
		// record's delete, and false when there were none.
		String where = "memberId='" + escapeSql(memberId) + "'" + " and deleted=0 ";
		List<Object> lists = DaoCenter.getInstance().getDao().queryOneData(tableName, LBloodPressureInfo.class, where);
		
		if(lists != null && lists.size() > 0){
			LBloodPressureInfo lBloodPressureInfo = null;
			for(Object l : lists){
				lBloodPressureInfo = (LBloodPressureInfo)l;
				isOK = delete(lBloodPressureInfo);
			}
			lists.clear();
			lists = null;
		}
		return isOK;
	}
	
	/**
	 * 删除所有血压记录
	 * @return
	 */
	public synchronized boolean deleteAll(){
		boolean isOK = false;
		// Includes rows already deleted; this path sets only deleted=1, leaving pendingSync and
		// updateTime as they were, unlike delete(). The result is that of the last update.
		List<LBloodPressureInfo> lists = getAllLBloodPressureInfos();
		if(lists != null && lists.size() > 0){
			LBloodPressureInfo lBloodPressureInfo = null;
			for(LBloodPressureInfo l : lists){
				lBloodPressureInfo = l;
				lBloodPressureInfo.setDeleted(1);
				isOK = update(lBloodPressureInfo);
			}
			
			// Empties the shared field buffer, since lists is that same object.
			lists.clear();
			lists = null;
		}
		return isOK;
	}
	
	
	
	/**
	 * 更新血压记录
	 * @return
	 */
	public synchronized boolean update(LBloodPressureInfo lBloodPressureInfo){
		boolean isOK = false;
		if(lBloodPressureInfo != null){
			// Success means at least one row changed, so an id that matches no row gives false.
			isOK = DaoCenter.getInstance().getDao().updateOneData(tableName, "bloodPressureId", lBloodPressureInfo.getBloodPressureId(), lBloodPressureInfo)>=1? true : false;
		}
		return isOK;
	}

	/**
	 * 某个用户所有含有血压数据的日期
	 * @return
	 */
	public List<String> getBPDateList(String memberId){
		List<String> list = new ArrayList<String>();
		// Groups live records by calendar day with strftime and returns one yyyy-MM-dd string per
		// day, newest first; the text sort matches time order because the format is zero-padded
		// year-month-day.
		String sql = 
				"select strftime('%Y-%m-%d', createDate) as createDate"+
				" from ("+tableName+
				") as u  where memberId = '"+escapeSql(memberId)+"' and deleted=0 "+
				" group by strftime('%Y-%m-%d', createDate) order by createDate desc ";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql,null);
		String tempDate = null;
		if(cursor != null && cursor.getCount() > 0){
			while(cursor.moveToNext()){
				tempDate = cursor.getString(0);  
				list.add(tempDate);
			}
		}
		cursor.close();
		return list;
	}
	
	
	/**
	 *  某个用户的含有数据的日期和 血压数据集合  booleanList 保存血压和心跳的编辑、展开状态
	 * @param memberId
	 * @return
	 */
	public List<LUnionInfo> getBloodInfoByMemberBySql(String memberId, List<Map<String,Object>> booleanList) {
		// Builds a flat list for a day-grouped display: a header LUnionInfo with isDate=true
		// precedes the records of each day. A map is added to booleanList for every entry, headers
		// included, so index i of booleanList belongs to index i of the returned list.
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		try {
			// Columns are read by position below: 0 to 17 are record fields, 18 is the constant
			// type, 19 is the day string; adding or moving a column shifts every index.
			String sql = "select diastolicPressure,systolicPressure,heartRate,createDate, "
					+ "comment,bloodPressureId,  deviceId,deviceSn,diastolicPressure_kpa,familyId,irregularHeartBeat,  "
					+ "movementError,pendingSync,systolicPressure_kpa,timePeriod,unit,updateTime,userNo, "
					+ " 2 as type , strftime('%Y-%m-%d', createDate) as cDate " +
					" from LBloodPressureInfo " +
					" where memberId='"+escapeSql(memberId)+"' and deleted=0 order by createDate desc ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, null);
			String lastDate = "";
			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					
					LUnionInfo lu = new LUnionInfo();
					// getCount() is the total row count of the query, not the count for one day.
					lu.setCount(cur.getCount());
					
					// Rows come sorted by createDate descending, so same-day rows are adjacent and
					// a new cDate starts a group, e.g. two rows on day A then one on day B give
					// header A, record, record, header B, record.
					if(lastDate.length()==0 || !lastDate.equalsIgnoreCase(cur.getString(19))){
						// 该日期的第一条血压记录
						lastDate = cur.getString(19);
						
						LUnionInfo temp = new LUnionInfo();
						temp.setIsDate(true);
						temp.setRecordDate(cur.getString(19));
						temp.setCount(cur.getCount());
						list.add(temp);
						
						Map<String,Object> map = new HashMap<String,Object>();
						map.put("boolean", Boolean.valueOf(false));
						map.put("comment", Boolean.valueOf(false));
						booleanList.add(map);
						
					}else {
						
						// Only later records of a day get an explicit empty recordDate; the first
						// record's fields stay as the constructor set them.
						lu.setIsDate(false);
						lu.setRecordDate("");// 不显示
					}
					
					// The query selects 2 as type for every row, so this branch always runs.
					if(cur.getInt(18)==2){
						
						lu.setType(LUnionInfo.BD);
						
						LBloodPressureInfo info = new LBloodPressureInfo();
						info.setDiastolicPressure(cur.getDouble(0));
						info.setSystolicPressure(cur.getDouble(1));
						info.setHeartRate(cur.getDouble(2));
						info.setCreateDate(cur.getString(3));
						info.setComment(cur.getString(4));
						info.setBloodPressureId(cur.getString(5));
						info.setDeviceId(cur.getString(6));
						info.setDeviceSn(cur.getString(7));
						info.setDiastolicPressure_kpa(cur.getDouble(8));
						info.setFamilyId(cur.getString(9));
						info.setIrregularHeartBeat(cur.getInt(10));
						info.setMovementError(cur.getInt(11));
						info.setPendingSync(cur.getInt(12));
						info.setSystolicPressure_kpa(cur.getDouble(13));
						info.setTimePeriod(cur.getInt(14));
						info.setUnit(cur.getString(15));
						info.setUpdateTime(cur.getString(16));
						info.setUserNo(cur.getInt(17));
						// memberId is not among the selected columns, so it is filled from the
						// argument.
						info.setMemberId(memberId);
						lu.setBloodPressureInfo(info);
					}
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("boolean", Boolean.valueOf(false));
					map.put("comment", Boolean.valueOf(false));
					booleanList.add(map);
					
					list.add(lu);
				}
			}
			cur.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 根据日期获取血压集合
	 * 
	 * @param memberId
	 *            成员id
	 * @param date
	 *            日期
	 * @return 血压
	 */
	public List<LBloodPressureInfo> getMemberBloodByDate(String memberId,
			String date, List<Map<String, Object>> booleanList) {
		// Returns the member's live records of one day, newest first, and adds one map with only a
		// boolean key to booleanList per record.
		List<LBloodPressureInfo> list = new ArrayList<LBloodPressureInfo>();
		// The bounds are midnight and 23:59:59 of the given day, and the comparison is on text, so
		// createDate must use the same yyyy-MM-dd HH:mm:ss layout to fall in range.
		String sql = "select diastolicPressure,systolicPressure,heartRate,createDate, "
				+ "comment,bloodPressureId,deviceId,deviceSn,diastolicPressure_kpa,familyId,irregularHeartBeat,"
				+ "movementError,pendingSync,systolicPressure_kpa,timePeriod,unit,updateTime,userNo"
				+ " from LBloodPressureInfo "
				+ "where createDate between strftime('%Y-%m-%d 00:00:00','"
				+ escapeSql(date)
				+ "') "
				+ "and strftime('%Y-%m-%d 23:59:59', '"
				+ escapeSql(date)
				+ "' ) and memberId = '"
				+ escapeSql(memberId)
				+ "' and deleted=0 order by createDate desc ";
		Cursor cur = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, null);

		if (cur != null && cur.getCount() > 0) {
			while (cur.moveToNext()) {
				LBloodPressureInfo info = new LBloodPressureInfo();
				info.setDiastolicPressure(cur.getDouble(0));
				info.setSystolicPressure(cur.getDouble(1));
				info.setHeartRate(cur.getDouble(2));
				info.setCreateDate(cur.getString(3));
				info.setComment(cur.getString(4));
				info.setBloodPressureId(cur.getString(5));
				info.setDeviceId(cur.getString(6));
				info.setDeviceSn(cur.getString(7));
				info.setDiastolicPressure_kpa(cur.getDouble(8));
				info.setFamilyId(cur.getString(9));
				info.setIrregularHeartBeat(cur.getInt(10));
				info.setMovementError(cur.getInt(11));
				info.setPendingSync(cur.getInt(12));
				info.setSystolicPressure_kpa(cur.getDouble(13));
				info.setTimePeriod(cur.getInt(14));
				info.setUnit(cur.getString(15));
				info.setUpdateTime(cur.getString(16));
				info.setUserNo(cur.getInt(17));
				info.setMemberId(memberId);
				list.add(info);
				
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put("boolean", Boolean.valueOf(false));
				booleanList.add(maps);
			}
		}
		cur.close();
		return list;
	}
	
	

	/**
	 * 获取Avg数据
	 * @param avgType
	 * @param periodType
	 * @param memberId
	 * @return
	 */
	public Cursor getAvgDatas(AvgType avgType, PeriodType periodType,String memberId){

		String tfStr = "";
		String tfStrDisplay = "";
		
		
		// tfStr sets the grouping key and tfStrDisplay turns each group into a parseable timestamp
		// for the chart, e.g. a Month group is shown at the first of that month at 00:00:00 and a
		// Year group at June 1 of that year.
		switch(avgType){
		
		case Hour: 
			tfStr = "%Y-%m-%d %H";
			tfStrDisplay = "%Y-%m-%d %H:00:00";
			break;
		case Day:
			tfStr = "%Y-%m-%d";
			tfStrDisplay = "%Y-%m-%d 00:00:00";
			break;
		case Month:
			tfStr = "%Y-%m";
			tfStrDisplay = "%Y-%m-01 00:00:00";
			break;
		case All_Month:
			tfStr = "%Y-%m";
			tfStrDisplay = "%Y-%m-01 00:00:00";
			break;
		case Year:
			tfStr = "%Y";
			tfStrDisplay = "%Y-06-01 00:00:00";
			break;
		default :
			tfStr = "%Y-%m-%d";
			tfStrDisplay = "%Y-%m-%d 00:00:00";
			break;
	
		}
		
		String periodSql = "";
		
		// Every constant is listed, so periodSql stays empty only for None.
		switch(periodType){
		
		case Morning:
			// Both bounds are built from each row's own createDate, so this keeps records by time
			// of day on any date rather than within one fixed day.
			periodSql = "and createDate between strftime('%Y-%m-%d 00:00:00', createDate) and strftime('%Y-%m-%d 09:59:00', createDate)";
			break;
			
		case Day:
			periodSql = "and createDate between strftime('%Y-%m-%d 10:00:00', createDate) and strftime('%Y-%m-%d 17:59:00', createDate)";
			break;
			
		case Evening:
			periodSql = "and createDate between strftime('%Y-%m-%d 18:00:00', createDate) and strftime('%Y-%m-%d 23:59:00', createDate)";
			break;
			
		case None:
			periodSql = "";
			break;
		
		}
		
		
		
		// 按 cDate 升序排列
		String sql = "select avg(diastolicPressure) as diastolicPressure, avg(diastolicPressure_kpa) as diastolicPressure_kpa, avg(systolicPressure) as systolicPressure, avg(systolicPressure_kpa) as systolicPressure_kpa, avg(heartRate) as heartRate, "+
				"strftime(?, createDate) as cDate from LBloodPressureInfo where memberId=? and deleted=0 "+periodSql+
		        "group by strftime(?, createDate) order by cDate asc";
		
		// Bind order follows the placeholders in the text: display format in the select, then
		// memberId, then the grouping format; moving a clause means reordering this array.
		Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{tfStrDisplay,memberId,tfStr});
		
		// The cursor is returned open, so the caller owns it and must close it.
		return cur;
		
	}


	
	/**
	 * 获取Avg 数据集合 map<String,Object> map.get("dias") map.get("syss")
	 * map.get("datas")
	 * 
	 * 
	 * @param seriesId
	 * @param avgType
	 *            avg 的类别
	 * @param periodType
	 *            时间段的类别
	 * @param memberId
	 *            成员id
	 * @param isUnitKpa
	 *            单位
	 * @return TimeSeries[] 血压集合 HashMap<Double, HashMap<String,Double>> 对应值的集合
	 */
	public HashMap<String, Object> getAvgDatas(String seriesId, AvgType avgType,
			PeriodType periodType, String memberId, boolean isUnitKpa) {
		// Result keys are dias and syss for the two TimeSeries and datas for the per-point values.
		// Cursor columns are 0 diastolic, 1 diastolic kPa, 2 systolic, 3 systolic kPa, 4 heart
		// rate and 5 cDate; isUnitKpa picks the kPa or plain pair.
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<Double, HashMap<String, Double>> datas = new HashMap<Double, HashMap<String, Double>>();

		TimeSeries series_dia = new TimeSeries(seriesId + "dia");
		TimeSeries series_sys = new TimeSeries(seriesId + "sys");
		
	Cursor cur = getAvgDatas(avgType,periodType,memberId);

		if (cur != null) {
			try {
				if (cur.getCount() >= 0) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date = null;

				if (isUnitKpa) {
					while (cur.moveToNext()) {
						Log.e("LBloodPressureInfoDao getAvgDatas", ""+cur.getString(5));
						// cDate comes from tfStrDisplay, which always has the yyyy-MM-dd HH:mm:ss
						// layout this formatter expects.
						date = simpleDateFormat.parse(cur.getString(5));
						series_dia.add(date, cur.getDouble(1));series_sys.add(date, cur.getDouble(3));
						HashMap<String, Double> datas_sub = new HashMap<String, Double>();
						datas_sub.put("dia", Double.valueOf(cur.getDouble(1)));
						datas_sub.put("sys", Double.valueOf(cur.getDouble(3)));
						datas_sub.put("heartRate", Double.valueOf(cur.getDouble(4)));

						// Keyed by the point's time in milliseconds as a Double, the same instant
						// added to both series, holding that group's averaged dia, sys and
						// heartRate.
						datas.put(Double.valueOf(date.getTime()), datas_sub);
					}
				} else {
					while (cur.moveToNext()) {
						Log.e("LBloodPressureInfoDao getAvgDatas", ""+cur.getString(5));
						date = simpleDateFormat.parse(cur.getString(5));
						series_dia.add(date, cur.getDouble(0));
						series_sys.add(date, cur.getDouble(2));

						HashMap<String, Double> datas_sub = new HashMap<String, Double>();
						datas_sub.put("dia", Double.valueOf(cur.getDouble(0)));
						datas_sub.put("sys", Double.valueOf(cur.getDouble(2)));
						datas_sub.put("heartRate", Double.valueOf(cur.getDouble(4)));
						datas.put(Double.valueOf(date.getTime()), datas_sub);
					}
				}
				cur.close();
				}
			} catch (Exception e) {
			}
		}

		// All three keys are always present, holding empty collections when nothing matched.
		map.put("dias", series_dia);
		map.put("syss", series_sys);
		map.put("datas", datas);
		return map;
	}
	
	/**
	 * 获取最新10条血压记录
	 * 
	 * @param memberId
	 *            成员id
	 * @return LBloodPressureInfo
	 */
	public List<LBloodPressureInfo> getLatest5Bp(String memberId) {
		// Returns up to ten newest live records, despite the method name, and fills only the two
		// pressures in both units plus createDate; other fields stay at their defaults.
		List<LBloodPressureInfo> list = new ArrayList<LBloodPressureInfo>();
		String sql = "select systolicPressure, systolicPressure_kpa, diastolicPressure, diastolicPressure_kpa,createDate from LBloodPressureInfo where memberId = '"
				+ escapeSql(memberId)
				+ "' and deleted=0  order by createDate desc limit 10";
		Cursor cur = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, null);

		if (cur != null && cur.getCount() > 0) {
			while (cur.moveToNext()) {
				LBloodPressureInfo lBloodInfo = new LBloodPressureInfo();

				lBloodInfo.setSystolicPressure(cur.getDouble(0));
				lBloodInfo.setSystolicPressure_kpa(cur.getDouble(1));
				lBloodInfo.setDiastolicPressure(cur.getDouble(2));
				lBloodInfo.setDiastolicPressure_kpa(cur.getDouble(3));
				lBloodInfo.setCreateDate(cur.getString(4));
				list.add(lBloodInfo);
			}
		}
		cur.close();
		return list;
	}

	/**
	 * 是否存在此人的血压数据
	 * 
	 * @param memberId
	 *            成员id
	 * @return boolean 是否存在
	 */
	public boolean isBPDataExist(String memberId) {
		boolean result = false;
		// Only the row count matters; the \t is plain whitespace in the SQL.
		String sql = "select memberId\tas memberId from LBloodPressureInfo where memberId = '"
				+ escapeSql(memberId) + "' and deleted = 0";
		Cursor cur = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, null);

		if (cur != null && cur.getCount() > 0) {
			result = true;
		}
		cur.close();
		return result;
	}

	/**
	 * 
	 * 判断某段时间是否唯一
	 * 
	 * @param dateTimeString
	 * @return 唯一返回 日期（yyyy-MM-dd HH:mm） 否则返回""
	 */
	public String checkOnlyOne(String memberId, String dateTimeString) {
		String dateString = "";
		// The range runs from midnight of the given day through midnight of the next day. The one
		// aggregate row reports how many records fall in it; when that count is exactly 1, the
		// second column is that record's yyyy-MM-dd HH:mm, otherwise "" is returned, e.g. two
		// records that day give "".
		String sql = "select count(1), strftime('%Y-%m-%d %H:%M', createDate) from LBloodPressureInfo where memberId=? and deleted=0 and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day')";
		Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId,dateTimeString,dateTimeString});
		if(cur!=null&&cur.getCount()>0){
			while(cur.moveToNext()){
				if(cur.getInt(0)==1){
				dateString = cur.getString(1);
				}
			}
		}
		cur.close();
		return dateString;
	}
	

	
	/**
	 * 获取最后一次血压记录
	 * @param memberId
	 * @return
	 */
	public List<LBloodPressureInfo> getLatestOneBP(String memberId){
		List<LBloodPressureInfo> list = new ArrayList<LBloodPressureInfo>();
		String sql = "select diastolicPressure, diastolicPressure_kpa,systolicPressure,systolicPressure_kpa, memberId, createDate,heartRate from LBloodPressureInfo where memberId = '"
				+ escapeSql(memberId)
				+"' and deleted= 0  order by createDate desc limit 1";
		Cursor cur = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, null);

		if (cur != null && cur.getCount() > 0) {
			while (cur.moveToNext()) {
				LBloodPressureInfo info = new LBloodPressureInfo();
				info.setDiastolicPressure(cur.getDouble(0));
				
				info.setDiastolicPressure_kpa(cur.getDouble(1));
				info.setSystolicPressure(cur.getDouble(2));
				info.setSystolicPressure_kpa(cur.getDouble(3));
				info.setMemberId(cur.getString(4));
				info.setCreateDate(cur.getString(5));
				info.setHeartRate(cur.getDouble(6));
				list.add(info);
			}
		}
		cur.close();
		return list;
	}
	
	
	/**
	 * 当前时间前30天组记录
	 * @param deviceId
	 * @param familyId
	 * @return
	 */
	public int getCountIn30days(String deviceId, String familyId){
		// Today's date at midnight; the overload only uses its day part anyway.
		SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		String date = sdf.format(new Date());
		return getCountIn30days(deviceId, familyId, date);
	}
	
	/**
	 * 当前时间及其前30天组记录
	 * @param deviceId
	 * @param familyId
	 * @param current
	 * @return
	 */
	public int getCountIn30days(String deviceId, String familyId, String current){
		int count = 0;
		// From 29 days before the given day through the next midnight, i.e. 30 calendar days
		// counting the given one: for day D it spans D-29 00:00:00 to D+1 00:00:00.
		String sql = "select count(0) from LBloodPressureInfo where createDate between strftime('%Y-%m-%d 00:00:00', ?, '-29 day')"
				+" and strftime('%Y-%m-%d 00:00:00', ?,'+1 day') and deviceId=? and familyId=? and deleted=0 ";
		Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{current,current,deviceId,familyId});
		if (cur != null && cur.getCount() > 0) {
			while (cur.moveToNext()) {
				count = cur.getInt(0);
			}
		}
		cur.close();
		
		return count;
	}
	
	
	
	/**
	 *添加多条数据
	 * @param bloodList
	 */
	public void addBloodList(ArrayList<LBloodPressureInfo> bloodList){
		SQLiteDatabase db=DaoCenter.getInstance().getDao().getDB();
		// The 24 placeholders take the array below in the same column order; with insert or
		// ignore, a row that breaks a table constraint is skipped rather than failing the batch.
		String sql = "insert or ignore into LBloodPressureInfo(bloodPressureId, clientId, comment, createDate, deleted, deviceId, deviceSn, diastolicPressure, diastolicPressure_kpa, familyId, heartRate, irregularHeartBeat, memberId, movementError, pendingSync, systolicPressure, systolicPressure_kpa, timePeriod, unit, updateTime, userNo,productTypeId, modelNum, picture) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// One transaction for the whole batch: if any execSQL throws, setTransactionSuccessful is
		// never reached and endTransaction rolls everything back.
		db.beginTransaction();
		try{
			for(LBloodPressureInfo blood:bloodList){
				
				Object[] objs = new Object[]{blood.getBloodPressureId(),
						                     blood.getClientId(),
						                     blood.getComment(),
						                     blood.getCreateDate(),
						                     blood.getDeleted(),
						                     blood.getDeviceId(),
						                     blood.getDeviceSn(),
						                     blood.getDiastolicPressure(),
						                     blood.getDiastolicPressure_kpa(),
						                     blood.getFamilyId(),
						                     blood.getHeartRate(),
						                     blood.getIrregularHeartBeat(),
						                     blood.getMemberId(),
						                     blood.getMovementError(),
						                     blood.getPendingSync(),
						                     blood.getSystolicPressure(),
						                     blood.getSystolicPressure_kpa(),
						                     blood.getTimePeriod(),
						                     blood.getUnit(),
						                     blood.getUpdateTime(),
						                     blood.getUserNo(),
						                     blood.getProductTypeId(),
						                     blood.getModelNum(),
						                     blood.getPicture()};
				db.execSQL(sql, objs);
					
			}
			db.setTransactionSuccessful();
		}
		finally{
			db.endTransaction();
		}
		
	}
	
	/**
	 * 获取对应设备的最后上传日期
	 * 
	 * @param deviceId
	 * @param famibyId
	 * @return 最后上传日期
	 */
	public String getRecentUseDate(String deviceId,String famibyId) {

		// Newest createDate among live records of that device within the family, or "" when there
		// is none.
		String sql = "select  createDate  from LBloodPressureInfo  where familyId = '"
				+ escapeSql(famibyId)
				+ "' and deviceId = '"
				+ escapeSql(deviceId)
				+ "' and deleted = 0  order by createDate desc limit 1";
		String result = "";
		try {
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, null);
			// limit 1 means the loop body runs at most once.
			while (cur.moveToNext()) {
				if (cur != null && cur.getCount() >= 0) {

					result = cur.getString(0);
				}
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	
	/**
	 * 
	 * 判断是不是每天，每小时只有一条数据
	 * 
	 * @return 
	 */
	public String isOneData(String dateTime,String memberId,int type) {
		// type 0 is hour, 1 day, 2 month, 3 year and anything else day. If the range holds exactly
		// one live record, its yyyy-MM-dd HH:mm is returned. With several, dateTime is cut to its
		// day for types 0 and 1, to its month for 2 and to its year otherwise, e.g. type 2 gives
		// its first seven characters. With none, dateTime comes back unchanged.
		String result = dateTime;
		String sql = "";
		try {
			//0 每小时 1每天 2每月 3每年
			
			String preDateFormat = "";
			String lastDateFormat = "";
			
			String preDate = "";
			String lastDate = "";
			switch (type) {
			case 0:
				preDateFormat = "%Y-%m-%d %H:00:00";// 每小时 数据
				lastDateFormat = "%Y-%m-%d %H:59:59";// 每小时 数据
				preDate = dateTime;
				lastDate = dateTime;
				break;
			case 1:
				preDateFormat = "%Y-%m-%d 00:00:00";// 每天数据
				lastDateFormat = "%Y-%m-%d 23:59:59";// 每天数据
				preDate = dateTime;
				lastDate = dateTime;
				break;
			case 2:
				preDateFormat = "%Y-%m-%d 00:00:00";// 每月数据
				lastDateFormat = "%Y-%m-%d 23:59:59";// 每月数据
				// DateUtil's result goes into strftime, so it must be a date string SQLite can
				// parse; the formats then span the first day at 00:00:00 to the last day at
				// 23:59:59.
				preDate = DateUtil.getFirstDayOfMonth(dateTime);
				lastDate = DateUtil.getLastDayOfMonth(dateTime);
				break;
			case 3:
				preDateFormat = "%Y-%m-%d 00:00:00";// 每年数据
				lastDateFormat = "%Y-%m-%d 23:59:59";// 每年数据
				preDate = DateUtil.getFirstDayOfYear(dateTime);
				lastDate = DateUtil.getLastDayOfYear(dateTime);
				break;
			default:
				preDateFormat = "%Y-%m-%d 00:00:00";// 每天数据
				lastDateFormat = "%Y-%m-%d 23:59:59";// 每天数据
				preDate = dateTime;
				lastDate = dateTime;
				
				
			}
			
			sql = "select diastolicPressure,strftime('%Y-%m-%d %H:%M',createDate) from LBloodPressureInfo where memberId='"
					+escapeSql(memberId)+"' and deleted=0 and  createDate between strftime('"+preDateFormat+"', '" + escapeSql(preDate)+"') and  strftime('"+lastDateFormat+"', '"+escapeSql(lastDate)+"') ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, null);
			
			if(cur!=null&&cur.getCount()>0){
				int count = cur.getCount();
				
				if(count==1){
					while (cur.moveToNext()) {
					result = cur.getString(1);
					}
				}else{// 多条
					String tempString = "";
					
					// substring expects dateTime to begin with yyyy-MM-dd; a shorter string
					// throws, is caught and printed, and result stays as dateTime.
					if(type==0||type==1){// 天
						try {
							tempString = dateTime.substring(0, 10);
							result = tempString;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if(type==2){// 月
						try {
							tempString = dateTime.substring(0, 7);
							result = tempString;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{// 年
						try {
							tempString = dateTime.substring(0, 4);
							result = tempString;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					
				}
				
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the input is returned unchanged.
			result = dateTime;
		}
		return result;
	}

	
}
