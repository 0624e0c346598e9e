/*
 * Reads and writes family members' height records through the shared DAO from DaoCenter, using one
 * lazily created instance of this class. Deletion is soft: delete sets the deleted and
 * pending-sync flags and a fresh updateTime, then saves the record through update, which matches
 * rows by heightId. Most queries splice values into SQL text after escapeSql doubles single
 * quotes; isOneHeight binds them as parameters instead. Range and grouping reads run SQLite
 * strftime over the createDate text, and getAvgData parses it back with the pattern yyyy-MM-dd
 * HH:mm:ss, so stored dates must follow that layout.
 */
package com.velrotro.lifesense.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrotro.lifesense.database.util.UnitConverUtil;
import com.velrotro.lifesense.database.vo.LHeightInfo;
import com.velrotro.lifesense.database.vo.LUnionInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.model.TimeSeries;

/**
 * Data access for the LHeightInfo table. Every read here except the pending-sync read filters on
 * deleted=0, so soft-deleted rows stay in the table and are returned only for sync.
 */
public class LHeightInfoDao {

	/**
	 * Set once, by the first getInstance call.
	 */
	private static LHeightInfoDao lHeightInfoDao;
	public static final String TAG="LHeightInfoDao";
	private List<LHeightInfoDao> lHeightInfos = new ArrayList<LHeightInfoDao>();
	
	/**
	 * 身高信息表
	 */
	private String tableName = "LHeightInfo";

