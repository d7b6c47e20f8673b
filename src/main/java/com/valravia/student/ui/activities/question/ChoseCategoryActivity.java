/*
 * Lets the user choose the categories to study and saves the choice. Two requests run in sequence:
 * the full category list fills mList, and its success handler then requests the user's own
 * categories, which fill mUserList. The adapter is built only once both lists are there, and it
 * shares both lists. The "done" menu item sends the selected ids to the server, and on success the
 * choice is written to the user settings before the screen closes.
 */
package com.valravia.student.ui.activities.question;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.activities.question.adapter.CategoryListAdapter;
import com.valravia.student.ui.activities.question.manager.QuestionManager;
import com.hk.brivonix.question.model.CategoryItemModel;
import com.hk.brivonix.question.model.CategoryListModel;
import com.hk.brivonix.question.model.CategoryUserItemModel;
import com.hk.brivonix.question.model.CategoryUserModel;
import com.common.lib.navigation.NavBarLayout;
import com.common.lib.navigation.NavBarMenu;
import com.common.lib.navigation.NavBarMenuItem;
import com.common.lib.navigation.OnNavBarMenuListener;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择科目
 */
public class ChoseCategoryActivity extends BaseActivity {

	private ExpandableListView listView; 
	/**
	 * Every category returned by the server; it is used later to look up the main category's name
	 * by its major id.
	 */
	private List<CategoryItemModel> mList;
	/**
	 * The user's selected categories. It stays null until the user-category broadcast arrives and
	 * is handed to the adapter as a shared list.
	 */
	private List<CategoryUserItemModel> mUserList;
	private static int NO_CHOSE = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_question_chosecategory;
	}

	@Override
	protected void initBundleExtra() {

	}

	@Override
	protected void findViewById() {

		listView = (ExpandableListView) findViewById(R.id.lv_chose_category);

	}

	@Override
	protected void initTitle(NavBarLayout naLayout) {

		naLayout.setTitle("科目管理");
		naLayout.setNavBarMenuListener(new OnNavBarMenuListener() {

			@Override
			public NavBarMenu onCreateOptionsMenu() {

				NavBarMenu menu = new NavBarMenu();
				// Item id 0 is the one onOptionsItemSelected checks for "done".
				menu.addItem(0, 0, "完成", 1, true);
				return menu;
			}

			@Override
			public void onPrepareOptionsMenu(NavBarMenu menu) {

			}

			@Override
			public boolean onOptionsItemSelected(NavBarMenuItem item) {
				if (item.getItemId() == 0) {
					// Before the user-category list has arrived, pressing "done" does nothing.
					if (mUserList != null) {
						if (mUserList.size() == 0 &&  mUserList != null) {
							hideProgressLayout();
							ToastUtils.showShortToast(
									ChoseCategoryActivity.this, "请选择科目");
						} else {
							showLoading();
							// The major id is taken only from the first selected entry.
							String majorId = String.valueOf(mUserList.get(0)
									.getMajor_category_id());
							StringBuffer buffer = new StringBuffer();
							int size = mUserList.size();
							// Joins the selected ids with commas and no trailing comma, e.g. ids
							// 3, 7 and 9 become "3,7,9".
							for (int i = 0; i < mUserList.size(); i++) {
								buffer.append(mUserList.get(i).getId());
								if (i < size - 1) {
									buffer.append(",");
								}
							}

							QuestionManager.getInstance().submitCategory(
									majorId, buffer.toString());

						}
					}
				}
				return false;
			}
		});

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		showLoading();
		mList = new ArrayList<CategoryItemModel>();
		listView.setDividerHeight(0);
		QuestionManager.getInstance().getCategoryList();
	}

	@Override
	public void setBroadcastFilter(IntentFilter filter) {
		super.setBroadcastFilter(filter);
		filter.addAction(Const.NOTIFY_ACTION.ACTION_SUBMIT_CATEGORY);
		filter.addAction(Const.NOTIFY_ACTION.ACTION_GET_CATEGORY_LIST);
		filter.addAction(Const.NOTIFY_ACTION.ACTION_GET_USR_CATEGORY_LIST);
	}

	@Override
	public void onReceive(String action, int status, Bundle data) {

		super.onReceive(action, status, data);
		if (Const.NOTIFY_ACTION.ACTION_SUBMIT_CATEGORY.equals(action)
				&& Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == status) {
			hideLoading();
			// The first selected category becomes the current subject: index 0 and its id as the
			// current minor id.
			AppContext.getInstance().userSetting.setQuestionMainCurrentSubject(0);
			AppContext.getInstance().userSetting
					.setQuestionMainUserCategory(mUserList);
			AppContext.getInstance().userSetting
					.setQuestionCurMinorId(String.valueOf(mUserList.get(0)
							.getId()));
			
			int majorCategory = mUserList.get(0).getMajor_category_id();
			// Finds the entry in mList whose id equals the first selection's major category id and
			// stores its name. If none matches, no name is stored.
			for (int i = 0; i < mList.size();i++) {
				if (majorCategory == mList.get(i).getId()) {
					AppContext.getInstance().userSetting
					.setQuestionMainCategory(mList.get(i).getName());
					break;
				}
			}
			
			// The flag that onBackPressed checks; once it is set, going back no longer sends the
			// "returned without choosing" broadcast.
			AppContext.getInstance().userSetting.setCategoryChose(true);
			QuestionManager.getInstance().updateUserCategoryList();
			
			finishActivity();
		}

		if (Const.NOTIFY_ACTION.ACTION_SUBMIT_CATEGORY.equals(action)
				&& Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == status) {
			hideLoading();
			if (data != null) {
				ToastUtils.showShortToast(this, data.getString("message"));
			}
		}

		if (Const.NOTIFY_ACTION.ACTION_GET_CATEGORY_LIST.equals(action)
				&& Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == status) {
			// The user-category request is sent as soon as the full list arrives. The spinner
			// stays up until that second response, because this branch does not hide it.
			QuestionManager.getInstance().getUserCategoryList();
			CategoryListModel listModel = (CategoryListModel) data
					.getSerializable("model");

			CategoryItemModel[] categoryItems = listModel.getList();

			// An empty category array only shows a "no categories available" toast. The
			// user-category request has already been sent, so the adapter is still built later,
			// with an empty mList.
			if (categoryItems.length > 0) {
				for (int i = 0; i < categoryItems.length; i++) {
					mList.add(categoryItems[i]);
				}
			} else {
				ToastUtils.showShortToast(this, "暂无类目可选");
			}
		}

		if (Const.NOTIFY_ACTION.ACTION_GET_CATEGORY_LIST.equals(action)
				&& Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == status) {
			hideLoading();
			if (data != null) {
				ToastUtils.showShortToast(this, data.getString("message"));
			}
		}

		if (Const.NOTIFY_ACTION.ACTION_GET_USR_CATEGORY_LIST.equals(action)
				&& Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == status) {

			hideLoading();
			if (data != null) {
				CategoryUserModel userModel = (CategoryUserModel) data
						.getSerializable("model");
				CategoryUserItemModel[] itemModels = userModel.getList();

				// A fresh list is made on every user-category broadcast, so repeated responses
				// replace the selection and do not add to it.
				mUserList = new ArrayList<CategoryUserItemModel>();
				if (itemModels.length > 0) {
					for (int i = 0; i < itemModels.length; i++) {
						mUserList.add(itemModels[i]);
					}
				}

				CategoryListAdapter categoryListAdapter = new CategoryListAdapter(
						this, mList, mUserList);
				listView.setAdapter(categoryListAdapter);
			}
		}

		if (Const.NOTIFY_ACTION.ACTION_GET_USR_CATEGORY_LIST.equals(action)
				&& Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == status) {
			hideLoading();
			if (data != null) {
				ToastUtils.showShortToast(this, data.getString("message"));
			}
		}

	}

	private void finishActivity() {
		if (AppContext.getInstance().userSetting.getCategoryChose()) {
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// If no choice has been saved yet, the ACTION_SEND_CHOSE_RETURN broadcast tells listeners
		// that the user left without choosing.
		if (AppContext.getInstance().userSetting.getCategoryChose()) {
			finish();
		}else {
			AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_SEND_CHOSE_RETURN, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED);
			finish();
		}
	}

	

	
}
