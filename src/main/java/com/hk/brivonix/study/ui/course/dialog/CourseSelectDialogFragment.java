/*
 * Shows a full-height filter panel with three choice groups: type, status and subject. On open it
 * fills the groups from the locally saved lists, then requests fresh options and rebuilds each
 * group returned. Each rebuilt group marks the saved choice or the first item. Confirm saves each
 * choice under its own key, stores the lists as JSON, posts a COURSE_SELECT_CONFIRM event and
 * dismisses. Reset only clears the groups on screen.
 */
package com.hk.brivonix.study.ui.course.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.api.CourseSelectApi;
import com.hk.brivonix.study.model.CourseSelectModel;
import com.hk.brivonix.study.ui.course.view.CourseSelectItemView;
import com.hk.brivonix.study.util.CourseSelectUtil;
import com.hk.zenvenix.common.constant.Const;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程筛选
 */
public class CourseSelectDialogFragment extends StudentBaseDialogFragment {
    /**
     * The three item views are assigned in bindViews. setData and the click handlers dereference
     * them, so bindViews has to run before initData.
     */
    private CourseSelectItemView selectItemViewType;
    private CourseSelectItemView selectItemViewStatus;
    private CourseSelectItemView selectItemViewSubject;

    @Override
    protected int getLayoutId() {
        return R.layout.study_dialog_fragment_course_select;
    }

    @Override
    protected boolean isBottomStyle() {
        return true;
    }

