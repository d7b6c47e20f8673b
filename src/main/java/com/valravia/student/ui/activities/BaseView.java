/*
 * A LinearLayout base for pages built as views. Both constructors call the empty onCreate hook,
 * where a subclass inflates its layout through setContentView or setClickContentView. Each
 * inflated root is stretched to fill this view and then appended. The other empty hooks are for
 * subclasses to override, startActivityForResult forwards to the hosting Activity, and
 * viewToBitmap renders the view off-screen.
 */
package com.valravia.student.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class BaseView extends LinearLayout {

	private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	public BaseView(Context context) {
		super(context);
		// onCreate runs from the superclass constructor, before a subclass's own field
		// initializers and constructor body have run.
		onCreate();
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		onCreate();
	}

	public void onCreate() {
	}

	public void setContentView(int id) {
		View v = LayoutInflater.from(getContext()).inflate(id, null);
		v.setLayoutParams(params);
		addView(v);
	}
	
	/**
	 * The parent is used only while inflating; the new layout is not attached to it and gets the
	 * params and is added to this view.
	 */
	public void setClickContentView(int id,ViewGroup view) {
		View v = LayoutInflater.from(getContext()).inflate(id, view,false);
		v.setLayoutParams(params);
		addView(v);
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestory() {
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		((Activity) getContext()).startActivityForResult(intent, requestCode);
	}

	public void onResult(int requestCode, int resultCode, Intent data) {
	}
	
	public Bitmap viewToBitmap(){
		// UNSPECIFIED specs let the view measure at its natural size, and layout then places it at
		// the origin before the drawing cache is built.
		int specWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int specHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measure(specWidth, specHeight);
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		buildDrawingCache();
		Bitmap bitmap = getDrawingCache();
		return bitmap;
	}

}
