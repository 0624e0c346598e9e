/*
 * Lists member names for a chooser, one TextView per LMemberInfo, with each row's background
 * picked by position so the rows form one block with separate top, middle and bottom pieces. The
 * list is set through setlMemberInfos, and a null list shows no rows.
 */
package com.velrotro.lifesense.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.database.vo.LMemberInfo;

import java.util.List;

public class UsersAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	List<LMemberInfo> lMemberInfos;

	public UsersAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lMemberInfos == null ? 0 : lMemberInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return lMemberInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.choose_user_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With 3 rows, row 0 gets bg1, row 1 gets bg2 and row 2 gets bg3; with 2 rows there is no
		// middle; a single row drops its padding and uses the edit background.
		if (position == 0 && getCount() > 1) {
			convertView.setBackgroundResource(R.drawable.menu_bg1_selector);
		}
		
		else if (getCount() > 1 && position == getCount() - 1) {
			convertView.setBackgroundResource(R.drawable.menu_bg3_selector);
		}
		else if (getCount() == 1) {
			convertView.setPadding(0, 0, 0, 0);
			convertView.setBackgroundResource(R.drawable.lifesense_edit_bg_selector);
		}
		else {
			convertView.setBackgroundResource(R.drawable.menu_bg2_selector);
		}
		// The name is read straight from the list, so it must hold a member at every position
		// below getCount.
		viewHolder.user_TV.setText(lMemberInfos.get(position).getName());

		return convertView;
	}

	public List<LMemberInfo> getlMemberInfos() {
		return lMemberInfos;
	}

	public void setlMemberInfos(List<LMemberInfo> lMemberInfos) {
		this.lMemberInfos = lMemberInfos;
	}

	static class ViewHolder {
		ImageView	image_IV;
		TextView	user_TV;

		public ViewHolder(View view) {
			image_IV = (ImageView) view.findViewById(R.id.image_IV);
			user_TV = (TextView) view.findViewById(R.id.user_TV);
		}
	}
}
