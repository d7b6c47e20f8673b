/*
 * Builds the credit shop header. The constructor inflates the layout, hides the tip banner and
 * wires four tap targets: two open fixed screens through StudyJumper, and two open web pages whose
 * URLs come from the last result passed to refreshDisplayInfo. setData fills in the usable credit
 * and the label count. refreshDisplayInfo chooses between a tip layout and a compact no-tip
 * layout, changing the text offset, header height, background image and banner visibility
 * together. The click handlers read mResult only when tapped, so they use the newest result and do
 * nothing before the first refresh.
 */
package com.hk.brivonix.study.ui.credit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.model.CreditShoppingDisplayMessageResult;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskUserCredit;
import com.hk.brivonix.study.util.HtmlTextUtil;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.web.WebPageParams;


public class CreditShopHeaderView extends RelativeLayout {
    /**
     * ViewQuery bound to the inflated layout; initView must assign it before intListener or
     * setData use it.
     */
    private ViewQuery $;
    /**
     * Last result given to refreshDisplayInfo, read again on convert and tip clicks; while it is
     * null both of those clicks do nothing.
     */
    private CreditShoppingDisplayMessageResult mResult;
    private Context mContext;

    public CreditShopHeaderView(Context context) {
        this(context, null);
    }

    public CreditShopHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditShopHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        // initView runs first because the listeners are attached through $, which initView
        // creates.
        initView(context);
        intListener(context);
    }

    /**
     * Despite the name, this sets margins rather than height: 25dp on the left, the given dp value
     * on top, and zero on the right and bottom.
     */
    private void changeHeadDesTvLayoutHeight(int height) {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.study_credit_shop_head_des_tv_layout);
        // The cast requires the container's parent to be a RelativeLayout, otherwise
        // getLayoutParams yields a different type and the cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        layoutParams.setMargins(DpPx.dip2px(getContext(), 25), DpPx.dip2px(getContext(), height), 0, 0);
        relativeLayout.setLayoutParams(layoutParams);
    }

    private void changeHeadRLBackground(boolean hasTip) {
        ImageView imageView = (ImageView) findViewById(R.id.study_ic_shop_header_bg);
        // The large background goes with the taller tip layout set in refreshInTip, and the normal
        // one with refreshNoTip.
        if (hasTip) {
            imageView.setImageResource(R.drawable.study_ic_shop_header_bg_large);
        } else {
            imageView.setImageResource(R.drawable.study_ic_shop_header_bg);
        }
    }

    private void changeHeadRLHeight(int height) {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.study_credit_shop_head_rl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        layoutParams.height = DpPx.dip2px(getContext(), height);
        relativeLayout.setLayoutParams(layoutParams);
    }

    private void changeHeadTipShowState(boolean show) {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.study_credit_shop_head_tip);
        relativeLayout.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Returns the first display message only when isLegal accepts the result, so callers get null
     * for a null result, a null list or an empty list.
     */
    private CreditShoppingDisplayMessageResult.CreditShoppingDisplayMessageModel getDisplayMessageModel(CreditShoppingDisplayMessageResult result) {
        if (isLegal(result)) {
            return mResult.displayMessage.get(0);
        }
        return null;
    }

    private void initView(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.study_view_credit_shop_header, this);
        $ = ViewQuery.with(view);

        // Starts with the tip banner gone, so the header shows the compact arrangement until
        // refreshDisplayInfo is called.
        changeHeadTipShowState(false);
    }

    private void intListener(Context context) {
        $.id(R.id.study_credit_shop_head_credit_rl).clicked(new BaseClickListener("7093759648950272", new com.hk.zenvenix.common.interfaces.OnClickListener() {
            @Override
            public String onClick(View view) {
                StudyJumper.creditMain();
                return null;
            }
        }));
        // Unlike the other three listeners, this one is built without the leading string argument.
        $.id(R.id.study_credit_shop_head_label_lv).clicked(new BaseClickListener(new com.hk.zenvenix.common.interfaces.OnClickListener() {
            @Override
            public String onClick(View view) {
                StudyJumper.toMyTags();
                return null;
            }
        }));
        $.id(R.id.study_credit_shop_head_credit_convert).clicked(new BaseClickListener("7649941864671232", new com.hk.zenvenix.common.interfaces.OnClickListener() {
            @Override
            public String onClick(View view) {
                // Both checks are needed because the exchange URL may be absent even after a
                // result has arrived.
                if ((mResult != null) && (mResult.exchangeSchema != null)) {
                    CommonJumper.toWebPage(WebPageParams.newBuilder().url(mResult.exchangeSchema).build());
                }
                return null;
            }
        }));
        $.id(R.id.study_credit_shop_head_tip).clicked(new BaseClickListener("7649940009674752", new com.hk.zenvenix.common.interfaces.OnClickListener() {
            @Override
            public String onClick(View view) {
                CreditShoppingDisplayMessageResult.CreditShoppingDisplayMessageModel model = getDisplayMessageModel(mResult);
                if ((model != null) && (model.schema != null)) {
                    CommonJumper.toWebPage(WebPageParams.newBuilder().url(model.schema).build());
                }
                return null;
            }
        }));
    }

    /**
     * 判断展示信息是否有效
     */
    private boolean isLegal(CreditShoppingDisplayMessageResult result) {
        if (result == null) {
            return false;
        }
        if (result.displayMessage == null) {
            return false;
        }

        // Checks emptiness on mResult, not on the parameter; refreshDisplayInfo assigns mResult
        // before calling this, so both refer to the same object on that path.
        return !mResult.displayMessage.isEmpty();
    }

    /**
     * 刷新页面
     * 有 tip 展示
     */
    private void refreshInTip() {
        CreditShoppingDisplayMessageResult.CreditShoppingDisplayMessageModel model = getDisplayMessageModel(mResult);

        // If the model or its content is null, the banner keeps whatever title text it had before.
        if ((model != null) && (model.content != null)) {
            $.id(R.id.study_credit_shop_head_tip_title).view(TextView.class).setText(String.valueOf(model.content));
        }

        // Compared with refreshNoTip, the tip layout pushes the text down 30dp (146 vs 116) and
        // makes the header 40dp taller (395 vs 355) to make room for the banner.
        changeHeadDesTvLayoutHeight(146);
        changeHeadTipShowState(true);
        changeHeadRLHeight(395);
        changeHeadRLBackground(true);

        // A statistics event is sent each time the tip layout is applied, not once per view.
        HubbleStatisticsSDK.onEventV2(mContext, "2", "7649936997050368", null);
    }

    /**
     * 无 tip 展示
     */
    private void refreshNoTip() {
        changeHeadDesTvLayoutHeight(116);
        changeHeadTipShowState(false);
        changeHeadRLHeight(355);
        changeHeadRLBackground(false);
    }

    public void refreshDisplayInfo(CreditShoppingDisplayMessageResult result) {
        // Stored before isLegal runs, because isLegal and the click handlers read mResult.
        mResult = result;
        if (isLegal(result)) {
            refreshInTip();
        } else {
            refreshNoTip();
        }
    }

    public void setData(StudyTaskUserCredit credit) {
        // A null credit leaves the previously shown numbers unchanged.
        if (credit != null) {
            $.id(R.id.study_credit_shop_head_credit_tv).view(TextView.class).setText(String.valueOf(credit.useable));
            // The count is embedded in an HTML font tag so HtmlTextUtil renders it in orange
            // inside the sentence; for example, 3 labels gives the count 3 highlighted.
            String labelCount = credit.virtualCount + "";
            HtmlTextUtil.showHtmlText($.id(R.id.study_credit_shop_head_label_num_tv).view(TextView.class),
                    "我已有 " + "<font color=\"#FF5200\">" + labelCount + "</font>" + " 枚个性标签");
        }
    }
}
