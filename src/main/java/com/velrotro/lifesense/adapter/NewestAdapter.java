/*
 * Shows a ListView of date header rows and measurement rows for blood pressure, height, BMI, steps
 * and weight, and lets the user claim or delete records that no member owns. getView binds each
 * LUnionInfo into a reused row. It picks display units from wUnit and lbUnit, fills in the device
 * icon and member face, then attaches the checkbox, head-icon, delete-button and swipe handlers.
 * Those handlers share the adapter-level flags cbFlag, deleteIvFlag and isDeleteShown, and reset
 * rows by calling notifyDataSetChanged. Member face images load through one FinalBitmap instance
 * made in the constructor and released by destory.
 */
package com.velrotro.lifesense.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.datadetail.PickUnknowDataActivity;
import com.velrotro.lifesense.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.dao.LSportInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LBmiInfo;
import com.velrotro.lifesense.database.vo.LHeightInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LSportInfo;
import com.velrotro.lifesense.database.vo.LUnionInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesense.database.vo.LifesenseData;
import com.velrotro.lifesense.utils.DeviceFilter;
import com.velrotro.lifesense.utils.FormatUtil;
import com.velrotro.lifesense.utils.HeadIconUtil;
import com.velrotro.lifesense.utils.ProductInfo;
import com.velrotro.lifesense.utils.RLog;
import com.velrotro.lifesensen.network.utils.FileUtil;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class NewestAdapter extends BaseAdapter {

	ListView listview;
	List<LUnionInfo> unionInfos;
	Context context;
	LayoutInflater layoutInflater;
	UnKnowListener unKnowListener;
	/**
	 * When true, every measurement row shows its delete checkbox; it is read only while binding,
	 * so rows change only when the list is redrawn.
	 */
	boolean isDeleteIcon = false;
	HashMap<String, String> deviceMap;
	/**
	 * A value of "kg" shows weight in kilograms with one decimal; any other value shows pounds.
	 */
	String wUnit;
	/**
	 * A value of "mmHg" shows whole-number mmHg; any other value shows kPa with one decimal.
	 */
	String lbUnit;
	/**
	 * Set when a delete checkbox is checked; the next checkbox change or touch-down clears it and
	 * rebinds the list, and binding hides every delete button again.
	 */
	boolean cbFlag = false;
	LMemberInfoDao memberInfoDao;
	/**
	 * Set when a swipe reveals a delete button, so the next touch-down knows to rebind the list
	 * and hide it.
	 */
	boolean deleteIvFlag = false;
	/**
	 * Toggles across long swipes: the first long swipe reveals the delete button, and the next one
	 * only resets this flag.
	 */
	boolean isDeleteShown=false;
	/**
	 * Stays null when external storage is not mounted, and is passed to FinalBitmap.create as it
	 * is.
	 */
	String cachePath=null;
	
	FinalBitmap fb;
	public NewestAdapter(List<LUnionInfo> unionInfos,
			HashMap<String, String> map, Context context,String wUnit,String lbUnit) {
		this.unionInfos = unionInfos;
		this.deviceMap = map;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.wUnit = wUnit;
		this.lbUnit = lbUnit;
		memberInfoDao = LMemberInfoDao.getInstance();
		
		// The image cache folder is "/lifesenses" under the external storage root, and it is used
		// only when that storage is mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {    
			           cachePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/lifesenses";    
			    }  
		
		fb=FinalBitmap.create(NewestAdapter.this.context, cachePath);
		// Cached face images are written as PNG.
		fb.configCompressFormat(Bitmap.CompressFormat.PNG);
	}

	@Override
	public int getCount() {
		// The count includes date header rows as well as measurement rows, since both live in
		// unionInfos.
		return unionInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return unionInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	

	/**
	 * Every row inflates group_item_list, which holds both a header part (relativeLayout) and a
	 * measurement part (layout); the item's isDate flag decides which part is visible, so one
	 * recycled view can serve either kind of row.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final LUnionInfo lUnionInfo = unionInfos.get(position);
		int type = lUnionInfo.getType();

		boolean isDate = lUnionInfo.isDate();
		ViewHolder holder = null;;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.group_item_list, null);
			holder = new ViewHolder(convertView, isDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(isDate){
			holder.dateTv.setText(lUnionInfo.getRecordDate());
			holder.relativeLayout.setVisibility(View.VISIBLE);
			holder.layout.setVisibility(View.GONE);
		}else{
			// A recycled view keeps the state of the row it showed before, so the delete button,
			// checkbox and device icon are reset before this item is bound.
			holder.deleteIv.setVisibility(View.GONE);
			holder.deleteCB.setChecked(false);
			holder.deviceIcon.setBackgroundResource(R.drawable.lifesense_latest_data_unknow);//恢复初始状态
			holder.relativeLayout.setVisibility(View.GONE);
			holder.layout.setVisibility(View.VISIBLE);
			// A record counts as claimed once it carries a non-empty memberId; only unclaimed rows
			// get the swipe handler below.
			boolean isKnown = false;
			
			//为每个条目赋值
			switch (type) {
			
				case LUnionInfo.BD: // 血压
					LBloodPressureInfo bloodInfo = lUnionInfo.getBloodPressureInfo();
					if (!TextUtils.isEmpty(bloodInfo.getMemberId())) {
						isKnown = true;
					}
					
					// The device icon's tag is only logged here.
					String isBpTag=(String) holder.deviceIcon.getTag();
					
					RLog.i("图片缓存标记","isBpTag:"+isBpTag);
					holder.heartRateTv.setVisibility(View.VISIBLE);
					holder.heardIcon.setVisibility(View.VISIBLE);
					
					// Heart rate is cut to a whole number, so 72.9 shows as "72".
					holder.heartRateTv.setText((int) bloodInfo.getHeartRate() + "");
					showDeviceIcon(holder, bloodInfo);
					showMemberHeadIcon(holder, bloodInfo);
					
					// 单位转换
					String currentDateAndTime="";
					
					// For example, systolic 120.0 and diastolic 80.0 show as "120/80" with unit
					// "mmHg"; otherwise the kPa values are shown with one decimal each.
					if (lbUnit.equals("mmHg")) {
						holder.valueTv.setText((int) bloodInfo.getSystolicPressure()
								+ "/"
								+ (int) bloodInfo.getDiastolicPressure());
						holder.unitTv.setText("mmHg");
					} else {
						holder.valueTv.setText(FormatUtil.decimalsFromat(1,
								bloodInfo.getSystolicPressure_kpa())
								+ "/"
								+ FormatUtil
										.decimalsFromat(
												1,
												bloodInfo.getDiastolicPressure_kpa()));
						holder.unitTv.setText("kpa");
					}
					currentDateAndTime=bloodInfo.getCreateDate();
					// Takes the two characters before the first colon through the two after it, so
					// a value ending "hh:mm:ss" shows "hh:mm". This needs at least two characters
					// before that colon.
					if (currentDateAndTime.contains(":")) {
						int value = currentDateAndTime.indexOf(":");
						
						holder.timeTv.setText(currentDateAndTime.substring(value - 2, value + 3));
					}
					break;
				case LUnionInfo.HEIGHT: // 身高
					LHeightInfo lHeight = lUnionInfo.getHeightInfo();
					if (!TextUtils.isEmpty(lHeight.getMemberId())) {
						isKnown = true;
					}
					// Height is shown as the raw double in cm, so 175 shows as "175.0".
					holder.valueTv.setText(lHeight.getHeight() + "");
					holder.heartRateTv.setVisibility(View.GONE);
					holder.heardIcon.setVisibility(View.GONE);
					
					showDeviceIcon(holder, lHeight);
					showMemberHeadIcon(holder, lHeight);

					double heightValue = lHeight.getHeight();
					holder.valueTv.setText(heightValue + "");
					holder.unitTv.setText("cm");

					String heightTime="";
					heightTime=lHeight.getCreateDate();
					if (heightTime.contains(":")) {
						int value = heightTime.indexOf(":");
						holder.timeTv.setText(heightTime.substring(value - 2, value + 3));
					}
					break;
				case LUnionInfo.BMI: // bmi
					LBmiInfo lBMI = lUnionInfo.getBmiInfo();
					if (!TextUtils.isEmpty(lBMI.getMemberId())) {
						isKnown = true;
					}
					// BMI is shown as the raw double with an empty unit label.
					holder.valueTv.setText(lBMI.getBmi() + "");
					holder.heartRateTv.setVisibility(View.GONE);
					holder.heardIcon.setVisibility(View.GONE);
					
					showDeviceIcon(holder, lBMI);
					showMemberHeadIcon(holder, lBMI);
					double bmiValue = lBMI.getBmi();
					holder.valueTv.setText(bmiValue + "");
					holder.unitTv.setText("");
					String bmiTime="";
					bmiTime=lBMI.getCreateDate();
					if (bmiTime.contains(":")) {
						int value = bmiTime.indexOf(":");
						holder.timeTv.setText(bmiTime.substring(value - 2, value + 3));
					}
					
					break;
				case LUnionInfo.ACTIVITY: // 运动
					LSportInfo sportInfo = lUnionInfo.getSportInfo();
					if (!TextUtils.isEmpty(sportInfo.getMemberId())) {
						isKnown = true;
					}
					// Steps are whole numbers, shown with the unit label "steps".
					holder.valueTv.setText(sportInfo.getSteps() + "");

					holder.heartRateTv.setVisibility(View.GONE);
					holder.heardIcon.setVisibility(View.GONE);
					
					showDeviceIcon(holder, sportInfo);
					
					showMemberHeadIcon(holder, sportInfo);
					int steps = sportInfo.getSteps();

					holder.valueTv.setText(steps+ "");

					holder.unitTv.setText("steps");
					String stepsTime="";
					stepsTime=sportInfo.getCreateDate();
					
					if (stepsTime.contains(":")) {
						int value = stepsTime.indexOf(":");
						holder.timeTv.setText(stepsTime.substring(value - 2,value + 3));
					}
					break;
				
				case LUnionInfo.WEIGHT: // 体重
					LWeightInfo lWeight = lUnionInfo.getWeightInfo();
					if (!TextUtils.isEmpty(lWeight.getMemberId())) {
						isKnown = true;
					}
					holder.valueTv.setText(lWeight.getWeight() + "");

					holder.heartRateTv.setVisibility(View.GONE);
					holder.heardIcon.setVisibility(View.GONE);
					showDeviceIcon(holder, lWeight);
					showMemberHeadIcon(holder, lWeight);
					
					// 单位转换
					if (wUnit.equals("kg")) {
						holder.valueTv.setText(FormatUtil.decimalsFromat(1,
								lWeight.getWeight()) + "");

						holder.unitTv.setText("kg");
					} else {
						holder.valueTv.setText(FormatUtil.decimalsFromat(1,
								lWeight.getWeight_pound()) + "");
						holder.unitTv.setText("lb");
					}
					String weightTime="";
					weightTime=lWeight.getCreateDate();
					if (weightTime.contains(":")) {
						int value = weightTime.indexOf(":");
						holder.timeTv.setText(weightTime.substring(value - 2, value + 3));
					}
					break;
				default:
					break;
			}
			
			if (isDeleteIcon) {
				holder.deleteCB.setVisibility(View.VISIBLE);
			} else {
				holder.deleteCB.setVisibility(View.GONE);
			}
			
			// The checkbox listener finds its row through this tag, because one listener body
			// serves many recycled rows.
			holder.deleteCB.setTag(holder);
			progressCB(holder);
			
			// The head-icon click handler reads the record from this tag to build the claim
			// request.
			holder.headIcon.setTag(lUnionInfo);
			progressHeadIcon(holder);
			
			// The delete button's tag carries the record whose store entry is deleted on click.
			holder.deleteIv.setTag(lUnionInfo);
			progressDeleteIv(holder, position);
			
			//未认领的数据才做触发效果
			if(!isKnown){
				// Claimed rows clear the listener, because a recycled view may still carry one
				// from an unclaimed row.
				progressTouch(convertView);
			}else{
				convertView.setOnTouchListener(null);
			}
		}

		return convertView;
	}
	
	
	/**
	 * 显示条目缩略图
	 * 
	 * @param holder
	 * @param lsData
	 */
	private void showMemberHeadIcon(ViewHolder holder, LifesenseData lsData) {
		
		String memberId = lsData.getMemberId();
		if (memberId != null && !memberId.equals("")) {
			LMemberInfo wmemberInfo = memberInfoDao.findLMemInfoById(memberId);
			if (wmemberInfo != null) {
				String wName = wmemberInfo.getName();
				holder.nameTv.setText(wName);
			}
			holder.headIcon.setEnabled(false);
			holder.headIcon.setImageDrawable(null);
			if (wmemberInfo != null
					&& wmemberInfo.getFacePictureUrl() != null
					&& wmemberInfo.getFacePictureUrl().length() > 0) {

				String imageUrl=FileUtil.getDownloadPath()+wmemberInfo.getFacePictureUrl();

				// A remote face is loaded only if the full path has a slash past index 1 and
				// doesn't end with "Default_Image"; otherwise the member's default drawable is
				// shown at once.
				if(imageUrl.length()>0&&imageUrl.lastIndexOf("/")>1&&!imageUrl.endsWith("Default_Image"))
				{
					// The member's default drawable is shown while the face loads and also if
					// loading fails.
					fb.configLoadfailImage(HeadIconUtil.getDefaultRes(wmemberInfo));
					fb.configLoadingImage(HeadIconUtil.getDefaultRes(wmemberInfo));
					RLog.i("facecheck","体重imageUrl:"+imageUrl+",name:"+wmemberInfo.getName()+",face:"+wmemberInfo.getFacePicture()+"**********************************");
					fb.display(holder.headIcon, imageUrl);
					// A background colour of 0 is fully transparent, so no background shows behind
					// the loaded face.
					holder.headIcon.setBackgroundColor(0);
				}
				else
				{
					holder.headIcon.setImageResource(HeadIconUtil.getDefaultRes(wmemberInfo));
				}
			} else {
				if (wmemberInfo != null) {
					holder.headIcon.setImageResource(HeadIconUtil
							.getDefaultRes(wmemberInfo));
				} else {
					holder.headIcon.setEnabled(true);
					holder.headIcon
							.setImageResource(R.drawable.lifesense_latest_data_unknow);
					holder.nameTv.setText(context.getString(R.string.unclaimed));
				}

			}
		} else {
			holder.headIcon.setEnabled(true);
			holder.headIcon
					.setImageResource(R.drawable.lifesense_latest_data_unknow);
			holder.nameTv.setText(context.getString(R.string.unclaimed));
		}
		
	}


	/**
	 * 显示设备图标
	 * 
	 * @param holder
	 * @param lsData
	 */
	private void showDeviceIcon(ViewHolder holder, LifesenseData lsData) {
		String deviceId = lsData.getDeviceId();
		String pictureId = lsData.getPicture();
		
		if (!(lsData instanceof LSportInfo) &&
				(deviceId == null || deviceId.equals(""))) {
			holder.deviceIcon
					.setBackgroundResource(R.drawable.lifesense_latest_data_w);
		} else if (pictureId != null && !pictureId.equals("")) {
			setDeviceImage(holder.deviceIcon, pictureId);
		} else {
			holder.deviceIcon
					.setBackgroundResource(R.drawable.lifesense_latest_data_unknow);
		}
		
	}

	/**
	 * Checking a box reveals that row's delete button and sets cbFlag. While cbFlag is set, the
	 * next change anywhere only rebinds the list and clears the flag, so at most one delete button
	 * is open this way.
	 */
	public void progressCB(final ViewHolder holder) {
		holder.deleteCB
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						ViewHolder holder = (ViewHolder) buttonView.getTag();
						if (cbFlag) {
							notifyDataSetChanged();
							cbFlag = false;
						} else {
							if (isChecked) {
								cbFlag = true;

								holder.deleteIv.setFocusable(true);
								holder.deleteIv.requestFocus();
								holder.deleteIv.setVisibility(View.VISIBLE);
							}

							else {
								cbFlag = false;
								holder.deleteIv.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	/**
	 * Maps the record to its id by type and starts PickUnknowDataActivity with "dataId" and
	 * "dataType" extras, then calls endActivity. A listener must be set through setUnKnowListener
	 * before any click. Types other than weight, blood pressure and activity send an empty dataId.
	 */
	public void progressHeadIcon(final ViewHolder holder) {
		holder.headIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LUnionInfo unionInfo = (LUnionInfo) v.getTag();
				String dataId="";
				int dataType=unionInfo.getType();
				switch (dataType) {
				case LUnionInfo.WEIGHT:
					LWeightInfo weightInfo = unionInfo.getWeightInfo();
					dataId = weightInfo.getWeightId();
					break;
				case LUnionInfo.BD:
					LBloodPressureInfo bloodPressure = unionInfo.getBloodPressureInfo();
					dataId = bloodPressure.getBloodPressureId();
					break;
				case LUnionInfo.ACTIVITY:
					LSportInfo lSport = unionInfo.getSportInfo();
					dataId = lSport.getSportId();
					break;

				}
				assert !TextUtils.isEmpty(dataId);
				Intent intent = new Intent();
				intent.putExtra("dataId", dataId);
				intent.putExtra("dataType", dataType);
				intent.setClass(context, PickUnknowDataActivity.class);
				context.startActivity(intent);
				unKnowListener.endActivity();
			}
		});

	}

	/**
	 * Deletes the stored record, then removes its row and, when it is needed, its date header. The
	 * position is the one captured when the row was bound.
	 */
	public void progressDeleteIv(final ViewHolder holder, final int position) {

		holder.deleteIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LUnionInfo unionInfo = (LUnionInfo) v.getTag();

				int dataType=unionInfo.getType();
				String dataId="";
				// Type codes 1, 2 and 3 select the weight, blood pressure and sport stores in
				// turn; for any other code no store entry is removed, but the row is still removed
				// below.
				if (dataType == 1) {
					 dataId = unionInfo.getWeightInfo().getWeightId();
					LWeightInfo lWeightInfo = LWeightInfoDao.getInstance().findLWeightInfoByUUID(dataId);
					LWeightInfoDao.getInstance().delete(lWeightInfo);
				}else if (dataType == 2) {
					 dataId = unionInfo.getBloodPressureInfo().getBloodPressureId();
					LBloodPressureInfo bloodPressure = LBloodPressureInfoDao.getInstance().findBloodPressureById(dataId);
					LBloodPressureInfoDao.getInstance().delete(bloodPressure);
				}else if (dataType == 3) {
					 dataId = unionInfo.getSportInfo().getSportId();
					LSportInfo lSportInfo = LSportInfoDao.getInstance().findLSportInfoBySportId(dataId);
					LSportInfoDao.getInstance().delete(lSportInfo);
				}
				
				// If the row above is a header and the row below is also a header, or there is no
				// row below, the measurement was that header's only child, so index position-1 is
				// removed twice, first the header and then the shifted measurement. For example,
				// [H, M, H, M] with position 1 becomes [H, M]. This needs position to be at least
				// 1.
				LUnionInfo currentInfo = unionInfos.get(position-1);
				if(currentInfo.isDate()){
					if((position+1)<unionInfos.size()){
						LUnionInfo nextInfo = unionInfos.get(position+1);
						if(nextInfo.isDate()){
							unionInfos.remove(position-1);
							unionInfos.remove(position-1);
						}else {
							unionInfos.remove(position);
						}
					}else{
						unionInfos.remove(position-1);
						unionInfos.remove(position-1);
					}
				}else {
					unionInfos.remove(position);
				}
				
				notifyDataSetChanged();

			}
		});

	}
	
	/**
	 * The x of the last ACTION_DOWN; one field is shared by all rows, so it pairs each lift with
	 * the most recent press.
	 */
	float xLasted;
	/**
	 * On touch-down, the row's x is recorded and any delete state left by the checkbox or a swipe
	 * is cleared by rebinding. On lift or cancel, the horizontal travel decides whether to reveal
	 * this row's delete button or reset the row. Returning true consumes every event on the row.
	 */
	public void progressTouch(View convertView) {
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewHolder onTouchHolder=(ViewHolder) v.getTag();	
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					RLog.i("setOnTouchListener", "setOnTouchListener---->down");
					xLasted = event.getX();

					if (cbFlag) {
						notifyDataSetChanged();
						cbFlag = false;
					}

					if (deleteIvFlag) {
						notifyDataSetChanged();
						deleteIvFlag = false;
					}

				} else if (event.getAction() == MotionEvent.ACTION_UP||event.getAction() == MotionEvent.ACTION_CANCEL){
					//手指抬起或事件取消
					RLog.i("setOnTouchListener", "setOnTouchListener---->getAction:" + event.getAction());
					float curX = event.getX();

					// The threshold is in pixels; for example, down at 100 and up at 130 is 30,
					// which counts as a swipe, while up at 115 counts as a tap.
					if (Math.abs(curX - xLasted) > 20) {
						//水平滑动超过阈值，切换删除按钮的显示
						if(!isDeleteShown){
							RLog.i("setOnTouchListener", "setOnTouchListener---->显示  "+event.getAction());
							onTouchHolder.deleteIv.setVisibility(View.VISIBLE);
							deleteIvFlag = true;
							
							isDeleteShown=true;
						}else{
							isDeleteShown=false;
						}
						
						
					} else {// 还原
						// A tap or short move hides the button, rebinds the list and clears both
						// swipe flags.
						onTouchHolder.deleteIv.setVisibility(View.GONE);
						RLog.i("setOnTouchListener", "setOnTouchListener---->隐藏");
						notifyDataSetChanged();
						deleteIvFlag = false;
						isDeleteShown=false;
					}
				}
				return true;

			}
		});
	}
	
	/**
	 * 设备图标显示
	 * 
	 * @param deviceIcon
	 * @param modelNum
	 */
	private void setDeviceImage(ImageView deviceIcon, String modelNum) {
		ProductInfo pi = DeviceFilter.getProductInfo(modelNum);
		if (pi != null) {
			deviceIcon.setBackgroundResource(pi.getDrawable());
		}
	}

	public UnKnowListener getUnKnowListener() {
		return unKnowListener;
	}

	public void setUnKnowListener(UnKnowListener unKnowListener) {
		this.unKnowListener = unKnowListener;
	}

	/**
	 * Caches one row's child views so a recycled row doesn't have to look them up again.
	 */
	public class ViewHolder {
		RelativeLayout relativeLayout;
		LinearLayout layout;
		Bitmap bitmap;
		TextView dateTv;
		ImageView deviceIcon;
		CheckBox deleteCB;
		ImageView headIcon;
		ImageView heardIcon;
		Button deleteIv;
		TextView valueTv;
		TextView heartRateTv;
		TextView unitTv;
		TextView timeTv;
		TextView nameTv;
		boolean isDate = false;

		public ViewHolder(View convertView, boolean isDate) {
			this.isDate = isDate;
			relativeLayout = (RelativeLayout) convertView.findViewById(R.id.head);
			layout = (LinearLayout) convertView.findViewById(R.id.child);
			dateTv = (TextView) convertView.findViewById(R.id.date_tv);
			deviceIcon = (ImageView) convertView.findViewById(R.id.device_icon);
			deleteCB = (CheckBox) convertView.findViewById(R.id.delete_icon_02);
			headIcon = (ImageView) convertView.findViewById(R.id.head_icon);
			heardIcon = (ImageView) convertView.findViewById(R.id.heard_icon);
			deleteIv = (Button) convertView.findViewById(R.id.iv_delete);
			valueTv = (TextView) convertView.findViewById(R.id.value_tv);
			heartRateTv = (TextView) convertView.findViewById(R.id.heart_rate);
			unitTv = (TextView) convertView.findViewById(R.id.unit);
			timeTv = (TextView) convertView.findViewById(R.id.time);
			nameTv = (TextView) convertView.findViewById(R.id.icon_name);

		}

	}

	/**
	 * endActivity is called right after the claim screen is started from a head-icon click.
	 */
	public interface UnKnowListener {
		public void updateUnknowList();

		public void endActivity();

	}

	public boolean isDeleteIcon() {
		return isDeleteIcon;
	}

	public void setDeleteIcon(boolean isDeleteIcon) {
		this.isDeleteIcon = isDeleteIcon;
	}

	public HashMap<String, String> getDeviceMap() {
		return deviceMap;
	}

	public void setDeviceMap(HashMap<String, String> deviceMap) {
		this.deviceMap = deviceMap;
	}
	
	/**
	 * After this the adapter has no FinalBitmap, so no measurement row for a known member with a
	 * face URL may be bound afterwards.
	 */
	public void destory(){
		//删除内存缓存的bitmap
		fb.clearMemoryCache();
		fb.onDestroy();
		if(fb!=null){
			fb=null;
		}
	}
	
	/**
	 * Unlike destory, this keeps the FinalBitmap usable, so rows can still load faces afterwards.
	 */
	public void clearCache(){
		//清除adapter中的缓存图片
		fb.clearCache();
	}

}
