package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.model.DynamicItem;
import com.valravia.student.ui.activities.teacher.TeacherDynamicsAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DynamicPanelLayout extends FrameLayout
{
	private ContainerGridView girdView;
	private TextView nameView;
	private LinearLayout llName;
	private TeacherDynamicsAdapter adapter;
	
	public DynamicPanelLayout(Context context)
	{
		super(context);
		init();
	}

	public DynamicPanelLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public DynamicPanelLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	private void init()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.layout_dynamic_panel, this);
		girdView = (ContainerGridView)findViewById(R.id.layout_dynamic_panel_gridview);
		nameView = (TextView)findViewById(R.id.layout_dynamic_panel_name);
		llName = (LinearLayout)findViewById(R.id.layout_dynamic_panel_name_container);
		adapter = new TeacherDynamicsAdapter(getContext(), 0);
		girdView.setAdapter(adapter);
		// One column makes the grid lay its items out as a vertical list.
		girdView.setNumColumns(1);
	}

	/**
	 * Each call replaces the header's click listener, so only the most recent URL is used.
	 */
	public void setNameUrl(final String url)
	{
		llName.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ActionUtil.sendToTarget(getContext(), url);
				// Records the tap as a Umeng analytics event under a fixed event id.
				MobclickAgent.onEvent(getContext(), "HomePageTab_TeacherDynamicMoreClick");
			}
		});
	}

	public void setName(String title)
	{
		nameView.setText(title);
	}

	public void setData(List<DynamicItem> list)
	{
		adapter.setData(list);
		// Notifying right after setData makes the grid rebind to the new items; without it the old
		// rows could stay on screen.
		adapter.notifyDataSetChanged();
	}
	
	public void setData(DynamicItem []data){
		adapter.setData(data);
		adapter.notifyDataSetChanged();
	}
}
