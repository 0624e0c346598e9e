/*
 * Creates and upgrades the app's SQLite database through Android's SQLiteOpenHelper. A helper is
 * built either with the fixed file name and the shared static version, or with a caller-given file
 * name and a list of create statements. onCreate runs those statements in order on a new database.
 * onUpgrade moves forward from the stored version by letting switch cases fall through. The static
 * version is read when a helper is constructed, so setVersion affects only helpers built
 * afterwards.
 */
package com.velrotro.lifesense.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper{
	public static final String TAG = "DBOpenHelper";
	
	/**
	 * Shared by every helper that is built through getVersion or the one-argument constructor. The
	 * upgrade steps in onUpgrade all lead to 16.
	 */
	private static int version = 16;
	private static String name = "LifeSense.db";
	
	/*建表语句，在onCreate中逐条执行*/
	private String[] DB_CREATE;
	
	/*表名*/
	private String DB_TABLE;
	
	
	public DBOpenHelper(Context context) {
		super(context, name, null, version);
	}
	
	public DBOpenHelper(Context context, String dbName, String[] createString, String tableName){
		super(context, dbName, null, getVersion());
		this.DB_CREATE = createString; 
		this.DB_TABLE = tableName;
	}
	
	public DBOpenHelper(Context context,  String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Needs DB_CREATE to be set, and only the constructor taking createString sets it. The
	 * statements run in array order.
	 */
	public void onCreate(SQLiteDatabase db) {
		for(String sql:DB_CREATE) {
			db.execSQL(sql);    
		}
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "onUpgrade from " + oldVersion + " -> " + newVersion);

		// No case ends with a break, so each case falls into the next. From 13 all three blocks
		// run, from 14 the last two, and from 15 only the last. Any other old version changes
		// nothing.
		switch (oldVersion) {
		case 13:  //13-->16
			String createHealthAdvice = null;
			createHealthAdvice = " create table LHealthAdvices ( id varchar(20) ," +
					" memberId varchar(20) ," +
					" healthAdvice varchar(20) ," +
					" updateTime varchar(20) ," +
					" deleted integer(5),"+
					" showLevel integer(5),"+
					" createDate varchar(20))";
			
			db.execSQL(createHealthAdvice);
			
			String[] tables = { "LWeightInfo", "LHeightInfo",
					"LBloodPressureInfo", "LSportInfo" };
			
			// The word tablename is swapped for each table. For LSportInfo, for example, this
			// becomes ALTER TABLE LSportInfo ADD COLUMN productTypeId varchar(20).
			String sql1 = "ALTER TABLE tablename ADD COLUMN productTypeId varchar(20)";
			String sql2 = "ALTER TABLE tablename ADD COLUMN modelNum varchar(20)";
			String sql3 = "ALTER TABLE tablename ADD COLUMN picture varchar(20)";
			
			for (String s : tables) {
				db.execSQL(sql1.replace("tablename", s));
				db.execSQL(sql2.replace("tablename", s));
				db.execSQL(sql3.replace("tablename", s));
			}
		case 14: //14-->16
			db.execSQL("ALTER TABLE LFamilyInfo ADD COLUMN username2 varchar(64)");
			db.execSQL("ALTER TABLE LFamilyInfo ADD COLUMN uid varchar(32)");
			db.execSQL("ALTER TABLE LFamilyInfo ADD COLUMN accessToken varchar(32)");
			db.execSQL("ALTER TABLE LFamilyInfo ADD COLUMN loginType integer(5)");
		case 15:	// 15 --> 16
			db.execSQL("ALTER TABLE LMemberInfo ADD COLUMN enableBmiItem integer(5)");
			db.execSQL("ALTER TABLE LMemberInfo ADD COLUMN enableChildWeight integer(5)");
			db.execSQL("ALTER TABLE LMemberInfo ADD COLUMN enableHeight integer(5)");
			db.execSQL("ALTER TABLE LHeightInfo ADD COLUMN familyId varchar(20)");
			
			// LBmiInfo declares productTypeId, modelNum and picture itself, because the ALTER loop
			// above covers only the four listed tables.
			String createBmiInfo_v16 = "create table LBmiInfo(" +
					"bmiId varchar(20) UNIQUE, " +
					"bmi double, " +
					"weight double," +
					"height double,"+
					"weight_pound double,"+
					"height_ft double,"+
					"weightId varchar(20)," +
					"heightId varchar(20)," +
					"comment varchar(20)," +
					"clientId varchar(20)," +
					"createDate varchar(20) , " +
					"deleted integer(5), " +
					"deviceId varchar(20) , " +
					"deviceSn varchar(20) , " +
					"devicePicture varchar(20) , " +
					"familyId varchar(20) , " +
					"memberId varchar(20) , " +
					"pendingSync integer(5), " +
					"updateTime varchar(20), " +
					"productTypeId varchar(20),  " +
					"modelNum varchar(20),  " +
					"picture varchar(20))";
			db.execSQL(createBmiInfo_v16);
		}

	}
	
	
	public static int getVersion() {
		return version;
	}

	/**
	 * Changes the version only for helpers constructed later, not for ones already built.
	 */
	public static void setVersion(int version) {
		DBOpenHelper.version = version;
	}



}
