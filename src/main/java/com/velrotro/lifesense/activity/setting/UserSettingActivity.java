/*
 * Lets the user edit one family member's profile (name, gender, birthday, height, weight and
 * waist) and reach the weight goal, activity goal, photo and delete actions. Each onResume reloads
 * the member named by the "memberId" intent extra, splits its stored values into the integer
 * fields the wheels use, and refreshes the views. Each wheel opens in a bottom popup, and one
 * shared scroll listener hands the finished wheel to every fill method. Those methods clamp the
 * value, write both metric and imperial fields into lMemberInfo and update the DAO at once. The
 * name is saved only on back, through a delayed handler message, and network responses clear the
 * pending-sync flag.
 */
package com.velrotro.lifesense.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.adapter.ArrayWheelAdapter;
import com.velrotro.lifesense.adapter.NumericWheelAdapter;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.util.UnitConverUtil;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.listener.OnWheelScrollListener;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.HeadIconUtil;
import com.velrotro.lifesense.utils.RLog;
import com.velrotro.lifesense.utils.SoftInputUtil;
import com.velrotro.lifesense.utils.Util;
import com.velrotro.lifesense.utils.WheelValueUtil;
import com.velrotro.lifesense.view.WheelView;
import com.velrotro.lifesense.view.WheelView2;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnTouchListener only so it can register itself on the scroll view and waist row;
 * onTouch returns false, so touches are never consumed.
 */
