/*
 * Runs a six-screen sign-up wizard: email and password, name and gender, birthday, height, weight
 * and waistline, profile photo, then a summary with a finish button. Each initStepN method swaps
 * the centre layout and rebinds its views. nextListener validates the current screen, copies its
 * values into newFamilyInfo and newMemberInfo, and advances stepID, while backEvent steps back one
 * screen. Wheel callbacks from the base activity write each picked value into both the metric and
 * the imperial fields of newMemberInfo. Network results arrive as Otto bus events and become
 * handler messages, giving the chain name check, step 2, register, local save, login, device
 * prompt.
 */
package com.velrotro.lifesense.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.DeviceAdmin.SelectDeviceActivity;
import com.velrotro.lifesense.database.dao.DaoCenter;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.util.UUIDGenerator;
import com.velrotro.lifesense.database.util.UnitConverUtil;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.SFamily;
import com.velrotro.lifesense.database.vo.SMember;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.HeadIconUtil;
import com.velrotro.lifesense.utils.PxUtil;
import com.velrotro.lifesense.utils.RegularUtil;
import com.velrotro.lifesense.utils.Util;
import com.velrotro.lifesense.utils.WheelValueUtil;
import com.velrotro.lifesense.view.WheelView;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.event.ErrorResponseEvent;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.model.UserInfo;
import com.velrotro.lifesensen.network.utils.NetworkUtil;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Relies on AddActivity for the wheels, the current unit fields, the wheel value fields such as
 * mInt and kgInt, requester, mDialogUtil and the reset helpers used below.
 */
public class SignUpActivity extends AddActivity {
	public static final String TAG = "SignUpActivity";

	/**
	 * Camera capture writes to this file URI, and the crop step reads the final image back from
	 * the same URI.
	 */
	private Uri imageUri;
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";
	Button btnCreate, btnFinish, btnNext, btnPrevious;
	// step1 button
	EditText etUserName, etPsw, etConPsw;
	// step2 button
	EditText etName;
	CheckBox cbGender;
	// step5 button
	ImageView ivCamera, ivGallary, ivPhoto, ivPhoto5, ivDelete;
	// step6 button
	TextView tvUserName, tvGender, tvHeight, tvWeightUnit, tvWaistline,
			tvHeightUnit, tvWeight, tvBirthday;
	RelativeLayout rlBirthday, rlHeight, rlWeight, rlWaistline, rlName;

	UserInfo newUser;
	private LFamilyInfo newFamilyInfo;
	private LMemberInfo newMemberInfo;
	private LFamilyInfoDao familyInfoDao;
	private LMemberInfoDao memberInfoDao;

	SMember sMember = null;
	SFamily sFamily = null;
	DaoCenter daoCenter;
	// attribute
	String userName, password, confirmPsw, md5pwd;
	String name, dateOfBirth, height, weight, waistline;
	String weightUnit, heightUnit;
	String photo;
	String photopathString;

	DialogUtil dialogUtil;
	/**
	 * Used only as a handler message code, distinct from the MSG_ codes 0 to 4, to show the
	 * registration error dialog.
	 */
	private static final int TIME_OUT = 10;
	SharePreUtil sharePreUtil;
	/**
	 * btnCheckFlag is set only by the step 1 next button, so only that request can advance the
	 * wizard on a "name free" answer; a check fired by focus loss cannot.
	 */
	boolean gender, btnCheckFlag = false;

	Timer overTimer = null;
	TimerTask overTimeTask = null;

	public SignUpActivity() {
	}

	/**
	 * Current screen, 1 to 6; both nextListener and backEvent switch on it.
	 */
	private int stepID = 1;
	/**
	 * Counts how many step screens have been shown in total. initStep4 and initStep5 compare it
	 * with stepID to tell a first visit from a revisit.
	 */
	private int stepIDed;
	/**
	 * Set once the matching wheel has been opened, so a revisit of step 4 shows stored values only
	 * for fields the user actually picked.
	 */
	private boolean isShownHeight = false;
	private boolean isShownWeight = false;
	private boolean isShownWaistline = false;
	int familyID = -1;
	/**
	 * Stays 1 unless the default locale is English; 1 is required before the waistline row is
	 * shown.
	 */
	private int languageFlag = 1;
	/**
	 * Waist default in cm: 80 when the gender box is checked and 70 when it is not. Out-of-range
	 * metric waist picks fall back to it.
	 */
	private int defaultWaist = 80;
	private double heightDouble;
	private double waistlineDouble;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; 4 is used
	 * for the crop request.
	 */
	private static final int ACTIVITY_PICKLOCAL = 0;
	private static final int ACTIVITY_PICKCAMERA = 1;
	private static final int CROP_SMALL_PICTURE = 4;

