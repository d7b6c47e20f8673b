/*
 * The view tree is built in code: a SwipeRefreshLayout holds the list, and the empty view sits
 * over it in this FrameLayout. onScroll fires again and again while the end stays in view, so
 * onLoading can come several times per page. The DataListener has to ignore repeated calls. The
 * caller calls hiddenFooterView once no pages are left, which stops the calls.
 */
package com.valravia.student.ui.viewsupport.paginglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valravia.student.ui.viewsupport.CustomerListView;
import com.valravia.student.ui.viewsupport.EmptyView;

/**
 * A list with pull-to-refresh, a loading footer and an empty view: pulling asks the DataListener to
 * refresh, scrolling to the end while the footer shows asks it for the next page.
 */
public class PagingListView extends FrameLayout {

	/**
	 * onRefresh answers a pull gesture, and onLoading answers the footer scrolling into view.
	 */
	public interface DataListener {
		void onRefresh();

		void onLoading();
	}

	private final SwipeRefreshLayout refreshLayout;
	private final CustomerListView listView;
	private final EmptyView emptyView;
	private final ProgressBar footerView;
	private DataListener dataListener;
	/**
	 * The list has only one scroll listener slot, and the paging check takes it. A caller's
	 * listener is therefore kept here and handed every event first.
	 */
	private AbsListView.OnScrollListener customerScrollListener;

	public PagingListView(Context context) {
		this(context, null);
	}

	public PagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshLayout = new SwipeRefreshLayout(context);
		listView = new CustomerListView(context);
		footerView = new ProgressBar(context);
		FrameLayout footer = new FrameLayout(context);
		footer.addView(footerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// The progress bar is wrapped in a FrameLayout so that it centres across the row width.
		// Passing false keeps the footer row from being selected.
		listView.addFooterView(footer, null, false);
		refreshLayout.addView(listView);
		addView(refreshLayout);
		// The override runs on every visibility change. Any attempt to show the empty view is
		// turned into GONE while the adapter holds rows.
		emptyView = new EmptyView(context) {
			@Override
			public void setVisibility(int visibility) {
				// It stands over the list only while the list has no rows of its own.
				boolean rows = listView.getAdapter() != null && !listView.getAdapter().isEmpty();
				super.setVisibility(visibility == VISIBLE && rows ? GONE : visibility);
			}
		};
		// This is added after refreshLayout, so it draws above the list.
		addView(emptyView);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (dataListener != null) {
					dataListener.onRefresh();
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (customerScrollListener != null) {
					customerScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (customerScrollListener != null) {
					customerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				// The footer is the last row: once it scrolls in, the next page is asked for.
				if (dataListener != null && footerView.getVisibility() == VISIBLE && !refreshLayout.isRefreshing()
						&& totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					dataListener.onLoading();
				}
			}
		});
	}

	public CustomerListView getListView() {
		return listView;
	}

	public EmptyView getEmptyView() {
		return emptyView;
	}

	public void setDataListener(DataListener listener) {
		dataListener = listener;
	}

	public void setOnCustomerScrollListener(AbsListView.OnScrollListener listener) {
		customerScrollListener = listener;
	}

	/**
	 * While this is true, the spinner shows and onLoading is held back.
	 */
	public void setRefreshing(boolean refreshing) {
		refreshLayout.setRefreshing(refreshing);
	}

	/**
	 * The footer's visibility is the switch for paging. When it is GONE, reaching the end asks for
	 * nothing.
	 */
	public void showFooterView() {
		footerView.setVisibility(VISIBLE);
	}

	public void hiddenFooterView() {
		footerView.setVisibility(GONE);
	}
}
