/*
 * Reads and writes health-advice rows in the LHealthAdvices table through the database helper from
 * DaoCenter, and is held as a lazily created singleton. Single-row add and update use the helper's
 * generic insert and updateOneData, while member lookups and the bulk insert run raw SQL on the
 * helper's SQLiteDatabase. Every list-returning method hands back the one lHealthAdvices field,
 * which each query method clears and refills, so a list returned earlier changes on the next
 * query. Member lookups skip rows whose deleted flag is not 0 and put the newest createDate first.
 */
package com.velrotro.lifesense.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrotro.lifesense.database.vo.LHealthAdvices;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康建议Dao类
 */
public class LHealthAdviceDao {
    /**
     * Created on the first getInstance call; the synchronized accessor keeps two concurrent first
     * calls from building two instances.
     */
    private static LHealthAdviceDao lHealthAdviceDao = null;
    /**
     * Reused as the result of every list method here, so its contents belong to whichever query
     * ran last.
     */
    private List<LHealthAdvices> lHealthAdvices = new ArrayList<LHealthAdvices>();
    private String tableName = "LHealthAdvices";

    public static synchronized LHealthAdviceDao getInstance() {
        if (lHealthAdviceDao == null) {
            lHealthAdviceDao = new LHealthAdviceDao();
        }
        return lHealthAdviceDao;
    }


    /**
     * Returns false for null input or when the helper's insert reports -1; any other returned
     * value counts as success.
     */
    public boolean add(LHealthAdvices lha) {
        boolean flag = false;
        if (lha != null) {
            if (DaoCenter.getInstance().getDao().insert(tableName, lha, null) != -1) {
                flag = true;
            }
        }
        return flag;
    }

    public synchronized boolean update(LHealthAdvices lha) {
        boolean flag = false;
        if (lha != null) {
            // Matches on the id column and needs at least one changed row, so an id with no stored
            // row returns false.
            if (DaoCenter.getInstance().getDao().updateOneData(tableName, "id", lha.getId(), lha) >= 1) {
                flag = true;
            }
        }
        return flag;
    }
    /**
     * Runs no query and does no sorting: it returns the shared list as the last finder left it, or
     * empty if no finder has run.
     */
    public List<LHealthAdvices> getAllHealthAdvicesOrderByDate() {

        return lHealthAdvices;
    }
    public List<LHealthAdvices> getAllLHealthAdvices() {
        // Clearing first keeps rows from an earlier query out of this result.
        lHealthAdvices.clear();
        List<Object> objs = DaoCenter.getInstance().getDao().queryAllData(tableName, LHealthAdvices.class);
        if (objs != null && objs.size() > 0) {
            for (Object object : objs) {
                lHealthAdvices.add((LHealthAdvices) object);
            }
            objs.clear();
        }
        return lHealthAdvices;
    }
    /**
     * Returns an empty string when the member has no undeleted advice; because of limit 1 the loop
     * reads at most one row, the newest by createDate.
     */
    public String getLatestAdviceStrByMemId(String memberId){
        String healthAdvice = "";
        String sql =  "select healthAdvice from " + tableName + " where memberId=? and deleted=0 order by createDate desc limit 1";
        Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId});
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                healthAdvice = cursor.getString(0);
            }
        }
        cursor.close();
        return healthAdvice;
    }

    public List<LHealthAdvices> findLHealthAdvicesByMemberId(String memberId) {
        lHealthAdvices.clear();
        // The column order in this select fixes the cursor indexes 0 to 5 read below, so changing
        // one means changing the other.
        String sql = "select id, memberId, healthAdvice, deleted, updateTime,createDate from "
                + tableName + " where memberId=? and deleted=0 order by createDate desc";
        Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql, new String[]{memberId});
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                LHealthAdvices la = new LHealthAdvices();
                la.setId(cursor.getString(0));
                la.setMemberId(cursor.getString(1));
                la.setHealthAdvice(cursor.getString(2));
                la.setDeleted(cursor.getInt(3));
                la.setUpdateTime(cursor.getString(4));
                la.setCreateDate(cursor.getString(5));
                lHealthAdvices.add(la);
            }
        }
        cursor.close();
        return lHealthAdvices;
    }

    public void addHealthAdviceList(ArrayList<LHealthAdvices> adviceList) {
        SQLiteDatabase db = DaoCenter.getInstance().getDao().getDB();
        String sql = "insert into " + tableName + "(id, memberId, healthAdvice, deleted, updateTime, showLevel, createDate)" +
                " values(?,?,?,?,?,?,?)";
        // All inserts share one transaction: if any execSQL throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row of the batch.
        db.beginTransaction();
        try {
            for (LHealthAdvices adv : adviceList) {
                // Values must follow the order of the seven columns in the insert list, matching
                // the seven placeholders.
                Object[] objs = new Object[]{adv.getId(), adv.getMemberId(), adv.getHealthAdvice(), adv.getDeleted(), adv.getUpdateTime(), adv.getShowLevel(), adv.getCreateDate()};
                db.execSQL(sql, objs);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public  LHealthAdvices findHealthAdviceById(String id) {
        LHealthAdvices healthAdvices = null;
        // Escape single quotes so the id cannot break out of the SQL literal
        String selection = "id='" + String.valueOf(id).replace("'", "''") + "' and deleted=0 ";
        // A null id becomes the text "null" through String.valueOf, so it is looked up as that
        // literal string rather than failing.
        List<Object> objs = DaoCenter.getInstance().getDao().queryOneData(tableName, LHealthAdvices.class, selection);
        if (objs != null && objs.size() > 0) {
            healthAdvices = (LHealthAdvices) objs.get(0);
            // Checks the deleted flag again on the mapped object, so only a row with deleted 0 is
            // returned; otherwise the result is null.
            if (healthAdvices.getDeleted() != 0) {
                healthAdvices = null;
            }
            objs.clear();
        }
        return healthAdvices;
    }

}