public class UserSettingActivity extends BaseActivity implements
		OnTouchListener {
	/**
	 * Return codes of saveMenber. NAME_EXIST has the same value, 3, as SAVE_MENBER, but
	 * saveMenber's result and msg.what are read by separate switches, so the two never meet.
	 */
	private final int SAVE_SUCCESS = 1;
	private final int NAME_EMPTY = 2;
	private final int NAME_EXIST = 3;
	private ScrollView scrollView;
	private RelativeLayout birthdayDateRl, heightRl, weightRl, waistLineRl,
			activityGoal;
	private TextView birthdayTv, heightTv, weightTv, waistlineTv, goalValueTv,
			goalUnitTv;
	private EditText userNameTv;
	private CheckBox userGenderCb;
	boolean flag_save = false;
	private Button deleteBtn;
	private ImageView ivphoto;// 用户图像
	String photoPath = "";
	private LMemberInfo lMemberInfo;
	private LMemberInfoDao lMemberInfoDao;
	String saveWeight = "";
	String saveHeight = "";
	String saveBirthday = "";
	/**
	 * Birthday parts held as real values (1-based). Each birthday wheel sits at item value - 1,
	 * because its adapter starts at 1.
	 */
	private int dayInt;
	private int monthInt;
	private int yearInt;// 连续滚动的的值
	/**
	 * Metric height: mInt is whole metres and cmInt is the remaining centimetres, 0-99. Imperial
	 * height: mInt is feet and cmInt is inches, 0-11. Both wheels use these numbers directly as
	 * item indexes.
	 */
	private int cmInt;
	private int mInt;
	/**
	 * Whole part (kgInt) and tenth digit (gInt) of the weight in the current weight unit, either
	 * kg or lb.
	 */
	private int gInt;
	private int kgInt;
	/**
	 * Metric waist split into whole metres and remaining centimetres.
	 */
	private int mIntWaist;
	private int cmIntWaist;
	private double heightDouble;
	private PopupWindow popup;
	private WheelView dayWheel;
	private WheelView monthWheel;
	private WheelView yearWheel;
	private WheelView cmWheel;
	private WheelView mWheel;
	private WheelView kgWheel;
	private WheelView gWheel;
	private RelativeLayout wheelViewRL;
	private RelativeLayout weightGoal;
	int screenHeight = 0;
	private TextView user_activity_goal_value_tv;

	private WheelView mwWheel;
	private WheelView cmwWheel;
	/**
	 * Selects whether showPopupWindow pads and scrolls the form. The weight and waist pickers set
	 * it to true; the birthday and height pickers set it to false.
	 */
	boolean isScroll = true;
	/**
	 * Tenth-of-an-inch suffixes. The index equals the tenth digit, so cmIntWaistinch indexes this
	 * array directly, and index 8 gives ".8".
	 */
	public String[] waistItem = { ".0", ".1", ".2", ".3", ".4", ".5", ".6",
			".7", ".8", ".9" };
	private double waistlineDouble;
	/**
	 * Imperial waist split into whole inches and the tenth digit.
	 */
	private int mIntWaistinch;
	private int cmIntWaistinch;
	private LinearLayout blank_layout;
	private SharePreUtil sharePreUtil;
	private String curMemberId;
	/**
	 * Starts at 1 and is changed only by initLanguage. Any locale other than the two it tests
	 * keeps the current value.
	 */
	private int languageFlag = 1;
	/**
	 * msg.what codes for handler. DELETE_USER_SUCCESS comes from onResponse and SAVE_MENBER from
	 * onBackPressed.
	 */
	private final int DELETE_USER_SUCCESS = 0;
	private final int SAVE_MENBER = 3;
	String picAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// The whole screen is rebuilt on every resume, so values saved by the goal and photo
		// screens show up when the user returns. updateData must come before the other steps
		// because all of them read lMemberInfo. initCurUnit runs first, ahead of the steps that
		// read the inherited unit fields.
		super.onResume();
		super.initCurUnit();
		updateData();
		initWheelData();
		displayWeightGoal();
		updateView();
		SoftInputUtil.hideSoftInput(userNameTv, this);
	}

	/**
	 * The waist and weight goal rows are shown only when languageFlag is 1 and the member's age is
	 * at least 18. For example, a 17-year-old hides both rows. The weight row gets a different
	 * background in each case.
	 */
	public void displayWeightGoal() {
		// 根据条件去掉腰围和称重目标
		if (languageFlag == 1 && lMemberInfo.getAge() >= 18) {
			waistLineRl.setVisibility(View.VISIBLE);
			weightGoal.setVisibility(View.VISIBLE);
			weightRl.setBackgroundResource(R.drawable.lifesense_edit_view_bg2);
		} else {
			weightGoal.setVisibility(View.GONE);
			waistLineRl.setVisibility(View.GONE);
			weightRl.setBackgroundResource(R.drawable.lifesense_edit_view_bg3);
		}
	}

	@Override
	public void onBackPressed() {
		hideSystemKeyBoard(UserSettingActivity.this, userNameTv);
		mDialogUtil.showLoadingDialog(UserSettingActivity.this);
		Message msg = new Message();
		msg.what = SAVE_MENBER;
		handler.sendMessageDelayed(msg, 200);
	}

	/**
	 * 用户名的提示对话框
	 * 
	 * @param content
	 */
	private void showNameTipDialog(int content) {
		// After the OK button dismisses the dialog, focus goes back to the name field so the user
		// can correct it.
		Button btn = mDialogUtil.showDialogSingleBtn(UserSettingActivity.this,
				content, R.string.dialog_ok);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogUtil.dismissDialog();
				userNameTv.requestFocus();
			}
		});
	}

	/**
	 * Only the name is written here; every wheel value was already stored as it changed. An empty
	 * name returns early without touching storage. A name of only spaces is not empty and passes.
	 * When CheckNameExist returns false, the name and an update time (milliseconds as a string)
	 * are stored locally and then sent with requester.saveMember.
	 */
	public int saveMenber() {
		String tmpName = userNameTv.getText().toString();
		if (tmpName == null || "".equals(tmpName)) {
			return NAME_EMPTY;
		} else {
			boolean checkName = lMemberInfoDao.CheckNameExist(tmpName,
					sharePreUtil.getFamilyId(), lMemberInfo.getMemberId());
			if (!checkName) {
				lMemberInfo.setName(tmpName);
				lMemberInfo.setUpdateTime(System.currentTimeMillis() + "");
				lMemberInfoDao.update(lMemberInfo);
				List<LMemberInfo> list = new ArrayList<LMemberInfo>();
				list.add(lMemberInfo);
				requester.saveMember(this, lMemberInfo, false);
				return SAVE_SUCCESS;
			} else {
				return NAME_EXIST;
			}

		}

	}

	public void initLanguage() {
		// Sets 0 for English and 1 for Simplified Chinese. displayWeightGoal shows its rows only
		// for 1.
		if (Locale.getDefault() == Locale.ENGLISH) {
			languageFlag = 0;
		} else if (Locale.getDefault() == Locale.SIMPLIFIED_CHINESE) {
			languageFlag = 1;
		}
	}

	/**
	 * 页面上各个View的设置
	 */
	public void updateView() {
		// The weight goal is shown in the current unit, rounded half-up to one decimal. For
		// example, 65.25 becomes 65.3.
		if (curWeightUnit.equals("kg")) {
			BigDecimal bd = new BigDecimal(lMemberInfo.getWeightGoal());
			double tempWeightGoal = bd.setScale(1, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			goalValueTv.setText(tempWeightGoal + "");
			goalUnitTv.setText(" kg");
		} else {
			BigDecimal bd = new BigDecimal(lMemberInfo.getWeightGoal_pound());
			double tempWeightGoal = bd.setScale(1, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			goalValueTv.setText(tempWeightGoal + "");
			goalUnitTv.setText(" lb");

		}
		int weightTarget = lMemberInfo.getWeightTarget();
		// Any weightTarget other than 1 hides the goal value with INVISIBLE, not GONE, so the row
		// keeps its layout space.
		if (weightTarget == 1) {
			goalValueTv.setVisibility(View.VISIBLE);
			goalUnitTv.setVisibility(View.VISIBLE);
		} else {
			goalValueTv.setVisibility(View.INVISIBLE);
			goalUnitTv.setVisibility(View.INVISIBLE);
		}
		userNameTv.setText(lMemberInfo.getName());
		// The cursor stays hidden until the name field is tapped, which turns it on in the click
		// listener.
		userNameTv.setCursorVisible(Boolean.FALSE);
		int sex = lMemberInfo.getSex();
		// Sex code 1 maps to a checked box and any other code to unchecked, matching what the
		// checkbox listener writes back (1 or 0).
		if (sex == 1) {
			userGenderCb.setChecked(true);
		} else {
			userGenderCb.setChecked(false);
		}
		picAddress = lMemberInfo.getFacePicture();
		user_activity_goal_value_tv.setText(lMemberInfo.getWeeklyWalkingGoal()
				+ "");
		HeadIconUtil.loadHeadImage(this, ivphoto, lMemberInfo);
	}

	/**
	 * 界面初始化
	 */
	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.activity_user_settings);
		setTopText(R.string.title_edit_user);
		setLeftButton(R.drawable.selector_back);
		setRightButton(View.GONE);
		initLanguage();
		blank_layout = (LinearLayout) findViewById(R.id.blank_layout);
		birthdayDateRl = (RelativeLayout) findViewById(R.id.user_date_bir_ly);
		heightRl = (RelativeLayout) findViewById(R.id.user_height_ly);
		weightRl = (RelativeLayout) findViewById(R.id.user_weight_ly);
		waistLineRl = (RelativeLayout) findViewById(R.id.user_waistlint_ly);
		wheelViewRL = (RelativeLayout) findViewById(R.id.wheelview_rl);
		userNameTv = (EditText) findViewById(R.id.user_name);
		birthdayTv = (TextView) findViewById(R.id.user_bri_right_tv);
		heightTv = (TextView) findViewById(R.id.user_height_right_tv);
		weightTv = (TextView) findViewById(R.id.user_weight_right_tv);
		waistlineTv = (TextView) findViewById(R.id.user_waistlint_right_tv);
		goalValueTv = (TextView) findViewById(R.id.user_weight_goal_value_tv);
		goalUnitTv = (TextView) findViewById(R.id.user_weight_goal_unit_tv);
		scrollView = (ScrollView) findViewById(R.id.user_set_scro);
		deleteBtn = (Button) findViewById(R.id.delete_user);
		userGenderCb = (CheckBox) findViewById(R.id.user_gender_cb);
		ivphoto = (ImageView) findViewById(R.id.user_pic_iv);
		weightGoal = (RelativeLayout) findViewById(R.id.user_weight_goal_ly);
		activityGoal = (RelativeLayout) findViewById(R.id.user_activity_goal_ly);
		user_activity_goal_value_tv = (TextView) findViewById(R.id.user_activity_goal_value_tv);
		// Opens the photo picker for this member and finishes this screen, so a name typed but not
		// yet saved through onBackPressed is not stored.
		ivphoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("setting_memberId",
						lMemberInfo.getMemberId());
				intent.setClass(UserSettingActivity.this,
						PickPhotoActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// The top-left button goes through onBackPressed so it gets the same name save.
		setLeftButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 页面中各项手动赋值
	 */
	private void updateData() {
		// The member is read fresh from the DAO on every resume. Marking it pending-sync only
		// changes the in-memory object; that flag is stored by the next DAO update, and onResponse
		// clears it after a successful request.
		sharePreUtil = new SharePreUtil(this);
		curMemberId = getIntent().getStringExtra("memberId");
		lMemberInfoDao = LMemberInfoDao.getInstance();
		lMemberInfo = lMemberInfoDao.findLMemInfoById(curMemberId);
		lMemberInfo.setPendingSync(1);
		// 获取屏幕高度值
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * 身高体重出生年月腰围的数字初始值
	 */
	private void initWheelData() {
		// 设置身高m和cm初始值,显示
		initHeightWheelData();
		// 设置初始生日值
		initBirthdayWheel();
		// 设置体重
		initWeightWheel();
		// 设置初始腰围
		initWaistWheel();
	}

	/**
	 * 设置初始腰围
	 */
	public void initWaistWheel() {
		// Metric waist is truncated to whole centimetres. For example, 85.7 gives mIntWaist 0 and
		// cmIntWaist 85, shown as "85 cm". Imperial waist keeps the whole inches and one truncated
		// tenth, so 33.5 gives 33 and 5, shown as "33.5 inch".
		if (curHeightUnit.equals("m")) {
			mIntWaist = (int) (lMemberInfo.getWaist()) / 100;
			cmIntWaist = (int) (lMemberInfo.getWaist()) % 100;
			waistlineTv.setText((mIntWaist * 100 + cmIntWaist) + " cm");
		} else {
			mIntWaistinch = (int) (lMemberInfo.getWaist_inch() * 10 / 10);
			cmIntWaistinch = (int) (lMemberInfo.getWaist_inch() * 10 % 10);
			waistlineTv.setText(mIntWaistinch + "." + cmIntWaistinch + " inch");
		}

		Util.setColorStringInTextView(waistlineTv, Color.BLACK, Util.Units);
	}

	/**
	 * 设置初始体重
	 */
	public void initWeightWheel() {
		// Truncates rather than rounds to one decimal. For example, 72.36 × 10 = 723.6 becomes
		// 723, giving kgInt 72 and gInt 3, shown as "72.3 kg". The pound branch does the same with
		// the pound value.
		if (curWeightUnit.equals("kg")) {
			kgInt = (int) (lMemberInfo.getWeight() * 10) / 10;
			gInt = (int) (lMemberInfo.getWeight() * 10) % 10;
			weightTv.setText(kgInt + "." + gInt + " kg");
		} else {
			kgInt = (int) (lMemberInfo.getWeight_pound() * 10) / 10;
			gInt = (int) (lMemberInfo.getWeight_pound() * 10) % 10;
			weightTv.setText(kgInt + "." + gInt + " lb");
		}
		Util.setColorStringInTextView(weightTv, Color.BLACK, Util.Units);
	}

	@Override
	protected void onPause() {
		// The keyboard is hidden on pause and on destroy as well as on back, so it does not stay
		// open after the screen leaves.
		hideSystemKeyBoard(UserSettingActivity.this, userNameTv);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		hideSystemKeyBoard(UserSettingActivity.this, userNameTv);
		super.onDestroy();
	}

	/**
	 * 设置初始生日值
	 */
	public void initBirthdayWheel() {

		// Indexes 0, 1 and 2 of WheelValueUtil's result are used as year, month and day. The
		// display pads month and day to two digits, so 1990, 3, 7 becomes "1990-03-07".
		String birDateStr = lMemberInfo.getBirthday();
		yearInt = WheelValueUtil.getBirthdayValue(birDateStr)[0];
		monthInt = WheelValueUtil.getBirthdayValue(birDateStr)[1];
		dayInt = WheelValueUtil.getBirthdayValue(birDateStr)[2];
		saveBirthday = yearInt + "-"
				+ String.format("%02d", monthInt) + "-"
				+ String.format("%02d", dayInt);
		birthdayTv.setText(saveBirthday);
	}

	/**
	 * 设置初始身高m和cm值
	 */
	public void initHeightWheelData() {
		if (curHeightUnit.equals("m")) {
			// Metric height is rounded to whole centimetres. For example, 1.7 m gives 170, so mInt
			// is 1 and cmInt is 70, and the text reads "1.7 m" because the double drops the
			// trailing zero. Imperial height is truncated to whole inches: 5.5 ft × 12 = 66,
			// giving 5 ft 6 in.
			mInt = (int) Math.round(lMemberInfo.getHeight() * 100) / 100;
			cmInt = (int) Math.round(lMemberInfo.getHeight() * 100) % 100;
			heightTv.setText((mInt * 100 + cmInt) / 100.0d + " m");
		} else {
			mInt = (int) (lMemberInfo.getHeight_ft() * 12) / 12;
			cmInt = (int) (lMemberInfo.getHeight_ft() * 12) % 12;
			saveHeight =mInt + "ft"
					+ cmInt + "in";
			heightTv.setText(mInt + " ft" + cmInt + " in");
		}
		Util.setColorStringInTextView(heightTv, Color.BLACK, Util.Units);
	}

	/**
	 * 控件监听
	 */
	@Override
	protected void initListener() {
		// The weight goal screen receives the member id under "curMemberId", while the activity
		// goal screen receives it under "memberId".
		super.initListener();
		// 设置称重目标监听
		weightGoal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("curMemberId", curMemberId);
				intent.setClass(UserSettingActivity.this,
						WeightGoalActivity.class);
				startActivity(intent);
			}
		});
		// 设置运动目标监听
		activityGoal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserSettingActivity.this,
						SportGoalActivity.class);
				intent.putExtra("memberId", curMemberId);
				startActivity(intent);
			}
		});
		userGenderCb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// A gender change is stored at once. The avatar is reloaded from the updated
				// member.
				if (isChecked) {
					lMemberInfo.setSex(1);
				} else {
					lMemberInfo.setSex(0);
				}
				switchPic();
				lMemberInfoDao.update(lMemberInfo);
			}
		});

		// One listener serves the name field, the delete button and the four value rows, and tells
		// them apart by view id.
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.user_name:// 点击输入姓名
					SoftInputUtil.popSoftInput(userNameTv, UserSettingActivity.this);
					userNameTv.setCursorVisible(true);
					break;
				case R.id.user_date_bir_ly:// 点击出生日期
					showBirthdayWheel();
					break;
				case R.id.user_height_ly:// 点击身高
					showHeightWheel();
					break;
				case R.id.user_weight_ly:// 点击体重
					weightTv.requestFocus();// 文本框获取焦点事件设置
					showWeightWheel();
					break;
				case R.id.user_waistlint_ly:
					showWaistlineWheel();// 点击腰围
					break;
				case R.id.delete_user:
					// A family with only one member cannot be deleted from; that case only shows a
					// notice. When a member is deleted, it is marked pending and updated, then
					// deleted locally, then deleted on the server. If it was the family's current
					// member in preferences, the first member still listed becomes current. The
					// main page is opened afterwards.
					List<LMemberInfo> list = lMemberInfoDao
							.findLMemberInfosByFamilyId(curFamilyId);
					if (list.size() > 1) {
						List<Button> btnList = DialogUtil
								.showDialogTwoBtn(UserSettingActivity.this,
										R.string.delete_member,
										R.string.share_cancle,
										R.string.delete_member_btn);
						btnList.get(0).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								DialogUtil.dismissDialog();
							}
						});
						btnList.get(1).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 更新状态，正在同步
								lMemberInfo.setPendingSync(1);
								// 本地更新
								lMemberInfoDao.update(lMemberInfo);
								// 本地删除
								lMemberInfoDao.delete(lMemberInfo);
								// 云端删除
								requester
										.deleteMember(lMemberInfo.getMemberId());
								// 删除的是当前成员时，切换到家庭中的第一个成员
								if (lMemberInfo.getMemberId().equals(
										sharePreUtil.getMemberId(sharePreUtil
												.getFamilyId()))) {
									// The family list is queried again after the local delete. The
									// size check above ensured the family had at least two members
									// before it.
									String curMemberId = lMemberInfoDao
											.findLMemberInfosByFamilyId(curFamilyId)
											.get(0).getMemberId();
									sharePreUtil.putMemberId(
											sharePreUtil.getFamilyId(),
											curMemberId);
								}
								Intent intent = new Intent();
								intent.setClass(UserSettingActivity.this,
										MainPageActivity.class);
								startActivity(intent);
							}
						});
					} else {
						// 不能删除1人 弹出提示
						Button btn = mDialogUtil.showDialogSingleBtn(
								UserSettingActivity.this,
								R.string.not_delete_only_member,
								R.string.dialog_ok);
						btn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								DialogUtil.dismissDialog();
							}
						});
					}

					break;
				default:
					break;
				}
			}
		};
		userNameTv.setOnClickListener(onClickListener);
		deleteBtn.setOnClickListener(onClickListener);
		birthdayDateRl.setOnClickListener(onClickListener);
		heightRl.setOnClickListener(onClickListener);
		weightRl.setOnClickListener(onClickListener);
		waistLineRl.setOnClickListener(onClickListener);
		// Both touch registrations go to onTouch, which returns false, so scrolling and clicks are
		// unaffected.
		waistLineRl.setOnTouchListener(this);
		scrollView.setOnTouchListener(this);
	}

	/**
	 * The offset is computed inside a posted Runnable so that it uses the sizes measured at that
	 * time. It is clamped at 0 when the content is shorter than the view. For example, inner 1200
	 * px and scroll 800 px gives an offset of 400.
	 */
	public void scrollToButtom(final View scroll, final View inner) {
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}
				scroll.scrollTo(0, offset);
			}
		});
	}

	/*
	 * 连续滚动
	 */
	private OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		// Every finished wheel is passed to all four fill methods. Each method compares the wheel
		// with its own wheel fields by identity and ignores the rest, so this single listener
		// serves every popup.
		public void onScrollingFinished(WheelView wheel) {
			fillBirthdayTv(wheel);
			fillHeightTv(wheel);
			fillWeightTv(wheel);
			fillWaistlineTv(wheel);
		}

		public void onScrollingStarted(WheelView2 wheel) {
		}

		public void onScrollingFinished(WheelView2 wheel) {
		}

	};

	/**
	 * 出生年月连续滚动
	 */
	private void showBirthdayWheel() {
		// The year wheel covers 1-2050, the month wheel 1-12 and the day wheel 1-31, each at item
		// value - 1.
		isScroll = false;
		View view = LayoutInflater.from(this).inflate(
				R.layout.wheel_all_time_layout, null);
		yearWheel = (WheelView) view.findViewById(R.id.hour_1);
		monthWheel = (WheelView) view.findViewById(R.id.mins);
		dayWheel = (WheelView) view.findViewById(R.id.ampm);
		yearWheel.setCyclic(true);
		monthWheel.setCyclic(true);
		dayWheel.setCyclic(true);
		yearWheel.setAdapter(new NumericWheelAdapter(1, 2050, false, null,
				getString(R.string.year_unit)));
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, false, null,
				getString(R.string.month_unit)));
		dayWheel.setAdapter(new NumericWheelAdapter(1, 31, false, null,
				getString(R.string.day_unit)));
		yearWheel.setCurrentItem(yearInt - 1);
		monthWheel.setCurrentItem(monthInt - 1);
		dayWheel.setCurrentItem(dayInt - 1);
		yearWheel.addScrollingListener(onWheelScrollListener);
		monthWheel.addScrollingListener(onWheelScrollListener);
		dayWheel.addScrollingListener(onWheelScrollListener);
		showPopupWindow(view);
		// The finish callbacks are fired by hand right after showing the popup, so the text and
		// the stored member match the wheels at once. This runs progressYMH, and its DAO update,
		// three times, in the order year, month, day.
		onWheelScrollListener.onScrollingFinished(yearWheel);
		onWheelScrollListener.onScrollingFinished(monthWheel);
		onWheelScrollListener.onScrollingFinished(dayWheel);
	}

	/**
	 * 身高连续滚动
	 */
	private void showHeightWheel() {
		isScroll = false;
		View view = LayoutInflater.from(this).inflate(R.layout.wheel_two_layout, null);
		mWheel = (WheelView) view.findViewById(R.id.meter);
		cmWheel = (WheelView) view.findViewById(R.id.cen_meter);
		mWheel.setCyclic(true);
		cmWheel.setCyclic(true);
		// In metres the wheels cover 0-9 m and 0-99 cm; in feet they cover 0-9 ft and 0-11 in.
		// Both wheels start at 0, so mInt and cmInt are the item indexes.
		if (curHeightUnit.equals("m")) {
			mWheel.setAdapter(new NumericWheelAdapter(0, 9));
			cmWheel.setAdapter(new NumericWheelAdapter(0, 99));
		} else {
			mWheel.setAdapter(new NumericWheelAdapter(0, 9));
			cmWheel.setAdapter(new NumericWheelAdapter(0, 11));
		}
		mWheel.setLabel(curHeightUnit);
		cmWheel.setLabel(curRigHeightUnit);
		mWheel.setCurrentItem(mInt);
		cmWheel.setCurrentItem(cmInt);
		mWheel.addScrollingListener(onWheelScrollListener);
		cmWheel.addScrollingListener(onWheelScrollListener);
		showPopupWindow(view);
		onWheelScrollListener.onScrollingFinished(mWheel);
		onWheelScrollListener.onScrollingFinished(cmWheel);
	}

	/**
	 * 体重连续滚动
	 */
	private void showWeightWheel() {
		isScroll = true;
		View view = LayoutInflater.from(this).inflate(R.layout.wheel_two_layout, null);
		kgWheel = (WheelView) view.findViewById(R.id.meter);
		gWheel = (WheelView) view.findViewById(R.id.cen_meter);
		kgWheel.setCyclic(true);
		gWheel.setCyclic(true);
		kgWheel.setLabel(curWeightUnit);
		gWheel.setLabel(curRigWeightUnit);
		// The kg wheel starts at 1 and the lb wheel at 2, so the current item is kgInt - 1 or
		// kgInt - 2. fillWeightTv adds the same offset back.
		if (curWeightUnit.equals("kg")) {
			kgWheel.setAdapter(new NumericWheelAdapter(1, 300));
			gWheel.setAdapter(new NumericWheelAdapter(0, 9, false, true, null, ""));
			kgWheel.setCurrentItem(kgInt - 1);
			gWheel.setCurrentItem(gInt);
		} else {
			kgWheel.setAdapter(new NumericWheelAdapter(2, 661));
			gWheel.setAdapter(new NumericWheelAdapter(0, 9));
			kgWheel.setCurrentItem(kgInt - 2);
			gWheel.setCurrentItem(gInt);
		}
		kgWheel.addScrollingListener(onWheelScrollListener);
		gWheel.addScrollingListener(onWheelScrollListener);
		showPopupWindow(view);
		onWheelScrollListener.onScrollingFinished(kgWheel);
		onWheelScrollListener.onScrollingFinished(gWheel);
	}
	// 腰围
	protected void showWaistlineWheel() {
		isScroll = true;
		View view = LayoutInflater.from(this).inflate(R.layout.wheel_two_layout, null);
		mwWheel = (WheelView) view.findViewById(R.id.meter);
		cmwWheel = (WheelView) view.findViewById(R.id.cen_meter);
		// The metric waist wheels cover 0-2 m and 0-99 cm. The imperial whole-inch wheel starts at
		// 15, so its item is mIntWaistinch - 15, and the tenth digit is an index into waistItem.
		if (curHeightUnit.equals("m")) {
			mwWheel.setLabel("m");
			cmwWheel.setLabel("cm");
			mwWheel.setAdapter(new NumericWheelAdapter(0, 2));
			cmwWheel.setAdapter(new NumericWheelAdapter(0, 99));
			mwWheel.setCurrentItem(mIntWaist);
			cmwWheel.setCurrentItem(cmIntWaist);
		} else {
			mwWheel.setLabel("in");
			mwWheel.setAdapter(new NumericWheelAdapter(15, 78));
			cmwWheel.setAdapter(new ArrayWheelAdapter<String>(waistItem));
			mwWheel.setCurrentItem(mIntWaistinch - 15);
			cmwWheel.setCurrentItem(cmIntWaistinch);
		}

		mwWheel.addScrollingListener(onWheelScrollListener);
		cmwWheel.addScrollingListener(onWheelScrollListener);
		showPopupWindow(view);
		onWheelScrollListener.onScrollingFinished(mwWheel);
		onWheelScrollListener.onScrollingFinished(cmwWheel);
	}

	public PopupWindow showPopupWindow(View view) {
		// Only one picker popup exists at a time; any one still showing is dismissed before the
		// new one is built.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}

		popup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// A non-null background together with setOutsideTouchable lets a touch outside the popup
		// dismiss it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.showAtLocation((View) getWindow().findViewById(android.R.id.content),
				Gravity.BOTTOM, 0, 0);
		// For the weight and waist pickers, a 300 px spacer is shown below the form. The scroll to
		// the end is posted so it runs after layout, which lets the lower rows move up above the
		// popup. The dismiss listener hides the spacer again.
		if (isScroll) {
			blank_layout.setVisibility(View.VISIBLE);
			scrollView.requestFocus();

			ViewGroup.LayoutParams layoutParams = blank_layout
					.getLayoutParams();
			layoutParams.height = 300;
			blank_layout.setLayoutParams(layoutParams);
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(View.FOCUS_DOWN);
				}
			});

			popup.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					blank_layout.setVisibility(View.GONE);
				}
			});
		}
		return popup;
	}

	/**
	 * 连续滚动,选择设置生日值
	 * 
	 * @param wheel
	 *            滚动的WheelView
	 */
	public void fillBirthdayTv(WheelView wheel) {

		// Each wheel item is value - 1, so 1 is added back before the date is rebuilt.
		if (wheel == yearWheel) {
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

	/**
	 * 设置日期值
	 */
	public void progressYMH() {
		// Clamps the day to the count that DateUtil returns for the chosen year and month. For
		// example, if that count is 28 and the day is 31, the day becomes 28 and the wheel moves
		// to item 27.
		int maxDay = DateUtil.getDayCountInMonth(yearInt + "-" + monthInt + "-1");
		if (dayInt > maxDay) {
			dayInt = maxDay;
			dayWheel.setCurrentItem(dayInt - 1);
		}
		String saveDateStr = yearInt + "-"
				+ String.format("%02d", monthInt) + "-"
				+ String.format("%02d", dayInt);
		birthdayTv.setText(saveDateStr);
		Date saveDate = getCurrentSetDate(birthdayTv);
		// 判断是否超过今天
		if (saveDate.compareTo(new Date()) > 0) {
			reSetDate();
			saveDateStr = yearInt + "-"
					+ String.format("%02d", monthInt) + "-"
					+ String.format("%02d", dayInt);
			birthdayTv.setText(saveDateStr);
		}
		// The avatar and the goal rows both read the member again after its birthday is stored.
		lMemberInfo.setBirthday(saveDateStr);
		switchPic();
		displayWeightGoal();
		lMemberInfoDao.update(lMemberInfo);
	}

	/**
	 * 重新设置日期
	 */
	public void reSetDate() {
		// Moves the wheels back to item value - 1 for 1980-01-01, so they match the replaced date.
		yearInt = 1980;
		monthInt = 1;
		dayInt = 1;
		yearWheel.setCurrentItem(yearInt - 1);
		monthWheel.setCurrentItem(monthInt - 1);
		dayWheel.setCurrentItem(dayInt - 1);
	}

	/**
	 * 获取设置的日期值
	 * 
	 * @param birthday
	 *            显示生日的TextView
	 * @return 解析出的日期，解析失败时为null
	 */
	public Date getCurrentSetDate(TextView birthday) {
		// Parses with the pattern "yyyy-MM-dd" in the default time zone. On a parse failure it
		// prints the stack trace and returns null.
		Date date = null;
		String tempCreatDate = birthday.getText().toString();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = sdf.parse(tempCreatDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 连续滚动，刷新身高TextView
	 * 
	 * @param wheel
	 *            滚动的WheelView
	 */

	public void fillHeightTv(WheelView wheel) {

		// The text set here is interim; progreMCM, called next, rewrites it with a spaced unit
		// after any range reset.
		if (wheel == mWheel) {
			mInt = mWheel.getCurrentItem();
			if (curHeightUnit.equals("m")) {
				heightTv.setText(mInt + "." + String.format("%02d", cmInt)
						+ "m");
			} else {
				heightTv.setText(mInt + "ft" + cmInt
						+ "in");
				RLog.i("heightTv", heightTv.getText().toString());
			}
			Util.setColorStringInTextView(heightTv, Color.BLACK, Util.Units);
			progreMCM();
		} else if (wheel == cmWheel) {
			cmInt = cmWheel.getCurrentItem();
			if (curHeightUnit.equals("m")) {
				heightTv.setText(mInt + "." + String.format("%02d", cmInt)
						+ "m");
			} else {
				heightTv.setText(mInt + "ft" + cmInt
						+ "in");
			}
			Util.setColorStringInTextView(heightTv, Color.BLACK, Util.Units);
			progreMCM();
		}
	}

	/**
	 * 左右滚动，设置m和cm
	 */
	public void progreMCM() {
		// Builds a decimal from mInt and the two-digit cmInt for the range check. In metres, 1 and
		// 5 give 1.05. In feet the same pattern gives feet.inches, so 5 ft 2 in becomes 5.02,
		// which is used only for the check.
		String heightStr = mInt + "." + String.format("%02d", cmInt);
		heightDouble = Double.parseDouble(heightStr);
		// 重置身高范围
		resetHeight(heightDouble);
		// The string is built again because resetHeight may have changed mInt and cmInt.
		if (curHeightUnit.equals("m")) {
			heightStr = mInt + "." + String.format("%02d", cmInt);
			heightTv.setText(heightStr + " m");
			heightDouble = Double.parseDouble(heightStr);
			// 赋值给m
			lMemberInfo.setHeight(heightDouble);

			lMemberInfo.setHeight_ft(UnitConverUtil.m2ft(heightDouble));
		} else {
			heightTv.setText(mInt + " ft" + cmInt + " in");
			// Imperial height is stored in decimal feet: inches are divided by 12, so 5 ft 6 in
			// becomes 5.5. Metres are then derived from that value.
			double sumft = (Double.valueOf(mInt) + (Double.valueOf(cmInt) / 12));
			// 赋值给ft
			lMemberInfo.setHeight_ft(sumft);
			lMemberInfo.setHeight(UnitConverUtil.ft2m(sumft));
		}
		// 改变单位颜色
		Util.setColorStringInTextView(heightTv, Color.BLACK, Util.Units);
		lMemberInfoDao.update(lMemberInfo);
	}

	/**
	 * 限制显示值
	 * 
	 * @param tempHeight
	 *            获得当前的身高值
	 */
	public void resetHeight(double tempHeight) {
		// Metric heights outside 0.3-3 m reset to 1.60 m. For example, 3.01 resets. The imperial
		// check compares the feet.inches decimal with 1-10, so 0 ft 11 in (0.11) resets to 5 ft 2
		// in.
		if (curHeightUnit.equals("m")) {
			if (tempHeight < 0.3d || tempHeight > 3) {
				mInt = 1;
				cmInt = 60;
				mWheel.setCurrentItem(mInt);
				cmWheel.setCurrentItem(cmInt);
			}
		} else {
			if (tempHeight < 1 || tempHeight > 10) {
				mInt = 5;
				cmInt = 2;
				mWheel.setCurrentItem(mInt);
				cmWheel.setCurrentItem(cmInt);
			}
		}
	}

	/**
	 * 获得滚动到的中间值
	 * 
	 **/
	public void saveHeight() {
		saveHeight = mInt + "." + cmInt;
		if (curHeightUnit.equals("m")) {
			heightTv.setText(saveHeight + " m");
		} else {
			heightTv.setText(mInt + " " + getString(R.string.ft_unit) + cmInt
					+ " " + getString(R.string.in_unit));
		}
		lMemberInfo.setHeight(Double.valueOf(saveHeight));// 米
		lMemberInfo.setHeight_ft(Double.valueOf(saveHeight));// 英尺 inch
		lMemberInfoDao.update(lMemberInfo);
	}

	/**
	 * 滚动过程中更改
	 * 
	 * @param wheel
	 *            (公制和英制)
	 */
	public void fillWeightTv(WheelView wheel) {
		// The kg wheel is capped so the weight cannot go above 300.0: 300.4 drops its tenth to 0.
		// The lb wheel is capped at 661.5: 661.8 becomes 661.5. Either wheel updates its half and
		// then stores the result through saveWeight.
		double maxValue = 0d;

		if (wheel == kgWheel) {
			if (curWeightUnit.contains("kg")) {
				kgInt = kgWheel.getCurrentItem() + 1;
				maxValue = Double.valueOf(kgInt + "." + gInt);
				if (maxValue > 300.0D) {
					gInt = 0;
					gWheel.setCurrentItem(gInt);
				}
			} else {
				kgInt = kgWheel.getCurrentItem() + 2;
				maxValue = Double.valueOf(kgInt + "." + gInt);
				if (maxValue > 661.5D) {
					gInt = 5;
					gWheel.setCurrentItem(gInt);
				}
			}
			saveWeight();
		} else if (wheel == gWheel) {
			gInt = gWheel.getCurrentItem();
			if (curWeightUnit.contains("kg")) {
				maxValue = Double.valueOf(kgInt + "." + gInt);
				if (maxValue > 300.0D) {
					gInt = 0;
					gWheel.setCurrentItem(gInt);
				}
			} else {
				maxValue = Double.valueOf(kgInt + "." + gInt);
				if (maxValue > 661.5D) {
					gInt = 5;
					gWheel.setCurrentItem(gInt);
				}
			}
			saveWeight();
		}
	}

	/**
	 * Stores the weight in the current unit as typed and the other unit converted from it, so the
	 * kg and lb fields stay consistent.
	 */
	public void saveWeight() {
		saveWeight = kgInt + "." + gInt;
		if (curWeightUnit.equals("kg")) {
			weightTv.setText(saveWeight + " kg");
			lMemberInfo.setWeight(Double.valueOf(saveWeight));
			lMemberInfo.setWeight_pound(UnitConverUtil.kg2lb(Double
					.valueOf(saveWeight)));
			lMemberInfoDao.update(lMemberInfo);
		} else {
			weightTv.setText(saveWeight + " lb");
			lMemberInfo
					.setWeight(UnitConverUtil.lb2kg(Double.valueOf(saveWeight)));
			lMemberInfo.setWeight_pound(Double.valueOf(saveWeight));
			lMemberInfoDao.update(lMemberInfo);
		}

		Util.setColorStringInTextView(weightTv, Color.BLACK, Util.Units);
	}

	/**
	 * 腰围的滚动获得当前的第几项
	 * 
	 * @param wheel
	 *            滚动的WheelView
	 */
	public void fillWaistlineTv(WheelView wheel) {
		// The whole-inch wheel starts at 15, so 15 is added back to its item index.
		if (curHeightUnit.equals("m")) {
			if (wheel == mwWheel) {
				mIntWaist = wheel.getCurrentItem();
				progressWaistlineByCM();
			} else if (wheel == cmwWheel) {
				cmIntWaist = wheel.getCurrentItem();
				progressWaistlineByCM();
			}
		} else {
			if (wheel == mwWheel) {
				mIntWaistinch = wheel.getCurrentItem() + 15;
				progreWaistlineByinch();
			} else if (wheel == cmwWheel) {
				cmIntWaistinch = wheel.getCurrentItem();
				progreWaistlineByinch();
			}
		}
	}

	/**
	 * 腰围滚动改变文本框值
	 */
	public void progressWaistlineByCM() {
		// waistStr joins the digits as whole centimetres: 1 m and 5 cm give "105". The dotted
		// form, 1.05 m, is used only for the 0.4-2.0 m range check. Values outside that range
		// reset to 0 m 40 cm.
		String waistStr = mIntWaist + String.format("%02d", cmIntWaist);
		waistlineDouble = Double
				.parseDouble(mIntWaist + "." + String.format("%02d", cmIntWaist));
		if (waistlineDouble < 0.4d || waistlineDouble > 2.0d) {
			mwWheel.setCurrentItem(0);// 0
			cmwWheel.setCurrentItem(40);// 0.40
			mIntWaist = 0;
			cmIntWaist = 40;
			waistStr = mIntWaist + String.format("%02d", cmIntWaist);
			waistlineTv.setText(waistStr + " cm");
		}
		if (mIntWaist == 0) {
			// With zero metres, the centimetres stand alone, so 0 and 85 give "85" rather than
			// "085". Both forms parse to the same number.
			waistStr = String.format("%02d", cmIntWaist);
		}
		waistlineTv.setText(waistStr + " cm");
		lMemberInfo.setWaist(Double.valueOf(waistStr));// 设为cm
		lMemberInfo.setWaist_inch(UnitConverUtil.cm2in(Double
				.valueOf(waistStr)));// 设为 inch
		lMemberInfoDao.update(lMemberInfo);
		Util.setColorStringInTextView(waistlineTv, Color.BLACK, Util.Units);
	}

	public void progreWaistlineByinch() {
		// Joins the whole inches with a waistItem suffix, so 33 and ".5" give 33.5. Values outside
		// 15.8-78.7 reset through resetWaistline. The text uses the double's own string form, so
		// 34 shows as "34.0 inch".
		String waistStr = mIntWaistinch + waistItem[cmIntWaistinch];
		waistlineDouble = Double.parseDouble(waistStr);
		if (waistlineDouble < 15.8d || waistlineDouble > 78.7d) {
			resetWaistline();
			waistlineDouble = Double.parseDouble(mIntWaistinch
					+ waistItem[cmIntWaistinch]);
			waistlineTv.setText(waistlineDouble + " inch");
		}

		waistlineTv.setText(waistlineDouble + " inch");
		lMemberInfo.setWaist_inch(waistlineDouble);
		lMemberInfo.setWaist(UnitConverUtil.in2cm(waistlineDouble));
		lMemberInfoDao.update(lMemberInfo);
		Util.setColorStringInTextView(waistlineTv, Color.BLACK, Util.Units);
	}

	/**
	 * 腰围重置范围
	 */
	public void resetWaistline() {
		// Resets to 15 + ".8", the lowest allowed waist of 15.8 inches.
		mIntWaistinch = 15;
		cmIntWaistinch = 8;
		mwWheel.setCurrentItem(mIntWaistinch - 15);
		cmwWheel.setCurrentItem(cmIntWaistinch);
	}

	public void switchPic() {
		HeadIconUtil.loadHeadImage(this, ivphoto, lMemberInfo);
	}

	/**
	 * 根据年龄设置图片
	 * 
	 * @param lMemberInfo
	 * @param userAge
	 */
	public void countAge(LMemberInfo lMemberInfo, int userAge) {
		// Assigns a face picture code by sex and age band. Sex 0 maps to "4", "5" and "6" for ages
		// under 15, 15-59 and 60 or over; any other sex maps to "1", "2" and "3". For example, sex
		// 0 at age 15 gets "5".
		if (lMemberInfo.getSex() == 0) {
			if (userAge < 15) {
				lMemberInfo.setFacePicture("4");
			} else if (userAge >= 15 && userAge < 60) {
				lMemberInfo.setFacePicture("5");
			} else if (userAge >= 60) {
				lMemberInfo.setFacePicture("6");
			}
		} else {
			if (userAge < 15) {
				lMemberInfo.setFacePicture("1");
			} else if (userAge >= 15 && userAge < 60) {
				lMemberInfo.setFacePicture("2");
			} else if (userAge >= 60) {
				lMemberInfo.setFacePicture("3");
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DELETE_USER_SUCCESS:
				lMemberInfo.setPendingSync(0);// 更新成功，改为同步完成
				lMemberInfoDao.update(lMemberInfo);
				break;

			case SAVE_MENBER:
				// Only SAVE_SUCCESS leaves the screen. Both failure codes dismiss the loading
				// dialog and show a tip, leaving the activity open for another attempt.
				switch (saveMenber()) {
				case SAVE_SUCCESS:
					DialogUtil.dismissDialog();
					Intent intent1 = new Intent();
					intent1.setClass(UserSettingActivity.this,
							MainPageActivity.class);
					startActivity(intent1);
					finish();
					break;

				case NAME_EMPTY:
					DialogUtil.dismissDialog();
					showNameTipDialog(R.string.username_not_empty);
					break;

				case NAME_EXIST:
					DialogUtil.dismissDialog();
					showNameTipDialog(R.string.user_is_exist);
					break;
				}
				break;
			}
		}
	};

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Subscribe
	public void onResponse(ResponseObject responseObject) {
		// 200 为请求成功
		if (responseObject.getType() == NConstants.REQUEST_DELETEMEMBER) {
			switch (responseObject.getResponseCode()) {

			case NConstants.RESPONSE_SUCCESS:
				Message msg = new Message();
				msg.what = DELETE_USER_SUCCESS;
				handler.sendMessage(msg);
				break;
			}
		} else if (responseObject.getType() == NConstants.REQUEST_UPLOADDATA) {
			switch (responseObject.getResponseCode()) {
			case NConstants.RESPONSE_SUCCESS:
				lMemberInfo.setPendingSync(0);// 成功，改为同步完成
				lMemberInfoDao.update(lMemberInfo);
				break;
			}
		} else if (responseObject.getType() == NConstants.REQUEST_SAVEMEMBER) {
			switch (responseObject.getResponseCode()) {
			case NConstants.RESPONSE_SUCCESS:
				lMemberInfo.setPendingSync(0);// 成功，改为同步完成
				lMemberInfoDao.update(lMemberInfo);
				break;
			}
		}

	}
}
