/*
 * Runs a five-screen wizard that collects a new family member's name and sex, birthday, height,
 * weight and waist, and head photo, then shows a summary and saves the member. initStep1 to
 * initStep5 each swap a layout into the centre view and advance the static counters stepID and
 * stepIDed. nextListener runs the matching checkStep method before moving forward, and backEvent
 * moves back one screen. Wheel callbacks write every value straight into the static memberInfo in
 * both metric and imperial fields. On finish the member is stored locally with pendingSync 1 and
 * sent to the server; dataResponse and a 5-second delayed message race through the handler, and
 * add_flag lets only the first of success or timeout act.
 */
package com.velrotro.lifesense.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.AddActivity;
import com.velrotro.lifesense.activity.DeviceAdmin.SelectDeviceActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.util.UUIDGenerator;
import com.velrotro.lifesense.database.util.UnitConverUtil;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.SMember;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.HeadIconUtil;
import com.velrotro.lifesense.utils.PxUtil;
import com.velrotro.lifesense.utils.RLog;
import com.velrotro.lifesense.utils.Util;
import com.velrotro.lifesense.utils.WheelValueUtil;
import com.velrotro.lifesense.view.WheelView;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddMemberActivity extends AddActivity {

	/**
	 * Output file for the camera capture, and also the source and target of the crop step;
	 * onCreate parses it into imageUri.
	 */
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// 用于保存照片的位置
	/**
	 * Request codes for startActivityForResult; onActivityResult dispatches on them, and
	 * CROP_SMALL_PICTURE is the code the crop request is started with.
	 */
	private static final int ACTIVITY_PICKLOCAL = 0;// 使用系统相册
	private static final int ACTIVITY_PICKCAMERA = 1;// 使用系统相机
	private static final int CROP_SMALL_PICTURE = 4;// 剪切图片

	ImageView ivPhoto, ivCamera, ivGallery, ivDelete, ivStep, ivPhoto5;
	TextView tvGender, tvName, tvBirth, tvHeight, tvWeight,
			tvCreate;
	private TextView tvWaistline;
	TextView tvWeightUnit, tvHeightUnit;
	CheckBox cbGender;
	String birth, height, weight, waistline, heightUnit, name, weightUnit, curFamilyId;
	int gender;
	boolean fromMain = false;
	Button btnNext, btnPrevious, btnOK;
	EditText etName;
	RelativeLayout rlBirth, rlHeight, rlWeight, rlWaistline;
	SMember smember = null;
	/**
	 * Static, so the draft member is shared at class level; onCreate still replaces it on every
	 * creation through initMemberInfo.
	 */
	static LMemberInfo memberInfo;
	Bundle saveBundle;
	/**
	 * stepID is the screen now shown (1 to 5 once any initStep ran). stepIDed counts every
	 * initStep call, so stepIDed > stepID means the screen was reached by going back. Example:
	 * forward to 3 gives 3/3; back to 2 gives 2/4; forward to 3 again gives 3/5. Static, so
	 * without a saved bundle the values from an earlier instance are kept.
	 */
	private static int stepID = 0, stepIDed = 0;// 记录当前显示第几个界面
	private Button nameBtn, heightBtn, weightBtn;
	private SharePreUtil sharePreUtil;
	/**
	 * Set when the matching wheel is opened; initStep3 shows the stored value on a revisit only if
	 * the wheel was used, otherwise a blank with the unit label.
	 */
	private boolean isShownHeight = false, isShownWeight = false,
			isShownWaistLine = false;
	String[] ft = new String[2];
	LMemberInfoDao memberInfoDao;
	/**
	 * Waist reset value in cm: 80 when the male checkbox is checked, 70 otherwise;
	 * progressWaistlineByCM falls back to it when a pick is out of range.
	 */
	private int defaultWaist = 80;
	private DialogUtil dialogUtil;
	/**
	 * Only the value 1 lets the waist row appear on steps 3 and 5.
	 */
	private int languageFlag = 1;// 0: English 1:Chinese
	MyApplication mApplication;
	private Uri imageUri;
	private double heightDouble;
	private double waistlineDouble;
	/**
	 * Message codes handled by handler; FLAG_NAME_USED comes from the local name check or from a
	 * server response.
	 */
	private final int ADD_MEMBER_SUCCESS = 0,ADD_MEMBER_LOCAL = 1,
			FLAG_NAME_USED = 6;
	/**
	 * Becomes true on the first ADD_MEMBER_SUCCESS or ADD_MEMBER_LOCAL, so whichever arrives
	 * second is ignored and the follow-up screen opens at most once.
	 */
	private boolean add_flag = false;
	Handler handler = new Handler() {
		@SuppressWarnings({ "static-access" })
    	public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Server confirmed the save, so the local row is marked as synced (pendingSync 0)
			// before navigating on.
			case ADD_MEMBER_SUCCESS:
				if (add_flag)
					break;
				add_flag = true;
				memberInfo.setPendingSync(0);
				memberInfoDao.update(memberInfo);
				// With no device registered for the family the user goes to device selection;
				// otherwise a two-button dialog asks whether to bind the new member.
				List<LDeviceInfo> devices = LDeviceInfoDao.getInstance().findLDeviceInfoByfamilyId(curFamilyId);
				if (devices == null || devices.size() <= 0) {
					Intent mIntent = new Intent();
					mIntent.setClass(AddMemberActivity.this,
							SelectDeviceActivity.class);
					startActivity(mIntent);
					finish();
				}
				else
				{
					DialogUtil.dismissDialog();
					// Prompt text is the bind_user string followed by the member name in single
					// quotes and a question mark.
					String content = getString(R.string.bind_user)+"\'"+memberInfo.getName()+"\'?";
					List<Button> btns = DialogUtil.showDialogTwoBtn(
							AddMemberActivity.this, content, R.string.dialog_fou, R.string.dialog_shi);
					// Button 0 (dialog_fou) goes to the main page; button 1 (dialog_shi) goes to
					// SettingActivity; both finish this activity.
					btns.get(0).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent();
							mIntent.setClass(AddMemberActivity.this,
									MainPageActivity.class);
							startActivity(mIntent);
							finish();
						}
					});
					
					btns.get(1).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent();
							mIntent.setClass(AddMemberActivity.this,
									SettingActivity.class);
							startActivity(mIntent);
							finish();
						}
					});
				}

				break;
				
				
			// Fired 5 seconds after finish is pressed if no save response arrived; it takes the
			// same device check but leaves pendingSync at 1.
			case ADD_MEMBER_LOCAL:// 超时未收到服务器响应时按本地逻辑处理
				if (add_flag)
					break;
				add_flag = true;
				checkDevice();
			
				break;
			case FLAG_NAME_USED://成员名称重复
				showNameExistDialog();
				break;
			default:
				break;
			}
		};
	};
	private Bitmap bitmap = null;
	/**
	 * Set by showWaistlineWheel and read by initStep3 to decide whether the stored waist is shown.
	 */
	private boolean isShownWaistline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharePreUtil = new SharePreUtil(this);
		// Reads the add-member preference flag and clears it at once, so the next creation
		// restores saved state unless the flag is set again.
		boolean fromMain = sharePreUtil.getAddMenber();
		sharePreUtil.putAddMenber(false);
		saveBundle = savedInstanceState;
		mApplication = (MyApplication) getApplication();
		Log.e("add生命周期", "-fromMain-:"+fromMain);
		if (!fromMain){
			// Restores the draft member and step counters written by onSaveInstanceState under the
			// keys member, stepid and stepIded.
			if (savedInstanceState != null) {
				smember = savedInstanceState.getParcelable("member");
				stepID = savedInstanceState.getInt("stepid");
				stepIDed = savedInstanceState.getInt("stepIded");
			}
			else
				Log.e("add生命周期","onCreate:");
		}
		else{
			// Flag set: start a fresh wizard, discarding any static step state from an earlier
			// instance.
			smember = null;
			stepID = 0;
			stepIDed = 0;
		}
		// Matches the default locale against the two locale constants; any other locale keeps the
		// initial value 1.
		if (Locale.getDefault() == Locale.ENGLISH)
			languageFlag = 0;
		else if (Locale.getDefault() == Locale.SIMPLIFIED_CHINESE)
			languageFlag = 1;
		dialogUtil = DialogUtil.instance();
		// getFamilyId must run before initMemberInfo, because a new member is stamped with
		// curFamilyId.
		initDao();
		getFamilyId();
		initMemberInfo();
		// Each initStep call increments both counters, so they are lowered by one first. Example:
		// saved 3 and 5 become 2 and 4; case 2 calls initStep3, which restores 3 and 5.
		if (stepID != 0)
			stepID--;
		if (stepIDed != 0)
			stepIDed--;
		
			switch (stepID) {
			case 0:
				initStep1();
				break;
			case 1:
				initStep2();
				break;
			case 2:
				initStep3();
				break;
			case 3:
				initStep4();
				break;
			case 4:
				initStep5();
				break;
			default:
				break;
			}

		// Set after the screen is built; it is only read by the camera and crop paths, which run
		// after creation.
		imageUri = Uri.parse(IMAGE_FILE_LOCATION);

	}
	
	/**
	 * Same device check and bind dialog as the ADD_MEMBER_SUCCESS case, used for the timeout path.
	 */
	private void checkDevice() {
		List<LDeviceInfo> devices = LDeviceInfoDao.getInstance().findLDeviceInfoByfamilyId(curFamilyId);
		if (devices == null || devices.size() <= 0) {
			Intent mIntent = new Intent();
			mIntent.setClass(this, SelectDeviceActivity.class);
			startActivity(mIntent);
			finish();
		}
		else
		{
			DialogUtil.dismissDialog();
			String content = getString(R.string.bind_user)+"\'"+memberInfo.getName()+"\'?";
			List<Button> btns = DialogUtil.showDialogTwoBtn(
					AddMemberActivity.this, content, R.string.dialog_fou, R.string.dialog_shi);
			btns.get(0).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent();
					mIntent.setClass(AddMemberActivity.this,
							MainPageActivity.class);
					startActivity(mIntent);
					finish();
				}
			});
			
			btns.get(1).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent();
					mIntent.setClass(AddMemberActivity.this,
							SettingActivity.class);
					startActivity(mIntent);
					finish();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Units must be loaded before initWheelData, which branches on curHeightUnit and
		// curWeightUnit.
		super.initCurUnit();
		initWheelData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bitmap decoded from the cropped camera image.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		saveBundle = null;
	}

	@Override
	public void onBackPressed() {
		// Closes any open wheel before stepping back, so a wheel never stays over a different
		// screen.
		dissmissWheel();
		backEvent();
	}

	/**
	 * 初始化UI界面
	 */
	@Override
	protected void initUI() {
		super.initUI();
		this.setTopText(R.string.add_member);
		// The header's right arrow and left arrow share the listeners used by the on-screen next
		// and previous buttons.
		this.setRightButton(R.drawable.selector_btn_next, 0, nextListener);
		this.setLeftButton(R.drawable.selector_back, 0, backListener);
	}

	OnClickListener nextListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// No case for step 5; the summary screen saves through btn_finish in onClick instead.
			switch (stepID) {
			case 1:
				if (checkStep1())
					initStep2();
				break;
			case 2:
				if (checkStep2())
					initStep3();
				break;
			case 3:
				if (checkStep3())
					initStep4();
				break;
			case 4:
				if (checkStep4())
					initStep5();
				break;
			default:
				break;
			}
		}
	};

	OnClickListener backListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			backEvent();
		}
	};

	private void getFamilyId() {
		sharePreUtil = new SharePreUtil(this);
		curFamilyId = sharePreUtil.getFamilyId();
	}

	public void initMemberInfo() {
		// A member restored from the bundle is converted back; otherwise defaults are 1980-01-01,
		// male, 1.60 m, 60 kg and an 80 cm waist, each stored together with its imperial
		// conversion.
		if (smember != null)
			memberInfo = tran2Lmember(smember);
		else {
			memberInfo = new LMemberInfo();
			memberInfo.setFamilyId(curFamilyId);
			memberInfo.setBirthday("1980-01-01");
			memberInfo.setSex(1);
			memberInfo.setHeight(1.60);
			memberInfo.setHeight_ft(UnitConverUtil.m2ft(1.60));
			memberInfo.setWeight(60.00);
			memberInfo.setWeight_pound(UnitConverUtil.kg2lb(60.00));
			memberInfo.setWeightGoal(0.00);
			memberInfo.setWeightGoal_pound(0.00);
			memberInfo.setFacePicture("Default_Image");
			memberInfo.setWaist(80.00);
			memberInfo.setWaist_inch(UnitConverUtil.cm2in(80.00));
			memberInfo.setWeeklyWalkingGoal(42000);
		}
		memberInfoDao = LMemberInfoDao.getInstance();
	}

	public void initWheelData() {
		if (curHeightUnit.equals("m")) {
			// Metres are rounded to whole centimetres and feet are truncated to inches. Example:
			// 1.60 m gives mInt 1 and cmInt 60; 5.25 ft is 63 in, giving 5 ft and 3 in.
			mInt = (int) Math.round(memberInfo.getHeight() * 100) / 100;
			cmInt = (int) Math.round(memberInfo.getHeight() * 100) % 100;
		} else {
			mInt = (int) (memberInfo.getHeight_ft() * 12) / 12;
			cmInt = (int) (memberInfo.getHeight_ft() * 12) % 12;
		}
		// Weight is cut to tenths by truncation. Example: 72.38 gives 723, so kgInt 72 and gInt 3.
		if (curWeightUnit.equals("kg")) {
			kgInt = (int) (memberInfo.getWeight() * 10) / 10;
			gInt = (int) (memberInfo.getWeight() * 10) % 10;
		} else {
			kgInt = (int) (memberInfo.getWeight_pound() * 10) / 10;
			gInt = (int) (memberInfo.getWeight_pound() * 10) % 10;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_finish:
			// A new UUID is generated on every press, and the row is inserted only when no member
			// with that id is found.
			memberInfo.setFamilyId(curFamilyId);
			memberInfo.setMemberId(UUIDGenerator.getUUID());
			memberInfo.setUpdateTime(System.currentTimeMillis() + "");
			// pendingSync 1 marks the local row as not yet confirmed; the success path clears it.
			memberInfo.setPendingSync(1);
			if (memberInfoDao.findLMemInfoById(memberInfo.getMemberId()) == null)
				memberInfoDao.add(memberInfo);

			// The save request, loading dialog and 5-second ADD_MEMBER_LOCAL message start
			// together; dataResponse either removes the timeout message or races it through
			// add_flag.
			requester.saveMember(getApplicationContext(), memberInfo, true);
			new DialogUtil().showLoadingDialog(this);
			Message msg = new Message();
			msg.what = ADD_MEMBER_LOCAL;
			handler.sendMessageDelayed(msg, 5000);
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

		case R.id.iv_camera:// 点击拍照
			Log.w("", "takephoto1");
			Log.w("", "takephoto");
			// The full photo is written to imageUri; onActivityResult then starts a 200 by 200
			// crop of that file.
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, ACTIVITY_PICKCAMERA);
			break;

		case R.id.iv_gallary:// 点击图库
			// The crop extras ask the picker for a square 200 by 200 JPEG returned as a bitmap in
			// the data extra, which onActivityResult reads.
			Intent i = new Intent();
			i.setType("image/*");
			i.setAction(Intent.ACTION_GET_CONTENT);
			i.setType("image/*");
			i.putExtra("crop", "true");
			// 按照比例裁剪
			i.putExtra("aspectX", 2);
			i.putExtra("aspectY", 2);
			// 截取图片大小
			i.putExtra("outputX", 200);
			i.putExtra("outputY", 200);
			i.putExtra("scale", true);
			i.putExtra("return-data", true);
			i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			i.putExtra("noFaceDetection", true); // no face detection
			startActivityForResult(i, ACTIVITY_PICKLOCAL);
			break;
		}
	}

	/**
	 * 用户名页面
	 */
	private void initStep1() {
		// Each initStep sets stepID to its own screen number and counts the visit in stepIDed.
		stepID = 1;
		stepIDed++;
		setCenterView(R.layout.activity_signup1);
		ivStep = (ImageView) findViewById(R.id.iv_step);
		cbGender = (CheckBox) findViewById(R.id.cb_gender);
		etName = (EditText) findViewById(R.id.et_name);
		btnPrevious = (Button) findViewById(R.id.btn_previous);
		btnNext = (Button) findViewById(R.id.btn_confirm);
		tvCreate = (TextView) findViewById(R.id.tv_create1);
		tvCreate.setVisibility(View.INVISIBLE);
		ivStep.setImageResource(R.drawable.lifesense_newuser_bigdot_bg1);

		btnPrevious.setOnClickListener(backListener);
		btnNext.setOnClickListener(nextListener);
		// Restores a name typed earlier so returning to this screen keeps it.
		String tempName = memberInfo.getName();
		if (!tempName.equals(""))// 用户输入过名字
			etName.setText(tempName);
		int tempSex = memberInfo.getSex();
		// The waist is reset to the sex default every time this screen is shown, so a sex change
		// later yields a matching default waist.
		if (tempSex == 0) {
			cbGender.setChecked(false);
			defaultWaist = 70;
			memberInfo.setWaist(defaultWaist);
		} else {
			cbGender.setChecked(true);
			defaultWaist = 80;
			memberInfo.setWaist(defaultWaist);
		}

	}

	/**
	 * 生日页面
	 */
	private void initStep2() {
		stepID = 2;
		stepIDed++;
		setCenterView(R.layout.activity_signup2);
		rlBirth = (RelativeLayout) findViewById(R.id.rl_birthday);
		ivStep = (ImageView) findViewById(R.id.iv_step);
		tvBirth = (TextView) findViewById(R.id.tv_birthday);
		btnPrevious = (Button) findViewById(R.id.btn_previous);
		btnNext = (Button) findViewById(R.id.btn_confirm);
		tvCreate = (TextView) findViewById(R.id.tv_create1);
		tvCreate.setVisibility(View.INVISIBLE);
		ivStep.setImageResource(R.drawable.lifesense_newuser_bigdot_bg2);
		btnPrevious.setOnClickListener(backListener);
		btnNext.setOnClickListener(nextListener);
		rlBirth.setOnClickListener(this);
		// Splits the stored birthday into the year, month and day wheel positions, then shows the
		// stored string as it is.
		int[] tempBir = WheelValueUtil.getBirthdayValue(memberInfo
				.getBirthday());
		yearInt = tempBir[0];
		monthInt = tempBir[1];
		dayInt = tempBir[2];
		tvBirth.setText(memberInfo.getBirthday());
	}

	/**
	 * 身高体重页面
	 */
	private void initStep3() {
		stepID = 3;
		stepIDed++;
		setCenterView(R.layout.activity_signup3);
		ivStep = (ImageView) findViewById(R.id.iv_step);
		rlHeight = (RelativeLayout) findViewById(R.id.rl_height);
		rlWeight = (RelativeLayout) findViewById(R.id.rl_weight);
		rlWaistline = (RelativeLayout) findViewById(R.id.rl_waistline);
		tvHeight = (TextView) findViewById(R.id.tv_height);
		tvWeight = (TextView) findViewById(R.id.tv_weight);
		tvWaistline = (TextView) findViewById(R.id.tv_waistline);
		tvHeightUnit = (TextView) findViewById(R.id.tv_height_unit);
		tvWeightUnit = (TextView) findViewById(R.id.tv_weight_unit);
		btnPrevious = (Button) findViewById(R.id.btn_previous);
		btnNext = (Button) findViewById(R.id.btn_confirm);
		tvCreate = (TextView) findViewById(R.id.tv_create1);
		tvCreate.setVisibility(View.INVISIBLE);
		ivStep.setImageResource(R.drawable.lifesense_newuser_bigdot_bg3);
		btnPrevious.setOnClickListener(backListener);
		btnNext.setOnClickListener(nextListener);
		rlHeight.setOnClickListener(this);
		rlWeight.setOnClickListener(this);
		rlWaistline.setOnClickListener(this);
		// The waist row appears only when languageFlag is 1 and the computed age is 18 or more.
		int userAge = getAge();
		if (languageFlag == 1 && userAge >= 18)
			rlWaistline.setVisibility(View.VISIBLE);
		else
			rlWaistline.setVisibility(View.GONE);

		if (rlWaistline.isShown())
			rlWeight.setBackgroundResource(R.drawable.selector_mid);

		// Revisit: values are shown only for wheels the user opened. First visit: fields start
		// blank, which checkStep3 treats as not yet entered.
		if (stepIDed > stepID) {

			if (curHeightUnit.equals("m")) {
				if (isShownHeight) {
					tvHeight.setText(String.valueOf((String.format("%.2f",
							memberInfo.getHeight()))));
					tvHeightUnit.setText(" m");
				}
				else{
					tvHeight.setText("");
					tvHeightUnit.setText(" m");
				}
			} else {
				// Imperial display truncates to whole inches. Example: 5.5 ft is 66 in, shown as 5
				// ft6 with unit in.
				int tempMInt = (int) (memberInfo.getHeight_ft() * 12) / 12;
				int tempCmInt = (int) (memberInfo.getHeight_ft() * 12) % 12;
				if (isShownHeight) {
					tvHeight.setText(tempMInt + " ft" + tempCmInt);
					tvHeightUnit.setText(" in");
				}
				else{
					tvHeight.setText("");
					tvHeightUnit.setText(" ft");
				}
				Util.setColorStringInTextView(tvHeight, Color.BLACK, Util.Units);
			}

			if (curWeightUnit.equals("kg")) {
				if (isShownWeight) {
					tvWeight.setText(memberInfo.getWeight() + "");
					tvWeightUnit.setText(" kg");
				}
				else{
					tvWeight.setText("");
					tvWeightUnit.setText(" kg");
				}
			} else {
				if (isShownWeight) {
					tvWeight.setText(memberInfo.getWeight_pound() + "");
					tvWeightUnit.setText(" lb");
				}
				else{
					tvWeight.setText("");
					tvWeightUnit.setText(" lb");
				}
			}

			if (isShownWaistline) {
				if (curHeightUnit.equals("m")){
					
					tvWaistline.setText(memberInfo.getWaist() + " cm");
				}
				else
					tvWaistline.setText(memberInfo.getWaist_inch() + " inch");

			}
			else{
				if (curHeightUnit.equals("m"))
					tvWaistline.setText(" cm");
				else{
					tvWaistline.setText(" inch");
				}
			}
			// Recolours the unit part of the waist text.
			Util.setColorStringInTextView(tvWaistline, Color.BLACK, Util.Units);
		} else {
			if (curHeightUnit.equals("m")){
				tvHeight.setText("");
				tvHeightUnit.setText("m");
			}
			else{
				tvHeight.setText("");
				tvHeightUnit.setText("ft");
			}
			if (curWeightUnit.equals("kg")){
				
				tvWeight.setText("");
				tvWeightUnit.setText("kg");
			}
			else{
				tvWeight.setText("");
				tvWeightUnit.setText("lb");
			}
			
			// A waist text of only the unit label, without a value, is what checkStep3 detects as
			// a missing waist.
			if (curHeightUnit.equals("m"))
				tvWaistline.setText("cm");
			else
				tvWaistline.setText(" inch");
			Util.setColorStringInTextView(tvWaistline, Color.BLACK, Util.Units);
		}
	}

	/**
	 * 头像页面
	 */
	@SuppressLint("DefaultLocale")
	private void initStep4() {
		stepID = 4;
		stepIDed++;
		setCenterView(R.layout.activity_signup4);
		setRightButton(0);
		ivStep = (ImageView) findViewById(R.id.iv_step);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		ivCamera = (ImageView) findViewById(R.id.iv_camera);
		ivGallery = (ImageView) findViewById(R.id.iv_gallary);
		ivDelete = (ImageView) findViewById(R.id.iv_delete);
		btnPrevious = (Button) findViewById(R.id.btn_previous);
		btnNext = (Button) findViewById(R.id.btn_confirm);
		tvCreate = (TextView) findViewById(R.id.tv_create1);
		tvCreate.setVisibility(View.INVISIBLE);
		ivStep.setImageResource(R.drawable.lifesense_newuser_bigdot_bg4);
		ivCamera.setOnClickListener(this);
		ivGallery.setOnClickListener(this);
		btnPrevious.setOnClickListener(backListener);
		btnNext.setOnClickListener(nextListener);

		// 未经返回操作进入本页时,头像重置为默认
		if (stepID >= stepIDed)
			memberInfo.setFacePicture("Default_Image");

		// A default picture is drawn as a background resource picked by HeadIconUtil from the
		// member; a custom one is loaded into the image.
		if (memberInfo.getFacePicture().equals("Default_Image")) {
			int resId = HeadIconUtil.getDefaultRes(memberInfo);
			ivPhoto.setBackgroundResource(resId);
		}

		HeadIconUtil.loadHeadImage(this, ivPhoto, memberInfo);
		// The photo view is forced to 80 dp square whatever the source image size.
		ViewGroup.LayoutParams layoutParams = ivPhoto.getLayoutParams();
		layoutParams.width = PxUtil.dip2px(this, 80);
		layoutParams.height = PxUtil.dip2px(this, 80);
		ivPhoto.setLayoutParams(layoutParams);
		if (!memberInfo.getFacePicture().equals("Default_Image")) {
			ivPhoto.setBackgroundDrawable(null);
			ivDelete.setVisibility(View.VISIBLE);
		} else {
			ivDelete.setVisibility(View.GONE);
			ivPhoto.setImageDrawable(null);
			ivPhoto.setImageBitmap(null);
		}

		// Delete restores the default picture and clears the picture URL, so a removed photo is
		// not carried into the saved member.
		ivDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ivPhoto.setImageDrawable(null);
				ivDelete.setVisibility(View.GONE);
				memberInfo.setFacePicture("Default_Image");
				memberInfo.setFacePictureUrl("");
				int resId = HeadIconUtil.getDefaultRes(memberInfo);
				ivPhoto.setBackgroundResource(resId);
			}
		});
	}

	/**
	 * 完成页面
	 */
	private void initStep5() {
		stepID = 5;
		stepIDed++;
		setCenterView(R.layout.activity_signup_summary);
		// Hides the header's next arrow; saving on this screen happens through btn_finish.
		setRightButton(View.GONE);
		ivPhoto5 = (ImageView) findViewById(R.id.iv_gender);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvGender = (TextView) findViewById(R.id.tv_gender);
		tvBirth = (TextView) findViewById(R.id.tv_birth);
		tvHeight = (TextView) findViewById(R.id.tv_height);
		tvWeight = (TextView) findViewById(R.id.tv_weight);
		tvWaistline = (TextView) findViewById(R.id.tv_waistline);
		btnOK = (Button) findViewById(R.id.btn_finish);
		rlWeight = (RelativeLayout) findViewById(R.id.rl_weight);
		rlWaistline = (RelativeLayout) findViewById(R.id.rl_waistline);
		tvName.setText(memberInfo.getName());
		tvBirth.setText(memberInfo.getBirthday());
		int gender = memberInfo.getSex();
		if (gender == 1)
			tvGender.setText(R.string.signup_male);
		else if (gender == 0)
			tvGender.setText(R.string.signup_female);
		if (curWeightUnit.equals("kg"))
			tvWeight.setText(memberInfo.getWeight() + " " + curWeightUnit);
		else
			tvWeight.setText(memberInfo.getWeight_pound() + " "
					+ curWeightUnit);
		if (curHeightUnit.equals("m"))
			tvHeight.setText(String.valueOf((String.format("%.2f",
					memberInfo.getHeight())) + " " + curHeightUnit));
		else {
			int tempMInt = (int) (memberInfo.getHeight_ft() * 12) / 12;
			int tempCmInt = (int) (memberInfo.getHeight_ft() * 12) % 12;
			// Imperial height shows feet, the height unit, inches and curRigHeightUnit, with
			// inches truncated as on step 3.
			tvHeight.setText(tempMInt + " " + curHeightUnit + tempCmInt + " "
					+ curRigHeightUnit);
		}
		Util.setColorStringInTextView(tvWeight, Color.BLACK, Util.Units);
		Util.setColorStringInTextView(tvHeight, Color.BLACK, Util.Units);
		btnOK.setOnClickListener(this);
		int userAge = getAge();
		RLog.i("", "userAge:" + userAge + ",languageFlag:" + languageFlag);
		// Same waist-visibility rule as step 3; when the row is hidden, the weight row gets a
		// different background and 10 dp side padding.
		if (languageFlag == 1 && userAge >= 18) {
			rlWeight.setBackgroundResource(R.drawable.selector_mid);
			rlWaistline.setVisibility(View.VISIBLE);
			if (curHeightUnit.equals("m"))
				tvWaistline.setText(memberInfo.getWaist() + " cm");
			else
				tvWaistline.setText(memberInfo.getWaist_inch() + " inch");
			Util.setColorStringInTextView(tvWaistline, Color.BLACK, Util.Units);
		} else {
			rlWeight.setBackgroundResource(R.drawable.selector_psw);
			rlWeight.setPadding(PxUtil.dip2px(this, 10), 0,
					PxUtil.dip2px(this, 10), 0);
			rlWaistline.setVisibility(View.GONE);
		}
		if (!memberInfo.getFacePicture().equals("Default_Image")) {
			ivPhoto5.setBackgroundDrawable(null);
			HeadIconUtil.loadHeadImage(this, ivPhoto5, memberInfo);
		} else {
			int resId = HeadIconUtil.getDefaultRes(memberInfo);
			ivPhoto5.setBackgroundResource(resId);
		}

	}

	public void backEvent() {
		// Back from step 1 leaves the wizard; from any later step it rebuilds the previous screen,
		// which still counts as a visit in stepIDed.
		switch (stepID) {
		case 1:
			finish();
			break;
		case 2:
			initStep1();
			break;
		case 3:
			initStep2();
			break;
		case 4:
			initStep3();
			break;
		case 5:
			initStep4();
			break;
		default:
			break;
		}
	}

	@Override
	protected void fillWeightTv(WheelView wheel) {
		if (wheel == kgWheel) {
			if (curWeightUnit.equals("kg")) {
				// Wheel index 0 is 1 kg, or 2 lb in pounds mode.
				kgInt = kgWheel.getCurrentItem() + 1;
				// Caps the weight. Example: 300.4 kg resets the decimal to 0, giving 300.0; 661.8
				// lb sets it to 5, giving 661.5.
				if (Double.valueOf(kgInt + "." + gInt) > 300) {
					gInt = 0;
					gWheel.setCurrentItem(gInt);
				}
				tvWeight.setText(kgInt + "." + gInt);
				tvWeightUnit.setText(" kg");
			} else {
				kgInt = kgWheel.getCurrentItem() + 2;
				if (Double.valueOf(kgInt + "." + gInt) > 661.5) {
					gInt = 5;
					gWheel.setCurrentItem(gInt);
				}
				tvWeight.setText(kgInt + "." + gInt);
				tvWeightUnit.setText(" lb");
			}
			// Every wheel move is written into memberInfo at once, so checkStep3 only checks that
			// something was shown.
			saveWeight();
		} else if (wheel == gWheel) {
			gInt = gWheel.getCurrentItem();
			if (curWeightUnit.equals("kg")) {
				if (Double.valueOf(kgInt + "." + gInt) > 300) {
					gInt = 0;
					gWheel.setCurrentItem(gInt);
				}
				tvWeight.setText(kgInt + "." + gInt);
				tvWeightUnit.setText(" kg");
			} else {
				if (Double.valueOf(kgInt + "." + gInt) > 661.5) {
					gInt = 5;
					gWheel.setCurrentItem(gInt);
				}
				tvWeight.setText(kgInt + "." + gInt);
				tvWeightUnit.setText(" lb");
			}
			saveWeight();
		}
	}

	@Override
	protected void fillHeightTv(WheelView wheel) {
		if (wheel == mWheel) {
			// mWheel gives whole metres or feet and cmWheel gives centimetres or inches; both
			// paths end with progreMCM, which rewrites the text with padding.
			mInt = mWheel.getCurrentItem();
			if (curHeightUnit.equals("m")) {
				tvHeight.setText(mInt + "." + String.format("%02d", cmInt));
				tvHeightUnit.setText(" m");
			} else {
				tvHeight.setText(mInt + "ft" + cmInt);
				tvHeightUnit.setText(" in");
				Util.setColorStringInTextView(tvHeight, Color.BLACK, Util.Units);
			}

			progreMCM();
			saveHeight();

		} else if (wheel == cmWheel) {
			cmInt = cmWheel.getCurrentItem();
			if (curHeightUnit.equals("m")) {
				// Unpadded text is replaced right away by progreMCM. Example: 1 m and 5 cm shows
				// 1.5 first, then 1.05.
				tvHeight.setText(mInt + "." + cmInt);
				tvHeightUnit.setText(" m");
			} else {
				tvHeight.setText(mInt + "ft" + cmInt);
				tvHeightUnit.setText(" in");
				Util.setColorStringInTextView(tvHeight, Color.BLACK, Util.Units);
			}

			progreMCM();
			saveHeight();
		}
	}

	@Override
	protected void fillBirthdayTv(WheelView wheel) {
		if (wheel == yearWheel) {
			// Wheel indices are zero-based, so 1 is added to get the calendar value; progressYMH
			// then clamps the date.
			yearInt = wheel.getCurrentItem() + 1;
			progressYMH(); 
		} else if (wheel == monthWheel) {
			monthInt = wheel.getCurrentItem() + 1;
			progressYMH();
			
		} else if (wheel == dayWheel) {
			dayInt = wheel.getCurrentItem() + 1;
			progressYMH();
		}
		
	}

	@Override
	protected void fillWaistlineTv(WheelView wheel) {
		if (curHeightUnit.equals("m")) {
			// Metric: mwWheel gives metres and cmwWheel centimetres. Imperial: mwWheel index plus
			// 15 gives whole inches and cmwWheel indexes the waistItem suffix.
			if (wheel == mwWheel) {
				mIntWaist = mwWheel.getCurrentItem();
				progressWaistlineByCM();
			} else if (wheel == cmwWheel) {
				cmIntWaist = cmwWheel.getCurrentItem();
				progressWaistlineByCM();
			}
		} else {
			if (wheel == mwWheel) {
				mIntWaist = wheel.getCurrentItem() + 15;
				progreWaistline();
			} else if (wheel == cmwWheel) {
				cmIntWaist = wheel.getCurrentItem();
				progreWaistline();
			}
		}
	}

	public void progressWaistlineByCM() {
		String waistStr = new StringBuilder(String.valueOf(mIntWaist))
				.append(String.format("%02d", cmIntWaist)).toString();
		// Reads the pick as metres. Example: 0 m and 85 cm gives 0.85; anything under 0.40 or over
		// 2.0 resets to 0 m plus defaultWaist cm.
		waistlineDouble = Double.parseDouble(new StringBuilder(String
				.valueOf(mIntWaist)).append(".")
				.append(String.format("%02d", cmIntWaist)).toString());
		if ((waistlineDouble < 0.40) || (waistlineDouble > 2.0)) {
			mwWheel.setCurrentItem(0);
			cmwWheel.setCurrentItem(defaultWaist);
			mIntWaist = 0;
			cmIntWaist = defaultWaist;
			waistStr = new StringBuilder(String.valueOf(mIntWaist))
					.append(String.format("%02d", cmIntWaist)).toString();
			tvWaistline.setText(new StringBuilder(String.valueOf(waistStr))
					.append(" cm").toString());
		}
		// With 0 metres the leading 0 is dropped. Example: 085 becomes 85, while 1 m 05 stays 105,
		// and 105 is stored as centimetres.
		if (mIntWaist == 0)
			waistStr = String.format("%02d", cmIntWaist);
		tvWaistline.setText(new StringBuilder(String.valueOf(waistStr))
				.append(" cm").toString());
		memberInfo.setWaist(Double.valueOf(waistStr)); // save cm
		memberInfo.setWaist_inch(UnitConverUtil.cm2in(Double.valueOf(waistStr))); // save inch
		Util.setColorStringInTextView(tvWaistline, Color.BLACK, Util.Units);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("add生命周期","onActivityResult");
		// Any result other than RESULT_OK, including a cancelled pick, shows the failure toast.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ACTIVITY_PICKLOCAL:
				if (data != null) {
					// The gallery returns the cropped bitmap inline in the data extra;
					// HeadIconUtil.saveImage stores it for the member, and the delete icon then
					// follows the member's facePicture value.
					Bitmap bitmap = data.getParcelableExtra("data");
					ivPhoto.setImageBitmap(bitmap);
					ivPhoto.setBackgroundDrawable(null);
					HeadIconUtil.saveImage(getApplicationContext(), bitmap,
							memberInfo);
					if (!memberInfo.getFacePicture().equals("Default_Image"))
						ivDelete.setVisibility(View.VISIBLE);
					else
						ivDelete.setVisibility(View.GONE);

				}
				break;
			case ACTIVITY_PICKCAMERA:
				// The camera result is not read directly; it is cropped to 200 by 200 under
				// CROP_SMALL_PICTURE first.
				cropImageUri(imageUri, 200, 200, CROP_SMALL_PICTURE);
				break;

			case CROP_SMALL_PICTURE:
			try {
					if (imageUri != null) {
						Log.w("", "------imageUri: addmember---"+imageUri);
						// The crop output is decoded from imageUri into the bitmap field, which
						// onDestroy recycles.
						bitmap = decodeUriAsBitmap(imageUri);
					ivPhoto.setImageBitmap(bitmap);
					ivPhoto.setBackgroundDrawable(null);
					HeadIconUtil.saveImage(getApplicationContext(),bitmap, memberInfo);
					if (!memberInfo.getFacePicture().equals("Default_Image"))
						ivDelete.setVisibility(View.VISIBLE);
					else
						ivDelete.setVisibility(View.GONE);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(this, "print screen failed!", Toast.LENGTH_SHORT)
							.show();
				}
			}

		} else {
			Toast.makeText(this, "print screen failed!", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private boolean checkStep1() {
		boolean result;
		// The trimmed name is written back into the field, so the escaped copy below is built from
		// the trimmed text.
		this.name = etName.getText().toString().trim();// 姓名
		etName.setText(name);
		// Checked means male (1) with an 80 cm default waist; unchecked means female (0) with 70
		// cm.
		if (cbGender.isChecked()) {
			gender = 1;// 男性
			defaultWaist = 80;
			memberInfo.setWaist(defaultWaist);
		} else {
			gender = 0;// 女性
			defaultWaist = 70;
			memberInfo.setWaist(defaultWaist);
		}
		memberInfo.setSex(gender);
		if (!name.equals("")) {
			memberInfo.setName(name);
			memberInfo.setSex(gender);
			result = true;
			// Single quotes are doubled before the local lookup. Example: O'Neil becomes O''Neil.
			String escapedName = etName.getText().toString()
					.replace("\'","\'\'");
			boolean isLocalExist = memberInfoDao.checkMemberNameUsed(escapedName, curFamilyId);
			if(isLocalExist) {
				// A local duplicate blocks the step and shows the name-exists dialog through the
				// handler.
				doAfterMemberNameUsed(null);
				result = false;
			}
		} else {
			nameBtn = dialogUtil.showDialogSingleBtn(this,
					R.string.enter_name, R.string.confirm);
			nameBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
				}
			});
			result = false;
		}
		return result;
	}

	private boolean checkStep2() {
		// Takes the birthday from the displayed text, which progressYMH keeps in yyyy-MM-dd form.
		birth = tvBirth.getText().toString().trim();
		memberInfo.setBirthday(birth);
		return true;
	}

	private boolean checkStep3() { 
		boolean hear_weight;
		// These strings are not stored; memberInfo already holds the height and weight set by
		// saveHeight and saveWeight.
		height = mInt + "." + cmInt;
		weight = kgInt + "." + gInt;
		heightUnit = tvHeightUnit.getText().toString().trim();
		weightUnit = tvWeightUnit.getText().toString().trim();

		// Checked in order: height, then weight, then waist, so only the first missing value gets
		// a dialog.
		if (tvHeight.getText().toString().equals("")) {
			heightBtn = dialogUtil.showDialogSingleBtn(this,
					R.string.enter_height, R.string.confirm);
			heightBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
				}
			});
			hear_weight = false;
		} else if (tvWeight.getText().toString().equals("")) {
			weightBtn = dialogUtil.showDialogSingleBtn(this,
					R.string.enter_weight, R.string.confirm);
			weightBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
				}
			});
			hear_weight = false;
		} else if (rlWaistline.isShown()
				&& (tvWaistline.getText().toString().trim().equals("inch") || tvWaistline
						.getText().toString().trim().equals("cm"))) {
			Button weightBtn = dialogUtil.showDialogSingleBtn(this,
					R.string.enter_waistline, R.string.confirm);
			weightBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
				}
			});
			hear_weight = false;
		} else {
			hear_weight = true;
			// Units are stored as the trimmed labels, for example m and kg.
			memberInfo.setHeightUnit(heightUnit);
			memberInfo.setWeightUnit(weightUnit);

		}
		return hear_weight;

	}

	private boolean checkStep4() {
		return true;
	}

	@Override
	protected void showBirthdayWheel() {
		super.showBirthdayWheel();
	}

	@Override
	protected void showHeightWheel() {
		// Each show method records that the wheel was opened before delegating, so initStep3
		// redisplays the chosen value on a revisit.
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

	public void saveHeight() {
		if (curHeightUnit.equals("m")) {
			height = "";
			// Centimetres are zero-padded so 1 m 5 cm parses as 1.05 rather than 1.5.
			height = mInt + "." + String.format("%02d", cmInt);
			memberInfo.setHeight(Double.parseDouble(height));
			double ftHeight = UnitConverUtil.m2ft(Double.valueOf(height));
			memberInfo.setHeight_ft(ftHeight);
		} else {
			// Imperial height is feet plus inches over 12. Example: 5 ft 6 in gives 5.5 ft, and
			// the metre value is converted from that.
			double temp = Double.valueOf(mInt) + Double.valueOf(cmInt) / 12;

			memberInfo.setHeight_ft(temp);
			memberInfo.setHeight(UnitConverUtil.ft2m(temp));
		}
	}

	public void saveWeight() {
		weight = kgInt + "." + gInt;
		if (!(weight == null || weight.equals(""))) {

			// The unit being edited is stored as picked, and the other unit is converted from it,
			// so both fields always move together.
			if (curWeightUnit.equals("kg")) {
				memberInfo.setWeight(Double.parseDouble(weight));
				double lbWeight = UnitConverUtil.kg2lb(Double
						.parseDouble(weight));
				memberInfo.setWeight_pound(lbWeight);
			} else {
				memberInfo.setWeight_pound(Double.parseDouble(weight));
				double kgWeight = UnitConverUtil.lb2kg(Double
						.parseDouble(weight));
				memberInfo.setWeight(kgWeight);
			}
		}
	}

	public void progressYMH() {
		// Clamps the day to the month length. Example: 31 with February drops to the last day
		// DateUtil reports for that month and moves the day wheel to it.
		int maxDay = DateUtil.getDayCountInMonth(yearInt + "-" + monthInt + "-1");
		if (dayInt > maxDay) {
			dayInt = maxDay;
			dayWheel.setCurrentItem(dayInt - 1);
		}
		String saveDateStr = new StringBuilder(String.valueOf(yearInt))
				.append("-").append(String.format("%02d", monthInt))
				.append("-").append(String.format("%02d", dayInt)).toString();
		tvBirth.setText(saveDateStr);
		Date saveDate = super.getCurrentSetDate(tvBirth);
		// A future date makes the parent reSetDate adjust the wheel values; the text is then
		// rebuilt from yearInt, monthInt and dayInt.
		if (saveDate.compareTo(new Date()) > 0) {
			super.reSetDate();
			saveDateStr = new StringBuilder(String.valueOf(yearInt))
					.append("-")
					.append(String.format("%02d", monthInt))
					.append("-")
					.append(String.format("%02d", dayInt)).toString();
			tvBirth.setText(saveDateStr);
		} 
	}

	public void progreMCM() {
		// Builds a metre-style number for resetHeight even in imperial mode. Example: 5 ft 6 in is
		// passed as 5.06.
		String heightStr = new StringBuilder(String.valueOf(mInt)).append(".")
				.append(String.format("%02d", cmInt)).toString();
		heightDouble = Double.parseDouble(heightStr);
		super.resetHeight(heightDouble);
		if (curHeightUnit.equals("m"))
			tvHeight.setText(new StringBuilder(String.valueOf(mInt)).append(".")
					.append(String.format("%02d", cmInt)).toString());
		else
			tvHeight.setText(new StringBuilder(String.valueOf(mInt))
					.append(" ft").append(cmInt).toString());
		Util.setColorStringInTextView(tvHeight, Color.BLACK, Util.Units);
	}

	public void progreWaistline() {
		// Whole inches with the waistItem suffix appended; a value under 15.80 or over 78.70 is
		// reset by the parent and re-read from the wheel fields.
		String waistStr = new StringBuilder(String.valueOf(mIntWaist))
				.append(waistItem[cmIntWaist]).toString();
		waistlineDouble = Double.parseDouble(waistStr);
		if ((waistlineDouble < 15.80) || (waistlineDouble > 78.70)) {
			super.resetWaistline();
			waistlineDouble = Double.parseDouble(new StringBuilder(String
					.valueOf(mIntWaist)).append(waistItem[cmIntWaist])
					.toString());
			tvWaistline.setText(new StringBuilder(
					String.valueOf(waistlineDouble)).append(" inch").toString());
		}
		tvWaistline.setText(new StringBuilder(String.valueOf(waistlineDouble))
				.append(" inch").toString());
		// Inches are stored as picked and centimetres converted from them.
		memberInfo.setWaist_inch(waistlineDouble); // save inch
		memberInfo.setWaist(UnitConverUtil.in2cm(waistlineDouble)); // save cm
		Util.setColorStringInTextView(tvWaistline, Color.BLACK, Util.Units);
	}

	@Subscribe
	public void dataResponse(ResponseObject responseObject) {
		if (responseObject.getType() == NConstants.REQUEST_SAVEMEMBER) {
			switch (responseObject.getResponseCode()) {
			case NConstants.RESPONSE_SUCCESS:
				Message msg = new Message();
				msg.what = ADD_MEMBER_SUCCESS;
				handler.sendMessage(msg);
				break;
			case NConstants.RESPONSE_FAMILY_MEMBER_USED:
				// Removing the pending timeout stops the local fallback from navigating away while
				// the duplicate-name dialog is shown.
				handler.removeMessages(ADD_MEMBER_LOCAL);
				doAfterMemberNameUsed(responseObject);
				break;
			}
		}
	}
	/**
	 * 成员名称重复
	 * @param responseObject
	 */
	private void doAfterMemberNameUsed(ResponseObject responseObject) {
		// Posts FLAG_NAME_USED so showNameExistDialog runs from the handler for both the local
		// check (null argument) and the server response.
		Message msg = new Message();
		msg.what = FLAG_NAME_USED;
		handler.sendMessage(msg);
	}

	private void showNameExistDialog() {
		// Closes the loading dialog first so the name dialog is the one shown; confirming clears
		// the name field for a new entry.
		DialogUtil.dismissDialog();
		Button btn = mDialogUtil.showDialogSingleBtn(this,
                R.string.member_name_exist, R.string.dialog_ok);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtil.dismissDialog();
				etName.setText("");
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the draft as a Parcelable SMember together with both step counters, the keys that
		// onCreate reads back.
		smember = tran2Smember(memberInfo);
		outState.putInt("stepid", stepID);
		outState.putInt("stepIded", stepIDed);
		outState.putParcelable("member", smember);
		if(fromMain)
			outState.putBoolean("isSave", false);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Copies only the listed profile fields; memberId, units and facePictureUrl are not carried
	 * through a save and restore.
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

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Locks the screen to portrait whenever the configuration changes.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onConfigurationChanged(newConfig);
	}

}
