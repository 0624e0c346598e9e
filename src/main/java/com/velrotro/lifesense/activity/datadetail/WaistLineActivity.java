/*
 * Lets the current family member set a waist size on two scroll wheels and saves it. The wheels
 * show metres and centimetres, or whole inches and a tenths digit, depending on the current height
 * unit. onCreate loads the member record, shows its stored waist, then binds and positions the
 * wheels. Each finished scroll goes through fillWaistlineTv into one of two progress methods.
 * These keep the value in range, refresh the text and write both the centimetre and inch fields
 * into memberInfo, which only the confirm button saves.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.AddActivity;
import com.velrotro.lifesense.adapter.ArrayWheelAdapter;
import com.velrotro.lifesense.adapter.NumericWheelAdapter;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.util.UnitConverUtil;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.listener.OnWheelScrollListener;
import com.velrotro.lifesense.view.WheelView;
import com.velrotro.lifesense.view.WheelView2;

public class WaistLineActivity extends AddActivity {
	TextView waistlineTv, waistlineUnitTv;
	LMemberInfo memberInfo;//当前成员的信息
	String curMemberId;
	/**
	 * In metric mode the first pair holds whole metres and leftover centimetres from the two
	 * wheels; in inch mode the second pair holds whole inches and the tenths digit.
	 */
	private int mIntWaist,cmIntWaist;
	private int mIntWaistinch,cmIntWaistinch;
	private double waistlineDouble;
	Button cancelBtn, finishBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initCurUnit();
		// Order matters: initWaistWheel reads the memberInfo loaded here and writes into views
		// found by initView, and initWaistlineWheel positions the wheels from the values
		// initWaistWheel derived.
		initDaoData();
		initView();
		initWaistWheel();
		initWaistlineWheel();
		setListener();
	}

	public void initDaoData() {
		curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
		memberInfo = LMemberInfoDao.getInstance().findLMemInfoById(curMemberId);
	};

	@Override
	protected void onResume() {
		super.onResume();
		updateView();
	}

	public void updateView(){};
	
	public void initWaistWheel() {
		if (curHeightUnit.equals("m")) {// 公制单位
			// The cast binds before the division, so a stored 123.7 cm becomes 123, giving 1 m and
			// 23 cm, and the text shows 123.
			mIntWaist = (int) memberInfo.getWaist() / 100;// 米数
			cmIntWaist = (int) memberInfo.getWaist() % 100;// 公分数
			waistlineTv.setText(String.valueOf(mIntWaist * 100 + cmIntWaist));
			waistlineUnitTv.setText("cm");
		} else {
			// Splits inches into whole and tenths, e.g. 32.5 gives 325.0 / 10 cast to 32 and 325.0
			// % 10 cast to 5, shown as 32.5.
			mIntWaistinch = (int) (memberInfo.getWaist_inch() * 10 / 10);
			cmIntWaistinch = (int) (memberInfo.getWaist_inch() * 10 % 10);
			waistlineTv.setText(mIntWaistinch +"." +cmIntWaistinch );
			waistlineUnitTv.setText("inch");
		}
	}

	public void initView() {
		setCenterView(R.layout.activity_waistline);
		setTopText(R.string.signup_waistline);
		setRightButton(View.GONE);
		setLeftButton(R.drawable.selector_back, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		cancelBtn = (Button) findViewById(R.id.btn_previous);
		finishBtn = (Button) findViewById(R.id.btn_confirm);
		waistlineTv = (TextView) findViewById(R.id.awaistline_tv);
		waistlineUnitTv = (TextView) findViewById(R.id.waistline_tv_unit);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void setListener() {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_previous:
					onBackPressed();
					break;
				case R.id.btn_confirm:
					// memberInfo already holds the values the progress methods wrote, so
					// confirming only has to persist it; the previous button leaves without this
					// update.
					LMemberInfoDao.getInstance().update(memberInfo);
					finish();
					break;
				}
			}
		};

		cancelBtn.setOnClickListener(onClickListener);
		finishBtn.setOnClickListener(onClickListener);
	}
	
	@Override
	protected void fillWaistlineTv(WheelView wheel) {
		super.fillWaistlineTv(wheel);
		// In metric mode the m wheel's adapter starts at 0, so the item index is the value itself;
		// in inch mode it starts at 15, hence the offset.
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
	 * 根据CM的格式改变椎waistline
	 */
	public void progressWaistlineByCM() {
		// Joins metres and two-digit centimetres, e.g. 1 m and 5 cm give "105" as centimetres and
		// 1.05 as metres; below 0.4 m or above 2 m, such as 2 m 50 cm, both wheels reset to 0 m 40
		// cm.
		String waistStr = mIntWaist + String.format("%02d", cmIntWaist);
		waistlineDouble = Double.parseDouble(mIntWaist + "." + String.format("%02d", cmIntWaist));
		if (waistlineDouble < 0.4 || waistlineDouble > 2) {
			mwWheel.setCurrentItem(0);
			cmwWheel.setCurrentItem(40);
			mIntWaist = 0;
			cmIntWaist = 40;
			waistStr = mIntWaist + String.format("%02d", cmIntWaist);
			waistlineTv.setText(waistStr + "");
		}
		// Drops the leading zero the join leaves below one metre, so 0 m 85 cm is shown and stored
		// as 85 rather than "085".
		if (mIntWaist == 0) {
			waistStr = String.format("%02d", cmIntWaist);
		}
		waistlineTv.setText(waistStr + "");

		memberInfo.setWaist(Double.valueOf(waistStr));
		memberInfo.setWaist_inch(UnitConverUtil.cm2in(Double.valueOf(waistStr)));
	}

	public void progreWaistlineByinch() {
		// Whole inches plus the tenths label, e.g. 32 and ".5" give 32.5; values outside 15.8 to
		// 78.7 inches fall back to resetWaistline's 15.8.
		String waistStr = mIntWaistinch + waistItem[cmIntWaistinch];
		waistlineDouble = Double.parseDouble(waistStr);
		if (waistlineDouble < 15.8 || waistlineDouble > 78.7) {
			resetWaistline();
			waistlineDouble = Double.parseDouble(mIntWaistinch + (waistItem[cmIntWaistinch] + ""));
			waistlineTv.setText(waistlineDouble + "");
		}
		waistlineTv.setText(waistlineDouble + "");
		memberInfo.setWaist_inch(waistlineDouble);
		memberInfo.setWaist(UnitConverUtil.in2cm(waistlineDouble));
	}

	/**
	 * 当数据不可用的时候，重置为默认的英寸数值
	 */
	@Override
	public void resetWaistline() {
		// 15 inches and tenths index 8 make 15.8, the lowest value progreWaistlineByinch accepts;
		// the m wheel goes to index 0 because its adapter starts at 15.
		mIntWaistinch = 15;
		cmIntWaistinch = 8;
		mwWheel.setCurrentItem(mIntWaistinch - 15);
		cmwWheel.setCurrentItem(cmIntWaistinch);
	}

	/**
	 * Labels for the tenths wheel in inch mode; each label's index equals its tenths digit, which
	 * progreWaistlineByinch relies on when appending it.
	 */
	public String[] waistItem = { ".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9" };

	/**
	 * 初始化腰围
	 */
	protected void initWaistlineWheel() {
		mwWheel = (WheelView) findViewById(R.id.meter);
		cmwWheel = (WheelView) findViewById(R.id.cen_meter);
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

		mwWheel.addScrollingListener(waistScrollListener);
		cmwWheel.addScrollingListener(waistScrollListener);
		onWheelScrollListener.onScrollingFinished(mwWheel);
		onWheelScrollListener.onScrollingFinished(cmwWheel);
	}
	
	/**
	 * 腰围滑动监听器
	 */
    protected OnWheelScrollListener waistScrollListener = new OnWheelScrollListener()
	{

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
		
		// Only the WheelView callbacks act; the WheelView2 overloads are empty, so the two waist
		// wheels drive all updates through fillWaistlineTv.
		@Override
		public void onScrollingFinished(WheelView wheel) {
			fillWaistlineTv(wheel);
		}

		@Override
		public void onScrollingStarted(WheelView2 wheel2) {
			
		}

		@Override
		public void onScrollingFinished(WheelView2 wheel2) {
			
		}
	};

}
