/*
 * Reads and writes family-member rows of the LMemberInfo table. It works either through the shared
 * DaoCenter DAO, using WHERE-clause strings built from templates, or through raw SQLite cursors
 * with bound parameters. Template methods substitute the '*' and '#' placeholders with values
 * whose single quotes are doubled by escapeLiteral. Several list lookups fill and return one
 * instance-held list, so a later call on the same singleton clears what an earlier caller
 * received. Deleting a member is a soft delete: it sets the member's deleted flag, then removes
 * that member's records through six related DAOs.
 */
package com.velrotro.lifesense.database.dao;

import android.database.Cursor;

import com.velrotro.lifesense.database.vo.LMemberInfo;

import java.util.ArrayList;
import java.util.List;

public class LMemberInfoDao
{

  /**
   * Lazily created single instance returned by getInstance; every caller shares it and its member
   * list.
   */
  private static LMemberInfoDao lMemberInfoDao;
  /**
   * Placeholders replaced in the condition templates below: '*' takes the first value (a family or
   * member id) and '#' takes the member name.
   */
  private static final String PARAM_2 = "#";
  private static final String PARAM_1 = "*";
  private static final String MEMBER_ID = "memberId";
  /**
   * Condition templates passed to queryOneData; each '*' becomes a quoted literal, so memberId
   * "abc" yields deleted=0 and memberId='abc'.
   */
  private static final String SQL_findLMemInfoById = "deleted=0 and memberId='*'"; 
  private static final String SQL_findLMemberInfosByFamilyId = "familyId='*' and deleted= 0 "; 
  /**
   * This template has no deleted filter, so soft-deleted rows that are still pending sync also
   * match.
   */
  private static final String SQL_findPendingSysLMemberInfosByFamilyId = "familyId='*' and pendingSync=1 "; 
  private static final String SQL_checkMemNameUsed = "familyId='*' and name='#' and deleted= 0 "; 
  /**
   * Buffer reused by getAllLMemberInfos and the family lookups; each clears it first and returns
   * this same object, not a new list.
   */
  private List<LMemberInfo> lMemberInfos = new ArrayList<LMemberInfo>();
  private String tableName = "LMemberInfo";

  /**
   * Synchronized so two threads calling at once cannot each create an instance.
   */
  public static synchronized LMemberInfoDao getInstance()
  {
    if (lMemberInfoDao == null)
    {
      lMemberInfoDao = new LMemberInfoDao();
    }
    return lMemberInfoDao;
  }

  /**
   * Doubles each single quote so a value can sit inside a quoted SQL literal: O'Neil becomes
   * O''Neil. Null stays null, and the callers' String.replace then throws NullPointerException.
   */
  private static String escapeLiteral(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * True when a non-deleted member of the family already has exactly this name. Unlike
   * CheckNameExist, it does not exclude the member being edited, so that member's own name counts
   * as used.
   */
  public boolean checkMemberNameUsed(String memberName, String familyId) {
    String condition = SQL_checkMemNameUsed.replace(PARAM_1, escapeLiteral(familyId)).replace(PARAM_2, escapeLiteral(memberName));
    List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LMemberInfo.class, condition);
    return (resultList != null) && (resultList.size() > 0);
  }

  /**
   * 查询未同步的家庭成员
   * @param faimilyId
   * @return
   */
  public List<LMemberInfo> findPendingSysMember(
		  String faimilyId) {
	    // Starts from the non-deleted family members and keeps those with pendingSync equal to 1.
	    // The result is a fresh list, unlike findPendingSysLMemberInfosByFamilyId, which also
	    // returns deleted rows.
	    List<LMemberInfo> tmpMembers = findLMemberInfosByFamilyId(faimilyId);
	  	List<LMemberInfo> members = new ArrayList<LMemberInfo>();
	    if ((tmpMembers!=null) && (tmpMembers.size() > 0)) {
	      for (LMemberInfo tmpMember : tmpMembers) {
	        if (tmpMember.getPendingSync() == 1) {
	        	members.add(tmpMember);
	        }
	      }
	      // Empties the shared buffer that findLMemberInfosByFamilyId returned, since the matches
	      // were already copied into members.
	      tmpMembers.clear();
	    }
	    
	    return members;
	  }