	/**
	 * Handler message codes posted from onResponse and regByBaidu and dispatched in handler.
	 */
	private final int MSG_SUCCESS = 0, MSG_FAILD = 1, MSG_NAME_USED = 2,
			MSG_NAME_NOT_USED = 4, MSG_LOGIN_SUCCESS = 3;
	/**
	 * 错误次数最多3次
	 */
	private int mRespErr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the step position, the draft profile and the credentials after recreation.
		// initStep then rebuilds the saved screen from them.
		if (savedInstanceState != null) {
			stepID = savedInstanceState.getInt("stepid");
			stepIDed = savedInstanceState.getInt("stepIded");
			sFamily = savedInstanceState.getParcelable("family");
			sMember = savedInstanceState.getParcelable("member");
			userName = savedInstanceState.getString("username");
			// Goes through setPwd so md5pwd is recomputed from the saved plain password.
			setPwd(savedInstanceState.getString("psw"));
		} else {
			// Opens the keyboard only on a fresh start, for the step 1 text fields.
			openKeyboard();
		}
		setTopText(R.string.signup);
		setTopBg(R.drawable.lifesense_tab_up);
		setRightButton(R.drawable.selector_btn_next, 0, nextListener);
		setLeftButton(R.drawable.selector_back, 0, backListener);
		dialogUtil = new DialogUtil();
		// initDao must run before regByBaidu and initStep, because both write into the
		// newFamilyInfo and newMemberInfo objects it creates.
		initLanguage();
		initUser();
		initDao();// 数据库操作
		initUnitColor();
		// For login type 3 this posts MSG_NAME_NOT_USED. The message is handled after onCreate
		// returns, so step 1 is built first and then replaced by step 2.
		regByBaidu();
		initStep();
		imageUri = Uri.parse(IMAGE_FILE_LOCATION);
	}

	/**
	 * Keeps password and md5pwd in step; md5pwd is what gets stored, sent at registration and used
	 * to log in.
	 */
	private void setPwd(String pwd) {
		password = pwd;
		md5pwd = md5Util.getMD5ofStr(pwd);
	}

	/** 用百度账号注册时，将百度返回的信息设置到界面上显示 */
	private void regByBaidu() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			int type = extras.getInt("loginType");
			// Only login type 3 takes this path; any other type, or no extras, leaves the normal
			// email sign-up.
			if (3 == type) {
				String uid = extras.getString("uid");
				String uname = extras.getString("uname");
				String accessToken = extras.getString("accessToken");
				// All three values must be non-empty, otherwise the screen falls back to the
				// normal step 1.
				if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(uname)
						|| TextUtils.isEmpty(accessToken)) {
					return;
				}

				setTopText(R.string.signup_create_user);
				// The "_baidu_" prefix is what backEvent checks on step 2 to send these users back
				// to the login type screen instead of step 1.
				userName = "_baidu_" + uid;
				setPwd(uid);// 密码为Uid
				newFamilyInfo.setFamilyId(UUIDGenerator.getUUID());
				newFamilyInfo.setPassword(md5pwd);
				newFamilyInfo.setUsername(userName);
				newFamilyInfo.setUsername2(uname);
				newFamilyInfo.setUid(uid);// 用户uid
				newFamilyInfo.setLoginType(type);// 登录类型
				newFamilyInfo.setAccessToken(accessToken);// 验证密钥
				// Skips step 1 and its name check by going straight to the "name not used" branch,
				// which opens step 2.
				handler.sendEmptyMessage(MSG_NAME_NOT_USED);
			}
		}
	}

	private void initStep() {
		// Restored parcelable copies replace the defaults made in initDao; only the fields the
		// tran2 methods copy come back.
		if (sMember != null) {
			newMemberInfo = tran2Lmember(sMember);
		}
		if (sFamily != null) {
			newFamilyInfo = tran2Lfamily(sFamily);
		}
		// Each initStepN increments stepIDed, so it is lowered here first to land back on the
		// saved count. For example, a saved 4 becomes 3, and initStep4 raises it to 4 again.
		if (stepIDed > 1)
			stepIDed--;
		switch (stepID) {
		case 1:
			initStep1();
			break;
		case 2:
			initStep2();
			break;
		case 3:
			initStep3();
			break;
		case 4:
			initStep4();
			break;
		case 5:
			initStep5();
			break;
		case 6:
			initStep6();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取手机默认语言
	 */
	public void initLanguage() {
		// Locales are compared by reference, so only the exact constant instances match. Any other
		// locale keeps the previous value, 1 by default.
		if (Locale.getDefault() == Locale.ENGLISH) {
			languageFlag = 0;
		} else if (Locale.getDefault() == Locale.SIMPLIFIED_CHINESE) {
			languageFlag = 1;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset on every resume: current units from the base class, any open dialog dismissed, and
		// the wheel positions set back to defaults.
		initCurUnit();
		DialogUtil.dismissDialog();
		initWheelData();
	}

	@Override
	public void onBackPressed() {
		// Closes an open wheel before taking the same step-back path as the back button.
		dissmissWheel();
		backEvent();
	}

	@Override
	protected void initDao() {
		// Draft defaults: birthday 1980-01-01, sex 1, 1.60 m, 60 kg and waist 80 cm. Units are
		// mmHg, m and kg.
		newFamilyInfo = new LFamilyInfo();
		newFamilyInfo.setBpUnit("mmHg");
		newFamilyInfo.setHeightUnit("m");
		newFamilyInfo.setWeightUnit("kg");

		newMemberInfo = new LMemberInfo();
		newMemberInfo.setBirthday("1980-01-01");
		newMemberInfo.setSex(1);
		newMemberInfo.setHeight(1.60);
		// Each measure is stored in both unit systems, and every later edit updates both copies
		// together.
		newMemberInfo.setHeight_ft(UnitConverUtil.m2ft(1.60));
		newMemberInfo.setWeight(60.0);
		newMemberInfo.setWeight_pound(UnitConverUtil.kg2lb(60.0));
		newMemberInfo.setWaist(defaultWaist);
		newMemberInfo.setWaist_inch(UnitConverUtil.cm2in(defaultWaist));
		newMemberInfo.setWeightGoal(0.0);
		newMemberInfo.setWeightGoal_pound(0.0);
		newMemberInfo.setFacePicture("Default_Image");
		newMemberInfo.setWeeklyWalkingGoal(0);
		familyInfoDao = LFamilyInfoDao.getInstance();
		memberInfoDao = LMemberInfoDao.getInstance();
		sharePreUtil = new SharePreUtil(this);
	}

	/** 进入activity时fill数据 */
	public void initWheelData() {
		// Forces metric units and sets the wheel fields to match the initDao defaults.
		curWeightUnit = "kg";
		curHeightUnit = "m";
		curBpUnit = "mmHg";
		mIntWaist = 0;
		cmIntWaist = 4;
		// 进入页面显示单位对应值
		if (curHeightUnit.equals("m")) {
			// mInt 1 and cmInt 60 read as 1.60 m, the default height.
			mInt = 1;
			cmInt = 60;
			mIntWaist = 0;
			cmIntWaist = 0;
		} else {
			mInt = 5;
			cmInt = 2;
			mIntWaistinch = 15;// 最小值
			cmIntWaistinch = 8;
		}
		if (curWeightUnit.equals("kg")) {
			// kgInt 60 and gInt 0 read as 60.0 kg, the default weight.
			kgInt = 60;
			gInt = 0;
		}
	}

	private void initUser() {
		newUser = new UserInfo();
	}

	private void initStep1() {
		// Counted on every visit, including returns to this screen, which later makes steps 4 and
		// 5 treat their screens as revisits.
		stepIDed++;
		setCenterView(R.layout.activity_signup);
		etUserName = (EditText) findViewById(R.id.et_username);
		etPsw = (EditText) findViewById(R.id.et_psw);
		etConPsw = (EditText) findViewById(R.id.et_con_psw);
		btnNext = (Button) findViewById(R.id.btn_confirm);
		btnPrevious = (Button) findViewById(R.id.btn_previous);

		btnNext.requestFocus();
		btnNext.setOnClickListener(nextListener);
		btnPrevious.setOnClickListener(backListener);
		// When the field loses focus, the name is lower-cased with spaces removed and checked on
		// the server at once. btnCheckFlag is false here, so only a "name used" answer has an
		// effect.
		etUserName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String name = etUserName.getText().toString()
							.toLowerCase().replace(" ", "");
					etUserName.setText(name);
					if (!TextUtils.isEmpty(name)) {
						requester.checkUserNameExisted(name);
					}
				}
			}
		});
		// Refills the fields after coming back to step 1; the password fields are filled only when
		// a password hash was already stored.
		String tempUserName = newFamilyInfo.getUsername();
		String tempPsw = newFamilyInfo.getPassword();
		if (!tempUserName.equals("")) {
			etUserName.setText(tempUserName);
			if (!tempPsw.equals("")) {
				etPsw.setText(confirmPsw);
			}
			if (!tempPsw.equals("")) {
				etConPsw.setText(confirmPsw);
			}
		}
	}

	/**
	 * Also attached to the top-right button, so it and the on-screen next button go through the
	 * same per-step validation.
	 */
	OnClickListener nextListener = new OnClickListener() {
		public void onClick(View v) {
			switch (stepID) {
			case 1:
				if (checkDataStep1()) {
					if (NetworkUtil.checkNetwork(SignUpActivity.this)) {
						// Family id, hash and username are stored before the server check, so they
						// are already set when the check passes and step 2 opens.
						newFamilyInfo.setFamilyId(UUIDGenerator.getUUID());
						newFamilyInfo.setPassword(md5pwd);
						newFamilyInfo.setUsername(userName);
						// Marks this check as coming from the next button, so a success response
						// advances to step 2; onResponse clears the flag afterwards.
						btnCheckFlag = true;
						mDialogUtil.showLoadingDialog(SignUpActivity.this);
						requester.checkUserNameExisted(userName);
					} else {
						dialogUtil.showDialogSingleBtn(SignUpActivity.this,
								R.string.check_network, R.string.dialog_ok);
					}
				}
				break;
			case 2:
				if (checkDataStep2()) {
					newMemberInfo.setName(name);
					// A checked gender box maps to sex 1 and an unchecked one to sex 0, the same
					// mapping initStep2 uses when it refills the box.
					if (gender) {
						newMemberInfo.setSex(1);
					} else {
						newMemberInfo.setSex(0);
					}
					stepID = 3;
					initStep3();
				}
				break;
			case 3:
				if (checkDataStep3()) {
					newMemberInfo.setBirthday(dateOfBirth);
					stepID = 4;
					initStep4();
				}
				break;
			case 4:
				if (checkDataStep4()) {
					newMemberInfo.setHeightUnit(heightUnit);
					newMemberInfo.setWeightUnit(weightUnit);
					stepID = 5;
					initStep5();
				}
				break;
			case 5:
				// The photo step has no validation; the picture is already stored on newMemberInfo
				// by onActivityResult or the delete icon.
				stepID = 6;
				initStep6();
				break;
			default:
				break;
			}
		}
	};

	OnClickListener backListener = new OnClickListener() {
		public void onClick(View v) {
			backEvent();
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Finish on the summary screen builds the final records and sends the registration.
		// Everything else happens in onResponse and handler.
		case R.id.btn_finish:
			if (NetworkUtil.checkNetwork(SignUpActivity.this)) {
				// A fresh family id is generated here, replacing the one set at step 1; the member
				// is then linked to this new id.
				newFamilyInfo.setFamilyId(UUIDGenerator.getUUID());
				newFamilyInfo.setBpUnit(getString(R.string.mmhg_unit));
				newFamilyInfo.setWeightUnit(getString(R.string.kg_unit));
				newFamilyInfo.setHeightUnit(getString(R.string.meter_unit));
				newMemberInfo.setFamilyId(newFamilyInfo.getFamilyId());
				newMemberInfo.setMemberId(UUIDGenerator.getUUID());
				// Takes the birthday from the summary text, which was filled from newMemberInfo in
				// initStep6.
				newMemberInfo.setBirthday(tvBirthday.getText().toString());
				newMemberInfo.setEnableWeight(1);
				newMemberInfo.setEnableActivity(1);
				newMemberInfo.setEnableFat(1);
				newMemberInfo.setEnableBlood(1);
				newMemberInfo.setEnableChildWeight(1);
				newMemberInfo.setEnableHeight(1);
				// On success the handler saves both records locally and logs in. On error,
				// onErrorResponse resends this call up to two more times.
				requester.signUpFamily(getApplicationContext(), newFamilyInfo,
						newMemberInfo);
				mDialogUtil.showLoadingDialog(SignUpActivity.this);
			} else {
				DialogUtil.dismissDialog();
				dialogUtil.showDialogSingleBtn(SignUpActivity.this,
						R.string.check_network, R.string.dialog_ok);
			}
			break;
		case R.id.rl_birthday:
			showBirthdayWheel();
			break;
		case R.id.rl_height:
			showHeightWheel();
			break;
		case R.id.rl_weight:
			showWeightWheel();
			break;
		case R.id.rl_waistline:
			showWaistlineWheel();
			break;
		case R.id.iv_camera:
			// The camera writes the full image to imageUri; the crop is started later, in
			// onActivityResult.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// 获取原始图片
			startActivityForResult(intent, ACTIVITY_PICKCAMERA);
			break;
		case R.id.iv_gallary:
			// Asks the picker to crop to a 200 by 200 square and return the bitmap inline under
			// "data", which onActivityResult reads.
			Intent i = new Intent();
			i.setType("image/*"); // 设置文件类型
			i.setAction(Intent.ACTION_GET_CONTENT); // 设置动作
			i.setType("image/*"); // 设置文件类型
			i.putExtra("crop", "true");//设置要可裁减 
			i.putExtra("aspectX", 2); // 裁剪框比例  
			i.putExtra("aspectY", 2);
			i.putExtra("outputX", 200); // 输出图片大小  
			i.putExtra("outputY", 200);
			i.putExtra("scale", true); 
			i.putExtra("return-data", true);
			i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
			i.putExtra("noFaceDetection", true); // 比例已固定（2：2），不需要人脸识别
			startActivityForResult(i, ACTIVITY_PICKLOCAL);
			
			break;

		default:
			break;
		}
	}

	private void initStep3() {
		stepIDed++;
		setCenterView(R.layout.activity_signup2);
		rlBirthday = (RelativeLayout) findViewById(R.id.rl_birthday);
		tvBirthday = (TextView) findViewById(R.id.tv_birthday);
		btnNext = (Button) findViewById(R.id.btn_confirm);
		btnPrevious = (Button) findViewById(R.id.btn_previous);

		rlBirthday.setOnClickListener(this);
		btnNext.setOnClickListener(nextListener);
		btnPrevious.setOnClickListener(backListener);

		// Splits the stored birthday into year, month and day, so the birthday wheel opens at the
		// current value.
		int[] tempBir = WheelValueUtil.getBirthdayValue(newMemberInfo
				.getBirthday());
		yearInt = tempBir[0];
		monthInt = tempBir[1];
		dayInt = tempBir[2];
		tvBirthday.setText(newMemberInfo.getBirthday());
	}

	private void initStep2() {
		stepIDed++;
		setCenterView(R.layout.activity_signup1);
		etName = (EditText) findViewById(R.id.et_name);
		cbGender = (CheckBox) findViewById(R.id.cb_gender);
		btnNext = (Button) findViewById(R.id.btn_confirm);
		btnPrevious = (Button) findViewById(R.id.btn_previous);

		btnPrevious.setOnClickListener(backListener);
		btnNext.setOnClickListener(nextListener);

		rlName = (RelativeLayout) findViewById(R.id.rl_name);

		String tempName = newMemberInfo.getName();
		// Keeps a name typed earlier when the user returns to this screen.
		if (!tempName.equals("")) {
			etName.setText(tempName);
		}
		rlName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				etName.requestFocus();
				openKeyboard();
			}
		});
		// Sets the checkbox from the stored sex and resets the waist default to match: 70 for sex
		// 0 and 80 otherwise.
		int tempSex = newMemberInfo.getSex();
		if (tempSex == 0) {
			cbGender.setChecked(false);
			defaultWaist = 70;
			newMemberInfo.setWaist(defaultWaist);
		} else {
			cbGender.setChecked(true);
			defaultWaist = 80;
			newMemberInfo.setWaist(defaultWaist);
		}
	}

	/**
	 * Moves back one screen. From step 1 it leaves for the login screen and finishes this
	 * activity, so the draft is dropped.
	 */
	public void backEvent() {
		switch (stepID) {
		case 1:
			startActivity(new Intent().setClass(this, LoginActivity.class));
			finish();
			break;
		case 2:
			// For these users step 1 was skipped, so going back opens the login type screen
			// instead.
			if (newFamilyInfo.getUsername().startsWith("_baidu_")) {// 百度用户回退
				startActivity(new Intent().setClass(this,
						SelectLoginTypeActivity.class));
				finish();
			} else {
				// Stores the typed name before leaving, so initStep2 can show it again later.
				name = etName.getText().toString().trim();
				newMemberInfo.setName(name);
				backToStep1();
			}
			break;
		case 3:
			backToStep2();
			break;
		case 4:
			backToStep3();
			break;
		case 5:
			backToStep4();
			break;
		case 6:
			backToStep5();
			break;
		default:
			break;
		}
	}

	/**
	 * Each helper sets stepID before building the screen, since nextListener and backEvent switch
	 * on stepID.
	 */
	private void backToStep1() {
		stepID = 1;
		initStep1();
	}

	private void backToStep2() {
		stepID = 2;
		initStep2();
	}

	private void backToStep3() {
		stepID = 3;
		initStep3();
	}

	private void backToStep4() {
		stepID = 4;
		initStep4();
	}

	private void backToStep5() {
		stepID = 5;
		initStep5();
	}

	private void initStep4() {
		stepIDed++;
		setCenterView(R.layout.activity_signup3);
		rlHeight = (RelativeLayout) findViewById(R.id.rl_height);
		rlWeight = (RelativeLayout) findViewById(R.id.rl_weight);
		rlWaistline = (RelativeLayout) findViewById(R.id.rl_waistline);
		tvHeight = (TextView) findViewById(R.id.tv_height);
		tvWeight = (TextView) findViewById(R.id.tv_weight);
		tvHeightUnit = (TextView) findViewById(R.id.tv_height_unit);
		tvWeightUnit = (TextView) findViewById(R.id.tv_weight_unit);
		tvWaistline = (TextView) findViewById(R.id.tv_waistline);
		btnPrevious = (Button) findViewById(R.id.btn_previous);
		btnNext = (Button) findViewById(R.id.btn_confirm);

		// The waistline row appears only for age 18 or more and languageFlag 1; step 6 and
		// checkDataStep4 follow the same visibility.
		int userAge = getAge();
		if (languageFlag == 1 && userAge >= 18) {
			rlWaistline.setVisibility(View.VISIBLE);
		} else {
			rlWaistline.setVisibility(View.GONE);
		}
		// When the waistline row is visible, the weight row sits between two rows, so it gets the
		// middle background.
		if (rlWaistline.isShown()) {
			rlWeight.setBackgroundResource(R.drawable.selector_mid);
		}
		rlHeight.setOnClickListener(this);
		rlWaistline.setOnClickListener(this);
		rlWeight.setOnClickListener(this);
		btnPrevious.setOnClickListener(backListener);
		btnNext.setOnClickListener(nextListener);
		// True once more screens have been shown in total than this step's number, as after going
		// back from step 5. Only then are stored values shown instead of bare unit labels.
		if (stepIDed > stepID) {
			if (isShownHeight) {
				if (curHeightUnit.equals("m")) {
					tvHeight.setText(new StringBuilder(String.format("%.2f",
							newMemberInfo.getHeight())).toString());
					tvHeightUnit.setText(" m");
				} else {
					// The cast applies to the product, so the value becomes whole inches and is
					// then split. For example, 5.25 ft gives 63 in, shown as 5 ft and 3 in.
					mInt = (int) (newMemberInfo.getHeight_ft() * 12) / 12;
					cmInt = (int) (newMemberInfo.getHeight_ft() * 12) % 12;
					tvHeight.setText(new StringBuilder(String.valueOf(mInt))
							.append(" ft").append(cmInt).toString());
					Util.setColorStringInTextView(tvHeight, Color.BLACK,
							Util.Units);
					tvHeightUnit.setText(" in");
				}
			}
			if (isShownWeight) {
				if (curWeightUnit.equals("kg")) {
					tvWeight.setText(new StringBuilder(String.valueOf(newMemberInfo.getWeight())
							).toString());
					tvWeightUnit.setText(" kg");
				} else {
					tvWeight.setText(new StringBuilder(String.valueOf(newMemberInfo
							.getWeight_pound())).toString());
					tvWeightUnit.setText(" lb");
				}
			} else {
				if (curWeightUnit.equals("kg")) {
					tvWeightUnit.setText(" kg");
				} else {
					tvWeightUnit.setText(" lb");
				}
			}
			if (isShownWaistline) {
				if (curHeightUnit.equals("m")) {
					tvWaistline.setText(new StringBuilder(String
							.valueOf(newMemberInfo.getWaist())).append(" cm")
							.toString());
				} else {
					tvWaistline.setText(new StringBuilder(String
							.valueOf(newMemberInfo.getWaist_inch()))
							.append(" inch").toString());
				}
			} else {
				// A field never picked shows only its unit label; checkDataStep4 treats that label
				// as "no waistline entered".
				if (curHeightUnit.equals("m")) {
					tvWaistline.setText("cm");
				} else {
					tvWaistline.setText("inch");
				}
			}
			Util.setColorStringInTextView(tvWaistline, Color.BLACK, Util.Units);
		} else {
			// First visit: only unit labels are shown. The leading space in " cm" is removed by
			// trim before the check in checkDataStep4.
			if (curHeightUnit.equals("m")) {
				tvHeightUnit.setText(" m");
			} else {
				tvHeightUnit.setText(" ft");
			}

			if (curWeightUnit.equals("kg")) {
				tvWeightUnit.setText(" kg");
			} else {
				tvWeightUnit.setText(" lb");
			}
			if (curHeightUnit.equals("m")) {
				tvWaistline.setText(" cm");
			} else {
				tvWaistline.setText(" inch");
			}
			Util.setColorStringInTextView(tvWaistline, Color.BLACK, Util.Units);
		}
	}

	private void initStep5() {
		// Hides the keyboard opened during the text steps; closeKeyboard catches any exception
		// from the call.
		closeKeyboard(etUserName);
		stepIDed++;
		setCenterView(R.layout.activity_signup4);
		setRightButton(0);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		ivCamera = (ImageView) findViewById(R.id.iv_camera);
		ivGallary = (ImageView) findViewById(R.id.iv_gallary);
		btnNext = (Button) findViewById(R.id.btn_confirm);
		btnPrevious = (Button) findViewById(R.id.btn_previous);
		ivDelete = (ImageView) findViewById(R.id.iv_delete);
		ivCamera.setOnClickListener(this);
		ivGallary.setOnClickListener(this);
		btnPrevious.setOnClickListener(backListener);
		btnNext.setOnClickListener(nextListener);

		// On a first, forward visit any earlier picture is cleared to the default. When returning
		// from step 6, stepIDed is higher and the chosen picture is kept.
		if (stepID >= stepIDed) {
			newMemberInfo.setFacePicture("Default_Image");
		}
		// "Default_Image" is the marker for no custom photo; HeadIconUtil picks the built-in icon
		// from the member data.
		if (newMemberInfo.getFacePicture().equals("Default_Image")) {
			int resId = HeadIconUtil.getDefaultRes(newMemberInfo);
			ivPhoto.setBackgroundResource(resId);
		}

		HeadIconUtil.loadHeadImage(this, ivPhoto, newMemberInfo);
		// Fixes the preview at 80 dp square, converted to pixels for this screen's density.
		ViewGroup.LayoutParams layoutParams = ivPhoto.getLayoutParams();
		layoutParams.width = PxUtil.dip2px(this, 80);
		layoutParams.height = PxUtil.dip2px(this, 80);
		ivPhoto.setLayoutParams(layoutParams);
		if (!newMemberInfo.getFacePicture().equals("Default_Image")) {
			ivPhoto.setBackgroundDrawable(null);
			ivDelete.setVisibility(View.VISIBLE);
		} else {
			ivDelete.setVisibility(View.GONE);
			ivPhoto.setImageDrawable(null);
			ivPhoto.setImageBitmap(null);
		}

		// Removing the photo restores the marker and clears the picture URL, then shows the
		// default icon again.
		ivDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ivPhoto.setImageDrawable(null);
				ivDelete.setVisibility(View.GONE);
				newMemberInfo.setFacePicture("Default_Image");
				newMemberInfo.setFacePictureUrl("");
				int resId = HeadIconUtil.getDefaultRes(newMemberInfo);
				ivPhoto.setBackgroundResource(resId);
			}
		});

	}

	private void initStep6() {
		stepIDed++;
		setCenterView(R.layout.activity_signup_summary);
		setRightButton(4);
		ivPhoto5 = (ImageView) findViewById(R.id.iv_gender);
		tvUserName = (TextView) findViewById(R.id.tv_name);
		tvGender = (TextView) findViewById(R.id.tv_gender);
		tvBirthday = (TextView) findViewById(R.id.tv_birth);

		tvHeight = (TextView) findViewById(R.id.tv_height);
		tvWeight = (TextView) findViewById(R.id.tv_weight);
		rlWaistline = (RelativeLayout) findViewById(R.id.rl_waistline);
		rlWeight = (RelativeLayout) findViewById(R.id.rl_weight);
		tvWaistline = (TextView) findViewById(R.id.tv_waistline);
		btnFinish = (Button) findViewById(R.id.btn_finish);
		// Uses the gender flag set by checkDataStep2, not the stored sex.
		if (gender) {
			tvGender.setText(getString(R.string.signup_male));
		} else {
			tvGender.setText(getString(R.string.signup_female));
		}
		tvBirthday.setText(newMemberInfo.getBirthday());
		btnFinish.setOnClickListener(this);
		// Shows the unit copy that matches curWeightUnit; saveWeight keeps both copies current.
		if (curWeightUnit.equals("kg")) {
			tvWeight.setText(new StringBuilder(String.valueOf(newMemberInfo.getWeight())).append(" ")
					.append(curWeightUnit).toString());
		} else {
			tvWeight.setText(new StringBuilder(String.valueOf(newMemberInfo.getWeight_pound())).append(" ")
					.append(curWeightUnit).toString());
		}
		Util.setColorStringInTextView(tvWeight, Color.BLACK, Util.Units);
		// 设置显示身高
		if (curHeightUnit.equals("m")) {
			tvHeight.setText(new StringBuilder(String.format("%.2f",
					newMemberInfo.getHeight())).append(" ").append(curHeightUnit)
					.toString());
		} else {
			// Splits imperial height into whole feet and leftover inches, the same way initStep4
			// does.
			mInt = (int) (newMemberInfo.getHeight_ft() * 12) / 12;
			cmInt = (int) (newMemberInfo.getHeight_ft() * 12) % 12;
			tvHeight.setText(new StringBuilder(String.valueOf(mInt)).append(" ft")
					.append(cmInt).append(" in").toString());
		}
		Util.setColorStringInTextView(tvHeight, Color.BLACK, Util.Units);
		int userAge = getAge();
		// Same visibility rule as step 4. When the waist row is hidden, the weight row is the last
		// row and gets the closing background and side padding.
		if (languageFlag == 1 && userAge >= 18) {
			rlWeight.setBackgroundResource(R.drawable.selector_mid);
			rlWaistline.setVisibility(View.VISIBLE);
			if (curHeightUnit.equals("m")) {
				tvWaistline.setText(new StringBuilder(String.valueOf(newMemberInfo.getWaist()))
						.append(" cm").toString());
			} else {
				tvWaistline.setText(new StringBuilder(String.valueOf(newMemberInfo
						.getWaist_inch())).append(" inch").toString());
			}
			Util.setColorStringInTextView(tvWaistline, Color.BLACK, Util.Units);
		} else {
			rlWeight.setBackgroundResource(R.drawable.selector_psw);
			rlWeight.setPadding(PxUtil.dip2px(this, 10), 0,
					PxUtil.dip2px(this, 10), 0);
			rlWaistline.setVisibility(View.GONE);
		}
		// Shows the member's display name from step 2, not the account email.
		tvUserName.setText(newMemberInfo.getName());
		if (!newMemberInfo.getFacePicture().equals("Default_Image")) {
			HeadIconUtil.loadHeadImage(this, ivPhoto5, newMemberInfo);
		} else {
			int resId = HeadIconUtil.getDefaultRes(newMemberInfo);
			ivPhoto5.setBackgroundResource(resId);
		}
	}

	/**
	 * Normalises the inputs and then checks them in a fixed order. The first failure shows one
	 * dialog and returns false.
	 */
	private boolean checkDataStep1() {
		boolean z = false;
		// The username is lower-cased with all spaces removed and written back into the field, so
		// the user sees exactly what will be registered.
		userName = etUserName.getText().toString().trim().toLowerCase();
		userName = userName.replace(" ", "");
		etUserName.setText(userName);
		setPwd(etPsw.getText().toString().trim());
		confirmPsw = etConPsw.getText().toString().trim();
		// Checks run in order: empty, email format, empty password, confirmation mismatch, length.
		// For example, "abc12" typed twice passes the match check but fails on length.
		if (userName.equals("")) {
			Button userNameBtn = dialogUtil.showDialogSingleBtn(
					SignUpActivity.this, R.string.email_null, R.string.confirm);
			userNameBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
				}
			});
		} else if (!RegularUtil.isEmail(userName)) {
			Button emailBtn = dialogUtil.showDialogSingleBtn(
					SignUpActivity.this, R.string.Invalid_email_address,
					R.string.confirm);
			emailBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
				}
			});
		} else if (password.equals("")) {
			Button passwordNullBtn = dialogUtil.showDialogSingleBtn(
					SignUpActivity.this, R.string.password_null,
					R.string.confirm);
			passwordNullBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
				}
			});
		} else if (!password.equals(confirmPsw)) {
			Button confirmPasswordBtn = dialogUtil.showDialogSingleBtn(
					SignUpActivity.this, R.string.password_match_error,
					R.string.confirm);
			confirmPasswordBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
				}
			});
		} else if (password.length() < 6 || password.length() > 16) {
			Button passwordLengthBtn = dialogUtil.showDialogSingleBtn(
					SignUpActivity.this, R.string.password_length_error,
					R.string.confirm);
			passwordLengthBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
				}
			});
		} else {
			z = true;
		}
		return z;
	}

	/**
	 * Also records the gender and resets the waist default from the checkbox, even when the name
	 * check then fails.
	 */
	private boolean checkDataStep2() {
		boolean z = false;
		name = etName.getText().toString().trim();
		// A checked box means gender true and waist default 80.
		if (cbGender.isChecked()) {
			gender = true;
			defaultWaist = 80;
			newMemberInfo.setWaist(defaultWaist);
		} else {
			gender = false;
			defaultWaist = 70;
			newMemberInfo.setWaist(defaultWaist);
		}

		if (name.equals("")) {
			Button nameBtn = dialogUtil.showDialogSingleBtn(
					SignUpActivity.this, R.string.enter_name, R.string.confirm);
			nameBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
				}
			});
		} else
			z = true;
		return z;
	}

	/**
	 * Only checks that a birthday text exists; no dialog is shown on failure.
	 */
	private boolean checkDataStep3() {
		boolean result = false;
		dateOfBirth = tvBirthday.getText().toString().trim();
		if (!dateOfBirth.equals("")) {
			result = true;
		}
		return result;
	}

	/**
	 * Reads the values back from the text views rather than from newMemberInfo; the unit labels
	 * become the member's units in nextListener.
	 */
	private boolean checkDataStep4() {
		boolean z = false;
		height = tvHeight.getText().toString();
		weight = tvWeight.getText().toString();
		waistline = tvWaistline.getText().toString().trim();
		heightUnit = tvHeightUnit.getText().toString();
		weightUnit = tvWeightUnit.getText().toString();
		if (height.equals("")) {
			Button heightBtn = dialogUtil.showDialogSingleBtn(
					SignUpActivity.this, R.string.enter_height, R.string.confirm);
			heightBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
				}
			});
		} else if (weight.equals("")) {
			Button weightBtn = dialogUtil.showDialogSingleBtn(
					SignUpActivity.this, R.string.enter_weight, R.string.confirm);
			weightBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
				}
			});
		} else if (rlWaistline.isShown()
				&& (waistline.equals("cm") || waistline.equals("inch"))) {
			Button weightBtn = dialogUtil.showDialogSingleBtn(SignUpActivity.this, R.string.enter_waistline,
					R.string.confirm);
			weightBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
				}
			});
			
		} else
			z = true;
		return z;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cleared on every result, whatever the request.
		photopathString = "";
		Bitmap bitmap;
		// Any result other than RESULT_OK, including a cancel, falls through to the failure toast.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			// The cropped gallery image comes back inline as the "data" bitmap, as asked for by
			// the gallery intent.
			case ACTIVITY_PICKLOCAL:
				if (data != null) {
					bitmap = data.getParcelableExtra("data");
					ivPhoto.setImageBitmap(bitmap);
					ivPhoto.setBackgroundDrawable(null);
					// saveImage may change facePicture; the delete icon is shown only when it no
					// longer holds the default marker.
					HeadIconUtil.saveImage(getApplicationContext(), bitmap, newMemberInfo);
					if (!newMemberInfo.getFacePicture().equals("Default_Image")) {
						ivDelete.setVisibility(View.VISIBLE);
					} else {
						ivDelete.setVisibility(View.GONE);
					}
				}
				break;
			case ACTIVITY_PICKCAMERA:
				// 压缩相片
				cropImageUri(imageUri, 200, 200, CROP_SMALL_PICTURE);
				break;
				
			case CROP_SMALL_PICTURE:
				// Looks the preview up again from the current layout before showing the cropped
				// image read from imageUri.
				ivPhoto = (ImageView) findViewById(R.id.iv_photo);
				if (imageUri != null) {
					bitmap = decodeUriAsBitmap(imageUri);
					if(ivPhoto==null){
						Log.i("onActivityResult", "ivPhoto == null");
					}
					if(bitmap==null){
						Log.i("onActivityResult", "bitmap == null");
					}
					ivPhoto.setImageBitmap(bitmap);
					ivPhoto.setBackgroundDrawable(null);
					HeadIconUtil.saveImage(getApplicationContext(), bitmap,newMemberInfo);
					if (!newMemberInfo.getFacePicture().equals("Default_Image")) {
						ivDelete.setVisibility(View.VISIBLE);
					} else {
						ivDelete.setVisibility(View.GONE);
					}
				}
				break;
				
			}
			break;

		default:
			// Also shown when the user cancels the camera or the picker.
			Toast.makeText(this, "print screen failed!", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void fillWeightTv(WheelView wheel) {
		// Both units show the same "whole.decimal" text; only the unit label and the conversion in
		// saveWeight differ.
		if (wheel == kgWheel) {
			// Item index plus one, so index 59 with gInt 5 shows "60.5".
			kgInt = kgWheel.getCurrentItem() + 1;
			if (curWeightUnit.equals("kg")) {
				tvWeight.setText(new StringBuilder(String.valueOf(kgInt))
						.append(".").append(gInt).toString());
				tvWeightUnit.setText(" kg");
				String tempWeight = tvWeight.getText().toString().trim();
				saveWeight(tempWeight);
			} else {
				tvWeight.setText(new StringBuilder(String.valueOf(kgInt))
						.append(".").append(gInt).toString());
				tvWeightUnit.setText(" lb");
				String tempWeight = tvWeight.getText().toString().trim();
				saveWeight(tempWeight);
			}
		} else if (wheel == gWheel) {
			gInt = gWheel.getCurrentItem();
			if (curWeightUnit.equals("kg")) {
				tvWeight.setText(new StringBuilder(String.valueOf(kgInt))
						.append(".").append(gInt).toString());
				tvWeightUnit.setText(" kg");
				String tempWeight = tvWeight.getText().toString().trim();
				saveWeight(tempWeight);
			} else {
				tvWeight.setText(new StringBuilder(String.valueOf(kgInt))
						.append(".").append(gInt).toString());
				tvWeightUnit.setText(" lb");
				String tempWeight = tvWeight.getText().toString().trim();
				saveWeight(tempWeight);
			}

		}
	}

	/**
	 * Parses the displayed text, e.g. "60.5". In kg it stores that value and its pound conversion;
	 * in lb it stores the kg conversion and the pound value.
	 */
	public void saveWeight(String tempWeight) {
		if (curWeightUnit.equals("kg")) {
			newMemberInfo.setWeight(Double.valueOf(tempWeight));
			newMemberInfo.setWeight_pound(UnitConverUtil.kg2lb(Double
					.valueOf(tempWeight)));
		} else {
			newMemberInfo.setWeight(UnitConverUtil.lb2kg(Double
					.valueOf(tempWeight)));
			newMemberInfo.setWeight_pound(Double.valueOf(tempWeight));
		}
	}

	@Override
	public void fillHeightTv(WheelView wheel) {
		// In metric, mInt is metres and cmInt is two-digit centimetres. In imperial they are feet
		// and inches.
		if (wheel == mWheel) {
			mInt = mWheel.getCurrentItem();
			if (curHeightUnit.equals("m")) {
				// %02d keeps the decimal part two digits wide, so 1 m and 5 cm show as "1.05"
				// rather than "1.5".
				tvHeight.setText(new StringBuilder(String.valueOf(mInt))
						.append(".")
						.append(String.format("%02d", cmInt)).toString());
			} else {
				tvHeight.setText(new StringBuilder(String.valueOf(mInt))
						.append(" ft").append(cmInt).toString());
				tvHeightUnit.setText(" in");
			}
			progreMCM();
		} else if (wheel == cmWheel) {

			cmInt = cmWheel.getCurrentItem();
			if (curHeightUnit.equals("m")) {
				tvHeight.setText(new StringBuilder(String.valueOf(mInt))
						.append(".")
						.append(String.format("%02d", cmInt)).toString());
			} else {
				tvHeight.setText(new StringBuilder(String.valueOf(mInt))
						.append(" ft").append(cmInt).toString());
				tvHeightUnit.setText(" in");
			}
			progreMCM();
		}
	}

	@Override
	public void fillBirthdayTv(WheelView wheel) {
		if (wheel == yearWheel) {
			// Each wheel's item index plus one becomes the value; progressYMH then checks the date
			// as a whole.
			yearInt = yearWheel.getCurrentItem() + 1;
			progressYMH();
		} else if (wheel == monthWheel) {
			monthInt = monthWheel.getCurrentItem() + 1;
			progressYMH();
		} else if (wheel == dayWheel) {
			dayInt = dayWheel.getCurrentItem() + 1;
			progressYMH();
		}
	}

	@Override
	protected void fillWaistlineTv(WheelView wheel) {
		super.fillWaistlineTv(wheel);
		if (curHeightUnit.equals("m")) {
			// In metric, the first waist wheel is metres and the second is centimetres.
			if (wheel == mwWheel) {
				mIntWaist = mwWheel.getCurrentItem();
				progressWaistlineByCM();
			} else if (wheel == cmwWheel) {
				cmIntWaist = cmwWheel.getCurrentItem();
				progressWaistlineByCM();
			}
		} else {
			if (wheel == mwWheel) {
				// The imperial first wheel starts at 15 inches, so index 0 gives 15.
				mIntWaist = wheel.getCurrentItem() + 15;
				progreWaistline();
			} else if (wheel == cmwWheel) {
				cmIntWaist = wheel.getCurrentItem();
				progreWaistline();
			}

		}
	}

	/**
	 * Builds the waist in metres to check its range, and in centimetres to show and store it.
	 */
	public void progressWaistlineByCM() {
		// Joining without a dot gives centimetres: 1 and 5 become "105", and 0 and 85 become
		// "085".
		String waistStr = new StringBuilder(String.valueOf(mIntWaist)).append(
				String.format("%02d", cmIntWaist)).toString();
		waistlineDouble = Double.parseDouble(new StringBuilder(String
				.valueOf(mIntWaist)).append(".")
				.append(String.format("%02d", cmIntWaist)).toString());
		// The allowed waist is 0.40 to 2.00 m. Anything outside it resets both wheels and the
		// fields to 0 m plus the gender default, 80 or 70 cm.
		if (waistlineDouble < 0.4 || waistlineDouble > 2) {
			mwWheel.setCurrentItem(0);
			cmwWheel.setCurrentItem(defaultWaist);
			mIntWaist = 0;
			cmIntWaist = defaultWaist;
			waistStr = new StringBuilder(String.valueOf(mIntWaist)).append(
					String.format("%02d", cmIntWaist)).toString();
			tvWaistline.setText(new StringBuilder(String.valueOf(waistStr))
					.append(" cm").toString());
		}
		// With no metre digit, the centimetres alone are used, so "085" becomes "85".
		if (mIntWaist == 0) {
			waistStr = String.format("%02d", cmIntWaist);
		}
		tvWaistline
				.setText(new StringBuilder(String.valueOf(waistStr)).append(
						" cm").toString());
		// Stores centimetres plus the inch conversion, keeping both waist copies in step.
		newMemberInfo.setWaist(Double.valueOf(waistStr));
		newMemberInfo.setWaist_inch(UnitConverUtil.cm2in(Double
				.valueOf(waistStr)));
		Util.setColorStringInTextView(tvWaistline, Color.BLACK, Util.Units);

	}

	/**
	 * Joins the whole inches with the waistItem entry picked on the second wheel and parses the
	 * result as inches.
	 */
	public void progreWaistline() {
		String waistStr = new StringBuilder(String.valueOf(mIntWaist)).append(
				waistItem[cmIntWaist]).toString();
		waistlineDouble = Double.parseDouble(waistStr);
		// 15.8 to 78.7 inches is roughly the same 40 to 200 cm range as the metric check. Outside
		// it, the base class resets the wheels and the value is rebuilt from the reset fields.
		if (waistlineDouble < 15.8 || waistlineDouble > 78.7) {
			super.resetWaistline();
			waistlineDouble = Double.parseDouble(new StringBuilder(String
					.valueOf(mIntWaist)).append(waistItem[cmIntWaist])
					.toString());
			tvWaistline.setText(new StringBuilder(
					String.valueOf(waistlineDouble)).append(" inch").toString());
		}
		tvWaistline.setText(new StringBuilder(String.valueOf(waistlineDouble))
				.append(" inch").toString());
		newMemberInfo.setWaist_inch(waistlineDouble);
		newMemberInfo.setWaist(UnitConverUtil.in2cm(waistlineDouble));

		Util.setColorStringInTextView(tvWaistline, Color.BLACK, Util.Units);

	}

	/**
	 * Clamps, formats and checks the picked date, then stores it on the member only after the
	 * checks.
	 */
	public void progressYMH() {
		int maxDay = DateUtil.getDayCountInMonth(yearInt + "-" + monthInt + "-1");
		// A day past the end of the chosen month is clamped and the day wheel moves to match; for
		// example, day 31 in a 30-day month becomes 30.
		if (dayInt > maxDay) {
			dayInt = maxDay;
			dayWheel.setCurrentItem(dayInt - 1);
		}
		// Zero-padded to yyyy-MM-dd, so year 1985, month 3, day 7 becomes "1985-03-07".
		String saveDateStr = new StringBuilder(String.valueOf(yearInt))
				.append("-").append(String.format("%02d", monthInt))
				.append("-").append(String.format("%02d", dayInt)).toString();
		tvBirthday.setText(saveDateStr);
		Date saveDate = super.getCurrentSetDate(tvBirthday);
		// A future date is replaced by whatever reSetDate puts in the year, month and day fields,
		// and then formatted again.
		if (saveDate.compareTo(new Date()) > 0) {
			super.reSetDate();
			saveDateStr = new StringBuilder(String.valueOf(yearInt))
					.append("-").append(String.format("%02d", monthInt))
					.append("-").append(String.format("%02d", dayInt))
					.toString();
			tvBirthday.setText(saveDateStr);
		}
		newMemberInfo.setBirthday(saveDateStr);// save date
	}

	/**
	 * Builds "m.cc" from the two wheel values, lets the base class adjust it through resetHeight,
	 * then shows and stores the height.
	 */
	public void progreMCM() {
		String heightStr = new StringBuilder(String.valueOf(mInt)).append(".")
				.append(String.format("%02d", cmInt)).toString();
		heightDouble = Double.parseDouble(heightStr);
		// resetHeight is given the value parsed from the current mInt and cmInt.
		super.resetHeight(heightDouble);
		if (curHeightUnit.equals("m")) {
			tvHeight.setText(new StringBuilder(String.valueOf(mInt))
					.append(".")
					.append(String.format("%02d", cmInt)).toString());
		} else {
			tvHeight.setText(new StringBuilder(String.valueOf(mInt))
					.append(" ft").append(cmInt).toString());
		}
		Util.setColorStringInTextView(tvHeight, Color.BLACK, Util.Units);

		if (curHeightUnit.equals("m")) {
			newMemberInfo.setHeight(heightDouble);
			newMemberInfo.setHeight_ft(UnitConverUtil.m2ft(heightDouble));
		} else {
			// Imperial height is whole feet plus the inches converted to feet, e.g. 5 ft 7 in
			// becomes 5 plus the feet value of 7 in. It is stored in feet and, converted, in
			// metres.
			double tempHeight = mInt + UnitConverUtil.in2ft(cmInt);
			double mHeight = UnitConverUtil.ft2m(tempHeight);
			newMemberInfo.setHeight(mHeight);
			newMemberInfo.setHeight_ft(tempHeight);
		}
	}

	@Override
	protected void showBirthdayWheel() {
		super.showBirthdayWheel();
	}

	@Override
	protected void showHeightWheel() {
		// Marks the field as chosen, so a revisit of step 4 shows the stored value.
		isShownHeight = true;
		super.showHeightWheel();
	}

	@Override
	protected void showWeightWheel() {
		isShownWeight = true;
		super.showWeightWheel();
	}

	@Override
	protected void showWaistlineWheel() {
		isShownWaistline = true;
		super.showWaistlineWheel();
	}

	/**
	 * Otto event for every successful network reply. Replies are mapped to handler messages so the
	 * UI work runs on the handler's thread.
	 */
	@Subscribe
	public void onResponse(ResponseObject responseObject) {
		// Any success ends a run of errors, so the three-error limit in onErrorResponse counts
		// only consecutive failures.
		mRespErr = 0;
		int type = responseObject.getType();
		int responceCode = responseObject.getResponseCode();
		Message msg = null;
		// 1: 注册家庭
		if (type == NConstants.REQUEST_REGISTERFAMILYACCOUNT) {
			switch (responceCode) {
			case NConstants.RESPONSE_SUCCESS:
				msg = new Message();
				msg.what = MSG_SUCCESS;
				handler.sendMessage(msg);
				break;
			case NConstants.RESPONSE_NAME_USED:
				msg = new Message();
				msg.what = MSG_NAME_USED;
				handler.sendMessage(msg);
				break;
			case NConstants.RESPONSE_ERROR_SERVER:
				makeToast(R.string.io_error);
				break;
			case NConstants.RESPONSE_ERROR_PARAM:

				break;
			default:
				msg = new Message();
				msg.what = MSG_FAILD;
				handler.sendMessage(msg);
				break;
			}
		// 0: 检查用户名
		} else if (type == NConstants.REQUEST_EXISTUSERNAME) {
			switch (responceCode) {
			case NConstants.RESPONSE_SUCCESS:
				if (btnCheckFlag) {
					msg = new Message();
					msg.what = MSG_NAME_NOT_USED;
					handler.sendMessage(msg);
				}
				break;

			case NConstants.RESPONSE_NAME_USED:
				msg = new Message();
				msg.what = MSG_NAME_USED;
				handler.sendMessage(msg);
				break;
			default:
				break;
			}
			// Cleared after every name check reply, so the next focus-loss check cannot advance
			// the wizard.
			btnCheckFlag = false;
		// 4: 登录
		} else if (type == NConstants.REQUEST_LOGIN) {
			switch (responceCode) {
			case NConstants.RESPONSE_SUCCESS:
				msg = new Message();
				msg.what = MSG_LOGIN_SUCCESS;
				handler.sendMessage(msg);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Created as a field, so it is bound to the thread that builds the activity. Dialogs and
	 * screen changes requested by network events run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				// insert FamilyInfo and MemberInfo
				myApplication.startBleService();
				familyInfoDao.add(newFamilyInfo);
				memberInfoDao.add(newMemberInfo);
				// Saves the ids, username, password hash and the remember flag, so later sessions
				// can log in again.
				sharePreUtil.putFamilyId(newFamilyInfo.getFamilyId());
				sharePreUtil.putMemberId(newFamilyInfo.getFamilyId(),
						newMemberInfo.getMemberId());
				sharePreUtil.putUserName(newFamilyInfo.getUsername());
				sharePreUtil.putPsw(md5pwd);
				sharePreUtil.putRemenber(true);
				if (NetworkUtil.checkNetwork(SignUpActivity.this)) {
					// userName is the normalised email, or the "_baidu_" name for login type 3.
					requester.login(userName, md5pwd, sharePreUtil.getMobildId(userName));
				} else {
					DialogUtil.dismissDialog();
					dialogUtil.showDialogSingleBtn(SignUpActivity.this,
							R.string.check_network, R.string.dialog_ok);
				}
				break;

			case MSG_FAILD:// signUp failed
				makeToast(R.string.signup_failed);
				break;

			case MSG_NAME_USED:// username has been used
				Button passwordLengthBtn = dialogUtil.showDialogSingleBtn(
						SignUpActivity.this, R.string.user_is_exist,
						R.string.confirm);
				passwordLengthBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						etUserName.requestFocus();
						openKeyboard();
						DialogUtil.dismissDialog();
					}
				});
				break;

			// After login, auto-login is enabled and the user chooses between two destinations;
			// both finish this activity.
			case MSG_LOGIN_SUCCESS:// 登录成功
				sharePreUtil.putIsAutoLogin(true);
				List<Button> btns = DialogUtil.showDialogTwoBtn(
						SignUpActivity.this, R.string.add_device_now,
						R.string.cancel, R.string.yes);
				// The first button goes to the main page with its edit flag set; the second opens
				// device selection.
				btns.get(0).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent mIntent = new Intent();
						mIntent.setClass(SignUpActivity.this,
								MainPageActivity.class);
						MainPageActivity.editFlag = true;
						startActivity(mIntent);
						finish();
					}
				});
				btns.get(1).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent mIntent = new Intent(SignUpActivity.this,
								SelectDeviceActivity.class);
						startActivity(mIntent);
						finish();
					}
				});
				break;
			// Reached from a free name check or from regByBaidu; builds step 2 and clears the
			// check flag.
			case MSG_NAME_NOT_USED:// 网络验证用户名不存在
				DialogUtil.dismissDialog();
				stepID = 2;
				initStep2();
				btnCheckFlag = false;
				break;
			// Posted after the third registration error in a row.
			case TIME_OUT:
				showTimeOutDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Resends the failed request until three errors in a row. For example, errors 1 and 2 retry,
	 * and error 3 ends the attempt.
	 */
	@Subscribe
	public void onErrorResponse(ErrorResponseEvent error) {
		mRespErr++;
		if (error.getType() == NConstants.REQUEST_LOGIN) {
			// If login keeps failing, the user is sent to the main page anyway, since registration
			// has already succeeded and been saved.
			if (mRespErr >= 3) {
				Intent mIntent = new Intent();
				mIntent.setClass(this, MainPageActivity.class);
				MainPageActivity.editFlag = true;
				startActivity(mIntent);
				finish();
			} else {
				requester.login(userName, md5pwd, sharePreUtil.getMobildId(userName));
			}
		} else if (error.getType() == NConstants.REQUEST_REGISTERFAMILYACCOUNT) {
			// After three registration failures the error dialog is shown and no further resend is
			// made.
			if (mRespErr >= 3) {
				handler.sendEmptyMessage(TIME_OUT);
			} else {
				requester.signUpFamily(this, newFamilyInfo, newMemberInfo);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses any open dialog, so none is left showing while the activity is paused.
		DialogUtil.dismissDialog();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Saves the step counters, parcelable copies of the draft and the credentials. onCreate reads
	 * them back under the same keys.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		sFamily = tran2Sfamily(newFamilyInfo);
		sMember = tran2Smember(newMemberInfo);
		outState.putInt("stepid", stepID);
		outState.putInt("stepIded", stepIDed);
		outState.putParcelable("member", sMember);
		outState.putParcelable("family", sFamily);
		outState.putString("username", userName);
		// The plain password is saved, so setPwd can rebuild md5pwd when the activity is restored.
		outState.putString("psw", password);
	}

	/**
	 * Copies the profile fields that survive recreation. Fields not listed here, such as memberId,
	 * units and enable flags, are not kept.
	 */
	private SMember tran2Smember(LMemberInfo member) {
		SMember smember = new SMember();
		smember.setName(member.getName());
		smember.setFamilyId(member.getFamilyId());
		smember.setBirthday(member.getBirthday());
		smember.setSex(member.getSex());
		smember.setHeight(member.getHeight());
		smember.setHeight_ft(member.getHeight_ft());
		smember.setWeight(member.getWeight());
		smember.setWeight_pound(member.getWeight_pound());
		smember.setWeightGoal(member.getWeightGoal());
		smember.setWeightGoal_pound(member.getWeightGoal_pound());
		smember.setFacePicture(member.getFacePicture());
		smember.setWaist(member.getWaist());
		smember.setWaist_inch(member.getWaist_inch());
		smember.setWeeklyWalkingGoal(member.getWeeklyWalkingGoal());
		return smember;
	}

	private LMemberInfo tran2Lmember(SMember member) {
		LMemberInfo smember = new LMemberInfo();
		smember.setName(member.getName());
		smember.setFamilyId(member.getFamilyId());
		smember.setBirthday(member.getBirthday());
		smember.setSex(member.getSex());
		smember.setHeight(member.getHeight());
		smember.setHeight_ft(member.getHeight_ft());
		smember.setWeight(member.getWeight());
		smember.setWeight_pound(member.getWeight_pound());
		smember.setWeightGoal(member.getWeightGoal());
		smember.setWeightGoal_pound(member.getWeightGoal_pound());
		smember.setFacePicture(member.getFacePicture());
		smember.setWaist(member.getWaist());
		smember.setWaist_inch(member.getWaist_inch());
		smember.setWeeklyWalkingGoal(member.getWeeklyWalkingGoal());
		return smember;
	}

	/**
	 * Copies only units, id, password hash, pending-sync and username; the login type 3 fields are
	 * not included.
	 */
	private SFamily tran2Sfamily(LFamilyInfo family) {
		SFamily sfamily = new SFamily();
		sfamily.setBpUnit(family.getBpUnit());
		sfamily.setFamilyId(family.getFamilyId());
		sfamily.setHeightUnit(family.getHeightUnit());
		sfamily.setPassword(family.getPassword());
		sfamily.setPendingSync(family.getPendingSync());
		sfamily.setUsername(family.getUsername());
		sfamily.setWeightUnit(family.getWeightUnit());
		return sfamily;
	}

	private LFamilyInfo tran2Lfamily(SFamily family) {
		LFamilyInfo sfamily = new LFamilyInfo();
		sfamily.setBpUnit(family.getBpUnit());
		sfamily.setFamilyId(family.getFamilyId());
		sfamily.setHeightUnit(family.getHeightUnit());
		sfamily.setPassword(family.getPassword());
		sfamily.setPendingSync(family.getPendingSync());
		sfamily.setUsername(family.getUsername());
		sfamily.setWeightUnit(family.getWeightUnit());
		return sfamily;
	}

	/**
	 * Toggles the soft keyboard once after a 500 ms delay on a timer thread; the timer cancels
	 * itself after that single run.
	 */
	private void openKeyboard() {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				timer.cancel();
			}
		}, 500);
	}

	private void showTimeOutDialog() {
		Button btn = dialogUtil.showDialogSingleBtn(this, R.string.io_error,
				R.string.dialog_ok);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogUtil.dismissDialog();
			}
		});
	}

	/**
	 * Hides the keyboard for the given field's window; any exception is only printed.
	 */
	private void closeKeyboard(EditText et) {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
