/*
 * A select-all and delete action bar inflated from a layout, with a label showing how many items
 * are selected. The host activity owns the selection: it reports counts through setSelectedCount
 * and setSelectedAll, and gets the select-all and delete taps back through
 * OnDeleteBarClickListener. The icon's selected state is the only selection state kept here, and
 * init must finish before any public method, since each one dereferences the view fields it fills.
 */
package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valravia.jinyou.R;

public class DeleteBar extends FrameLayout implements View.OnClickListener
{
	private TextView mBtn;  
	private TextView mSelectCount;
	private ImageView mAll;
	private OnDeleteBarClickListener mOnDeleteBarClickListener;
	
	/**
	 * Callbacks for the two tappable areas; onAllClick returns true when the listener has handled
	 * the select-all state itself.
	 */
	public interface OnDeleteBarClickListener
	{
		/**
		 * Receives the icon's state from before the tap, so true means everything was selected and
		 * this tap asks to clear it.
		 */
		public boolean onAllClick(boolean selectAll);
		
		public void onDeleteClick();
	}
	
	public DeleteBar(Context context)
	{
		super(context);
		init();
	}

	public DeleteBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public DeleteBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	@Override
	public void onClick(View view)
	{
		// The select-all listener is set on the surrounding container from initView, so its id,
		// not the icon's, arrives here.
		switch (view.getId())
		{
		case R.id.layout_delete_all_layout:
			boolean selected = mAll.isSelected();
			if(mOnDeleteBarClickListener!=null)
			{
				// A false return, or no listener at all, lets the bar flip the icon itself; a true
				// return leaves the icon for the listener to set through setSelectedAll.
				if(!mOnDeleteBarClickListener.onAllClick(selected))
				{
					mAll.setSelected(!selected);
				}
			}else
			{
				mAll.setSelected(!selected);
			}
			break;
		case R.id.layout_delete_btn:
			if(mOnDeleteBarClickListener!=null)
			{
				mOnDeleteBarClickListener.onDeleteClick();
			}
			break;
		}
	}
	
	/**
	 * Passing true resets the bar to the zero-selection state (delete disabled, zero count,
	 * select-all cleared); false keeps whatever was shown before it was hidden.
	 */
	public void show(boolean init) {
		if (init) {
			mBtn.setEnabled(false);
			mSelectCount.setText("已选0节");
			mAll.setSelected(false);
		}
		this.setVisibility(VISIBLE);
	}
	
	public void hide() {
		this.setVisibility(GONE);
	}
	
	public void setOnDeleteBarClickListener(OnDeleteBarClickListener deleteBarClickListener)
	{
		mOnDeleteBarClickListener = deleteBarClickListener;
	}
	
	public void setSelectedCount(int count)
	{
		mSelectCount.setText("已选"+String.valueOf(count)+"节");
		// Any count of zero or below also clears the select-all icon, so emptying the selection
		// can never leave "all" marked.
		if(count>0)
		{
			mBtn.setEnabled(true);
		}else
		{
			mAll.setSelected(false);
			mBtn.setEnabled(false);
		}
	}
	
	public void setSelectedAll(boolean all)
	{
		mAll.setSelected(all);
	}
	
	private void init() {  
		LayoutInflater.from(getContext()).inflate(R.layout.layout_delete_bar, this);
		initView();
	}
	
	private void initView()
	{
		findViewById(R.id.layout_delete_all_layout).setOnClickListener(this);
		mBtn = (TextView)findViewById(R.id.layout_delete_btn);
		mSelectCount = (TextView)findViewById(R.id.layout_delete_count);
		mAll = (ImageView)findViewById(R.id.layout_delete_all);
		mBtn.setOnClickListener(this);
	}
}
