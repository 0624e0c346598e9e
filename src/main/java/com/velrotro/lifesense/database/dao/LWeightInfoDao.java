/*
 * Stores, soft-deletes and queries weight measurements in the LWeightInfo SQLite table. Simple
 * reads and writes go through the DAO held by DaoCenter; everything else is raw SQL on its
 * database handle, with cursor columns copied into entities by position. Deletion marks rows with
 * deleted=1, and most queries skip those rows. Chart helpers average weight, weight_pound, pbf or
 * bmi over day, hour, month or year windows built with strftime. Timeline helpers union the blood
 * pressure, height and sport tables, tagging each row with a type code of 1 to 4 and inserting
 * date header items.
 */
package com.velrotro.lifesense.database.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LHeightInfo;
import com.velrotro.lifesense.database.vo.LSportInfo;
import com.velrotro.lifesense.database.vo.LUnionInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.model.TimeSeries;

/**
 * Obtained through getInstance; its only instance state is the table name and the list buffer
 * refilled by getAllLWeightInfos.
 */
public class LWeightInfoDao {

	/**
	 * Chooses the time bucket. getAvgDatas turns Hour, Day, Month, Year and All_Month into
	 * strftime grouping patterns; Hour2 has no case there, so it keeps the per-day pattern. The
	 * getWeight, getBpf and getBmi switches widen the window only for Year.
	 */
	public enum AvgType {

		All_Month,

		Year,

		Month,

		Day,

		Hour,

		Hour2,

	}

	/**
	 * Used by the generic DAO calls and by a few raw queries. Many raw queries write LWeightInfo
	 * literally, so changing this value alone does not retarget them.
	 */
	private String tableName = "LWeightInfo";

	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static LWeightInfoDao lWeightInfoDao;

	/**
	 * Shared buffer that getAllLWeightInfos clears and refills on every call. The list a caller
	 * got earlier is this same object, so it changes on the next call. getPendingSysWeight and
	 * deleteAll clear it after use, which also empties it for anyone else holding it.
	 */
	private List<LWeightInfo> lWeightInfos = new ArrayList<LWeightInfo>();

	/**
	 * Synchronized so that two threads racing on the first call cannot each build an instance.
	 */
	public static synchronized LWeightInfoDao getInstance() {
		if (lWeightInfoDao == null) {
			lWeightInfoDao = new LWeightInfoDao();
		}
		return lWeightInfoDao;
	}

	/**
	 * queryOneData receives only a condition string, so values are inlined as SQL literals.
	 * sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so O'Neil
	 * becomes 'O''Neil'. String.valueOf turns a null argument into the text null, which matches
	 * only a stored value of "null".
	 */
	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Loads every row through getAllLWeightInfos and keeps those with pendingSync equal to 1. No
	 * deleted filter is applied, so soft-deleted rows waiting to sync are included.
	 */
	public List<LWeightInfo> getPendingSysWeight() {
		List<LWeightInfo> weights = getAllLWeightInfos();
		List<LWeightInfo> resultWeights = new ArrayList<LWeightInfo>();
		if (weights != null && weights.size() > 0) {
			for (LWeightInfo weightInfo : weights) {
				if (weightInfo.getPendingSync() == 1) {
					resultWeights.add(weightInfo);
				}

			}
			// weights is the shared lWeightInfos field, so this clears that buffer. resultWeights
			// keeps its own references and is not affected.
			weights.clear();
			return resultWeights;
		}
		return resultWeights;
	}

	/**
	 * Requires an existing weightId: when no row matches, the lookup returns null and setComment
	 * throws NullPointerException. Unlike delete, this leaves pendingSync and updateTime as they
	 * are and writes the whole entity back through update.
	 */
	public synchronized void updateComment(String weightId, String newComment) {
		LWeightInfo weiInfo = findLWeightInfoByWeightId(weightId);
		weiInfo.setComment(newComment);
		update(weiInfo);
	}

	/**
	 * 添加一条数据
	 * 
	 * @param lWeightInfo
	 *            数据记录集合
	 * @return true 操作成功
	 */
	public synchronized boolean add(LWeightInfo lWeightInfo) {

		// Stays false unless the DAO reports a row id other than -1.
		boolean result = false;
		long addId = -1;

		// A null entity returns false without touching the database.
		if (lWeightInfo == null) {
			return result;
		}
		// The third argument is passed as null. This method treats a result of -1 as a failed
		// insert.
		addId = DaoCenter.getInstance().getDao().insert(tableName, lWeightInfo, null);

		if (addId != -1) {
			result = true;
		}

		return result;
	}

	/**
	 * 获取所有的数据记录
	 */
	public List<LWeightInfo> getAllLWeightInfos() {

		// Clearing first keeps rows from a previous call from piling up in the shared buffer.
		lWeightInfos.clear();

		// The generic DAO returns plain Objects built for the LWeightInfo class, so each one is
		// cast back before it is stored.
		List<Object> resultList = DaoCenter.getInstance().getDao().queryAllData(tableName, LWeightInfo.class);
		if (resultList != null && resultList.size() > 0) {
			for (Object object : resultList) {
				lWeightInfos.add((LWeightInfo) object);
			}
			// Empties the DAO's result list after copying; the entity references now live only in
			// lWeightInfos.
			resultList.clear();
		}
		return lWeightInfos;
	}

