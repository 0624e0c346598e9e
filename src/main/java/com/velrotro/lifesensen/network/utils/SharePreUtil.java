/*
 * Reads and writes app settings and sync state in the private SharedPreferences file
 * "lifesence_share". Each value has a put and get pair sharing one key. Per-user values build the
 * key from the user name plus a suffix, such as "<userName>-weightTs", and the current member is
 * keyed per family. Every write uses commit(), which writes synchronously before returning.
 * Getters supply a default when the key was never written, and getMobildId creates and stores an
 * id on first read.
 */
package com.velrotro.lifesensen.network.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velrotro.lifesense.database.util.UUIDGenerator;

public class SharePreUtil {
    
    /**
     * 通过自有服务器进行登录
     */
    public static final int LOGIN_TYPE_LIFESENSE = 0;
    /**
     * 通过百度远程服务器进行登录
     */
    public static final int LOGIN_TYPE_BAIDU = 1;
    
    Context ctx;
    /**
     * Opened once in the constructor; every accessor reads or writes through this handle.
     */
    SharedPreferences share;
    private final static String TAG = "SharePreUtil";
    public SharePreUtil(Context ctx){
    	this.ctx = ctx;
    	share = ctx.getSharedPreferences("lifesence_share",Context.MODE_PRIVATE);
    }
    
    public void putMobildId(String userName,String mobileId){
    	share.edit().putString(userName+"-mobildId", mobileId).commit();
    }
    
    public String getMobildId(String userName){
    	String result = share.getString(userName+"-mobildId", "");
    	// On an empty or absent value a new UUID is stored and the method calls itself to read it
    	// back, so the returned id is the one now in storage and later calls for that user return
    	// the same id.
    	if(result.equals("")){
    		String newId = new UUIDGenerator().getUUID();
    		share.edit().putString(userName+"-mobildId", newId).commit();
    		result = getMobildId(userName);
    	}
    	return result;
    	
    }
    
    public void putIsChn(boolean isChn){
    	share.edit().putBoolean("isChn", isChn).commit();
    }
    
    public boolean getIsChn(){
    	return share.getBoolean("isChn", false);
    }

    public void putNewsTs(String newsTs) {
        share.edit().putString("NewsTs", newsTs).commit();
    }

    public String getNewsTs() {
        // The news timestamp defaults to "-1", unlike the per-user timestamps, which default to
        // "0".
        return share.getString("NewsTs", "-1");
    }
    
    public void putTs(String userName,String ts){
        Log.d(TAG, "putTs "+ts);
    	share.edit().putString(userName+"-Ts", ts).commit();
    }
    
    public String getTs(String userName){
    	// As with weightTs, bpTs, heightTs and walkTs, "0" is returned when nothing has been
    	// stored for that user yet.
    	String ts = share.getString(userName+"-Ts", "0");
    	Log.d(TAG, "getTs "+ts);
    	return ts;
    } 
    
    public void putWeightTs(String userName,String w_ts){
    	share.edit().putString(userName+"-weightTs", w_ts).commit();
    }
    
    public String getWeightTs(String userName){
    	return share.getString(userName+"-weightTs", "0");
    } 
    public void putBpTs(String userName,String bp_ts){
    	share.edit().putString(userName+"-bpTs", bp_ts).commit();
    }
    
    public String getBpTs(String userName){
    	return share.getString(userName+"-bpTs", "0");
    } 
    
    
    public void putHeightTs(String userName,String height_ts){
    	share.edit().putString(userName+"-heightTs", height_ts).commit();
    }
    
    public String getHeightTs(String userName){
    	return share.getString(userName+"-heightTs", "0");
    } 
    
    public void putWalkTs(String userName,String walk_ts){
    	share.edit().putString(userName+"-walkTs", walk_ts).commit();
    }
    
    public String getWalkTs(String userName){
    	return share.getString(userName+"-walkTs", "0");
    } 
    
    
    public void putUserName(String userName){
    	share.edit().putString("userName", userName).commit();
    }
    
    public String getUserName(){
    	return share.getString("userName", "");
    } 
    
    public void putPsw(String psw){
    	share.edit().putString("password", psw).commit();
    }
    
    public String getPsw(){
    	return share.getString("password", "");
    } 
    
    public void putRemenber(boolean flag){
    	share.edit().putBoolean("remenber", flag).commit();
    }
    
    public boolean getRemenber(){
    	// Defaults to true when unset, as do the auto-login, first-run and first-unknown flags.
    	return share.getBoolean("remenber", true);
    } 
     
