/*
 * Shows the detail page of a gift, or of a personality tag, that a student redeems with credits.
 * initData reads the gift number and tag flag from the intent and asks GiftDetailPresenter for
 * data. onGetDataSuccess fills a header view and a label view in the recycler list.
 * adjustBottomStatus keeps the bottom button and the remaining-credit text in step with the chosen
 * count or spec and with the student's usable credit. The button opens a confirm dialog whose
 * callback calls exchangeGift. Address picks arrive through EventBus events and change
 * addressNumber, which the exchange then sends.
 */
package com.hk.brivonix.study.ui.credit.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.model.GiftDetailModel;
import com.hk.brivonix.study.ui.credit.adapter.GiftDetailAdapter;
import com.hk.brivonix.study.ui.credit.fragment.GiftConfirmDialogFragment;
import com.hk.brivonix.study.ui.credit.mvp.GiftDetailContract;
import com.hk.brivonix.study.ui.credit.mvp.GiftDetailPresenter;
import com.hk.brivonix.study.ui.credit.view.GiftDetailHeaderView;
import com.hk.brivonix.study.ui.credit.view.GiftDetailLabelView;
import com.hk.brivonix.study.view.ToolbarAlphaBehavior;
import com.hk.brivonix.study.view.dialog.SingleCheckDialog;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

@Route(path = "/student/gift/giftDetail")
public class GiftDetailActivity extends StudentBaseActivity implements GiftDetailContract.View {

    /**
     * Assigned in setupContent; onGetDataSuccess sets its adapter, so it must already be found by
     * then.
     */
    private RefreshRecyclerView recyclerView;
    private GiftDetailPresenter presenter;
    private String number;
    /**
     * True only when the gift type's needPost equals GIFT_NEED_POST; when false, the exchange may
     * go ahead without a postal address.
     */
    private boolean needPost;
    /**
     * Postal address number sent with exchangeGift; set from the loaded detail or from a later
     * address-picker event.
     */
    private String addressNumber;
    /**
     * Address text shown in the confirm dialog for normal gifts.
     */
    private String content;
    private GiftDetailHeaderView headerView;
    private GiftDetailLabelView labelView;
    private final int GIFT_NEED_POST = 1;
    private final int GIFT_NO_NEED_POST = 0;
    private GiftDetailAdapter adapter;
    private String scheme;
    private boolean isPersonalityTag;
    private SingleCheckDialog dialog;
    /**
     * Whether usable credit covers the current total; the bottom button reads it to choose between
     * opening the confirm dialog and jumping to the credit page. It stays false until
     * adjustBottomStatus sees a non-null student.
     */
    private boolean isCanBug;
    /**
     * Spec values from the last onVrGirtSpecClick; the spec number goes to exchangeGift, and
     * credit plus desc make the personality-tag dialog text.
     */
    private int mSpecCredit;
    private String mSpecNumber;
    private String mSpecDesc;

