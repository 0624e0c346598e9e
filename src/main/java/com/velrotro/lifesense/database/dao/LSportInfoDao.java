/*
 * Reads and writes per-member sport records (steps, calories, distance, exercise time and a daily
 * walking goal) in the LSportInfo table, and builds the day, week, month and year figures that
 * charts and lists show. Simple reads and writes go through DaoCenter.getInstance().getDao() with
 * condition strings or the generic insert, update and delete calls. The statistics run raw SQL on
 * getDB() with bound parameters, mostly keep deleted=0 rows, filter on dataType, and bucket
 * createDate by hour, day or month with strftime. Results come back as LSportInfo objects, maps
 * keyed by date string, or lists of maps that callers read by position. Some period totals also
 * pull the member's goal from LMemberInfoDao and day counts from DateUtil; one instance is shared
 * through getInstance.
 */
package com.velrotro.lifesense.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.util.RLog;
import com.velrotro.lifesense.database.vo.LSportInfo;
import com.velrotro.lifesense.database.vo.LUnionInfo;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LSportInfoDao {
	/**
	 * Lazily created by getInstance and then reused for every caller in the process.
	 */
	private static LSportInfoDao lSportInfoDao;
	public static final String TAG = LSportInfoDao.class.getSimpleName();
	
	private SQLiteDatabase db;
	
	/**
	 * Backing list for getAllLSportInfos: each call clears and refills this same object and
	 * returns it, so a list a caller got earlier changes when getAllLSportInfos runs again.
	 */
	private List<LSportInfo> lSportInfos = new ArrayList<LSportInfo>();

	private String tableName = "LSportInfo";
	/**
	 * Column that update() matches on and that the sportId condition template is built from.
	 */
	private static final String MEMBER_ID ="sportId";
	/**
	 * Marker in the SQL_ templates; String.replace swaps every occurrence, and each template holds
	 * exactly one, inside single quotes.
	 */
	private static final String PLACEHOLDER="*";
	
	
	/**
	 * After substitution this becomes a WHERE body such as sportId='abc' and deleted=0, so
	 * soft-deleted rows never match.
	 */
	private static final String SQL_findLSportInfoBySportId = MEMBER_ID+"='"+PLACEHOLDER+"' and deleted=0 ";
	
	private static final String SQL_findLSportInfoByMemberId = "memberId='"
			+ PLACEHOLDER + "' and deleted=0";

	/**
	 * Selects rows flagged pendingSync=1 with no deleted filter, so records soft-deleted through
	 * delete(), which sets both flags, are returned as well.
	 */
	private static final String SQL_findPandingSysLSportInfoByFamilyId = "familyId='"
			+ PLACEHOLDER + "' and pendingSync=1";

	/**
	 * Type codes for the int type argument of getStepsPerBy2Date; only WEEK and MON change the
	 * goal there, and any other value leaves it to the fallback lookup.
	 */
	private final int DAY = 1;
	private final int WEEK = 2;
	private final int MON = 3;
	private final int YEAR = 4;

	public static enum TimeType{
		Month,Day,Hour
	}
	
	/**
	 * Synchronized so two threads calling at the same time on first use still end up with a single
	 * instance.
	 */
	public static synchronized LSportInfoDao getInstance(){
		if(lSportInfoDao == null){
			lSportInfoDao = new LSportInfoDao();
		}
		return lSportInfoDao;
	}
	
	/**
	 * Doubles each single quote so the value stays inside the quoted SQL literal of the templates:
	 * a'b becomes a''b. A null input returns null, and passing that null on to String.replace
	 * throws a NullPointerException at the caller.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Returns false for a null record without touching the database; otherwise the generic insert
	 * is treated as failed only when it returns -1.
	 */
	public boolean add(LSportInfo lSportInfo) {
		if(lSportInfo == null){
			return false;
		}else{
			long i = DaoCenter.getInstance().getDao().insert(tableName, lSportInfo, null);
			if(i != -1){
				return true;
			}else{
				return false;
			}
		}
	}
	
	/**
	 * Copies every row the generic dao returns, deleted ones included, into the shared lSportInfos
	 * list; with no rows the list is returned empty.
	 */
	public List<LSportInfo> getAllLSportInfos() {
		// Clearing first keeps rows from a previous call from being returned twice.
		lSportInfos.clear();
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryAllData(tableName, LSportInfo.class);
		if (resultList != null && resultList.size() > 0) {
			for (Object obj : resultList) {
				lSportInfos.add((LSportInfo) obj);
			}
			resultList.clear();
		}
		return lSportInfos;
	}
	
	/**
	 * Returns a new list that is empty, never null, when nothing matches; a null familyId fails in
	 * String.replace before any query runs.
	 */
	public List<LSportInfo> findPendingSYsLSportInfoByFamilyId(String familyId) {
		String condition = SQL_findPandingSysLSportInfoByFamilyId.replace(
				PLACEHOLDER, escapeLiteral(familyId));

		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LSportInfo.class, condition);
		List<LSportInfo> list = new ArrayList<LSportInfo>();
		if (resultList != null && resultList.size() > 0) {
			list = new ArrayList<LSportInfo>();
			for (Object obj : resultList) {
				list.add((LSportInfo) obj);
			}
			resultList.clear();
			return list;
		}
		return list;
	}

	public void deleteLSportInfoByDate(String date, String memberId) {
		
	}
	
	/**
	 * Returns the first row queryOneData yields for the non-deleted sportId, or null when none
	 * match; if several rows share the id, the rest are ignored.
	 */
	public LSportInfo findLSportInfoBySportId(String SportId) {
		LSportInfo LSportInfo = null;

		String condition = SQL_findLSportInfoBySportId.replace(PLACEHOLDER,
				escapeLiteral(SportId));

		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LSportInfo.class, condition);
		if (resultList != null && resultList.size() > 0) {
			LSportInfo = (LSportInfo) resultList.get(0);
			resultList.clear();
		}

		return LSportInfo;
	}
	/**
	 * Same first-match lookup as findLSportInfoBySportId, keyed on memberId, so a member with many
	 * records gets whichever one queryOneData lists first.
	 */
	public LSportInfo findLSportInfoByMemberId(String id) {
		LSportInfo LSportInfo = null;
		String condition = SQL_findLSportInfoByMemberId.replace(PLACEHOLDER, escapeLiteral(id));
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LSportInfo.class, condition);
		if (resultList != null && resultList.size() > 0) {
			LSportInfo = (LSportInfo) resultList.get(0);
			resultList.clear();
		}
		return LSportInfo;
	}
	
	/**
	 * Soft delete: the row stays in the table but drops out of every query that filters deleted=0,
	 * and pendingSync=1 makes findPendingSYsLSportInfoByFamilyId return it. The passed object is
	 * changed even when the update then fails.
	 */
	public boolean delete(LSportInfo lSportInfo) {
		boolean isSucced = false;
		if (lSportInfo != null) {
			lSportInfo.setDeleted(1);
			lSportInfo.setPendingSync(1);
			// updateTime is stored as epoch milliseconds written as a decimal string.
			lSportInfo.setUpdateTime(String.valueOf(System.currentTimeMillis()));
			// Goes through update(), which matches on sportId, so a record with no stored sportId
			// changes nothing and false is returned.
			isSucced = update(lSportInfo);
		}
		return isSucced;
	}
	
	/**
	 * 获取最近一次步行（运动）记录，该记录的条件为步数（或距离或有效卡路里）大于0
	 * 
	 * @param memberId
	 * @return
	 */
