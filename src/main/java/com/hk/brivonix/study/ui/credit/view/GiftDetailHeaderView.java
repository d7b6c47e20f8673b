/*
 * Header for the gift detail page, with two modes chosen in upDataView. Virtual gifts show a
 * horizontal list of specs and a price range built from the first and last spec, hiding the
 * quantity counter. Physical gifts show the quantity counter and a single credit price. The
 * address area has three containers whose visibility the caller sets one by one. Counter changes,
 * address taps and spec selections are all forwarded to one OnGiftDetailClickListener, which is
 * looked up when each event happens.
 */
package com.hk.brivonix.study.ui.credit.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.GiftDetailModel;
import com.hk.brivonix.study.ui.credit.adapter.GiftSpecSelectAdapter;
import com.hk.brivonix.study.view.HorizontalItemDecoration;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ListUtils;

import java.util.ArrayList;

public class GiftDetailHeaderView extends RelativeLayout {

    private ImageView cover;
    private TextView title;
    /**
     * Quantity picker for physical gifts; its value is reported through onCounterViewClick and
     * read back with getCounterValue.
     */
    private CounterView counterView;
    private TextView giftPrice;

    private RelativeLayout addressContainer;
    private RelativeLayout noAddressContainer;
    private RelativeLayout hasAddressContainer;

    private RelativeLayout vrGiftSpecRl;
    private RecyclerView rvSpec;
    private RelativeLayout giftCountRl;
    private RelativeLayout vrGiftPriceRl;
    private TextView vrGiftPriceTv;
    /**
     * Created once in initView and refilled with each model's specs in upDataView, so the
     * RecyclerView never needs its adapter replaced.
     */
    private GiftSpecSelectAdapter giftSpecSelectAdapter;

    private TextView addressName;
    private TextView addressPhone;
    private TextView addressDetail;
    private Context mContext;
    private OnGiftDetailClickListener giftDetailClickListener;

    public GiftDetailHeaderView(Context context) {
        this(context, null);
    }

