/*
 * Stores aggregate sports rows in the LTotalSportsInfo table through the shared DaoCenter DAO,
 * keyed by the memberId column for lookup, update and delete. getInstance hands out one lazily
 * created instance. getAllLTotalSportsInfos refills and returns a list that this instance owns, so
 * the next call clears what an earlier caller holds.
 */
package com.velrotro.lifesense.database.dao;

import com.velrotro.lifesense.database.vo.LTotalSportsInfo;

import java.util.ArrayList;
import java.util.List;

public class LTotalSportsInfoDao
{

  private static LTotalSportsInfoDao lTotalSportsInfoDao;
  private static final String Param_1 = "*";
  private static final String MEMBER_ID = "memberId";
  private static final String SQL_findLTotalSportsInfoBymemberId = "memberId='*'"; 
  /**
   * Buffer cleared and refilled by getAllLTotalSportsInfos, which returns this same object.
   */
  private List<LTotalSportsInfo> lTotalSportsInfos = new ArrayList<LTotalSportsInfo>();
  private String tableName = "LTotalSportsInfo";

  public static synchronized LTotalSportsInfoDao getInstance()
  {
    if (lTotalSportsInfoDao == null)
    {
      lTotalSportsInfoDao = new LTotalSportsInfoDao();
    }
    return lTotalSportsInfoDao;
  }

  public boolean add(LTotalSportsInfo lTotalSportsInfo)
  {
    boolean result = false;
    if ((lTotalSportsInfo != null) && (DaoCenter.getInstance().getDao().insert(tableName, lTotalSportsInfo, null) != -1L))
    {
      result = true;
    }
    return result;
  }

  public List<LTotalSportsInfo> getAllLTotalSportsInfos()
  {
    this.lTotalSportsInfos.clear();
    List<Object> resultList = DaoCenter.getInstance().getDao().queryAllData(tableName, LTotalSportsInfo.class);
    if ((resultList != null) && (resultList.size() > 0))
    {
      for (Object object : resultList)
      {
        this.lTotalSportsInfos.add((LTotalSportsInfo)object);
      }
      resultList.clear();
    }
    return this.lTotalSportsInfos;
  }

  /**
   * Doubles single quotes, so a'b becomes a''b and the id stays inside the quoted literal of the
   * memberId template.
   */
  private static String escapeLiteral(String value)
  {
    return value == null ? null : value.replace("'", "''");
  }

  public LTotalSportsInfo findLTotalSportsInfoBymemberId(String id)
  {
    // If several rows share the id, the first one returned is used; null when none match.
    String condition = SQL_findLTotalSportsInfoBymemberId.replace(Param_1, escapeLiteral(id));
    List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LTotalSportsInfo.class, condition);
    LTotalSportsInfo result = null;
    if ((resultList != null) && (resultList.size() > 0))
    {
      result = (LTotalSportsInfo)resultList.get(0);
      resultList.clear();
    }
    return result;
  }

  public boolean delete(LTotalSportsInfo lTotalSportsInfo)
  {
    boolean result = false;
    // Removal is keyed on the object's memberId column; false when the argument is null or no row
    // was removed.
    if ((lTotalSportsInfo != null) && (DaoCenter.getInstance().getDao().deleteOneData(tableName, MEMBER_ID, lTotalSportsInfo.getMemberId()) >= 1L))
    {
      result = true;
    }
    return result;
  }
  
  /**
	 * 根据memberId删除LTotalSportsInfo
	 * @param memberId
	 * @return 
	 */
	public boolean deleteByMemberId(String memberId) {
		boolean result = false;
		// LMemberInfoDao.delete calls this when a member is soft-deleted; a null id skips the DAO
		// call and returns false.
		if (memberId != null
				&& DaoCenter.getInstance().getDao()
						.deleteOneData(tableName, MEMBER_ID, memberId) >= 1L) {
			result = true;
		}
		return result;
	}

  public boolean deleteAll()
  {
    boolean result = false;
    // An empty table removes zero rows and therefore yields false.
    if (DaoCenter.getInstance().getDao().deleteAllData(tableName) >= 1L)
    {
      result = true;
    }
    return result;
  }

  public boolean update(LTotalSportsInfo lTotalSportsInfo)
  {
    boolean result = false;
    // Matched by memberId, so that id must be set; true only when at least one row changed.
    if ((lTotalSportsInfo != null) && (DaoCenter.getInstance().getDao().updateOneData(tableName, MEMBER_ID, lTotalSportsInfo.getMemberId(), lTotalSportsInfo) >= 1L))
    {
      result = true;
    }
    return result;
  }
}
