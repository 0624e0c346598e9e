/*
 * Shows the current member's step total, calories and distance for this week beside a
 * PerCircleGapView ring. The constructor reads the family and member ids from SharePreUtil, loads
 * the member record once and inflates the layout. updateData queries this week's LSportInfo, fills
 * the texts, and sets the ring to steps divided by the weekly walking goal.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.dao.LSportInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LSportInfo;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PedometerItemView extends LinearLayout {
	Context ctx;
	TextView tv_sport_roundnum, tv_sport_time, tv_sport_cal1, tv_sport_cal2,
					 tv_sport_dis1, tv_sport_dis2, tv_sport_goal;
	RelativeLayout rlt_cricle;
	LinearLayout llt_home_sport;
	int walkingTarget;
	SharePreUtil sharePreUtil;
	String curFamilyId;
	private String curMemberId;
	PerCircleGapView perCircle;
	private LMemberInfo memberInfo;

	public PedometerItemView(Context context) {
		super(context);
		this.setDrawingCacheEnabled(true);
		ctx = context;
		sharePreUtil = new SharePreUtil(ctx);
		curFamilyId = sharePreUtil.getFamilyId();
		curMemberId = sharePreUtil.getMemberId(curFamilyId);
		// updateData dereferences memberInfo, so it relies on a record being found here for the
		// stored member id.
		memberInfo = LMemberInfoDao.getInstance().findLMemInfoById(curMemberId);
		
		View view = LayoutInflater.from(context).inflate(  R.layout.home_activity_item, null);
		this.addView(view);
		initViews();
	}
	
	private void initViews()
	{
		rlt_cricle = (RelativeLayout) findViewById(R.id.circle_layout);
		llt_home_sport = (LinearLayout) findViewById(R.id.home_sport_llt);
		tv_sport_cal1 = (TextView) findViewById(R.id.home_sport_cal1_tv);
		tv_sport_cal2 = (TextView) findViewById(R.id.home_sport_cal2_tv);
		tv_sport_dis1 = (TextView) findViewById(R.id.home_sport_dis1_tv);
		tv_sport_dis2 = (TextView) findViewById(R.id.home_sport_dis2_tv);
		tv_sport_roundnum = (TextView) findViewById(R.id.home_activity_roundNum_tv);
		tv_sport_goal = (TextView) findViewById(R.id.goal);
		tv_sport_time = (TextView) findViewById(R.id.home_sport_time_tv);
		perCircle = (PerCircleGapView)findViewById(R.id.perCircle);
		perCircle.setBgColor(Color.WHITE);
		// The ring starts empty on a white track until updateData sets the progress.
		perCircle.reset(0);
	}
	
	/**
	 * The texts are first reset to zeros, so a week with no record shows zeros.
	 */
	public void updateData()
	{
		tv_sport_time.setText(ctx.getString(R.string.date_this_week));
		tv_sport_roundnum.setText("0");
		tv_sport_goal.setText(getResources().getString(R.string.day_goal) + "0");
		tv_sport_cal1.setText("0.00");
		tv_sport_dis1.setText("0.00");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String curDate = sdf.format(new Date());
		// The week bounds come from the current time formatted as yyyy-MM-dd HH:mm:ss and are
		// passed to the DAO unchanged.
		String preDate = DateUtil.getFirstDayOfWeek(curDate);
		String date = DateUtil.getLastDayOfWeek(curDate);
		LSportInfo sport = LSportInfoDao.getInstance().getWeekSportInfo(curMemberId, preDate, date);
		int steps = 0;
		if (null != sport) {
			steps = sport.getSteps();
			tv_sport_time.setText(ctx.getString(R.string.date_this_week));
			tv_sport_roundnum.setText( steps + "");
			// The goal label shows the daily walking goal, while the ring below uses the weekly
			// goal.
			tv_sport_goal.setText(getResources().getString(R.string.day_goal) + memberInfo.getDayWalkingGoal());
			tv_sport_cal1.setText(String.format("%.02f",sport.getCalories()));
			tv_sport_dis1.setText(String.format("%.02f", sport.getDistance()));
			
		}else {
			tv_sport_time.setText(ctx.getString(R.string.date_this_week));
			tv_sport_roundnum.setText("0");
			tv_sport_goal.setText(getResources().getString(R.string.day_goal) + "0");
			tv_sport_cal1.setText("0.00");
			tv_sport_dis1.setText("0.00");
		}

		walkingTarget = memberInfo.getWeeklyWalkingGoal();

		if(walkingTarget!=0)
		{
			// Example: 35000 steps against a goal of 70000 gives 0.5. Values above 1 are clamped
			// by reset.
			float weekPer = (float) steps/ (float)walkingTarget; //本周目标百分比

			// Any fraction under 0.01, including zero steps, is raised to 0.01. The ring then
			// shows about 3.2 degrees of arc whenever a goal is set.
			if(weekPer<0.01){weekPer=0.01f;} 
			perCircle.reset(weekPer);
		}
		else
		{
			// With no weekly goal there is no ratio to compute, so the ring is cleared.
			perCircle.reset(0f);
		}
	}
}