    /**
     * currentIntegral is the total cost shown in the price field, for example credit 200 times
     * count 3 gives 600; with 500 usable that sets isCanBug false and shows the orange "get
     * credit" button.
     */
    private void adjustBottomStatus(GiftDetailModel detail, int currentIntegral) {
        viewQuery.id(R.id.student_activity_gift_detail_bottom_price).text(String.valueOf(currentIntegral));
        if (isPersonalityTag && detail.hasExchanged) {
            //根据个人风采标签是否兑换，如果兑换了，按钮不能点击，下面显示文字也不同
            viewQuery.id(R.id.student_activity_gift_detail_bottom_rest_credit).text(R.string.text_personality_tag_has_exchanged);
            // Alpha 0.3 and disabled make the button look and act inactive.
            setBottomStatus(getString(R.string.btn_text_personality_tag_has_exchanged), 0.3f, false, false);
        } else {
            //底部的按钮以及状态
            if (detail.begin) {
                //如果兑换时间到了， 根据余额学分是否够做相应的调整
                if (detail.student != null) {
                    // Enough credit gives the normal enabled button; too little still leaves it
                    // enabled but in orange style, and the click handler then routes to the credit
                    // page instead of exchanging.
                    if (detail.student.useable >= currentIntegral) {
                        setBottomStatus(getString(R.string.gift_detail_convert_immediately), 1.0f, true, false);
                    } else {
                        setBottomStatus(getString(R.string.gift_detail_get_credit), 1.0f, true, true);
                    }
                }
            } else {
                //还未开始兑换
                setBottomStatus(getString(R.string.gift_detail_not_begin_convert), 0.3f, false, false);
            }

            // Runs whether or not the exchange has begun, so the credit hint and isCanBug stay
            // current even while the button is disabled.
            if (detail.student != null) {
                //如果 学分够，显示的下面文字。反之，为学分不足
                if (detail.student.useable >= currentIntegral) {
                    isCanBug = true;
                    viewQuery.id(R.id.student_activity_gift_detail_bottom_rest_credit)
                            .text(detail.student.useable + "学分可用");
                    viewQuery.id(R.id.student_activity_gift_detail_bottom_rest_credit)
                            .textColor(getResources().getColor(R.color.resource_library_999999));
                } else {
                    isCanBug = false;
                    viewQuery.id(R.id.student_activity_gift_detail_bottom_rest_credit)
                            .text(detail.student.useable + "学分可用，学分不足");
                    viewQuery.id(R.id.student_activity_gift_detail_bottom_rest_credit)
                            .textColor(getResources().getColor(R.color.resource_library_FF5F00));
                }
            }
        }
    }