    @Override
    protected void onSetup() {
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    protected void initData() {
        // Both recognised statuses go through showPlatform, which hides the platform row.
        // load_failed and any other value leave the row as the layout defines it.
        switch (CourseSelectUtil.newInstance().getPlatformStatus()) {
            case "needed_platform":     //需要选平台
                showPlatform(true);
                break;
            case "no_needed_platform":  //不需要选平台
                showPlatform(false);
                break;
            case "load_failed":         //未请求得到配置文件
            default:
                break;
        }

        // Saved lists render first so the groups are filled while getData waits. A failed request
        // leaves them on screen because onFailed does nothing.
        if (!ListUtils.isEmpty(CourseSelectUtil.newInstance().getLocalCourseSelectList())) {
            setData(CourseSelectUtil.newInstance().getLocalCourseSelectList());
        }
        getData();
        // Reset touches only the views and nothing is saved. Closing the panel without confirming
        // keeps the earlier saved choices.
        viewQuery.id(R.id.student_dialog_fragment_course_reset).clicked(view -> {
            selectItemViewType.resetData();
            selectItemViewStatus.resetData();
            selectItemViewSubject.resetData();
        });
        viewQuery.id(R.id.student_dialog_fragment_course_confirm).clicked(view -> {
            HubbleStatisticsSDK.onEventV2(this, "2", "4087387906533376", null);

            String currentType = selectItemViewType.getTargetSelect();
            String currentStatus = selectItemViewStatus.getTargetSelect();
            String currentSubject = selectItemViewSubject.getTargetSelect();

            // These are the keys handleData reads, so the next server load marks the confirmed
            // values as selected.
            CourseSelectUtil.newInstance().saveSelectedWithKey("course_select_key_type", currentType);
            CourseSelectUtil.newInstance().saveSelectedWithKey("course_select_key_status", currentStatus);
            CourseSelectUtil.newInstance().saveSelectedWithKey("course_select_key_subject", currentSubject);

            // Each group's items are kept with their selection flags. They are serialized below in
            // the LocalSelectListModel shape that setData consumes.
            List<CourseSelectModel.CourseSelectItem> type = selectItemViewType.getAllData();
            List<CourseSelectModel.CourseSelectItem> status = selectItemViewStatus.getAllData();
            List<CourseSelectModel.CourseSelectItem> subject = selectItemViewSubject.getAllData();

            CourseSelectModel.LocalSelectListModel localSelectModel1 = new CourseSelectModel.LocalSelectListModel();
            // Descriptions must be exactly "type", "status" or "subject", the strings setData
            // dispatches on; any other string is ignored there.
            localSelectModel1.description = "type";
            localSelectModel1.list = type;

            CourseSelectModel.LocalSelectListModel localSelectModel2 = new CourseSelectModel.LocalSelectListModel();
            localSelectModel2.description = "status";
            localSelectModel2.list = status;

            CourseSelectModel.LocalSelectListModel localSelectModel3 = new CourseSelectModel.LocalSelectListModel();
            localSelectModel3.description = "subject";
            localSelectModel3.list = subject;

            List<CourseSelectModel.LocalSelectListModel> localSelectListModels = new ArrayList<>();
            localSelectListModels.add(localSelectModel1);
            localSelectListModels.add(localSelectModel2);
            localSelectListModels.add(localSelectModel3);

            //本地保存当前筛选结果
            CourseSelectUtil.newInstance().saveLocalCourseSelectList(JSON.toJSONString(localSelectListModels));

            // Receivers get the three chosen values under the keys type, status and subject. The
            // event is posted before the dialog dismisses.
            CommonEvent commonEvent = new CommonEvent(Const.EventType.COURSE_SELECT_CONFIRM);
            Bundle bundle = new Bundle();
            bundle.putString("type", currentType);
            bundle.putString("status", currentStatus);
            bundle.putString("subject", currentSubject);
            commonEvent.setData(bundle);

            EventBus.getDefault().post(commonEvent);
            dismissAllowingStateLoss();
        });
    }

    @Override
    protected void bindViews(ViewQuery query) {
        // Tapping outside the panel dismisses it without saving anything.
        getDialog().setCanceledOnTouchOutside(true);

        selectItemViewType = query.id(R.id.student_dialog_fragment_course_select_grid_type).view(CourseSelectItemView.class);
        selectItemViewStatus = query.id(R.id.student_dialog_fragment_course_select_grid_status).view(CourseSelectItemView.class);
        selectItemViewSubject = query.id(R.id.student_dialog_fragment_course_select_grid_subject).view(CourseSelectItemView.class);
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected int getLandscapeMargin() {
        // Integer division runs first. A 1080px-wide screen gives 1080 / 375 = 2, times 50 =
        // 100px, and any width below 375 gives 0.
        return ScreenUtil.getScreenWidth(getContext()) / 375 * 50;
    }

    @Override
    protected int getDialogHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * MATCH_PARENT height, top-right gravity and the right-to-left animation make the panel a
     * full-height strip along the right edge.
     */
    @Override
    protected void setWindowParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.BJBaseDialogFragmentAnimRightToLeft;
    }

    /**
     * onSuccess builds one LocalSelectListModel for each non-empty server list and passes them to
     * setData. A group whose server list is empty keeps the items already shown.
     */
    private void getData() {
        CourseSelectApi.getCourseSelectList(getContext(), new ApiListener<CourseSelectModel>() {
            @Override
            public void onSuccess(CourseSelectModel courseSelectModel, String rid, String message) {

                //处理res，业务渲染。
                List<CourseSelectModel.LocalSelectListModel> selectList = new ArrayList<>();

                if (!ListUtils.isEmpty(courseSelectModel.type)) {
                    handleData(selectList, courseSelectModel.type, "type", "course_select_key_type");
                }

                if (!ListUtils.isEmpty(courseSelectModel.status)) {
                    handleData(selectList, courseSelectModel.status, "status", "course_select_key_status");
                }

                if (!ListUtils.isEmpty(courseSelectModel.subject)) {
                    handleData(selectList, courseSelectModel.subject, "subject", "course_select_key_subject");
                }

                setData(selectList);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Builds one group from raw strings and selects one item whenever res is non-empty. That is
     * the first item equal to the saved value for key, or the first item when nothing is saved or
     * the saved value is absent. With "math" saved, ["english", "math", "math"] selects only index
     * 1. With "art" saved, ["english", "math"] falls back to "english" at the last item. With
     * nothing saved, index 0 is chosen.
     */
    private void handleData(List<CourseSelectModel.LocalSelectListModel> selectListModelList, List<String> res, String description, String key) {

        CourseSelectModel.LocalSelectListModel localSelectListModel = new CourseSelectModel.LocalSelectListModel();
        localSelectListModel.description = description;

        List<CourseSelectModel.CourseSelectItem> courseSelectItems = new ArrayList<>();

        String selectedWithKey = CourseSelectUtil.newInstance().getSelectedWithKey(key);
        boolean hasSelected = false;//当选中项不属于当前data时，默认选中第一项
        for (int j = 0; j < res.size(); j++) {
            final CourseSelectModel.CourseSelectItem courseSelectItem = new CourseSelectModel.CourseSelectItem();
            courseSelectItem.name = res.get(j);
            if (!TextUtils.isEmpty(selectedWithKey)) {
                if (selectedWithKey.equals(res.get(j)) && !hasSelected) {
                    courseSelectItem.isSelected = true;
                    hasSelected = true;
                }
                if (j == (res.size() - 1)) {//最后一项
                    if (!hasSelected) {
                        // With a single item, it has not been added to the list yet, so the list
                        // is empty and the item itself becomes the default.
                        if (courseSelectItems.isEmpty()) {
                            courseSelectItem.isSelected = true;//只有一项时即为第一项
                        } else {
                            courseSelectItems.get(0).isSelected = true;//第一项默认选中
                        }
                    }
                }
            } else {
                if (j == 0) {
                    courseSelectItem.isSelected = true;//第一项默认选中
                }
            }

            courseSelectItems.add(courseSelectItem);
        }
        localSelectListModel.list = courseSelectItems;
        selectListModelList.add(localSelectListModel);
    }

    //设置数据到控件
    private void setData(List<CourseSelectModel.LocalSelectListModel> selectListModels) {
        if (!ListUtils.isEmpty(selectListModels)) {
            for (int i = 0; i < selectListModels.size(); i++) {
                if (selectListModels.get(i) != null) {
                    if ("type".equals(selectListModels.get(i).description)) {
                        selectItemViewType.setData("类型", selectListModels.get(i).list);
                    } else if ("status".equals(selectListModels.get(i).description)) {
                        selectItemViewStatus.setData("状态", selectListModels.get(i).list);
                    } else if ("subject".equals(selectListModels.get(i).description)) {
                        selectItemViewSubject.setData("科目", selectListModels.get(i).list);
                    }
                }
            }
        }
    }


    private void showPlatform(boolean status) {
        viewQuery.id(R.id.student_dialog_fragment_course_platform).gone();
    }

}