    public void putFamilyId(String familyId){
        
    	share.edit().putString("currentFamily", familyId).commit();
    }
    
    public String getFamilyId(){
    	
    	return share.getString("currentFamily", "");
    } 
    
    public void putMemberId(String familyId,String memId){
    	// The chosen member is stored per family, so switching family with putFamilyId keeps each
    	// family's own member selection.
    	share.edit().putString("currentMember-"+familyId, memId).commit();
    }
    
    public String getMemberId(String familyId){
    	return share.getString("currentMember-"+familyId, "");
    } 
    
    public void putHealthPoint(int healthPoint){
    	share.edit().putInt("healthPoint", healthPoint).commit();
    } 
    
    public int getHealthPoint(){
    	return share.getInt("healthPoint", 0);
    }
    
    public void putCurrentTimezone(String timezoneId){
        Log.w("", "timezone-------------"+getTimezoneInt(timezoneId));
    	// Stores the integer code from getTimezoneInt rather than the zone name.
    	share.edit().putInt("timezone",getTimezoneInt(timezoneId) ).commit();
    } 
    
    public int getCurrentTimezone(){
    	return 1;
    }
    
    /**
     * 根据时区名称，返回相应的时区int值
     */
    private int getTimezoneInt(String timezoneId){
    	// Exact matches for the three Asia ids in the first test give 1, and Asia/Tokyo gives 2.
    	// Any id containing "Europe", such as "Europe/Paris", gives 3, and everything else keeps
    	// 0. A null id throws NullPointerException.
    	int result = 0;
    	if(timezoneId.equals("Asia/Shanghai") || timezoneId.equals("Asia/Beijing") || timezoneId.equals("Asia/Hong_Kong")){
    		result = 1;
    	}else if(timezoneId.equals("Asia/Tokyo")){
    		result = 2;
    	}else if(timezoneId.contains("Europe")){
    		result = 3;
    	}
    	return result;
    }
    
    public void putTagetWeightSwitch(String memberId,boolean turnOn){
        // The target weight switch is stored per member and defaults to off.
        share.edit().putBoolean("tagetWeightSwitch_"+memberId, turnOn).commit();
    }
    
    public boolean getTagetWeightSwitch(String memberId){
        return share.getBoolean("tagetWeightSwitch_"+memberId, false);
    }  
    
    public void putIsAutoLogin(boolean autoLogin){
   	 share.edit().putBoolean("IsAutoLogin", autoLogin).commit();
   }

   public boolean getIsAutoLogin(){
   	return share.getBoolean("IsAutoLogin", true);
   } 
   
   public void setIsFirst(boolean isFirst){
       share.edit().putBoolean("isFirst", isFirst).commit();
   }
   
   public boolean getIsFirst(){
       return share.getBoolean("isFirst", true);
   }
   public void putUserLogged(String userName){
       // The key is the bare user name with no suffix, holding true once putUserLogged ran for
       // that user; isUserLogged gives false otherwise.
       share.edit().putBoolean(userName, true).commit();
   }
   
   public boolean isUserLogged(String userName){
       return share.getBoolean(userName, false);
   }  
   public void putUnknowNumber(int num){
       share.edit().putInt("UnknowNumber", num).commit();
   }
   
   public int getUnknowNumber(){
       return share.getInt("UnknowNumber", 0);
   } 
   
   public void putIsFirstUnknow(boolean flag){
       share.edit().putBoolean("IsFirstUnknow", flag).commit();
   }
   
   public boolean getFirstUnknow(){
       return share.getBoolean("IsFirstUnknow", true);
   }   
   
   public void putPswChanged(boolean isChenged){
       share.edit().putBoolean("PswChanged", isChenged).commit();
   }
   
   public boolean getPswChanged(){
       return share.getBoolean("PswChanged", false);
   }  
   
   public void putAddMenber(boolean isChenged){
       share.edit().putBoolean("AddMember", isChenged).commit();
   }
   
   public boolean getAddMenber(){
       return share.getBoolean("AddMember", false);
   }  
   
   public void putLoginType(int loginType){
       share.edit().putInt("loginType", loginType).commit();
   }
   
   public int getLoginType(){
       // The default 0 equals LOGIN_TYPE_LIFESENSE.
       return share.getInt("loginType", 0);
   }  
   public void putRawPWD(String pwd){
       share.edit().putString("rawpwd", pwd).commit();
   }
   
   public String getRawPWD(){
       return share.getString("rawpwd", "");
   }  
}