    /**
     * style picks the orange minor look (true) or the major look with white text (false); diff is
     * the alpha applied to the button.
     */
    @SuppressLint({"ResourceType", "UseCompatLoadingForColorStateLists"})
    private void setBottomStatus(String text, float diff, boolean isEnable, boolean style) {
        viewQuery.id(R.id.student_activity_gift_detail_bottom_convert).view(TextView.class).setText(text);
        viewQuery.id(R.id.student_activity_gift_detail_bottom_convert).view(TextView.class).setAlpha(diff);
        viewQuery.id(R.id.student_activity_gift_detail_bottom_convert).view(TextView.class).setEnabled(isEnable);
        if (style) {
            viewQuery.id(R.id.student_activity_gift_detail_bottom_convert).view(TextView.class).setBackgroundResource(R.drawable.resource_library_selecter_minor_orange_button);
            viewQuery.id(R.id.student_activity_gift_detail_bottom_convert).view(TextView.class).setTextColor(getResources().getColorStateList(R.drawable.resource_library_selecter_minor_orange_text));
        } else {
            viewQuery.id(R.id.student_activity_gift_detail_bottom_convert).view(TextView.class).setBackgroundResource(R.drawable.resource_library_selecter_major_button);
            viewQuery.id(R.id.student_activity_gift_detail_bottom_convert).view(TextView.class).setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * A confirm dialog opens only if an address number is known or the gift needs no post;
     * otherwise a toast asks for an address.
     */
    private void showDialogFragment(String content, int counter, String specIntro) {
        if (!TextUtils.isEmpty(addressNumber) || !needPost) {
            GiftConfirmDialogFragment dialog = GiftConfirmDialogFragment.newInstance(content, counter, needPost, isPersonalityTag, specIntro);
            dialog.setGiftConfirmClickListener(() -> {
                //兑换
                showProgressDialog();
                // Sends the current counter and the last chosen spec number; mSpecNumber stays
                // null if no spec was ever picked.
                presenter.exchangeGift(this, number, addressNumber, counter, mSpecNumber);
            });
            try {
                // If the activity state is already saved, show throws IllegalStateException; the
                // fallback shows the dialog with state loss allowed, so the click does not crash.
                dialog.show(getSupportFragmentManager(), "dialogFragment");
            } catch (IllegalStateException e) {
                dialog.showAllowingStateLoss(getSupportFragmentManager(), "dialogFragment");
            }
        } else {
            // 请填写邮寄地址
            ToastUtils.showLongToast(this, "请填写邮寄地址");
        }
    }

    /**
     * tagId is the specification number returned by the exchange; the dialog is built only once,
     * cached in the field, and shown again on later calls.
     */
    private void showExchangeTagSuccessDialog(final String tagId) {
        if (dialog == null) {
            dialog = new SingleCheckDialog(this);
            dialog.show();
            dialog.setTitleGone();
            dialog.setMessage(getString(R.string.text_tag_exchanged_success));
            dialog.setCheckMessageGone();
            dialog.setCancelMessage(getString(R.string.btn_text_tag_not_use));
            dialog.setConfirmMessage(getString(R.string.btn_text_tag_use));
            dialog.setSingleCheckDialogListener(new SingleCheckDialog.SingleCheckDialogListener() {
                @Override
                public void onCancelSelect() {
                    // Choosing not to use the tag closes the page.
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onConfirmSelect() {
                    showProgressDialog();
                    // Result comes back through afterUseTag, which clears the progress dialog.
                    presenter.usePersonalityTag(GiftDetailActivity.this, tagId);
                }

                @Override
                public void onCheckBoxSelect(boolean isChecked) {

                }
            });
        }
        dialog.show();
    }

    @Override
    public void afterUseTag(boolean success, String errorMsg) {
        dismissProgressDialog();
        if (success) {
            StudyJumper.toMyTags();
            if (dialog != null) {
                dialog.dismiss();
            }
            finish();
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.showShortToast(this, errorMsg);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_gift_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without extras nothing loads and the page stays empty.
        if (getIntent() == null || getIntent().getExtras() == null) return;
        if (getIntent().getExtras().containsKey("number")) {
            number = getIntent().getExtras().getString("number");
            // "flag" marks a personality tag; it changes how the bottom button, the dialog text
            // and the exchange result are handled.
            isPersonalityTag = getIntent().getExtras().getBoolean("flag");
            // The null check makes the request happen once per presenter; the progress dialog
            // opened here is closed by onGetDataSuccess or onGetDataFail.
            if (presenter == null) {
                showProgressDialog();
                presenter = new GiftDetailPresenter(this);
                presenter.getData(this, number, isPersonalityTag);
            }
        }
    }

    @Override
    public void onAfterExchangeGift(boolean success, String specificationNo, String errorMes) {
        dismissProgressDialog();
        if (success) {
            if (!isPersonalityTag) {//礼品兑换成功处理
                finish();
            } else {//个人风采标签兑换处理
                showExchangeTagSuccessDialog(specificationNo);
            }
        } else {
            if (!TextUtils.isEmpty(errorMes)) {
                showToast(errorMes);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setupContent.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread because of the registration in setupContent; it
     * switches the header to the filled-address state and stores the new number for the exchange.
     */
    public void onEventMainThread(CommonEvent event) {
        // 收货地址已选择
        if (event.eventType == 536870976) {
            // If the header is not built yet, the event is dropped and addressNumber is not
            // updated.
            if (headerView != null) {
                headerView.hasAddressVisible(true);
                headerView.noAddressVisible(false);
                // Blank fields leave the previous values, so a partial event keeps the older
                // address number or text.
                if (!TextUtils.isEmpty(event.readString("number"))) {
                    addressNumber = event.readString("number");
                }
                if (!TextUtils.isEmpty(event.readString("name"))) {
                    headerView.addressName(event.readString("name"));
                }
                if (!TextUtils.isEmpty(event.readString("mobile"))) {
                    headerView.addressPhone(event.readString("mobile"));
                }
                if (!TextUtils.isEmpty(event.readString("address"))) {
                    headerView.addressDetail(event.readString("address"));
                    content = event.readString("address");
                }
            }
        }
    }

    @Override
    public void onGetDataFail(String reason) {
        dismissProgressDialog();
        showToast(reason);
    }

    @Override
    public void onGetDataSuccess(GiftDetailModel detail) {
        dismissProgressDialog();
        if (headerView == null) {
            headerView = new GiftDetailHeaderView(this);
        }
        headerView.upDataView(isPersonalityTag, detail);
        headerView.setGiftDetailClickListener(new GiftDetailHeaderView.OnGiftDetailClickListener() {
            @Override
            public void onAddressClick() {
                if (!TextUtils.isEmpty(scheme)) {
                    BJActionUtil.sendToTarget(GiftDetailActivity.this, scheme);
                }
            }

            @Override
            public void onCounterViewClick(int currentNum) {
                //学分变化
                int currentIntegral = detail.credit * currentNum;
                adjustBottomStatus(detail, currentIntegral);
            }

            @Override
            public void onVrGirtSpecClick(int credit, String number, String desc) {
                // A spec carries its own price, used as the total without the counter.
                adjustBottomStatus(detail, credit);
                mSpecCredit = credit;
                mSpecNumber = number;
                mSpecDesc = desc;
            }
        });
        // A null giftType counts as no post needed.
        if (null != detail.giftType
                && detail.giftType.needPost == GIFT_NEED_POST) {
            needPost = true;
            headerView.addressVisible(true);
            if (detail.address != null) {
                scheme = detail.address.scheme;
                // With no address number the header shows the empty-address state and
                // addressNumber keeps its previous value, so showDialogFragment blocks the
                // exchange until one is picked.
                if (!TextUtils.isEmpty(detail.address.number)) {
                    addressNumber = detail.address.number;
                    headerView.hasAddressVisible(true);
                    if (!TextUtils.isEmpty(detail.address.name)) {
                        headerView.addressName(detail.address.name);
                    }
                    if (!TextUtils.isEmpty(detail.address.phone)) {
                        headerView.addressPhone(detail.address.phone);
                    }
                    if (!TextUtils.isEmpty(detail.address.detailed)) {
                        headerView.addressDetail(detail.address.detailed);
                        content = detail.address.detailed;
                    }
                } else {
                    headerView.noAddressVisible(true);
                }
            } else {
                headerView.noAddressVisible(true);
            }
        } else {
            needPost = false;
            // Gifts that are not posted are limited to a count of one.
            headerView.setMaxValue(1);
        }
        // Initial state assumes a count of one at the base credit.
        adjustBottomStatus(detail, detail.credit);
        //立即兑换/去学习
        viewQuery.id(R.id.student_activity_gift_detail_bottom_convert)
                .clicked(new BaseClickListener("33752774", new OnClickListener() {
                    @Override
                    public String onClick(View v) {
                        // Short of credit, the click goes to the credit main page instead of
                        // exchanging.
                        if (!isCanBug) {
                            StudyJumper.creditMain();
                        } else {
                            if (isPersonalityTag) {
                                // Tag dialogs show spec credit and description in place of an
                                // address.
                                showDialogFragment(detail.name, headerView.getCounterValue(), mSpecCredit + "学币/" + mSpecDesc);
                            } else {
                                showDialogFragment(detail.name, headerView.getCounterValue(), content);
                            }
                        }
                        return null;
                    }
                }));

        if (adapter == null) {
            // The adapter is built once from the first detail's intro list.
            adapter = new GiftDetailAdapter(detail.intro);
        }
        adapter.addHeaderView(headerView);
        // 如果intro为null，大标题不显示，列表数据也为空
        if (detail.intro != null && detail.intro.size() > 0) {
            if (labelView == null) {
                labelView = new GiftDetailLabelView(this);
            }
            adapter.addHeaderView(labelView);
        }
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        // Sets the top offset colour to match the light grey page background.
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));

        setDefaultLeftIcon();
        setTitleResource(R.string.gift_detail_title);

        // On APIs above KITKAT, a ToolbarAlphaBehavior on the content view's CoordinatorLayout
        // params drives the title bar's look over a 180 dp scroll range.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            ToolbarAlphaBehavior behavior = new ToolbarAlphaBehavior(titleBar,
                    DpPx.dip2px(this, 180),
                    Color.parseColor("#00333333"),
                    Color.parseColor("#333333"),
                    Color.parseColor("#333333"),
                    Color.parseColor("#333333"),
                    true,
                    false,
                    true
            );
            // This cast assumes the content view sits directly in a CoordinatorLayout.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.setBehavior(behavior);
        }
        EventBus.getDefault().register(this);
        recyclerView = viewQuery.id(R.id.student_activity_gift_detail_recycler_view).view(RefreshRecyclerView.class);
        // The detail is a single page, so load-more is turned off.
        recyclerView.setEnableLoadMore(false);
    }
}
