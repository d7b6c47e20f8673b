/*
 * Shows the user's wrong-question set, filtered by two dropdowns, one for subject and one for
 * year. initData seeds the subject id from user settings and asks QuestionManager for the filter
 * options. The options come back by broadcast to onReceive, which fills both dropdowns, picks the
 * defaults and then requests the matching items. That second broadcast fills the main list.
 * Picking a dropdown row sets the filter and requests the items again. pullDownAnim and pullUpAnim
 * slide the dropdowns open and shut. They share the isShown flag and the mask overlay.
 */
package com.valravia.student.ui.activities.question;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.activities.question.adapter.WrongListAdapter;
import com.valravia.student.ui.activities.question.adapter.WrongSubjectAdapter;
import com.valravia.student.ui.activities.question.adapter.WrongYearAdapter;
import com.valravia.student.ui.activities.question.manager.QuestionManager;
import com.valravia.student.ui.activities.question.model.WrongListModel;
import com.valravia.student.ui.activities.question.model.WrongOptionModel;
import com.valravia.student.ui.viewsupport.EmptyView;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;

public class WrongQuestionSetActivity extends BaseActivity {

	private LinearLayout llCurSubject;
	private LinearLayout llCurYear;
	private TextView tvCurSubject;
	private TextView tvCurYear;
	private ImageView ivCurSubject;
	private ImageView ivCurYear;
	private ListView lvSubject;
	private ListView lvYear;
	private ListView lvWrongItem;
	private LinearLayout llMask;
	private EmptyView evWrongWhole;
	private EmptyView evWrongPartial;
	private LinearLayout llTop;
	/**
	 * Filter options from the last options broadcast: index 0 holds the subject choices and index
	 * 1 the year choices. It is null until the first successful options response.
	 */
	private WrongOptionModel[] model;
	/**
	 * Whether a dropdown is open. One flag serves both headers, because opening one dropdown makes
	 * the other header unclickable until pullUpAnim runs.
	 */
	private boolean isShown = false;
	private WrongSubjectAdapter subjectAdapter;
	private WrongYearAdapter yearAdapter;
	/**
	 * Which dropdown the mask closes: 0 for subject, 1 for year.
	 */
	private int pullType;
	/**
	 * Current filters passed to getWrongItems. minorId starts from user settings so the last-used
	 * subject can be reselected once the options arrive.
	 */
	private String year;
	private String minorId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wrong_question_set;
	}

	@Override
	protected void initBundleExtra() {
        }
	
	@Override
	protected void findViewById() {
		llCurSubject = (LinearLayout) findViewById(R.id.ll_wrong_cur_subject);
		llCurYear = (LinearLayout) findViewById(R.id.ll_wrong_cur_year);
		tvCurSubject = (TextView) findViewById(R.id.tv_wrong_cur_subject);
		tvCurYear = (TextView) findViewById(R.id.tv_wrong_cur_year);
		ivCurSubject = (ImageView) findViewById(R.id.iv_wrong_cur_subject);
		ivCurYear = (ImageView) findViewById(R.id.iv_wrong_cur_year);
		lvSubject = (ListView) findViewById(R.id.lv_wrong_subject);
		lvYear = (ListView) findViewById(R.id.lv_wrong_year);
		lvWrongItem = (ListView) findViewById(R.id.lv_wrong_set);
		llMask = (LinearLayout) findViewById(R.id.ll_wrong_mask);
		evWrongWhole = (EmptyView) findViewById(R.id.ev_wrong_whole);
		evWrongPartial = (EmptyView) findViewById(R.id.ev_wrong_partial);
		llTop = (LinearLayout) findViewById(R.id.ll_wrong_top);
	}

	@Override
	protected void initTitle(NavBarLayout mNavBarLayout) {
		mNavBarLayout.setTitle("错题集");
		mNavBarLayout.setHomeAsUp(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Read before the options request so onReceive can compare the stored subject against the
		// returned choices.
		minorId = AppContext.getInstance().userSetting.getQuestionCurMinorId();
		showLoading();
		// The result comes back asynchronously through onReceive under ACTION_GET_WRONG_OPTION,
		// and the loading indicator stays until that handler hides it.
		QuestionManager.getInstance().getWrongOption();
		
		llCurSubject.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Recorded so a tap on the mask closes this same dropdown.
				pullType = 0;

				if (isShown) {
                    pullUpAnim(0);
                }
                else {
                    pullDownAnim(0);
                }
			}
		});
		
		llCurYear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pullType = 1;

				if (isShown) {
                    pullUpAnim(1);
                }
                else {
                    pullDownAnim(1);
                }
			}
		});
		
		llMask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pullUpAnim(pullType);
			}
		});
		lvSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes model[0]'s list directly, the same array given to
				// subjectAdapter, so row and option stay aligned.
				String mId = model[0].getList()[position].getValue();
				setMinorId(mId);

				pullUpAnim(0);
	            subjectAdapter.notifyDataSetChanged();
				showLoading();
				tvCurSubject.setText(model[0].getList()[position].getText());
				// Refetches with the new subject and whatever year is still selected. The list
				// updates when ACTION_GET_WRONG_ITEMS arrives.
				QuestionManager.getInstance().getWrongItems(getMinorId(), getYear());
			}
		});
		lvYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same flow as the subject list, with model[1] supplying the year value and the
				// subject filter kept as is.
				String y = model[1].getList()[position].getValue();
				setYear(y);

				pullUpAnim(1);
	            yearAdapter.notifyDataSetChanged();
				showLoading();
				tvCurYear.setText(model[1].getList()[position].getText());
				QuestionManager.getInstance().getWrongItems(getMinorId(), getYear());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		showLoading();
		QuestionManager.getInstance().getWrongOption();
	}

	@Override
	public void setBroadcastFilter(IntentFilter filter) {
		super.setBroadcastFilter(filter);
		// Without these actions, onReceive would never get QuestionManager's results.
		filter.addAction(Const.NOTIFY_ACTION.ACTION_GET_WRONG_OPTION);
		filter.addAction(Const.NOTIFY_ACTION.ACTION_GET_WRONG_ITEMS);
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		super.onReceive(action, type, bundle);
		//获取错题集问题集筛选条件成功
		if (Const.NOTIFY_ACTION.ACTION_GET_WRONG_OPTION.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == type) {
			model = (WrongOptionModel[]) bundle.getSerializable("model");
			// With no options at all, the full-page empty view is shown and the top filter bar
			// stays hidden.
			if (model == null || model.length <= 0) {
				hideLoading();
				evWrongWhole.setEmptyLayoutInstructionText("暂无错题记录");
				evWrongWhole.showEmpty();
				return;
			}
			evWrongWhole.hide();
			evWrongPartial.hide();

			if (model[0].getList().length > 0) {
				// Saved because setMinorId below overwrites the stored subject with the first
				// choice.
				String tmp = minorId;
				// Defaults come from the first choice of each list. With subjects [A, B, C] and
				// stored id B, the header first shows A, then the loop matches B at index 1 and
				// switches both label and minorId to B. With no match, A stays. The year always
				// resets to its first choice.
				setMinorId(model[0].getList()[0].getValue());
				setYear(model[1].getList()[0].getValue());
				subjectAdapter = new WrongSubjectAdapter(this, model[0].getList());
				lvSubject.setAdapter(subjectAdapter);
				yearAdapter = new WrongYearAdapter(this, model[1].getList());
				lvYear.setAdapter(yearAdapter);
				tvCurSubject.setText(model[0].getList()[0].getText());
				tvCurYear.setText(model[1].getList()[0].getText());
				for (int i = 0; i < model[0].getList().length; i++) {
		            if (tmp.equals(model[0].getList()[i].getValue())) {
		            	tvCurSubject.setText(model[0].getList()[i].getText());
		            	setMinorId(model[0].getList()[i].getValue());
		            	break;
		            }
		        }
				// The filter bar appears only once there are subject choices to show.
				llTop.setVisibility(View.VISIBLE);
				// Loading stays visible until the items broadcast arrives.
				QuestionManager.getInstance().getWrongItems(getMinorId(), getYear());
			}
			else {
				hideLoading();
				evWrongWhole.setEmptyLayoutInstructionText("暂无错题记录");
				evWrongWhole.showEmpty();
			}
		}
		//获取错题集问题集筛选条件失败
		if (Const.NOTIFY_ACTION.ACTION_GET_WRONG_OPTION.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == type) {
			ToastUtils.showShortToast(this, bundle.getString("message"));
			hideLoading();
			evWrongWhole.setEmptyLayoutInstructionText("暂无错题记录");
			evWrongWhole.showEmpty();
		}
		//获取错题集成功
		if (Const.NOTIFY_ACTION.ACTION_GET_WRONG_ITEMS.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == type) {
			hideLoading();
			WrongListModel listModel = (WrongListModel) bundle.getSerializable("model");
			// An empty or missing item list uses the partial empty view. This leaves the filter
			// bar usable so another subject or year can be tried.
			if (listModel == null || listModel.getList().length <= 0) {
				evWrongPartial.setEmptyLayoutInstructionText("暂无错题记录");
				evWrongPartial.showEmpty();
				return;
			}
			evWrongWhole.hide();
			evWrongPartial.hide();
			// A new adapter on each successful load replaces the previous list entirely.
			WrongListAdapter wrongListAdapter = new WrongListAdapter(this, listModel);
			lvWrongItem.setAdapter(wrongListAdapter);
		}
		//获取错题集失败
		if (Const.NOTIFY_ACTION.ACTION_GET_WRONG_ITEMS.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == type) {
			hideLoading();
			ToastUtils.showShortToast(this, bundle.getString("message"));
			evWrongPartial.setEmptyLayoutInstructionText("暂无错题记录");
			evWrongPartial.showEmpty();
		}
	}

	/**
	 * Opens one dropdown. The list slides from one full height above its place (-1.0 of its own
	 * height) down to 0 over 300 ms. The other header is disabled so only one list can be open,
	 * and the mask is shown to catch outside taps.
	 */
	private void pullDownAnim(int type) {
		isShown = true;
		if (type == 0) {
			ivCurSubject.setImageResource(R.drawable.ic_collapse);
            TranslateAnimation showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            showAnimation.setDuration(300);
            lvSubject.setAnimation(showAnimation);
            lvSubject.setVisibility(View.VISIBLE);
            lvSubject.startAnimation(showAnimation);
            llCurYear.setClickable(false);
		}
		else {
			ivCurYear.setImageResource(R.drawable.ic_collapse);
            TranslateAnimation showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            showAnimation.setDuration(300);
            lvYear.setAnimation(showAnimation);
            lvYear.setVisibility(View.VISIBLE);
            lvYear.startAnimation(showAnimation);
            llCurSubject.setClickable(false);
		}
		
        llMask.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Closes a dropdown. The list slides from 0 up to -1.0 of its own height over 200 ms and is
	 * set GONE right after the animation starts. The mask is then hidden and both headers are
	 * clickable again.
	 */
	private void pullUpAnim(int type) {
		isShown = false;
		if (type == 0) {
			ivCurSubject.setImageResource(R.drawable.ic_expansion);
			TranslateAnimation hiddenAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
            hiddenAnimation.setDuration(200);
            lvSubject.setAnimation(hiddenAnimation);
            lvSubject.startAnimation(hiddenAnimation);
            lvSubject.setVisibility(View.GONE);
		}
		else {
			ivCurYear.setImageResource(R.drawable.ic_expansion);
			TranslateAnimation hiddenAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
            hiddenAnimation.setDuration(200);
            lvYear.setAnimation(hiddenAnimation);
            lvYear.startAnimation(hiddenAnimation);
            lvYear.setVisibility(View.GONE);
		}
		
        llMask.setVisibility(View.GONE);
        
        llCurSubject.setClickable(true);
        llCurYear.setClickable(true);
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
	
	public String getMinorId() {
		return minorId;
	}

	public void setMinorId(String minorId) {
		this.minorId = minorId;
	}
	
	public TextView getTvCurSubject() {
		return tvCurSubject;
	}
}
