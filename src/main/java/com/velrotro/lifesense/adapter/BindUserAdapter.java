/*
 * Fills a grid with one cell per user slot a device allows, showing for each slot either the
 * member bound to it or the layout's default look. getData, run from the constructor, reads the
 * device's slot limit and its bound users for the family id kept in shared preferences. getView
 * then looks up the member for each bound slot. Cells are recycled through ViewHolder, which saves
 * the layout's default text and images so that an empty slot can be reset. Devices with product
 * type code 8 also get a man icon on the first slot and a woman icon on the second.
 */
package com.velrotro.lifesense.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.utils.HeadIconUtil;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.List;

public class BindUserAdapter extends BaseAdapter
{
	Context context=null;
	List<LDeviceUserInfo> resource=null;
	LDeviceInfo device;
	LayoutInflater layoutInflater;
	int itemWidth;
	int userLimit;
	LDeviceUserInfoDao userInfoDao;
	LMemberInfoDao memberInfoDao;
	Handler handler;
	int position;
	int deviceType;
    private GridView parentView;
	public BindUserAdapter(Context context,LDeviceInfo device,int width,GridView gv)
	{
		this.context=context;
		this.parentView = gv;
		this.device=device;
		this.itemWidth=width;
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		userInfoDao=LDeviceUserInfoDao.getInstance();
		memberInfoDao=LMemberInfoDao.getInstance();
		handler=new Handler();
		// Overwrites the width stored above with the width divided by 5.2 and truncated; e.g. a
		// width of 1040 gives 200.
		itemWidth = (int) (width/5.2);
		getData();
	}
	private void getData()
	{
		userLimit=device.getMaxUserQuantity();
		String deviceId=device.getDeviceId();
		SharePreUtil util=new SharePreUtil(context);
		String familyId=util.getFamilyId();
		resource=userInfoDao.findLDeviceUserInfoByDeviceIdAndFamilyId(deviceId, familyId);
	}
	
	/**
	 * Counts slots, not bound users, so the grid shows userLimit cells even when fewer users are
	 * stored; getDataSize gives the stored count, or 0 for a null list.
	 */
	@Override
	public int getCount() {
		//最大用户数
		return userLimit;
	}
	@Override
	public Object getItem(int position) {
		return resource.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 获取已有数据大小
	 * */
	public int getDataSize()
	{
		int size=0;
		if(resource!=null)
		size=resource.size();
		return size;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		this.position=position;
		ViewHolder viewHolder;
		if(convertView==null)
		{
			convertView = layoutInflater.inflate(R.layout.item_bind_user,null );
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		String memberId=null;
		// For a slot past the end of the stored list, or when the list is null, this lookup
		// throws; the exception is caught, memberId stays null and the cell keeps the default
		// look.
		try {
			memberId = resource.get(position).getMemberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Resets to the defaults saved at inflation first, since a recycled cell may still show
		// the member of another position.
		viewHolder.tvDevice.setText(viewHolder.defaultText);
		viewHolder.ivDevice.setBackgroundDrawable(viewHolder.defaultBackground);
		viewHolder.ivDevice.setImageDrawable(viewHolder.defaultImage);
		
		// An empty id or the literal text "null" counts as an unbound slot.
		if(memberId!=null&&!memberId.equals("")&&!memberId.equals("null"))
		{
		LMemberInfo member=memberInfoDao.findLMemInfoById(memberId);
		
		if(member!=null)
		{			
			viewHolder.tvDevice.setText(member.getName());
			// Clears the default background so only the loaded head image shows.
			viewHolder.ivDevice.setBackgroundResource(0);
			
			//更新头像
			HeadIconUtil.loadHeadImage(context, viewHolder.ivDevice, member);
		}
		}
		
		
		
		// parseInt throws NumberFormatException if the product type code is not a number.
		if(Integer.parseInt(device.getProductTypeCode())==8){
			viewHolder.ivGander.setVisibility(View.VISIBLE);
			switch (position) {
			case 0:
				viewHolder.ivGander.setImageResource(R.drawable.lifesense_icon_man);
				break;
			case 1:
				viewHolder.ivGander.setImageResource(R.drawable.lifesense_icon_woman);
				break;
			default:
				break;
			}
			convertView.setMinimumWidth(convertView.getWidth()*2);
		}else{
			viewHolder.ivGander.setVisibility(View.GONE);
		}
		return convertView;
	}
 
	public class ViewHolder
	{
		Bitmap bpIcon;
		ImageView ivDevice;
		ImageView ivGander;
		TextView tvDevice;
		CharSequence defaultText;
		Drawable defaultBackground;
		Drawable defaultImage;
		
		public ViewHolder(View view)
		{
			ivDevice=(ImageView) view.findViewById(R.id.iv_device);
			tvDevice=(TextView) view.findViewById(R.id.tv_device);
			ivGander=(ImageView)view.findViewById(R.id.iv_gander);
			// Captured once from the freshly inflated layout; these are the values getView
			// restores before drawing each slot.
			defaultText=tvDevice.getText();
			defaultBackground=ivDevice.getBackground();
			defaultImage=ivDevice.getDrawable();
		}
	}
}
