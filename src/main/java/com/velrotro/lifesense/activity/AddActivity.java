package com.velrotro.lifesense.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.adapter.ArrayWheelAdapter;
import com.velrotro.lifesense.adapter.NumericWheelAdapter;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.listener.OnWheelScrollListener;
import com.velrotro.lifesense.view.WheelView;
import com.velrotro.lifesense.view.WheelView2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Base of the screens that take a member's birthday, height, weight and waist on wheels, and a
 * cropped photo. Subclasses fill their texts in the fill*Tv hooks, which get every wheel that
 * stops.
 */
public abstract class AddActivity extends BaseActivity {

	protected WheelView mWheel, cmWheel, kgWheel, gWheel, mwWheel, cmwWheel,
			yearWheel, monthWheel, dayWheel;
	// 滚轮的值
	protected int mInt, cmInt, kgInt, gInt, mIntWaist, cmIntWaist,
			mIntWaistinch, cmIntWaistinch, yearInt, monthInt, dayInt;
	public String[] waistItem = { ".0", ".1", ".2", ".3", ".4", ".5", ".6",
			".7", ".8", ".9" };
	private PopupWindow popup;

	/*
	 * 连续滚动
	 */
	protected OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		// Each hook acts only on its own wheels, compared by identity.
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

	protected void fillBirthdayTv(WheelView wheel) {
	}

	protected void fillHeightTv(WheelView wheel) {
	}

	protected void fillWeightTv(WheelView wheel) {
	}

	protected void fillWaistlineTv(WheelView wheel) {
	}

	protected void initUnitColor() {
	}

	/**
	 * 出生年月连续滚动. The item index is the value less one.
	 */
	protected void showBirthdayWheel() {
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
		showWheels(view, yearWheel, monthWheel, dayWheel);
	}

	/**
	 * 身高连续滚动: metres and centimetres, or feet and inches.
	 */
	protected void showHeightWheel() {
		View view = LayoutInflater.from(this).inflate(R.layout.wheel_two_layout, null);
		mWheel = (WheelView) view.findViewById(R.id.meter);
		cmWheel = (WheelView) view.findViewById(R.id.cen_meter);
		mWheel.setCyclic(true);
		cmWheel.setCyclic(true);
		if (curHeightUnit.equals("m")) {
			mWheel.setAdapter(new NumericWheelAdapter(0, 2));
			cmWheel.setAdapter(new NumericWheelAdapter(0, 99));
		} else {
			mWheel.setAdapter(new NumericWheelAdapter(0, 9));
			cmWheel.setAdapter(new NumericWheelAdapter(0, 11));
		}
		mWheel.setLabel(curHeightUnit);
		cmWheel.setLabel(curRigHeightUnit);
		mWheel.setCurrentItem(mInt);
		cmWheel.setCurrentItem(cmInt);
		showWheels(view, mWheel, cmWheel);
	}

	/**
	 * 体重连续滚动: the kg wheel starts at 1 and the lb wheel at 2, the second wheel gives the
	 * tenth.
	 */
	protected void showWeightWheel() {
		View view = LayoutInflater.from(this).inflate(R.layout.wheel_two_layout, null);
		kgWheel = (WheelView) view.findViewById(R.id.meter);
		gWheel = (WheelView) view.findViewById(R.id.cen_meter);
		kgWheel.setCyclic(true);
		gWheel.setCyclic(true);
		kgWheel.setLabel(curWeightUnit);
		gWheel.setLabel(curRigWeightUnit);
		if (curWeightUnit.equals("kg")) {
			kgWheel.setAdapter(new NumericWheelAdapter(1, 300));
			gWheel.setAdapter(new NumericWheelAdapter(0, 9, false, true, null, ""));
			kgWheel.setCurrentItem(kgInt - 1);
		} else {
			kgWheel.setAdapter(new NumericWheelAdapter(2, 661));
			gWheel.setAdapter(new NumericWheelAdapter(0, 9));
			kgWheel.setCurrentItem(kgInt - 2);
		}
		gWheel.setCurrentItem(gInt);
		showWheels(view, kgWheel, gWheel);
	}

	/**
	 * 腰围: metres and centimetres, or inches from 15 and a tenth from waistItem. The subclasses
	 * keep the waist of either unit in mIntWaist and cmIntWaist.
	 */
	protected void showWaistlineWheel() {
		View view = LayoutInflater.from(this).inflate(R.layout.wheel_two_layout, null);
		mwWheel = (WheelView) view.findViewById(R.id.meter);
		cmwWheel = (WheelView) view.findViewById(R.id.cen_meter);
		if (curHeightUnit.equals("m")) {
			mwWheel.setLabel("m");
			cmwWheel.setLabel("cm");
			mwWheel.setAdapter(new NumericWheelAdapter(0, 2));
			cmwWheel.setAdapter(new NumericWheelAdapter(0, 99));
			mwWheel.setCurrentItem(mIntWaist);
		} else {
			mwWheel.setLabel("in");
			mwWheel.setAdapter(new NumericWheelAdapter(15, 78));
			cmwWheel.setAdapter(new ArrayWheelAdapter<String>(waistItem));
			mwWheel.setCurrentItem(mIntWaist - 15);
		}
		cmwWheel.setCurrentItem(cmIntWaist);
		showWheels(view, mwWheel, cmwWheel);
	}

	/**
	 * Shows the view in the popup, then hands each to the listener once, so that the subclass
	 * fills its text even if the user never scrolls.
	 */
	private void showWheels(View view, WheelView... wheels) {
		for (WheelView wheel : wheels) {
			wheel.addScrollingListener(onWheelScrollListener);
		}
		dissmissWheel();
		popup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches reach the popup and dismiss it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.showAtLocation((View) getWindow().findViewById(android.R.id.content),
				Gravity.BOTTOM, 0, 0);
		for (WheelView wheel : wheels) {
			onWheelScrollListener.onScrollingFinished(wheel);
		}
	}

	public void dissmissWheel() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	/**
	 * Whole years from the wheels' birthday to today.
	 */
	public int getAge() {
		Calendar birthday = Calendar.getInstance();
		birthday.clear();
		birthday.set(yearInt, monthInt - 1, dayInt);
		try {
			return LMemberInfo.getAge(birthday.getTime());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 限制显示值: outside 0.3 to 3 m the height goes back to 1.60 m, outside 1 to 10 ft to 5 ft 2
	 * in.
	 */
	public void resetHeight(double tempHeight) {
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
	 * 腰围重置为最小的英寸值 15.8.
	 */
	public void resetWaistline() {
		mIntWaist = mIntWaistinch = 15;
		cmIntWaist = cmIntWaistinch = 8;
		mwWheel.setCurrentItem(0);
		cmwWheel.setCurrentItem(8);
	}

	/**
	 * 重新设置日期: 1980-01-01.
	 */
	public void reSetDate() {
		yearInt = 1980;
		monthInt = 1;
		dayInt = 1;
		yearWheel.setCurrentItem(yearInt - 1);
		monthWheel.setCurrentItem(monthInt - 1);
		dayWheel.setCurrentItem(dayInt - 1);
	}

	/**
	 * 获取设置的日期值, null when the text is not yyyy-MM-dd.
	 */
	public Date getCurrentSetDate(TextView birthday) {
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = sdf.parse(birthday.getText().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 裁剪图片: the crop is written back to the same uri, read afterwards with decodeUriAsBitmap.
	 */
	public void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Returns null when the uri cannot be opened.
	 */
	public Bitmap decodeUriAsBitmap(Uri uri) {
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
