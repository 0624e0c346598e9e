/*
 * Base screen for the data detail pages. onCreate puts a back button and an add button in the
 * title bar, and their listeners call back() and add(). Both methods are empty here, so subclasses
 * override them to give the buttons an action.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.os.Bundle;
import android.view.View;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;

public class DataDetailActivity extends BaseActivity{
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setLeftButton(R.drawable.selector_back, View.VISIBLE, backListener);
			setRightButton(R.drawable.selector_add, View.VISIBLE,addListener);
	    }
	 
	 public void back(){
		 
	 }
		
	 public void add(){
		
	 }
	 
	 View.OnClickListener backListener = new View.OnClickListener() {

			public void onClick(View v) {
				back();
			}
		};

		View.OnClickListener addListener = new View.OnClickListener() {
			
			public void onClick(View v) {
				add();
			}
		};
}