  /**
   * 添加LMemberInfo
   * **/
  public boolean add(LMemberInfo lMemberInfo)
  {
    boolean result = false;
    // The null check short-circuits, so insert is never called with null; an insert result of -1
    // is taken as failure.
    if ((lMemberInfo != null) && (DaoCenter.getInstance().getDao().insert(tableName, lMemberInfo, null) != -1L))
    {
      result = true;
    }
    return result;
  }

  /**
   * 获取全部LMemberInfo
   * **/
  public List<LMemberInfo> getAllLMemberInfos()
  {
    // Clears the shared buffer, then copies every row of the table into it, soft-deleted rows
    // included.
    this.lMemberInfos.clear();
    List<Object> resultList = DaoCenter.getInstance().getDao().queryAllData(tableName, LMemberInfo.class);
    if ((resultList != null) && (resultList.size() > 0))
    {
      for (Object object : resultList)
      {
        this.lMemberInfos.add((LMemberInfo)object);
      }
      resultList.clear();
    }
    return this.lMemberInfos;
  }

  /**
   * 根据memberId查找LMemberInfo
   * **/
  public LMemberInfo findLMemInfoById(String memberId)
  {
    // Only a row with deleted=0 matches. If several rows come back, the first is used; null means
    // no live member has that id.
    String condition = SQL_findLMemInfoById.replace(PARAM_1, escapeLiteral(memberId));
    List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LMemberInfo.class, condition);
    LMemberInfo result = null;
    if ((resultList != null) && (resultList.size() > 0))
    {
      result = (LMemberInfo)resultList.get(0);
      resultList.clear();
    }
    return result;
  }

  /**
   * 根据familyId查找待同步的LMemberInfo
   * **/
  public List<LMemberInfo> findPendingSysLMemberInfosByFamilyId(String familyId)
  {
    // Returns the shared buffer holding every family row with pendingSync=1, whether deleted or
    // not.
    this.lMemberInfos.clear();
    String condition = SQL_findPendingSysLMemberInfosByFamilyId.replace(PARAM_1, escapeLiteral(familyId));
    List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LMemberInfo.class, condition);
    if ((resultList != null) && (resultList.size() > 0))
    {
      for (Object object : resultList)
      {
        LMemberInfo tmpMember = (LMemberInfo)object;
        this.lMemberInfos.add(tmpMember);
      }
      resultList.clear();
    }
    return this.lMemberInfos;
  }

  /**
   * 根据familyId查找LMemberInfo
   * **/
  public List<LMemberInfo> findLMemberInfosByFamilyId(String familyId)
  {
    this.lMemberInfos.clear();
    String condition = SQL_findLMemberInfosByFamilyId.replace(PARAM_1, escapeLiteral(familyId));
    List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LMemberInfo.class, condition);
    if ((resultList != null) && (resultList.size() > 0))
    {
      for (Object object : resultList)
      {
        LMemberInfo tmpMember = (LMemberInfo)object;
        // The condition already requires deleted=0; this check also drops any loaded row whose
        // deleted field is not 0.
        if (tmpMember.getDeleted() == 0)
          this.lMemberInfos.add(tmpMember);
      }
      resultList.clear();
    }
    return this.lMemberInfos;
  }

  /**
   * 如果sex等于0或1，查找家族里最老的男/女成员
   *  否则，查找家族里最老的成员
   * */
  public LMemberInfo oldestManInFamily(String familyId, int sex) {
    // Without a sex filter the condition reads familyId = 'f1' ORDER BY birthday ASC LIMIT 1. The
    // lowest stored birthday value in the family wins, whatever the member's sex.
    String condition = String.format("familyId = '%s' ORDER BY birthday ASC LIMIT 1", new Object[] { escapeLiteral(familyId) });
    // Only 0 and 1 add a sex clause: sex 1 with family f1 gives familyId = 'f1' AND sex = 1 ORDER
    // BY birthday ASC LIMIT 1. Any other number, such as 2 or -1, keeps the unfiltered query.
    if ((sex == 0) || (sex == 1)) {
      condition = String.format("familyId = '%s' AND sex = %d ORDER BY birthday ASC LIMIT 1", new Object[] { escapeLiteral(familyId), Integer.valueOf(sex) });
    }
    List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LMemberInfo.class, condition);
    LMemberInfo man = null;
    if ((resultList != null) && (resultList.size() > 0)) {
      man = (LMemberInfo)resultList.get(0);
      resultList.clear();
    }
    return man;
  }

  /**
   * 删除单个LMemberInfo
   * **/
  public boolean delete(LMemberInfo lMemberInfo)
  {
    boolean result = false;
    if (lMemberInfo != null)
    {
      String memberId = lMemberInfo.getMemberId();
      // Soft delete: the row stays in the table with deleted=1, so the deleted=0 lookups stop
      // returning it while getAllLMemberInfos still does.
      lMemberInfo.setDeleted(1);
      update(lMemberInfo);

      // Related records are removed by memberId through each of the six DAOs, and their return
      // values are ignored.
      LBloodPressureInfoDao.getInstance().deleteByMember(memberId);
      LDeviceUserInfoDao.getInstance().deleteByMemberId(memberId);
      LMainEditDataInfoDao.getInstance().deleteByMemberId(memberId);
      LSportInfoDao.getInstance().deleteByMemberId(memberId);
      LTotalSportsInfoDao.getInstance().deleteByMemberId(memberId);
      LWeightInfoDao.getInstance().deleteByMemberId(memberId);

      // Set whenever the argument is non-null, whatever update and the deletions returned.
      result = true;
    }
    return result;
  }

  /**
   * 删除全部LMemberInfo
   * **/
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

  /**
   * 更新LMemberInfo
   * **/
  public boolean update(LMemberInfo lMemberInfo)
  {
    boolean result = false;
    // The row is matched on its memberId column, so the object's id must already be set; the
    // result is true only when at least one row changed.
    if ((lMemberInfo != null) && (DaoCenter.getInstance().getDao().updateOneData(tableName, MEMBER_ID, lMemberInfo.getMemberId(), lMemberInfo) >= 1L))
    {
      result = true;
    }
    return result;
  }

  /**
   * 根据familyId删除LMemberInfo
   * **/
  public void deleteByFamilyId(String familyId)
  {
    // Each member found for the family goes through delete, so members are soft-deleted and their
    // related records removed.
    this.lMemberInfos.clear();
    this.lMemberInfos.addAll(findLMemberInfosByFamilyId(familyId));
    if ((this.lMemberInfos == null) || (this.lMemberInfos.size() == 0))
      return;
    for (LMemberInfo info : this.lMemberInfos) {
      delete(info);
    }
    this.lMemberInfos.clear();
  }
  
  /**
	 * 根据家庭Id查询所有家庭成员
	 * @param familyId
	 * @return
	 */
	public List<LMemberInfo> findListMember4Sql(String familyId)
	{
		// Fresh list, returned empty when nothing matches or when the query throws.
		List<LMemberInfo> list = new ArrayList<LMemberInfo>();
		try{
			String sql = "select createDate,memberId,facePicture,facePictureUrl,familyId " +
					" from LMemberInfo where  deleted=0 and familyId=?";
			// familyId is bound as a parameter, so no quote escaping is needed here.
			Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql,new String[] { familyId });
			if(cursor!=null && cursor.getCount()>0)
			{
				while(cursor.moveToNext())
				{
					// Only the five selected columns are filled; every other field keeps its
					// LMemberInfo default.
					LMemberInfo memberInfo = new LMemberInfo();
					memberInfo.setCreateDate(cursor.getString(0));
					memberInfo.setMemberId(cursor.getString(1));
					memberInfo.setFacePicture(cursor.getString(2));
					memberInfo.setFacePictureUrl(cursor.getString(3));
					memberInfo.setFamilyId(cursor.getString(4));
					list.add(memberInfo);
				}
			}
			cursor.close();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 判断该名称在家庭中是否已被其他成员使用
	 * @param name
	 * @param familyid
	 * @param memId
	 * @return
	 */
	public boolean CheckNameExist(String name,String familyid,String memId){
		boolean flag = false;
		try{
			// Excluding memId lets a member keep its current name on edit: checking member m1
			// against its own name finds no other row and returns false.
			String sql ="select memberId from LMemberInfo where  deleted=0 and  name=? and familyId = ? and memberId != ? ";
			Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql,new String[] { name, familyid, memId });
			if(cursor!=null && cursor.getCount()>0)
			{
				cursor.close();
				flag = true;
			}else
			{
				cursor.close();
			}
		}catch(Exception e)
		{
			// Any exception is printed and reported as false, the same result as no match.
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 根据memberId获取家庭成员的基本设置
	 * @param memberId
	 * @return
	 */
	public LMemberInfo findMemberInfo4Enable(String memberId){
		LMemberInfo lMemberInfo = null;
		try{
			// Only the six enable flags are read, at column indexes 0 to 5 in select-list order.
			String sql = "select enableWeight,enableFat,enableBlood,enableActivity,enableChildWeight,enableHeight from LMemberInfo where  deleted=0 and  memberId=?";
			Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql,new String[] { memberId });
			if(cursor!=null && cursor.getCount()>0)
			{
				// If several rows match, each overwrites lMemberInfo, so the last row is returned.
				// The result is null when none matched or the query threw.
				while(cursor.moveToNext()){
					lMemberInfo = new LMemberInfo();
					lMemberInfo.setEnableWeight(cursor.getInt(0));
					lMemberInfo.setEnableFat(cursor.getInt(1));
					lMemberInfo.setEnableBlood(cursor.getInt(2));
					lMemberInfo.setEnableActivity(cursor.getInt(3));
					lMemberInfo.setEnableChildWeight(cursor.getInt(4));
					lMemberInfo.setEnableHeight(cursor.getInt(5));
				}
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return lMemberInfo;
	}
	
	/**
	 * 根据memberId查找LMemberInfo
	 * **/
	public LMemberInfo findMemberInfoBySql(String memberId){
		LMemberInfo memberInfo = null;
		try{
			// The getters below read by position, so index n must match the n-th column in this
			// select list, from 0 for birthday to 45 for enableHeight. Adding, removing or
			// reordering a column means renumbering them.
			String sql = "select birthday   ,  bpUnit  ,  clientId  ,  createDate  ,  deleted ,  email  ,  enableHealthItem ,  expectedDateOfChildBirth  ,  facePicture  ,  facePictureUrl  ,  hourMode,  memberId ,  memberNo  ,  motherHeight  ,  name  ,  password  ,  pendingSync ,  pregnanayFlag  ,  sex  ,  sportsGoal  ,  updateTime ,  username  ,  waist  ,   waist_inch  ,  weight  ,  weight_pound  ,  weightGoal  ,  weightGoal_pound  ,  weightOfBirth  ,  weightTargetDate  ,  weightTarget ,  enableWeight  ,  enableFat  ,  enableBlood ,  enableActivity  ,  weeklyWalkingGoal ,  enableWeeklyWalkingGoal  ,  weightUnit ,   familyId ,  fatherHeight  ,  height  ,  height_ft  ,  heightOfBirth  ,  heightUnit ,  enableChildWeight , enableHeight  from LMemberInfo where  deleted=0 and  memberId=?";
			Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql,new String[] { memberId });
			if(cursor!=null && cursor.getCount()>0){
				// The last matching row wins; null means no live member has this id, or an
				// exception occurred.
				while(cursor.moveToNext()){
					memberInfo = new LMemberInfo();
					memberInfo.setBirthday(cursor.getString(0));
					memberInfo.setBpUnit(cursor.getString(1));
					memberInfo.setClientId(cursor.getString(2));
					memberInfo.setCreateDate(cursor.getString(3));
					memberInfo.setDeleted(cursor.getInt(4));
					memberInfo.setEmail(cursor.getString(5));
					memberInfo.setEnableHealthItem(cursor.getInt(6));
					memberInfo.setExpectedDateOfChildBirth(cursor.getString(7));
					memberInfo.setFacePicture(cursor.getString(8));
					memberInfo.setFacePictureUrl(cursor.getString(9));
					memberInfo.setHourMode(cursor.getInt(10));
					memberInfo.setMemberId(cursor.getString(11));
					memberInfo.setMemberNo(cursor.getString(12));
					memberInfo.setMotherHeight(cursor.getDouble(13));
					memberInfo.setName(cursor.getString(14));
					memberInfo.setPassword(cursor.getString(15));
					memberInfo.setPendingSync(cursor.getInt(16));
					memberInfo.setPregnanayFlag(cursor.getInt(17));
					memberInfo.setSex(cursor.getInt(18));
					memberInfo.setSportsGoal(cursor.getInt(19));
					memberInfo.setUpdateTime(cursor.getString(20));
					memberInfo.setUsername(cursor.getString(21));
					memberInfo.setWaist(cursor.getDouble(22));
					memberInfo.setWaist_inch(cursor.getDouble(23));
					memberInfo.setWeight(cursor.getDouble(24));
					memberInfo.setWeight_pound(cursor.getDouble(25));
					memberInfo.setWeightGoal(cursor.getDouble(26));
					memberInfo.setWeightGoal_pound(cursor.getDouble(27));
					memberInfo.setWeightOfBirth(cursor.getDouble(28));
					memberInfo.setWeightTargetDate(cursor.getString(29));
					memberInfo.setWeightTarget(cursor.getInt(30));
					memberInfo.setEnableWeight(cursor.getInt(31));
					memberInfo.setEnableFat(cursor.getInt(32));
					memberInfo.setEnableBlood(cursor.getInt(33));
					memberInfo.setEnableActivity(cursor.getInt(34));
					memberInfo.setWeeklyWalkingGoal(cursor.getInt(35));
					memberInfo.setEnableWeeklyWalkingGoal(cursor.getInt(36));
					memberInfo.setWeightUnit(cursor.getString(37));
					memberInfo.setFamilyId(cursor.getString(38));
					memberInfo.setFatherHeight(cursor.getDouble(39));
					memberInfo.setHeight(cursor.getDouble(40));
					memberInfo.setHeight_ft(cursor.getDouble(41));
					memberInfo.setHeightOfBirth(cursor.getDouble(42));
					memberInfo.setHeightUnit(cursor.getString(43));
					memberInfo.setEnableChildWeight(cursor.getInt(44));
					memberInfo.setEnableHeight(cursor.getInt(45));
				}
			}
			cursor.close();
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return memberInfo;
	}
	
	/**
	 * 根据familyId获取该家庭下的成员List
	 * @param familyId
	 * @return
	 */
	public List<LMemberInfo> findMemberInfoListBySql(String familyId){
		List<LMemberInfo> list = new ArrayList<LMemberInfo>();
		try{
			// Same 46-column list and index mapping as findMemberInfoBySql; the two must change
			// together.
			String sql = "select birthday   ,  bpUnit  ,  clientId  ,  createDate  ,  deleted ,  email  ,  enableHealthItem ,  expectedDateOfChildBirth  ,  facePicture  ,  facePictureUrl  ,  hourMode,  memberId ,  memberNo  ,  motherHeight  ,  name  ,  password  ,  pendingSync ,  pregnanayFlag  ,  sex  ,  sportsGoal  ,  updateTime ,  username  ,  waist  ,   waist_inch  ,  weight  ,  weight_pound  ,  weightGoal  ,  weightGoal_pound  ,  weightOfBirth  ,  weightTargetDate  ,  weightTarget ,  enableWeight  ,  enableFat  ,  enableBlood ,  enableActivity  ,  weeklyWalkingGoal ,  enableWeeklyWalkingGoal  ,  weightUnit ,   familyId ,  fatherHeight  ,  height  ,  height_ft  ,  heightOfBirth  ,  heightUnit  ,  enableChildWeight , enableHeight  from LMemberInfo where  deleted=0 and  familyId=?";
			Cursor cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql,new String[] { familyId });
			if(cursor!=null && cursor.getCount()>0){
				// One new object per row, so the returned list is never shared between calls.
				while(cursor.moveToNext()){
					LMemberInfo memberInfo = new LMemberInfo();
					memberInfo.setBirthday(cursor.getString(0));
					memberInfo.setBpUnit(cursor.getString(1));
					memberInfo.setClientId(cursor.getString(2));
					memberInfo.setCreateDate(cursor.getString(3));
					memberInfo.setDeleted(cursor.getInt(4));
					memberInfo.setEmail(cursor.getString(5));
					memberInfo.setEnableHealthItem(cursor.getInt(6));
					memberInfo.setExpectedDateOfChildBirth(cursor.getString(7));
					memberInfo.setFacePicture(cursor.getString(8));
					memberInfo.setFacePictureUrl(cursor.getString(9));
					memberInfo.setHourMode(cursor.getInt(10));
					memberInfo.setMemberId(cursor.getString(11));
					memberInfo.setMemberNo(cursor.getString(12));
					memberInfo.setMotherHeight(cursor.getDouble(13));
					memberInfo.setName(cursor.getString(14));
					memberInfo.setPassword(cursor.getString(15));
					memberInfo.setPendingSync(cursor.getInt(16));
					memberInfo.setPregnanayFlag(cursor.getInt(17));
					memberInfo.setSex(cursor.getInt(18));
					memberInfo.setSportsGoal(cursor.getInt(19));
					memberInfo.setUpdateTime(cursor.getString(20));
					memberInfo.setUsername(cursor.getString(21));
					memberInfo.setWaist(cursor.getDouble(22));
					memberInfo.setWaist_inch(cursor.getDouble(23));
					memberInfo.setWeight(cursor.getDouble(24));
					memberInfo.setWeight_pound(cursor.getDouble(25));
					memberInfo.setWeightGoal(cursor.getDouble(26));
					memberInfo.setWeightGoal_pound(cursor.getDouble(27));
					memberInfo.setWeightOfBirth(cursor.getDouble(28));
					memberInfo.setWeightTargetDate(cursor.getString(29));
					memberInfo.setWeightTarget(cursor.getInt(30));
					memberInfo.setEnableWeight(cursor.getInt(31));
					memberInfo.setEnableFat(cursor.getInt(32));
					memberInfo.setEnableBlood(cursor.getInt(33));
					memberInfo.setEnableActivity(cursor.getInt(34));
					memberInfo.setWeeklyWalkingGoal(cursor.getInt(35));
					memberInfo.setEnableWeeklyWalkingGoal(cursor.getInt(36));
					memberInfo.setWeightUnit(cursor.getString(37));
					memberInfo.setFamilyId(cursor.getString(38));
					memberInfo.setFatherHeight(cursor.getDouble(39));
					memberInfo.setHeight(cursor.getDouble(40));
					memberInfo.setHeight_ft(cursor.getDouble(41));
					memberInfo.setHeightOfBirth(cursor.getDouble(42));
					memberInfo.setHeightUnit(cursor.getString(43));
					memberInfo.setEnableChildWeight(cursor.getInt(44));
					memberInfo.setEnableHeight(cursor.getInt(45));
					list.add(memberInfo);
				}
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 更新最新的体重数据
	 * @param memberId
	 * @param weight
	 * @param weight_pound
	 */
	public void updateNewestWeightData(String memberId,double weight,double weight_pound){
		try{
			// The two doubles are concatenated into the statement as quoted text through Java's
			// double-to-string conversion, so 62.5 becomes weight='62.5'; only memberId is bound.
			String sql = "update LMemberInfo set weight='"+weight+"' ,weight_pound='"+weight_pound+"' where memberId=? and deleted=0 ";
			// Nothing is returned and an exception is only printed, so callers cannot tell whether
			// a row changed.
			DaoCenter.getInstance().getDao().getDB().execSQL(sql, new Object[] { memberId });
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
