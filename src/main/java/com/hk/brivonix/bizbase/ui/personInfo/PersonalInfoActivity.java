/*
 * Shows the user's profile screen and lets the user edit the avatar, nickname, real name, sex,
 * birthday and city, and open the address and learning-target pages. The activity acts as the view
 * for PersonalInfoPresenter: initData creates the presenter and asks it for data, refresh fills
 * the views and caches the result in mPersonalInfo, and each edit goes through a presenter update
 * call that reports back through updateSuccess or updateFailed. Text fields are edited in
 * EditTextActivity through request codes, while sex, birthday, city and photo source are chosen in
 * dialogs whose listeners call the presenter. EventBus turns a learning-target change into a
 * reload and, when no presenter exists, carries a picked photo path as a sticky event. A birthday
 * rejected with code 2 starts an age confirmation flow that can resend the same date.
 */
package com.hk.brivonix.bizbase.ui.personInfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dralania.photopicker.PhotoPicker;
import com.dralania.photopicker.model.PhotoInfo;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.common.BizBaseEventType;
import com.hk.brivonix.bizbase.common.BizBaseSpHolder;
import com.hk.brivonix.bizbase.common.BizbaseEvent;
import com.hk.brivonix.bizbase.dialogFragment.citySelect.CitySelectDialogFragment;
import com.hk.brivonix.bizbase.dialogFragment.citySelect.OnCitySelectListener;
import com.hk.brivonix.bizbase.dialogFragment.datepicker.DatePickerDialogFragment;
import com.hk.brivonix.bizbase.dialogFragment.datepicker.OnDateSelectListener;
import com.hk.brivonix.bizbase.interfaces.OnSelectedListener;
import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.brivonix.bizbase.ui.index.model.AreaModel;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.brivonix.bizbase.ui.index.model.PersonalInfoResult;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.enums.AlertItemEnum;
import com.hk.brivonix.dialog.interfaces.IAlertItem;
import com.hk.brivonix.dialog.interfaces.OnAlertItemClickListener;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.ui.activity.ActivityController;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.v5.item.SettingItem;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.PermissionsUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.sp.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 个人信息
 */
@Route(path = "/bizbase/personalInfo")
public class PersonalInfoActivity extends StudentBaseActivity implements View.OnClickListener, PersonalInfoContract.View, View.OnLongClickListener, OnDateSelectListener {

    /**
     * Titles sent as the "title" extra to EditTextActivity by the nickname and real-name branches
     * of onClick.
     */
    public static final String EDITNAME = "编辑真实姓名";
    /**
     * Created in initData and set to null in onDestroy; the photo callback checks for null to
     * decide between uploading and posting a sticky event.
     */
    private PersonalInfoPresenter mPresenter;
    public static final String EDITNICKNAME = "编辑昵称";
    /**
     * The two request codes tell onActivityResult which field an EditTextActivity result belongs
     * to.
     */
    private static final int REQUEST_CODE_NICKNAME = 1;
    private static final int REQUEST_CODE_REALNAME = 2;

