/*
 * Lists the chapters of one subject for chapter practice. The subject name and its number come
 * from a "chapter_info" bundle in the launching intent. initData shows the name and asks
 * QuestionManager for the chapters, and onReceive gives the returned ChapterListModel to a
 * ChapterAdapter in an expandable list. When any activity launched from here returns a result, the
 * chapter list is fetched again so it reflects what happened there.
 */
package com.valravia.student.ui.activities.question;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.common.Const;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.activities.question.adapter.ChapterAdapter;
import com.valravia.student.ui.activities.question.manager.QuestionManager;
import com.hk.brivonix.question.model.ChapterListModel;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;

/**
 * 章节练习列表
 */
public class ChapterListActivity extends BaseActivity {

	private TextView tvTopSubject;
	private ExpandableListView lvChapter;
	private String subjectName;
	/**
	 * Taken from the bundle's "number" key. It is used both as the chapter-list request argument
	 * and as an argument to the adapter.
	 */
	private String minorId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chapter_list;
	}

	@Override
	protected void initBundleExtra() {
		Bundle bundle = getIntent().getBundleExtra("chapter_info");
		subjectName = bundle.getString("name");
		minorId = bundle.getString("number");
	}

	@Override
	protected void findViewById() {
		tvTopSubject = (TextView) findViewById(R.id.tv_chapter_list_top);
		lvChapter = (ExpandableListView) findViewById(R.id.exlv_chapter_list);
		// A divider height of 0 removes the lines between the expandable rows.
		lvChapter.setDividerHeight(0);
	}

	@Override
	protected void initTitle(NavBarLayout navBarLayout) {
		
		navBarLayout.setHomeAsUp(this);
		navBarLayout.setTitle("章节练习");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvTopSubject.setText(subjectName);
		showLoading();
		QuestionManager.getInstance().getChapterList(minorId);
	}

	@Override
	public void setBroadcastFilter(IntentFilter filter) {
		super.setBroadcastFilter(filter);
		filter.addAction(Const.NOTIFY_ACTION.ACTION_GET_CHAPTER_LIST);

	}

	@Override
	public void onReceive(String action, int status, Bundle data) {
		// The loading spinner is hidden for every received broadcast, before the action and status
		// are checked.
		hideLoading();
		super.onReceive(action, status, data);
		if (Const.NOTIFY_ACTION.ACTION_GET_CHAPTER_LIST.equals(action)
				&& Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == status) {
			ChapterListModel model = (ChapterListModel) data
					.getSerializable("model");
			// The adapter also receives minorId and subjectName, which it gets from this screen
			// and not from the model.
			ChapterAdapter adapter = new ChapterAdapter(this, model, minorId,
					subjectName);
			lvChapter.setAdapter(adapter);
		}

		if (Const.NOTIFY_ACTION.ACTION_GET_CHAPTER_LIST.equals(action)
				&& Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == status) {

			// On this screen the failure message is read with getSerializable, not getString.
			ToastUtils.showShortToast(this,
					(String) data.getSerializable("message"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chapter list is reloaded whatever the request and result codes are, which refreshes
		// progress after any child screen returns.
		super.onActivityResult(requestCode, resultCode, data);
		showLoading();
		QuestionManager.getInstance().getChapterList(minorId);
	}
}
