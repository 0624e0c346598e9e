/*
 * Backs an expandable list in which each group is a date string and each child row shows one
 * weight record with its time, its weight in kg or pounds, and an optional comment box. The flags
 * in booChildList, stored under the key "boolean", decide which row's comment box is open. Tapping
 * a row's comment icon opens that row, closes all others and redraws. A horizontal swipe swaps the
 * icon for a delete button, which deletes the record locally, sends a delete request and asks the
 * WListListener to rebuild the list. Comment text is saved through the weight DAO when the comment
 * field changes focus, and a successful save response clears that record's pending-sync mark.
 */
package com.velrotro.lifesense.adapter;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.util.UnitConverUtil;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesense.utils.FormatUtil;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.listener.ResponseListener;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.volley.VolleyRequester;

import java.util.List;
import java.util.Map;

/**
 * Receives request results through ResponseListener; dataResponse reacts to delete and save
 * replies.
 */
public class WeightDataAdapter2 extends BaseExpandableListAdapter implements ResponseListener {
    /**
     * Caches the group row's date button in the view tag, so a recycled row does not look its
     * views up again.
     */
    public class GroupHolder{
        Button dateTv;
		public GroupHolder(View view) {
			this.dateTv = (Button) view.findViewById(R.id.btn_date);
		}
    	
    }
    /**
     * Caches one child row's widgets in the view tag; the touch listener reads this holder back
     * from the row view.
     */
    public class ChildHolder{
    	public ImageView checkBox;
    	Button deleteIv;
    	TextView tvDate,tvWeight,tvUnit;
    	public EditText commentET;
		public ChildHolder(View view) {
			this.checkBox = (ImageView) view.findViewById(R.id.iv_weight_comment);
			this.deleteIv = (Button) view.findViewById(R.id.iv_weight_comment_delete);
			this.commentET = (EditText) view.findViewById(R.id.et_comment);
			this.tvDate = (TextView) view.findViewById(R.id.tv_weight_time);
			this.tvWeight = (TextView) view.findViewById(R.id.tv_weight_data);
			this.tvUnit = (TextView) view.findViewById(R.id.tv_weight_unit);
		}
    }
    private List<String> groupList;
    private List<List<LWeightInfo>> childList;
    /**
     * Both names refer to the same list (see the constructor), and it must match childList in
     * shape, because getChildView indexes both with the same positions.
     */
    List<List<Map<String, Object>>> booChildList,booTouchChildList;
    LayoutInflater layoutInflater;
    Context context;
    String wUnit;
    LMemberInfoDao memberInfoDao ;
    Handler handler ;
    LWeightInfoDao lWeightInfoDao;
    /**
     * Set by the comment focus listener and read by dataResponse when a save reply arrives.
     */
    LWeightInfo tempWeightInfo ;
    String timeFormat = "";
    /**
     * True while a swipe has left a delete button showing; the next touch-down redraws the rows to
     * hide it.
     */
    boolean deleteIvFlag = false;
    VolleyRequester client;
    String tempComment;
    public interface WListListener{
    	void progressList();
    }
    WListListener listener ;
    public WeightDataAdapter2(List<String> groupList,
                             List<List<LWeightInfo>> childList,
                             List<List<Map<String, Object>>> booChildList,
                             Context context, String unit) {
        super();
        this.groupList = groupList;
        this.childList = childList;
        this.booTouchChildList = this.booChildList = booChildList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.memberInfoDao= LMemberInfoDao.getInstance();
        this.handler = new Handler();
        this.wUnit = unit;
        lWeightInfoDao = LWeightInfoDao.getInstance();
        // A null setting falls back to "24", so the comparison in getChildView never runs on null.
        timeFormat = Settings.System.getString(this.context.getContentResolver(), Settings.System.TIME_12_24);
		if(timeFormat == null){
			timeFormat = "24";
		}
		client = VolleyRequester.getInstance(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupId, int childId) {
        return childId;
    }
    int myGroup,myChild;
    ViewGroup parent;
    /**
     * X position of the last ACTION_DOWN; it is one field for all rows, not one per row.
     */
    float xLasted ;
    @Override
    public View getChildView(final int groupPosition, final int childPosition, 
                             boolean isLastChild, View convertView, ViewGroup parent) {
    	ChildHolder childHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.view_weight_data2, null);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        }else{
        	childHolder = (ChildHolder) convertView.getTag();
        }
        LWeightInfo lWeightInfo = childList.get(groupPosition).get(childPosition);
        // Keeps everything after the first ten characters of the creation date; that remainder is
        // formatted as a 12-hour or 24-hour time.
        String time = lWeightInfo.getCreateDate().substring(10);
        if(timeFormat.equals("12")){
        	time = UnitConverUtil.coverTime12Hour(time,context.getString(R.string.text_am), context.getString(R.string.text_pm));
        }else{
        	time = DateUtil.progressTimeFormat(time);
        }
        childHolder.tvDate.setText(time);
        childHolder.tvUnit.setText(wUnit);
        // Only the exact unit "kg" shows the kilogram value; any other unit shows the pound value.
        if(wUnit.equals("kg")){
        	childHolder.tvWeight.setText(FormatUtil.decimalsFromat(1,lWeightInfo.getWeight())+"");
        }else{
        	childHolder.tvWeight.setText(FormatUtil.decimalsFromat(1,lWeightInfo.getWeight_pound())+"");
        }
        String comment = lWeightInfo.getComment();
        childHolder.commentET.setText(lWeightInfo.getComment());
        // The record is kept in the tag so the focus listener, attached to a recycled view, edits
        // the record bound now and not an earlier one.
        childHolder.commentET.setTag(lWeightInfo);
        // The map must hold a Boolean under "boolean", or this cast fails.
        boolean checkFlag = (Boolean) booChildList.get(groupPosition).get(childPosition).get("boolean");
        if(checkFlag){
        	childHolder.commentET.setVisibility(View.VISIBLE);
        	childHolder.checkBox.setBackgroundResource(R.drawable.lifesense_weight_icon_message);
        }else{
        	childHolder.commentET.setVisibility(View.GONE);
        	childHolder.checkBox.setBackgroundResource(R.drawable.lifesense_weight_icon_message_add);
        	childHolder.checkBox.setVisibility(View.VISIBLE);
        	childHolder.deleteIv.setVisibility(View.GONE);
        }
        // A stored non-empty comment keeps the filled icon even while the comment box is closed.
        if(!comment.equals("")){
        	childHolder.checkBox.setBackgroundResource(R.drawable.lifesense_weight_icon_message);
        }
        // Every bind hides the delete button, because a recycled view may still carry one revealed
        // by an earlier swipe.
        childHolder.deleteIv.setVisibility(View.GONE);
        childHolder.checkBox.setVisibility(View.VISIBLE);
        childHolder.deleteIv.setTag(lWeightInfo);
        // The last child of a group gets a different background from the rows above it.
        if(isLastChild){
        	convertView.setBackgroundResource(R.drawable.lifesense_unkown_tada_bg3_2);
        }else{
        	convertView.setBackgroundResource(R.drawable.lifesense_unkown_tada_bg2);
        }
        // Runs on both gaining and losing focus, and each time writes the text, the current time
        // in millis and pendingSync 1 to the database.
        childHolder.commentET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String tempComment = ((EditText) v).getText().toString();
				tempWeightInfo = (LWeightInfo) v.getTag();
				tempWeightInfo.setComment(tempComment);
				tempWeightInfo.setUpdateTime(System.currentTimeMillis()+"");
				tempWeightInfo.setPendingSync(1);
				lWeightInfoDao.update(tempWeightInfo);
			}
		});
        childHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Makes the flags exclusive: for example, with row (1,0) open, tapping row (0,2)
				// sets (1,0) to false and (0,2) to true, while tapping (0,2) again closes it.
				for(int i=0;i<booChildList.size();i++){
	        		for(int j=0;j<booChildList.get(i).size();j++){
	        			boolean isChecked = (Boolean) booChildList.get(i).get(j).get("boolean");
	        			if(groupPosition == i && childPosition == j){
	        				booChildList.get(i).get(j).put("boolean", !isChecked);
	        			}else{
	        				booChildList.get(i).get(j).put("boolean", false);
	        			}
	        		}
	        	}
	        	notifyDataSetChanged();
			}
		});
        // The local delete runs at once without waiting for the server reply; the success toast
        // arrives later through dataResponse.
        childHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LWeightInfo deleteWeight = (LWeightInfo) v.getTag();
				client.deleteWeightData(deleteWeight.getWeightId());
				lWeightInfoDao.delete(deleteWeight);
				if(listener != null){
					listener.progressList();
				}
			}
		});
        // Returning true consumes every touch, so the row's own click handling never sees these
        // events.
        convertView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ChildHolder onTouchHolder = (ChildHolder) v.getTag();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					xLasted = event.getX();
					// Redrawing all rows makes each bind hide its delete button again.
					if(deleteIvFlag){
						notifyDataSetChanged();
						deleteIvFlag = false;
					}
					break;
				case MotionEvent.ACTION_UP:
					float curX = event.getX();
					// a horizontal swipe reveals the delete button
					if(Math.abs(curX - xLasted) > 20 ){
						onTouchHolder.deleteIv.setVisibility(View.VISIBLE);
						onTouchHolder.checkBox.setVisibility(View.GONE);
						deleteIvFlag = true;
					}else{
						onTouchHolder.checkBox.setVisibility(View.VISIBLE);
						onTouchHolder.deleteIv.setVisibility(View.GONE);
						// A tap with little movement redraws the rows, which also refreshes any
						// comment box state.
						notifyDataSetChanged();
						deleteIvFlag = false;
					}
					break;
				}
				return true;
			}
		});
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
    	GroupHolder groupHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_weight_list, null);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        }else{
        	groupHolder = (GroupHolder) convertView.getTag();
        }
        String date = groupList.get(groupPosition);
        // Shows the group date with slashes in place of hyphens.
        date = date.replace("-", "/");
        groupHolder.dateTv.setText(date);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they change whenever the lists change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

	@Override
	public void errorResponse(ResponseObject responseObject) {
		
	}

	@Override
	public void dataResponse(ResponseObject responseObject) {
		// Only the success code is acted on; other codes and error replies do nothing.
		if(responseObject != null){
			int responseCode = responseObject.getResponseCode() ;
			// 26: weight deleted, 24: weight altered
			if(responseObject.getType() == NConstants.REQUEST_DELETEWEIGHTDATA){
				switch (responseCode) {
				case NConstants.RESPONSE_SUCCESS:
					Toast.makeText(context, R.string.deleted_successfully, Toast.LENGTH_SHORT).show();
					break;
				}
			}else if(responseObject.getType() == NConstants.REQUEST_SAVEWEIGHTDATA){
				switch (responseCode) {
				case NConstants.RESPONSE_SUCCESS:
					// Marks the last edited record as synced and saves it again.
					tempWeightInfo.setPendingSync(0);
					lWeightInfoDao.update(tempWeightInfo);
					break;
				}
			} 
		}
	}

	public WListListener getListener() {
		return listener;
	}

	/**
	 * The listener is called after a row is deleted so the owner can reload the lists and this
	 * adapter.
	 */
	public void setListener(WListListener listener) {
		this.listener = listener;
	}
	
}