	/**
	 * 根据编号查询一条数据
	 * 
	 * @param id
	 *            数据记录编号
	 */
	public LWeightInfo findLWeightInfoByWeightId(String id) {

		// Matches on weightId alone with no deleted filter, so a soft-deleted row is still found.
		// updateComment depends on this lookup. Only the first returned row is used.
		String condition = "weightId=" + quote(id);
		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LWeightInfo.class, condition);
		LWeightInfo result = null;
		if (resultList != null && resultList.size() > 0) {
			result = (LWeightInfo) resultList.get(0);
			resultList.clear();
		}
		return result;

	}

	public List<LWeightInfo> findPendingSysWeights(String familyId) {
		// Returns this family's rows still flagged for sync, including soft-deleted ones. delete
		// sets pendingSync=1, so deletions appear here too. When nothing matches, the list is
		// empty, never null.
		String condition = "familyId=" + quote(familyId) + " and pendingSync=1";
		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LWeightInfo.class, condition);
		List<LWeightInfo> list = new ArrayList<LWeightInfo>();
		if (resultList != null && resultList.size() > 0) {
			list = new ArrayList<LWeightInfo>();
			for (Object obj : resultList) {
				list.add((LWeightInfo) obj);
			}
			resultList.clear();
		}
		return list;
	}

	/**
	 * 根据用户编号查询一条数据
	 * 
	 * @param id
	 *            数据记录编号
	 */
	public LWeightInfo findLWeightInfoBymemberId(String id) {

		// The SQL already excludes deleted rows; the getDeleted check below repeats that test on
		// the entity. The first row the DAO returns is the result, and this condition imposes no
		// ordering.
		String condition = "memberId=" + quote(id) + " and deleted=0 ";
		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LWeightInfo.class, condition);
		LWeightInfo result = null;
		if (resultList != null && resultList.size() > 0) {
			LWeightInfo weightInfo = (LWeightInfo) resultList.get(0);
			if (weightInfo.getDeleted() == 0) {
				result = weightInfo;
			}
		}
		return result;
	}

	/**
	 * 根据UUID查询一条数据
	 * 
	 * @param uuid
	 *            数据记录编号
	 */
	public LWeightInfo findLWeightInfoByUUID(String uuid) {

		// Same key as findLWeightInfoByWeightId, but soft-deleted rows are excluded, so a deleted
		// measurement returns null here.
		String condition = "weightId=" + quote(uuid) + " and deleted=0 ";
		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LWeightInfo.class, condition);
		LWeightInfo result = null;
		if (resultList != null && resultList.size() > 0) {
			LWeightInfo weightInfo = (LWeightInfo) resultList.get(0);
			if (weightInfo.getDeleted() == 0)
				result = weightInfo;
			resultList.clear();
		}
		return result;
	}

	/**
	 * 根据编号删除一条数据
	 * 
	 * @param lWeightInfo
	 *            数据记录实体类
	 * @return true 删除成功
	 */
	public synchronized boolean delete(LWeightInfo lWeightInfo) {

		// Soft delete. The row stays in the table with deleted=1, and pendingSync=1 puts it back
		// on the sync lists. updateTime becomes the current epoch milliseconds as text. The
		// caller's object is changed in place and then written through update, keyed by weightId.
		boolean result = false;
		if (lWeightInfo != null) {
			lWeightInfo.setDeleted(1);
			lWeightInfo.setPendingSync(1);
			lWeightInfo.setUpdateTime(String.valueOf(System.currentTimeMillis()));
			result = update(lWeightInfo);
		}
		return result;
	}

	/**
	 * 根据用户编号删除数据
	 * 
	 * @param memberId
	 *            用户编号
	 * 
	 * @return true 删除成功
	 */
	public synchronized boolean deleteByMemberId(String memberId) {

		boolean result = false;
		// The condition is inlined through quote, and only rows not yet deleted are fetched, so a
		// second call finds nothing and returns false.
		String condition = "memberId=" + quote(memberId) + " and deleted=0 ";
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LWeightInfo.class, condition);
		if (resultList != null && resultList.size() > 0) {
			for (Object obj : resultList) {
				LWeightInfo weight = (LWeightInfo) obj;
				// delete(weight) is placed first so it runs for every row. Written as result ||
				// delete(weight), the call would be skipped after the first success, leaving the
				// remaining rows undeleted.
				result = delete(weight) || result;
			}
			resultList.clear();
		}
		return result;

	}

	/**
	 * 删除所有的数据记录
	 * 
	 * @return
	 */
	public synchronized boolean deleteAll() {

		// Marks every row deleted=1 but, unlike delete, leaves pendingSync and updateTime
		// unchanged. Returns true whether or not there were rows and whatever each update
		// returned.
		List<LWeightInfo> weightInfos = getAllLWeightInfos();
		if (weightInfos != null && weightInfos.size() > 0) {
			for (LWeightInfo weight : weightInfos) {
				weight.setDeleted(1);
				update(weight);
			}
			// weightInfos is the shared lWeightInfos buffer, so this empties that field.
			weightInfos.clear();
			return true;
		}

		return true;

	}

	/**
	 * 更新数据
	 * 
	 * @param lWeightInfo
	 *            数据记录实体类
	 * @return true 更新成功
	 */
	public synchronized boolean update(LWeightInfo lWeightInfo) {

		// Writes every mapped field of the entity to the row whose weightId matches. It succeeds
		// when the DAO returns 1 or more and returns false for a null entity. A row that does not
		// already exist is not created here.
		boolean result = false;
		if (lWeightInfo != null) {
			long id = DaoCenter.getInstance().getDao()
					.updateOneData(tableName, "weightId", lWeightInfo.getWeightId(), lWeightInfo);
			if (id >= 1) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 查看某一天个月年是否只有一个数据,如果有显示时间,没有显示xxxx-xx-xx
	 * 
	 * @param dateString
	 *            2013-08-02 10:00
	 * @param type
	 *            0 self day, 1 other day, 2 month, 3 year
	 * @return
	 */
	public String isOneData(String dateString, String memberId, int type) {
		// The result is a display string. With exactly one matching row, it is that row's time as
		// yyyy-MM-dd HH:mm. With several rows, dateString is cut to the day, month or year. With
		// none, or on any error, dateString is returned unchanged.
		String result = dateString;
		String preDate = dateString;
		String lastDate = dateString;
		// These defaults cover a whole day and apply to type 1 and any unlisted type. Types 2 and
		// 3 keep them but widen the two dates to the first and last day of the month or year.
		String preDateFormat = "%Y-%m-%d 00:00:00";
		String lastDateFormat = "%Y-%m-%d 23:59:59";

		try {
			switch (type) {
			case 0: {
				// Type 0 narrows the window to the hour of dateString: 2013-08-02 10:00 gives
				// 2013-08-02 10:00:00 to 2013-08-02 10:59:59.
				preDateFormat = "%Y-%m-%d %H:00:00";
				lastDateFormat = "%Y-%m-%d %H:59:59";
				break;
			}
			case 2: {
				preDate = DateUtil.getFirstDayOfMonth(dateString);
				lastDate = DateUtil.getLastDayOfMonth(dateString);
				break;
			}
			case 3: {
				preDate = DateUtil.getFirstDayOfYear(dateString);
				lastDate = DateUtil.getLastDayOfYear(dateString);
				break;
			}
			default: {
				break;
			}
			}

			// The strftime patterns are concatenated into the SQL text, while memberId and the two
			// dates are bound to the three ? in that order.
			String sql = "select weight,strftime('%Y-%m-%d %H:%M',createDate) from LWeightInfo where memberId=? and deleted=0"
					+ " and  createDate between strftime('" + preDateFormat + "', ?) "
					+ "and  strftime('" + lastDateFormat + "', ?) ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, preDate, lastDate });
			if (cur != null && cur.getCount() > 0) {
				// Column 1 is the row's createDate formatted to the minute, so a single reading
				// reports its own time instead of a date range.
				if (cur.getCount() == 1) {
					while (cur.moveToNext()) {
						result = cur.getString(1);
					}
				} else if (type == 0 || type == 1) {
					try {
						// With several rows, the prefix length sets the label: 10 characters give
						// 2013-08-02, 7 give 2013-08 and 4 give 2013. Each cut has its own try so
						// that a short input leaves result at dateString.
						result = dateString.substring(0, 10);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (type == 2) {
					try {
						result = dateString.substring(0, 7);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					try {
						result = dateString.substring(0, 4);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in the query or the cursor resets the result to the input string.
			result = dateString;
		}

		return result;
	}

	/**
	 * 按统计类型分组返回数据的平均值
	 * 
	 * @param type
	 *            AvgType枚举类型
	 * @param memberId
	 *            用户Id
	 * @return
	 */
	public Cursor getAvgDatas(AvgType type, String memberId, boolean isWeightData) {

		// tfStr is the grouping key and tfStrDisplay becomes the cDate label that the map-building
		// overload parses as yyyy-MM-dd HH:mm:ss. With no matching case, as for Hour2, tfStr stays
		// per day.
		String tfStr = "%Y-%m-%d";
		String tfStrDisplay = "%Y-%m-%d %H:%M:%S";
		switch (type) {
		case Hour:
			tfStr = "%Y-%m-%d %H";
			break;
		case Day:
			tfStr = "%Y-%m-%d";
			break;
		case Month:
			tfStr = "%Y-%m";
			// Month and All_Month pin the label to day 01, and Year pins it to June 1, so each
			// monthly or yearly point sits at a fixed date in its bucket. The time part comes from
			// one row of the group.
			tfStrDisplay = "%Y-%m-01 %H:%M:%S";
			break;
		case Year:
			tfStr = "%Y";
			tfStrDisplay = "%Y-06-01 %H:%M:%S";
			break;
		case All_Month:
			tfStr = "%Y-%m";
			tfStrDisplay = "%Y-%m-01 %H:%M:%S";
			break;

		}

		// Columns: 0 avgWeight, 1 avgWeight_pound, 2 avgPbf, 3 cDate, 4 avgBmi. The bind order
		// tfStrDisplay, memberId, tfStr matches the ? in the select list, the where clause and the
		// group by.
		String sql = "select avg(weight) as avgWeight, avg(weight_pound) as avgWeight_pound, avg(pbf) as avgPbf, strftime(?, createDate) as cDate, avg(bmi) as avgBmi from LWeightInfo where memberId=? and deleted=0 group by strftime(?, createDate) order by cDate asc";
		if (!isWeightData) {
			// Body-fat mode adds pbf > 0, so readings without a fat value do not pull the fat,
			// weight or BMI averages of a bucket down.
			sql = "select avg(weight) as avgWeight, avg(weight_pound) as avgWeight_pound, avg(pbf) as avgPbf, strftime(?, createDate) as cDate, avg(bmi) as avgBmi from LWeightInfo where memberId=? and deleted=0 and pbf > 0 group by strftime(?, createDate) order by cDate asc";
		}
		Cursor cur = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { tfStrDisplay, memberId, tfStr });

		// The caller owns the open cursor and must close it.
		return cur;
	}

	/**
	 * Runs the grouped averages and returns a map with two entries. "series" is a TimeSeries that
	 * a chart can plot. "datas" holds per-point weight, bfp and bmi values keyed by the point's
	 * epoch milliseconds stored as a double. Both entries are present even when the cursor is
	 * null.
	 */
	public HashMap<String, Object> getAvgDatas(String seriesId, AvgType type, String memberId, boolean isUnitKg,
			boolean isWeightData) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<Double, HashMap<String, Double>> datas = new HashMap<Double, HashMap<String, Double>>();
		TimeSeries series = new TimeSeries(seriesId);

		Cursor cur = getAvgDatas(type, memberId, isWeightData);
		if (cur != null) {
			try {

				if (cur.getCount() >= 0) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					while (cur.moveToNext()) {
						// Parses the cDate label. For Month grouping, 2013-08-01 10:15:00 becomes
						// a Date in the default time zone. A parse failure jumps to the catch and
						// ends the loop, keeping the points already added.
						Date date = sdf.parse(cur.getString(3));

						// Weight mode plots column 0 (kg) or column 1 (pounds) according to
						// isUnitKg. Fat mode plots column 2, the average pbf.
						if (isWeightData) {
							if (isUnitKg) {
								series.add(date, cur.getDouble(0));
							} else {
								series.add(date, cur.getDouble(1));
							}
						} else {
							// Fat points whose average is not above zero are left off the chart,
							// though they still get an entry in datas below.
							if (cur.getDouble(2) > 0)
								series.add(date, cur.getDouble(2));
						}

						HashMap<String, Double> datas_sub = new HashMap<String, Double>();
						if (isUnitKg)
							datas_sub.put("weight", cur.getDouble(0));
						else
							datas_sub.put("weight", cur.getDouble(1));
						datas_sub.put("bfp", cur.getDouble(2));
						datas_sub.put("bmi", cur.getDouble(4));
						// Keys are the point's millisecond time, so two buckets with the same
						// label would overwrite each other. Each value carries weight in the
						// chosen unit, "bfp" and "bmi".
						datas.put((double) date.getTime(), datas_sub);

					}
					cur.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		map.put("series", series);
		map.put("datas", datas);
		return map;

	}

	/***
	 * 
	 * @param memberId
	 * @param date
	 *            某一天
	 * @param type
	 *            年月日
	 * @param kgUnit
	 * @return
	 */
	public double getWeight(String memberId, Date date, AvgType type, boolean kgUnit) {

		// Returns the average weight or weight_pound for the member over a window around date. It
		// is 0 when the query fails; an average over no rows comes back from SQLite as a NULL row,
		// not as an empty result.
		double result = 0;

		String datetime = DateUtil.formatDateType(date); // xxxx-xx-xx

		String preDate = datetime;
		String lastDate = datetime;

		// Only Year widens the window, to the first and last day of the date's month, giving one
		// monthly value per point of a year chart. Month, Day, All_Month, Hour and Hour2 all keep
		// the single day.
		switch (type) {
		case All_Month: {
			break;
		}
		case Year: {
			preDate = DateUtil.getFirstDayOfMonth(datetime);
			lastDate = DateUtil.getLastDayOfMonth(datetime);
			break;
		}
		case Month: {
			preDate = datetime;
			lastDate = datetime;
			break;
		}
		case Day: {
			preDate = datetime;
			lastDate = datetime;
			break;
		}
		case Hour: {
			break;
		}
		case Hour2: {
			break;
		}

		}

		// Only the two fixed column names can reach the concatenated SQL, so no caller text is
		// inserted into it.
		String weightType = "weight";
		if (kgUnit == false) {
			weightType = "weight_pound";
		}

		try {
			String sql = "select avg(" + weightType
					+ ") from LWeightInfo where  deleted=0  and memberId=?"
					+ " and createDate between strftime('%Y-%m-%d 00:00:00',?)"
					+ "  and strftime('%Y-%m-%d 23:59:59',?) ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, preDate, lastDate });
			// Several rows cannot occur because avg without group by yields exactly one row; the
			// loop reads that row.
			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result = cur.getDouble(0);
				}
			}

			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Ignores type. isAllDayMonth selects the whole month of date when true and the whole year
	 * when false. The bounds then run from 00:00:00 of the first day to 23:59:59 of the last.
	 */
	public double getWeight4All(String memberId, Date date, AvgType type, boolean kgUnit, boolean isAllDayMonth) {

		double result = 0;

		String datetime = DateUtil.formatDateType(date); // xxxx-xx-xx

		String preDate = datetime;
		String lastDate = datetime;

		if (isAllDayMonth) {
			preDate = DateUtil.getFirstDayOfMonth(datetime);
			lastDate = DateUtil.getLastDayOfMonth(datetime);
		} else {
			preDate = DateUtil.getFirstDayOfYear(datetime);
			lastDate = DateUtil.getLastDayOfYear(datetime);
		}

		String weightType = "weight";
		if (kgUnit == false) {
			weightType = "weight_pound";
		}

		try {
			String sql = "select avg(" + weightType
					+ ") from LWeightInfo where  deleted=0  and memberId=?"
					+ " and createDate between strftime('%Y-%m-%d 00:00:00',?)"
					+ "  and strftime('%Y-%m-%d 23:59:59',?) ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, preDate, lastDate });
			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result = cur.getDouble(0);
				}
			}

			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public double getWeight4AllHour(String memberId, Date date, AvgType type, boolean kgUnit, boolean isAllDayMonth) {

		double result = 0;
		// SimpleDateFormat uses the default time zone, so the hour matched is the local hour of
		// date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = sdf.format(date);

		try {
			String weightType = "weight";
			if (kgUnit == false) {
				weightType = "weight_pound";
			}
			// Both bounds use the same timestamp with hour patterns: 2013-08-02 10:25:00 gives
			// 10:00:00 to 10:59:59 on that day. type and isAllDayMonth do not affect the window.
			String sql = "select avg(" + weightType
					+ ") from LWeightInfo where  deleted=0  and memberId=?"
					+ " and createDate between strftime('%Y-%m-%d %H:00:00',?)"
					+ "  and strftime('%Y-%m-%d %H:59:59',?) ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, dateString, dateString });
			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result = cur.getDouble(0);
				}
			}

			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/***
	 * 
	 * @param memberId
	 * @param date
	 *            某一天
	 * @param type
	 *            年月日
	 * @return
	 */
	public double getBpf(String memberId, Date date, AvgType type) {

		// Same window rules as getWeight, but it averages pbf over rows with pbf > 0, so readings
		// without a fat value are excluded and do not lower the average.
		double result = 0;

		String datetime = DateUtil.formatDateType(date); // xxxx-xx-xx

		String preDate = datetime;
		String lastDate = datetime;

		switch (type) {
		case All_Month: {
			break;
		}
		case Year: {
			preDate = DateUtil.getFirstDayOfMonth(datetime);
			lastDate = DateUtil.getLastDayOfMonth(datetime);
			break;
		}
		case Month: {
			preDate = datetime;
			lastDate = datetime;
			break;
		}
		case Day: {
			preDate = datetime;
			lastDate = datetime;
			break;
		}
		case Hour: {
			break;
		}
		case Hour2: {
			break;
		}

		}

		try {
			// memberId, preDate and lastDate bind in that order to the three ?. The day patterns
			// stretch the two dates to 00:00:00 and 23:59:59.
			String sql = "select avg(pbf) from LWeightInfo where pbf>0 and deleted=0  and memberId=?"
					+ " and createDate between strftime('%Y-%m-%d 00:00:00',?)"
					+ "  and strftime('%Y-%m-%d 23:59:59',?) ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, preDate, lastDate });
			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result = cur.getDouble(0);
				}
			}

			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Month or year window as in getWeight4All, averaging only positive pbf values. type is not
	 * used.
	 */
	public double getBpf4All(String memberId, Date date, AvgType type, boolean isAllDayMonth) {

		double result = 0;

		String datetime = DateUtil.formatDateType(date); // xxxx-xx-xx

		String preDate = datetime;
		String lastDate = datetime;

		if (isAllDayMonth) {
			preDate = DateUtil.getFirstDayOfMonth(datetime);
			lastDate = DateUtil.getLastDayOfMonth(datetime);
		} else {
			preDate = DateUtil.getFirstDayOfYear(datetime);
			lastDate = DateUtil.getLastDayOfYear(datetime);
		}

		try {
			String sql = "select avg(pbf) from LWeightInfo where pbf>0 and deleted=0  and memberId=?"
					+ " and createDate between strftime('%Y-%m-%d 00:00:00',?)"
					+ "  and strftime('%Y-%m-%d 23:59:59',?) ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, preDate, lastDate });
			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result = cur.getDouble(0);
				}
			}

			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Averages positive pbf within the local hour that contains date; type and isAllDayMonth have
	 * no effect.
	 */
	public double getBpf4AllHour(String memberId, Date date, AvgType type, boolean isAllDayMonth) {

		double result = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = sdf.format(date);

		try {
			String sql = "select avg(pbf) from LWeightInfo where pbf>0 and deleted=0  and memberId=?"
					+ " and createDate between strftime('%Y-%m-%d %H:00:00',?)"
					+ "  and strftime('%Y-%m-%d %H:59:59',?) ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, dateString, dateString });
			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result = cur.getDouble(0);
				}
			}

			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/***
	 * 
	 * @param memberId
	 * @param date
	 *            某一天
	 * @param type
	 *            年月日
	 * @return
	 */
	public double getBmi(String memberId, Date date, AvgType type) {

		// Same window rules as getWeight, averaging bmi. Unlike the pbf queries, there is no bmi >
		// 0 filter, so a stored 0 counts toward the average.
		double result = 0;

		String datetime = DateUtil.formatDateType(date); // xxxx-xx-xx

		String preDate = datetime;
		String lastDate = datetime;

		switch (type) {
		case All_Month: {
			break;
		}
		case Year: {
			preDate = DateUtil.getFirstDayOfMonth(datetime);
			lastDate = DateUtil.getLastDayOfMonth(datetime);
			break;
		}
		case Month: {
			preDate = datetime;
			lastDate = datetime;
			break;
		}
		case Day: {
			preDate = datetime;
			lastDate = datetime;
			break;
		}
		case Hour: {
			break;
		}
		case Hour2: {
			break;
		}

		}

		try {
			String sql = "select avg(bmi) from LWeightInfo where deleted=0  and memberId=?"
					+ " and createDate between strftime('%Y-%m-%d 00:00:00',?)"
					+ "  and strftime('%Y-%m-%d 23:59:59',?) ";

			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, preDate, lastDate });
			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result = cur.getDouble(0);
				}
			}

			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Month or year BMI average chosen by isAllDayMonth; zero values are included and type is
	 * unused.
	 */
	public double getBmi4All(String memberId, Date date, AvgType type, boolean isAllDayMonth) {

		double result = 0;

		String datetime = DateUtil.formatDateType(date); // xxxx-xx-xx

		String preDate = datetime;
		String lastDate = datetime;

		if (isAllDayMonth) {
			preDate = DateUtil.getFirstDayOfMonth(datetime);
			lastDate = DateUtil.getLastDayOfMonth(datetime);
		} else {
			preDate = DateUtil.getFirstDayOfYear(datetime);
			lastDate = DateUtil.getLastDayOfYear(datetime);
		}

		try {
			String sql = "select avg(bmi) from LWeightInfo where deleted=0  and memberId=?"
					+ " and createDate between strftime('%Y-%m-%d 00:00:00',?)"
					+ "  and strftime('%Y-%m-%d 23:59:59',?) ";

			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, preDate, lastDate });
			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result = cur.getDouble(0);
				}
			}

			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * BMI average within the local hour containing date, built the same way as getWeight4AllHour.
	 */
	public double getBmi4AllHour(String memberId, Date date, AvgType type, boolean isAllDayMonth) {

		double result = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = sdf.format(date);

		try {
			String sql = "select avg(bmi) from LWeightInfo where deleted=0  and memberId=?"
					+ " and createDate between strftime('%Y-%m-%d %H:00:00',?)"
					+ "  and strftime('%Y-%m-%d %H:59:59',?) ";

			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, dateString, dateString });
			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result = cur.getDouble(0);
				}
			}

			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取所有数据按天分组的日期
	 * 
	 * @return
	 */
	public List<String> getLWeightInfosByDate() {
		// Lists every day that has a non-deleted weight row for any member or family. The query
		// has no order by clause.
		List<String> list = new ArrayList<String>();
		String tempDate = null;
		String sql = "select strftime('%Y-%m-%d', createDate) as createDate from LWeightInfo where deleted=0 group by strftime('%Y-%m-%d', createDate)";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				tempDate = cursor.getString(0);
				list.add(tempDate);
			}
		}
		cursor.close();
		return list;
	}

	public List<LUnionInfo> getWeightInfosByMemberBySql(String memberId, List<Map<String, Object>> booleanList,
			boolean isWeightData) {

		// Builds a sectioned list for one member, newest first. Whenever the day in column 19
		// changes, a header item is added before the row. Rows on 08-02, 08-02 and 08-01 give:
		// header 08-02, row, row, header 08-01, row. booleanList gets a false/false map for each
		// header and each row, so it stays in step with list index by index.
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		try {
			String condition = "";
			// In non-weight mode, only readings with a body-fat value are listed.
			if (!isWeightData) {
				condition = " and pbf > 0 ";
			}
			String sql = "select weight,weight_pound,createDate,comment,weightId,bmi, "
					+ " deleted,deviceId,deviceSn,familyId,memberId,pbf,pendingSync,resistance_1,resistance_2, "
					+ " unit,updateTime,userNo, 1 as type , strftime('%Y-%m-%d', createDate) as cDate "
					+ " from LWeightInfo where memberId=? and deleted=0 " + condition
					+ " order by createDate desc ";

			Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { memberId });
			String lastDate = "";
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					LUnionInfo item = new LUnionInfo();
					// Every item, header or row, carries the total row count of the query.
					item.setCount(cursor.getCount());
					if (lastDate.length() == 0 || !lastDate.equalsIgnoreCase(cursor.getString(19))) {

						lastDate = cursor.getString(19);
						LUnionInfo lu = new LUnionInfo();
						lu.setIsDate(true);
						lu.setRecordDate(cursor.getString(19));
						lu.setCount(cursor.getCount());
						list.add(lu);

						Map<String, Object> map = new HashMap<String, Object>();
						map.put("boolean", false);
						map.put("comment", false);
						booleanList.add(map);

					} else {
						item.setIsDate(false);
						item.setRecordDate("");
					}
					// Column 18 is the constant 1 written into the select, so this branch runs for
					// every row and fills the full entity from columns 0 to 17.
					if (cursor.getInt(18) == 1) {
						item.setType(LUnionInfo.WEIGHT);
						LWeightInfo lWeightInfo = new LWeightInfo();
						lWeightInfo.setWeight(cursor.getDouble(0));
						lWeightInfo.setWeight_pound(cursor.getDouble(1));
						lWeightInfo.setCreateDate(cursor.getString(2));
						lWeightInfo.setComment(cursor.getString(3));
						lWeightInfo.setWeightId(cursor.getString(4));
						lWeightInfo.setBmi(cursor.getDouble(5));
						lWeightInfo.setDeleted(cursor.getInt(6));
						lWeightInfo.setDeviceId(cursor.getString(7));
						lWeightInfo.setDeviceSn(cursor.getString(8));
						lWeightInfo.setFamilyId(cursor.getString(9));
						lWeightInfo.setMemberId(cursor.getString(10));
						lWeightInfo.setPbf(cursor.getDouble(11));
						lWeightInfo.setPendingSync(cursor.getInt(12));
						lWeightInfo.setResistance_1(cursor.getDouble(13));
						lWeightInfo.setResistance_2(cursor.getDouble(14));
						lWeightInfo.setUnit(cursor.getString(15));
						lWeightInfo.setUpdateTime(cursor.getString(16));
						lWeightInfo.setUserNo(cursor.getInt(17));
						item.setWeightInfo(lWeightInfo);
					}
					Map<String, Object> map = new HashMap<String, Object>();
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
	 * 获取某用户当天数据
	 * 
	 * @param memberId
	 * @param date
	 * @return
	 */
	public List<LWeightInfo> getMemberWeightByDate(String memberId, String date,
			List<Map<String, Object>> booleanList) {

		// Returns all of the member's non-deleted readings on the day of date, newest first,
		// adding one false/false booleanList entry per row and no date headers.
		List<LWeightInfo> list = new ArrayList<LWeightInfo>();
		String sql = "select weight,weight_pound,createDate,"
				+ " comment,weightId,bmi," + "deleted,deviceId,deviceSn,familyId,memberId,pbf,pendingSync,resistance_1,resistance_2,"
				+ "unit,updateTime,userNo from LWeightInfo where createDate between strftime('%Y-%m-%d 00:00:00',?)"
				+ " and strftime('%Y-%m-%d 23:59:59', ? ) and memberId = ?"
				+ " and deleted = 0  order by createDate desc";
		// The binds are date, date, memberId, matching the two between bounds and then memberId.
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { date, date, memberId });
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				LWeightInfo lWeightInfo = new LWeightInfo();
				lWeightInfo.setWeight(cursor.getDouble(0));
				lWeightInfo.setWeight_pound(cursor.getDouble(1));
				lWeightInfo.setCreateDate(cursor.getString(2));
				lWeightInfo.setComment(cursor.getString(3));
				lWeightInfo.setWeightId(cursor.getString(4));
				lWeightInfo.setBmi(cursor.getDouble(5));
				lWeightInfo.setDeleted(cursor.getInt(6));
				lWeightInfo.setDeviceId(cursor.getString(7));
				lWeightInfo.setDeviceSn(cursor.getString(8));
				lWeightInfo.setFamilyId(cursor.getString(9));
				lWeightInfo.setMemberId(cursor.getString(10));
				lWeightInfo.setPbf(cursor.getDouble(11));
				lWeightInfo.setPendingSync(cursor.getInt(12));
				lWeightInfo.setResistance_1(cursor.getDouble(13));
				lWeightInfo.setResistance_2(cursor.getDouble(14));
				lWeightInfo.setUnit(cursor.getString(15));
				lWeightInfo.setUpdateTime(cursor.getString(16));
				lWeightInfo.setUserNo(cursor.getInt(17));
				list.add(lWeightInfo);

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("boolean", false);
				map.put("comment", false);
				booleanList.add(map);
			}
		}
		cursor.close();
		return list;

	}

	/**
	 * 分组 获取所有用户当天数据
	 * 
	 * @param familyId
	 * @param date
	 * @return
	 */
	public List<LWeightInfo> getWeightByDate(String familyId, String date) {

		List<LWeightInfo> list = new ArrayList<LWeightInfo>();
		// Picks each member's latest reading of the day within the family. NOT EXISTS drops a row
		// when the same member has a later row that day, and group by memberId collapses rows with
		// the same latest time. No deleted filter is applied. Only the weight, pound, member and
		// time columns are selected.
		String sql = "select weight,weight_pound, memberId,createDate from LWeightInfo as a where not exists"
				+ "(select 1 from LWeightInfo where memberId=a.memberId and createDate > a.createDate and createDate between strftime('%Y-%m-%d 00:00:00', ?)"
				+ " and strftime('%Y-%m-%d 23:59:59', ?) ) "
				+ "and createDate between strftime('%Y-%m-%d 00:00:00', ?) and "
				+ "strftime('%Y-%m-%d 23:59:59', ?) and familyId = ?"
				+ " group by memberId order by createDate desc";
		// The first two dates bind to the subquery bounds and the next two to the outer bounds;
		// familyId comes last.
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { date, date, date, date, familyId });
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				LWeightInfo lWeightInfo = new LWeightInfo();
				lWeightInfo.setWeight(cursor.getDouble(0));
				lWeightInfo.setWeight_pound(cursor.getDouble(1));
				lWeightInfo.setMemberId(cursor.getString(2));
				lWeightInfo.setCreateDate(cursor.getString(3));
				list.add(lWeightInfo);
			}
		}
		cursor.close();
		return list;

	}

	/**
	 * 分组 获取所有用户当天数据
	 * 
	 * @param familyId
	 * @param date
	 * @return
	 */
	public List<LBloodPressureInfo> getBPByDate(String familyId, String date) {

		List<LBloodPressureInfo> list = new ArrayList<LBloodPressureInfo>();
		// Same latest-per-member pattern as getWeightByDate, on the blood pressure table, with
		// mmHg and kPa values in columns 0 to 3.
		String sql = "select systolicPressure,diastolicPressure,systolicPressure_kpa,diastolicPressure_kpa, memberId,createDate from LBloodPressureInfo as a where not exists"
				+ "(select 1 from LBloodPressureInfo where memberId=a.memberId and createDate > a.createDate and createDate between strftime('%Y-%m-%d 00:00:00', ?)"
				+ " and " + "strftime('%Y-%m-%d 23:59:59', ?) ) and "
				+ "createDate between strftime('%Y-%m-%d 00:00:00', ?) and "
				+ "strftime('%Y-%m-%d 23:59:59', ?) and familyId = ?"
				+ " group by memberId order by createDate desc";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { date, date, date, date, familyId });
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				LBloodPressureInfo lBloodPressureInfo = new LBloodPressureInfo();
				lBloodPressureInfo.setSystolicPressure(cursor.getDouble(0));
				lBloodPressureInfo.setDiastolicPressure(cursor.getDouble(1));
				lBloodPressureInfo.setSystolicPressure_kpa(cursor.getDouble(2));
				lBloodPressureInfo.setDiastolicPressure_kpa(cursor.getDouble(3));
				lBloodPressureInfo.setMemberId(cursor.getString(4));
				lBloodPressureInfo.setCreateDate(cursor.getString(5));

				list.add(lBloodPressureInfo);
			}
		}
		cursor.close();
		return list;

	}

	/**
	 * 获取父亲节点列表
	 * 
	 * @return
	 */
	public List<String> getDateList() {

		// Lists the distinct days that have any weight or blood pressure row, across every member
		// and family and including soft-deleted rows.
		List<String> list = new ArrayList<String>();
		String sql = "select strftime('%Y-%m-%d', createDate) as createDate from "
				+ "(select createDate, weight as a from LWeightInfo union all " + "select createDate, systolicPressure as b from LBloodPressureInfo)"
				+ " as u group by strftime('%Y-%m-%d', createDate)";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, null);
		String tempDate = null;
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				tempDate = cursor.getString(0);
				list.add(tempDate);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取父亲节点列表
	 * 
	 * @param memberId
	 * @return
	 */
	public List<String> getWeightDateList(String memberId) {

		List<String> list = new ArrayList<String>();
		// Distinct days with non-deleted weight rows for the member, newest first.
		String sql = "select strftime('%Y-%m-%d', createDate) as createDate from " + tableName + " as u where memberId = ?"
				+ " and deleted=0   " + "group by strftime('%Y-%m-%d', createDate) order by createDate desc";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { memberId });
		String tempDate = null;
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				tempDate = cursor.getString(0);
				list.add(tempDate);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 判断用户是否有数据
	 * 
	 * @param memberId
	 * @return
	 */
	public boolean isWeightDataExist(String memberId) {

		boolean result = false;
		// Matches any row for the member, soft-deleted ones included, so the result can be true
		// after everything was deleted. The \t is only whitespace inside the SQL.
		String sql = "select memberId\tas memberId from LWeightInfo " + "where memberId = ?";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { memberId });
		if (cursor != null && cursor.getCount() > 0) {
			result = true;
		}
		cursor.close();
		return result;
	}

	/**
	 * 获取某天各成员最新的体重和血压数据
	 * 
	 * @param date
	 * @param familyId
	 * @return
	 */
	public List<LUnionInfo> getBWDatasByTime(String date, String familyId) {

		// Returns, for one family and day, each member's latest weight reading and latest blood
		// pressure reading as LUnionInfo items, newest first. Type 1 rows fill an LWeightInfo and
		// type 2 rows fill an LBloodPressureInfo. Column 11 holds weightId or bloodPressureId.
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		try {
			// Both branches pad the other table's columns with 0 so the union lines up 12 columns.
			// The day runs from 00:00:00 to the next midnight, inclusive. familyId is tested only
			// in the outer query, so the later-row check compares against the member's rows in any
			// family.
			String sql = "select * from (select familyId, memberId, createDate, 1 as type, weight as weight, "
					+ "weight_pound as weight_pound, 0 as diastolicPressure, 0 as diastolicPressure_kpa, 0 as systolicPressure, "
					+ "0 as systolicPressure_kpa, 0 as heartRate  " + ", weightId as id "
					+ " from LWeightInfo as w where not exists"
					+ "(select 1 from LWeightInfo where memberId=w.memberId " + " and createDate > w.createDate "
					+ "           and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day') and deleted= 0 )  "
					+ "     and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day') and deleted= 0"
					+ " group by memberId "
					+ "union all select familyId, memberId, createDate, 2 as type, 0 as weight, "
					+ "0 as weight_pound, diastolicPressure as dia, diastolicPressure_kpa as dia_kpa, systolicPressure as sys, "
					+ "systolicPressure_kpa as sys_kpa, heartRate as heartRate " + ", bloodPressureId as id "
					+ "  from LBloodPressureInfo as b where not exists"
					+ "(select 1 from LBloodPressureInfo where memberId=b.memberId and createDate > b.createDate "
					+ "           and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day') and deleted= 0 )  "
					+ "     and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day') and deleted= 0"
					+ " group by memberId ) as u where familyId= ? order by createDate desc ";
			;
			// Eight date binds cover the subquery and outer bounds of the two branches; familyId
			// binds to the final ?.
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { date, date, date, date, date, date, date, date, familyId });
			if (cur != null && cur.getCount() >= 0) {
				while (cur.moveToNext()) {
					LUnionInfo item = new LUnionInfo();
					if (cur.getInt(3) == 1) {
						item.setType(LUnionInfo.WEIGHT);
						LWeightInfo weightInfo = new LWeightInfo();
						weightInfo.setFamilyId(cur.getString(0));
						weightInfo.setMemberId(cur.getString(1));
						weightInfo.setCreateDate(cur.getString(2));
						weightInfo.setWeight(cur.getDouble(4));
						weightInfo.setWeight_pound(cur.getDouble(5));
						weightInfo.setWeightId(cur.getString(11));
						item.setWeightInfo(weightInfo);
					} else if (cur.getInt(3) == 2) {
						item.setType(LUnionInfo.BD);
						LBloodPressureInfo bloodPressureInfo = new LBloodPressureInfo();
						bloodPressureInfo.setFamilyId(cur.getString(0));
						bloodPressureInfo.setMemberId(cur.getString(1));
						bloodPressureInfo.setCreateDate(cur.getString(2));
						bloodPressureInfo.setDiastolicPressure(cur.getDouble(6));
						bloodPressureInfo.setDiastolicPressure_kpa(cur.getDouble(7));
						bloodPressureInfo.setSystolicPressure(cur.getDouble(8));
						bloodPressureInfo.setSystolicPressure_kpa(cur.getDouble(9));
						bloodPressureInfo.setHeartRate(cur.getDouble(10));
						bloodPressureInfo.setBloodPressureId(cur.getString(11));
						item.setBloodPressureInfo(bloodPressureInfo);
					}
					// Writes every returned createDate to the error log.
					Log.e("getBWDatasByTime数据", "" + cur.getString(2));
					list.add(item);
				}
				cur.close();
			}

		} catch (Exception e) {
			Log.e("getBWDatasByTime报错", "" + e.getMessage());
		}

		return list;

	}

	/**
	 * 获取某天未归属成员的最新体重和血压数据
	 * 
	 * @param date
	 * @param familyId
	 * @return
	 */
	public List<LUnionInfo> getUnBWDatasByTime(String date, String familyId) {

		// Same union as getBWDatasByTime, restricted to rows with an empty memberId. All such rows
		// share the same memberId, so the latest-row test and group by leave at most one weight
		// item and one blood pressure item.
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		try {
			String sql = "select * from (select familyId, memberId, createDate, 1 as type, weight as weight, "
					+ "weight_pound as weight_pound, 0 as diastolicPressure, 0 as diastolicPressure_kpa, 0 as systolicPressure, "
					+ "0 as systolicPressure_kpa, 0 as heartRate  " + ", weightId as id from LWeightInfo as w where not exists"
					+ "(select 1 from LWeightInfo where memberId=w.memberId and createDate > w.createDate "
					+ "           and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day') and deleted= 0)  "
					+ "     and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day') and deleted= 0"
					+ " group by memberId "
					+ "union all select familyId, memberId, createDate, 2 as type, 0 as weight, "
					+ "0 as weight_pound, diastolicPressure as dia, diastolicPressure_kpa as dia_kpa, systolicPressure as sys, "
					+ "systolicPressure_kpa as sys_kpa, heartRate as heartRate " + ", bloodPressureId as id from LBloodPressureInfo as b where not exists"
					+ "(select 1 from LBloodPressureInfo where memberId=b.memberId and createDate > b.createDate "
					+ "           and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day') and deleted= 0)  "
					+ "     and createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day') and deleted= 0"
					+ " group by memberId ) as u  where memberId = ''and familyId= ? order by createDate desc ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { date, date, date, date, date, date, date, date, familyId });
			if (cur != null && cur.getCount() >= 0) {
				while (cur.moveToNext()) {
					LUnionInfo item = new LUnionInfo();
					if (cur.getInt(3) == 1) {
						item.setType(LUnionInfo.WEIGHT);
						LWeightInfo weightInfo = new LWeightInfo();
						weightInfo.setFamilyId(cur.getString(0));
						weightInfo.setMemberId(cur.getString(1));
						weightInfo.setCreateDate(cur.getString(2));
						weightInfo.setWeight(cur.getDouble(4));
						weightInfo.setWeight_pound(cur.getDouble(5));
						weightInfo.setWeightId(cur.getString(11));
						item.setWeightInfo(weightInfo);
					} else if (cur.getInt(3) == 2) {
						item.setType(LUnionInfo.BD);
						LBloodPressureInfo bloodPressureInfo = new LBloodPressureInfo();
						bloodPressureInfo.setFamilyId(cur.getString(0));
						bloodPressureInfo.setMemberId(cur.getString(1));
						bloodPressureInfo.setCreateDate(cur.getString(2));
						bloodPressureInfo.setDiastolicPressure(cur.getDouble(6));
						bloodPressureInfo.setDiastolicPressure_kpa(cur.getDouble(7));
						bloodPressureInfo.setSystolicPressure(cur.getDouble(8));
						bloodPressureInfo.setSystolicPressure_kpa(cur.getDouble(9));
						bloodPressureInfo.setHeartRate(cur.getDouble(10));
						bloodPressureInfo.setBloodPressureId(cur.getString(11));
						item.setBloodPressureInfo(bloodPressureInfo);
					}
					list.add(item);
				}
				cur.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("getUNBWDatasByTime报错", "" + e.getMessage());
		}

		return list;

	}

	/**
	 * 获取父亲节点列表--UnKnownData
	 * 
	 * @param familyId
	 * @return
	 */
	public List<String> getUnKnownDateList(String familyId) {
		// Days, newest first, with non-deleted weight or blood pressure rows in the family whose
		// memberId is empty. The unused value columns in the union do not affect the result.
		List<String> list = new ArrayList<String>();
		String sql = "select strftime('%Y-%m-%d', createDate) as createDate from "
				+ "(select createDate, weight  as a, '' as b, memberId,familyId , deleted  from LWeightInfo union all " + "select createDate, '' as a, systolicPressure as b, memberId,familyId , deleted from LBloodPressureInfo)"
				+ " as u where memberId = '' and familyId=?"
				+ " and deleted = 0 group by strftime('%Y-%m-%d', createDate) order by createDate desc";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { familyId });
		String tempDate = null;
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				tempDate = cursor.getString(0);
				list.add(tempDate);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取最近的体重数据
	 * 
	 * @param memberId
	 * @return
	 */
	public List<LWeightInfo> getLatest5Weight(String memberId) {
		// Returns up to ten of the member's newest non-deleted readings with weight, pound, time,
		// pbf and bmi.
		List<LWeightInfo> list = new ArrayList<LWeightInfo>();
		String sql = "select weight, weight_pound, memberId, createDate,pbf, bmi from LWeightInfo "
				+ "where memberId = ? and deleted= 0    order by createDate desc limit 10";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { memberId });
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				LWeightInfo lWeightInfo = new LWeightInfo();
				lWeightInfo.setWeight(cursor.getDouble(0));
				lWeightInfo.setWeight_pound(cursor.getDouble(1));
				lWeightInfo.setMemberId(cursor.getString(2));
				lWeightInfo.setCreateDate(cursor.getString(3));
				lWeightInfo.setPbf(cursor.getDouble(4));
				lWeightInfo.setBmi(cursor.getDouble(5));
				list.add(lWeightInfo);
			}
		}
		cursor.close();
		return list;
	}

	public LWeightInfo getLast1WeightInfo(String memberId) {

		// Stays null when the member has no non-deleted reading; otherwise holds the newest
		// weight, pound and time.
		LWeightInfo lWeightInfo = null;
		String sql = "select weight, weight_pound, memberId, createDate from LWeightInfo where memberId = ?"
				+ " and deleted= 0    order by createDate desc limit 1";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { memberId });
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				lWeightInfo = new LWeightInfo();
				lWeightInfo.setWeight(cursor.getDouble(0));
				lWeightInfo.setWeight_pound(cursor.getDouble(1));
				lWeightInfo.setMemberId(cursor.getString(2));
				lWeightInfo.setCreateDate(cursor.getString(3));
			}
		}
		cursor.close();
		return lWeightInfo;

	}

	public List<LWeightInfo> getFatMassById(String memberId) {

		// Every non-deleted reading of the member with a fat value, oldest first.
		List<LWeightInfo> list = new ArrayList<LWeightInfo>();
		String sql = "select weight, weight_pound, memberId, createDate,pbf, bmi from LWeightInfo "
				+ "where memberId = ? and deleted= 0  and pbf > 0  order by createDate";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { memberId });
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				LWeightInfo lWeightInfo = new LWeightInfo();
				lWeightInfo.setWeight(cursor.getDouble(0));
				lWeightInfo.setWeight_pound(cursor.getDouble(1));
				lWeightInfo.setMemberId(cursor.getString(2));
				lWeightInfo.setCreateDate(cursor.getString(3));
				lWeightInfo.setPbf(cursor.getDouble(4));
				lWeightInfo.setBmi(cursor.getDouble(5));
				list.add(lWeightInfo);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取最近的含脂肪率的数据
	 * 
	 * @param memberId
	 * @return
	 */
	public List<LWeightInfo> getLatest5FatMass(String memberId) {
		// Up to ten newest non-deleted readings of the member that have pbf > 0.
		List<LWeightInfo> list = new ArrayList<LWeightInfo>();
		String sql = "select weight, weight_pound, memberId, createDate,pbf, bmi from LWeightInfo "
				+ "where memberId = ? and deleted= 0  and pbf > 0  order by createDate desc limit 10";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { memberId });
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				LWeightInfo lWeightInfo = new LWeightInfo();
				lWeightInfo.setWeight(cursor.getDouble(0));
				lWeightInfo.setWeight_pound(cursor.getDouble(1));
				lWeightInfo.setMemberId(cursor.getString(2));
				lWeightInfo.setCreateDate(cursor.getString(3));
				lWeightInfo.setPbf(cursor.getDouble(4));
				lWeightInfo.setBmi(cursor.getDouble(5));
				list.add(lWeightInfo);
			}
		}
		cursor.close();
		return list;
	}

	public double getLatestOneWeightDouble(String memberId) {
		// -1 is the no-data result, kept distinct from any stored weight of 0.
		double weight = -1;
		String sql = "select weight  from LWeightInfo where memberId = ?"
				+ " and deleted=0  order by createDate desc limit 1";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { memberId });
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				weight = cursor.getDouble(0);
			}
		}
		cursor.close();
		return weight;
	}

	public List<LWeightInfo> getLatestOneWeight(String memberId) {
		// Newest non-deleted reading as a list of zero or one element.
		List<LWeightInfo> list = new ArrayList<LWeightInfo>();
		String sql = "select weight, weight_pound, memberId, createDate,pbf, bmi from LWeightInfo "
				+ "where memberId = ? and deleted= 0  order by createDate desc limit 1";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { memberId });
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				LWeightInfo lWeightInfo = new LWeightInfo();
				lWeightInfo.setWeight(cursor.getDouble(0));
				lWeightInfo.setWeight_pound(cursor.getDouble(1));
				lWeightInfo.setMemberId(cursor.getString(2));
				lWeightInfo.setCreateDate(cursor.getString(3));
				lWeightInfo.setPbf(cursor.getDouble(4));
				lWeightInfo.setBmi(cursor.getDouble(5));
				list.add(lWeightInfo);
			}
		}
		cursor.close();
		return list;
	}

	/*
	 * 获取未知的数据
	 */

	public List<LUnionInfo> getUnknowWeight(String date, String familyId) {

		// Non-deleted weight rows with an empty memberId in the family for the day of date, newest
		// first, each wrapped as a WEIGHT item with its weightId and familyId.
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		String sql = "select weight, weight_pound, memberId, createDate,pbf, bmi ,familyId , weightId from LWeightInfo"
				+ " where " + " createDate between strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 00:00:00', ?, '+1 day')"
				+ " and memberId = '' and deleted= 0 and familyId = ? " + " order by createDate desc ";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { date, date, familyId });
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {

				LUnionInfo item = new LUnionInfo();
				item.setType(LUnionInfo.WEIGHT);
				LWeightInfo lWeightInfo = new LWeightInfo();
				lWeightInfo.setWeight(cursor.getDouble(0));
				lWeightInfo.setWeight_pound(cursor.getDouble(1));
				lWeightInfo.setMemberId(cursor.getString(2));
				lWeightInfo.setCreateDate(cursor.getString(3));
				lWeightInfo.setPbf(cursor.getDouble(4));
				lWeightInfo.setBmi(cursor.getDouble(5));
				lWeightInfo.setFamilyId(cursor.getString(6));
				lWeightInfo.setWeightId(cursor.getString(7));
				item.setWeightInfo(lWeightInfo);
				list.add(item);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 检测某天是否只有一个数据 如果等于1 返回yyyy－MM－dd HH:mm 否则返回空字符串
	 * 
	 * @param memberId
	 * @param dateTimeString
	 * @return
	 */
	public String checkOnlyOne(String memberId, String dateTimeString) {
		String dateString = "";
		// count(1) with no group by always returns exactly one row. When the count is 1, column 1
		// is that reading's time to the minute; otherwise the method returns "". The window runs
		// from 00:00:00 to the next midnight, inclusive.
		String sql = "select count(1), strftime('%Y-%m-%d %H:%M', createDate) from LWeightInfo "
				+ "where memberId=? and deleted=0 " + "and createDate between strftime('%Y-%m-%d 00:00:00', ?)"
				+ " and strftime('%Y-%m-%d 00:00:00', ?, '+1 day')";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { memberId, dateTimeString, dateTimeString });
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				if (1 == cursor.getInt(0)) {
					dateString = cursor.getString(1);
				}
			}
		}
		cursor.close();
		return dateString;
	}

	/**
	 * 按周分组取体重均值，返回最后一行的结果
	 * 
	 * @param memberId
	 * @return
	 */
	public double getLastAvgWeekData(String memberId) {
		double weight = 0;
		// %W is the week of the year, 00 to 53, with no year part, so the same week number in
		// different years is averaged together. The loop keeps the last row read; with descending
		// order, that is the group whose createDate label sorts earliest.
		String sql = "select avg(weight) as weight,strftime('%Y-%m-%d', createDate) as createDate from LWeightInfo "
				+ "where memberId=? and deleted=0 group by strftime('%W', createDate) order by createDate desc";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { memberId });
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				weight = cursor.getDouble(0);
			}
		}
		cursor.close();
		return weight;
	}

	/**
	 * get last data
	 * 
	 * @param memberId
	 * @return
	 */
	public LWeightInfo getLastData(String memberId) {
		// Newest non-deleted reading with only weight and createDate set; null when there is none.
		LWeightInfo weightInfo = null;
		String sql = "select weight, createDate from LWeightInfo "
				+ "where memberId=? and deleted=0 order by createDate desc limit 1";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { memberId });
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				weightInfo = new LWeightInfo();
				weightInfo.setWeight(cursor.getDouble(0));
				weightInfo.setCreateDate(cursor.getString(1));
			}
		}
		cursor.close();
		return weightInfo;
	}

	/**
	 * 检测有无脂肪量
	 * 
	 * @param memberId
	 * @return
	 */
	public boolean existFatMass(String memberId) {
		// Sums pbf over the member's non-deleted rows. Fat data exists only when the sum is above
		// zero; no rows or all-zero values give false.
		boolean result = true;
		double fatMass = 0;
		String sql = "select sum(pbf) from LWeightInfo where memberId=? and deleted= 0 ";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { memberId });
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				fatMass = cursor.getDouble(0);
			}
		}
		cursor.close();
		if (fatMass > 0) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * 获取某天全部体重和血压数据
	 * 
	 * @param date
	 * @param familyId
	 * @return
	 */
	public List<LUnionInfo> getAllBWDatasByTime(String date, String familyId) {

		// All non-deleted weight and blood pressure rows of a family on one day, not only the
		// latest per member. The union pads the same 12 columns as getBWDatasByTime, and the
		// window ends at 23:59:59.
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		try {
			String sql = "select * from (select familyId, memberId, createDate, 1 as type, weight as weight, "
					+ "weight_pound as weight_pound, 0 as diastolicPressure, 0 as diastolicPressure_kpa, 0 as systolicPressure, "
					+ "0 as systolicPressure_kpa, 0 as heartRate  " + ", weightId as id  from LWeightInfo as w where deleted= 0 "
					+ "union all select familyId, memberId, createDate, 2 as type, 0 as weight, "
					+ "0 as weight_pound, diastolicPressure as dia, diastolicPressure_kpa as dia_kpa, systolicPressure as sys, "
					+ "systolicPressure_kpa as sys_kpa, heartRate as heartRate " + ", bloodPressureId as id  from LBloodPressureInfo as b where deleted= 0 "
					+ ") as u where familyId=?  and createDate between "
					+ "strftime('%Y-%m-%d 00:00:00', ?) and strftime('%Y-%m-%d 23:59:59', ?) order by createDate desc ";
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { familyId, date, date });
			if (cur != null && cur.getCount() >= 0) {
				while (cur.moveToNext()) {
					LUnionInfo item = new LUnionInfo();
					if (cur.getInt(3) == 1) {
						item.setType(LUnionInfo.WEIGHT);
						LWeightInfo weightInfo = new LWeightInfo();
						weightInfo.setFamilyId(cur.getString(0));
						weightInfo.setMemberId(cur.getString(1));
						weightInfo.setCreateDate(cur.getString(2));
						weightInfo.setWeight(cur.getDouble(4));
						weightInfo.setWeight_pound(cur.getDouble(5));
						weightInfo.setWeightId(cur.getString(11));
						item.setWeightInfo(weightInfo);
					} else if (cur.getInt(3) == 2) {
						item.setType(LUnionInfo.BD);
						LBloodPressureInfo bloodPressureInfo = new LBloodPressureInfo();
						bloodPressureInfo.setFamilyId(cur.getString(0));
						bloodPressureInfo.setMemberId(cur.getString(1));
						bloodPressureInfo.setCreateDate(cur.getString(2));
						bloodPressureInfo.setDiastolicPressure(cur.getDouble(6));
						bloodPressureInfo.setDiastolicPressure_kpa(cur.getDouble(7));
						bloodPressureInfo.setSystolicPressure(cur.getDouble(8));
						bloodPressureInfo.setSystolicPressure_kpa(cur.getDouble(9));
						bloodPressureInfo.setHeartRate(cur.getDouble(10));
						bloodPressureInfo.setBloodPressureId(cur.getString(11));
						item.setBloodPressureInfo(bloodPressureInfo);
					}
					Log.e("getBWDatasByTime数据", "" + cur.getString(2));
					list.add(item);
				}
				cur.close();
			}

		} catch (Exception e) {
			Log.e("getBWDatasByTime报错", "" + e.getMessage());
		}

		return list;

	}

	public List<String> getDateList100(String familyId) {
		List<String> list = new ArrayList<String>();
		// Takes the family's 100 newest non-deleted weight and blood pressure rows, then lists the
		// distinct days among them, newest first. Older days drop out once 100 newer rows exist.
		String sql = "select strftime('%Y-%m-%d', createDate) from (select * from "
				+ "(select createDate, familyId from LWeightInfo as w where deleted= 0 union all "
				+ "select createDate, familyId from LBloodPressureInfo as b where deleted= 0) as u where familyId=?"
				+ " order by createDate desc limit " + "100) as uu group by strftime('%Y-%m-%d', createDate) order by createDate desc";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { familyId });
		String tempDate = null;
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				tempDate = cursor.getString(0);
				list.add(tempDate);
			}
		}
		cursor.close();
		return list;
	}

	public int getCountIn30days(String deviceId, String familyId) {
		// Builds today's date at local midnight as the end day of the window and delegates to the
		// three-argument overload.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		String date = format.format(new Date());
		return getCountIn30days(deviceId, familyId, date);
	}

	public int getCountIn30days(String deviceId, String familyId, String date) {
		int count = 0;
		// The window covers 30 calendar days ending on the given day. For 2013-08-30 it runs from
		// 2013-08-01 00:00:00 to 2013-08-30 23:59:59. The binds are date, date, deviceId,
		// familyId.
		String sql = "select count(0) from LWeightInfo "
				+ "where createDate between strftime('%Y-%m-%d 00:00:00', ?, '-29 day') and strftime('%Y-%m-%d 23:59:59', ? ) "
				+ "and deviceId=? and familyId=?" + "and deleted=0 ";
		Cursor cursor = DaoCenter.getInstance().getDao().getDB()
				.rawQuery(sql, new String[] { date, date, deviceId, familyId });
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		}
		cursor.close();
		return count;
	}

	/**
	 * 暂时先无数据库维度
	 * 
	 * @param familyId
	 * @return
	 */
	public List<LUnionInfo> getAllBWDatas100(String familyId, boolean isUnknowData) {
		// Merges non-deleted weight (type 1), blood pressure (2), sport (3) and height (4) rows
		// for a family, newest first and capped at 100. Date header items are inserted as in
		// getWeightInfosByMemberBySql, but there is no booleanList. Columns: 11 id, 12 day, 13
		// deviceId, 14 picture, 15 height, 16 height_ft, 17 steps.
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		String condition = "";
		try {
			// The condition is fixed text concatenated into the SQL. Unknown mode keeps rows with
			// an empty memberId; otherwise it keeps rows that have one.
			if (isUnknowData) {
				condition = "and memberId = ''";
			} else {
				condition = "and memberId <> ''";
			}
			String sql = "select * from (select familyId, memberId, createDate, 1 as type, weight as weight, "
					+ "weight_pound as weight_pound, 0 as diastolicPressure, 0 as diastolicPressure_kpa, 0 as systolicPressure, "
					+ "0 as systolicPressure_kpa, 0 as heartRate" + ", weightId as id" + ", strftime('%Y-%m-%d', createDate) as cDate " + ", deviceId"
					+ ", picture, 0 as height, 0 as height_ft, 0 as steps" + " from LWeightInfo as w where deleted= 0 " + "union all "
					+ "select familyId, memberId, createDate, 4 as type, 0 as weight, "
					+ "0 as weight_pound, 0 as diastolicPressure, 0 as diastolicPressure_kpa, 0 as systolicPressure, "
					+ "0 as systolicPressure_kpa, 0 as heartRate" + ", heightId as id" + ", strftime('%Y-%m-%d', createDate) as cDate " + ", deviceId"
					+ ", picture, height as height, height_ft as height_ft, 0 as steps"
					+ " from LHeightInfo as h where deleted = 0 "
					+ "union all select familyId, memberId, createDate, 3 as type, 0 as weight, "
					+ "0 as weight_pound, 0 as diastolicPressure, 0 as diastolicPressure_kpa, 0 as systolicPressure, "
					+ "0 as systolicPressure_kpa, 0 as heartRate" + ", sportId as id" + ", strftime('%Y-%m-%d', createDate) as cDate " + ", deviceId"
					+ ", picture, 0 as height, 0 as height_ft, steps as steps"
					+ " from LSportInfo as s where deleted = 0 "
					+ "union all select familyId, memberId, createDate, 2 as type, 0 as weight, "
					+ "0 as weight_pound, diastolicPressure as dia, diastolicPressure_kpa as dia_kpa, systolicPressure as sys, "
					+ "systolicPressure_kpa as sys_kpa, heartRate as heartRate " + ", bloodPressureId as id " + ", strftime('%Y-%m-%d', createDate) as cDate "
					+ ", deviceId" + ", picture, 0 as height, 0 as height_ft, 0 as steps" + " from LBloodPressureInfo as b where deleted = 0 "
					+ ") as u where familyId=? " + condition + "order by createDate desc limit 100";
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { familyId });
			String lastDate = "";
			if (cur != null && cur.getCount() >= 0) {
				while (cur.moveToNext()) {

					LUnionInfo item = new LUnionInfo();
					// A header item is added before the first row of each new day in column 12, so
					// one day's rows follow their header.
					if (lastDate.length() == 0 || !lastDate.equalsIgnoreCase(cur.getString(12))) {

						lastDate = cur.getString(12);
						LUnionInfo lu = new LUnionInfo();
						lu.setIsDate(true);
						lu.setRecordDate(cur.getString(12));
						list.add(lu);

					} else {
						item.setIsDate(false);
						item.setRecordDate("");
					}
					if (cur.getInt(3) == 1) {
						item.setType(LUnionInfo.WEIGHT);
						LWeightInfo weightInfo = new LWeightInfo();
						weightInfo.setFamilyId(cur.getString(0));
						weightInfo.setMemberId(cur.getString(1));
						weightInfo.setCreateDate(cur.getString(2));
						weightInfo.setWeight(cur.getDouble(4));
						weightInfo.setWeight_pound(cur.getDouble(5));
						weightInfo.setWeightId(cur.getString(11));
						weightInfo.setDeviceId(cur.getString(13));
						weightInfo.setPicture(cur.getString(14));
						item.setWeightInfo(weightInfo);
					} else if (cur.getInt(3) == 2) {
						item.setType(LUnionInfo.BD);
						LBloodPressureInfo bloodPressureInfo = new LBloodPressureInfo();
						bloodPressureInfo.setFamilyId(cur.getString(0));
						bloodPressureInfo.setMemberId(cur.getString(1));
						bloodPressureInfo.setCreateDate(cur.getString(2));
						bloodPressureInfo.setDiastolicPressure(cur.getDouble(6));
						bloodPressureInfo.setDiastolicPressure_kpa(cur.getDouble(7));
						bloodPressureInfo.setSystolicPressure(cur.getDouble(8));
						bloodPressureInfo.setSystolicPressure_kpa(cur.getDouble(9));
						bloodPressureInfo.setHeartRate(cur.getDouble(10));
						bloodPressureInfo.setBloodPressureId(cur.getString(11));
						bloodPressureInfo.setDeviceId(cur.getString(13));
						bloodPressureInfo.setPicture(cur.getString(14));
						item.setBloodPressureInfo(bloodPressureInfo);
					} else if (cur.getInt(3) == 4) {
						item.setType(LUnionInfo.HEIGHT);
						LHeightInfo heightInfo = new LHeightInfo();
						heightInfo.setFamilyId(cur.getString(0));
						heightInfo.setMemberId(cur.getString(1));
						heightInfo.setCreateDate(cur.getString(2));
						heightInfo.setDeviceId(cur.getString(13));
						heightInfo.setPicture(cur.getString(14));
						// Height rows carry height and height_ft in columns 15 and 16; the padding
						// columns hold 0 for other types.
						heightInfo.setHeight(cur.getDouble(15));
						heightInfo.setHeight_ft(cur.getDouble(16));
						item.setHeightInfo(heightInfo);
					} else if (cur.getInt(3) == 3) {
						item.setType(LUnionInfo.ACTIVITY);
						LSportInfo sportInfo = new LSportInfo();
						sportInfo.setFamilyId(cur.getString(0));
						sportInfo.setMemberId(cur.getString(1));
						sportInfo.setCreateDate(cur.getString(2));
						sportInfo.setDeviceId(cur.getString(13));
						sportInfo.setPicture(cur.getString(14));
						sportInfo.setSteps(cur.getInt(17));
						item.setSportInfo(sportInfo);
					}
					list.add(item);
				}
				cur.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;

	}

	/**
	 * 获取最近100条体重、血压、运动和身高数据
	 * 
	 * @param familyId
	 * @param isUnknowData
	 * @return
	 */
	public List<LUnionInfo> getAllBWSDatas100(String familyId, boolean isUnknowData) {
		// Like getAllBWDatas100, but the member filter is a bound flag. With "1", every type and
		// every member of the family is included. With "", the blood pressure and sport branches
		// are disabled and only weight and height rows with an empty memberId remain. Sport rows
		// need dataType 1 or 2 and steps > 0.
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		String condition = "";
		try {
			if (isUnknowData) {
				condition = "";
			} else {
				condition = "1";
			}
			// Here columns 14 and 15 are steps and calories and 16 is picture. Height rows put
			// height and height_ft in columns 4 and 5, the weight positions.
			String sql = "select * from (select familyId, memberId, createDate, 1 as type, weight as weight, "
					+ "weight_pound as weight_pound, 0 as diastolicPressure, 0 as diastolicPressure_kpa, 0 as systolicPressure, "
					+ "0 as systolicPressure_kpa, 0 as heartRate  " + ", weightId as id" + ", strftime('%Y-%m-%d', createDate) as cDate " + ", deviceId"
					+ " , 0 as steps  ,0 as calories, picture " + " from LWeightInfo as w where deleted= 0 " + "union all "
					+ "select familyId, memberId, createDate, 2 as type, 0 as weight, "
					+ "0 as weight_pound, diastolicPressure as dia, diastolicPressure_kpa as dia_kpa, systolicPressure as sys, "
					+ "systolicPressure_kpa as sys_kpa, heartRate as heartRate " + ", bloodPressureId as id " + ", strftime('%Y-%m-%d', createDate) as cDate "
					+ ", deviceId "
					+ ", 0 as steps ,0 as calories, picture   " + " from LBloodPressureInfo as b where deleted= 0 and '1'=?"
					+ "union all select familyId, memberId, createDate, 3 as type, 0 as weight, "
					+ "0 as weight_pound, 0 as dia, 0 as dia_kpa, 0 as sys, " + "0 as sys_kpa, 0 as heartRate " + ", sportId as id "
					+ ", strftime('%Y-%m-%d', createDate) as cDate " + ", deviceId " + ",steps as steps " + ", calories as calories, picture "
					+ " from LSportInfo as s where (dataType=1 or dataType=2) and steps>0 and  deleted= 0  and '1'=? " + "union all select familyId, memberId, createDate, 4 as type, "
					+ "height as height, height_ft as height_ft, 0 as diastolicPressure, 0 as diastolicPressure_kpa, 0 as systolicPressure, "
					+ "0 as systolicPressure_kpa, 0 as heartRate  " + ", heightId as id" + ", strftime('%Y-%m-%d', createDate) as cDate " + ", deviceId"
					+ " , 0 as steps  ,0 as calories, picture " + " from LHeightInfo as h where deleted= 0 "
					+ ") as u where familyId=? and ('1'=? or memberId=?) order by createDate desc limit 100";
			// Bind order: the blood pressure flag, the sport flag, familyId, then the flag twice
			// for ('1'=? or memberId=?).
			Cursor cur = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { condition, condition, familyId, condition, condition });
			String lastDate = "";
			if (cur != null && cur.getCount() >= 0) {
				while (cur.moveToNext()) {

					LUnionInfo item = new LUnionInfo();
					if (lastDate.length() == 0 || !lastDate.equalsIgnoreCase(cur.getString(12))) {

						lastDate = cur.getString(12);
						LUnionInfo lu = new LUnionInfo();
						lu.setIsDate(true);
						lu.setRecordDate(cur.getString(12));
						list.add(lu);

					} else {
						item.setIsDate(false);
						item.setRecordDate("");
					}
					if (cur.getInt(3) == 1) {
						item.setType(LUnionInfo.WEIGHT);
						LWeightInfo weightInfo = new LWeightInfo();
						weightInfo.setFamilyId(cur.getString(0));
						weightInfo.setMemberId(cur.getString(1));
						weightInfo.setCreateDate(cur.getString(2));
						weightInfo.setWeight(cur.getDouble(4));
						weightInfo.setWeight_pound(cur.getDouble(5));
						weightInfo.setWeightId(cur.getString(11));
						weightInfo.setDeviceId(cur.getString(13));
						weightInfo.setPicture(cur.getString(16));
						item.setWeightInfo(weightInfo);
					} else if (cur.getInt(3) == 2) {
						item.setType(LUnionInfo.BD);
						LBloodPressureInfo bloodPressureInfo = new LBloodPressureInfo();
						bloodPressureInfo.setFamilyId(cur.getString(0));
						bloodPressureInfo.setMemberId(cur.getString(1));
						bloodPressureInfo.setCreateDate(cur.getString(2));
						bloodPressureInfo.setDiastolicPressure(cur.getDouble(6));
						bloodPressureInfo.setDiastolicPressure_kpa(cur.getDouble(7));
						bloodPressureInfo.setSystolicPressure(cur.getDouble(8));
						bloodPressureInfo.setSystolicPressure_kpa(cur.getDouble(9));
						bloodPressureInfo.setHeartRate(cur.getDouble(10));
						bloodPressureInfo.setBloodPressureId(cur.getString(11));
						bloodPressureInfo.setDeviceId(cur.getString(13));
						bloodPressureInfo.setPicture(cur.getString(16));
						item.setBloodPressureInfo(bloodPressureInfo);
					} else if (cur.getInt(3) == 3) {
						item.setType(LUnionInfo.ACTIVITY);
						LSportInfo sportInfo = new LSportInfo();
						sportInfo.setFamilyId(cur.getString(0));
						sportInfo.setMemberId(cur.getString(1));
						sportInfo.setCreateDate(cur.getString(2));
						sportInfo.setSportId(cur.getString(11));
						sportInfo.setDeviceId(cur.getString(13));
						// Sport rows read steps from column 14 and calories from 15 in this
						// layout, unlike the 17-column layout of getAllBWDatas100.
						sportInfo.setSteps(cur.getInt(14));
						sportInfo.setCalories(cur.getDouble(15));
						sportInfo.setPicture(cur.getString(16));
						item.setSportInfo(sportInfo);
					} else if (cur.getInt(3) == 4) {
						item.setType(LUnionInfo.HEIGHT);
						LHeightInfo heightInfo = new LHeightInfo();
						heightInfo.setFamilyId(cur.getString(0));
						heightInfo.setMemberId(cur.getString(1));
						heightInfo.setCreateDate(cur.getString(2));
						heightInfo.setHeight(cur.getDouble(4));
						heightInfo.setHeight_ft(cur.getDouble(5));
						heightInfo.setHeightId(cur.getString(11));
						heightInfo.setDeviceId(cur.getString(13));
						heightInfo.setPicture(cur.getString(16));
						item.setHeightInfo(heightInfo);
					}
					list.add(item);
				}
				cur.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;

	}

	public int countUnknowNumber(String familyId) {
		int num = 0;
		// Counts non-deleted weight and height rows in the family whose memberId is empty.
		String sql = "select count(*)  from (select deleted, familyId, memberId from LWeightInfo "
				+ "union all select deleted, familyId, memberId from LHeightInfo ) where deleted = 0 and familyId= ?"
				+ " and memberId='' ";
		Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[] { familyId });
		if (cur != null && cur.getCount() >= 0) {
			while (cur.moveToNext()) {
				num = cur.getInt(0);
			}
		}
		cur.close();
		return num;
	}

	/**
	 * 批量保存
	 * 
	 * @param weightList
	 */
	public void addWeightList(ArrayList<LWeightInfo> weightList) {

		// Inserts the whole list in one transaction. insert or ignore skips a row that conflicts
		// with a table constraint instead of aborting. If any execSQL throws,
		// setTransactionSuccessful is skipped, endTransaction rolls back every insert of the
		// batch, and the exception reaches the caller.
		SQLiteDatabase db = DaoCenter.getInstance().getDao().getDB();
		String sql = "insert or ignore into " + tableName + "(bmi, dataDate, comment, createDate, "
				+ "deleted, deviceId, deviceSn, familyId, memberId, pbf, pendingSync, resistance_1, resistance_2, unit, updateTime, weightId, "
				+ "weight, weight_pound, userNo,productTypeId, modelNum, picture) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";

		db.beginTransaction(); // 手动设置开始事务
		try {
			for (LWeightInfo weight : weightList) {
				// Values must stay in the same order as the 22 columns listed in the insert;
				// moving one shifts every later value into the wrong column.
				Object[] objs = { weight.getBmi(), weight.getDataDate(), weight.getComment(), weight.getCreateDate(), weight.getDeleted(),
						weight.getDeviceId(), weight.getDeviceSn(), weight.getFamilyId(), weight.getMemberId(), weight.getPbf(), weight.getPendingSync(),
						weight.getResistance_1(), weight.getResistance_2(), weight.getUnit(), weight.getUpdateTime(), weight.getWeightId(),
						weight.getWeight(), weight.getWeight_pound(), weight.getUserNo(), weight.getProductTypeId(), weight.getModelNum(),
						weight.getPicture() };
				db.execSQL(sql, objs);
			}
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction(); // 处理完成

		}
	}

	/**
	 * select last use date of device
	 * @param deviceId 
	 * @param famibyId
	 * @return 该设备最后一条数据的时间
	 */
	public String getRecentUseDate(String deviceId ,String famibyId) {
		String result = "";
		try {
			// Newest createDate of non-deleted rows for the family and device; "" when there are
			// none. familyId binds before deviceId to match the SQL.
			String sql = "select  createDate  from " + tableName +" " + " where familyId = ? and deviceId = ? and deleted = 0 " + " order by createDate desc limit 1";
			Cursor cur = DaoCenter.getInstance().getDao().getDB().rawQuery(sql,
					new String[] { famibyId, deviceId });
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
	 * 某一时间段 只有一条数据返回true， 否则false，
	 * 
	 * @param memberId
	 * @param preDate
	 * @param date
	 * @return
	 */
	public boolean isOneWeight(String memberId, String preDate, String date) {
		boolean result = false;
		int number = 0;
		// The range runs from 00:00:00 of preDate's day to 23:59:59 of date's day. The method is
		// true only when exactly one non-deleted reading falls inside; zero, two or a query error
		// give false.
		String sql = "select count(1)  from " + tableName
				+ "  where memberId=? and deleted=0 and createDate between strftime('%Y-%m-%d 00:00:00',?) and strftime('%Y-%m-%d 23:59:59', ?)";
		try {
			Cursor cursor = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, preDate, date });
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
			result = true;
		}
		return result;
	}

	/**
	 * 获取用户 birthDate 与 _18Date 之间的数据
	 * 
	 * @param memberId
	 * @param booleanList
	 * @param birthDate
	 * @param _18Date
	 * @return
	 */
	public List<LUnionInfo> getWeightInfosByMember4Child(String memberId, List<Map<String, Object>> booleanList, String birthDate, String _18Date) {

		// Same sectioned list and booleanList layout as getWeightInfosByMemberBySql, limited to
		// readings from birthDate's day start to _18Date's day end. There is no pbf filter.
		List<LUnionInfo> list = new ArrayList<LUnionInfo>();
		try {

			String sql = "select weight,weight_pound,createDate,comment,weightId,bmi, "
					+ " deleted,deviceId,deviceSn,familyId,memberId,pbf,pendingSync,resistance_1,resistance_2, "
					+ " unit,updateTime,userNo, 1 as type , strftime('%Y-%m-%d', createDate) as cDate " 
					+ " from LWeightInfo where memberId=? and deleted=0  " 
					+ " and createDate between strftime('%Y-%m-%d 00:00:00' , ?)  "
					+ " and strftime('%Y-%m-%d 23:59:59' , ?)"
					+ " order by createDate desc ";

			// Binds memberId, then the lower and upper date, matching the order of the three ?.
			Cursor cursor = DaoCenter.getInstance().getDao().getDB()
					.rawQuery(sql, new String[] { memberId, birthDate, _18Date });
			String lastDate = "";
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					LUnionInfo item = new LUnionInfo();
					item.setCount(cursor.getCount());
					if (lastDate.length() == 0 || !lastDate.equalsIgnoreCase(cursor.getString(19))) {

						lastDate = cursor.getString(19);
						LUnionInfo lu = new LUnionInfo();
						lu.setIsDate(true);
						lu.setRecordDate(cursor.getString(19));
						lu.setCount(cursor.getCount());
						list.add(lu);

						Map<String, Object> map = new HashMap<String, Object>();
						map.put("boolean", false);
						map.put("comment", false);
						booleanList.add(map);

					} else {
						item.setIsDate(false);
						item.setRecordDate("");
					}
					// Column 18 is the constant 1 from the select, so every row fills a full
					// weight entity from columns 0 to 17.
					if (cursor.getInt(18) == 1) {
						item.setType(LUnionInfo.WEIGHT);
						LWeightInfo lWeightInfo = new LWeightInfo();
						lWeightInfo.setWeight(cursor.getDouble(0));
						lWeightInfo.setWeight_pound(cursor.getDouble(1));
						lWeightInfo.setCreateDate(cursor.getString(2));
						lWeightInfo.setComment(cursor.getString(3));
						lWeightInfo.setWeightId(cursor.getString(4));
						lWeightInfo.setBmi(cursor.getDouble(5));
						lWeightInfo.setDeleted(cursor.getInt(6));
						lWeightInfo.setDeviceId(cursor.getString(7));
						lWeightInfo.setDeviceSn(cursor.getString(8));
						lWeightInfo.setFamilyId(cursor.getString(9));
						lWeightInfo.setMemberId(cursor.getString(10));
						lWeightInfo.setPbf(cursor.getDouble(11));
						lWeightInfo.setPendingSync(cursor.getInt(12));
						lWeightInfo.setResistance_1(cursor.getDouble(13));
						lWeightInfo.setResistance_2(cursor.getDouble(14));
						lWeightInfo.setUnit(cursor.getString(15));
						lWeightInfo.setUpdateTime(cursor.getString(16));
						lWeightInfo.setUserNo(cursor.getInt(17));
						item.setWeightInfo(lWeightInfo);
					}
					Map<String, Object> map = new HashMap<String, Object>();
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
}
