/*
 * Lists the user's practice records for source "2" as paper entries and loads more pages as the
 * list is scrolled to its end. init requests the first page through QuestionManager, and onReceive
 * handles the broadcast reply by building the adapter. Later pages are fetched on a background
 * thread straight from QuestionApi. Successes reach practiceRecordHandler, which appends to the
 * shared record list; failures roll page back on the main thread. isLoading blocks overlapping
 * fetches, and a page with fewer than maxNum records ends paging. Replies that arrive once the
 * fragment has lost its context are dropped.
 */
package com.valravia.student.ui.activities.question.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.activities.question.adapter.PracticePaperAdapter;
import com.valravia.student.ui.activities.question.api.QuestionApi;
import com.valravia.student.ui.activities.question.manager.QuestionManager;
import com.hk.brivonix.question.model.PracticeRecordItemModel;
import com.hk.brivonix.question.model.PracticeRecordListModel;
import com.valravia.student.ui.viewsupport.EmptyView;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 练习记录--试卷
 */
public class PracticePaperFragment extends BaseFragment implements AbsListView.OnScrollListener {

	private ListView lvPracticePaper;
	private PracticePaperAdapter adapter;
	private EmptyView evPaper;
	
	private PracticeRecordListModel model;
	private int lastItem;
	private int totalItemCount;
	
	/** 每页的数量 */
	private int maxNum = 20;
	
	/** 数据获取成功状态 */
	private int LOAD_SUCCESS = 1;
	/** 正在加载状态  */
	private int LOADING = 1;
	/** 加载完成状态 */
	private int LOAD_COMPLETE = 2;
	
	private String source = "2";
	/**
	 * Each scroll fetch increments this before sending and a failed fetch decrements it, so it
	 * names the last page requested.
	 */
	private int page = 1;
	
