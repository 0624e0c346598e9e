/*
 * Shows a bitmap as the background of an inflated tile, with a check-mark image on top, as a
 * toggleable selection item. setImage wraps the bitmap in a drawable, and setSelected later fades
 * or restores that same drawable, so setImage must run before setSelected; the constructor does
 * this. Selection starts as true.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrotro.lifesense.R;

public class ShareItemView extends LinearLayout {

	ImageView ivGou;
	Bitmap bitmap;
	Drawable drawable;
	
	boolean isSelected = true;
	public ShareItemView(Context context, Bitmap bmp) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_share_item, this);
		ivGou = (ImageView) findViewById(R.id.iv_gou);
		setImage(bmp);
	}

	
	public void setImage(Bitmap bpImage) {
		this.bitmap = bpImage;
		this.drawable = new BitmapDrawable(bpImage);
        setBackgroundDrawable(drawable);
        invalidate();
    }


	public Bitmap getBitmap() {
		return bitmap;
	}
	/**
	 * @return the isSelected
	 */
	@Override
	public boolean isSelected() {
		return isSelected;
	}


	/**
	 * @param isSelected the isSelected to set
	 */
	@Override
	public void setSelected(boolean isSelected) {
		// super.setSelected is not called, so only this field, the background alpha and the check
		// mark change.
		this.isSelected = isSelected;
		if(isSelected){
			drawable.setAlpha(255);
			setBackgroundDrawable(drawable);
			ivGou.setVisibility(View.VISIBLE);
		}else{
			// Alpha 120 of 255 dims the picture to roughly half opacity; the drawable is set as
			// the background again after each alpha change.
			drawable.setAlpha(120);
			setBackgroundDrawable(drawable);
			ivGou.setVisibility(View.GONE);
		}
		invalidate();
	}
	
	
	
}
