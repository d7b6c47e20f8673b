/*
 * Provides one edit screen that either takes free text or lets the user pick one option from a
 * list, then saves the result to one of three places. The launching intent supplies a title, a
 * field key, the edit type, the category, and either the current text or the option list.
 * initBundleExtra reads these, initData shows the matching view, and the Save menu item collects
 * the value. Personal and exam saves go through UserManager and close the screen when a matching
 * update broadcast reports success. The definition setting is stored locally and the screen closes
 * at once.
 */
package com.valravia.student.ui.activities.my;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.manager.UserManager;
import com.valravia.student.model.SpinnerModel;
import com.valravia.student.ui.activities.BaseActivity;
import com.common.lib.appcompat.AbstractAdapter;
import com.common.lib.navigation.NavBarLayout;
import com.common.lib.navigation.NavBarMenu;
import com.common.lib.navigation.NavBarMenuItem;
import com.common.lib.navigation.OnNavBarMenuListener;

import java.util.ArrayList;

public class EditActivity extends BaseActivity {

    /**
     * 编辑 类型
     *
     * @param text    , 文本
     * @param spinner , 列表
     */
    public enum EditType {text, spinner}

    /**
     * 编辑 区分类别
     *
     * @param personal   , 个人信息
     * @param exam       , 考试信息
     * @param definition , 清晰度设置
     */
    public enum EditCategory {personal, exam, definition}