	/**
	 * Synchronized, so two threads that call this first at the same time still get one shared
	 * instance.
	 */
	public static synchronized LHeightInfoDao getInstance() {
		if (lHeightInfoDao == null) {
			lHeightInfoDao = new LHeightInfoDao();
		}
		return lHeightInfoDao;
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// String.valueOf makes null into the text "null", so a null id is matched as that literal
		// instead of throwing. For example, O'Neil becomes O''Neil.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Returns false without touching the database when given null, and true unless the insert
	 * reports -1.
	 */
	public synchronized boolean add(LHeightInfo lHeightInfo) {
		boolean result = false;
		if (lHeightInfo != null) {
			if (DaoCenter.getInstance().getDao()
					.insert(tableName, lHeightInfo, null) != -1) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * The row is found by heightId. The result is true when the shared DAO reports one or more
	 * rows changed.
	 */
	public synchronized boolean update(LHeightInfo lHeightInfo) {
		boolean result = false;
		if (lHeightInfo != null) {
			if (DaoCenter.getInstance().getDao()
					.updateOneData(tableName, "heightId", lHeightInfo.getHeightId(), lHeightInfo) >= 1) {
				result = true;
			}
		}
		return result;
	}

	public synchronized boolean delete(LHeightInfo lHeightInfo) {
		boolean result = false;
		if (lHeightInfo != null) {
			// deleted=1 hides the row from every read except findPendingSysHeights. pendingSync=1
			// makes that read pick it up, so the deletion can be synced.
			lHeightInfo.setDeleted(1);
			lHeightInfo.setPendingSync(1);
			lHeightInfo.setUpdateTime(String.valueOf(System.currentTimeMillis()));
			result = this.update(lHeightInfo);
		}
		return result;
	}
	
	/**
	 * Chooses the strftime bucket in getAvgData: Day is %Y-%m-%d, Month is %Y-%m and Year is %Y.
	 */
	public enum AvgType{
		Day,Month,Year
	}
	
	
	
	
	/**
	 * All rows go in one transaction. If execSQL throws partway through the list,
	 * setTransactionSuccessful is skipped, endTransaction rolls everything back, and the exception
	 * propagates.
	 */
	public void addHeightList(ArrayList<LHeightInfo> heightList){
		SQLiteDatabase db = DaoCenter.getInstance().getDao().getDB();
		String sql = "insert into LHeightInfo"
		+ "(familyId,heightId, createDate, memberId, deviceId, deviceSn, height, height_ft, deleted, updateTime, memo, "
		+ "pendingSync, userNo, bmi, extra,productTypeId, modelNum, picture) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		db.beginTransaction();
		try {
			for (LHeightInfo LHeightInfo : heightList) {
				// The values must stay in the same order as the column list in sql, one per
				// placeholder (18 of each).
				Object[] objs = new Object[] {LHeightInfo.getFamilyId()
				,LHeightInfo.getHeightId(), LHeightInfo.getCreateDate(),
				LHeightInfo.getMemberId(), LHeightInfo.getDeviceId(),
				LHeightInfo.getDeviceSn(), LHeightInfo.getHeight(), LHeightInfo.getHeight_ft(),
				LHeightInfo.getDeleted(), LHeightInfo.getUpdateTime(),
				LHeightInfo.getMemo(),LHeightInfo.getPendingSync(),
				LHeightInfo.getUserNo(),LHeightInfo.getBmi(),LHeightInfo.getExtra(),
				LHeightInfo.getProductTypeId(),LHeightInfo.getModelNum(),
				LHeightInfo.getPicture()};
				db.execSQL(sql, objs);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	
	/**
	 * Returns null when no non-deleted row has this heightId. When more than one matches, only the
	 * first is used.
	 */
	public LHeightInfo findHeightInfoById(String heightId) {
		String sqlWhere = "heightId='" + escapeSql(heightId) + "' and deleted=0 ";
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LHeightInfo.class, sqlWhere);
		LHeightInfo result = null;
		if (resultList != null && resultList.size()>0) {
			result = (LHeightInfo) resultList.get(0);
			if(result.getDeleted() ==0){
				
			}else{
				result=null;
			}
			
			// The list is cleared once its first element has been taken.
			resultList.clear();
		}

		return result;
	}
	
	
	
	
		
	/**
	 * 根据传入的时间得到 月平均
	 * @param date
	 * @param memberId
	 * @return
	 */
	public double getMonthAvgDataByDate(String date, String memberId) {
		// -1 is the sentinel returned when the date cannot be parsed or when no non-deleted row
		// falls in the range.
		double avg = -1;
		
		SimpleDateFormat datef = new SimpleDateFormat("yyyy-MM-dd");
		// Only the first 10 characters (yyyy-MM-dd) are used, so any time part is ignored. A
		// string shorter than 10 characters throws StringIndexOutOfBoundsException here.
		String day = date.substring(0, 10);
		Date tmpdate = null;
		try{
			tmpdate = datef.parse(day);
			if(tmpdate == null){
				return -1;
			}
		}catch(ParseException e){
			e.printStackTrace();
			return avg;
		}
		
		// The range runs from the 1st of the month at 00:00:00 to the given day at 23:59:59, so
		// the result is a month-to-date average. Passing the 18th averages the 1st through the
		// 18th.
		String sql = "select  avg(height) from LHeightInfo  where memberId='" + escapeSql(memberId)
				+ "' and deleted=0 and createDate between strftime('%Y-%m-%d 00:00:00','" + getFirstDay(tmpdate) + "') "
				+ "and strftime('%Y-%m-%d 23:59:59', '" + getLastDay(tmpdate) + "' )";

		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// avg over zero rows is NULL, which leaves avg at -1.
				if (!cursor.isNull(0)) {
					avg = cursor.getDouble(0);
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return avg;

	}
	/**
	 * 获取月份的第一天
	 * 
	 * @return String
	 */
	private static String getFirstDay(Date date) {
		// DAY_OF_MONTH is set to 1 on a calendar in the default time zone, keeping the year and
		// month. The result is formatted as that day's start.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar.getInstance();
		Date theDate = date;
		GregorianCalendar gcLast = (GregorianCalendar) Calendar.getInstance();
		gcLast.setTime(theDate);
		gcLast.set(Calendar.DAY_OF_MONTH, 1);
		String day_first = df.format(gcLast.getTime());
		StringBuffer str = new StringBuffer().append(day_first).append(
				" 00:00:00");
		return str.toString();

	}

	/**
	 * 获取传入日期当天的结束时间
	 * 
	 * @return String
	 */
	private String getLastDay(Date date) {
		// Returns the passed day at 23:59:59, not the month's last day, so callers' ranges end on
		// the date they pass in.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar.getInstance();
		Date theDate = date;
		String day = df.format(theDate);
		StringBuffer str = new StringBuffer().append(day).append(" 23:59:59");
		return str.toString();
	}

	/**
	 * Returns a map with "series", a TimeSeries of average height per bucket, and "datas", the
	 * same averages keyed by epoch milliseconds as a double. With a bare createDate beside avg in
	 * a GROUP BY, SQLite supplies createDate from one row of the group, and the groups are sorted
	 * by that value.
	 */
	public HashMap<String, Object> getAvgData(String seriesId,String memberId, boolean isCMUnit, AvgType type){
		HashMap<String, Object> map=new HashMap<String, Object>();
		HashMap<Double, Double> datas = new HashMap<Double, Double>();
		TimeSeries series = new TimeSeries(seriesId);
		String strf = "";
		switch (type){
		case Day:strf = "%Y-%m-%d";break;
		case Month:strf = "%Y-%m";break;
		case Year:strf = "%Y";break;
		default:strf = "%Y-%m-%d";break;
		}
		String sql = "select createDate ,avg(height) from LHeightInfo  where memberId='"
			+ escapeSql(memberId) + "' and deleted=0 group by strftime('"+strf+"' , createDate )  order by createDate asc";

		Cursor cur = null;
		try {
		cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, null);
		
		if (cur != null && cur.getCount() >= 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date;
			while (cur.moveToNext()) {
				// A createDate that does not parse throws ParseException, which the catch below
				// handles. Points already added are kept, and the partial map is still returned.
				date = sdf.parse(cur.getString(0));
				series.add(date,cur.getDouble(1));
				
				if(isCMUnit){
				datas.put((double) date.getTime(), cur.getDouble(1));
				}else{
				// The average is divided by 100 before m2ft, so 172.5 becomes 1.725. Only datas
				// gets this converted value; the series always holds the raw average.
				datas.put((double) date.getTime(), UnitConverUtil.m2ft(cur.getDouble(1) / 100));
			
				}
		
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
	 * True only when exactly one non-deleted record lies between the start of preDate's day and
	 * the end of date's day. Zero or two or more give false, as does any query error, which is
	 * caught.
	 */
	public boolean isOneHeight(String memberId,String preDate,String date) {
		boolean isOk = false;
		int number = 0;

		String sql = "select count(1)  from LHeightInfo  where memberId=? and deleted=0 and createDate between strftime('%Y-%m-%d 00:00:00',?) "
				+ "and strftime('%Y-%m-%d 23:59:59', ?)";
		try {
			Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId,preDate,date});
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					number = cursor.getInt(0);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (number == 1) {
			isOk = true;
		}
		return isOk;

	}
	/**
	 * 通过查询数据库返回LUnionInfo集合
	 * @param memberId
	 * @return
	 */
	public List<LUnionInfo> getHeightInfoByMemberBySql(String memberId,List<Map<String,Object>> booleanList,String birthDate, String _18Date){
		
		// Builds a timeline of the member's records from birthDate's day through _18Date's day,
		// newest first. A date-header entry comes before the first record of each calendar day.
		// booleanList gets one fresh flag map for every entry added to list, headers included, so
		// the two lists stay index-aligned; that alignment holds only if booleanList starts
		// aligned with the result.
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		try {
			String sql="select familyId,heightId,createDate,memberId,deviceId, deviceSn,height,  height_ft,deleted,updateTime,memo,pendingSync,  "
					+ "userNo,bmi,extra,  4 as type, strftime('%Y-%m-%d', createDate) as cDate  from LHeightInfo  where memberId='" + escapeSql(memberId) + "' and deleted=0 and "
					+ "createDate between strftime('%Y-%m-%d 00:00:00' , '"+escapeSql(birthDate)+"')   and strftime('%Y-%m-%d 23:59:59' , '"+escapeSql(_18Date)+"')  order by createDate desc ";
							
			Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, null);
			
			// cDate is createDate cut to yyyy-MM-dd and is used to detect a change of day.
			int idx_cDate = cursor.getColumnIndex("cDate");
			String lastDate = "";
			
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					LUnionInfo item=new LUnionInfo();
					// Every entry carries the total number of rows the query returned, not a count
					// per day.
					item.setCount(cursor.getCount());
					
					// Rows are sorted by createDate descending, so rows from the same day are
					// adjacent and each day gets one header.
					if (lastDate.length() == 0 || !lastDate.equalsIgnoreCase(cursor.getString(idx_cDate)))
					{
						lastDate = cursor.getString(idx_cDate);

						LUnionInfo lu = new LUnionInfo();

						lu.setIsDate(true);
						// The header takes the full createDate of that day's newest row.
						lu.setRecordDate(cursor.getString(2));
						lu.setCount(cursor.getCount());
						list.add(lu);

						Map<String, Object> map = new  HashMap<String, Object>();
						map.put("boolean", false);
						map.put("comment", false);
						booleanList.add(map);
					
					}else{
						item.setIsDate(false);
						item.setRecordDate("");
					}
					//首先判断type是4才进行下步操作
					if(cursor.getInt(15)==4){
						item.setType(LUnionInfo.HEIGHT);
						LHeightInfo lHeightInfo=new LHeightInfo();
						lHeightInfo.setFamilyId(cursor.getString(0));
						lHeightInfo.setHeightId(cursor.getString(1));
						lHeightInfo.setCreateDate(cursor.getString(2));
						lHeightInfo.setMemberId(cursor.getString(3));
						lHeightInfo.setDeviceId(cursor.getString(4));
						lHeightInfo.setDeviceSn(cursor.getString(5));
						lHeightInfo.setHeight(cursor.getDouble(6));
						lHeightInfo.setHeight_ft(cursor.getDouble(7));
						lHeightInfo.setDeleted(cursor.getInt(8));
						lHeightInfo.setUpdateTime(cursor.getString(9));
						lHeightInfo.setMemo(cursor.getString(10));
						lHeightInfo.setPendingSync(cursor.getInt(11));
						lHeightInfo.setUserNo(cursor.getInt(12));
						lHeightInfo.setExtra(cursor.getString(14));
						item.setHeightInfo(lHeightInfo);
					}
					// This is the flag map for the record entry itself, matching the header's map
					// added above.
					Map<String, Object> map = new  HashMap<String, Object>();
					map.put("boolean", false);
					map.put("comment", false);
					booleanList.add(map);
					list.add(item);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
		
	}
	
	/**
	 * 返回最新的一条身高
	 * @param memberId
	 * @return
	 */
	public double getLatestOneHeight(String memberId){
		// Returns -1 when the member has no non-deleted rows. With limit 1, the loop body runs at
		// most once.
		double height=-1;
		String sql="select height  from LHeightInfo where memberId = '"+escapeSql(memberId)+"' and deleted=0  order by createDate desc limit 1";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				height = cursor.getDouble(0);
			}
		}else{
			if (cursor != null) {
				cursor.close();
			}
			return height;
		}
		cursor.close();
		return height;
	}
	/**
	 * 查找最新的一条身高信息
	 * @param memberId
	 * @return
	 */
	public LHeightInfo getLastHeightInfo(String memberId){
		LHeightInfo lHeightInfo=null;
		// The column order differs from getHeightInfoByMemberBySql: heightId is first, type is 14
		// and familyId is 15. bmi (12) is not read.
		String sql="select heightId,createDate,memberId,deviceId, deviceSn,height,  height_ft,deleted,updateTime,memo,pendingSync,  "
				+ "userNo,bmi,extra,  4 as type,familyId   from LHeightInfo  where memberId='" + escapeSql(memberId) + "' and deleted=0   "
				+ "order by createDate desc limit 1 ";
		Cursor cursor = null;
		try {
			cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					
					lHeightInfo=new LHeightInfo();
					lHeightInfo.setHeightId(cursor.getString(0));
					lHeightInfo.setCreateDate(cursor.getString(1));
					lHeightInfo.setMemberId(cursor.getString(2));
					lHeightInfo.setDeviceId(cursor.getString(3));
					lHeightInfo.setDeviceSn(cursor.getString(4));
					lHeightInfo.setHeight(cursor.getDouble(5));
					lHeightInfo.setHeight_ft(cursor.getDouble(6));
					lHeightInfo.setDeleted(cursor.getInt(7));
					lHeightInfo.setUpdateTime(cursor.getString(8));
					lHeightInfo.setMemo(cursor.getString(9));
					lHeightInfo.setPendingSync(cursor.getInt(10));
					lHeightInfo.setUserNo(cursor.getInt(11));
					lHeightInfo.setExtra(cursor.getString(13));
					lHeightInfo.setFamilyId(cursor.getString(15));
				}
			}else{
				// Returning inside try still runs the finally block, so the cursor is closed. The
				// result is null when no rows match or when an exception is caught.
				return lHeightInfo;
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return lHeightInfo;
	}
	
	
		/**
		 * 查找最新的10条身高信息
		 * @param memberId
		 * @return
		 */
		public List<LHeightInfo> getLatest5Heights(String memberId){
			List<LHeightInfo> list = new ArrayList<LHeightInfo>();
			// Returns up to the 10 newest records, as the limit sets. Only height, height_ft,
			// createDate and familyId are filled in. When nothing matches, the list is empty.
			String sql="select height, height_ft, createDate,familyId from LHeightInfo where memberId = '"+escapeSql(memberId)
					+"' and deleted=0  order by createDate desc limit 10";
			Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					LHeightInfo lHeightInfo = new LHeightInfo();
					lHeightInfo.setHeight(cursor.getDouble(0));
					lHeightInfo.setHeight_ft(cursor.getDouble(1));
					lHeightInfo.setCreateDate(cursor.getString(2));
					lHeightInfo.setFamilyId(cursor.getString(3));
					list.add(lHeightInfo);
				}
			}
			cursor.close();
			return list;
		}
		

	/**
	 * 读取家庭中待同步的身高信息
	 * 
	 * @param familyId
	 * @return
	 */
	public List<LHeightInfo> findPendingSysHeights(String familyId) {
		// There is no deleted filter, so soft-deleted rows are returned for syncing. When nothing
		// is pending, the method returns null rather than an empty list.
		String condition = "familyId='" + escapeSql(familyId) + "' and pendingSync=1";
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LHeightInfo.class, condition);
		List<LHeightInfo> list = null;
		if (resultList != null && resultList.size()>0) {
			list = new ArrayList<LHeightInfo>();
			for (Object obj : resultList) {
				LHeightInfo lHeightInfo = (LHeightInfo) obj;
				list.add(lHeightInfo);
			}
			resultList.clear();
		}
		return list;
	}
	
		
	
	
}
