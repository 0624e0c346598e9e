/*
 * Stores and queries health-news rows in the LHealthNews table through the DaoCenter database
 * helper, and is held as a lazily created singleton. Single add and update use the helper's
 * generic insert and updateOneData; the finders run raw SQL and map each cursor row by column
 * index into a new LHealthNews. Every list method clears and refills the one lHealthNews field, so
 * a list returned earlier changes on the next call. The finders skip rows whose deleted flag is
 * not 0.
 */
package com.velrotro.lifesense.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrotro.lifesense.database.vo.LHealthNews;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康资讯Dao类
 *
 */
public class LHealthNewsDao {
	private static LHealthNewsDao lHealthNewsDao = null;
	/**
	 * Shared result list whose contents reflect the most recent query.
	 */
	private List<LHealthNews> lHealthNews = new ArrayList<LHealthNews>();
	private String tableName = "LHealthNews";
	
	public static synchronized LHealthNewsDao getInstance(){
		if(lHealthNewsDao == null){
			lHealthNewsDao = new LHealthNewsDao();
		}
		return lHealthNewsDao;
	}
	
	public boolean add(LHealthNews lhn) {
		boolean flag = false;
		if(lhn != null){
			// A return of -1 from insert is read as failure; null input also returns false.
			if (DaoCenter.getInstance().getDao().insert(tableName, lhn,null)!=-1) {
				flag = true;
			}
		}
		return flag;
	}

	public synchronized boolean update(LHealthNews lhn) {
		boolean flag = false;
		if(lhn != null){
			// True only when at least one row with this id was changed.
			if(DaoCenter.getInstance().getDao().updateOneData(tableName, "id", lhn.getId(), lhn)>= 1){
				flag = true;
			}
		}
		return flag;
	}
	
	public  List<LHealthNews> getAllLHealthNews() {
		lHealthNews.clear();
		List<Object> objs = DaoCenter.getInstance().getDao().queryAllData(tableName, LHealthNews.class);
		if(objs != null && objs.size()>0){
			for(Object o : objs){
				lHealthNews.add((LHealthNews)o);
			}
			objs.clear();
		}
		return lHealthNews;
	}

	/**
	 * Selects undeleted rows whose isLoaded is 0, in no fixed order because the query has no order
	 * by.
	 */
	public List<LHealthNews> findUnloadLHealthNews() {
		lHealthNews.clear();
		String sql = "select id, deleted, createDate, newsCategory, newsType,newsTitle, newsUrl, isLoaded from "+
				tableName+" where deleted=0 and isLoaded = 0";
		// No selection arguments are passed because the filter values are written into the SQL.
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql,null);
		if (cursor != null && cursor.getCount()>0) {
			while (cursor.moveToNext()) {
				LHealthNews ln = new LHealthNews();
				ln.setId(cursor.getString(0));
				ln.setDeleted(cursor.getInt(1));
				ln.setCreateDate(cursor.getString(2));
				ln.setNewsCategory(cursor.getString(3));
				ln.setNewsType(cursor.getInt(4));
				ln.setNewsTitle(cursor.getString(5));
				ln.setNewsUrl(cursor.getString(6));
				ln.setIsLoaded(cursor.getInt(7));
				lHealthNews.add(ln);
			}
		}
		cursor.close();
		return lHealthNews;
	}

	public List<LHealthNews> findLHealthNewsByType(int type) {
		lHealthNews.clear();
		String sql = "select id, deleted, createDate, newsCategory, newsType,newsTitle, newsUrl, isLoaded from "+
				tableName+" where newsType=? and deleted=0 order by createDate desc";
		// The int type is bound as its decimal text, for example 3 becomes "3"; newest createDate
		// comes first.
		Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql,new String[]{String.valueOf(type)});
		if (cursor != null && cursor.getCount()>0) {
			while (cursor.moveToNext()) {
				LHealthNews ln = new LHealthNews();
				ln.setId(cursor.getString(0));
				ln.setDeleted(cursor.getInt(1));
				ln.setCreateDate(cursor.getString(2));
				ln.setNewsCategory(cursor.getString(3));
				ln.setNewsType(cursor.getInt(4));
				ln.setNewsTitle(cursor.getString(5));
				ln.setNewsUrl(cursor.getString(6));
				ln.setIsLoaded(cursor.getInt(7));
				lHealthNews.add(ln);
			}
		}
		cursor.close();
		return lHealthNews;
	}

	public void addNewsList(ArrayList<LHealthNews> healthList) {
		SQLiteDatabase db = DaoCenter.getInstance().getDao().getDB();
		// With insert or ignore, SQLite skips a row that would break a unique or primary key
		// constraint, keeping the stored row, instead of aborting the batch.
		String sql = "insert or ignore into " + tableName + "(id, deleted, createDate, newsCategory, newsType, newsTitle, newsUrl, isLoaded)" +
                " values(?,?,?,?,?,?,?,?) ";
		// One transaction covers the whole list: an exception before setTransactionSuccessful
		// makes endTransaction roll back every row inserted so far.
		db.beginTransaction();
		try {
			for (LHealthNews lhNews : healthList) {
				// Values must stay in the order of the eight listed columns.
				Object[] objs = new Object[]{lhNews.getId(), lhNews.getDeleted(), lhNews.getCreateDate(),
						lhNews.getNewsCategory(), lhNews.getNewsType(), lhNews.getNewsTitle(), lhNews.getNewsUrl(),
						lhNews.getIsLoaded()};
				db.execSQL(sql, objs);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
