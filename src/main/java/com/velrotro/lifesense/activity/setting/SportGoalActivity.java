/*
 * Lets the user set a member's weekly walking goal by dragging a finger around a dial, where each
 * 7.2 degrees of turn is 1000 steps, so one full turn is 50000. onCreate loads the member record,
 * seeds the count and dial angle from the stored goal, and installs a touch listener. A press
 * inside the dial arms dragging, and each move turns the finger position into an angle, works out
 * the direction and adds or removes whole 1000-step slots. The save button or Back writes the goal
 * into the record, marks it for sync and sends it through the requester.
 */
package com.velrotro.lifesense.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LSportInfo;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.view.RotateCircleView;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

public class SportGoalActivity extends BaseActivity {

	public static final String TAG = SportGoalActivity.class.getSimpleName();

	/**
	 * Used when the stored weekly goal is 0; value2Angle maps it to 42 × 7.2 = 302.4 degrees.
	 */
	private static final int DEFAULT_GOAL = 42000;

	int circleWidth, circleHeight;
	String deviceId = "";
	/**
	 * Angles are in degrees from caculateAngle, 0 at the bottom of the dial and growing clockwise;
	 * preAngle holds the last move's angle so each move is counted against it.
	 */
	double centerX, centerY, angle = 0, preAngle = 0;
	private RotateCircleView rotateCircleView;
	int stepCount, originalCount;
	boolean isCW;
	TextView stepCountTv;
	/**
	 * isAllTouch, set on press, gates all move handling; isTouch gates whether moves change
	 * stepCount.
	 */
	boolean isTouch, isAllTouch = false;

