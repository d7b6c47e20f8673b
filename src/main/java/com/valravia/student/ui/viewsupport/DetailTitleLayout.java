package com.valravia.student.ui.viewsupport;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valravia.jinyou.R;

public class DetailTitleLayout extends FrameLayout implements View.OnClickListener {
	private ImageView mBack;
	private ImageView mShare;
	private ImageView mCollect;
	private TextView mTitle;
	private View mLine;
	private OnTitleClickListener mOnTitleClickListener;
	/**
	 * The last alpha passed to setIconAlpha, saved before it is clamped and even while the bar is
	 * hidden.
	 */
	private int mAlpha;
	
	public interface OnTitleClickListener
	{
		/**
		 * Returns true when the listener has handled back itself; false lets the bar finish the
		 * activity.
		 */
		public boolean onBackClick();
		
		public void onShareClick();
		
		public void onCollectClick();
	}
	
	public DetailTitleLayout(Context context) {  
		super(context);
		init();
	}
	
	public DetailTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public DetailTitleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener)
	{
		mOnTitleClickListener = onTitleClickListener;
	}

	/**
	 * These show and hide methods change visibility only when it differs from the target state, so
	 * calling them again does nothing.
	 */
	public void showShare() {
		if (mShare.getVisibility() != VISIBLE) {
			mShare.setVisibility(VISIBLE);
		}
	}
	
	public void hideShare() {
		if (mShare.getVisibility() == VISIBLE) {
			mShare.setVisibility(GONE);
		}
	}
	
	public void showCollect() {
		if (mCollect.getVisibility() != VISIBLE) {
			mCollect.setVisibility(VISIBLE);
		}
	}
	
	public void hideCollect() {
		if (mCollect.getVisibility() == VISIBLE) {
			mCollect.setVisibility(GONE);
		}
	}
	
	public void setTitle(String title)
	{
		mTitle.setText(title);
	}
	
	public void hideTitle(){
		if (mTitle.getVisibility() == VISIBLE) {
			mTitle.setVisibility(GONE);
		}
	}
	
	public void showTitle(){
		if (mTitle.getVisibility() != VISIBLE) {
			mTitle.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * Icon images, the title and the bar background fade in with alpha while the icon backgrounds
	 * fade out by 255 minus alpha. For example, 0 gives invisible icons on fully opaque
	 * backgrounds over a transparent bar, and 300 is clamped to 255 for opaque icons, clear icon
	 * backgrounds, a white bar and a visible divider line.
	 */
	public void setIconAlpha(int alpha){
		mAlpha = alpha;
		// While the bar is not visible only the value is saved, and nothing is repainted until a
		// later call.
		if(getVisibility() != VISIBLE){
			return;
		}
		if(alpha > 255){
			alpha = 255;
		}else if(alpha < 0){
			alpha = 0;
		}
		
		// The divider appears only at full opacity, so any value from 0 to 254 keeps it hidden.
		if (alpha == 255) {
			mLine.setVisibility(VISIBLE);
		}else{
			mLine.setVisibility(GONE);
		}
		mBack.getDrawable().setAlpha(alpha);
		mBack.getBackground().setAlpha(255 - alpha);
		mCollect.getDrawable().setAlpha(alpha);
		mCollect.getBackground().setAlpha(255 - alpha);
		mShare.getDrawable().setAlpha(alpha);
		mShare.getBackground().setAlpha(255 - alpha);
		mTitle.setTextColor(Color.argb(alpha, 60, 61, 61));
		
		setBackgroundColor(Color.argb(alpha, 255, 255, 255));
	}
	
	/**
	 * A resource id of zero or below leaves that part of the icon unchanged.
	 */
	public void setCollectIcon(int drawableId, int backgroundId){
		if(drawableId > 0){
			mCollect.setImageResource(drawableId);
		}
		if(backgroundId > 0){
			mCollect.setBackgroundResource(backgroundId);
		}
		// Reapplies the saved alpha because newly set image and background drawables would
		// otherwise show at their own alpha, not the current fade level.
		setIconAlpha(mAlpha);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_detail_title_back:
			if(mOnTitleClickListener!=null)
			{
				// Casting the context to Activity assumes the bar was inflated with an activity
				// context.
				if(!mOnTitleClickListener.onBackClick()){
					((Activity)getContext()).finish();
				}
			}else
			{
				((Activity)getContext()).finish();
			}
			break;
		case R.id.layout_detail_title_collect:
			if(mOnTitleClickListener!=null)
			{
				mOnTitleClickListener.onCollectClick();
			}
			break;
		case R.id.layout_detail_title_share:
			if(mOnTitleClickListener!=null)
			{
				mOnTitleClickListener.onShareClick();
			}
			break;
		}
	}
	
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_detail_title_bar, this);
		findView();
		registerListener();
		// The title starts hidden and callers must show it with showTitle, because the fade alone
		// only changes its colour.
		hideTitle();
	}
	
	private void findView()
	{
		mLine = findViewById(R.id.layout_detail_title_line);
		mBack = (ImageView)findViewById(R.id.layout_detail_title_back);
		mShare = (ImageView)findViewById(R.id.layout_detail_title_share);
		mCollect = (ImageView)findViewById(R.id.layout_detail_title_collect);
		mTitle = (TextView)findViewById(R.id.layout_detail_title);
		
		// Image alpha starts at zero so the icons are invisible until setIconAlpha raises it,
		// matching a fade level of zero.
		mBack.getDrawable().setAlpha(0);
		mShare.getDrawable().setAlpha(0);
		mCollect.getDrawable().setAlpha(0);
		mTitle.setTextColor(Color.argb(0, 60, 61, 61));
	}
	
	private void registerListener()
	{
		mBack.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mCollect.setOnClickListener(this);
	}
}