	/**
	 * When this is true, scroll paging stops. It is set while a fetch is running and after the
	 * last page has arrived. A full follow-up page or a failed fetch clears it again.
	 */
	private boolean isLoading = false;
	/**
	 * onReceive builds the adapter over this list, and the handler appends later pages to it
	 * before notifying that adapter.
	 */
	private List<PracticeRecordItemModel> pracitceRecordList = new ArrayList<>();
	private View footerView;
	private TextView footerViewText;
	private String minorId;
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_practice_paper;
	}

	@Override
	public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
		lvPracticePaper = (ListView) parentView.findViewById(R.id.lv_practice_paper);
		lvPracticePaper.setOnScrollListener(this);
		evPaper = (EmptyView) parentView.findViewById(R.id.ev_practice_paper);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		showLoading();
		// The footer is added before the first request is sent, so it is in place before onReceive
		// sets an adapter; it carries the load-state text.
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_practice_footer_view, null);
		footerViewText = (TextView) footerView.findViewById(R.id.tv_practice_record_footerView);
		lvPracticePaper.addFooterView(footerView);
		minorId = AppContext.getInstance().userSetting.getQuestionCurMinorId();
		QuestionManager.getInstance().getPracticeList(minorId, source, String.valueOf(page));
	}
	
	@Override
	public void setBroadcastFilter(IntentFilter filter) {
		super.setBroadcastFilter(filter);
		filter.addAction(Const.NOTIFY_ACTION.ACTION_GET_PRACTICE_LIST_PAPER);
	}

	@Override
	public void onReceive(String action, int status_code, Bundle bundle) {
		super.onReceive(action, status_code, bundle);
		hideLoading();
		// The value TYPE_OPERATION_SUCCEED marks a successful fetch for this action and TYPE_OPERATION_FAILED a failed one.
		// This local model hides the field of the same name, which therefore stays unset.
		if (Const.NOTIFY_ACTION.ACTION_GET_PRACTICE_LIST_PAPER.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == status_code) {
			PracticeRecordListModel model = (PracticeRecordListModel) bundle.getSerializable("model");
			if (model != null && model.getList().size() > 0) {
				evPaper.hide();
				// Records are appended, not replaced, and the count check below sees the whole
				// list. For example, 7 records show the complete text and stop paging, while
				// exactly 20 show the loading text and leave paging open.
				pracitceRecordList.addAll(model.getList());
				adapter = new PracticePaperAdapter(getActivity(), pracitceRecordList);
				lvPracticePaper.setAdapter(adapter);
				//判断是否加载完成
				if (adapter.getCount() < maxNum) {
					footerViewText.setText(getContext().getString(R.string.common_question_record_load_complete));
					isLoading = true;
				}else if (adapter.getCount() == maxNum) {
					footerView.setVisibility(View.VISIBLE);
					footerViewText.setText(getContext().getString(R.string.common_question_record_onload));
				}
			}else{
				evPaper.setEmptyLayoutInstructionText("暂无练习记录");
				evPaper.showEmpty();
			}
		}
		if (Const.NOTIFY_ACTION.ACTION_GET_PRACTICE_LIST_PAPER.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == status_code) {
			evPaper.setEmptyLayoutInstructionText("暂无练习记录");
			evPaper.showEmpty();
		}
	
	}

	/**
	 * Runs on the main thread. The list is appended and the adapter is told about it here.
	 */
	private Handler practiceRecordHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// getContext() returns null once the fragment is detached, and the steps below read
			// strings through it, so a reply that arrives after that is ignored.
			if (getContext() == null) {
				return;
			}
			footerView.setVisibility(View.GONE);
			// LOAD_SUCCESS and LOADING both equal 1 but are compared with different fields, what
			// here and arg1 below, so they do not clash. The footer was hidden above and is shown
			// again only by a matching arg1.
			if (msg.what == LOAD_SUCCESS) {
				pracitceRecordList.addAll((List<PracticeRecordItemModel>) msg.obj);
				adapter.notifyDataSetChanged();
				hideLoading();
				// On the last page isLoading stays true from loadComplete, so scrolling starts no
				// more fetches; only a full page clears it.
				if (msg.arg1 == LOAD_COMPLETE) {
					footerView.setVisibility(View.VISIBLE);
					footerViewText.setText(getContext().getString(R.string.common_question_record_load_complete));
				}else if (msg.arg1 == LOADING) {
					footerView.setVisibility(View.VISIBLE);
					footerViewText.setText(getContext().getString(R.string.common_question_record_onload));
					isLoading = false;
				}
			}
		};
	};
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The count includes the footer. With 40 records plus the footer, a first visible position
		// of 35 with 6 rows visible gives 41 == 41, which starts the next page.
		if (!isLoading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItem == totalItemCount) {
			page ++;
			// Sets isLoading before the thread starts, so further idle events at the bottom cannot
			// start a second fetch.
			loadComplete();
			showLoading();
			new Thread(new Runnable() {

				@Override
				public void run() {
					// page is read on the worker thread, after the increment above.
					QuestionApi.getPracticeList(minorId, source, String.valueOf(page), new HttpListener() {
						
						@SuppressWarnings("unused")
						@Override
						public void onSucceed(HttpResponse result, RequestParams params) {
						final PracticeRecordListModel practiceRecordListModel = result.getResult(PracticeRecordListModel.class);
                             if (practiceRecordListModel != null) {
                            	 Message message = practiceRecordHandler.obtainMessage();
                            	 message.obj = practiceRecordListModel.getList();
                            	 // The page length sets arg1: fewer than maxNum marks the last
                            	 // page, and exactly maxNum keeps paging open.
                            	 if (practiceRecordListModel.getList().size() < maxNum) {
								message.arg1 = LOAD_COMPLETE;
                            	 }else if (practiceRecordListModel.getList().size() == maxNum) {
								message.arg1 = LOADING;
                            	 }
                            	 message.what = LOAD_SUCCESS;
                            	 practiceRecordHandler.sendMessage(message);
                             }
                            	
							
						}
						
						// A failure hides the loading indicator and clears isLoading, so the
						// same page is fetched again on the next scroll to the end.
						@Override
						public void onFailure(int code, String error, RequestParams params) {
							practiceRecordHandler.post(new Runnable() {
								@Override
								public void run() {
									hideLoading();
									page --;
									isLoading = false;
								}
							});
						}
					});
	
				}
			}).start();
		}
	}

	/**
	 * Called when a fetch starts; the flag stays set until the handler receives a full page or a
	 * failure clears it.
	 */
	private void loadComplete(){
		isLoading = true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stores one past the last visible position and the total row count, which
		// onScrollStateChanged compares.
		lastItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}
}
