/*
 * Turns a PaperListModel into rows for the sprint paper list and adds one extra row that is not a
 * paper. setData stores the model, lets it assign item types and sets isAddBuyData. replaceData
 * reads that flag to insert either a buy banner (type 3) or an expiry footer (type 4). convertItem
 * binds each row by its view type. Free papers open their detail, locked papers show an open-time
 * tip, and buy clicks go through OrderApi or BJActionUtil, falling back to tip dialogs.
 */
package com.hk.brivonix.question.ui.paper;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.api.OrderApi;
import com.hk.brivonix.question.model.BasePaperModel;
import com.hk.brivonix.question.model.PaperListModel;
import com.hk.brivonix.question.model.PaperResultItemModel;
import com.hk.brivonix.question.util.DateHelper;
import com.hk.brivonix.question.util.QuestionJumper;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.adapter.StudentBaseMultiItemQuickAdapter;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.BJUrl;
import com.hk.zenvenix.common.util.DpPx;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 描述: 试卷列表数据适配器<br>
 */
public class SprintPaperAdapter extends StudentBaseMultiItemQuickAdapter<BasePaperModel, BaseViewHolder> {
    private static final String TAG = "SprintPaperAdapter";
    /**
     * Kept from setData because the type 3 and type 4 rows read playback day, expiry and course
     * info from it when they are bound.
     */
    private PaperListModel mPaperList;
    /**
     * True when a type 3 buy row is inserted, false when a type 4 expiry row is appended instead.
     * Only replaceData reads it.
     */
    private boolean isAddBuyData;


    /**
     * Registers a layout for each view type. Types 1 and 2 share the pay layout and differ only in
     * how convertItem binds them.
     */
    public SprintPaperAdapter() {
        super("");
        addItemType(0, R.layout.question_recycler_item_paper_free);
        addItemType(3, R.layout.question_list_item_paper_buy);
        addItemType(2, R.layout.question_recycler_item_paper_pay);
        addItemType(1, R.layout.question_recycler_item_paper_pay);
        addItemType(4, R.layout.question_list_item_paper_expired_time);
    }

    @Override
    public void replaceData(@NonNull Collection<? extends BasePaperModel> items) {
        // A new list is built so the extra row can be inserted without changing the caller's
        // collection. A null collection yields an empty list.
        List<BasePaperModel> data = new ArrayList<>();
        if (items != null) {
            // With the flag set, one banner goes right before the first paper that is not free.
            // For example, free, free, paid, paid becomes free, free, banner, paid, paid. If every
            // paper is free, no banner is added. Each element is cast to PaperResultItemModel
            // here.
            if (isAddBuyData) {
                boolean isAdd = false;
                for (PaperResultItemModel itemModel : (Collection<PaperResultItemModel>) items) {
                    if (!isAdd) {
                        if (!itemModel.is_free()) {
                            BasePaperModel buyModel = new BasePaperModel();
                            buyModel.setItemType(3);
                            data.add(buyModel);
                            isAdd = true;
                        }
                    }
                    data.add(itemModel);
                }
            } else {
                // Without the flag, the papers keep their order and one type 4 row is appended, so
                // even an empty list ends with that row.
                data.addAll(items);
                BasePaperModel buyModel = new BasePaperModel();
                buyModel.setItemType(4);
                data.add(buyModel);
            }
        }
        super.replaceData(data);
    }

    /**
     * The flag is true unless the list is purchased and not expired. Not purchased gives true,
     * purchased and expired gives true, purchased and valid gives false. replaceData reads the
     * flag, so setData has to run before the data is replaced for the rows to match this model.
     */
    public void setData(PaperListModel paperList) {
        //设置整个source对应的类型.
        this.mPaperList = paperList;
        mPaperList.assignationItemType();
        if (mPaperList.isHasPurchased()) {
            if (mPaperList.isExpired()) {
                isAddBuyData = true;
            } else {
                isAddBuyData = false;
            }
        } else {
            isAddBuyData = true;
        }
    }