    public GiftDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
        registerListener(context);
    }

    /**
     * Builds the displayed range from the first and last spec: credits 10 and 50 give "10~50"; a
     * single-spec list gives "10~10", since first and last are the same element.
     */
    private String getVrGiftPrice(ArrayList<GiftDetailModel.Specs> list) {
        // The empty check guards get(0) below; an empty list shows no price text.
        if (ListUtils.isEmpty(list)) {
            return "";
        }
        GiftDetailModel.Specs startSpecs = list.get(0);
        String startCreditStr = "";
        // A null first spec leaves the start empty, so a null first and a last of 50 give "~50".
        if (startSpecs != null) {
            startCreditStr = startSpecs.credit;
        }
        GiftDetailModel.Specs endSpecs = list.get(list.size() - 1);
        if (endSpecs != null) {
            return startCreditStr + "~" + endSpecs.credit;
        }

        // Reached only when the last spec is null, in which case just the start credit is shown.
        return startCreditStr;
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.study_view_gift_detail_header, this);

        cover = (ImageView) findViewById(R.id.student_view_gift_detail_header_cover);

        title = (TextView) findViewById(R.id.student_view_gift_detail_header_name);

        counterView = (CounterView) findViewById((R.id.student_view_gift_detail_header_counter_view));

        addressContainer = (RelativeLayout) findViewById(R.id.student_view_gift_detail_header_address_container);
        noAddressContainer = (RelativeLayout) findViewById(R.id.student_view_gift_detail_header_address_no_address_container);
        hasAddressContainer = (RelativeLayout) findViewById(R.id.student_view_gift_detail_header_address_has_address_container);

        addressName = (TextView) findViewById(R.id.student_view_gift_detail_header_address_name);
        addressPhone = (TextView) findViewById(R.id.student_view_gift_detail_header_address_phone);
        addressDetail = (TextView) findViewById(R.id.student_view_gift_detail_header_address_has_address_detail);

        giftPrice = (TextView) findViewById(R.id.student_view_gift_detail_header_price);
        vrGiftSpecRl = findViewById(R.id.student_virtual_gift_select_spec_rl);
        giftCountRl = findViewById(R.id.student_view_gift_detail_header_count_container);
        vrGiftPriceRl = findViewById(R.id.student_view_virtual_gift_price_rl);
        vrGiftPriceTv = findViewById(R.id.student_view_virtual_gift_detail_header_price_tv);

        rvSpec = findViewById(R.id.student_virtual_gift_select_rv_spec);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSpec.setLayoutManager(linearLayoutManager);
        // Puts 20dp between spec items, converted by DpPx.dip2px.
        rvSpec.addItemDecoration(new HorizontalItemDecoration(DpPx.dip2px(context, 20)));
        giftSpecSelectAdapter = new GiftSpecSelectAdapter();
        rvSpec.setAdapter(giftSpecSelectAdapter);
    }

    private void registerListener(Context context) {
        // Each forwarding lambda checks giftDetailClickListener when the event fires, so
        // setGiftDetailClickListener may be called after construction.
        counterView.setCounterClickListener(value -> {
            if (giftDetailClickListener != null) {
                giftDetailClickListener.onCounterViewClick(value);
            }
        });

        addressContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftDetailClickListener != null) {
                    giftDetailClickListener.onAddressClick();
                }
            }
        });

        // Selection position and the adapter's two strings are passed on unchanged, in the same
        // order, to onVrGirtSpecClick.
        giftSpecSelectAdapter.setSelectListener((selectPos, key, value) -> {
            if (giftDetailClickListener != null) {
                giftDetailClickListener.onVrGirtSpecClick(selectPos, key, value);
            }
        });
    }

    /**
     * 设置收件人姓名
     */
    public void addressName(String name) {
        addressName.setText(name);
    }

    /**
     * 设置收件人手机号
     */
    public void addressPhone(String phone) {
        addressPhone.setText(phone);
    }

    /**
     * 设置收件人详细地址
     */
    public void addressDetail(String detail) {
        addressDetail.setText(detail);
    }

    /**
     * 设置地址部分显示或隐藏
     */
    public void addressVisible(boolean show) {
        // Hides or shows the whole address block; noAddressVisible and hasAddressVisible each
        // toggle only their own inner container, so the caller keeps those two consistent.
        if (show) {
            addressContainer.setVisibility(View.VISIBLE);
        } else {
            addressContainer.setVisibility(View.GONE);
        }

    }

    /**
     * 设置添加地址区域的显示或隐藏
     */
    public void noAddressVisible(boolean show) {
        if (show) {
            noAddressContainer.setVisibility(View.VISIBLE);
        } else {
            noAddressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置显示地址区域的显示或隐藏
     */
    public void hasAddressVisible(boolean show) {
        if (show) {
            hasAddressContainer.setVisibility(View.VISIBLE);
        } else {
            hasAddressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Caps the quantity the counter allows, typically to the remaining stock passed in.
     */
    public void setMaxValue(int numRemain) {
        if (counterView != null) {
            counterView.setMaxValue(numRemain);
        }
    }

    /**
     * 获取选取礼物数量
     */
    public int getCounterValue() {
        // Returns the counter's current value as the quantity to order.
        return counterView.getValue();
    }

    public void setGiftDetailClickListener(OnGiftDetailClickListener giftDetailClickListener) {
        this.giftDetailClickListener = giftDetailClickListener;
    }


    /*************************内部接口****************************/
    public interface OnGiftDetailClickListener {
        public void onAddressClick();

        public void onCounterViewClick(int value);

        public void onVrGirtSpecClick(int selectPos, String value, String credit);
    }

    public void upDataView(boolean visual, GiftDetailModel model) {
        // A null model leaves the whole header as it was.
        if (model == null) {
            return;
        }
        // Cover and name are replaced only when non-empty, so an empty value keeps the previous
        // image or title.
        if (!TextUtils.isEmpty(model.coverUrl)) {
            ImageLoader.with(mContext)
                    .placeholder(mContext.getResources().getDrawable(R.drawable.study_img_com_placehoder))
                    .load(model.coverUrl, cover);
        }

        if (!TextUtils.isEmpty(model.name)) {
            title.setText(model.name);
        }

        // visual selects the virtual-gift mode: spec list and price range are shown and the
        // counter row is hidden; otherwise the reverse.
        if (visual) {
            //虚拟礼物
            vrGiftSpecRl.setVisibility(VISIBLE);
            vrGiftPriceRl.setVisibility(VISIBLE);
            giftCountRl.setVisibility(GONE);
            // The range is computed from the same specs list given to the adapter, so it follows
            // the list order, first to last.
            vrGiftPriceTv.setText(getVrGiftPrice(model.specs));
            giftSpecSelectAdapter.setNewData(model.specs);
        } else {
            //实体礼物
            vrGiftSpecRl.setVisibility(GONE);
            vrGiftPriceRl.setVisibility(GONE);
            giftCountRl.setVisibility(VISIBLE);
            // String.valueOf turns the model's credit into text whatever its type, including null.
            giftPrice.setText(String.valueOf(model.credit));
        }

    }


}