    /**
     * Last profile received by refresh, or restored from saved state. onClick refuses every action
     * while it is null, and updateSuccess and fullArea change its fields in place so later edits
     * compare against current values.
     */
    private PersonalInfoResult.PersonalInfo mPersonalInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_personal_info;
    }

    /**
     * Maps the server's numeric sex to display text: 0 gives the female label, 1 the male label,
     * and any other value the hint string from resources.
     */
    private String getSexStr(int sex) {
        if (sex == 0) {
            return "女";
        } else if (sex == 1) {
            return "男";
        } else {
            return getString(R.string.bizbase_personal_info_sex_hint);
        }
    }

    /**
     * Joins the names of the locally selected learning-target tags from BizBaseSpHolder with the
     * "、" separator. For example, selected tags A and B build "A、B、", and the trailing separator
     * is then cut to give "A、B". Returns an empty string when nothing is selected.
     */
    private String getStage() {
        StringBuilder sb = new StringBuilder();
        List<LearningTargetModel.Tag> tags = BizBaseSpHolder.getInstance().getLearningTargets();
        if (tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                if (tags.get(i).localSelected) {
                    sb.append(tags.get(i).name);
                    sb.append("、");
                }
            }
        }

        // Each name is followed by one separator, so dropping the last character leaves separators
        // only between names.
        String stage = sb.toString();
        if (!TextUtils.isEmpty(stage)) {
            return stage.substring(0, stage.length() - 1);
        }

        return "";
    }

    /**
     * Builds "province-city-district" from whichever parts are non-null. For example, province P
     * and city C with no district give "P-C-", and the else branch trims it to "P-C". A district
     * alone gives just its name, and a null address gives "".
     */
    private String getInCity(PersonalInfoResult.Address address) {
        StringBuilder sb = new StringBuilder();
        if (address != null) {
            if (address.province != null) {
                sb.append(address.province.name);
                sb.append("-");
            }
            if (address.city != null) {
                sb.append(address.city.name);
                sb.append("-");
            }
            if (address.district != null) {
                sb.append(address.district.name);
            } else {
                // Only the district is appended without a dash, so when it is absent the last
                // character is a dash, provided something was appended at all.
                if (sb.length() > 0) {
                    sb.delete(sb.length() - 1, sb.length());
                }
            }
        }

        return sb.toString();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Dismissed later by refresh, updateFailed or hideProgress once the presenter answers.
        showProgressDialog();
        mPresenter = new PersonalInfoPresenter(this);
        mPresenter.requestData();

        // Restores the profile kept by onSaveInstanceState under "object", so onClick's null check
        // can pass before refresh delivers new data.
        if (savedInstanceState != null) {
            PersonalInfoResult.PersonalInfo personalInfo = (PersonalInfoResult.PersonalInfo) savedInstanceState.getSerializable("object");
            if (personalInfo != null) {
                mPersonalInfo = personalInfo;
            }
        }

        // registerSticky also delivers any sticky BizbaseEvent already posted, which is how a
        // photo path posted while no presenter existed reaches onEventMainThread. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        setTitleString("学员档案");
        setDefaultLeftIcon();
        // Must run before the visibility check below, because it is what may hide the
        // learning-target item.
        setupDifference();

        viewQuery.id(R.id.bizbase_activity_personal_info_avatar).clicked(this);
        viewQuery.id(R.id.bizbase_activity_personal_item_nick_name).clicked(this);
        viewQuery.id(R.id.bizbase_activity_personal_info_item_sex).clicked(this);
        viewQuery.id(R.id.bizbase_activity_personal_info_item_birthday).clicked(this);
        viewQuery.id(R.id.bizbase_activity_personal_info_item_city).clicked(this);
        viewQuery.id(R.id.bizbase_activity_personal_info_item_address).clicked(this);
        SettingItem stageSI = (SettingItem) viewQuery.id(R.id.bizbase_activity_personal_info_item_learn_target).view();
        // The click listener is attached only when the item is shown, so a hidden learning-target
        // row never gets one.
        if (stageSI.getVisibility() == View.VISIBLE) {
            stageSI.setOnClickListener(this);
        }
        // A long press on the ID text copies it to the clipboard through onLongClick.
        viewQuery.id(R.id.bizbase_activity_personal_info_number).view(TextView.class).setOnLongClickListener(this);
        // When the resource flag requires it, a confirmation dialog is shown until the user
        // confirms once; the result is stored in shared preferences under SP_KEY_SAFE_AUTH.
        if (getResources().getBoolean(R.bool.bizbase_need_safe_auth)) {
            SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.cerateShare(this);
            Boolean safeAuth = preferencesUtil.readBoolean(SP_KEY_SAFE_AUTH, false);
            if (!safeAuth) {
                Handler handler = new Handler(Looper.getMainLooper());
                // Posting to the main looper defers showing the dialog until the current setup
                // call has returned.
                handler.post(() ->
                        new SafeAuthDialog().setOnSafeAuthListener(new SafeAuthDialog.SafeAuthListener() {
                            @Override
                            public void onCancel(DialogFragment dialogFragment) {
                                // Cancelling closes the dialog and then the whole screen, skipping
                                // finish if the activity is already finishing or destroyed.
                                if (dialogFragment != null) {
                                    dialogFragment.dismiss();
                                }
                                Activity activity = PersonalInfoActivity.this;
                                if (!activity.isDestroyed() && !activity.isFinishing()) {
                                    finish();
                                }
                            }

                            @Override
                            public void onConfirm(DialogFragment dialogFragment) {
                                // Saving true here keeps the dialog from appearing on later
                                // visits.
                                SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.cerateShare(PersonalInfoActivity.this);
                                preferencesUtil.saveBoolean(SP_KEY_SAFE_AUTH, true);
                                if (dialogFragment != null) {
                                    dialogFragment.dismiss();
                                }
                            }
                        }).show(getSupportFragmentManager(), ""));
            }
        }
    }

    /**
     * Hides the learning-target item when the build's boolean resource turns the feature off.
     */
    private void setupDifference() {
        if (!getResources().getBoolean(R.bool.bizbase_need_info_learn_target)) {
            viewQuery.id(R.id.bizbase_activity_personal_info_item_learn_target).gone();
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch below reads mPersonalInfo, so all clicks are rejected with a toast until
        // profile data has arrived.
        if (mPersonalInfo == null) {
            ToastUtils.showLongToast(this, "没有获取到个人信息，请稍后再试");
            return;
        }
        int id = v.getId();
        // Avatar: a sheet with one camera item and an album bottom button. Each choice first
        // requests its permission through PermissionsUtil and starts PhotoPicker only after
        // permission is granted; both report to mOnGetPhotoPickerCallBack.
        if (id == R.id.bizbase_activity_personal_info_avatar) {
            ArrayList<IAlertItem> items = new ArrayList<IAlertItem>();
            items.add(new IAlertItem() {
                @Override
                public AlertItemEnum getType() {
                    return AlertItemEnum.Normal;
                }

                @Override
                public String getContent() {
                    return "相机";
                }

                @Override
                public int getStyle() {
                    return 0;
                }
            });

            // The "(OnAlertItemClickListener & Serializable)" intersection casts make each lambda
            // implement Serializable as well as the listener interface.
            DialogFactory.newAlertBuilder().tag("dialog_tag")
                    .dimAmount(0.5f)
                    .touchOutside(true)
                    .autoClose(true)
                    .titleStyle(R.style.TextDarkGrey15N)
                    .items(items)
                    .itemClickListener((OnAlertItemClickListener & Serializable) item -> PermissionsUtil.request(this,
                            String.format("开启拍照，%s需要申请开启相机的权限，是否继续？", PersonalInfoActivity.this.getString(R.string.app_name)), new PermissionsUtil.OnRequestPermissionListener() {
                                // Permission granted: opens the camera through PhotoPicker.
                                @Override
                                public void onAllow() {
                                    PhotoPicker.getPhotoPicker()
                                            .setPhotoPickerCallBack(mOnGetPhotoPickerCallBack)
                                            .startTakePhoto(PersonalInfoActivity.this);
                                }

                                @Override
                                public void showDialog(String message, PermissionsUtil.Action request) {
                                    DialogFactory.newTipBuilder()
                                            .left("取消").leftStyle(R.style.TextBlack18N)
                                            .title("温馨提示")
                                            .right("继续").touchOutside(false).rightStyle(R.style.TextOrange18N).content(message)
                                            .autoClose(true)
                                            .leftClickListener((OnButtonClickListener & Serializable) dialog -> onRefuse(false))
                                            .rightClickListener((OnButtonClickListener & Serializable) dialog -> request.onRequest())
                                            .show(getSupportFragmentManager());
                                }

                                // Left empty, so refusing or cancelling only closes the dialogs
                                // and no photo flow starts.
                                @Override
                                public void onRefuse(boolean never) {

                                }
                            }, Manifest.permission.CAMERA))
                    .bottom("相册")
                    .bottomClickListener((OnButtonClickListener & Serializable) dialog -> PermissionsUtil.request(this,
                            String.format("选取相册图片，%s需要申请访问媒体内容和文件，是否继续？", PersonalInfoActivity.this.getString(R.string.app_name)),
                            new PermissionsUtil.OnRequestPermissionListener() {
                                @Override
                                public void onAllow() {
                                    // Album picking is limited to one photo, which matches the
                                    // callback using only the first entry.
                                    PhotoPicker.getPhotoPicker()
                                            .setMaxPhotoCounts(1)
                                            .setIsMultiSelectType(true)
                                            .setPhotoPickerCallBack(mOnGetPhotoPickerCallBack)
                                            .startSelectPhoto(PersonalInfoActivity.this);
                                }

                                @Override
                                public void showDialog(String message, PermissionsUtil.Action request) {
                                    DialogFactory.newTipBuilder()
                                            .left("取消").leftStyle(R.style.TextBlack18N)
                                            .title("温馨提示")
                                            .right("继续").touchOutside(false).rightStyle(R.style.TextOrange18N).content(message)
                                            .autoClose(true)
                                            .leftClickListener((OnButtonClickListener & Serializable) dialog -> onRefuse(false))
                                            .rightClickListener((OnButtonClickListener & Serializable) dialog -> request.onRequest())
                                            .show(getSupportFragmentManager());

                                }

                                @Override
                                public void onRefuse(boolean never) {

                                }
                            }, Manifest.permission.READ_EXTERNAL_STORAGE))
                    .bottomStyle(R.style.TextRed18N)
                    .show(getSupportFragmentManager());

            // Records the click through HubbleUtil with a fixed event id; the other branches do
            // the same with their own ids.
            HubbleUtil.onClickEvent(this, "17958946", null);
        } else if (id == R.id.bizbase_activity_personal_item_nick_name) {
            // The nickname gets a length limit and no confirmation tip. The result returns under
            // REQUEST_CODE_NICKNAME.
            editText(EDITNICKNAME, mPersonalInfo.nickname, null, 8, REQUEST_CODE_NICKNAME, "输入你的昵称");
            HubbleUtil.onClickEvent(this, "17959053", null);
        } else if (id == R.id.bizbase_activity_personal_info_item_real_name) {
            // The real name is sent with a confirmation tip and maxLength 0, so editText adds no
            // "maxLength" extra. This item only becomes clickable in refresh when the real name is
            // still empty.
            editText(EDITNAME, mPersonalInfo.realname, "真实姓名编辑后不可修改，是否确认提交？", 0, REQUEST_CODE_REALNAME, "请输入你的真实姓名");
            HubbleUtil.onClickEvent(this, "17959092", null);
        } else if (id == R.id.bizbase_activity_personal_info_item_sex) {
            // Sex choice: the male option is a list item and the female option is the bottom
            // button. Both pass the display text to mSexSelectedListener, and tapping outside does
            // not close the sheet.
            ArrayList<IAlertItem> items = new ArrayList<IAlertItem>();
            items.add(new IAlertItem() {
                @Override
                public AlertItemEnum getType() {
                    return AlertItemEnum.Normal;
                }

                @Override
                public String getContent() {
                    return "男";
                }

                @Override
                public int getStyle() {
                    return 0;
                }
            });

            DialogFactory.newAlertBuilder().tag("dialog_tag")
                    .dimAmount(0.5f)
                    .touchOutside(false)
                    .autoClose(true)
                    .titleStyle(R.style.TextDarkGrey15N)
                    .items(items)
                    .itemClickListener((OnAlertItemClickListener & Serializable) item -> mSexSelectedListener.onSelected("男"))
                    .bottom("女")
                    .bottomClickListener((OnButtonClickListener & Serializable) dialog -> mSexSelectedListener.onSelected("女"))
                    .bottomStyle(R.style.TextRed18N)
                    .show(getSupportFragmentManager());

            HubbleUtil.onClickEvent(this, "17959118", null);
        } else if (id == R.id.bizbase_activity_personal_info_item_birthday) {
            // A fresh picker is built on every click. Its result comes back through onDateSelect
            // because this activity is the listener.
            DatePickerDialogFragment selectTimeFragment = DatePickerDialogFragment.newInstance();
            selectTimeFragment.setOnDateSelectListener(this);
            selectTimeFragment.showAllowingStateLoss(getSupportFragmentManager(), "datePicker");
            HubbleUtil.onClickEvent(this, "17959147", null);
        } else if (id == R.id.bizbase_activity_personal_info_item_city) {
            // The city picker is created once and reused, and its listener is set only at
            // creation.
            if (mSelectCityFragment == null) {
                mSelectCityFragment = new CitySelectDialogFragment();
                mSelectCityFragment.setOnCitySelectListener(mCitySelectListener);
            }
            // Skips showing when the fragment is already added, so a second tap while it is open
            // does not add it again.
            if (!mSelectCityFragment.isAdded()) {
                mSelectCityFragment.showAllowingStateLoss(getSupportFragmentManager(), "city", true);
            }
            HubbleUtil.onClickEvent(this, "17959189", null);
        } else if (id == R.id.bizbase_activity_personal_info_item_address) {
            // Opens the address list only when the profile carries a scheme for it; otherwise the
            // click is only recorded.
            if (!TextUtils.isEmpty(mPersonalInfo.addressListScheme)) {
                BJActionUtil.sendToTarget(this, mPersonalInfo.addressListScheme);
            }
            HubbleUtil.onClickEvent(this, "17959216", null);
        } else if (id == R.id.bizbase_activity_personal_info_item_learn_target) {
            // Opens the interest-label page. A successful change there comes back as
            // INTEREST_LABEL_UPDATE_SUCCESS, which makes onEventMainThread reload the profile.
            BizBaseJumper.interestLabel(0, null);
            HubbleUtil.onClickEvent(this, "17959255", null);
        }
    }

    /**
     * Starts EditTextActivity with the title, the current value and the hint, plus optional tips
     * and length extras. The edited text returns in onActivityResult under the given request code
     * as the "value" extra.
     */
    private void editText(String title, String value, String tips, int maxLength, int requestCode, String hintText) {
        Intent intent = new Intent(this, EditTextActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("value", value);
        intent.putExtra("hintText", hintText);
        // The "tips" extra is added only when tips is non-empty, so the nickname call (null) sends
        // none.
        if (!TextUtils.isEmpty(tips)) {
            intent.putExtra("tips", tips);
        }
        // The "maxLength" extra is added only for a positive maxLength.
        if (maxLength > 0) {
            intent.putExtra("maxLength", 8);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits are ignored. An accepted value is sent to the presenter only when it
        // differs from the cached one, so confirming unchanged text makes no request.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_REALNAME:
                    String realname =  data.getStringExtra("value");
                    if (realname != null && mPersonalInfo != null) {
                        if (!realname.equals(mPersonalInfo.realname)) {
                            mPresenter.updateRealname(realname);
                        }
                    }
                    break;
                case REQUEST_CODE_NICKNAME:
                    String nickName = data.getStringExtra("value");
                    if (nickName != null && mPersonalInfo != null) {
                        if (!nickName.equals(mPersonalInfo.nickname)) {
                            mPresenter.updateNickname(nickName);
                        }
                    }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops event delivery after destruction. Clearing mPresenter makes a late
        // photo result fall back to the sticky event path.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
    }

    // ###################################
    // 头像上传
    // ###################################
    PhotoPicker.OnGetPhotoPickerCallBack mOnGetPhotoPickerCallBack = new PhotoPicker.OnGetPhotoPickerCallBack() {
        @Override
        public void onGetPhotoPickerSuccess(List<PhotoInfo> arrayList) {
            // Only the first photo's path is used. An empty or null list is ignored, and so is a
            // pick failure below.
            if (arrayList != null && arrayList.size() > 0) {
                if (mPresenter != null) {
                    mPresenter.uploadAvatar(arrayList.get(0).getPhotoPath());
                } else {
                    // 当Presenter没有被创建时，利用sticky event属性保存照片路径
                    CommonEvent event = new BizbaseEvent(BizBaseEventType.SELECT_PHOTO_SUCCESS);
                    event.writeString("path", arrayList.get(0).getPhotoPath());
                    EventBus.getDefault().postSticky(event);
                }
            }
        }

        @Override
        public void onGetPhotoPickerFail() {

        }
    };

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onDateSelect(int year, int month, int day) {
        // Formats the picked date as yyyy-MM-dd through handleTime, for example 2010, 3, 7 becomes
        // "2010-03-07", and then parses it back to compare with the current time.
        String birthday = handleTime(year + "-" + month + "-" + day);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
            // A date after now is rejected with a toast; otherwise the presenter is asked to save
            // it with mode 2.
            if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                showToast("请选择正确的年龄");
            } else {
                // Mode 2 is the first attempt. showAgeAttention resends the same date with mode 1
                // after the guardian-agreed choice.
                mPresenter.updateBirthday(birthday, 2);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Kept in every case so the age confirmation dialog can resend exactly this date.
        mSelectedBirthday = birthday;
    }

    /**
     * 调整时间，月和日补足两位
     */
    private String handleTime(String time) {
        // Expects three dash-separated parts and left-pads a one-digit month or day with a zero,
        // for example "1999-12-5" becomes "1999-12-05".
        String[] data = time.split("-");
        if (data[1].length() == 1) {
            data[1] = "0" + data[1];
        }
        if (data[2].length() == 1) {
            data[2] = "0" + data[2];
        }
        return data[0] + "-" + data[1] + "-" + data[2];
    }

    /**
     * Last date picked in onDateSelect, read by the guardian-agreed button in showAgeAttention.
     */
    private String mSelectedBirthday;

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    /**
     * Passes the display text ("男" or "女") to the presenter; updateSuccess later receives the
     * stored sex as an int under "sex".
     */
    private OnSelectedListener mSexSelectedListener = new OnSelectedListener() {
        @Override
        public void onSelected(String str) {
            mPresenter.updateSex(str);
        }
    };
    // ###########################
    // 头像相关操作结束
    // ###########################

    // ###########################
    // 城市选择
    // ###########################
    private CitySelectDialogFragment mSelectCityFragment;

    /**
     * Sends the most specific id present: county first, then city, then province. Ids are parsed
     * as int, and a parse failure shows an error toast instead of updating.
     */
    private OnCitySelectListener mCitySelectListener = new OnCitySelectListener() {

        @Override
        public void onCitySelect(CitySelectDialogFragment.Area area) {
            // Stored before the request so fullArea can copy the chosen names into mPersonalInfo
            // when updateSuccess reports "areaId".
            mArea = area;
            try {
                if (!TextUtils.isEmpty(area.countyId)) {
                    mPresenter.updateCity(Integer.parseInt(area.countyId));
                } else if (!TextUtils.isEmpty(area.cityId)) {
                    mPresenter.updateCity(Integer.parseInt(area.cityId));
                } else if (!TextUtils.isEmpty(area.provinceId)) {
                    mPresenter.updateCity(Integer.parseInt(area.provinceId));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShortToast(PersonalInfoActivity.this, "错误城市Id");
            }
        }
    };

    /**
     * Last area chosen in the city picker; fullArea reads it.
     */
    private CitySelectDialogFragment.Area mArea;

    /**
     * Copies the id and name of each non-empty level of mArea into mPersonalInfo.area, creating
     * the address and level objects when missing. Levels left empty in mArea keep their previous
     * values. It does nothing until both the profile and a selection exist.
     */
    private void fullArea() {

        if (mPersonalInfo == null || mArea == null) {
            return;
        }

        if (mPersonalInfo.area == null) {
            mPersonalInfo.area = new PersonalInfoResult.Address();
        }

        if (!TextUtils.isEmpty(mArea.provinceName)) {
            if (mPersonalInfo.area.province == null) {
                mPersonalInfo.area.province = new AreaModel.Area();
            }
            mPersonalInfo.area.province.id = mArea.provinceId;
            mPersonalInfo.area.province.name = mArea.provinceName;
        }

        if (!TextUtils.isEmpty(mArea.cityName)) {
            if (mPersonalInfo.area.city == null) {
                mPersonalInfo.area.city = new AreaModel.Area();
            }
            mPersonalInfo.area.city.id = mArea.cityId;
            mPersonalInfo.area.city.name = mArea.cityName;
        }

        if (!TextUtils.isEmpty(mArea.countyName)) {
            if (mPersonalInfo.area.district == null) {
                mPersonalInfo.area.district = new AreaModel.Area();
            }
            mPersonalInfo.area.district.id = mArea.countyId;
            mPersonalInfo.area.district.name = mArea.countyName;
        }
    }

    // #############################
    // 个人中心操作
    // #############################
    private boolean needProgressDialog;        // 界面回到前台时是否需要显示ProgressDialog
    /**
     * Set in onPause and cleared in onResume so showProgress can hold back the dialog while the
     * screen is in the background.
     */
    private boolean isPaused;
    /**
     * Shared-preferences key that records whether the confirmation dialog in setupContent has been
     * accepted.
     */
    private static final String SP_KEY_SAFE_AUTH = "safeAuth";

    @Override
    public void refresh(PersonalInfoResult.PersonalInfo info) {
        // Closes the progress dialog even when info is null; in that case the views and cache are
        // left as they were.
        dismissProgressDialog();

        if (info == null)
            return;
        mPersonalInfo = info;

        ImageLoader.with(this)
                .circleCrop()
                .placeholder(R.drawable.common_ic_mine_avatar_default)
                .load(info.avatarUrl, (ImageView) viewQuery.id(R.id.bizbase_activity_personal_info_avatar).view());

        // With no nickname, both name views show "用户" followed by the user number.
        if (TextUtils.isEmpty(info.nickname)) {
            String defaultName = String.format("用户%s", info.number);
            viewQuery.id(R.id.bizbase_activity_personal_tv_nick_name).text(defaultName);
            viewQuery.id(R.id.bizbase_activity_personal_item_nick_name).view(SettingItem.class).setSubTitle(defaultName);
        } else {
            viewQuery.id(R.id.bizbase_activity_personal_tv_nick_name).text(info.nickname);
            viewQuery.id(R.id.bizbase_activity_personal_item_nick_name).view(SettingItem.class).setSubTitle(info.nickname);
        }
        viewQuery.id(R.id.bizbase_activity_personal_info_number).text(String.format("ID：%s", info.number));

        viewQuery.id(R.id.bizbase_activity_personal_info_item_sex).view(SettingItem.class).setSubTitle(getSexStr(info.sex));
        // An empty birthday or the all-zero date "0000-00-00" is treated as unset, and the item
        // keeps its default subtitle.
        if (!TextUtils.isEmpty(info.birthday) && !"0000-00-00".equals(info.birthday)) {
            viewQuery.id(R.id.bizbase_activity_personal_info_item_birthday).view(SettingItem.class).setSubTitle(info.birthday);
        }

        if (info.area != null) {
            viewQuery.id(R.id.bizbase_activity_personal_info_item_city).view(SettingItem.class).setSubTitle(getInCity(info.area));
        }

        // The real-name item is enabled and clickable only while the real name is empty; once set,
        // it shows the name and stays disabled.
        boolean realNameEmpty = TextUtils.isEmpty(info.realname);
        viewQuery.id(R.id.bizbase_activity_personal_info_item_real_name).enable(realNameEmpty);
        if (realNameEmpty)
            viewQuery.id(R.id.bizbase_activity_personal_info_item_real_name).clicked(this);
        else
            viewQuery.id(R.id.bizbase_activity_personal_info_item_real_name).view(SettingItem.class).setSubTitle(info.realname);

        // The learning-target subtitle is filled only when setupDifference left the item visible.
        SettingItem stageSI = (SettingItem) viewQuery.id(R.id.bizbase_activity_personal_info_item_learn_target).view();
        if (stageSI.getVisibility() == View.VISIBLE) {
            stageSI.setSubTitle(getStage());
        }
    }

    @Override
    public void showAvatarSensitiveDialog(String tips) {
        DialogFactory.newTipBuilder()
                .tag("compliance_dialog")
                .content(tips)
                .autoClose(true)
                .show(getSupportFragmentManager());
    }

    @Override
    public void showProgress() {
        // While paused, the request is only remembered; onResume shows the dialog when the screen
        // returns.
        if (isPaused) {
            needProgressDialog = true;
        } else {
            showProgressDialog();
        }
    }

    @Override
    public void updateFailed(int code, String key, String msg) {
        dismissProgressDialog();
        if ("birthday".equals(key) && code == 2) {
            if (!TextUtils.isEmpty(msg)) {
                // Cuts the message at its last "(" and splits the rest on "|", so "A|B(x)" gives
                // the first dialog text "A" and the second "B".
                int suffixIndex = msg.lastIndexOf('(');
                if (suffixIndex >= 0) {
                    msg = msg.substring(0, suffixIndex);
                }
                String[] data = msg.split("\\|");
                showAgeAttention(data);
            }
        } else {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showShortToast(this, msg);
            }
        }
    }

    private void showAgeAttention(String[] data) {
        // Missing parts of the split message fall back to built-in texts: the first asks whether
        // the user is at least 14, the second asks for guardian consent.
        String tip1 = data.length > 0 ? data[0]
                : "我们重视未成年人的信息保护，为了基于个人信息保护政策加密存储和保护您的信息，请确认您是否已满14岁？";
        String tip2 = data.length > 1 ? data[1]
                : "由于您未满14岁，请确保您的监护人同意之后再继续使用。";
        // Copied so the nested click listener can use the second text.
        String tip = tip2;
        HubbleUtil.onShowEvent(getContext(), "6747385220458496", null);
        DialogFactory.newTipBuilder().touchOutside(false)
                .content(tip1)
                .left("未满14岁")
                .right("已满14岁")
                .autoClose(true)
                .leftClickListener(new OnButtonClickListener() {
                    // "Under 14" opens a second dialog that offers to exit the app or to continue
                    // once a guardian has agreed.
                    @Override
                    public void onClick(DialogFragment dialog) {
                        HubbleUtil.onClickEvent(getContext(), "6747389075023872", null);
                        HubbleUtil.onShowEvent(getContext(), "6747395155585024", null);
                        DialogFactory.newTipBuilder()
                                .autoClose(true)
                                .touchOutside(false)
                                .left("退出App")
                                .content(tip)
                                .leftClickListener(new OnButtonClickListener() {
                                    @Override
                                    public void onClick(DialogFragment dialog) {
                                        HubbleUtil.onClickEvent(getContext(), "6747397352744960", null);
                                        // Closes the whole program through ActivityController, not
                                        // just this screen.
                                        ActivityController.finishProgram();
                                    }
                                })
                                .right("监护人已同意")
                                .rightClickListener(new OnButtonClickListener() {
                                    @Override
                                    public void onClick(DialogFragment dialog) {
                                        HubbleUtil.onClickEvent(getContext(), "6747399328786432", null);
                                        // Resends the same date stored by onDateSelect, this time
                                        // with mode 1.
                                        mPresenter.updateBirthday(mSelectedBirthday, 1);
                                    }
                                })
                                .show(getSupportFragmentManager());
                    }
                })
                .rightClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        // "At least 14" asks the user to set the birthday again, and its button
                        // reopens the date picker with this activity as listener.
                        DialogFactory.newTipBuilder()
                                .autoClose(true)
                                .touchOutside(false)
                                .content("请重新设置生日哦~")
                                .middle("好的")
                                .middleClickListener(new OnButtonClickListener() {
                                    @Override
                                    public void onClick(DialogFragment dialog) {
                                        DatePickerDialogFragment selectTimeFragment = DatePickerDialogFragment.newInstance();
                                        selectTimeFragment.setOnDateSelectListener(PersonalInfoActivity.this);
                                        selectTimeFragment.showAllowingStateLoss(getSupportFragmentManager(), "datePicker");
                                    }
                                })
                                .show(getSupportFragmentManager());
                        HubbleUtil.onClickEvent(getContext(), "6747391454308352", null);
                    }
                })
                .show(getSupportFragmentManager());
    }

    @Override
    public void updateSuccess(String key, Object value) {
        dismissProgressDialog();
        // Dispatches on the field key the presenter reports. Each case casts value to the type
        // that field uses (String, or int for sex), so a mismatch would throw ClassCastException.
        switch (key) {
            case "avatarStorageId":
                // The avatar case loads the returned value as an image address and does not change
                // mPersonalInfo.
                ImageLoader.with(this).circleCrop().load((String) value, (ImageView) viewQuery.id(R.id.bizbase_activity_personal_info_avatar).view());
                break;
            case "nickname":
                String nickName = (String) value;
                mPersonalInfo.nickname = nickName;
                // The new nickname is also pushed to the user holder, in addition to the cache and
                // both name views.
                UserHolderUtil.getUserHolder().updateNickName(nickName);
                viewQuery.id(R.id.bizbase_activity_personal_tv_nick_name).text(nickName);
                viewQuery.id(R.id.bizbase_activity_personal_item_nick_name).view(SettingItem.class).setSubTitle(nickName);
                break;
            case "birthday":
                String birthday = (String) value;
                mPersonalInfo.birthday = birthday;
                viewQuery.id(R.id.bizbase_activity_personal_info_item_birthday).view(SettingItem.class).setSubTitle(birthday);
                break;
            case "sex":
                int sex = (int) value;
                mPersonalInfo.sex = sex;
                viewQuery.id(R.id.bizbase_activity_personal_info_item_sex).view(SettingItem.class).setSubTitle(getSexStr(sex));
                break;
            // For the real name the profile is reloaded instead of patched, so refresh sets the
            // subtitle and lock state from server data.
            case "realname":
                String realname = (String) value;
                boolean realNameEmpty = TextUtils.isEmpty(realname);
                viewQuery.id(R.id.bizbase_activity_personal_info_item_real_name).enable(realNameEmpty);
                if (realNameEmpty)
                    viewQuery.id(R.id.bizbase_activity_personal_info_item_real_name).clicked(this);
                mPresenter.requestData();
                break;
            case "areaId":
                // Merges the stored selection into the cached address first, so getInCity formats
                // the new city.
                fullArea();
                viewQuery.id(R.id.bizbase_activity_personal_info_item_city).view(SettingItem.class).setSubTitle(getInCity(mPersonalInfo.area));
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the cached profile only when one exists; initData reads it back under the same
        // "object" key.
        if (mPersonalInfo != null) {
            outState.putSerializable("object", mPersonalInfo);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * EventBus calls this on the main thread for BizbaseEvent posts. It reloads the profile after
     * a learning-target change and uploads a photo path left as a sticky event.
     */
    public void onEventMainThread(BizbaseEvent event) {
        if (event.getEventType() == BizBaseEventType.INTEREST_LABEL_UPDATE_SUCCESS) {
            showProgressDialog();
            mPresenter.requestData();
        } else if (event.getEventType() == BizBaseEventType.SELECT_PHOTO_SUCCESS) {
            // Removing the sticky event keeps the same path from being delivered and uploaded
            // again on a later sticky registration.
            EventBus.getDefault().removeStickyEvent(event);
            String path = event.readString("path");
            if (!TextUtils.isEmpty(path)) {
                mPresenter.uploadAvatar(path);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.bizbase_activity_personal_info_number) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            ClipData clip = ClipData.newPlainText(null, viewQuery.id(R.id.bizbase_activity_personal_info_number).view(TextView.class).getText());
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
                ToastUtils.showShortToast(this, "复制成功");
            }
        }
        // Returning true consumes every long press, so no normal click follows it.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells showProgress that the screen is in the background.
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows a progress dialog that was requested while paused, then clears both flags.
        if (isPaused && needProgressDialog) {
            showProgressDialog();
            needProgressDialog = false;
        }
        isPaused = false;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
