/*
 * Lists family members, each with a name, a head icon loaded by HeadIconUtil, and a check mark on
 * the member whose id matches the one SharePreUtil stores for the current family id. Tapping a
 * member's icon opens UserSettingActivity for that member and passes its memberId. The constructor
 * sets up a FinalBitmap cache in a folder on external storage when it is mounted.
 */
package com.velrotro.lifesense.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.setting.UserSettingActivity;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.utils.HeadIconUtil;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FamillyAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	private List<LMemberInfo> list;
	private MyApplication application;
	private ListView listview;
	private SharePreUtil sharePreUtil;
	public HashMap<String, SoftReference<Uri>> uriCache;
	FinalBitmap fb;
	public FamillyAdapter(Context context, List<LMemberInfo> list,ListView listview) {
		this.listview= listview;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.list = list;
		this.sharePreUtil = new SharePreUtil(context);
		this.uriCache = new HashMap<String, SoftReference<Uri>>();
		 handler = new Handler();
		 application = (MyApplication) context.getApplicationContext();
		 // When external storage is not mounted, cachePath keeps its null field value and
		 // FinalBitmap.create receives null.
		 if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			 cachePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/lifesenses";
		 }
		 fb = FinalBitmap.create(this.context,cachePath);
		 fb.configCompressFormat(Bitmap.CompressFormat.PNG);
	}
	/**
	 * Copies the new members into the list object the constructor received, so the caller's list
	 * changes too; the adapter is not notified here, so the caller has to call
	 * notifyDataSetChanged.
	 */
	public void setMemberList( List<LMemberInfo> list){
		this.list.clear();
		this.list.addAll(list);
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	String cachePath = null;
	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	/**
	 * Only the four views are filled in by the constructor; uri and sex are not set in the code
	 * shown.
	 */
	public class ViewHolder {
		public ImageView icon;
		public RelativeLayout arrowIconRL;
		public CheckBox chooseFamilly;
		public TextView name;
		public Uri uri;
		public int sex;
		public ViewHolder(View view) {
			this.icon = (ImageView) view.findViewById(R.id.familly_icon);
			this.arrowIconRL = (RelativeLayout) view.findViewById(R.id.arrow_icon_rl);
			this.chooseFamilly = (CheckBox) view.findViewById(R.id.familly_select_flag);
			this.name = (TextView) view.findViewById(R.id.familly_name);
		}
	}
	Handler handler;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.familly_list_layout, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding, such as a member with a null id, is printed and the row is
		// returned partly filled, with its check state and icon click cleared first.
		viewHolder.chooseFamilly.setChecked(false);
		viewHolder.icon.setOnClickListener(null);
		try {
			final LMemberInfo memberInfo = list.get(position);
			viewHolder.name.setText(memberInfo.getName());
			// Looked up for each row from preferences, keyed by the stored family id, so a change
			// of current member shows on the next redraw.
			String curMemberId = sharePreUtil.getMemberId(sharePreUtil
					.getFamilyId());
			if (memberInfo.getMemberId().equals(curMemberId)) {
				viewHolder.chooseFamilly.setChecked(true);
			} else {
				viewHolder.chooseFamilly.setChecked(false);
			}
			HeadIconUtil.loadHeadImage(context,viewHolder.icon, memberInfo);
			viewHolder.icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// memberInfo comes from list.get, and its id has already been read above, so
					// it is not null when this listener is attached.
					if(null != memberInfo){
						Intent it = new Intent();
						it.setClass(context, UserSettingActivity.class);
						it.putExtra("memberId", memberInfo.getMemberId());
						context.startActivity(it);
						((Activity)context).overridePendingTransition(R.anim.from_bottom, R.anim.do_nothing);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	/**
	 * Returns the same count as getCount.
	 */
	public int getListSize() {
		return list.size();
	}
}