	private DialogUtil dialogUtil;
	LMemberInfo memberInfo;
	String curMemberId;
	private boolean paring;
	SharePreUtil sharePreUtil;
	LSportInfo sportInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.acivity_goal_activity);
		dialogUtil = DialogUtil.instance();
		setTopText(R.string.targetWeight_lineText);
		deviceId = getIntent().getStringExtra("deviceId");
		paring = getIntent().getBooleanExtra("paring", false);

		setRightButton(R.drawable.selector_save, 0, saveListener);
		stepCountTv = (TextView) findViewById(R.id.steps);
		rotateCircleView = (RotateCircleView) findViewById(R.id.rotateCircle);

		initDaoData();
		initSteps();
		updateView();

		// The dial is taken to be centred on the display, and both the press test and the angle
		// maths use this point.
		centerX = getWindowManager().getDefaultDisplay().getWidth() / 2;
		centerY = getWindowManager().getDefaultDisplay().getHeight() / 2;

		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.layout);
		viewGroup.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_CANCEL:
					isAllTouch = false;
					break;
				case MotionEvent.ACTION_MOVE: {
					double curX = event.getX();
					double curY = event.getY();
					if (!isAllTouch) {
						return false;
					}
					angle = caculateAngle(curX, curY, centerX, centerY);
					if (stepCount > 0) {
						rotateCircleView.reset((float) angle);
					}
					// A smaller angle normally means counter-clockwise, but a jump from just under
					// 360 to just over 0 is clockwise across the wrap, and the reverse jump is
					// counter-clockwise.
					if (angle < preAngle) {  //逆时针划动
						if (angle < 10 && angle >= 0 && preAngle < 360 && preAngle > 350) {
							isCW = true;
						} else {
							isCW = false;
						}
					} else {  //顺时针划动
						if (preAngle < 10 && preAngle >= 0 && angle < 360 && angle > 350) {
							isCW = false;
						} else {
							isCW = true;
						}
					}
					// The change is the difference in whole 7.2-degree slots: preAngle 100 (slot
					// 13) to angle 110 (slot 15) adds 2000.
					int size = (int) (Math.abs(angle) / 7.2);
					int preSize = (int) (Math.abs(preAngle) / 7.2);
					// Clockwise motion within the first 15 degrees turns counting back on after it
					// stopped at zero.
					if (isCW && angle > 0 && angle < 15) {
						isTouch = true;
					}
					if (isTouch) {
						if (isCW) {
							// The event that crosses the wrap changes nothing, so slots restart
							// from 0 and the count keeps growing past one turn: 355 to 5 is
							// skipped, then 5 to 15 adds 2000.
							if (angle < 10 && angle >= 0 && preAngle < 360 && preAngle > 350) {
							} else {
								stepCount = stepCount + size * 1000 - preSize * 1000;
							}
						} else {
							if (stepCount > 0) {
								if (preAngle < 10 && preAngle >= 0 && angle < 360 && angle > 350) {
								} else {
									stepCount = stepCount + size * 1000 - preSize * 1000;
								}
							} else {
								// Turning back with the count already at 0 stops counting until a
								// clockwise move near 0 degrees.
								isTouch = false;
							}
						}
					}
					preAngle = angle;
					// A backward slot difference can take the count below zero; it is held at 0.
					if (stepCount < 0) {
						stepCount = 0;
					}
					stepCountTv.setText(stepCount + "");
					break;
				}
				case MotionEvent.ACTION_DOWN: {
					int width = rotateCircleView.getWidth();
					int height = rotateCircleView.getHeight();
					circleWidth = width;
					circleHeight = height;
					boolean isInX = false;
					boolean isInY = false;
					// The press is on the dial when it lies inside a box of the dial view's size
					// centred on the screen centre.
					if (event.getX() > centerX - circleWidth / 2 && event.getX() < centerX + circleWidth / 2) {
						isInX = true;
					}
					if (event.getY() > centerY - circleHeight / 2 && event.getY() < centerY + circleHeight / 2) {
						isInY = true;
					}
					if (isInX && isInY) {
						isAllTouch = true;
					} else {
						isAllTouch = false;
					}

					break;
				}
				default:
					break;
				}
				return true;
			}
		});

	}

	public void initDaoData() {
		curMemberId = getIntent().getStringExtra("memberId");
		// A missing, empty or literal "null" member id falls back to the current member of the
		// stored family.
		if (curMemberId == null || "".equals(curMemberId) || "null".equals(curMemberId)) {
			sharePreUtil = new SharePreUtil(this);
			curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
		}
		memberInfo = LMemberInfoDao.getInstance().findLMemInfoById(curMemberId);
	}

	public void initSteps() {
		stepCount = memberInfo.getWeeklyWalkingGoal();
		if (stepCount == 0) {
			stepCount = DEFAULT_GOAL;
		}
		originalCount = stepCount;
		// The dial shows the goal modulo one turn, so goals above 50000 show a wrapped angle.
		angle = value2Angle(stepCount);
		preAngle = angle;
		if (stepCount > 0) {
			isTouch = true;
		}
	}

	public void updateView() {
		stepCountTv.setText(stepCount + "");
		rotateCircleView.reset((float) angle);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back also saves, so the shown count is stored without pressing save.
		saveData();
	}

	private void saveData() {
		memberInfo.setEnableWeeklyWalkingGoal(1);
		memberInfo.setWeeklyWalkingGoal(stepCount);
		memberInfo.setPendingSync(1);
		LMemberInfoDao.getInstance().update(memberInfo);
		requester.saveMember(this, memberInfo, false);
	}

	View.OnClickListener saveListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			saveData();
			// In the pairing flow a dialog must be confirmed before going to the main page;
			// otherwise it goes there at once.
			if (paring) {
				Button btn = dialogUtil.showDialogSingleBtn(SportGoalActivity.this, R.string.add_activity_success, R.string.btn_ok);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(SportGoalActivity.this, MainPageActivity.class));
						finish();
					}
				});
			} else {
				startActivity(new Intent(SportGoalActivity.this, MainPageActivity.class));
				finish();
			}
		}
	};

	/**
	 * Takes asin of the vertical offset over the distance from the centre and picks a formula by
	 * quadrant: a point 45 degrees below-left gives 45, above-left 135, above-right 225,
	 * below-right 315.
	 */
	public double caculateAngle(double x, double y, double centerX, double centerY) {
		double l = Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY));
		double sin_A = (centerY - y) / l;
		double fangle = 0;
		// 按触点相对圆心的位置换算角度（度）
		if (x > centerX && y < centerY) {
			fangle = (Math.PI / 2 - Math.asin(sin_A) + Math.PI) / Math.PI * 180;
		} else
		if (x > centerX && y > centerY) {
			fangle = (Math.PI / 2 * 3 - Math.asin(sin_A)) / Math.PI * 180;
		} else
		if (x < centerX && y > centerY) {
			fangle = (Math.PI / 2 + Math.asin(sin_A)) / Math.PI * 180;
		} else {
			fangle = (Math.PI / 2 + Math.asin(sin_A)) / Math.PI * 180;
		}
		return fangle;
	}

	public double value2Angle(double steps) {
		double angle = (steps / 1000 * 7.2) % 360;
		return angle;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		rotateCircleView.clearBitmap();
		rotateCircleView = null;
	}

}
