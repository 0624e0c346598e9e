/*
 * Screen for adding one weight or height reading for the member whose ids are kept in shared
 * preferences. onCreate sets the unit, loads the family, member and weight records through
 * initDaoData, then labels the input with switchView. viewFlag is the state they share: the weight
 * and height buttons set it in onClick, and saveListener reads it when tapped to choose saveWeight
 * or saveHeight.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.util.UnitConverUtil;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.database.vo.LHeightInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

public class AddHWDataActivity extends DataDetailActivity {
	LFamilyInfoDao lFamilyInfoDao;
	LMemberInfoDao lMemberInfoDao;
	LWeightInfoDao weightInfoDao;
	SharePreUtil sharePreUtil;

	LFamilyInfo lFamilyInfo;
	LMemberInfo lMemberInfo;
	LWeightInfo lWeightInfo;

	String curFamilyId, curMemberId;

	TextView tvDate, tvTime, tvDataType, tvInputData;
	EditText etComment;
	Button btnAdd;
	RelativeLayout dateLayout, inputDataLayout;
	ImageButton ibWeight, ibHeight;

	/**
	 * The two values viewFlag can take; viewFlag starts at 0, which is VIEW_WEIGHT, so the screen
	 * opens in weight mode.
	 */
	private final int VIEW_WEIGHT = 0;
	private final int VIEW_HEIGHT = 1;
	private int viewFlag = 0;
	
	/**
	 * Shared by the top-bar save button and btnAdd. viewFlag is read at click time, so tapping
	 * ib_height and then saving routes to saveHeight; any value other than 0 or 1 does nothing.
	 */
	View.OnClickListener saveListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (viewFlag) {
			case VIEW_WEIGHT:
				saveWeight();
				break;
			case VIEW_HEIGHT:
				saveHeight();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initCurUnit();// 当前用户体重使用哪种单位
		initDaoData();
		switchView(viewFlag);
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.activity_add_weight_height);
		// The top-bar save button is added hidden, so while it stays INVISIBLE, btnAdd is the only
		// visible way to save.
		setRightButton(R.drawable.selector_save, View.INVISIBLE,
				saveListener);
		setTopText(R.string.add_data);

		tvDate = (TextView) findViewById(R.id.tv_date);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvDataType = (TextView) findViewById(R.id.tv_weight_height);
		tvInputData = (TextView) findViewById(R.id.tv_weight);
		etComment = (EditText) findViewById(R.id.et_comment);
		btnAdd = (Button) findViewById(R.id.btn_add);
		dateLayout = (RelativeLayout) findViewById(R.id.date_rl);
		inputDataLayout = (RelativeLayout) findViewById(R.id.weight_rl);
		ibWeight = (ImageButton) findViewById(R.id.ib_weight);
		ibHeight = (ImageButton) findViewById(R.id.ib_height);

	}

	//获取当前用户
	private void initDaoData() {
		sharePreUtil = new SharePreUtil(getApplicationContext());
		// The member id is stored per family, so the family id has to be read first.
		curFamilyId = sharePreUtil.getFamilyId();
		curMemberId = sharePreUtil.getMemberId(curFamilyId);

		lFamilyInfoDao = LFamilyInfoDao.getInstance();
		lMemberInfoDao = LMemberInfoDao.getInstance();
		weightInfoDao = LWeightInfoDao.getInstance();

		lFamilyInfo = lFamilyInfoDao.findLLFamilyInfoById(curFamilyId);
		lMemberInfo = lMemberInfoDao.findLMemInfoById(curMemberId);
		lWeightInfo = weightInfoDao.findLWeightInfoBymemberId(curMemberId);
		// The default exists only in memory here: 60.0 kg, with its pound value from kg2lb, tagged
		// with the current family and member ids so it belongs to this member.
		if (lWeightInfo == null) {//如果这条数据为null，就是一个默认值
			lWeightInfo = new LWeightInfo();
			lWeightInfo.setFamilyId(curFamilyId);
			lWeightInfo.setMemberId(curMemberId);
			lWeightInfo.setWeight(60.0);
			lWeightInfo.setWeight_pound(UnitConverUtil.kg2lb(60.0));
		}
	}

	protected void initListener() {
		super.initListener();

		btnAdd.setOnClickListener(saveListener);
		// The date row, input row and both type buttons are sent to this activity's onClick, which
		// switches on the view id.
		dateLayout.setOnClickListener(this);
		inputDataLayout.setOnClickListener(this);
		ibWeight.setOnClickListener(this);
		ibHeight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_weight:
			// The type buttons update viewFlag before relabelling, so a later save follows the
			// label the user sees.
			viewFlag = VIEW_WEIGHT;
			switchView(viewFlag);
			break;
		case R.id.date_rl:
			showDateWheel();
			break;
		case R.id.weight_rl:
			showInputDataWheel();
			break;
		case R.id.ib_height:
			viewFlag = VIEW_HEIGHT;
			switchView(viewFlag);
			break;
		default:
			break;
		}
	}

	private void showDateWheel() {
	}

	private void showInputDataWheel() {
	}
	
	/**
	 * Only the label text changes with the mode; an unknown tag leaves the previous label in
	 * place.
	 */
	private void switchView(int viewTag){
		switch (viewTag) {
		case VIEW_WEIGHT:
			tvDataType.setText(R.string.signup_weight);
			break;
		case VIEW_HEIGHT:
			tvDataType.setText(R.string.signup_height);
			break;
		default:
			break;
		}
	}

	protected void saveHeight() {
		LHeightInfo info = new LHeightInfo();
		
		
	}


	protected void saveWeight() {
		LWeightInfo info = new LWeightInfo();
		
	}
}
