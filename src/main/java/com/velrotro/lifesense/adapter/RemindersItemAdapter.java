/*
 * Backs a ListView of reminder rows, where each row is a map that getView reads for its title,
 * text, on/off state and delete-button visibility. Tapping the switch image flips "is_on" in the
 * map and redraws the list. A horizontal drag on a row shows that row's delete button and records
 * its position in delBtnInx; the next touch-down on any row hides it again by setting "is_del"
 * false. Deleting removes the map from listItem and then resizes the ListView through
 * ListViewUtil, so setListItem must be called before rows are drawn or removed.
 */
package com.velrotro.lifesense.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.utils.ListViewUtil;
import com.velrotro.lifesense.utils.PxUtil;

import java.util.List;
import java.util.Map;

public class RemindersItemAdapter extends BaseAdapter {

	private LayoutInflater					layoutInflater;
	/**
	 * Row data set from outside through setListItem; each map needs "item_title", "item_context",
	 * "is_on" and "is_del", all read through toString, so a missing key fails in getView.
	 */
	List<Map<String, Object>>	listItem;
	private float								valueY;
	Context	context;
	private float								valueX;
	/**
	 * Position of the row whose delete button a swipe revealed, or -1 when none is open; every
	 * row's touch listener shares it, and delItem resets it.
	 */
	private int									delBtnInx	= -1;
	private Animation						slideUpAnimation;
	private Animation						slideDownAnimation;
	private View									defaultView;
	private ListView							listView;

	public RemindersItemAdapter(Context context, ListView lv) {
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
		defaultView = layoutInflater.inflate(R.layout.reminders_item_list, null);
		this.listView = lv;
	}

	@Override
	public int getCount() {
		// A null list, before setListItem is called, simply draws no rows.
		return listItem == null ? 0 : listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.reminders_item_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The button's tag carries the row position, so its click handler and the swipe handler
		// know which map to act on after the view is recycled.
		viewHolder.del_Btn.setTag(position);
		viewHolder.item_title.setText(listItem.get(position).get("item_title").toString());
		viewHolder.item_context.setText(listItem.get(position).get("item_context").toString());
		// Boolean.valueOf on the string form accepts "true" in any letter case and treats
		// everything else, such as "1", as off.
		if (Boolean.valueOf(listItem.get(position).get("is_on").toString())) {
			viewHolder.on_off_IV.setImageResource(R.drawable.lifesense_button_on);
		}
		else {
			viewHolder.on_off_IV.setImageResource(R.drawable.lifesense_button_off);
		}
		if (Boolean.valueOf(listItem.get(position).get("is_del").toString())) {
			viewHolder.del_Btn.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.del_Btn.setVisibility(View.GONE);
		}
		viewHolder.on_off_IV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The flipped value is stored as a Boolean, while later reads go through toString,
				// so Boolean and String values both work.
				listItem.get(position).put("is_on", !Boolean.valueOf(listItem.get(position).get("is_on").toString()));
				notifyDataSetChanged();
				Log.i("test", "onclick" + position);
			}
		});
		viewHolder.del_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// view here is the delete button itself, so findViewById returns it, and its tag
				// gives the position set when the row was bound.
				delItem(Integer.valueOf(view.findViewById(R.id.del_Btn).getTag().toString()));
			}
		});
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				Boolean res = false;// true拦截，false不拦截
				switch (event.getAction()) {
					// Records the start point and closes any open delete button; returning true
					// keeps this row receiving the move events that follow.
					case MotionEvent.ACTION_DOWN:
						valueX = event.getX();
						valueY = event.getY();
						if (delBtnInx != -1) {
							listItem.get(delBtnInx).put("is_del", false);
							notifyDataSetChanged();
							delBtnInx = -1;
						}
						res = true;
						break;
					case MotionEvent.ACTION_MOVE:
						Boolean closeFlag = false;
						// a horizontal swipe beyond 15dp reveals the delete button
						if (Math.abs(event.getX() - valueX) > PxUtil.dip2px(context, 15)) {
							// The button is shown on the view directly rather than through the
							// map; delBtnInx keeps the position so the next touch-down can clear
							// "is_del" for it.
							view.findViewById(R.id.del_Btn).setVisibility(View.VISIBLE);
							res = false;
							delBtnInx = Integer.valueOf(view.findViewById(R.id.del_Btn).getTag().toString());
						}
						else {
							// Below the threshold the reference point follows the finger, so the
							// 15dp must be covered between two consecutive move events; for
							// example, steps of 5dp each never reveal the button.
							valueX = event.getX();
							valueY = event.getY();
							res = true;
						}
						break;
					case MotionEvent.ACTION_UP:
						break;
					default:
						break;
				}

				return res;
			}
		});
		return convertView;
	}

	public void delItem(int location) {
		// Removal shifts later positions down by one, so the stored index is dropped rather than
		// kept.
		delBtnInx = -1;
		listItem.remove(location);
		notifyDataSetChanged();
		// Called after the item is removed and the adapter notified, so the ListView is resized
		// against the shorter list.
		ListViewUtil.setListViewHeightBasedOnChildren(listView);
	}

	public List<Map<String, Object>> getListItem() {
		return listItem;
	}

	public void setListItem(List<Map<String, Object>> listItem) {
		this.listItem = listItem;
	}

	static class ViewHolder {
		TextView	item_title;
		TextView	item_context;
		ImageView	on_off_IV;
		Button		del_Btn;

		public ViewHolder(View view) {
			item_title = (TextView) view.findViewById(R.id.item_title);
			item_context = (TextView) view.findViewById(R.id.item_context);
			on_off_IV = (ImageView) view.findViewById(R.id.on_off_IV);
			del_Btn = (Button) view.findViewById(R.id.del_Btn);
		}
	}
}
