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
import com.valravia.student.model.GroupCourseItem;
import com.valravia.student.ui.utils.StringUtil;
import com.valravia.student.utils.ImageUtil;
import com.common.lib.utils.DipPixUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupCourseLayout extends FrameLayout
{
	private List<GroupCourseItem> mDataList;
	/**
	 * One listener serves every row; it reads the course from the view's tag and opens its detail
	 * URL only for types 2 and 3, so taps on other types do nothing.
	 */
	private OnClickListener mItemClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			GroupCourseItem item = (GroupCourseItem)view.getTag();
			if(item!=null)
			{
				switch (item.courseType)
				{
				case 2:
					ActionUtil.sendToTarget(getContext(), item.detailUrl);
					break;
				case 3:
					ActionUtil.sendToTarget(getContext(), item.detailUrl);
					break;
				}
			}
		}
	};
	
	public GroupCourseLayout(Context context) {  
		super(context);
		init();
	}
	
	public GroupCourseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public GroupCourseLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void setData(List<GroupCourseItem> list)
	{
		// Clears the previous internal copy before replacing it with a copy of the new list, so the
		// caller's list object is never emptied.
		if(mDataList!=null)
		{
			mDataList.clear();
		}
		mDataList = list == null ? null : new ArrayList<GroupCourseItem>(list);
		addCourseItem();
	}
	
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_group_course, this);
	}
	
	private void addCourseItem()
	{
		// A null or empty list returns before removeAllViews, so rows from an earlier call stay on
		// screen.
		if(mDataList!=null&&mDataList.size()>0)
		{
			LinearLayout itemLayout = (LinearLayout) findViewById(R.id.layout_group_course_item_layout);
			// Clearing first keeps rows from piling up when setData is called more than once.
			itemLayout.removeAllViews();
			LayoutInflater mInflater = LayoutInflater.from(getContext());
			for(int i=0; i<mDataList.size(); i++)
			{
				// Inflated with a null parent, so the row is attached only by the addView call
				// that follows.
				View view = mInflater.inflate(R.layout.item_group_course, null);
				initItem(view, mDataList.get(i));
				itemLayout.addView(view);
			}
		}
	}
	
	/**
	 * The course type picks the title label and what the time and teacher fields show: type 2
	 * shows the live schedule with the live label, type 3 hides the time with the video label, and
	 * type 4 blanks the time, hides the teacher and uses the item's own label. Any other type
	 * hides the time and leaves the label null.
	 */
	private void initItem(View view, GroupCourseItem item)
	{
		NetworkImageView courseCover = (NetworkImageView)view.findViewById(R.id.item_group_course_cover);
		TextView courseTitle = (TextView)view.findViewById(R.id.item_group_course_title);
		TextView liveTime = (TextView)view.findViewById(R.id.item_group_course_live_time);
		TextView sectionCount = (TextView)view.findViewById(R.id.item_group_course_section_count);
		TextView price = (TextView)view.findViewById(R.id.item_group_course_price);
		TextView teacherName = (TextView)view.findViewById(R.id.item_group_course_teacher_name);
		String labelClazz = null;
		if (item.courseType == 2) {
			liveTime.setVisibility(View.VISIBLE);
			liveTime.setText(item.timeSummary);
			labelClazz = getContext().getString(R.string.common_live);
		} else if(item.courseType == 3) {
			liveTime.setVisibility(View.GONE);
			labelClazz = getContext().getString(R.string.common_video);
		}else  if( item.courseType==4){
			liveTime.setText("");
			teacherName.setVisibility(View.GONE);
			labelClazz = item.courseLabel;
		}
		else{
			liveTime.setVisibility(View.GONE);
		}
		
		// Asks for a cover sized to a 100 by 60 dp box converted to pixels for this screen.
		String url = ImageUtil.handleImageUrl(item.cover, DipPixUtil.dip2px(getContext(), 100), DipPixUtil.dip2px(getContext(), 60));
		courseCover.setImageUrl(url);
		courseTitle.setText(StringUtil.getCourseLabelSpannable(getContext(), labelClazz, item.name));
		sectionCount.setText(item.schedulesCount);
		price.setText(StringUtil.priceFormat(item.price, DipPixUtil.sp2px(getContext(), 10), DipPixUtil.sp2px(getContext(), 14)));
		teacherName.setText(item.teacherName);
		// The tag must be set here because the shared listener reads the course from it.
		view.setTag(item);
		view.setOnClickListener(mItemClickListener);
	}
}
