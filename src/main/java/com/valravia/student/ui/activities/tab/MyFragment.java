/*
 * Runs the my tab: a list of entry rows that open personal, exam, coupon, order, follow,
 * collection, cache, exchange, settings, wrong-question and practice screens. Above the rows is a
 * header with the user's portrait, nickname and mobile number. createView binds every row to this
 * fragment's onClick and keeps the three header views. init and the user-info broadcast both fill
 * the header from the account held in AppContext. Most rows log an analytics event before
 * navigating.
 */
package com.valravia.student.ui.activities.tab;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.ActivityHelper;
import com.valravia.student.common.Const;
import com.valravia.student.model.UserAccount;
import com.valravia.student.ui.activities.my.ExchangeCodeActivity;
import com.valravia.student.ui.activities.question.PracticeActivity;
import com.valravia.student.ui.activities.question.WrongQuestionSetActivity;
import com.valravia.student.ui.utils.ActivityJumper;
import com.valravia.student.ui.viewsupport.NetworkImageView;
import com.common.lib.navigation.NavBarLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * Function：我的tab
 */
public class MyFragment extends TabBaseFragment implements View.OnClickListener{
    /**
     * Header views bound in createView and filled by refreshUserInfo.
     */
    private NetworkImageView mPortrait;
    private TextView mMobile;
    private TextView mNickname;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        //关联控件
        parentView.findViewById(R.id.fragment_my_info_layout).setOnClickListener(this);
        parentView.findViewById(R.id.fragment_my_coupon_layout).setOnClickListener(this);
        parentView.findViewById(R.id.fragment_my_exam_info_layout).setOnClickListener(this);
        parentView.findViewById(R.id.fragment_my_order_layout).setOnClickListener(this);
        parentView.findViewById(R.id.fragment_my_concern_layout).setOnClickListener(this);
        parentView.findViewById(R.id.fragment_my_collect_layout).setOnClickListener(this);
        parentView.findViewById(R.id.fragment_my_offline_cache).setOnClickListener(this);
        parentView.findViewById(R.id.fragment_my_exchange_layout).setOnClickListener(this);
        parentView.findViewById(R.id.fragment_my_setting_layout).setOnClickListener(this);
        parentView.findViewById(R.id.fragment_my_wrong_set).setOnClickListener(this);
        parentView.findViewById(R.id.fragment_my_practice_record).setOnClickListener(this);
        mPortrait = (NetworkImageView) parentView.findViewById(R.id.fragment_my_portrait);
        mMobile = (TextView) parentView.findViewById(R.id.fragment_my_mobile);
        mNickname = (TextView) parentView.findViewById(R.id.fragment_my_nickname);

    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Fills the header at once; later changes arrive through onReceive.
        refreshUserInfo();
    }

    @Override
    public void initTitle(NavBarLayout navBarLayout) {
        super.initTitle(navBarLayout);
        navBarLayout.setTitle(getString(R.string.common_my));
        navBarLayout.setNavBarMenuListener(new MainMenuListener(getActivity()));
    }

    @Override
    public boolean needInitTitle() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each row either navigates inside its case through ActivityJumper or ActivityHelper, or
        // only fills intent, which is started once after the switch. Exam info, wrong set and
        // practice record log no analytics event. An id with no case leaves intent null and does
        // nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.fragment_my_info_layout: //个人信息
                MobclickAgent.onEvent(getActivity(),"PageMineTab_PersonalDataClick");
                ActivityJumper.intoPersonalInfo(getActivity());
                break;
            case R.id.fragment_my_exam_info_layout:
                ActivityJumper.intoExamInfo(getActivity());
                break;
            case R.id.fragment_my_coupon_layout: //优惠券
                MobclickAgent.onEvent(getActivity(),"PageMineTab_MyCouponClick");
                ActivityJumper.intoMyCoupon(getActivity(), 0);
                break;
            case R.id.fragment_my_order_layout: //我的订单
                MobclickAgent.onEvent(getActivity(),"PageMineTab_MyOrderClick");
                ActivityJumper.intoOrderList(getActivity());
                break;
            case R.id.fragment_my_concern_layout: //我的关注
                MobclickAgent.onEvent(getActivity(),"PageMineTab_MyFollowClick");
                getActivity().startActivity(ActivityHelper.getFollowIntent(getActivity()));
                break;
            case R.id.fragment_my_collect_layout: //我的收藏
                MobclickAgent.onEvent(getActivity(),"PageMineTab_MyCollectClick");
                getActivity().startActivity(ActivityHelper.getCollectionIntent(getActivity()));
                break;
            case R.id.fragment_my_offline_cache:
                MobclickAgent.onEvent(getActivity(),"PageMineTab_LessonDownloadClick");
                ActivityJumper.intoOfflineCourse(getContext());
                break;
            case R.id.fragment_my_wrong_set:
                // This case and the next two only build the intent; it is started after the
                // switch.
                intent = new Intent(getActivity(), WrongQuestionSetActivity.class);
                break;
            case R.id.fragment_my_practice_record:
                intent = new Intent(getActivity(), PracticeActivity.class);
                break;
            case R.id.fragment_my_exchange_layout://兑换码
                MobclickAgent.onEvent(getActivity(),"PageMineTab_ExchangeCollectClick");
                intent = new Intent(getActivity(), ExchangeCodeActivity.class);
                break;
            case R.id.fragment_my_setting_layout: //设置
                MobclickAgent.onEvent(getActivity(),"PageMineTab_SettingsClick");
                ActivityJumper.intoSetting(getActivity());
                break;
        }
        if (intent != null ){
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        // Listens only for user-info updates, which refresh the header.
        filter.addAction(Const.NOTIFY_ACTION.ACTION_USER_UPDATE_INFO);
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle data) {
        if (Const.NOTIFY_ACTION.ACTION_USER_UPDATE_INFO.equals(action))
        {
            // Only a successful update refreshes; other result codes leave the header as it is.
            if (Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == resultCode){
                refreshUserInfo();
            }
        }
    }

    private void refreshUserInfo(){
        // Reads the account from AppContext on each call, so the header shows whatever the account
        // holds at that moment. The header views must already be bound by createView.
        UserAccount user = AppContext.getInstance().userAccount;
        mNickname.setText(user.nickname);
        mPortrait.setImageUrl(user.avatar);
        mMobile.setText(user.mobileNumber);
    }


}
