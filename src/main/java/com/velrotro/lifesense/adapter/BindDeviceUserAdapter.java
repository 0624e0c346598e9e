/*
 * Lists the family members who can be picked as the user of one device, and marks the member
 * already bound to it. The constructor loads the device's bound users using the device id and the
 * record's family id. It then removes from the passed member list every member bound to another
 * user slot of the same device. When isActivity is set, it also removes every member already
 * paired for activity tracking in familyId, while keeping the current member in both passes. The
 * list handed in is filtered in place, and that same list is what the adapter shows.
 */
package com.velrotro.lifesense.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.utils.HeadIconUtil;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceUserAdapter extends BaseAdapter
{
	  Context context;
	  LDeviceUserInfo userInfo;
	  int position;
	  
	  int userLimit;
	  LayoutInflater layoutInflater;
	  
	  Handler handler;
	  
	  LDeviceUserInfoDao deviceUserInfoDao;
	  LMemberInfoDao memberInfoDao;
	  
	  ArrayList<LDeviceUserInfo> deviceUserInfos=null;
	  ArrayList<LMemberInfo> memberInfos=null;
	  //设备ID
	  String deviceId;
	  //会员ID
	  String curUserMemberId;
	  
	  /**
	   * Member ids of all users bound to this device, skipping null, empty and the literal text
	   * "null"; filled once in the constructor.
	   */
	  ArrayList<String> userMemberIds;
	  private ListView listview;
	  String familyId;
	  boolean overFlag=false;
	 boolean changeFlag=false;

	public BindDeviceUserAdapter(Context context,LDeviceUserInfo userInfo,List<LMemberInfo> memberInfos,ListView listview,boolean isActivity,String familyId)
	{
		this.context=context;
		this.listview=listview;
		this.memberInfos=(ArrayList<LMemberInfo>) memberInfos;
		this.userInfo=userInfo;
		 layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		handler=new Handler();
		deviceId = userInfo.getDeviceId();
		List<LDeviceUserInfo> userInfos = LDeviceUserInfoDao.getInstance().findLDeviceUserInfoByDeviceIdAndFamilyId(deviceId, userInfo.getFamilyId());
		userMemberIds = new ArrayList<String>();
		for(LDeviceUserInfo user:userInfos){
			String tmpId = user.getMemberId();
			if(tmpId!=null && !tmpId.equals("") && !tmpId.equals("null")){
				userMemberIds.add(tmpId);
			}
		}
		// The member of the record this adapter was built for; it is the one member both filters
		// keep and the one getView marks as selected.
		curUserMemberId = userInfo.getMemberId();
			ArrayList<LMemberInfo> lst_remove;
			if(curUserMemberId != null){
				lst_remove = new ArrayList<LMemberInfo>();
				// Example: users bound with members A and B, current A, members A, B, C: B is
				// collected and the list shown becomes A, C. When the current member id is null
				// this pass removes nothing.
				for(String id : userMemberIds){
					if(!id.equals(curUserMemberId)){
						for(LMemberInfo member : memberInfos){
							if (member.getMemberId().equals(id)){
								lst_remove.add(member);
								break;
							}
						}
					}
				}
				memberInfos.removeAll(lst_remove);
			}
			
			if(isActivity)//删除已配对的活跃度会员
			{
				List<String> memberIds=LDeviceUserInfoDao.getInstance().findPairdActivityIds(familyId);
				lst_remove = new ArrayList<LMemberInfo>();
			
				//删除绑定活跃度的对象
				if(memberIds!=null&&memberIds.size()>0)
				 for (String id : memberIds)
				 	{
	                    // There is no break here, so every list entry carrying a paired id is
	                    // collected, not only the first match.
	                    for (LMemberInfo member : memberInfos)
	                    {
	                        if (member.getMemberId().equals(id) && !member.getMemberId().equals(curUserMemberId))
	                        {
	                        	lst_remove.add(member);
	                        }
	                    }
					}
				memberInfos.removeAll(lst_remove);
			}
		
	}

	public LDeviceUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(LDeviceUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getCurUserMemberId() {
		return curUserMemberId;
	}

	public void setCurUserMemberId(String curUserMemberId) {
		this.curUserMemberId = curUserMemberId;
	}
	
	
	@Override
	public int getCount() {
		return memberInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return memberInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		this.position=position;
	
		// A fresh row is inflated on every call and convertView is ignored, so no selection mark
		// from an earlier row can carry over; the selected icon is only ever made visible here,
		// never hidden.
		View view=layoutInflater.inflate(R.layout.item_bind_user1, null);
		ViewHolder viewHolder=new ViewHolder(view);
		LMemberInfo tmpMember = memberInfos.get(position);
		viewHolder.tvBind.setText(tmpMember.getName());
		HeadIconUtil.loadHeadImage(context, viewHolder.ivBind, tmpMember);
		
		if(tmpMember.getMemberId().equals(curUserMemberId))
		{
		
			viewHolder.ivSelected.setVisibility(View.VISIBLE);
		}
			
		
		return view;
	}

	class ViewHolder 
	{
		public Bitmap iconBp;
		CheckBox cbBind;
		ImageView ivBind;
		TextView tvBind;
		ImageView ivSelected;
		/**
		 * Looks up the row's views by id on the freshly inflated layout.
		 */
		public ViewHolder(View v)
		{
		cbBind=(CheckBox) v.findViewById(R.id.cb_bind_user);
		ivBind=(ImageView) v.findViewById(R.id.iv_bind_user);
		tvBind=(TextView) v.findViewById(R.id.tv_bind_user);
		ivSelected= (ImageView) v.findViewById(R.id.iv_selected);
		}
		
	}
	
	
	
}
