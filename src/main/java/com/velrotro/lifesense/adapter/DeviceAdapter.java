/*
 * Shows each LDeviceInfo as an icon, looked up by DeviceFilter from the picture field, and a label
 * chosen from the product type code and, for scales, the model number.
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
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.utils.DeviceFilter;
import com.velrotro.lifesense.utils.ProductInfo;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {
	List<LDeviceInfo> resource;
	Context context = null;
	ViewHolder holder = null;
	int itemWidth;
	LayoutInflater layoutInflater;

	public DeviceAdapter(Context context, List<LDeviceInfo> resource,
			int itemWidth) {
		this.context = context;
		this.resource = resource;
		// The width passed in is divided by 4.5 and truncated, e.g. 900 becomes 200.
		this.itemWidth = (int) (itemWidth / 4.5);
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return resource.size();
	}

	@Override
	public Object getItem(int arg0) {
		return resource.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	int position;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// This field and holder are overwritten on each getView call, so they describe the row
		// bound last.
		this.position = position;
		final LDeviceInfo device = resource.get(position);
		String modelNum = device.getPicture();
		View layout = convertView;
		// A recycled view without a tag is inflated again rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			layout = layoutInflater.inflate(R.layout.item_device,
					null);
			holder = new ViewHolder(layout);
			layout.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The icon is only set for a model DeviceFilter recognises; otherwise the view shows no
		// image.
		holder.ivDevice.setImageDrawable(null);
		if (null != modelNum) {
			ProductInfo pi = DeviceFilter.getProductInfo(modelNum);
			if (null != pi) {
				holder.ivDevice.setImageResource(pi.getDrawable());
			}
		}
		
		// The product type code is parsed as a decimal int and throws if not numeric. Only 1, 2, 4
		// and 8 set a label; other codes clear the text.
		int type = Integer.parseInt(device.getProductTypeCode());
		switch (type) {
		case 0x01:
			// Type 1 with model "A2" or "B1" gets the smart-scale label; any other model of type 1
			// gets the plain weight label.
			if("A2".equals(device.getModelNum()) || "B1".equals(device.getModelNum())) {
				holder.tvDevice.setText(R.string.str_device_weight_smart);
			} else {
				holder.tvDevice.setText(R.string.str_device_weight);
			}
			
			break;
		case 0x02:
			holder.tvDevice.setText(R.string.str_device_fat);
			break;
		case 0x04:
			holder.tvDevice.setText(R.string.str_device_activity);
			break;
		case 0x08:
			holder.tvDevice.setText(R.string.str_device_blood);
			break;
		default:
			holder.tvDevice.setText("");
			break;
		}

		return layout;
	}

	/**
	 * Stored as the row's tag so that recycled rows skip the lookups.
	 */
	public class ViewHolder {
		ImageView ivDevice;
		TextView tvDevice;

		public ViewHolder(View view) {
			this.ivDevice = (ImageView) view.findViewById(R.id.iv_device);
			this.tvDevice = (TextView) view.findViewById(R.id.tv_device);
		}
	}
}
