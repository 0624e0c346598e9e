/*
 * Supplies wheel item views for subclasses that only provide text through getItemText. getItem
 * reuses a recycled view or inflates itemResource, finds the text view (the root when
 * itemTextResource is 0), and sets the item's text on it. An index outside 0 to getItemsCount()
 * minus one gives null. Empty slots get a blank View. Registered observers are kept in a list.
 */
package com.velrotro.lifesense.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel view adapter that inflates an item layout and puts the item's text into its TextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	private LayoutInflater inflater;
	/**
	 * This is the layout inflated for each item that has no recycled view.
	 */
	private int itemResource;
	// Id of the TextView in the item layout; 0 when the item layout is the TextView itself.
	private int itemTextResource;
	/**
	 * Observers are stored in registration order; unregistering removes one occurrence.
	 */
	private List<DataSetObserver> dataSetObservers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * getItem looks the id up on every call, so a new id takes effect on the next item built.
	 */
	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/**
	 * Subclasses return the text for an index already checked to be in range.
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// A recycled view is reused as it is, so it must come from the same item layout.
		if (convertView == null) {
			convertView = inflater.inflate(itemResource, parent, false);
		}
		View textView = itemTextResource == 0 ? convertView : convertView.findViewById(itemTextResource);
		// When the id is not found or the view is not a TextView, no text is set and the view is
		// returned as it is.
		if (textView instanceof TextView) {
			((TextView) textView).setText(getItemText(index));
		}
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// A plain View with no content fills a slot that has no item.
		return convertView != null ? convertView : new View(context);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservers.remove(observer);
	}
}