    private EditCategory mCategory;
    private EditType mEditType;
    /**
     * mUpdateKye is the field key sent with the update and also decides the nickname length limit.
     * mContent is the starting text, used to skip saving an unchanged value.
     */
    private String mContent, mUpdateKye, mTitle;
    /**
     * Index of the checked row in mDataList, or -1 when none. It starts from the item flagged
     * isSelected and moves on each row tap.
     */
    private int mSelectedPosition = -1;
    private EditText mTextView;
    private ListView mListView;
    private ArrayList<SpinnerModel> mDataList;
    private SpinnerAdapter mAdapter;
    /**
     * Set only by a row tap, so it stays null if the user saves without tapping, even when a row
     * started out checked; saving then closes without an update.
     */
    private SpinnerModel mCurrentSelected;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void initBundleExtra() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        mUpdateKye = intent.getStringExtra("tag");
        mEditType = (EditType) intent.getSerializableExtra("type");
        mCategory = (EditCategory) intent.getSerializableExtra("flag");
        // The launching intent must supply a type extra, because this switch dereferences
        // mEditType.
        switch (mEditType) {
            case text:
                mContent = intent.getStringExtra("content");
                break;
            case spinner:
                // The list extra must be an ArrayList of SpinnerModel, because the cast is not
                // checked at runtime.
                mDataList = (ArrayList<SpinnerModel>) intent.getSerializableExtra("list");
                break;
        }
    }

    @Override
    protected void findViewById() {
        mTextView = (EditText) findViewById(R.id.activity_edit_text);
        mListView = (ListView) findViewById(R.id.activity_edit_list);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setHomeAsUp(this);
        navBarLayout.setTitle(mTitle);
        navBarLayout.setNavBarMenuListener(new OnNavBarMenuListener() {
            @Override
            public NavBarMenu onCreateOptionsMenu() {
                NavBarMenu menu = new NavBarMenu();
                // Item id 0 is the Save action handled in onOptionsItemSelected below.
                menu.addItem(0, 0, getString(R.string.common_save), 1, true);
                return menu;
            }

            @Override
            public void onPrepareOptionsMenu(NavBarMenu menu) {
            }

            @Override
            public boolean onOptionsItemSelected(NavBarMenuItem item) {
                switch (item.getItemId()) {
                    case 0:
                        // The personal and exam paths leave this dialog up until onReceive
                        // dismisses it when the update broadcast arrives.
                        showProgressDialog(true);
                        String updateValue = "";
                        switch (mEditType) {
                            case text:
                                updateValue = mTextView.getEditableText().toString();
                                // Empty text, or text equal to the original, closes the screen
                                // without saving. For example, opening with "abc" and saving "abc"
                                // just finishes.
                                if (TextUtils.isEmpty(updateValue) || updateValue.equals(mContent)) {
                                    finish();
                                    return false;
                                }
                                break;
                            case spinner:
                                if (mCurrentSelected == null) {
                                    finish();
                                    return false;
                                } else {
                                    updateValue = mCurrentSelected.value;
                                }
                                break;
                        }
                        // The category picks the destination: personal and exam send the key and
                        // value to UserManager and wait for a broadcast, while definition applies
                        // the value locally.
                        switch (mCategory) {
                            case personal:
                                UserManager.getInstance().updateUserInfo(mUpdateKye, updateValue);
                                break;
                            case exam:
                                UserManager.getInstance().updateExamInfo(mUpdateKye, updateValue);
                                break;
                            case definition:
                                dismissProgressDialog();
                                // For definition, the option value must be an integer string,
                                // since Integer.parseInt throws NumberFormatException otherwise.
                                // The new value is stored, announced by broadcast, and the screen
                                // closes without waiting for a reply.
                                AppContext.getInstance().commonSetting.setOfflineDownloadDefinition(Integer.parseInt(updateValue));
                                AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_SETTING_UPDATE_DEFINITION, Const.NOTIFY_TYPE.TYPE_OPERATION_DEFAULT);
                                finish();
                                break;
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        switch (mEditType) {
            case text:
                // A null content shows an empty box. Otherwise the cursor is placed at the end of
                // the text, so content "abc" sets the selection at 3.
                if (mContent == null) {
                    mTextView.setText("");
                } else {
                    mTextView.setText(mContent);
                    mTextView.setSelection(mContent.length());
                }
                mTextView.setVisibility(View.VISIBLE);
                // mUpdateKye must be non-null for text edits because equals is called on it. Only
                // the nickname field gets a 20-character limit.
                if (mUpdateKye.equals("nickname")) {
                    mTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                }
                break;
            case spinner:
                // Must run before the adapter binds, since fullData reads mSelectedPosition to set
                // the check icon.
                mSelectedPosition = getSelectedPosition();
                mAdapter = new SpinnerAdapter(this);
                mAdapter.setData(mDataList);
                mListView.setAdapter(mAdapter);
                mListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_USER_UPDATE_INFO);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_EXAM_UPDATE_INFO);
    }

    @Override
    public void onReceive(String action, int code, Bundle args) {
        // Code TYPE_OPERATION_SUCCEED counts as success and closes the screen. Any other code shows the server
        // message, or a default one when it is missing.
        if (Const.NOTIFY_ACTION.ACTION_USER_UPDATE_INFO.equals(action)) {
            // 用户信息更新
            if (code == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED) {
                finish();
            } else {
                onFailed(args);
            }
            dismissProgressDialog();
        } else if (Const.NOTIFY_ACTION.ACTION_EXAM_UPDATE_INFO.equals(action)) {
            // 考试设置
            if (code == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED) {
                finish();
            } else {
                onFailed(args);
            }
            dismissProgressDialog();
        }
    }

    private void onFailed(Bundle bundle) {
        // A null bundle, or a missing or empty message, falls back to the common_update_failed
        // string.
        String message = bundle == null ? null : bundle.getString("message");
        // 操作失败
        if (TextUtils.isEmpty(message)) {
            Toast.makeText(this, R.string.common_update_failed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 找出默认选项
     */
    private int getSelectedPosition() {
        // Returns the first index whose isSelected flag is set, so when several items are flagged
        // the earliest wins. A null or empty list, or one with no flagged item, gives -1 and no
        // row starts checked.
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).isSelected) {
                    return i;
                }
            }
        }
        return -1;
    }

    class SpinnerAdapter extends AbstractAdapter<SpinnerModel> {

        public SpinnerAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_edit_spinner;
        }

        @Override
        public void initView(int position, View convertView, SpinnerModel item) {
            // The holder is cached under the title id tag and the position under the check icon id
            // tag; both ids serve only as tag keys. A new holder is made only for a view without
            // one, which also attaches the shared click listener once per view.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag(R.id.item_edit_spinner_title);
            if (viewHolder == null) {
                viewHolder = new ViewHolder(convertView);
            }
            viewHolder.fullData(item, position);
            // The position is retagged on every bind because recycled views move to other
            // positions and mItemClickListener reads it from here.
            convertView.setTag(R.id.item_edit_spinner_check_icon, position);
        }

        class ViewHolder {
            TextView title;
            ImageView checkIcon, bottomLine;

            ViewHolder(View view) {
                view.setTag(R.id.item_edit_spinner_title, this);
                view.setOnClickListener(mItemClickListener);
                title = (TextView) view.findViewById(R.id.item_edit_spinner_title);
                checkIcon = (ImageView) view.findViewById(R.id.item_edit_spinner_check_icon);
                bottomLine = (ImageView) view.findViewById(R.id.item_edit_spinner_bottom_line);
            }

            void fullData(SpinnerModel item, int position) {
                title.setText(item.name);
                // The last row hides its divider. With 3 items, position 2 hides it and positions
                // 0 and 1 show it.
                if (position == getCount() - 1) {
                    bottomLine.setVisibility(View.GONE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                }
                // At most one row shows the checked state, and none when mSelectedPosition is -1.
                checkIcon.setSelected(mSelectedPosition == position);
            }
        }
    }

    /**
     * Reads the tapped row's position from its tag. A tap on the row that is already checked does
     * nothing; otherwise it records the new model and redraws, so fullData moves the check.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.item_edit_spinner_check_icon);
            if (mSelectedPosition != position) {
                mSelectedPosition = position;
                mCurrentSelected = mDataList.get(mSelectedPosition);
                mAdapter.notifyDataSetChanged();
            }
        }
    };
}
