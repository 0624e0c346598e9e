/*
 * Lets the user reorder the main-page items of the current family member in a drag-sort list and
 * then save the order and the item visibility. onCreate reads the member id from shared
 * preferences, loads that member from LMemberInfoDao, copies its show map and its general and kit
 * orders out of ItemInfoUtil, and hands them to MainPageEditAdapter. Drops and removals set the
 * static isEdit flag. The back key and the left button both post MSG_LEFT_BTN to the handler,
 * which either opens the save dialog or returns to MainPageActivity. Confirming the dialog writes
 * the enable flags to the member, stores it, sends it through requester, and leaves after
 * MSG_TO_MAIN.
 */
package com.velrotro.lifesense.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.adapter.MainPageEditAdapter;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.ItemInfoUtil;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainEditActivity extends BaseActivity{
	private TextView titleTv;
	private Button leftBtn;
	private Button rightBtn;
	
	private DragSortListView dragSortListView;
	private Button doneBtn;
	private DragSortController mController;
	private ArrayList<String> arrayList;
	private MainPageEditAdapter adapter;
	private  View.OnClickListener onClickListener;
	RadioGroup rgFilter;
	/**是否是孩子模式**/
	boolean isChildMode = false;
	/**
	 * Static and shared across instances. Drop and remove set it to true, and onCreate clears it.
	 * A back or left-button press shows the save dialog only while it is true.
	 */
	public static boolean isEdit = false;
	SharePreUtil sharePreUtil;
	HashMap<String, Boolean> showMap;
	ItemInfoUtil mItenInfoUtil;
	/**普通项目顺序**/
	ArrayList<String> gList;
	
	/**孩子项目顺序**/
	ArrayList<String> kList;
	
	
	SharedPreferences.Editor editor ;
	
	LMemberInfo lMemberInfo;
	LMemberInfoDao memberInfoDao;
	private String curMemberId = "";
	
	public void clickTest(View v){
		
		// Reads the member from the database twice by its id and logs its name and BMI enable
		// value, so the log shows what is stored rather than the in-memory lMemberInfo.
		Log.w("","-why-click-enBMI:"+memberInfoDao.findLMemInfoById(lMemberInfo.getMemberId()).getName()+memberInfoDao.findLMemInfoById(lMemberInfo.getMemberId()).getEnableBmiItem());
	}
	
	/**
	 * Reloads the member id and record on every resume, so a later save writes to the member
	 * currently selected in preferences, and redraws the list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
		curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
		lMemberInfo = memberInfoDao.findLMemInfoById(curMemberId);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_main_edit);
		// MainPageActivity.initFragment rebuilds its three fragments only while editFlag is true,
		// so leaving this screen gives a main page built from fresh fragments.
		MainPageActivity.editFlag = true;
		// Only changes made on this screen trigger the save prompt, also after it resumes.
		isEdit = false;
		//SharePreUtil构造函数必须在init之前完成
		sharePreUtil = new SharePreUtil(this);
		curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
		initView();
		setListener();
		memberInfoDao = LMemberInfoDao.getInstance();
		// Order matters here: the DAO must be fetched before this lookup, and lMemberInfo must be
		// loaded before initShareData, whose show map and order lists are then needed by
		// initDragListView.
		lMemberInfo = memberInfoDao.findLMemInfoById(curMemberId);
		initShareData();
		initDragListView(isChildMode);
		// This runs after initDragListView because the radio listener calls adapter.setChild; if
		// the selection changes, the adapter is put in normal, non-child mode even though the
		// group is hidden.
		rgFilter.check(R.id.rb_normal);
	}

	/**
	 * Fills the show map and two fresh ArrayLists from the member's stored settings; the adapter
	 * edits these lists, and the stored order changes only when saveOrder is called.
	 */
	private void initShareData() {
		mItenInfoUtil = ItemInfoUtil.getInstance(this.getApplicationContext());
		showMap = mItenInfoUtil.getShowMap(lMemberInfo);
		
		gList = new ArrayList<String>();
		gList.addAll(mItenInfoUtil.getGeneralOrder(lMemberInfo));
		
		kList = new ArrayList<String>();
		kList.addAll(mItenInfoUtil.getKitOrder(lMemberInfo));
	}


	/**
	 * The same controller serves as float view manager and touch listener, so drags begin only
	 * through it; the drop and remove listeners then apply each change to the adapter.
	 */
	private void initDragListView(boolean childFlag) {
		dragSortListView = (DragSortListView) findViewById(R.id.drag_list_view);
		adapter = new MainPageEditAdapter(MainEditActivity.this, R.layout.edit_list_layout, R.id.edit_tv,arrayList ,showMap,gList,kList,dragSortListView);
		dragSortListView.requestFocus();
		dragSortListView.setChoiceMode(DragSortListView.CHOICE_MODE_MULTIPLE);
		
		mController = buildController(dragSortListView);
		dragSortListView.setFloatViewManager(mController);
		dragSortListView.setOnTouchListener(mController);
		
		dragSortListView.setAdapter(adapter);
		
		dragSortListView.setDragEnabled(dragEnabled);
		dragSortListView.setDropListener(onDrop);
		dragSortListView.setRemoveListener(onRemove);
	}
	
	 private DragSortListView.DropListener onDrop =
		        new DragSortListView.DropListener() {
		            @Override
		            public void drop(int from, int to) {
		            	
		                // A drop at its starting index changes nothing and leaves isEdit unset.
		                // For [A,B,C,D] and drop(0,2), removing A gives [B,C,D] and inserting at 2
		                // gives [B,C,A,D].
		                if (from != to) {
		                	
		                    String item = adapter.getItem(from);
		                    adapter.remove(item);
		                    adapter.insert(item, to);
		                    adapter.notifyDataSetChanged();
		                    isEdit = true;
		                }
		            }
		        };

		        private DragSortListView.RemoveListener onRemove =
		        new DragSortListView.RemoveListener() {
		            @Override
		            public void remove(int which) {
		                // Removes the row at the given position and marks the screen as edited;
		                // removeEnabled is false in the controller settings below, so removal is
		                // not switched on there.
		                String item = adapter.getItem(which);
		                adapter.remove(item);
		                isEdit = true;
		            }
		        };

		        public boolean removeEnabled = false;
		        public int removeMode = DragSortController.FLING_REMOVE;
		        public boolean sortEnabled = true;
		        public boolean dragEnabled = true;
		        public int dragStartMode = DragSortController.ON_DOWN;

		        /**
		         * Drags start on touch-down on the view with id drag_handle; the click_remove id
		         * and fling remove mode are configured but take effect only with removal enabled.
		         */
		        public DragSortController buildController(DragSortListView dslv) {
		        DragSortController controller = new DragSortController(dslv);
		        controller.setDragHandleId(R.id.drag_handle);
		        controller.setClickRemoveId(R.id.click_remove);
		        controller.setRemoveEnabled(removeEnabled);
		        controller.setSortEnabled(sortEnabled);
		        controller.setDragInitMode(dragStartMode);
		        controller.setRemoveMode(removeMode);
		        return controller;
		    }
	
	/**
	 * The right title button and the normal/child filter group are hidden, so the list opens in
	 * the mode picked in onCreate.
	 */
	private void initView() {
		titleTv = (TextView) findViewById(R.id.tv_center);
		leftBtn = (Button) findViewById(R.id.bt_left);
		rightBtn = (Button) findViewById(R.id.bt_right);
		rightBtn.setVisibility(View.GONE);
		titleTv.setText(getString(R.string.main_edit));
		doneBtn = (Button) findViewById(R.id.edit_done_btn);
		rgFilter = (RadioGroup)findViewById(R.id.rg_filter);
		rgFilter.setVisibility(View.GONE);
	}

	/**
	 * Does not call super, so the back key never closes the screen directly; it takes the same
	 * handler path as the left button.
	 */
	@Override
	public void onBackPressed() {
		Message msg = new Message();
		msg.what = MSG_LEFT_BTN;
		handler.sendMessage(msg);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 显示是否是否需要储存的对话框
	 * 
	 */
	private void showSaveDialog() {
		// Closes any dialog DialogUtil still shows, then stores the order before asking, so the
		// new order is kept whichever button is pressed; only the second button writes the
		// visibility flags.
		DialogUtil.dismissDialog();
		mItenInfoUtil.saveOrder(lMemberInfo,adapter.getgList(),adapter.getkList());
		List<Button> btns = DialogUtil.showDialogTwoBtn(MainEditActivity.this,
				R.string.save_change, R.string.cancel, R.string.yes);
		// The first button (cancel) returns to the main page and finishes without updating the
		// member record.
		btns.get(0).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogUtil.dismissDialog();
				Intent intent = new Intent();
				intent.setClass(MainEditActivity.this, MainPageActivity.class);
				startActivity(intent);
				finish();
			}
		});
		btns.get(1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/**临时储存 **/
				mItenInfoUtil.saveOrder(lMemberInfo,adapter.getgList(),adapter.getkList());
				
				// Each of the seven keys must be present in the adapter's map, because each
				// Boolean is unboxed to pick 1 or 0 for the matching enable field.
				HashMap<String, Boolean> tmpMap = adapter.getShowMap();
				lMemberInfo.setEnableWeight(tmpMap.get("W")?1:0);
				lMemberInfo.setEnableFat(tmpMap.get("F")?1:0);
				lMemberInfo.setEnableActivity(tmpMap.get("P")?1:0);
				lMemberInfo.setEnableBlood(tmpMap.get("B")?1:0);
				
				lMemberInfo.setEnableBmiItem(tmpMap.get("CB")?1:0);
						lMemberInfo.setEnableChildWeight(tmpMap.get("CW")?1:0);
								lMemberInfo.setEnableHeight(tmpMap.get("CH")?1:0);
								
								// The pending-sync flag and an update time in milliseconds, stored
								// as a string, mark the record as changed locally before it is
								// written and sent.
								lMemberInfo.setPendingSync(1);
								lMemberInfo.setUpdateTime(System.currentTimeMillis()+"");
						/**提交单个用户信息到服务器**/
								memberInfoDao.update(lMemberInfo);
				
			requester.saveMember(MainEditActivity.this, lMemberInfo, false);

				// Leaving is posted 500 ms later as MSG_TO_MAIN, which closes the dialog, opens
				// the main page and finishes this activity.
				Message msg = handler.obtainMessage(MSG_TO_MAIN);
				handler.sendMessageDelayed(msg, 500);
			}
		});
	}


	/**
	 * Both the left button and the filter group get their listeners here; the filter only switches
	 * the adapter between normal and child lists.
	 */
	private void setListener() {
		onClickListener =new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v == leftBtn){
					Message msg = new Message();
					msg.what = MSG_LEFT_BTN;
					handler.sendMessage(msg);
				}
				
			}
		};
		leftBtn.setOnClickListener(onClickListener);
		rgFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_normal:
					adapter.setChild(false);
					break;
				case R.id.rb_child:
					adapter.setChild(true);
					break;
				default:
					break;
				}
				
			}
		});
	}
	private final int MSG_IS_EDIT = 1;
	private final int MSG_LEFT_BTN = 2;
	private final int MSG_TO_MAIN = 3;
	/**
	 * Created on the main thread, so messages run on the UI thread. Without edits MSG_LEFT_BTN
	 * opens the main page but does not finish this activity, unlike MSG_TO_MAIN.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_LEFT_BTN:
				if(isEdit){
						showSaveDialog();
					}else{
						Intent intent = new Intent();
						intent.setClass(MainEditActivity.this, MainPageActivity.class);
						startActivity(intent);
					}
					break;
			case MSG_TO_MAIN:
				DialogUtil.dismissDialog();
				Intent intent = new Intent();
				intent.setClass(MainEditActivity.this, MainPageActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		};
	};

	
}
