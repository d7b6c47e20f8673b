/*
 * Lists the user's favourite courses by reusing the course list with collection-specific settings.
 * A paging list manager loads the favourites endpoint using the "next_cursor" value and stores the
 * data in the per-user database under its own key. Each response closes the loading dialog and
 * notifies the adapter. Favourite add or delete broadcasts trigger a full refresh, and item clicks
 * are marked as coming from the collection before the base handler runs.
 */
package com.valravia.student.ui.activities.collection;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valravia.student.common.Const;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.common.store.db.util.CustomerDBUtil;
import com.valravia.student.manager.listdata.IDataListener;
import com.valravia.student.manager.listdata.ListDataManager;
import com.valravia.student.model.CourseModel;
import com.valravia.student.ui.activities.teacher_tab.CourseListFragment;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;

public class CollectionCourseFragment extends CourseListFragment {
	@Override
	protected void initListManager() {
		RequestParams params = new RequestParams();
		params.setUrl(UrlContainer.FAVORITE_COURSE_LIST);
		params.setHttpMethod(RequestParams.HttpMethod.GET);
		mListManager = new ListDataManager<>(params, "favourite_course",
				CourseModel.class, CustomerDBUtil.DBType.TYPE_USER);
		mListManager.setListView(mPagingListView, "暂无收藏课程");
		mListManager.setListTag("list");
		mListManager.nextPageTag = "next_cursor";
		mListManager.requestPageTag = "next_cursor";
		mListManager.setListener(new IDataListener<CourseModel>() {
			@Override
			public void onEvent(int type, String message,
					ListDataManager<CourseModel> manager,
					HttpResponse response, Bundle bundle) {
				// Returns early if the fragment was detached before the response arrived, so no
				// dialog or adapter is touched.
				if (!isAdded()) {
					return;
				}
				// Runs for every event type, including failures, so the loading dialog never stays
				// open. No list is copied here; only the adapter is notified.
				dismissLoadingDialog();
				switch (type) {
				case IDataListener.LOAD_MORE:
					mAdapter.notifyDataSetChanged();
					break;
				case IDataListener.REFRESH:
					mAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		});
		mListManager.refresh();
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Set before delegating so that the inherited click handling sees this flag when it opens
		// the course.
		isFromCollection = true;
		super.onItemClick(adapter, view, position, id);
	}

	@Override
	public void setBroadcastFilter(IntentFilter intentFilter) {
		super.setBroadcastFilter(intentFilter);
		intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_DELETE_FAVOURITE_COURSE);
		intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_ADD_FAVOURITE_COURSE);
	}

	@Override
	public void onReceive(String action, int broadCastResultType, Bundle bundle) {
		super.onReceive(action, broadCastResultType, bundle);
		// Either change can alter this list, so the whole list is reloaded from the first page.
		if (Const.NOTIFY_ACTION.ACTION_ADD_FAVOURITE_COURSE.equals(action) ||
				Const.NOTIFY_ACTION.ACTION_DELETE_FAVOURITE_COURSE.equals(action)) {
			mListManager.refresh();
		}
	}
}
