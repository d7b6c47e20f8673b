/*
 * Shows the signed-in user's avatar, nickname, gender and mobile number, taken from the account
 * held by AppContext, and opens EditActivity for the nickname and gender rows. The avatar path
 * takes several steps. Tapping the portrait row offers camera or album through CropImageActivity,
 * and the cropped file path returns in onActivityResult, where UserManager uploads it. The upload
 * broadcast then starts an avatar update by image id, and the info broadcast that follows
 * refreshes the views. mIsAvatarUpdating links those two broadcast steps, and the progress dialog
 * opened before the upload is closed when either step fails or the update finishes.
 */
package com.valravia.student.ui.activities.my;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.manager.UserManager;
import com.valravia.student.model.UserAccount;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.utils.ActivityJumper;
import com.valravia.student.ui.viewsupport.NetworkImageView;
import com.common.lib.dialog.ListDialog;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;
import com.common.lib.widgets.cropper.CropImageActivity;

import java.util.ArrayList;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private NetworkImageView mPortrait;

    private TextView mName;

    private TextView mGender;

    private TextView mNumber;

    /**
     * Set by refreshUserInfo in initData and after each successful info broadcast, and onClick
     * reads it to seed the editors with current values.
     */
    private UserAccount mUser;

    /**
     * Built on the first portrait tap and reused for later taps.
     */
    private ListDialog mPortraitDialog;

    /**
     * Path of the last cropped image that was handed to uploadPortrait.
     */
    private String mIamgePath;

    // Set while this screen's own avatar update runs; EditActivity's updates send the same
    // broadcast and show their own failure.
    private boolean mIsAvatarUpdating;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_personal_info;
    }

    @Override
    protected void initBundleExtra() {

        // do nothing
    }

    @Override
    protected void findViewById() {

        // Only these three rows send taps to onClick, and the value views below are only
        // displayed.
        findViewById(R.id.activity_personal_info_portrait_layout).setOnClickListener(this);
        findViewById(R.id.activity_personal_info_nickname_layout).setOnClickListener(this);
        findViewById(R.id.activity_personal_info_gender_layout).setOnClickListener(this);

        mPortrait = (NetworkImageView) findViewById(R.id.activity_personal_info_portrait);
        mName = (TextView) findViewById(R.id.activity_personal_info_name);
        mGender = (TextView) findViewById(R.id.activity_personal_info_gender);
        mNumber = (TextView) findViewById(R.id.activity_personal_info_number);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {

        navBarLayout.setHomeAsUp(this);
        navBarLayout.setTitle(R.string.personal_info);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        refreshUserInfo();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_personal_info_portrait_layout: {
                if (mPortraitDialog == null) {
                    mPortraitDialog = createPortraitListDialog();
                }
                mPortraitDialog.show();
                break;
            }
            case R.id.activity_personal_info_nickname_layout: {
                // Each editor receives a title, a field key, the current value and the personal
                // category, and a successful edit later refreshes this screen through onReceive.
                ActivityJumper.intoEdit(PersonalInfoActivity.this, getString(R.string.edit_nickname), "nickname", mUser.nickname,
                        EditActivity.EditCategory.personal);
                break;
            }
            case R.id.activity_personal_info_gender_layout: {
                // Gender passes getGenderOption rather than the display string that
                // refreshUserInfo shows.
                ActivityJumper.intoEdit(PersonalInfoActivity.this, getString(R.string.edit_gender), "sex", mUser.getGenderOption(), EditActivity.EditCategory.personal);
                break;
            }
            case R.id.activity_personal_info_number_layout: {
                ActivityJumper.intoEdit(PersonalInfoActivity.this, getString(R.string.edit_number), "number", mUser.mobileNumber, EditActivity.EditCategory.personal);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {

        // Both actions are needed: the upload broadcast starts the avatar update and the info
        // broadcast completes it.
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_USER_UPDATE_INFO);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_USER_UPLOAD_PORTRAIT);
    }

    @Override
    public void onReceive(String action, int code, Bundle bundle) {

        // Code TYPE_OPERATION_SUCCEED marks success; on other codes the failure of this screen's avatar update is
        // shown and the progress dialog is closed without a refresh.
        if (Const.NOTIFY_ACTION.ACTION_USER_UPDATE_INFO.equals(action) == true) {
            if (code == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED) {
                // On success the shared account is read again, which covers edits from
                // EditActivity as well as the new avatar.
                refreshUserInfo();
            } else if (mIsAvatarUpdating) {
                String msg = bundle.getString("message");
                ToastUtils.showShortToast(PersonalInfoActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.common_upload_failed) : msg);
            }
            // Cleared on every info broadcast, whether it succeeded or not, so a later failure
            // that did not start here shows no toast on this screen.
            mIsAvatarUpdating = false;
            dismissProgressDialog();
        } else if (Const.NOTIFY_ACTION.ACTION_USER_UPLOAD_PORTRAIT.equals(action) == true) {
            if (code == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED) {
                // The upload reports an image id, and the avatar is set by that id as a string;
                // for example, id 42 is sent as "42".
                int id = bundle.getInt("id");
                // Set before the call, so the info broadcast that follows is recognised as this
                // screen's avatar update.
                mIsAvatarUpdating = true;
                UserManager.getInstance().updateUserInfo("avatar", String.valueOf(id));
            } else {
                String msg = bundle.getString("message");
                if (TextUtils.isEmpty(msg) == true) {
                    ToastUtils.showShortToast(PersonalInfoActivity.this, R.string.common_upload_failed);
                } else {
                    ToastUtils.showShortToast(PersonalInfoActivity.this, msg);
                }
                // On upload success the progress dialog stays open until the info broadcast
                // arrives.
                dismissProgressDialog();
            }
        }
    }

    private void refreshUserInfo() {

        // Reads the current shared account each time instead of keeping the earlier object, so
        // updates made by UserManager show up.
        mUser = AppContext.getInstance().userAccount;
        mPortrait.setImageUrl(mUser.avatar);
        mName.setText(mUser.nickname);
        mGender.setText(mUser.getStrGender());
        mNumber.setText(mUser.mobileNumber);
        // A gender value of 2 gets gray_400_n text, and every other value gets gray_600_n.
        if (mUser.gender == 2) {
            mGender.setTextColor(getResources().getColor(R.color.gray_400_n));
        } else {
            mGender.setTextColor(getResources().getColor(R.color.gray_600_n));
        }
    }

    private ListDialog createPortraitListDialog() {

        ArrayList<String> lists = new ArrayList<String>();
        lists.add(getString(R.string.edit_portrait_camera));
        lists.add(getString(R.string.edit_portrait_album));

        ListDialog dialog = null;
        dialog = new ListDialog(this, 0);
        dialog.setList(lists);
        dialog.setConfirmClickListener(new ListDialog.OnClickListener() {

            @Override
            public void onClick(ListDialog dialog, int value) {
                // Index 0 is the first list entry, the camera option. Any other index chooses the
                // album.
                if (value == 0) {
                    CropImageActivity.crop(PersonalInfoActivity.this, CropImageActivity.ChooseImageType.TYPE_CHOOSE_FROM_CAMERA, CropImageActivity.CropImageType.TYPE_CROP_IMAGE_SQUARE);
                } else {
                    CropImageActivity.crop(PersonalInfoActivity.this, CropImageActivity.ChooseImageType.TYPE_CHOOSE_FROM_ALBUM, CropImageActivity.CropImageType.TYPE_CROP_IMAGE_SQUARE);
                }
            }
        });
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled crops are ignored, and no progress dialog is open at that point because it is
        // only shown after a successful result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only request code 9999 is handled. The cropped path is read from the result
                // extra, and the progress dialog opens before the upload, whose outcome onReceive
                // handles.
                case 9999:
                    mIamgePath = data.getStringExtra("tag_crop_image_result_path");
                    showProgressDialog(true);
                    UserManager.getInstance().uploadPortrait(mIamgePath);
                    break;
                default:
                    break;
            }
        }
    }

}
