package com.velrotro.lifesense.view.pulltorefresh.internal;

import android.view.View;

/**
 * Allows easy access to the empty view methods of {@link android.widget.AdapterView}
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Internal counterpart of setEmptyView, which implementations handle separately.
	 */
	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);
}
