/*
 * Turns a JSON server reply into a ResponseObject, based on the request type the caller passes in.
 * Every reply must carry responseCode and responseMessage. The switch then copies per-request
 * fields into the text slots arg1 to arg5 and puts parsed model lists or objects into obj. Gson
 * maps JSON arrays and objects to model classes through TypeToken list types. tramsformDevice
 * converts a server Device into the local LDeviceInfo and LDeviceUserInfo records. The factory is
 * one shared instance whose context is replaced on each getInstance call and handed to the
 * download objects it builds.
 */
package com.velrotro.lifesensen.network.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.database.vo.LHealthAdvices;
import com.velrotro.lifesense.database.vo.LHealthNews;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.model.Account;
import com.velrotro.lifesensen.network.model.AndroidVersion;
import com.velrotro.lifesensen.network.model.BloodPressureDatas;
import com.velrotro.lifesensen.network.model.BmiDatas;
import com.velrotro.lifesensen.network.model.Device;
import com.velrotro.lifesensen.network.model.DeviceUser;
import com.velrotro.lifesensen.network.model.GetDeviceInfoObj;
import com.velrotro.lifesensen.network.model.HeightMeasurementData;
import com.velrotro.lifesensen.network.model.InitDownloadObj;
import com.velrotro.lifesensen.network.model.Member;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.model.UpdateDowloadObj;
import com.velrotro.lifesensen.network.model.WalkingMeasurementData;
import com.velrotro.lifesensen.network.model.WeightDatas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseObjFactory {
    /**
     * Created lazily on the first getInstance call and reused afterwards; there is no locking
     * around the creation.
     */
    private static ResponseObjFactory factory = null;
    /**
     * Context from the most recent getInstance call; only the init and update download cases pass
     * it on, to the InitDownloadObj and UpdateDowloadObj constructors.
     */
    Context context;

    /**
     * Returns the shared factory and overwrites its context with ctx, so a later call from another
     * caller changes the context used by any parse that follows.
     */
    public static ResponseObjFactory getInstance(Context ctx) {
        if (factory == null) {
            factory = new ResponseObjFactory();
        }
        factory.context = ctx;
        return factory;
    }

    /**
     * Returns null when result is not JSON or lacks responseCode or responseMessage, because the
     * JSONException is caught before the object exists. When a later, case-specific field is
     * missing, the returned object keeps the code and message plus whatever args and obj were set
     * before the failing read. Only JSONException is caught; exceptions Gson raises while mapping
     * are not handled here. An unknown type returns just code and message.
     */
    @SuppressWarnings("unchecked")
    public ResponseObject getResponseObject(int type, String result) {
        ResponseObject responseObject = null;
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(result);
            responseObject = new ResponseObject(type,
                    jsonObject.getInt("responseCode"),
                    jsonObject.getString("responseMessage"));
            switch (type) {
            case NConstants.REQUEST_REGISTERFAMILYACCOUNT:
                String cardId = jsonObject.getString("cardId");
                responseObject.setArg1(cardId);
                break;
            case NConstants.REQUEST_LOGIN:
                int bindFlag = jsonObject.getInt("bindFlag");
                // The integer flag is stored as text, so a bindFlag of 1 becomes arg1 "1".
                responseObject.setArg1(bindFlag + "");
                break;
            case NConstants.REQUEST_FORGETPASSWORD:
                String email = jsonObject.getString("email");
                responseObject.setArg1(email);
                break;
            case NConstants.REQUEST_GETDEVICEINFO:
                JSONObject jObj = jsonObject.getJSONObject("device");
                Device device = new Gson().fromJson(jObj.toString(),
                        Device.class);
                // The server Device is converted into local records before it is attached as obj.
                GetDeviceInfoObj gObj = tramsformDevice(device);
                responseObject.setObj(gObj);
                // pairing is read with getBoolean after obj is set, so a reply with a device but
                // no pairing field returns obj filled and arg1 unset.
                boolean pairing = jsonObject.getBoolean("pairing");
                responseObject.setArg1(pairing + "");
                break;
            case NConstants.REQUEST_CHECKDEVICEPAIR:
                // optBoolean makes the field optional here: a missing pairing gives arg1 "false".
                boolean pair = jsonObject.optBoolean("pairing", false);
                responseObject.setArg1(pair + "");
                break;
            case NConstants.REQUEST_INITDOWNLOAD:

                // All five timestamps are required and read first, but they are copied into the
                // args only after every list has parsed, so a missing array leaves all five args
                // unset.
                String weight_ts = jsonObject.getString("weight_ts");
                String bp_ts = jsonObject.getString("bp_ts");
                String initDataTs = jsonObject.getString("ts");
                String height_ts = jsonObject.getString("height_ts");
                String walking_ts = jsonObject.getString("walking_ts");

                // members, devices, weightDatas, bloodPressureDatas, heightDatas, walkingDatas and
                // healthAdvices are required; getJSONArray throws for any that is absent and the
                // outer catch ends the case with obj unset.
                List<Member> mList = gson.fromJson(
                        jsonObject.getJSONArray("members").toString(),
                        new TypeToken<List<Member>>() {
                        }.getType());
                List<Device> dList = gson.fromJson(
                        jsonObject.getJSONArray("devices").toString(),
                        new TypeToken<List<Device>>() {
                        }.getType());
                List<WeightDatas> wList = gson.fromJson(
                        jsonObject.getJSONArray("weightDatas").toString(),
                        new TypeToken<List<WeightDatas>>() {
                        }.getType());
                List<BloodPressureDatas> bList = gson.fromJson(jsonObject
                        .getJSONArray("bloodPressureDatas").toString(),
                        new TypeToken<List<BloodPressureDatas>>() {
                        }.getType());
                List<HeightMeasurementData> hList = gson.fromJson(
                        jsonObject.getJSONArray("heightDatas").toString(),
                        new TypeToken<List<HeightMeasurementData>>() {
                        }.getType());
                List<WalkingMeasurementData> waList = gson
                        .fromJson(jsonObject.getJSONArray("walkingDatas")
                                .toString(),
                                new TypeToken<List<WalkingMeasurementData>>() {
                                }.getType());

                List<BmiDatas> bmiList;
                // Only bmiDatas is optional in this case: any failure, including a missing array,
                // falls back to an empty list instead of ending the parse.
                try {
                    bmiList = gson.fromJson(jsonObject.getJSONArray("bmiDatas")
                            .toString(), new TypeToken<List<BmiDatas>>() {
                    }.getType());
                } catch (Exception e) {
                    bmiList = new ArrayList<BmiDatas>();
                }

                List<LHealthAdvices> haList = gson
                        .fromJson(jsonObject.getJSONArray("healthAdvices")
                                .toString(),
                                new TypeToken<List<LHealthAdvices>>() {
                                }.getType());
                Account account = null;
                // getJSONObject throws when familyAccount is absent, which lands in this catch and
                // leaves account null.
                try {
                    JSONObject jsonObj = jsonObject
                            .getJSONObject("familyAccount");
                    if (jsonObj != null) {
                        account = gson.fromJson(jsonObj.toString(),
                                Account.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The walking list is passed before the height list, the reverse of the order they
                // were parsed; the update case uses the same argument order.
                InitDownloadObj obj = new InitDownloadObj(context, account,
                        mList, dList, wList, bList, waList, hList, bmiList,
                        haList);
                // Slot mapping: arg1 weight_ts, arg2 bp_ts, arg3 ts, arg4 height_ts, arg5
                // walking_ts.
                responseObject.setArg1(weight_ts);
                responseObject.setArg2(bp_ts);
                responseObject.setArg3(initDataTs);
                responseObject.setArg4(height_ts);
                responseObject.setArg5(walking_ts);

                responseObject.setObj(obj);
                break;
            case NConstants.REQUEST_UPDATEDOWNLOAD:

                String ts = jsonObject.getString("ts");
                // ts goes into arg1 before the lists are parsed, so a failed list read still
                // returns arg1 set but obj unset.
                responseObject.setArg1(ts);
                List<Member> mList1 = gson.fromJson(jsonObject
                        .getJSONArray("members").toString(),
                        new TypeToken<List<Member>>() {
                        }.getType());
                List<Device> dList1 = gson.fromJson(jsonObject
                        .getJSONArray("devices").toString(),
                        new TypeToken<List<Device>>() {
                        }.getType());

                List<WeightDatas> wList1 = gson.fromJson(
                        jsonObject.getJSONArray("weightDatas").toString(),
                        new TypeToken<List<WeightDatas>>() {
                        }.getType());
                List<BloodPressureDatas> bList1 = gson.fromJson(jsonObject
                        .getJSONArray("bloodPressureDatas").toString(),
                        new TypeToken<List<BloodPressureDatas>>() {
                        }.getType());
                List<HeightMeasurementData> hList1 = gson.fromJson(
                        jsonObject.getJSONArray("heightDatas").toString(),
                        new TypeToken<List<HeightMeasurementData>>() {
                        }.getType());
                List<WalkingMeasurementData> waList1 = gson
                        .fromJson(jsonObject.getJSONArray("walkingDatas")
                                .toString(),
                                new TypeToken<List<WalkingMeasurementData>>() {
                                }.getType());

                // Unlike the init case, bmiDatas is required here, and a missing array ends the
                // case through the outer catch.
                List<BmiDatas> bmiList1 = gson.fromJson(
                        jsonObject.getJSONArray("bmiDatas").toString(),
                        new TypeToken<List<BmiDatas>>() {
                        }.getType());

                List<LHealthAdvices> haList1 = gson
                        .fromJson(jsonObject.getJSONArray("healthAdvices")
                                .toString(),
                                new TypeToken<List<LHealthAdvices>>() {
                                }.getType());
                Account account1 = null;
                try {
                    // optJSONObject returns null when familyAccount is absent, so here the null
                    // check, not the catch, is what leaves account1 null.
                    JSONObject jsonObj = jsonObject
                            .optJSONObject("familyAccount");

                    if (jsonObj != null) {
                        account1 = gson.fromJson(jsonObj.toString(),
                                Account.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UpdateDowloadObj uObj = new UpdateDowloadObj(context, account1,
                        mList1, dList1, wList1, bList1, waList1, hList1,
                        bmiList1, haList1);
                responseObject.setObj(uObj);
                break;
            case NConstants.REQUEST_LATEST_VER:
                // androidVersion is required; when it is absent, obj stays unset.
                JSONObject aObj = jsonObject.getJSONObject("androidVersion");
                AndroidVersion androidVersion = new Gson().fromJson(
                        aObj.toString(), AndroidVersion.class);
                responseObject.setObj(androidVersion);
                break;
            // Initial and incremental news replies share one layout, so both request types use
            // this branch.
            case NConstants.REQUEST_INIT_NEWS:
            case NConstants.REQUEST_UPDATE_NEWS:
                String ts1 = jsonObject.getString("ts");
                responseObject.setArg1(ts1);
                // healthNews is optional: when absent or not an array, obj stays unset while arg1
                // still carries ts.
                JSONArray optJSONArray = jsonObject.optJSONArray("healthNews");
                if (optJSONArray != null) {
                    List<LHealthNews> newsList = gson.fromJson(
                            optJSONArray.toString(),
                            new TypeToken<List<LHealthNews>>() {
                            }.getType());
                    responseObject.setObj(newsList);
                }
                break;
            default:
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseObject;
    }

    /**
     * Copies each server Device field into a new LDeviceInfo and wraps it in a GetDeviceInfoObj
     * along with the converted device users.
     */
    private GetDeviceInfoObj tramsformDevice(Device device) {
        GetDeviceInfoObj getDeviceInfoObj = new GetDeviceInfoObj();
        LDeviceInfo lDeviceInfo = new LDeviceInfo();
        lDeviceInfo.setDeviceId(device.getId());
        lDeviceInfo.setSn(device.getSn());
        lDeviceInfo.setProductTypeCode(device.getProductTypeCode());
        lDeviceInfo.setModelNum(device.getModelNum());
        lDeviceInfo.setConnectionMethod(device.getConnectionMethod());
        lDeviceInfo.setPassword(device.getPassword());
        lDeviceInfo.setMaxUserQuantity(device.getMaxUserQuantity());
        lDeviceInfo.setUnit(device.getUnit());
        lDeviceInfo.setDeleted(device.getDeleted());
        lDeviceInfo.setUpateTime(device.getUpdateTime());
        lDeviceInfo.setPicture(device.getPicture());
        String desc = device.getDescription();
        // A null description or the literal text "null" is stored as an empty string; any other
        // text is kept as is.
        if (desc == null || desc.equals("null")) {
            lDeviceInfo.setDescription("");
        } else {
            lDeviceInfo.setDescription(desc);
        }
        List<DeviceUser> deviceUsers = device.getDeviceUsers();
        // Device user records are built only for a non-empty list; for null or empty the user list
        // setter is never called.
        if (deviceUsers != null && deviceUsers.size() > 0) {
            List<LDeviceUserInfo> lDeviceUserInfos = new ArrayList<LDeviceUserInfo>();
            for (DeviceUser user : deviceUsers) {
                LDeviceUserInfo lUser = new LDeviceUserInfo();
                lUser.setDeviceUserId(user.getId());
                lUser.setDeviceId(user.getDeviceId());
                // Field names differ between the two models: familyAccountId becomes familyId and
                // userNo becomes clientId.
                lUser.setFamilyId(user.getFamilyAccountId());
                lUser.setMemberId(user.getMemberId());
                lUser.setClientId(user.getUserNo());
                lUser.setDeleted(user.getDeleted());
                lDeviceUserInfos.add(lUser);
            }
            getDeviceInfoObj.setlDeviceUserInfos(lDeviceUserInfos);
        }
        getDeviceInfoObj.setDevice(lDeviceInfo);
        return getDeviceInfoObj;
    }

}
