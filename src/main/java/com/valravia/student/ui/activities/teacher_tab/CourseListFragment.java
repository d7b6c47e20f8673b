/*
 * Shows one page-loaded list of courses for a subject, filtered by teacher number when the
 * arguments carry a nonzero one. init reads the arguments, builds a ListDataManager that fetches
 * and caches the pages, creates the adapter over the manager's current list and only then starts a
 * refresh, so the adapter exists before any load event arrives. Load results reach the adapter
 * through the manager's listener. A row tap sends analytics events and opens the detail screen
 * chosen by the course type.
 */
package com.valravia.student.ui.activities.teacher_tab;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.common.store.db.util.CustomerDBUtil;
import com.valravia.student.manager.listdata.IDataListener;
import com.valravia.student.manager.listdata.ListDataManager;
import com.valravia.student.model.CourseModel;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.utils.ActivityJumper;
import com.valravia.student.ui.utils.StringUtil;
import com.valravia.student.ui.viewsupport.ResourceImageView;
import com.valravia.student.ui.viewsupport.TagSpan;
import com.valravia.student.ui.viewsupport.paginglistview.PagingListView;
import com.common.lib.appcompat.AbstractAdapter;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class CourseListFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	protected PagingListView mPagingListView;
	private ListView mListView;
	protected ListDataManager<CourseModel> mListManager;
	protected BaseCourseAdapter mAdapter;
	private String mSubjectId;
	/**
	 * Stays 0 when the arguments lack "id", and 0 leaves teacher_number out of the request.
	 */
	private long mTeacherId;
	// 为true时额外上报收藏中心的课程点击统计
	protected boolean isFromCollection = false;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_teacher_course_list;
	}

	@Override
	public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
		mPagingListView = (PagingListView) parentView.findViewById(R.id.course_of_teacher_listView);
		mListView = mPagingListView.getListView();
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		Bundle b = getArguments();
		if (b != null) {
			// Missing arguments leave the subject id null and the teacher id 0.
			mTeacherId = b.getLong("id");
			mSubjectId = b.getString("sub_id");
		}
		initListManager();
		initListView();
		// Refresh runs last, after the adapter is attached, since the listener writes into
		// mAdapter.
		mListManager.refresh();
	}
	
	protected void initListManager(){
		RequestParams params = new RequestParams();
		params.setUrl(UrlContainer.GET_COURSE_LIST_BY_SUBJECT_OF_TEACHER);
		params.setHttpMethod(RequestParams.HttpMethod.GET);
		if(mTeacherId != 0)
			params.put("teacher_number", String.valueOf(mTeacherId));
		params.put("subject_id", mSubjectId);
		// The cache key joins subject and teacher, e.g. subject "12" with no teacher gives
		// "course_12_0", so each combination keeps its own stored list under the user database
		// type.
		mListManager = new ListDataManager<CourseModel>(params, "course_"+mSubjectId+"_"+mTeacherId, CourseModel.class, CustomerDBUtil.DBType.TYPE_USER);
		mListManager.setListView(mPagingListView, "暂无可报名课程");
		mListManager.setListTag("courses");
		mListManager.setListener(new IDataListener<CourseModel>() {

			@Override
			public void onEvent(int type, String msg, ListDataManager<CourseModel> data, HttpResponse res, Bundle bundle) {
				// Load results can arrive after the fragment is detached; then nothing is touched,
				// not even the loading dialog.
				if(!isAdded())
					return;
				dismissLoadingDialog();
				switch (type) {
				// Only the events LOAD_MORE and REFRESH refresh the adapter; every other type just closes the
				// loading dialog.
				case IDataListener.LOAD_MORE:
				case IDataListener.REFRESH:
					// Replaces the adapter's data with the manager's list before redrawing.
					mAdapter.setData(data.getList());
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		});
	}
	
	private void initListView() {
		mAdapter = new BaseCourseAdapter(getActivity());
		mAdapter.setData(mListManager.getList());
		mListView.setAdapter(mAdapter);
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the manager with the view, since the manager was given this view's
		// PagingListView.
		mListManager.release();
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
	    // The course comes from the tapped row's tag, not from the adapter by position.
	    CourseModel courseModel = (CourseModel)view.getTag();
	    // Collection taps send an extra event before the list-click event that every tap sends.
	    if(isFromCollection){
	    	//收藏中心课程item点击
	    	HashMap<String, String> map = new HashMap<String, String>();
	    	map.put("course_name", courseModel.getName());
	    	map.put("course_ID", String.valueOf(courseModel.getNumber()));
	    	MobclickAgent.onEvent(getActivity(), "PageMineTab_MyCollectLessonCardClick", map);
	    }
	    //课程列表页面课程item的点击
	    HashMap<String, String> m = new HashMap<String, String>();
	    m.put("course_number", String.valueOf(courseModel.getNumber()));
	    m.put("course_name", courseModel.getName());
	    m.put("subject_id", mSubjectId);
	    MobclickAgent.onEvent(getActivity(), "LessonList_LessonCardClick", m); 
        // Type 3 opens the video detail, 2 the live detail and 7 the group detail; any other type
        // only logs the events.
        switch (courseModel.course_type) {
        case 3:
        	ActivityJumper.intoVideoCourseDetail(getActivity(), courseModel.getNumber());
        	break;
        case 2:
        	ActivityJumper.intoLiveCourseDetail(getActivity(), courseModel.getNumber());
        	break;
        case 7:
        	ActivityJumper.intoGroupCourseDetail(getActivity(), courseModel.getNumber());
        	break;
        }
    }

	
	/**
	 * Binds CourseModel items to the item_course layout; fields are cleared or overwritten on each
	 * bind because row views are reused.
	 */
	public class BaseCourseAdapter extends AbstractAdapter<CourseModel>{

		public BaseCourseAdapter(Context context) {
			super(context);
		}

		@Override
		public int getLayoutId() {
			return R.layout.item_course;
		}

		@Override
		public void initView(int position, View convertView, CourseModel data) {
			ResourceImageView coverImageView = (ResourceImageView) convertView.findViewById(R.id.course_imageView);
			TextView teacherTextView = (TextView) convertView.findViewById(R.id.course_teacher_textView);
			TextView nameTextView = (TextView) convertView.findViewById(R.id.course_type_name_textView);
			TextView timeInfoTextView = (TextView) convertView.findViewById(R.id.course_time_info_textView);
			TextView scheduleCountTextView = (TextView) convertView.findViewById(R.id.course_schedule_count_textView);
			TextView priceTextView = (TextView) convertView.findViewById(R.id.course_price_textView);
			TextView priceOtherTextView = (TextView) convertView.findViewById(R.id.course_other_price_textView);
			TextView studentCountTextView = (TextView) convertView.findViewById(R.id.course_student_count_textView);
			
			
			coverImageView.setImageUrl(data.getCover());
			teacherTextView.setVisibility(View.GONE);
			String tag = data.course_type_str;
			/**
			 *  课程类型标签与课程名称放置在同一行文本中显示。
			 */
	    	SpannableStringBuilder suiBuilder = new SpannableStringBuilder();
	    	// The span covers only the tag's characters, from 0 to its length; with no tag the
	    	// line holds just the name.
	    	if(!TextUtils.isEmpty(tag)){
	    		suiBuilder.append(tag);
	    		suiBuilder.setSpan(new TagSpan(mContext, R.drawable.rect_angle_blue700, R.color.green_500, 10, 3, 1, 4) , 0, tag.length(), 0);
	    	}
	    	suiBuilder.append(data.getName());
			nameTextView.setText(suiBuilder);
			
			String timeSummary = data.getTimeSummary();
			// Null or empty summaries show as empty text, as does a missing schedule count below.
			timeInfoTextView.setText(TextUtils.isEmpty(timeSummary) ? "" : timeSummary);
			
			String scheduleCount = data.getScheduleCount();
			scheduleCountTextView.setText(TextUtils.isEmpty(scheduleCount) ? "" : scheduleCount);
			
			String price = data.getPrice();
			// Both price views are cleared first so a reused row does not keep the last course's
			// price when no branch below sets it, e.g. when course_price is null.
			priceTextView.setText("");
			priceOtherTextView.setText("");
			if(data.course_type == 7){
				//团课直接使用price字段
				try {
                    // A price that parses to zero, such as "0.00", shows as free in green; "99"
                    // shows as "￥99" in orange; a null or unparsable price lands in the catch and
                    // is also shown with the currency sign.
                    if(Double.parseDouble(price) == 0){
                        priceTextView.setText("免费");
                        priceTextView.setTextColor(getResources().getColor(R.color.ns_green));
                    }else{
                        priceTextView.setText("￥" + price);
                        priceTextView.setTextColor(getResources().getColor(R.color.ns_orange_600));
                    }
                } catch (Exception e) {
                    priceTextView.setText("￥" + price);
                    priceTextView.setTextColor(getResources().getColor(R.color.ns_orange_600));
                }
			}else{
				if(data.course_price != null){
				    // Other types use the structured course price: now.value is parsed as a float
				    // and formatted by priceFormat.
				    priceTextView.setText(com.valravia.student.ui.utils.StringUtil.priceFormat(Float.valueOf(data.course_price.now.value)));
				    priceTextView.setTextColor(getResources().getColor(R.color.ns_orange_600));
                	if(data.course_price.other == null){
        				priceOtherTextView.setText("");
        			}else{
        				priceOtherTextView.setText("￥"+data.course_price.other.value);
        				// The other price is struck through unless its type is
        				// TIME_DISCOUNT_PRICE.
        				if(!data.course_price.other.type.equals("TIME_DISCOUNT_PRICE")){
        					priceOtherTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        				}
        			}
				}
			}
			
			String studentCount = data.student_count_str;
			studentCountTextView.setText(TextUtils.isEmpty(studentCount) ? "" : studentCount);
		}
		
	}

	
}
