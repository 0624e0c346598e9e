/*
 * Shows the current family member's height records as a list under a header giving the record
 * count and date range. onCreate finds the member from shared preferences and LMemberInfoDao,
 * builds the views with initViews and starts an UpdateList task. The task's background step calls
 * updateList, which queries into fresh lists, and its onPostExecute copies them into unionInfos
 * and booleanList, the lists HeightListAdapter holds, and sets the header. onPause cancels a
 * running task and clears the field so onResume can start another. deleteItem, called back by the
 * adapter, rebuilds the header from the rows the adapter already holds.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.adapter.HeightListAdapter;
import com.velrotro.lifesense.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LUnionInfo;
import com.velrotro.lifesense.test.BloodData;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.RLog;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HeightListActivity extends DataDetailActivity implements HeightListAdapter.HeightListCallback {

    /**
     * groupList, childList and booChildList are only created and emptied in this class, by
     * clearData and clearList.
     */
    private List<String> groupList;
    private List<List<LBloodPressureInfo>> childList;
    private List<List<Map<String,Object>>> booChildList;

    /**
     * Per-row flag maps shared by reference with HeightListAdapter; onPostExecute refills this
     * same list in place, so the adapter always reads the current rows.
     */
    List<Map<String,Object>> booleanList;
    /**
     * Becomes true once a load has been published by onPostExecute.
     */
    boolean isReadRecord=false;
    DialogUtil dialogUtil;
    LHeightInfoDao heightInfoDao;
    LMemberInfo memberInfo;
    LMemberInfoDao memberInfoDao;
    /**
     * The rows HeightListAdapter displays, shared by reference and refilled in place. loadedInfos
     * and loadedBooleans carry the query results from the worker thread to onPostExecute.
     */
    List<LUnionInfo> unionInfos;
    List<LUnionInfo> loadedInfos;
    List<Map<String,Object>> loadedBooleans;
    /**
     * Null means no load is held, which makes onResume start one.
     */
    UpdateList updateList;//异步加载列表
    SharePreUtil sharePreUtil;

    /**
     * The record total shown in the header: the first row's count field after a load, lowered by
     * one on each deleteItem.
     */
    int bpCount=0;
    String curMemberId;

    ExpandableListView mExListView;
    ListView heightListView;
    HeightListAdapter heightListAdapter;

    String content;
    TextView listContenTv;//统计总数以及时间控件

    /**
     * Dates in the DateUtil.progressDayFormat2 format used in the header's range.
     */
    String beginDate, endDate;

    /**
     * Editor state for MyAdapter: itemId is the group position and viewId the entry index whose
     * comment editor stays open while isComShow is true.
     */
    int itemId;
    int viewId;
    boolean isComShow=false; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        heightInfoDao=LHeightInfoDao.getInstance();//数据库取数据
        memberInfoDao=LMemberInfoDao.getInstance();//成员信息
        sharePreUtil=new SharePreUtil(this);//获得存在sharedPreference里值
        groupList = new ArrayList<String>();
        childList = new ArrayList<List<LBloodPressureInfo>>();
        booChildList = new ArrayList<List<Map<String,Object>>>();
        unionInfos = new ArrayList<LUnionInfo>();
        booleanList = new ArrayList<Map<String,Object>>();//batch布尔值
        // The member id is stored per family, so it is looked up with the current family id.
        curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());//获得当前家庭成员ID
        memberInfo = memberInfoDao.findLMemInfoById(curMemberId);//获得当前家庭成员存在数据库里的信息
        dialogUtil=DialogUtil.instance();

        // addListener is set by a field initializer, so it already exists when onCreate passes it
        // here.
        setRightButton(R.drawable.selector_add,0, addListener);//显示添加按钮，添加身高测量值 
        setCenterView(R.layout.activity_data_list);
        setTopText(R.string.edit_child_height);

        // initViews must run before the task starts, because onPostExecute writes to listContenTv
        // and heightListAdapter.
        initViews();//初始化
        updateList = new UpdateList();
        updateList.execute();//对身高列表进行更新
        //菜单跳转
        setLeftButton2(R.drawable.selector_btn_menu,0, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent startIntent = new Intent();
                startIntent.setClass(HeightListActivity.this, HeightActivity.class);//返回身高主界面
                startActivity(startIntent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume onCreate has already set updateList, so no second load starts. A
        // completed load also leaves the field set, so only a resume after a cancelled load
        // reloads.
        if (updateList == null) {
            updateList = new UpdateList();
            updateList.execute();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a load that is still running is cancelled. onResume starts a new load when none is
        // held.
        if (updateList != null && updateList.getStatus() == AsyncTask.Status.RUNNING)  {//更新列表不为空并且正在运行时
            updateList.cancel(true);                   
            updateList =null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearList empties the lists and sets the fields to null, so any use of them after
        // destroy would fail.
        clearList();
    }

    /**
     * Empties the three group lists but keeps the objects, unlike clearList, which also nulls
     * them.
     */
    public void clearData(){
        booChildList.clear();
        childList.clear();
        groupList.clear();
    }
    /**
     * Runs on the UpdateList worker thread. It only queries the rows and builds content; the rows
     * reach unionInfos and booleanList, and the text reaches listContenTv, in onPostExecute.
     */
    public void updateList(){ //更新身高列表的方法
        List<LUnionInfo> newInfos = new ArrayList<LUnionInfo>(); //初始化unionInfos,此为列表
        List<Map<String,Object>> newBooleans = new ArrayList<Map<String,Object>>();
        RLog.i("list_size","前weightCount:"+bpCount+",booleanlist长度:"+newBooleans.size());
        // A fresh empty flag list is passed in next to the query, so it is rebuilt in step with the
        // rows returned for this member's birthday and 18Date.
        newInfos.addAll(heightInfoDao.getHeightInfoByMemberBySql(curMemberId, newBooleans,memberInfo.getBirthday(),memberInfo.get18Date()));
        RLog.i("unionInfos11","unionInfos:"+newInfos.toString());
        // Example with rows: a count field of 5 gives the count_ label, " 5 ", the unit_ label,
        // then " (" from_ begin to_ end ")". With no rows, the count is 0 and no range is added.
        // That branch also puts no space between the number and the unit.
        if(newInfos.size()>0){
            // The total comes from the first row's count field, not from the row count. Row 0
            // gives the end date and the last row's create date gives the begin date, so the rows
            // are taken to be newest first.
            bpCount=newInfos.get(0).getCount();
            endDate = DateUtil.progressDayFormat2(newInfos.get(0).getRecordDate());
            int len = newInfos.size();
            beginDate = DateUtil.progressDayFormat2(newInfos.get(len-1).getHeightInfo().getCreateDate());
            content=getResources().getString(R.string.count_)+" "+bpCount+" "+
                    getResources().getString(R.string.unit_)+
                    " ("+getResources().getString(R.string.from_)+" "+beginDate+" "+getResources().getString(R.string.to_)+" "+endDate+")";
        }else{
            bpCount=0;
            content=getResources().getString(R.string.count_)+" "+bpCount+""+
                    getResources().getString(R.string.unit_);
        }
        // Both lists are handed over only after the query has finished, so onPostExecute gets a
        // matching pair of rows and flags.
        loadedInfos = newInfos;
        loadedBooleans = newBooleans;
    }

    private void initViews(){
        // initCurUnit must run first, because it sets the curHeightUnit that is passed to the
        // adapter below.
        super.initCurUnit();
        listContenTv=(TextView) findViewById(R.id.list_content);//列表头部统计控件 
        //ListView
        heightListView=(ListView) findViewById(R.id.weight_listview);
        heightListView.setVisibility(View.VISIBLE);
        // The adapter gets the same list objects that onPostExecute refills, not copies.
        heightListAdapter=new HeightListAdapter(this, unionInfos, booleanList,curHeightUnit);
        heightListAdapter.setListCallback(this);
        heightListView.setAdapter(heightListAdapter);
        // Item clicks do nothing; row actions come back through HeightListCallback, such as
        // deleteItem.
        heightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

            }
        });

        // The base class's left button goes to the main page. The menu button set in onCreate goes
        // to HeightActivity instead.
        super.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //点击返回主界面
                Intent startIntent = new Intent();
                startIntent.setClass(HeightListActivity.this, MainPageActivity.class);
                startActivity(startIntent);
                finish();
            }
        });
    }

    View.OnClickListener  addListener = new View.OnClickListener() {//新增身高值

        @Override
        public void onClick(View arg0) {
            // The DataType extra tells AddDataActivity to add a height value. Because this screen
            // then finishes, showing the list again creates a new instance, and its onCreate
            // reloads the rows.
            Intent intent=new Intent(HeightListActivity.this, AddDataActivity.class);
            intent.putExtra("DataType", AddDataActivity.DataType.HEIGHT);
            startActivity(intent);
            finish();
        }
    };

    public void expandList(){
        // Expands each index from 0 up to getCount() minus one.
        int size=mExListView.getCount();
        for(int i=0;i<size;i++){
            mExListView.expandGroup(i);
        }
    }



    @Override
    public void back() {
        super.back();
        // After the base class's back handling, opens the height screen.
        startActivity(new Intent().setClass(this, HeightActivity.class));
    }

    @Override
    public void onBackPressed() {
        setTheme(R.style.Theme_TitleBar1);//原主题，点击返回时换回来
        super.onBackPressed();
    }

    private void clearList(){
        // Each list is emptied before its field is nulled. Anything thrown is printed, so
        // onDestroy still completes.
        try {
            groupList.clear();
            childList.clear();;
            booChildList.clear();;
            groupList = null;
            childList = null;
            booChildList = null;
            unionInfos.clear();
            booleanList.clear();
            unionInfos=null;
            booleanList=null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteItem() {
        // The count is lowered by one, not queried again. The dates are read from unionInfos as
        // the adapter left it. Example: a header of 5 becomes 4 while rows remain.
        bpCount--;
        if(unionInfos.size()>0){
            // As in updateList, the end date is the record date in the DateUtil format.
            endDate = DateUtil.progressDayFormat2(unionInfos.get(0).getRecordDate());
            int len = unionInfos.size();
            RLog.i("unilion","unionInfos.类型:"+unionInfos.get(len-1).getType());
            beginDate = DateUtil.progressDayFormat2(unionInfos.get(len-1).getHeightInfo().getCreateDate());
            content=getResources().getString(R.string.count_)+" "+bpCount+" "+
                    getResources().getString(R.string.unit_)+
                    " ("+getResources().getString(R.string.from_)+" "+beginDate+" "+getResources().getString(R.string.to_)+" "+endDate+")";
        }else{
            // With no rows left, the count is forced to 0 whatever bpCount was.
            bpCount=0;
            content=getResources().getString(R.string.count_)+" "+bpCount+""+
                    getResources().getString(R.string.unit_);
        }
        listContenTv.setText(content);
    }

    /**
     * Runs updateList off the UI thread, then publishes its results on the UI thread in
     * onPostExecute.
     */
    class UpdateList extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... params) {
            updateList();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread. It publishes the summary and the rows, refreshes the adapter,
            // then hides the dialog. isReadRecord becomes true only after a load completes.
            listContenTv.setText(content);
            unionInfos.clear();
            unionInfos.addAll(loadedInfos);
            booleanList.clear();
            booleanList.addAll(loadedBooleans);
            heightListAdapter.notifyDataSetChanged();
            DialogUtil.dismissDialog();
            isReadRecord=true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog that is already showing is reused, so overlapping loads don't stack
            // dialogs.
            if(!DialogUtil.getIsShowing()){
                dialogUtil.showLoadingDialog(HeightListActivity.this);
            }
        }

    }
    /**
     * Adapter over lists of BloodData, with one list per item. Each item shows a date button above
     * one inflated row per entry. Each row has a time, systolic, diastolic and pulse text, a
     * comment icon and a comment editor.
     */
    class MyAdapter extends BaseAdapter {

        Context context = null;
        ViewHolder holder = null;
        ArrayList<ArrayList<BloodData>> dataList;
        LayoutInflater layoutInflater;
        /**
         * The last position passed to getView.
         */
        int position;

        public MyAdapter(Context context,ArrayList<ArrayList<BloodData>> list) {
            this.context = context;
            this.dataList = list;

            layoutInflater = (LayoutInflater)context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public ArrayList<BloodData> getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            this.position = position;
            View view;
            // A recycled view without a ViewHolder tag is treated like no view and inflated fresh.
            if (convertView == null || convertView.getTag() == null) {
                view = layoutInflater.inflate(R.layout.item_blood_list,
                        null);
                holder = new ViewHolder(view);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder)convertView.getTag();
            }

            // Each inner list needs at least one entry, because its first entry supplies the date
            // label.
            final ArrayList<BloodData> datas = dataList.get(position);
            int lastIndex = datas.size()-1;
            holder.btnDate.setText(datas.get(0).getDate());

            // The holder's container is reused, so rows from the previous binding are removed
            // before new ones are added.
            holder.lyDate.removeAllViews();
            for (final BloodData data : datas) {
                View dataView = layoutInflater.inflate(R.layout.view_blood_data, null);
                final String comment = data.getComment();
                ((TextView)dataView.findViewById(R.id.tv_blood_time)).setText(data.getTime());
                ((TextView)dataView.findViewById(R.id.tv_sys)).setText(data.getDataSys());
                ((TextView)dataView.findViewById(R.id.tv_dia)).setText(data.getDataDia());
                ((TextView)dataView.findViewById(R.id.tv_bpm)).setText(data.getDataBpm());

                final ImageView ivComment = ((ImageView)dataView.findViewById(R.id.iv_blood_comment));
                // The comment must be non-null. An empty comment shows the add icon and any other
                // text shows the comment icon.
                if (comment.equals(""))
                    ivComment.setImageResource(R.drawable.lifesense_weight_icon_message_add);
                else
                    ivComment.setImageResource(R.drawable.selector_comment);
                final EditText etComment = ((EditText)dataView.findViewById(R.id.et_comment));
                // Editor visibility is set only while some editor is open. Otherwise it keeps its
                // layout default.
                if (isComShow) {
                    // datas.indexOf returns the first equal entry, so the entry index is found by
                    // equality, not by identity.
                    if (itemId==position&&viewId==datas.indexOf(data)){
                        etComment.setVisibility(View.VISIBLE);
                        etComment.setText(comment);
                        etComment.requestFocus();
                        // Each bind adds a new watcher that writes every edit straight back into
                        // the BloodData entry's comment.
                        etComment.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before,
                                    int count) {

                            }
                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                    int count, int after) {

                            }
                            @Override
                            public void afterTextChanged(Editable s) {
                                data.setComment(s.toString());
                            }
                        });
                    } else
                        etComment.setVisibility(View.GONE);
                }

                // A tap toggles this entry's editor and records its group and entry index, so the
                // next getView keeps it open. It then redraws the whole list.
                ivComment.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((ImageView)v).setImageResource(R.drawable.selector_comment);
                        if (etComment.isShown()) {
                            etComment.setVisibility(View.GONE);
                            isComShow=false;
                        } else {
                            etComment.setVisibility(View.VISIBLE);
                            itemId=position;
                            viewId=datas.indexOf(data);
                            isComShow = true;
                        }
                        notifyDataSetChanged();
                    }
                });

                // The last entry of a group gets the closing background and 18 extra pixels of
                // bottom padding.
                if (datas.indexOf(data) == lastIndex) {
                    dataView.setBackgroundResource(R.drawable.lifesense_activity_list_title_bg3);
                    dataView.setPadding(dataView.getPaddingLeft(), dataView.getPaddingTop(),
                            dataView.getPaddingRight(), dataView.getPaddingBottom() +18);
                }
                holder.lyDate.addView(dataView);
            }
            return view;
        }

        public class ViewHolder {

            Button  btnDate;
            LinearLayout lyDate;

            public ViewHolder(View view) {
                btnDate = (Button)view.findViewById(R.id.btn_date);
            }

        }

        class dataView extends View {

            public dataView(Context context) {
                super(context);

                LayoutInflater layoutInflater = LayoutInflater.from(context);
                @SuppressWarnings("unused")
                View viewLayout = layoutInflater.inflate(R.layout.view_blood_data, null);
            }
        }
    }
}