public LSportInfo getLatestOneSport(String memberId) {
		
		LSportInfo info = null;
		// Keeps non-deleted rows of dataType 1, 2 or 3 that carry any positive metric, and with
		// order by createDate desc limit 1 at most the newest one comes back.
		String sql = "select steps, calories, distance, createDate " +
				"from LSportInfo where " +
				"( datatype=3 " +
				" or datatype=1 " +
				"or datatype=2 ) "+
				"  " +
				"and (steps >0 or distance>0 or calories>0 ) " +
				"and memberId = ? " +
				"  " +
				"and deleted= 0 " +
				" order by createDate desc limit 1";
		
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId});
		// Because of limit 1 the loop body runs at most once; info stays null when the member has
		// no qualifying row.
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				info = new LSportInfo();
				info.setSteps(cursor.getInt(0));
				info.setCalories(cursor.getDouble(1));
				info.setDistance(cursor.getDouble(2));
				info.setCreateDate(cursor .getString(3));
		}
		

	}
	cursor.close();
	return info;
	}

	/**
	 * Hard delete of every row for the member, deleted or not; true only when at least one row
	 * went, so a member with no rows gives false, and a null id gives false without a query.
	 */
	public boolean deleteByMemberId(String memberId) {
		long code = -1;
		if (memberId != null) {
			code = DaoCenter.getInstance().getDao()
					.deleteOneData(tableName, "memberId", memberId);
		}else{
			return false;
		}
		if (code >= 1)
			return true;
		else
			return false;
	}
	
	/**
	 * Removes all rows of the table; an already empty table reports false because the count is 0.
	 */
	public boolean deleteAll() {
		long code = DaoCenter.getInstance().getDao().deleteAllData(tableName);
		if (code >= 1)
			return true;
		else
			return false;
	}
	
	/**
	 * Writes the whole object over the row whose sportId matches; true only when at least one row
	 * changed, so an unknown sportId gives false.
	 */
	public boolean update(LSportInfo lSportInfo) {
		long i = -1;
		if (lSportInfo != null) {
			i = DaoCenter.getInstance().getDao()
					.updateOneData(tableName, "sportId", lSportInfo.getSportId(), lSportInfo);
		} else {
			return false;
		}
		if (i >= 1)
			return true;
		else
			return false;
	}
	/******************** sport start *******************/
	/**
	 * 获取会员最新一条运动计步记录的日期
	 */
	public String getNewestDate(String memberId){
		// Stays the empty string when the member has no non-deleted row or the query throws.
		String newestDate = "";
		try{
			String sql = "select  createDate  "+
			             "from LSportInfo  "+
					     "where memberId = ? "+
	                     "and deleted = 0 "+
			             " order by createDate desc limit 1";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId});
			// With limit 1 the loop assigns at most once, to the newest createDate.
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					newestDate = cur.getString(0);
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return newestDate;
	}
	
	/**
	 * 获取会员的总消耗卡路里
	 */
	public float getAllCaloriesBy2Date(String memberId, String preDate, String date){
		// Returns 0 both when no day matches and when the query throws.
		float allPhysicalCalories = 0;
		try{
			// The inner query groups dataType 1 rows by day; since SQLite takes bare columns from
			// the row holding max(createDate), each day contributes the calories of its latest
			// record. Days with 100 at 08:00 and 250 at 20:00, then a single 180, sum to 250 + 180
			// = 430.
			String sql = "select sum(calories) " +
						 "from ( select  max(createDate) ,calories  " + // 未防止"每日计步"中出现多值,取timeStap最新的一条值
						 "from LSportInfo " +
						 "where memberId=? "+
						 "and  calories > 0"+
                         " and  deleted=0"+
                         "   and datatype=1 "+
                         "and  createDate between strftime('%Y-%m-%d 00:00:00' , ?) " +
                         "and strftime('%Y-%m-%d 23:59:59' , ?) " +
                         " group by strftime('%Y-%m-%d', createDate)) " +
                         " ";
			// The three values bind in order to memberId, the start day and the end day.
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					allPhysicalCalories = cur.getFloat(0);
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
			return 0;
		}
		return allPhysicalCalories;
	}
	
	/**
	 * 获取会员的总毫米
	 */
	public double getAllDistanceBy2Date(String memberId, String preDate, String date){
		// Result is the sum, over days in the range, of each day's latest positive dataType 1
		// distance, rounded to two decimals.
		double allDistance = 0;
		try{
			String sql = "select sum(distance) " +
						 "from ( select  max(createDate) ,distance  " + // 未防止"每日计步"中出现多值,取timeStap最新的一条值
						 "from LSportInfo " +
						 "where memberId=? "+
						 "and  distance > 0"+
                         " and deleted=0"+
                         " and datatype=1 "+
                         "and createDate between strftime('%Y-%m-%d 00:00:00' , ?) " +
                         "and strftime('%Y-%m-%d 23:59:59' , ?) " +
                         " group by strftime('%Y-%m-%d', createDate)) " +
                         " ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					allDistance = allDistance+ cur.getDouble(0);
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		// new BigDecimal(double) takes the exact binary value before rounding half-up, so 0.125
		// becomes 0.13, while 2.675, stored slightly below, becomes 2.67.
		return new BigDecimal(allDistance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * 根据时间区间获取年统计毫米
	 */
	public double getAllDistanceBy1Year(String memberId, String preDate, String date){
		// Same per-day latest-record rule as getAllDistanceBy2Date, but the outer query adds those
		// days up per month and the Java loop then adds the months.
		double allDistance = 0;
		try{
			// The month key '%Y-%m ' carries a trailing space; it only forms the groups, and the
			// loop reads the sum column, not the key.
			String sql = "select  createDate ,sum(distance) " +
					"from ( select  max(createDate) as createDate ,distance  " + // 未防止"每日计步"中出现多值,取timeStap最新的一条值
					"from LSportInfo " +
					"where memberId=? "+
					"and  distance > 0"+
					" and deleted=0"+
					"  and datatype=1 "+
					"and  createDate between strftime('%Y-%m-%d 00:00:00' , ?) " +
					"and strftime('%Y-%m-%d 23:59:59' , ?) " +
					" group by strftime('%Y-%m-%d', createDate)) " +
					" group by strftime('%Y-%m ', createDate) ";
			
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					allDistance = allDistance + cur.getDouble(1);
					// Rounding after every month keeps the running total at two decimals: 10.004
					// then 5.004 give 10.0, then 15.0.
					allDistance = new BigDecimal(allDistance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return allDistance;
	}
	
	/**
	 * 根据时间区间统计年消耗热量
	 */
	public float getAllCaloriesBy1Year(String memberId, String preDate, String date){
		// Float version of getAllDistanceBy1Year for calories; each month's sum is added and the
		// running total is rounded to two decimals after each step.
		float allCalories = 0;
		try{
			String sql = "select  createDate ,sum(calories) " +
					"from ( select  max(createDate) as createDate ,calories  " + // 未防止"每日计步"中出现多值,取timeStap最新的一条值
					"from LSportInfo " +
					"where memberId=? "+
					"and  calories > 0"+
					" and deleted=0"+
					"  and datatype=1 "+
					"and  createDate between strftime('%Y-%m-%d 00:00:00' , ?) " +
					"and strftime('%Y-%m-%d 23:59:59' , ?) " +
					" group by strftime('%Y-%m-%d', createDate)) " +
					" group by strftime('%Y-%m ', createDate) ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					allCalories = allCalories + cur.getFloat(1);
					allCalories = new BigDecimal(allCalories).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return allCalories;
	}
	
	/**
	 * 根据时间区间统计日消耗卡路里<key:数据点,value：值>
	 */
	public HashMap<String, Double> getCaloriesBy1Day(String memberId, String preDate, String date){
		// Keys are the latest createDate of each hour and values are the calories of that latest
		// row: records at 09:10 with 20 and 09:50 with 35 give one entry keyed at 09:50 with 35.
		HashMap<String, Double> datas = new HashMap<String, Double>();
		try{
			// Unlike the period totals, this query has no dataType filter, so rows of every type
			// take part in choosing each hour's latest record.
			String ss = "select  max(createDate) ,calories  " +
					"from LSportInfo " +
					"where memberId=? "+
					"and  calories > 0"+
					" and deleted=0"+
					" and createDate between strftime('%Y-%m-%d 00:00:00' , ?) " +
					"and strftime('%Y-%m-%d 23:59:59' , ?) " +
					" group by strftime('%Y-%m-%d %H', createDate) ";
			
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(ss, new String[]{memberId, preDate, date});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					datas.put(cur.getString(0), cur.getDouble(1));
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * 根据时间区间统计日消耗卡路里<key:数据点,value：值>
	 */
	public List<HashMap<String, Double>> getCaloriesBy2Date(String memberId, String preDate, String date){
		// Returns a two-element list: index 0 maps each dataType 3 row's createDate to its
		// calories and index 1 maps it to steps divided by dailyWalkingGoal.
		List<HashMap<String, Double>> list=new ArrayList<HashMap<String,Double>>();
		HashMap<String, Double> datas = new HashMap<String, Double>();
		HashMap<String, Double> sdatas = new HashMap<String, Double>();
		
		try{
			// No grouping here: every matching row yields one entry, and a later row with the same
			// createDate overwrites the earlier value in both maps.
			String ss =  "select createDate,calories,steps,dailyWalkingGoal  " +
					"from LSportInfo  " +
					"where memberId=? "+
					"and  deleted=0 and calories > 0"+
					"  and datatype=3 "+
					" and createDate between strftime('%Y-%m-%d 00:00:00' , ?) " +
					"and strftime('%Y-%m-%d 23:59:59' , ?) " ;
			
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(ss, new String[]{memberId, preDate, date});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					datas.put(cur.getString(0), cur.getDouble(1));
					// The cast makes this a double division: 6000 steps over an 8000 goal gives
					// 0.75, and a zero goal gives Infinity, or NaN when steps are also 0, rather
					// than an exception.
					double per=(double)cur.getInt(2)/(cur.getInt(3));
					sdatas.put(cur.getString(0),per);
				}
			}
			cur.close();
			// These adds come after the loop, so an exception while querying leaves the returned
			// list empty instead of holding two maps.
			list.add(datas);
			list.add(sdatas);
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 根据时间区间统计年消耗卡路里<key:数据点, value：值>
	 */
	public HashMap<String, Double> getCaloriesBy1Year(String memberId, String preDate, String date){
		// Per month sum of each day's latest positive calories, with no dataType filter; the key
		// is a createDate taken from one of that month's daily rows.
		HashMap<String, Double> datas = new HashMap<String, Double>();
		try{
			String sql = "select  createDate ,sum(calories)  " +
					 	"from  (select  max(createDate) as createDate ,calories  " + // 未防止"每日计步"中出现多值,取timeStap最新的一条值
					 	"from LSportInfo  " +
					 	"where calories > 0"+
						" and deleted=0"+
						" and memberId=? "+
						" and createDate between strftime('%Y-%m-%d 00:00:00' , ?) " +
						 " and strftime('%Y-%m-%d 23:59:59' , ?) " +
						 " group by strftime('%Y-%m-%d ', createDate)) " +
						 "  group by strftime('%Y-%m ', createDate)";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					datas.put(cur.getString(0), cur.getDouble(1));
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * 根据时间区间统计年消耗卡路里<key:数据点, value：值>
	 */
	public List<HashMap<String, Double>> getCaloriesBy1Year2(String memberId, String preDate, String date){
		// Index 0 maps a month key to summed calories and index 1 to summed steps over summed
		// goals of each day's latest dataType 3 row; a month whose goals sum to 0 gets Infinity or
		// NaN.
		List<HashMap<String, Double>> list=new ArrayList<HashMap<String,Double>>();
		HashMap<String, Double> datas = new HashMap<String, Double>();
		HashMap<String, Double> sdatas = new HashMap<String, Double>();
		try{
			String sql = "select  createDate ,sum(calories),sum(steps),sum(dailyWalkingGoal)  " +
					 	"from  (select  max(createDate) as createDate ,calories,steps,dailyWalkingGoal  " + // 未防止"每日计步"中出现多值,取timeStap最新的一条值
					 	"from LSportInfo  " +
					 	"where calories > 0"+
						" and deleted=0"+
						" and datatype=3"+
						" and memberId=? "+
						" and createDate between strftime('%Y-%m-%d 00:00:00' , ?) " +
						 " and strftime('%Y-%m-%d 23:59:59' , ?) " +
						 " group by strftime('%Y-%m-%d ', createDate)) " +
						 "  group by strftime('%Y-%m ', createDate)";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					datas.put(cur.getString(0), cur.getDouble(1));
					double per=(double)cur.getInt(2)/(cur.getInt(3));
					sdatas.put(cur.getString(0),per);
				}
			}
			cur.close();
			list.add(datas);
			list.add(sdatas);
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 根据时间区间统计日步行数<key:数据点,value：值>
	 */
	public HashMap<String, Double> getStepsBy1Day(String memberId, String preDate, String date){
		// Builds hourly step counts for the single day in date; preDate plays no part in the
		// query.
		HashMap<String, Double> datas = new HashMap<String, Double>();
		
		try{
			StringBuilder sqlBuilder = new StringBuilder();
			// Groups per hour and device, keeping each device's largest step value for that hour,
			// and returns the hour as two digits.
			sqlBuilder.append(" SELECT strftime('%H', createDate) AS createDate, MAX(steps) AS steps, deviceSn ")
			.append(" FROM LSportInfo ")
			.append(" WHERE memberId = ? ")
			.append(" AND steps > ").append(0)
			.append(" AND deleted = ").append(0) // 未删除的
			.append(" AND strftime('%Y-%m-%d', createDate) = ?")
			.append(" GROUP BY strftime('%Y-%m-%d %HH', createDate), deviceSn");
			String sql = sqlBuilder.toString();
			RLog.i(TAG, " getStepsBy1Day - >"+sql);
			// date.substring(0, 10) needs at least ten characters; a shorter string throws here
			// and the catch returns the still empty map.
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, date.substring(0, 10)});
			// 每小时计步去除第二个设备的错误累计
			List<LSportInfo> sportInfos = new ArrayList<LSportInfo>();
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					LSportInfo sportInfo = new LSportInfo();
					// Keys are rebuilt as the day, the hour and :00:01, so every row of one hour
					// shares one key.
					sportInfo.setCreateDate(date.substring(0, 10)+" "+cur.getString(0)+":00:01");
					double steps = cur.getDouble(1);
					sportInfo.setSteps((int)steps);
					sportInfo.setDeviceSn(cur.getString(2));
					sportInfos.add(sportInfo);
				}
			}
			// 处理错误累计
			Map<String, Integer> deviceMap = new HashMap<String, Integer>();
			for (int i = 0; i < sportInfos.size(); i++) {
				LSportInfo info = sportInfos.get(i);
				RLog.i(TAG, " getStepsBy1Day info createDate ="+info.getCreateDate()+
						" steps = "+info.getSteps()+" deviceSn = "+info.getDeviceSn());
				// The first row goes in unchanged and seeds that device's running value.
				if(i==0){
					datas.put(info.getCreateDate(), info.getSteps()+0.0d);
					deviceMap.put(info.getDeviceSn(), info.getSteps());
				}else{
					// Each device's hourly value is treated as a running total: the device's
					// previous value is subtracted and the raw value saved for the next hour.
					// Device A with 500 at 08 and 1200 at 09 yields 500 and then 700.
					int old_steps = info.getSteps();
					// 减去累计的数据
					if(deviceMap.get(info.getDeviceSn())!=null){
						// Only a device already seen is reduced, so a device's first row counts in
						// full; this relies on each device's rows arriving in rising hour order
						// from the cursor.
						int steps = info.getSteps() - deviceMap.get(info.getDeviceSn()); 
						info.setSteps(steps);
					}
					// 记录该设备当前的累计步数
					deviceMap.put(info.getDeviceSn(), old_steps);
					double value=0.0d;
					// Several devices in the same hour are added into one key: A's 700 plus a
					// first-seen device B's 300 at 09 gives 1000.
					if(datas.get(info.getCreateDate())!=null){
						value = datas.get(info.getCreateDate()) + info.getSteps();
					}else{
						value =  info.getSteps()+0.0d;
					}
					datas.put(info.getCreateDate(), value);
				}
			}
			
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * 将2个设备的公共数据时间段fix成1个设备过来的数据
	 * @return 每小时的步数
	 */
	@SuppressWarnings("unchecked")
	private HashMap<String, Double> fixStep1DayWith2Devices(String memberId, 
			String preDate, String date){
		HashMap<String, Double> datas = new HashMap<String, Double>();
		// 存储各时间点的步数
		HashMap<String, Double> curMap = new HashMap<String, Double>();
		// 存储当前统计出的结果累加
		Map<String, Double> steps_hour = new HashMap<String, Double>();
		// 存储修正后的步数(原始数据),用于计算差值
		Map<String, Double> steps_fix = new HashMap<String, Double>();
		// 存储时间片段的设备,用于验证是否有两个设备同时使用的情况
	    Map<String, String> device_Map = new HashMap<String, String>();
		try{
			StringBuilder sqlBuilder = new StringBuilder();
			sqlBuilder.append(" SELECT createDate, steps ,deviceId ")
			.append(" FROM LSportInfo")
			.append(" WHERE memberId = ?")
			.append(" AND createDate BETWEEN strftime('%Y-%m-%d 00:00:00', ?) ")
			.append(" AND strftime('%Y-%m-%d 23:59:59', ?)")
			.append(" ORDER BY 'createDate'");
			String sql = sqlBuilder.toString();
			
			RLog.i(TAG, " fixStep1DayWith2Devices sql - >"+sql);
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
			// 上一个步数
			double preDouble = -1d;
			Set<Double> tmpSet = new HashSet<Double>();
			// 获取每个时间的所有设备步数
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					double stepValue = cur.getDouble(1);
					// 剔除与上一条相同的步数
					if(stepValue != preDouble){
						// 剔除已出现过的步数值
						if(stepValue > 0 && !tmpSet.contains(stepValue)){
							curMap.put(cur.getString(0), stepValue);
							tmpSet.add(stepValue);
						}
						preDouble = stepValue;;
					}
				}
			}
			cur.close();
			String[] createDates = sortDatasOrderByDate(curMap);
			List<String> tmpList = new ArrayList<String>();
			for (String key : createDates) {
				// 同一个小时的步数都放到一个小时里,即minutes==0
				String createDate = key.substring(0, 13)+":00:01";
				steps_fix.put(createDate, curMap.get(key));
				if(!tmpList.contains(createDate)){
					tmpList.add(createDate);
				}
				if(steps_hour.containsKey(createDate)){
					// 该时间有数据
					int tmpInt = 0;
					for (String tmpDate : device_Map.keySet()) {
						if(device_Map.get(tmpDate)!=null){
							// 统计这个小时里的设备数
							if(tmpDate.startsWith(key.substring(0, 13))){
								tmpInt++;
							}
						}
					}
					if(tmpInt > 2){
						// 这个小时里超过2个设备，叠加到steps_hour
						Double hourDouble = steps_hour.get(createDate) + curMap.get(key);
						steps_hour.put(createDate, hourDouble);
					}else{
						// 否则用当前值覆盖
						steps_hour.put(createDate, curMap.get(key));
					}
					
				}else{
					// 该时间上没有数据
					steps_hour.put(createDate, curMap.get(key));
				}
			}
			// 计算每个时间段的步数，即时间片段中的步数
			for (String key : steps_hour.keySet()) {
				Double value = -1d;
				// 减去前一个片段的步数,只保留大于0的结果
				int index = tmpList.indexOf(key);
				if(index!=0){
					value = steps_hour.get(key) - steps_fix.get(tmpList.get(index-1));
				}else{
					value = steps_hour.get(key); 
				}
				if(value>0){
					datas.put(key, value);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * 读取时间区间内各设备的计步记录，并按小时筛选
	 */
	private HashMap<String, Double> getSteps1DayWith2Devices(String memberId, String preDate, String date){
		HashMap<String, Double> datas = new HashMap<String, Double>();
		List<LSportInfo> sportInfos = new ArrayList<LSportInfo>();
		try{
			StringBuilder sqlBuilder = new StringBuilder();
			sqlBuilder.append(" SELECT createDate, steps ,deviceId ")
			.append(" FROM LSportInfo")
			.append(" WHERE memberId = ?")
			.append(" AND createDate BETWEEN strftime('%Y-%m-%d 00:00:00', ?) ")
			.append(" AND strftime('%Y-%m-%d 23:59:59', ?)")
			.append(" ORDER BY 'createDate'");
			String sql = sqlBuilder.toString();
			
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					String createDate = cur.getString(0);
					double steps = cur.getDouble(1);
					String deviceId = cur.getString(2);
					LSportInfo info = new LSportInfo();
					info.setCreateDate(createDate);
					info.setSteps((int)steps);
					info.setDeviceId(deviceId);
					sportInfos.add(info);
				}
			}
			String currentHour = null;
			List<LSportInfo> tmpInfos = new ArrayList<LSportInfo>();
			for (LSportInfo info : sportInfos) {
				// 每个时间的一个时段上的都只拿一个设备上的
				if(currentHour == null || 
						!info.getCreateDate().startsWith(currentHour)){
					tmpInfos.add(info);
				}
				currentHour = info.getCreateDate().substring(0, 13);
			}
		}catch(Exception e ){
			e.printStackTrace();
		}
		
		return datas;
	}
	
	@SuppressWarnings("unused")
	private HashMap<String, Double> fixStepsDatas(Map<String, Double> datas){
		String[] tmpArray = new String[datas.size()];
		int arrayIndex = 0;
		for (String key : datas.keySet()) {
			tmpArray[arrayIndex] = key;
			arrayIndex++;
		}
		for(int i=0;i<tmpArray.length;i++){   
            for(int j=0;j<tmpArray.length-i-1;j++){   
                String preString = tmpArray[j];   
                String nextString = tmpArray[j+1];
                // 按时间由早到晚排序
                if(DateUtil.isEarly(nextString, preString)){   
                	tmpArray[j] = nextString;
                	tmpArray[j+1] = preString;
                }   
            }   
		}   
		HashMap<String, Double> newDatas = new HashMap<String, Double>();
		for (String key : tmpArray) {
			newDatas.put(key, datas.get(key));
		}
		double tmpDouble = 0.0d;
		for (String key : tmpArray) {
			double currentDouble = newDatas.get(key);
			currentDouble = currentDouble - tmpDouble;
			if(currentDouble > 0){
				newDatas.put(key, currentDouble);
				tmpDouble+=currentDouble;
			}
		}
		datas.clear();
		return newDatas;
	}
	
	// 按时间由早到晚排序
	private String[] sortDatasOrderByDate(HashMap<String, Double> datas){
		String[] tmpArray = new String[datas.size()];
		int arrayIndex = 0;
		for (String key : datas.keySet()) {
			tmpArray[arrayIndex] = key;
			arrayIndex++;
		}
		for(int i=0;i<tmpArray.length;i++){
            for(int j=0;j<tmpArray.length-i-1;j++){   
                String preString = tmpArray[j];   
                String nextString = tmpArray[j+1];
                // 按时间由早到晚排序
                if(DateUtil.isEarly(nextString, preString)){   
                	tmpArray[j] = nextString;
                	tmpArray[j+1] = preString;
                }   
            }   
		}
		HashMap<String, Double> newDatas = new HashMap<String, Double>();
		for (String key : tmpArray) {
			newDatas.put(key, datas.get(key));
		}
		return tmpArray;
	}
	
	/**
	 * 根据时间统计有效数据的步数
	 */
	public int getAllStepsBy1Day(String memberId, String date){
		// Sums all non-deleted dataType 0 steps on the day of date, bound as both range ends; the
		// sum row always exists, and a day without records reads as 0.
		int allSteps = 0;
		
		try{
			String sql = "select sum(steps) from LSportInfo where memberId=? "+
						 " and deleted=0 and datatype=0 "+
						 " and createDate between strftime('%Y-%m-%d 00:00:00' , ?) " +
						 " and strftime('%Y-%m-%d 23:59:59' , ?)";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, date, date});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					allSteps = cur.getInt(0);
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return allSteps;
	}
	
	
	/**
	 * 根据时间区间统计日步行比例<key:数据点,value：值>
	 */
	public HashMap<String, Double> getStepsPerBy1Day(String memberId, String preDate, String date){
		// Maps each hour's latest createDate to that record's steps over its dailyWalkingGoal,
		// with 0 when the goal is 0: 4000 steps on an 8000 goal gives 0.5.
		HashMap<String, Double> datas = new HashMap<String, Double>();
		
		try{
			double steps = 0;
			double dailyWalkingGoal = 0;
			double per = 0.0;
			String sql = "select  max(createDate) ,steps,dailyWalkingGoal " +
						 " from LSportInfo where memberId=? and  steps > 0"+
                         " and  deleted=0 "+
                         "and createDate between strftime('%Y-%m-%d 00:00:00' , ?) " +
                         "and strftime('%Y-%m-%d 23:59:59' , ?) " +
                         " group by strftime('%Y-%m-%d %H', createDate) ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
			
			
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){     
					
					steps=cur.getDouble(1);
					dailyWalkingGoal=cur.getDouble(2);
					per = 0.0;
					if(dailyWalkingGoal!=0){
						
					 per=steps/dailyWalkingGoal;
					}
					
					datas.put(cur.getString(0), per);
				}
			}
			cur.close();
			
			// These log lines run after the loop, so they show only the last row's values, or
			// zeros when nothing matched.
			System.out.println("steps:"+steps+",dailyWalkingGoal:"+dailyWalkingGoal+",per:"+per);
			Log.i("ADS", "steps:"+steps+",dailyWalkingGoal:"+dailyWalkingGoal+",per:"+per);
		}catch(Exception e){
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * 根据时间区间步数情况
	 */
	public HashMap<String, Double> getStepsBy2Date(String memberId, String preDate, String date)
	{
		// Daily step totals keyed as the day plus 00:00:01; for each day the largest value per
		// device is taken, then the devices are added.
		HashMap<String, Double> datas = new HashMap<String, Double>();
		
		try{
			// A day where device A peaks at 6000 and device B at 2500 gives 8500; only dataType 1
			// and 2 rows with positive steps count.
			String sql = "SELECT strftime('%Y-%m-%d',createDate) ,SUM(steps) " +
						 "FROM(SELECT  strftime('%Y-%m-%d',createDate) as createDate, MAX(steps) AS steps, deviceSn " +
				         "FROM LSportInfo " +
				         "WHERE memberId = ? " +
				         "AND steps > 0 " +
				         "AND deleted = 0 " +
				         "AND (dataType = 1 OR dataType = 2) " +
				         "AND strftime('%Y-%m-%d', createDate) " +
				         "BETWEEN ? AND ?" +
				         " GROUP BY strftime('%Y-%m-%d', createDate), deviceSn " +
				         ") GROUP BY strftime('%Y-%m-%d', createDate) ";
			
			// Both ends are cut to yyyy-MM-dd and compared with the row's day as text, so the
			// start and end days are both included.
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql,
					new String[]{memberId, preDate.substring(0, 10), date.substring(0, 10)});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					datas.put(cur.getString(0)+" 00:00:01", cur.getDouble(1));
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * 根据时间区间步数情况
	 */
	@SuppressWarnings("unchecked")
	public List<HashMap<String, Double>> getStepsPerBy2Date(String memberId, String preDate, String date,int type){
		// Returns three maps: index 0 day key to steps, index 1 day key to steps over the daily
		// goal, and index 2 holding key 0 as steps and key 1 as goal for the last row read.
		List<HashMap<String, Double>> list=new ArrayList<HashMap<String,Double>>();
		HashMap<String, Double> datas = new HashMap<String, Double>();
		HashMap<String, Double> sdatas = new HashMap<String, Double>();
		HashMap<String,Double> plagMap=new HashMap<String, Double>();
		
		try{
			
			double dailyWalkingGoal=0;
		// The inner level keeps, per day and device, the largest steps and latest createDate; the
		// outer level adds the devices of each day. The lower bound has no time part, but as text
		// it still sorts before every time on the start day.
		String sql =
				"select createDate,sum(steps),dailyWalkingGoal,dataType,dailyWalkingGoal from ( "+
				" select  max(createDate) as createDate  ,strftime('%Y-%m-%d',createDate) as datefm,"+
				"max(steps) as steps,sum(calories) as calories,sum(distance) as distance"+
				",sum(dailyWalkingGoal) as dailyWalkingGoalSum,dailyWalkingGoal,dataType,sum(exerciseTime) as exerciseTime,deviceSn "+
				"from LSportInfo "+
				"where memberId=? and (dataType=1 or dataType=2 ) and deleted = 0 "+
				"and createDate between strftime('%Y-%m-%d' , ?) " +
                "and strftime('%Y-%m-%d 23:59:59' , ?) "+
                "group by datefm,deviceSn "+
				") group by datefm";
			// The same preDate, date pair bounds the days; any exception here or in the member
			// lookup below returns the list empty, since the maps are added only after the loop.
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
			
			// The member's weekly goal is read once and turned into a daily goal per row according
			// to type.
			int weeklyWalkingGoal=LMemberInfoDao.getInstance().findLMemInfoById(memberId).getWeeklyWalkingGoal();
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					
					String creatDateStr=cur.getString(0);
					
					if(type==WEEK)
					{
						// WEEK spreads the weekly goal over 7 days and MON over a month. Integer
						// arithmetic throughout: 70000 / 7 = 10000, and 70000 × 4 / 30 = 9333.
						dailyWalkingGoal=weeklyWalkingGoal/7;
						
					}
					else if(type==MON)
					{
						// getDayCountInMonth is applied to each row's own createDate, so months of
						// different length get different daily goals.
						dailyWalkingGoal=(weeklyWalkingGoal*4)/DateUtil.getDayCountInMonth(creatDateStr);
						
					}
					
					// For other types dailyWalkingGoal keeps its earlier value, starting at 0;
					// while it is 0, the latest positive goal stored in the row's week is used
					// through getGoal.
					if(dailyWalkingGoal==0){
						String firDayWeek=DateUtil.getFirstDayOfWeek(creatDateStr);
						String lasDayWeek=DateUtil.getLastDayOfWeek(creatDateStr);
						
						dailyWalkingGoal=getGoal(memberId,firDayWeek,lasDayWeek);
						
					}
					double step=cur.getInt(1);
					// Keys 0 and 1 are overwritten on every row, so after the loop they hold the
					// last day's steps and goal.
					plagMap.put("0",step );
					plagMap.put("1", dailyWalkingGoal);
					// A goal still 0 after the lookup gives Infinity, or NaN for zero steps, since
					// this is double division.
					double per=step/dailyWalkingGoal;
					datas.put(cur.getString(0),step );
					sdatas.put(cur.getString(0), per);
					Log.i(TAG, "日期:"+cur.getString(0)+",step:"+cur.getDouble(1)+"目标:"+dailyWalkingGoal+"百分比 :"+per);
				}
			}
			cur.close();
			list.add(datas);
			list.add(sdatas);
			list.add(plagMap);
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 根据时间区间统计年步数<key:数据点, value：值>
	 */
	public HashMap<String, Double> getStepsBy1Year(String memberId, String preDate, String date){
		// Per month sum of each day's latest positive steps, with no dataType filter; the key is a
		// createDate from one of that month's daily rows.
		HashMap<String, Double> datas = new HashMap<String, Double>();
		
		try{
			String sql = "select  createDate ,sum(steps)  " +
					 	"from  (select  max(createDate) as createDate ,steps  " + // 未防止"每日计步"中出现多值,取timeStap最新的一条值
					 	"from LSportInfo  " +
					 	"where steps > 0"+
						" and deleted=0 "+
						"  and memberId=? "+
						" and createDate between strftime('%Y-%m-%d 00:00:00' , ?) " +
						 " and strftime('%Y-%m-%d 23:59:59' , ?) " +
						 " group by strftime('%Y-%m-%d ', createDate)) " +
						 "  group by strftime('%Y-%m ', createDate)";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					datas.put(cur.getString(0), cur.getDouble(1));
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * 统计年目标完成率
	 */
	public HashMap<String, Double> getStepsPerBy1Year(String memberId, String preDate, String date){
		HashMap<String, Double> datas = new HashMap<String, Double>();
		try{
			double per = 0.0;
			// For each day the latest row supplies both steps and goal; the outer level sums both
			// per month and the loop divides them, giving 0 for a month whose goals add to 0.
			String sql = "select  createDate ,sum(steps), sum(dailyWalkingGoal)  " +
					 	"from  (select  max(createDate) as createDate ,steps,dailyWalkingGoal  " + // 未防止"每日计步"中出现多值,取timeStap最新的一条值
					 	"from LSportInfo  " +
					 	"where steps > 0"+
						" and deleted=0 "+
						"  and memberId=? "+
						" and createDate between strftime('%Y-%m-%d 00:00:00' , ?) " +
						 " and strftime('%Y-%m-%d 23:59:59' , ?) " +
						 " group by strftime('%Y-%m-%d ', createDate)) " +
						 "  group by strftime('%Y-%m ', createDate)";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					double steps = cur.getDouble(1);
					double dailyWalkingGoal = cur.getDouble(2);
					per = 0.0;
					if(dailyWalkingGoal != 0){
						per = steps/dailyWalkingGoal;
					}
					datas.put(cur.getString(0), per);
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return datas;
	}
	/******************** sport end *******************/
	
	public double getCalorieDatas(String memberId, TimeType type,
			String date) {
		return 0;
	}
	
	/**
	 * 批量插入导入的运动数据
	 * @param sportList
	 */
	public void addSportList(ArrayList<LSportInfo> sportList) {
		
		// Inserts every record in one transaction with bound values in the column order listed; an
		// empty list just opens and commits an empty transaction.
		SQLiteDatabase db = DaoCenter.getInstance().getDao().getDB();
		// The 22 columns here must stay in the same order as the 22 getters in objs below, or
		// values land in the wrong columns.
		String sql = "insert into LSportInfo(calories, clientId, " +
				"createDate, deleted, deviceId, deviceSn, distance, familyId, " +
				"memberId, memo, pendingSync, sportId, steps, updateTime, userNo, " +
				"exerciseTime, met, dataType, dailyWalkingGoal,productTypeId, modelNum, picture) " +
				"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		
		db.beginTransaction();
		try{
			for (LSportInfo sport : sportList) {
				Object[] objs = new Object[]{sport.getCalories(), sport.getClientId(),
						sport.getCreateDate(), sport.getDeleted(), sport.getDeviceId(),
						sport.getDeviceSn(), sport.getDistance(), sport.getFamilyId(),
						sport.getMemberId(), sport.getMemo(), sport.getPendingSync(),
						sport.getSportId(), sport.getSteps(), sport.getUpdateTime(),
						sport.getUserNo(), sport.getExerciseTime(), sport.getMet(), 
						sport.getDataType(), sport.getDailyWalkingGoal(), 
						sport.getProductTypeId(), sport.getModelNum(), sport.getPicture()};
				db.execSQL(sql, objs);
			}
			// Reached only after every row is inserted; if any execSQL throws, endTransaction runs
			// without this and the whole batch is rolled back, and the exception reaches the
			// caller.
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
	
	}
	
	/**
	 * 获取设备最近使用日期
	 * @return
	 */
	public String getRecentUseDate(String deviceId, String famibyId){
		// Returns the newest createDate of a device within a family, or the empty string when
		// there is none or the query throws.
		String recentUseDate = "";
		try{
			String sql = "select  createDate  "+
			             "from LSportInfo  "+
					     "where familyId = ? "+
					     "and deviceId = ? "+
	                     "and deleted = 0 "+
			             " order by createDate desc limit 1";
			// Values bind in SQL order: family first, then device, whatever the parameter order of
			// the method.
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{famibyId, deviceId});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					recentUseDate = cur.getString(0);
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return recentUseDate;
	}

	/**
	 * 获取某日默认步数
	 * @return dailyWalkingGoal
	 */
	public int getDailyWalkGoal(String memberId,String date){
		// Returns dailyWalkingGoal from one dataType 0 row of that day; with limit 1 and no ORDER
		// BY, SQLite decides which row, and 0 comes back when there is none.
		int dailyWalkGoal = 0;
		try{
			String sql = "select dailyWalkingGoal from LSportInfo where memberId=? " +
								" and  deleted=0 and datatype=0 "+
								" and createDate between strftime('%Y-%m-%d 00:00:00' , ?) " +
								" and strftime('%Y-%m-%d 23:59:59' , ?) limit 1";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, date, date});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					dailyWalkGoal = cur.getInt(0);
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return dailyWalkGoal;
	}
	/**
	 * 获取某周默认步数
	 * @param memberId
	 * @param date
	 * @return
	 */
	public int getWeeklyWalkGoal(String memberId,String preDate,String date){
			
		// Same single-row read as getDailyWalkGoal but for dataType 1 rows across the preDate to
		// date range; 0 when no row matches.
		int weeklyWalkGoal=0;
		try{
			String sql = "select dailyWalkingGoal from LSportInfo where memberId=? " +
			" and  deleted=0 and datatype=1 "+
			" and createDate between strftime('%Y-%m-%d 00:00:00' , ?) " +
			" and strftime('%Y-%m-%d 23:59:59' , ?) limit 1";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					weeklyWalkGoal = cur.getInt(0);
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
			
	}
		return weeklyWalkGoal;
	}
	
	/**
	 * 获取某月默认步数
	 * @param memberId
	 * @param date
	 * @return
	 */
	public int getMonthWalkGoal(String memberId,String preDate,String date){
		// Same read for dataType 2 rows across the range; 0 when nothing matches.
		int monthWalkGoal=0;
		try{
			String sql = "select dailyWalkingGoal from LSportInfo where memberId=? " +
			" and  deleted=0 and datatype=2 "+
			" and createDate between strftime('%Y-%m-%d 00:00:00' , ?) " +
			" and strftime('%Y-%m-%d 23:59:59' , ?) limit 1";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					monthWalkGoal =cur.getInt(0);
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
			
		}
		return monthWalkGoal;
	}
	
	/**
	 * Adds one dailyWalkingGoal per day for dataType 3 rows: the inner grouping keeps a single
	 * row's goal per day, so 30 days at 8000 give 240000.
	 */
	public int getYearWalkGoal(String memberId,String preDate,String date){
		int yearWalkGoal=0;
		try{
			String sql = "select sum(dailyWalkingGoal) from "+
			" (select dailyWalkingGoal,createDate from LSportInfo "+
			" where memberId=? and datatype=3" +
			" and  deleted=0 "+
			" and createDate between strftime('%Y-%m-%d 00:00:00' , ?) " +
			"and strftime('%Y-%m-%d 23:59:59' , ?) "+
			 " group by strftime('%Y-%m-%d',createDate) )";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					yearWalkGoal =cur.getInt(0);
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
			
		}
		return yearWalkGoal;
	}
	
	/**
	 * 查询是否有蓝牙上传的数据
	 * @param memberId
	 * @return
	 */
	public boolean hasBtData(String memberId){
		// True once any dataType 1 row exists for the member, soft-deleted rows included, since
		// there is no deleted filter.
		boolean isHasBt = false;
		try{
			String sql = "select dataType from LSportInfo  where memberId=? and dataType=1";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					isHasBt = true;
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return isHasBt;
	}
	
	/**
	 * 从本地数据表中，获取有运动数据的日期列表。 
	 * @param memberId 用户id 
	 * @return 日期列表
	 */
	public List<String> getSportDateList(String memberId){
		
		// Returns each day with positive non-deleted dataType 1 or 2 data as a yyyy-MM-dd string,
		// newest first, each day once.
		List<String> infoList = new ArrayList<String>();
		
		
		// ORDER BY createDate resolves to the alias of the day column, so sorting is by the day
		// string.
		String sql =
			"select strftime('%Y-%m-%d', createDate) as createDate from LSportInfo as u "+
			"where memberId = ? "+ 
			"and deleted=0 "+
			"and (steps>0 or calories >0 or distance>0) " +
			" and (dataType=1 or dataType=2) "+
			" group by strftime('%Y-%m-%d', createDate) " +
			"order by createDate desc";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId});
		if(cursor!=null&&cursor.getCount()>0){
			while(cursor.moveToNext()){
				
				String tempDate = cursor.getString(0);
				
				infoList.add(tempDate);
				
			}
		}
		cursor.close();
		
		return infoList;
	}
	
	/**
	 * 从本地数据表中，获取指定日期的运动数据、插入时间。 
	 * @param memberId 用户id 
	 * @return 运动数据
	 */
	public List<LSportInfo> getMemberSportInfoByDate (String memberId , 
			String date, List<Map<String, Object>> booleanList){
		// Returns the day's non-deleted dataType 1 and 2 records with any positive metric, newest
		// first.
		List<LSportInfo> list = new ArrayList<LSportInfo>();
		 	String sql = " select memberId,sportId,familyId, dataType,deleted,deviceId,deviceSn,pendingSync," +
		 			"updateTime,createDate,memo,exerciseTime,met,steps,distance,calories from LSportInfo " +
					"where createDate between strftime('%Y-%m-%d 00:00:00',?) " +
							"and strftime('%Y-%m-%d 23:59:59', ? ) " +
							"and memberId = ? "+
						    "and  (dataType=1 or dataType=2) " +
							"and deleted = 0 "+
							"  and (steps>0 or calories >0 or distance>0) " +
							" order by createDate desc";
		 	
			// Bind order follows the SQL: the date twice for the day bounds, then the member.
			Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{date, date, memberId});
			if(cursor!=null&&cursor.getCount()>0){
				while(cursor.moveToNext()){	
					LSportInfo s = new LSportInfo();
					s.setMemberId(cursor.getString(0));
					s.setSportId(cursor.getString(1));
					s.setFamilyId(cursor.getString(2));
					s.setDataType(cursor.getInt(3));
					s.setDeleted(cursor.getInt(4));
					s.setDeviceId(cursor.getString(5));
					s.setDeviceSn(cursor.getString(6));
					s.setPendingSync(cursor.getInt(7));
					s.setUpdateTime(cursor.getString(8));
					s.setCreateDate(cursor.getString(9));
					s.setMemo(cursor.getString(10));
					s.setExerciseTime(cursor.getDouble(11));
					s.setMet(cursor.getDouble(12));
					s.setSteps(cursor.getInt(13));
					s.setDistance(cursor.getDouble(14));
					s.setCalories(cursor.getDouble(15));
					list.add(s);
					// One flag map, with both entries false, is added to booleanList per record,
					// so when booleanList starts empty its positions line up with the returned
					// list.
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("boolean", false);
					// 用于区分注释是否被点击的状态
					map.put("comment", false);
					booleanList.add(map);
				}
			}
			cursor.close();
		return list;
	 }
	
	/**按天获取运动数据
	 * @param memberId 会员ID
	 * @param preDate 开始日期
	 * @param date 结束日期
	 * @return 某一天的运动数据
	 */
	public LSportInfo getDaySportInfo(String memberId, String preDate, String date){
		// Returns one record of summed metrics for the day in preDate, or null only when the
		// single-device query throws.
		LSportInfo sportInfo = null;
		// Integer division: a weekly goal of 70000 gives 10000 per day, and 69999 gives 9999.
		int dailyWalkingGoal = LMemberInfoDao.getInstance().findLMemInfoById(memberId).getWeeklyWalkingGoal()/7;
		int count = getDeviceCountByDate(memberId, preDate, date);
		Log.i(TAG, "  getDaySportInfo getDeviceCountByDate = "+count);
		// More than one matching row with a longer deviceSn switches to getDaySportInfoBy2Devices,
		// which sums per-device maxima instead.
		if(count > 1){
			Log.e(TAG, "%%%% getDaySportInfo two device Data error %%%%");
			// 2个以上的设备数据组合在一起
			sportInfo = getDaySportInfoBy2Devices(memberId, preDate, date);
		}else{
			try{
				// The middle level keeps, per dataType, the latest row of the day; the outer level
				// adds those, so the result is latest type 1 plus latest type 2: 4000 and 1500
				// steps give 5500.
				String sql =
					  "select  max(createDate) ,sum(steps),sum(calories),sum(distance),dailyWalkingGoal,dataType,sum(exerciseTime) from ( " +
					  " select  max(createDate) as createDate ,steps,calories,distance,dailyWalkingGoal,dataType,exerciseTime from  ( " +
					  " select  createDate ,steps,calories,distance,dailyWalkingGoal,dataType,exerciseTime from LSportInfo  " +
					  " where memberId =? and (dataType=1 or dataType=2 ) and deleted = 0  and "+
					  "  createDate between strftime('%Y-%m-%d 00:00:00' , ?)"+
					  " and strftime('%Y-%m-%d 23:59:59' , ?)"+
					  " order by createDate asc  " +
					  " ) " +
					  " group by dataType " +
					  ")";
				RLog.i(TAG, " getDaySportInfo -- > sql = "+sql);
				// Both bounds come from preDate, so only that day is read and date does not affect
				// the result.
				Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, preDate});
				// 由于sum出来的总步数为null的话，出来会是一个有效的行，所以不能单纯的只取游标记录的个数
				if(cur != null && cur.getCount() >= 0){
					while(cur.moveToNext()){
						sportInfo = new LSportInfo();
						sportInfo.setCreateDate(cur.getString(0));
						sportInfo.setSteps(cur.getInt(1));
						sportInfo.setCalories(cur.getDouble(2));	
						sportInfo.setDistance(cur.getDouble(3));
						// The stored goal is used only when the member's weekly goal divided by 7
						// is 0; column 4 is one row's dailyWalkingGoal.
						if(dailyWalkingGoal == 0){
							dailyWalkingGoal = cur.getInt(4);
						}
						sportInfo.setDailyWalkingGoal(dailyWalkingGoal);	
						sportInfo.setExerciseTime(cur.getDouble(6));
						
					}
				}
				cur.close();
			}catch(Exception e){
				e.printStackTrace();
				// Any exception discards a partly filled record and returns null.
				sportInfo = null;
			}
		}
		
		return sportInfo;
	}
	/**
	 * Sums, across devices, each device's largest step value of the day, with the calories and
	 * distance of the row that held it.
	 */
	private LSportInfo getDaySportInfoBy2Devices(String memberId, String preDate, String date){
		LSportInfo sportInfo = null;
		// The goal comes only from the member's weekly goal divided by 7, never from the stored
		// rows.
		int dailyWalkingGoal = LMemberInfoDao.getInstance().findLMemInfoById(memberId).getWeeklyWalkingGoal()/7;
		try{
			StringBuilder sqlBuilder = new StringBuilder();
			
			// Innermost: largest steps per hour and device; middle: largest of those per device;
			// outer: sum over devices. Hourly peaks of 7000 for A and 3000 for B give 10000.
			sqlBuilder.append("SELECT SUM(steps) AS steps, SUM(calories), SUM(distance),")
			.append(" SUM(dailyWalkingGoal), dataType, SUM(exerciseTime) ")
			.append(" FROM ")
			.append(" (SELECT MAX(steps) AS steps, deviceSn, calories, distance, ")
			.append(" dailyWalkingGoal, dataType, exerciseTime ")
			.append(" FROM ")
			.append(" (SELECT strftime('%H', createDate) AS createDate, MAX(steps) AS steps, deviceSn, calories, distance ")
			.append(" , dailyWalkingGoal, dataType, exerciseTime")
			.append(" FROM LSportInfo ")
			.append(" WHERE memberId = ? ")
			.append(" AND steps > ").append(0)
			.append(" AND deleted = ").append(0) // 未删除的
			.append(" AND (dataType = ").append(1).append(" OR dataType = ").append(2).append(") ")
			.append(" AND strftime('%Y-%m-%d', createDate) = ?")
			.append(" GROUP BY strftime('%Y-%m-%d %HH', createDate), deviceSn) ")
			.append(" GROUP BY deviceSn)");
			
			String sql = sqlBuilder.toString();
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate.substring(0, 10)});
			// Created before reading, so the method returns a record with zero metrics, not null,
			// when the day has no data.
			sportInfo = new LSportInfo();
			if(cur != null && cur.getCount() >= 0){
				while(cur.moveToNext()){
					sportInfo.setSteps(cur.getInt(0));
					sportInfo.setCalories(cur.getDouble(1));	
					sportInfo.setDistance(cur.getDouble(2));
					sportInfo.setDataType(cur.getInt(4));
					sportInfo.setExerciseTime(cur.getDouble(5));
				}
				// The date is set to the start day at 00:00:01 regardless of the rows read.
				sportInfo.setCreateDate(preDate.substring(0, 10)+" 00:00:01");
				sportInfo.setDailyWalkingGoal(dailyWalkingGoal);
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return sportInfo;
	}
	/**
	 * count(deviceSn) counts matching rows whose deviceSn is longer than five characters, not
	 * distinct devices: three records from one such device count as 3.
	 */
	private int getDeviceCountByDate(String memberId, String preDate, String date){
		int count = 0;
		try{
			StringBuilder sqlBuilder = new StringBuilder();
			
			sqlBuilder.append("SELECT count(deviceSn) FROM LSportInfo WHERE memberId = ? ")
			.append(" AND (dataType = ").append(1).append(" OR dataType = ").append(2).append(") ")
			.append(" AND deleted = ").append(0) // 未删除的
			.append(" AND createDate BETWEEN strftime('%Y-%m-%d 00:00:00', ?) ")
			.append(" AND strftime('%Y-%m-%d 23:59:59', ?)")
			.append(" AND Length(deviceSn) > 5 ")
			.append(" ORDER BY createDate ASC ");
			
			String sql = sqlBuilder.toString();
			RLog.i(TAG, " getDeviceCountByDate -- > sql = "+sql);
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
			if(cur != null && cur.getCount() >= 0){
				while(cur.moveToNext()){
					count = cur.getInt(0);
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return count;
	}
	
	/**按周获取运动数据
	 * @param memberId 会员ID
	 * @param preDate 开始日期
	 * @param date 结束日期
	 * @return 某一周的运动数据
	 */
	public LSportInfo getWeekSportInfo(String memberId, String preDate, String date){
		// Sums the week's records taking, for each device and day, only the row at that device's
		// latest createDate; returns null only when the query throws.
		LSportInfo sportInfo = null;
		try{
			// fmtData finds each device-day's latest createDate and the join fetches that row; A
			// with 5000 and 6000 on two days plus B with 2000 gives 13000. Two rows sharing
			// member, createDate and deviceSn would both be joined and both summed.
			String sql =
			        "select max(createDate) as createDate ,sum(steps) as steps,sum(calories) as calories,sum(distance) as distance" +
			        ",dailyWalkingGoal,dataType,sum(exerciseTime) as exerciseTime from( select lsi.createDate ,lsi.steps,lsi.calories,lsi.distance" +
			        ",dailyWalkingGoal,dataType,lsi.exerciseTime from( " +
			        "select  memberId,max(createDate) as createDate ,strftime('%Y-%m-%d',createDate) as datefm,deviceSn from " +
			    "LSportInfo where memberId=? and (dataType=1 or dataType=2 ) and deleted = 0 " +
			        		"and createDate between strftime('%Y-%m-%d' , ?) " +
			                "and strftime('%Y-%m-%d 23:59:59' , ?) "+
			                " group by deviceSn,datefm  " +
			        ") as fmtData,LSportInfo as lsi where lsi.memberId = fmtData.memberId and lsi.createDate = fmtData.createDate and lsi.deviceSn = fmtData.deviceSn )";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
			
			// The outer aggregate always yields one row, so without data the record still exists,
			// with zero metrics and a null createDate.
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					sportInfo = new LSportInfo();
					sportInfo.setCreateDate(cur.getString(0));
					sportInfo.setSteps(cur.getInt(1));
					sportInfo.setCalories(cur.getDouble(2));	
					sportInfo.setDistance(cur.getDouble(3));
					sportInfo.setExerciseTime(cur.getDouble(6));
					// Weekly goal is one joined row's daily goal times 7: 8000 gives 56000.
					sportInfo.setDailyWalkingGoal(cur.getInt(4)*7);	
					
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
			sportInfo = null;
		}
		return sportInfo;
	}
	
	/**按月获取运动数据
	 * @param memberId 会员ID
	 * @param preDate 开始日期
	 * @param date 结束日期
	 * @return 某一月的运动数据
	 */
	public LSportInfo getMonthSportInfo(String memberId, String preDate, String date){
		// Same latest-row-per-device-and-day sum as getWeekSportInfo, plus a month goal built from
		// stored goals and the days DateUtil reports as left.
		LSportInfo sportInfo = null;
		try{
			// fmtData also sums every dailyWalkingGoal of each device-day into sumGoal, which the
			// outer level adds up as column 4.
			String sql = // 防止"每日计步"中出现多值"最大步数"
					"select max(createDate) as createDate ,sum(steps) as steps,sum(calories) as calories,sum(distance) as distance" +
					",sum(sumGoal),dailyWalkingGoal,dataType,sum(exerciseTime) as exerciseTime from( select lsi.createDate ,lsi.steps,lsi.calories,lsi.distance" +
					",dailyWalkingGoal,dataType,lsi.exerciseTime,fmtData.sumGoal from( " +
					"select  memberId,max(createDate) as createDate ,strftime('%Y-%m-%d',createDate) as datefm,deviceSn,sum(dailyWalkingGoal) as sumGoal from " +
					"LSportInfo where memberId=? and (dataType=1 or dataType=2 ) and deleted = 0 " +
								"and createDate between strftime('%Y-%m-%d' , ?) " +
		                        "and strftime('%Y-%m-%d 23:59:59' , ?) "+
		                        " group by deviceSn,datefm  " +
					") as fmtData,LSportInfo as lsi where lsi.memberId = fmtData.memberId and lsi.createDate = fmtData.createDate and lsi.deviceSn = fmtData.deviceSn )";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					sportInfo = new LSportInfo();
					sportInfo.setCreateDate(cur.getString(0));
					sportInfo.setSteps(cur.getInt(1));
					sportInfo.setCalories(cur.getDouble(2));	
					sportInfo.setDistance(cur.getDouble(3));
					// Month goal is the summed stored goals plus one row's daily goal times
					// getDayInMonthLeft of the latest createDate: 80000 + 10000 × 5 = 130000 when
					// 5 is returned.
					int monthWalkGoal =  cur.getInt(4)+cur.getInt(5)*(DateUtil.getDayInMonthLeft(cur.getString(0)));
					sportInfo.setDailyWalkingGoal(monthWalkGoal);	
					sportInfo.setExerciseTime(cur.getDouble(7));
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
			sportInfo = null;
		}
		return sportInfo;
	}
	
	/**按年获取运动数据
	 * @param memberId 会员ID
	 * @param preDate 开始日期
	 * @param date 结束日期
	 * @return 某一年的运动数据
	 */
	public LSportInfo getYearSportInfo(String memberId, String preDate, String date){
		// Year version of getMonthSportInfo: same sums, with the goal extended by the days
		// DateUtil reports as left in the year.
		LSportInfo sportInfo = null;
		try{
			String sql = // 防止"每日计步"中出现多值"最大步数"
					"select max(createDate) as createDate ,sum(steps) as steps,sum(calories) as calories,sum(distance) as distance" +
					",sum(sumGoal),dailyWalkingGoal,dataType,sum(exerciseTime) as exerciseTime from( select lsi.createDate ,lsi.steps,lsi.calories,lsi.distance" +
					",dailyWalkingGoal,dataType,lsi.exerciseTime,fmtData.sumGoal from( " +
					"select  memberId,max(createDate) as createDate ,strftime('%Y-%m-%d',createDate) as datefm,deviceSn,sum(dailyWalkingGoal) as sumGoal from " +
					"LSportInfo where memberId=? and (dataType=1 or dataType=2 ) and deleted = 0 " +
								"and createDate between strftime('%Y-%m-%d' , ?) " +
		                        "and strftime('%Y-%m-%d 23:59:59' , ?) "+
		                        " group by deviceSn,datefm  " +
					") as fmtData,LSportInfo as lsi where lsi.memberId = fmtData.memberId and lsi.createDate = fmtData.createDate and lsi.deviceSn = fmtData.deviceSn )";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
			while(cur.moveToNext()){
				if(cur != null && cur.getCount() >= 0){
					sportInfo = new LSportInfo();
					sportInfo.setCreateDate(cur.getString(0));
					sportInfo.setSteps(cur.getInt(1));
					sportInfo.setCalories(cur.getDouble(2));	
					sportInfo.setDistance(cur.getDouble(3));
					// Summed stored goals plus one row's daily goal times getDayInYearLeft: 400000
					// + 8000 × 100 = 1200000 when 100 is returned.
					int yearGoal = cur.getInt(4)+cur.getInt(5)*(DateUtil.getDayInYearLeft(cur.getString(0)));
					sportInfo.setDailyWalkingGoal(yearGoal);	
					
					sportInfo.setExerciseTime(cur.getDouble(7));
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
			sportInfo = null;
		}
		return sportInfo;
	}
	
	/**
	 * Takes the latest dataType 3 row with a positive goal in the range and multiplies that goal
	 * by the days getDayInYearLeft reports; 0 when no row matches.
	 */
	public int countHalfYear(String memberId,String preDate,String date){
		int count = 0;
		
		try{
			
			String sql = "select createDate,dailyWalkingGoal from LSportInfo  where memberId=? "+
					    "  and dailyWalkingGoal>0 "+
					" and  dataType=3"+
					" and createDate between strftime('%Y-%m-%d 00:00:00' , ?) " +
					" and strftime('%Y-%m-%d 23:59:59', ?)" ;
					String ss=sql+" order by createDate desc limit 1";
					
					Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(ss, new String[]{memberId, preDate, date});
					
					while(cur.moveToNext()){
						if(cur != null && cur.getCount() >= 0){
							String datetime=cur.getString(0);
							int lastGoal=cur.getInt(1);
							// Worked case: a last goal of 8000 with 100 days left gives 800000.
							int dayLeftCount=DateUtil.getDayInYearLeft(datetime);
							count=lastGoal*dayLeftCount;
						}
					}
					cur.close();
					
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		return count;
	}
	
	/*获取最早运动数据的日期*/
	public Date lastestDate(String memberId){
		// Finds the member's earliest non-deleted dataType 1 or 2 record; null when there is none,
		// the current time when its text fails to parse.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
    	// strftime rewrites createDate as yyyy-MM-dd HH:mm:ss, the exact form sdf expects.
    	String sql = "select strftime('%Y-%m-%d %H:%M:%S',createDate) " +
    			"from LSportInfo where memberId=? " +
    					" and  deleted = 0 and  (dataType=1 or dataType=2)  order by createDate asc limit 1";
    	Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId});
    	if(cur != null && cur.getCount() > 0){
    		while(cur.moveToNext()){
    			String dateString = cur.getString(0);
    			try {
					date = sdf.parse(dateString);
				} catch (ParseException e) {
					
					e.printStackTrace();
					date = new Date();
				}
    			
    		}
    	}
    	cur.close();
		
		return date;
	}
	
	/**
	 * Weekly goal from the earliest matching record of the week, whose daily goal is multiplied by
	 * 7; 0 when the week has no record.
	 */
	public int countWeeklyGoal(String memberId,String weekFirstDay,String weekLastDay){
		int weeklyGoal = 0;
		
		try{
			String sql = "select  dailyWalkingGoal  from LSportInfo where memberId=? and " +
					"   deleted=0 and  (dataType=1 or dataType=2) " +
					" and createDate between strftime('%Y-%m-%d 00:00:00' , ?)"+
					" and strftime('%Y-%m-%d 23:59:59' , ?) order by createDate " +
					" limit 1";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, weekFirstDay, weekLastDay});
			if(cur != null && cur.getCount() >= 0){
				while(cur.moveToNext()){
					// With limit 1 this runs at most once: 8000 becomes 56000.
					weeklyGoal = cur.getInt(0)*7;
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return weeklyGoal;
	}
	
	/**
	 * Month goal: the sum of dailyWalkingGoal over every matching record in the range, times the
	 * days getDayInMonthLeft reports for the latest day.
	 */
	public int countMonthGoal(String memberId,String monFirstDay,String monLastDay){
		int monGoal = 0;
		
		try{
			String sql = "select  sum(dailyWalkingGoal),strftime('%Y-%m-%d',max(createDate))  from LSportInfo where memberId=? and " +
					"   deleted=0 and  (dataType=1 or dataType=2)  "+
					" and createDate between strftime('%Y-%m-%d 00:00:00' , ?)"+
					" and strftime('%Y-%m-%d 23:59:59' , ?)";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, monFirstDay, monLastDay});
			if(cur != null && cur.getCount() >= 0){
				while(cur.moveToNext()){
					
					int monthLeft=DateUtil.getDayInMonthLeft(cur.getString(1));
					// Example: goals adding to 90000 with 4 days left give 360000; several records
					// per day each add their goal to the sum.
					monGoal = cur.getInt(0)*monthLeft;
				}
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return monGoal;
	}
			
	/**
	 * 根据时间区间统计年步行比例<key:数据点,value：值>
	 */
	@SuppressWarnings("unchecked")
	public List<HashMap<String, Double>> getStepsPerBy1Year2(String memberId, String preDate, String date){
		// Returns three maps: index 0 month key to steps, index 1 month key to steps over the
		// month goal, index 2 holding total steps under key 0 and the year goal under key 1.
		List<HashMap<String, Double>> list=new ArrayList<HashMap<String,Double>>();
		HashMap<String, Double> datas = new HashMap<String, Double>();
		HashMap<String, Double> sdatas = new HashMap<String, Double>();
		HashMap<String,Double> plagMap=new HashMap<String, Double>();
		try{
			
			double step=0.0;
			// Inner level: largest steps per day and device; outer level: sum per month, keyed by
			// a day string from that month. Bounds are cut to yyyy-MM-dd and compared as text, so
			// both end days count.
			String sql ="SELECT strftime('%Y-%m-%d',createDate) as createDate ,SUM(steps) as steps ,SUM(calories) as calories , SUM(distance) as distance, " +
					"SUM(dailyWalkingGoal) as dailyWalkingGoal , dataType, SUM(exerciseTime) as exerciseTime FROM( SELECT  strftime('%Y-%m-%d',createDate) as createDate, MAX(steps) AS steps, calories, distance, dailyWalkingGoal, dataType, exerciseTime ,deviceSn " +
							"FROM LSportInfo  WHERE memberId = ?" +
							" AND steps > 0 AND deleted = 0 " +
							" AND (dataType = 1 OR dataType = 2)" +
							" AND strftime('%Y-%m-%d', createDate)" +
							" BETWEEN ? AND ?" +
							" GROUP BY strftime('%Y-%m-%d', createDate), deviceSn " +
							" ) GROUP BY strftime('%Y-%m', createDate) ";
					
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql,
					new String[]{memberId, preDate.substring(0, 10), date.substring(0, 10)});
			// The month and year goals below come from the member's daily goal, not from stored
			// rows.
			int dayWalkGoal = LMemberInfoDao.getInstance().findLMemInfoById(memberId).getDayWalkingGoal();
			// Days in the year of the start date times the daily goal: 365 × 10000 = 3650000.
			double yearWalkGoal = DateUtil.getDayCountInYear(preDate.substring(0, 10)+" 00:00:01")*dayWalkGoal;
			if(cur != null && cur.getCount() >= 0){
				while(cur.moveToNext()){
					datas.put(cur.getString(0)+" 00:00:01", cur.getDouble(1));
					int monthWalkGoal =  dayWalkGoal*(DateUtil.getDayCountInMonth(cur.getString(0)+" 00:00:01"));
					// 310000 steps in a 31-day month with a 10000 daily goal give 310000 / 310000
					// = 1.0; a zero monthly goal gives Infinity or NaN.
					double per=(double)cur.getInt(1)/monthWalkGoal;
					sdatas.put(cur.getString(0)+" 00:00:01", per);
					step += (double)cur.getInt(1);
				}
			}
			cur.close();
			// step holds the steps added over every month read, so key 0 is the total for the
			// whole range.
			plagMap.put("0", step);
			plagMap.put("1", yearWalkGoal);
			list.add(datas);
			list.add(sdatas);
			list.add(plagMap);
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Returns the goal of the latest non-deleted dataType 1 or 2 record with a positive goal in
	 * the range, or 0; getStepsPerBy2Date calls it with week bounds.
	 */
	public int getGoal(String memberId,String preDate,String date){
		int goal=0;
		String sql="select dailyWalkingGoal from LSportInfo where memberId=? "+
			    "  and dailyWalkingGoal>0 and deleted=0 "+
			    " and  (dataType=1 or dataType=2) " +
                " and  createDate between strftime('%Y-%m-%d 00:00:00' ," +
                "?) and strftime('%Y-%m-%d 23:59:59' ,?) order by createDate desc" +
                " limit 1 "  ;
    	try{
    		Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId, preDate, date});
    		if(cur != null && cur.getCount() >= 0){
    			while(cur.moveToNext()){
    				goal=cur.getInt(0);
    				
    			}
    		}
    		cur.close();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
		
		return goal;
	}
	
	public boolean updateGoal(String tableName, String WalkingGoal, String date, int memberId) 
	{
		// The table name is placed inside brackets and memberId, an int, is written into the SQL
		// as a number; the goal and the date are bound. createDate must equal the bound string
		// exactly, time part included.
		String sql = "update " + "[" + tableName + "]" + " set " + "dailyWalkingGoal"  + " = ?" + " where " + "memberId" + "=" + memberId + " and " + "createDate" + "=?" + "  ";
		
		      DaoCenter.getInstance().getDao().getDB().execSQL(sql, new Object[]{WalkingGoal, date});
		      // Returns true whenever execSQL returns, even when no row matched; an SQL error
		      // escapes as an exception.
		      return true;
	  
	}
	
	/**
	 * 是否有数据
	 */
	public boolean hasData(String memberId){
		// count(*) always returns one row, so the result rests only on whether that count is above
		// 0.
		boolean hasData = false;
		try{
			String sql = "select count(*) from LSportInfo where memberId=? " +
					"and deleted=0 " +
					"and  (dataType=1 or dataType=2)";
			Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId});
			if(cursor!=null&&cursor.getCount()>0){
				while(cursor.moveToNext()){
					if(cursor.getInt(0)>0){
						hasData = true;
					}
				}
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return hasData;
	}
	
	/**
	 * 从本地数据表中，按天获取运动数据列表，并按周插入日期标题项。 
	 * @param memberId 用户id 
	 * @return 运动数据列表
	 */
	public List<LUnionInfo> getSportList (String memberId , List<Map<String, Object>> booleanList){
		// Builds a flat list for a list view: per-day sport totals with a date header item before
		// the first day of each new week, and a flag map in booleanList for every item, header or
		// day.
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		
		try{
			// 同一天多个设备的数据，每个设备取最大值后再相加
			String sql = "SELECT createDate ,SUM(calories),SUM(steps), " +
		      		"SUM(distance), SUM(dailyWalkingGoal), dataType, SUM(exerciseTime) " +
		      		"FROM( SELECT  strftime('%Y-%m-%d',createDate) as createDate, MAX(steps) AS steps, " +
		      		"calories, distance, dailyWalkingGoal, dataType, exerciseTime ,deviceSn   FROM LSportInfo " +
		      		" WHERE memberId = ?" +
		      		" AND steps > 0 AND deleted = 0" +
		      		" AND (dataType = 1 OR dataType = 2) " +
		      		"GROUP BY strftime('%Y-%m-%d', createDate), deviceSn " +
		      		" ) GROUP BY strftime('%Y-%m-%d', createDate) ";
			RLog.i("", " getSportList - >"+sql);
			Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId});
			
			// An empty lastDate marks that no week header exists yet; the two week bounds stay
			// null until the first row sets them.
			String lastDate = "";
			Date firstWeekDate = null, lastWeekDate = null;
			if(cursor!=null&&cursor.getCount()>0){
				while(cursor.moveToNext()){
					LUnionInfo item = new LUnionInfo();
					// Every item stores the number of days the query returned, not its own
					// position.
					item.setCount(cursor.getCount());
					String currentDateStr = cursor.getString(0)+" 00:00:001";
					Date curDate = DateUtil.stirng2Date(currentDateStr);
					// lastDate is checked first so the null week bounds are never compared on the
					// first row; after that, a day outside the current week starts a new header.
					if(lastDate.length() == 0 || curDate.before(firstWeekDate) || 
							curDate.after(lastWeekDate)){
						
						// 做出其星期的第一天的时间
						firstWeekDate = DateUtil.getFirstDayOfWeek4Date(currentDateStr);
						// The bounds of the week holding this day are kept so the next rows can be
						// tested against them.
						lastWeekDate = DateUtil.getLastDayOfWeek4Date(currentDateStr);
						// 1.设置是时间 
						lastDate = DateUtil.getFirstDayOfWeek(currentDateStr);
						// Header item, flagged as a date and carrying the week's first day as
						// text.
						LUnionInfo lu = new LUnionInfo();
						lu.setIsDate(true);
						lu.setRecordDate(lastDate);
						lu.setCount(cursor.getCount());
						list.add(lu);
						
						// Each header gets its own flag map too, keeping booleanList aligned index
						// by index with list.
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("boolean", false);
						// 用于区分注释是否被点击的状态
						map.put("comment", false);
						booleanList.add(map);
					}else{
						item.setIsDate(false);
						item.setRecordDate("");	
					}
					item.setType(LUnionInfo.ACTIVITY);
					// 2. 记录运动数据
					LSportInfo sportInfo = new LSportInfo();
					sportInfo.setCalories(cursor.getDouble(1));
					sportInfo.setSteps(cursor.getInt(2));
					sportInfo.setExerciseTime(cursor.getDouble(6));
					sportInfo.setDistance(cursor.getDouble(3));
					sportInfo.setCreateDate(currentDateStr);
					item.setSportInfo(sportInfo);
					// One flag map per day item, added together with the item so both lists keep
					// the same length.
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("boolean", false);
					// 用于区分注释是否被点击的状态
					map.put("comment", false);
					booleanList.add(map);
					
					
					list.add(item);
					
					DateUtil.stirng2Date(currentDateStr);
				}
			}
			// An exception in the loop skips this close and returns whatever headers and days were
			// added before it.
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return list;
	 }
	
}
