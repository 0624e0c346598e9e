/*
 * Shows the family's latest measurements in two lists, all data and data not matched to a member,
 * switched by a radio group. initUI builds the views and one NewestAdapter per list. Each onResume
 * starts an UpdateList task. Its background step builds a device-id-to-model map and queries both
 * lists. Its onPostExecute fills the adapters' lists, thins the sport rows and refreshes. The
 * adapters call back through updateUnknowList to reload and through endActivity to close.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.adapter.NewestAdapter;
import com.velrotro.lifesense.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.database.vo.LSportInfo;
import com.velrotro.lifesense.database.vo.LUnionInfo;
import com.velrotro.lifesense.utils.DialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 最新测量数据
 */
public class NewestActivity extends BaseActivity implements
        NewestAdapter.UnKnowListener {

    /**
     * list and unKnowList are the adapters' own lists, refilled in place. loadedList and
     * loadedUnKnowList carry the query results from the worker thread.
     */
    List<LUnionInfo> list;
    List<LUnionInfo> unKnowList;
    List<LUnionInfo> loadedList;
    List<LUnionInfo> loadedUnKnowList;
    List<LDeviceInfo> deviceInfos;

    /**
     * Device id to model number. After a load, deviceMap and both adapters refer to this same map.
     */
    HashMap<String, String> map = null;
    HashMap<String, String> deviceMap;

    ListView listView;
    ListView unknownListView;
    NewestAdapter newestAdapter;
    NewestAdapter unKnowAdapter;

    RadioGroup deleteRg;
    RadioButton all_rb, un_rb;
    private DialogUtil dialogUtil;

    UpdateList updateList;

    /**
     * Flips on each tap of the edit button, switching the unknown list's delete icons on and off.
     */
    boolean flag = true;
    boolean unKnowFlag;// 判断是否为未知数据列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initCurUnit();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Every resume starts a new load, even if the previous one is still running.
        // switchListView then picks the visible list while the load is in progress.
        updateList = new UpdateList();
        updateList.execute();
        switchListView();
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The load still running is cancelled first, so its onPostExecute never runs. The adapter
        // is released before the fields are nulled, and nothing may use them afterwards.
        updateList.cancel(true);
        newestAdapter.destory();
        clearListData();//清除列表数据
        clearData();


    }

    /**
     * 清除列表数据
     */
    public void clearListData() {
        // Each collection is emptied before its field is nulled; view fields are simply dropped.
        if (list!=null){
            list.clear();
            list = null;
        }
        if (unKnowList!=null){
            unKnowList.clear();
            unKnowList = null;
        }
        if (deviceInfos!=null){
            deviceInfos.clear();
            deviceInfos = null;
        }
        if (deviceMap!=null){
            deviceMap.clear();
            deviceMap = null;
        }
        if (map!=null){
            map.clear();
            map = null;
        }
        if (newestAdapter!=null)
        newestAdapter = null;
        if (listView!=null)
        listView = null;
        unknownListView = null;
        dialogUtil = null;
        deleteRg = null;
        all_rb = null;
        un_rb = null;





    }

    public void switchListView() {
        // The "unknow_data" extra defaults to false, which opens on the full list.
        unKnowFlag = getIntent().getBooleanExtra("unknow_data", false);//默认没有，获得intent里包含的unknow_data，传递过来的值
        if (unKnowFlag) {
            setRightButton(0);
            all_rb.setChecked(false);
            un_rb.setChecked(true);
            showUnknownData();
        } else {
            setRightButton(4);
            all_rb.setChecked(true);
            un_rb.setChecked(false);
            showAllData();
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        setCenterView(R.layout.activity_newest_data);
        setTopText(R.string.measure_data_title);

        deleteRg = (RadioGroup) findViewById(R.id.unknow_rg);
        all_rb = (RadioButton) findViewById(R.id.all_rb);
        un_rb = (RadioButton) findViewById(R.id.un_rb);
        listView = (ListView) findViewById(R.id.listview_01);
        unknownListView = (ListView) findViewById(R.id.unknow_listview);
        dialogUtil = DialogUtil.instance();
        list = new ArrayList<LUnionInfo>();
        unKnowList = new ArrayList<LUnionInfo>();
        deviceInfos = new ArrayList<LDeviceInfo>();
        map = new HashMap<String, String>();

        newestAdapter = new NewestAdapter(list, deviceMap, this, curWeightUnit,
                curBpUnit);
        unKnowAdapter = new NewestAdapter(unKnowList, deviceMap, this,
                curWeightUnit, curBpUnit);
        newestAdapter.setUnKnowListener(this);
        unKnowAdapter.setUnKnowListener(this);
        listView.setAdapter(newestAdapter);
        unknownListView.setAdapter(unKnowAdapter);

        // Checking a button only changes which list is visible; it does not reload.
        deleteRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.all_rb:
                        showAllData();
                        break;
                    case R.id.un_rb:
                        showUnknownData();
                        break;
                }
            }
        });


        // The edit button affects only the unknown-data adapter.
        setRightButton(R.drawable.lifesense_button_edit, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) {
                    unKnowAdapter.setDeleteIcon(true);
                } else {
                    unKnowAdapter.setDeleteIcon(false);
                }
                unKnowAdapter.notifyDataSetChanged();
                flag = !flag;
            }
        });
    }

    private void clearData() {
        listView = null;
        unknownListView = null;
        newestAdapter = null;
        unKnowAdapter = null;
        deleteRg = null;
        all_rb = null;
        un_rb = null;
        dialogUtil = null;
        updateList = null;
    }

    private void updateList() {
        // 设备Map
        deviceInfos.clear();
        // If the DAO returns null, deviceInfos stays empty.
        if (LDeviceInfoDao.getInstance().findLDeviceInfoByfamilyId(
                    sharePreUtil.getFamilyId()) != null) {
            deviceInfos.addAll(LDeviceInfoDao.getInstance()
                    .findLDeviceInfoByfamilyId(sharePreUtil.getFamilyId()));
        }
        // With no devices, map keeps whatever the previous load put in it, because it is cleared
        // only here.
        if (deviceInfos != null && deviceInfos.size() > 0) {
            map.clear();
            for (LDeviceInfo lDeviceInfo : deviceInfos) {
                map.put(lDeviceInfo.getDeviceId(), lDeviceInfo.getModelNum());//获得设备id和设备型号存放在map中
            }
        }
        deviceMap = map;
        newestAdapter.setDeviceMap(map);
        unKnowAdapter.setDeviceMap(map);


        // The false and true flags load the full list and the unknown list respectively. The rows
        // reach the adapters' lists in onPostExecute, where sport rows in the full list are thinned.
        loadedList = LWeightInfoDao.getInstance().getAllBWSDatas100(
                    sharePreUtil.getFamilyId(), false);
        loadedUnKnowList = LWeightInfoDao.getInstance().getAllBWDatas100(
                    sharePreUtil.getFamilyId(), true);

    }

    /**
     * Removes repeated sport rows from list, keeping one per clock hour. Each ACTIVITY row is
     * compared with the last kept one and dropped if its date matches in year, month, day and
     * hour. Example: rows at 10:05, 10:40 and 11:10 keep 10:05 and 11:10, and 11:10 becomes the
     * new reference. Rows of other types don't reset the reference. Rows whose date can't be
     * parsed are skipped and kept.
     */
    private void mergeSportData() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date cur_date = null;
        ArrayList<LUnionInfo> removelist = new ArrayList<LUnionInfo>();
        for (LUnionInfo i : list) {
            if (i.getType() == LUnionInfo.ACTIVITY) {// 运动数据
                LSportInfo si = i.getSportInfo();
                Date date;
                try {
                    date = sdf.parse(si.getCreateDate());
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    continue;
                }
                if (cur_date == null) {
                    cur_date = date;
                    si.getSteps();
                } else
                    if (cur_date.getYear() == date.getYear() &&
                            cur_date.getMonth() == date.getMonth() &&
                            cur_date.getDate() == date.getDate() &&
                            cur_date.getHours() == date.getHours()) {

                        removelist.add(i);
                    } else {
                        cur_date = date;
                    }
            }
        }


        // removeAll drops every element equal to a collected row.
        list.removeAll(removelist);
    }

    @Override
    public void updateUnknowList() {
        updateList = new UpdateList();
        updateList.execute();
    }

    @Override
    public void endActivity() {
        finish();
    }

    private void showAllData() {
        setRightButton(4);
        listView.setVisibility(View.VISIBLE);
        unknownListView.setVisibility(View.GONE);
    }

    private void showUnknownData() {
        setRightButton(0);
        listView.setVisibility(View.GONE);
        unknownListView.setVisibility(View.VISIBLE);
    }

    class UpdateList extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {//执行第一个函数，必须重写，且函数内容最好在非UI线程执行
            updateList();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {//后执行的操作，如新UI刷新
            super.onPostExecute(result);
            // The full list is thinned by mergeSportData before either adapter is refreshed.
            list.clear();
            list.addAll(loadedList);
            mergeSportData();
            unKnowList.clear();
            unKnowList.addAll(loadedUnKnowList);
            unKnowAdapter.notifyDataSetChanged();
            newestAdapter.notifyDataSetChanged();
            DialogUtil.dismissDialog();
        }


        @Override
        protected void onPreExecute() {//task执行前的准备，如显示进度条
            super.onPreExecute();
            // A failure to show the dialog is printed, and the load goes on without it.
            if (!DialogUtil.getIsShowing())
                try {
                    dialogUtil.showLoadingDialog(NewestActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

    }
}