    @Override
    protected void convertItem(BaseViewHolder helper, BasePaperModel item) {
        //各个item的展示.
        try {
            // The view type is looked up from the holder's position rather than read from item.
            // Any exception while binding is reported to CrashReport instead of escaping.
            switch (getItemViewType(helper.getAdapterPosition())) {
                //免费的数据.
                case 0:

                    final PaperResultItemModel itemFree = (PaperResultItemModel) item;
                    helper.setText(R.id.question_recycler_item_paper_free_title, itemFree.getName());
                    LinearLayout linearLayout = helper.getView(R.id.question_recycler_item_paper_free_level);
                    // The star container is reused with the holder, so old stars are removed
                    // before five new ones are added. With level 3, indexes 0 to 2 get orange
                    // stars and 3 to 4 gray. A level of 0 or less gives all gray; a level of 5 or
                    // more gives all orange.
                    linearLayout.removeAllViews();
                    int maxLevel = 5;
                    for (int i = 0; i < maxLevel; i++) {
                        ImageView img = new ImageView(mContext);
                        if (i < itemFree.getLevel()) {
                            img.setImageResource(R.drawable.question_ic_star_orange);
                        } else {
                            img.setImageResource(R.drawable.question_ic_star_gray);
                        }
                        linearLayout.addView(img);
                    }
                    //点击跳转到试卷详情.
                    helper.setOnClickListener(R.id.question_recycler_item_paper_free_container, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QuestionJumper.paperDetail(itemFree.getId(), 2);
                        }
                    });
                    break;
                //只展示试卷名称.
                case 2:
                    final PaperResultItemModel itemStart = (PaperResultItemModel) item;
                    //试卷名称.
                    helper.setText(R.id.question_recycler_item_paper_pay_title, itemStart.getName());
                    break;
                //点击提示试卷开放时间.
                case 1:
                    final PaperResultItemModel itemNo = (PaperResultItemModel) item;
                    //试卷名称
                    helper.setText(R.id.question_recycler_item_paper_pay_title, itemNo.getName());
                    helper.setOnClickListener(R.id.question_recycler_item_paper_pay_container, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The open time is read at click time from the item captured for this
                            // row and formatted into the tip dialog.
                            String openTime = itemNo.getOpen_time();
                            showOpenTimeDlg(openTime);
                        }
                    });
                    break;
                //购买展示数据.
                case 3:
                    // The banner text uses the playback days of the whole list model, not of any
                    // single paper.
                    String descStr = String.format(mContext.getString(R.string.question_click_to_buy), DateHelper.getPlaybackDays(mPaperList.getPlaybackDay()));
                    SpannableString spannableString = new SpannableString(descStr);
                    AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(DpPx.sp2px(mContext, 20.0F));
                    // Characters from index 16 up to, but not including, the last one are drawn at
                    // 20sp. The range depends on the formatted text being longer than 16
                    // characters.
                    spannableString.setSpan(textSpan, 16, descStr.length() - 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.question_list_item_paper_buy_describe, spannableString);

                    // An expired list shows the plain buy label. Otherwise, a pay URL in the
                    // course info switches the label to a price with two decimals; for example,
                    // 99.5 becomes "99.50".
                    if (mPaperList.isExpired()) {
                        helper.setText(R.id.question_list_item_paper_buy_btn, R.string.question_buy);
                    } else {
                        if (mPaperList.getCourseInfo() != null && !TextUtils.isEmpty(mPaperList.getCourseInfo().getPay_url())) {
                            DecimalFormat df = new DecimalFormat("0.00");
                            String priceStr = String.format(mContext.getString(R.string.question_buy_with_money), String.valueOf(df.format(mPaperList.getCourseInfo().getPrice())));
                            helper.setText(R.id.question_list_item_paper_buy_btn, priceStr);
                        } else {
                            helper.setText(R.id.question_list_item_paper_buy_btn, mContext.getString(R.string.question_buy));
                        }
                    }

                    helper.setOnClickListener(R.id.question_list_item_paper_buy_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For an expired list, the clazzNumber parameter of the pay URL goes
                            // to getFollowClazzInfo, and the returned url is opened. An unparsable
                            // URL, an empty returned url or a failed request ends in the expired
                            // dialog. The loading dialog appears only when a pay URL exists, and
                            // each branch after it hides the dialog again.
                            if (mPaperList.isExpired()) {
                                if (null != mPaperList.getCourseInfo() && !TextUtils.isEmpty(mPaperList.getCourseInfo().getPay_url())) {
                                    showLoading();
                                    BJUrl bjUrl = BJUrl.parse(mPaperList.getCourseInfo().getPay_url());
                                    if (null != bjUrl && null != bjUrl.getParameters()) {
                                        String clazzNumber = bjUrl.getParameters().get("clazzNumber");
                                        OrderApi.getFollowClazzInfo(mContext, clazzNumber, new ApiListener<JSONObject>() {
                                            @Override
                                            public void onSuccess(JSONObject data, String hint, String courseId) {
                                                hideLoading();
                                                // If data is null, the exception is only printed,
                                                // and neither navigation nor a dialog follows.
                                                try {
                                                    String url = data.getString("url");
                                                    if (!TextUtils.isEmpty(url)) {
                                                        BJActionUtil.sendToTarget(mContext, url);
                                                    } else {
                                                        showExpiredDlg();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailed(int code, String message) {
                                                hideLoading();
                                                showExpiredDlg();
                                            }
                                        });
                                    } else {
                                        hideLoading();
                                        showExpiredDlg();
                                    }
                                } else {
                                    showExpiredDlg();
                                }
                            } else {
                                // A list that is still valid opens its pay URL directly. Without a
                                // pay URL, the stop-selling dialog is shown.
                                if (mPaperList.getCourseInfo() != null && !TextUtils.isEmpty(mPaperList.getCourseInfo().getPay_url())) {
                                    BJActionUtil.sendToTarget(mContext, mPaperList.getCourseInfo().getPay_url());
                                } else {
                                    showStopDlg();
                                }
                            }
                        }
                    });
                    break;
                case 4:
                    // The footer shows the expiry date that DateHelper derives from the list's
                    // playback day value.
                    helper.setText(R.id.question_list_item_paper_expired_time_txt, String.format(mContext.getString(R.string.question_expired_time), DateHelper.getPlaybackDate(mPaperList.getPlaybackDay())));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * The progress dialog belongs to StudentBaseActivity. With any other context, this helper and
     * showLoading do nothing.
     */
    private void hideLoading() {
        if (mContext instanceof StudentBaseActivity) {
            ((StudentBaseActivity) mContext).dismissProgressDialog();
        }
    }

    protected void showLoading() {
        if (mContext instanceof StudentBaseActivity) {
            ((StudentBaseActivity) mContext).showProgressDialog();
        }
    }

    /**
     * The three dialog helpers cast mContext to FragmentActivity to get its fragment manager, so
     * they need mContext to be one.
     */
    private void showExpiredDlg() {
        String message = mContext.getString(R.string.question_course_has_expired_contact_staff)
                + mContext.getString(R.string.question_course_has_expired_staff_contact_information);
        DialogFactory.newTipBuilder().content(message).autoClose(true).show(((FragmentActivity) mContext).getSupportFragmentManager());
    }

    private void showStopDlg() {
        String message = mContext.getString(R.string.question_paper_stop_buy_now);
        DialogFactory.newTipBuilder().content(message).middle(mContext.getString(R.string.question_ok)).autoClose(true).show(((FragmentActivity) mContext).getSupportFragmentManager());
    }

    private void showOpenTimeDlg(String openTime) {
        // openTime is inserted as given into the format string, with no date parsing here.
        String message = String.format(mContext.getString(R.string.question_paper_will_be_open), openTime);
        DialogFactory.newTipBuilder().content(message).middle(mContext.getString(R.string.question_ok)).autoClose(true).show(((FragmentActivity) mContext).getSupportFragmentManager());
    }
}
