/*
 * Builds a screen of selectable image tiles for the current family member. It stacks the tiles the
 * user selects into one tall bitmap and hands that to ShareFactory's share popup. onCreate reads
 * the member id from preferences and sets up the layout. getHowShow then orders the item keys,
 * filters them by the member's show map, and lets initShowViews add one ShareItemView per key
 * whose cached bitmap exists. clickShare gathers the selected views through getShareListBitmaps
 * and getShareBitmap. onPause, onDestroy and onActivityResult dismiss the popup, release cached
 * bitmaps and move to the main page after a successful share.
 */
package com.velrotro.lifesense.activity.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.ItemInfoUtil;
import com.velrotro.lifesense.utils.ShareFactory;
import com.velrotro.lifesense.utils.ShareImageUtil;
import com.velrotro.lifesense.view.ShareItemView;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *晒一晒列表页
 */
public class ShareMainActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Message codes read by MyHandler; WHAT_SUCCESS is also passed to ShareFactory.getInstance in
	 * onCreate.
	 */
	public static final int WHAT_SUCCESS = 0;
	public static final int WHAT_FAIL = 1;

	Dialog mdialog;
	PopupWindow mPopupWindow;
	LinearLayout mPopLayout;
	RelativeLayout rootView;
	
	LinearLayout iv1,iv2,iv3,iv4,iv5,iv6,iv7;
	ImageView ivGou1,ivGou2,ivGou3,ivGou4,ivGou5,ivGou6,ivGou7;
	Button btnNext,btnWechat,btnFacebook,btnWeibo,btnEmail,btnTwitter,btnCancle;
	
	LinearLayout lyContent;
	
	ShareFactory shareFactory;
	
	
	Dialog weiboDialog;
	
	ShareItemView weightView,fatView,bloodView,pedometerView;
	ShareItemView childWeightView,childHeightView,childBmiView;
	
	/**
	 * Views in the order they were added to lyContent; getShareListBitmaps walks this list, so the
	 * stacked image keeps the on-screen order.
	 */
	List<ShareItemView> viewList = new ArrayList<ShareItemView>();
	
	String curMemberId = "";
	ShareImageUtil shareImageUtil;
	String picPath1 = "";
	
	/**
	 * Request codes compared in onActivityResult to tell a returning share screen apart.
	 */
	private final int REQUEST_MAIL = 2,REQUEST_WEIBO = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharePreUtil preutil = new SharePreUtil(this);
		// The member id is looked up under the current family id and drives every item query in
		// getHowShow.
		curMemberId = preutil.getMemberId(preutil.getFamilyId());
		// A separate inflation of the same layout, handed to ShareFactory as its root; it is not
		// the tree that findViewById searches.
		rootView = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_share_main1, null);
		setCenterView(R.layout.activity_share_main1);
		shareImageUtil = ShareImageUtil.getInstance();
		setTopText(R.string.share_choose_content1);
		setRightButton(View.INVISIBLE);
		// Must run after setCenterView, because getHowShow looks up ly_content in the displayed
		// layout.
		getHowShow();
		shareFactory = ShareFactory.getInstance(this,rootView,WHAT_SUCCESS);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	/**
	 * 获取应该显示的项
	 */

	private LMemberInfo lMemberInfo;
	/**
	 * Kept as fields so clearBitmap can recycle whichever bitmaps were fetched once the activity
	 * is destroyed.
	 */
	Bitmap bpWeight,bpFat,bpBlood,bpPedometer,bpChildWeight,bpChildHeight,bpChildBmi;
	private ItemInfoUtil mItenInfoUtil;
	boolean child;
	/**
	 * Builds the tile list from scratch: it clears viewList, loads the member, merges two ordered
	 * key lists and creates a tile for each key the show map enables.
	 */
	private void getHowShow() {
		viewList.clear();
		lyContent = (LinearLayout) findViewById(R.id.ly_content);
		lMemberInfo = LMemberInfoDao.getInstance().findLMemInfoById(curMemberId);
		mItenInfoUtil = ItemInfoUtil.getInstance(getApplicationContext());
		HashMap<String, Boolean> showMap = mItenInfoUtil.getShowMap(lMemberInfo);
		List<String> kitOrderItemNames = new ArrayList<String>();
		List<String> generalOrderItemNames = mItenInfoUtil.getGeneralOrder(lMemberInfo);
		List<String> kitItemNames = mItenInfoUtil.getKitOrder(lMemberInfo);
		// Under 18 the kit keys lead, otherwise the general keys lead; for example age 10 gives
		// kit then general, while age 30 gives general then kit.
		if(lMemberInfo.getAge()<18){
			kitOrderItemNames.addAll(kitItemNames);
			kitOrderItemNames.addAll(generalOrderItemNames);
		}else{
			kitOrderItemNames.addAll(generalOrderItemNames);
			kitOrderItemNames.addAll(kitItemNames);
		}
		
		// Prefetches all seven keys; most branches of initShowViews fetch again, but the CW branch
		// reuses this value when it is not null.
		bpWeight = shareImageUtil.get("W");
		bpFat = shareImageUtil.get("F");
		bpBlood = shareImageUtil.get("B");
		bpPedometer = shareImageUtil.get("P");
		bpChildWeight = shareImageUtil.get("CW");
		bpChildHeight = shareImageUtil.get("CH");
		bpChildBmi = shareImageUtil.get("CB");
		
		for (String itemStr : kitOrderItemNames) {
			// Every key in the merged lists must be in showMap, since a missing key yields a null
			// Boolean that throws when unboxed here.
			if(showMap.get(itemStr)){
				initShowViews(itemStr);
			}
		}	
	}
	
	/**
	 * Maps one key to a tile. A key with no matching branch, or whose bitmap is null, adds
	 * nothing. Each added tile flips its own selected state on every tap, and that state is what
	 * getShareListBitmaps reads.
	 */
	private void initShowViews(String itemStr){
		child = lMemberInfo.getIsChild();
		// This branch is tested first so that "W" only means this tile for a non-child; for a
		// child "W" falls through to the CW branch below.
		if("W".equals(itemStr) && !child){
			bpWeight = shareImageUtil.get(itemStr);
			if(bpWeight != null){
				weightView = new ShareItemView(this,bpWeight);
				viewList.add(weightView);
				lyContent.addView(weightView);
				weightView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						weightView.setSelected(!weightView.isSelected());
					}
				});
			}
			
		}else if("F".equals(itemStr)){
			bpFat = shareImageUtil.get(itemStr);
			if(bpFat != null){
				fatView = new ShareItemView(this,bpFat);
				viewList.add(fatView);
				lyContent.addView(fatView);
				fatView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						fatView.setSelected(!fatView.isSelected());
					}
				});
			}
			
		}else if("B".equals(itemStr)){
			bpBlood = shareImageUtil.get(itemStr);
			if(bpBlood != null){
				bloodView = new ShareItemView(this,bpBlood);
				viewList.add(bloodView);
				lyContent.addView(bloodView);
				bloodView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						bloodView.setSelected(!bloodView.isSelected());
					}
				});
			}
			
		}else if("P".equals(itemStr)){
			bpPedometer = shareImageUtil.get(itemStr);	
			if(bpPedometer != null){
				pedometerView = new ShareItemView(this,bpPedometer);
				viewList.add(pedometerView);
				lyContent.addView(pedometerView);
				pedometerView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						pedometerView.setSelected(!pedometerView.isSelected());
					}
				});
				
			}
			
		}else if("CW".equals(itemStr) || ("W".equals(itemStr) && child)){
			// Fetches only when the prefetch in getHowShow found nothing, so a child's "W" and
			// "CW" share one bitmap field.
			if(bpChildWeight == null)
				bpChildWeight = shareImageUtil.get(itemStr);
			if(bpChildWeight != null){
				childWeightView = new ShareItemView(this,bpChildWeight);
				viewList.add(childWeightView);
				lyContent.addView(childWeightView);
				childWeightView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						childWeightView.setSelected(!childWeightView.isSelected());
					}
				});
				
			}
		}else if("CH".equals(itemStr)){
			bpChildHeight = shareImageUtil.get(itemStr);
			if(bpChildHeight != null){
				childHeightView = new ShareItemView(this,bpChildHeight);
				viewList.add(childHeightView);
				lyContent.addView(childHeightView);
				childHeightView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						childHeightView.setSelected(!childHeightView.isSelected());
					}
				});
			}
		}else if("CB".equals(itemStr)){
			bpChildBmi = shareImageUtil.get(itemStr);
			if(bpChildBmi != null){
				childBmiView = new ShareItemView(this,bpChildBmi);
				viewList.add(childBmiView);
				lyContent.addView(childBmiView);
				childBmiView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						childBmiView.setSelected(!childBmiView.isSelected());
					}
				});
			}
		}
	}
	
	/**
	 * Binds the six tiles iv1 to iv6 with their check marks and routes their taps to onClick.
	 */
	private void initViews() {
		lyContent = (LinearLayout) findViewById(R.id.ly_content);
		iv1 = (LinearLayout) findViewById(R.id.iv1);
		iv2 = (LinearLayout) findViewById(R.id.iv2);
		iv3 = (LinearLayout) findViewById(R.id.iv3);
		iv4 = (LinearLayout) findViewById(R.id.iv4);
		iv5 = (LinearLayout) findViewById(R.id.iv5);
		iv6 = (LinearLayout) findViewById(R.id.iv6);
		
		ivGou1 = (ImageView) findViewById(R.id.iv_gou1);
		ivGou2 = (ImageView) findViewById(R.id.iv_gou2);
		ivGou3 = (ImageView) findViewById(R.id.iv_gou3);
		ivGou4 = (ImageView) findViewById(R.id.iv_gou4);
		ivGou5 = (ImageView) findViewById(R.id.iv_gou5);
		ivGou6 = (ImageView) findViewById(R.id.iv_gou6);
		
		btnNext = (Button) findViewById(R.id.btn_next);
		
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		iv4.setOnClickListener(this);
		iv5.setOnClickListener(this);
		iv6.setOnClickListener(this);
		
	}
	
	
	/**
	 * 点击“分享”执行的方法
	 * */
	public void clickShare(View view){
		mDialogUtil.showLoadingDialog(this);
		// The loading dialog is shown first, and it is dismissed through DialogUtil only after the
		// popup has been given the composed bitmap.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With no tile selected, getShareListBitmaps returns null, and that null is what
				// showPop receives.
				shareFactory.showPop(getShareListBitmaps());
				DialogUtil.dismissDialog();
			}
		});
	}
	/**
	 * Background drawables for the six tiles toggled in onClick; onClick changes their alpha, so
	 * each must be set before its tile is tapped.
	 */
	BitmapDrawable drawable1 = null,drawable2 = null,drawable3 = null,drawable4 = null,
			drawable5 = null,drawable6 = null,drawable7 = null;
	/**
	 * Each flag starts true, meaning the tile is initially shown fully opaque with its check mark
	 * visible.
	 */
	boolean isShare1 = true,isShare2 = true,isShare3 = true,
			isShare4 = true,isShare5 = true, isShare6 = true, isShare7 = true;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// btn_next only shows the loading dialog here.
			mDialogUtil.showLoadingDialog(this);
			break;
		case R.id.iv1:
			if(isShare1){
				drawable1.setAlpha(120);
				ivGou1.setVisibility(View.INVISIBLE);
				iv1.setBackgroundDrawable(drawable1);
			}else{
				drawable1.setAlpha(255);
				ivGou1.setVisibility(View.VISIBLE);
				iv1.setBackgroundDrawable(drawable1);
			}
			isShare1 = !isShare1;
			break;
		case R.id.iv2:
			if(isShare2){
				drawable2.setAlpha(120);
				ivGou2.setVisibility(View.INVISIBLE);
				iv2.setBackgroundDrawable(drawable2);
			}else{
				drawable2.setAlpha(255);
				ivGou2.setVisibility(View.VISIBLE);
				iv2.setBackgroundDrawable(drawable2);
			}
			isShare2 = !isShare2;
			break;
		case R.id.iv3:
			if(isShare3){
				drawable3.setAlpha(120);
				ivGou3.setVisibility(View.INVISIBLE);
				iv3.setBackgroundDrawable(drawable3);
			}else{
				drawable3.setAlpha(255);
				ivGou3.setVisibility(View.VISIBLE);
				iv3.setBackgroundDrawable(drawable3);
			}
			isShare3 = !isShare3;
			break;
		case R.id.iv4:
			if(isShare4){
				drawable4.setAlpha(120);
				ivGou4.setVisibility(View.INVISIBLE);
				iv4.setBackgroundDrawable(drawable4);
			}else{
				drawable4.setAlpha(255);
				ivGou4.setVisibility(View.VISIBLE);
				iv4.setBackgroundDrawable(drawable4);
			}
			isShare4 = !isShare4;
			break;
		case R.id.iv5:
			if(isShare5){
				drawable5.setAlpha(120);
				ivGou5.setVisibility(View.INVISIBLE);
				iv5.setBackgroundDrawable(drawable5);
			}else{
				drawable5.setAlpha(255);
				ivGou5.setVisibility(View.VISIBLE);
				iv5.setBackgroundDrawable(drawable5);
			}
			isShare5 = !isShare5;
			break;
		case R.id.iv6:
			if(isShare6){
				drawable6.setAlpha(120);
				ivGou6.setVisibility(View.INVISIBLE);
				iv6.setBackgroundDrawable(drawable6);
			}else{
				drawable6.setAlpha(255);
				ivGou6.setVisibility(View.VISIBLE);
				iv6.setBackgroundDrawable(drawable6);
			}
			isShare6 = !isShare6;
			break;
		default:
			break;
		}
		
	}

	/**
	 * 取选中图片来分享
	 * */
	private Bitmap getShareListBitmaps(){
		Bitmap shareBitmap = null;
		ArrayList<Bitmap> bmps = new ArrayList<Bitmap>();
		bmps.clear();
		for (ShareItemView shareItemView : viewList) {
			if(shareItemView.isSelected()){
				bmps.add(shareItemView.getBitmap());
			}
		}
		shareBitmap = getShareBitmap(bmps);
		return shareBitmap;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the share popup whenever the screen leaves the foreground.
		shareFactory.dissPop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		viewList.clear();
		shareFactory.clearCache();
		// Runs after viewList and the ShareFactory cache are cleared, and recycles the bitmap
		// fields still held here.
		clearBitmap();
	}
	/**
	 * Each bitmap is recycled only when present and not yet recycled, then set to null, so
	 * repeated calls do nothing.
	 */
	private void clearBitmap(){
		if(bpWeight != null && !bpWeight.isRecycled()){
    		bpWeight.recycle();
    		bpWeight = null;
    	}
        if(bpBlood != null && !bpBlood.isRecycled()){
        	bpBlood.recycle();
        	bpBlood = null;
        }
        if(bpFat != null && !bpFat.isRecycled()){
        	bpFat.recycle();
        	bpFat = null;
        }
        if(bpPedometer != null && !bpPedometer.isRecycled()){
        	bpPedometer.recycle();
        	bpPedometer = null;
        }
        if(bpChildWeight != null && !bpChildWeight.isRecycled()){
        	bpChildWeight.recycle();
        	bpChildWeight = null;
        }
        if(bpChildHeight != null && !bpChildHeight.isRecycled()){
        	bpChildHeight.recycle();
        	bpChildHeight = null;
        }
        if(bpChildBmi != null && !bpChildBmi.isRecycled()){
        	bpChildBmi.recycle();
        	bpChildBmi = null;
        }
	}
	
	/**
	 * 按列拼接图片
	 * */
	private Bitmap getShareBitmap(List<Bitmap> bitmaps){
		Bitmap targetBitmap = null;
		if (bitmaps != null  && bitmaps.size() > 0) {
			Bitmap bitmapTemp = bitmaps.get(0);
			if (bitmapTemp != null ) {
				int imgHeight = bitmapTemp.getHeight();
				int imgWidth = bitmapTemp.getWidth();
				targetBitmap = Bitmap.createBitmap(imgWidth, imgHeight * bitmaps.size(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(targetBitmap);
				for (int i = 0; i < bitmaps.size(); i++) {
					Bitmap bitmap = bitmaps.get(i);
					if (bitmap != null) {
						canvas.drawBitmap(bitmap, 0, i * imgHeight, new Paint());
					}
				}
			}
		}
		return targetBitmap;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The weibo screen: on cancel only the popup closes, and on success a toast is shown
		// before moving to the main page.
		if(requestCode ==  REQUEST_WEIBO){
			switch (resultCode) {
			case Activity.RESULT_CANCELED: {
				shareFactory.dissPop();
			}
			break;
			case Activity.RESULT_OK: {
				makeToast(R.string.share_success);
				shareFactory.dissPop();
				// After a successful share the popup and loading dialog are closed and
				// MainPageActivity is started; this activity is not finished here.
				Intent intent_id = new Intent();
				DialogUtil.dismissDialog();
				intent_id.setClass(ShareMainActivity.this, MainPageActivity.class);
				startActivity(intent_id);
			}
			break;
			default:
				break;
			}
		}else if(requestCode == REQUEST_MAIL){
			switch (resultCode) {
			case Activity.RESULT_OK: {
				shareFactory.dissPop();
				Intent intent_id = new Intent();
				DialogUtil.dismissDialog();
				intent_id.setClass(ShareMainActivity.this, MainPageActivity.class);
				startActivity(intent_id);
			}
			break;
			default:
				break;
			}
			
		}
	}
	
	/**
	 * Handles send results on the given looper: it first closes mdialog if it is showing, then
	 * shows a long toast for WHAT_SUCCESS or a short one for WHAT_FAIL, and ignores other codes.
	 */
	private class MyHandler extends Handler {
		public MyHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(mdialog != null){
				if(mdialog.isShowing()){
					mdialog.dismiss();
				}
			}
			switch (msg.what) {
			case WHAT_SUCCESS:
				Toast.makeText(ShareMainActivity.this, R.string.send_secuss, Toast.LENGTH_LONG).show();
				break;
			case WHAT_FAIL:
				Toast.makeText(ShareMainActivity.this, R.string.send_faild, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
}
