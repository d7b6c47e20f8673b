/*
 * Renders personality tags as selectable cards and lets the user switch which single tag is in use
 * through a server call. convert styles each row from the item's isSelect, isExpire and expireTime
 * values and attaches a PersonalityTagClickListener that calls back into toggleTag. toggleTag
 * sends the request and shows the host activity's progress dialog while it runs. On success it
 * updates the item flags and the views directly, using mSelectedHolder to reset the previously
 * selected row without rebinding the list. The item flags and mSelectedHolder are the state both
 * methods read and write.
 */
package com.hk.brivonix.study.ui.credit.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.api.CreditApi;
import com.hk.brivonix.study.model.MyPersonalityTagModel;
import com.hk.brivonix.study.ui.credit.activity.MyPersonalityTagActivity;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.DateFormatUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.ToastUtils;

import java.lang.ref.WeakReference;

public class MyPersonalityTagAdapter extends BaseQuickAdapter<MyPersonalityTagModel.Item, BaseViewHolder> {

    /**
     * Holds the host activity weakly so the adapter does not keep it reachable; each use checks
     * get() for null before showing or dismissing the progress dialog.
     */
    WeakReference<MyPersonalityTagActivity> weakReference;
    /**
     * Holder of the row currently shown as selected, or null. convert sets it for a selected item
     * and clears it when a recycled holder is rebound to an unselected item, so toggleTag can tell
     * a click on the selected row from a click on another row.
     */
    BaseViewHolder mSelectedHolder;

    public MyPersonalityTagAdapter(MyPersonalityTagActivity activity) {
        super(R.layout.study_item_my_personality_tag);
        weakReference = new WeakReference<>(activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyPersonalityTagModel.Item item) {
        final ViewGroup constraintLayout = helper.getView(R.id.student_my_personality_tag_container);
        ImageView ivCover = helper.getView(R.id.student_my_personality_tag_iv_cover);
        ImageView ivCheck = helper.getView(R.id.student_my_personality_tag_iv_check);
        TextView tvName = helper.getView(R.id.student_my_personality_tag_tv_name);
        TextView tvTime = helper.getView(R.id.student_my_personality_tag_tv_expire_time);
        TextView tvStatus = helper.getView(R.id.student_my_personality_tag_tv_status);

        // Selection styling runs first. For an expired item the expiry block below then replaces
        // the status label with the expired one, so a selected expired row shows the expired label
        // but keeps its check icon.
        if (item.isSelect) {
            mSelectedHolder = helper;
            constraintLayout.setSelected(true);
            constraintLayout.setBackgroundResource(R.drawable.study_shape_stroke_ff5200_1_white_r8);
            ivCheck.setSelected(true);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(mContext.getResources().getString(R.string.text_personality_tag_used));
            tvStatus.setBackgroundResource(R.drawable.study_shape_tl_br8_ffae7f);
        } else {
            if (mSelectedHolder == helper) {
                mSelectedHolder = null;
            }
            constraintLayout.setSelected(false);
            constraintLayout.setBackgroundResource(R.drawable.resource_library_shape_c_t_white_8dp);
            ivCheck.setSelected(false);
            tvStatus.setVisibility(View.GONE);
        }
        // A new listener is made on every bind so that it carries this binding's item and views,
        // not those of an earlier item the recycled holder showed.
        constraintLayout.setOnClickListener(new PersonalityTagClickListener(this, item,helper, constraintLayout, ivCheck, tvStatus));

        // With an empty cover URL the loader is not called, so the ImageView keeps whatever image
        // the recycled holder last had; the same holds for the name below.
        if (!TextUtils.isEmpty(item.coverUrl)) {
            ImageLoader.with(mContext)
                    .centerCrop()
                    .roundedCrop(DpPx.dip2px(mContext, 8))
                    .placeholder(R.drawable.study_shape_solid_fafafa)
                    .error(R.drawable.study_shape_solid_fafafa)
                    .load(item.coverUrl, ivCover);
        }


        if (!TextUtils.isEmpty(item.name)) {
            tvName.setText(item.name);
        }
        // Expiry styling only runs when an expire time is present; rows without one are reset to
        // the enabled, undimmed look.
        if (!TextUtils.isEmpty(item.expireTime)) {
            tvTime.setText(mContext.getResources().getString(R.string.text_personality_tag_expire_time, DateFormatUtil.getYearDateSpot(item.expireTime)));

            // Expired rows are disabled, so touches on the container do not fire its click
            // listener and cannot reach toggleTag; alpha 0.53 dims the whole card.
            if (item.isExpire) {
                constraintLayout.setEnabled(false);
                if (item.isSelect) {
                    ivCheck.setVisibility(View.VISIBLE);
                } else {
                    ivCheck.setVisibility(View.GONE);
                }
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(mContext.getResources().getString(R.string.text_personality_tag_expired));
                tvStatus.setBackgroundResource(R.drawable.study_shape_tl_br8_cccccc);
                constraintLayout.setAlpha(0.53f);
            } else {
                ivCheck.setVisibility(View.VISIBLE);
                constraintLayout.setEnabled(true);
                constraintLayout.setAlpha(1f);
            }
        } else {
            // Clearing the text matters because a recycled holder may still show an earlier item's
            // date.
            tvTime.setText("");
            ivCheck.setVisibility(View.VISIBLE);
            constraintLayout.setEnabled(true);
            constraintLayout.setAlpha(1f);
        }
    }

    /**
     * The views are changed only inside onSuccess, after the server answers; a null trackNumber is
     * sent as an empty string.
     */
    public void toggleTag(final MyPersonalityTagModel.Item item, final BaseViewHolder holder, final ViewGroup group, final ImageView checkIcon, final TextView statusView, View v) {
        if(weakReference.get() != null){
            weakReference.get().showProgressDialog();
        }
        // The request asks for the opposite of the container's current state: a selected container
        // sends 0 and an unselected one sends 1.
        final int useStatus = v.isSelected() ? 0 : 1;
        CreditApi.usePersonalityTag(mContext, item.trackNumber == null ? "" : item.trackNumber, useStatus, new ApiListener<JSONObject>() {
            @Override
            public void onFailed(int errorCode, String msg) {
                if(weakReference.get() != null){
                    weakReference.get().dismissProgressDialog();
                }
                // On failure the progress dialog is closed and the message given to onFailed is
                // shown as is.
                ToastUtils.showShortToast(mContext, msg);
            }

            @Override
            public void onSuccess(JSONObject object, String msg, String url) {
                if(weakReference.get() != null){
                    weakReference.get().dismissProgressDialog();
                }
                // Nothing is shown when the response object or its isSuccess field is missing; the
                // second getBoolean call runs only after the null check, so unboxing cannot fail
                // there.
                if (object != null ) {
                    if (object.getBoolean("isSuccess") != null) {
                        if (object.getBoolean("isSuccess")) {
                            // Which branch runs depends on this holder comparison, not on the
                            // useStatus value that was sent.
                            if(holder == mSelectedHolder){//选中的点的是自己，取消
                                mSelectedHolder = null;
                                item.isSelect = false;
                                group.setSelected(false);
                                group.setBackgroundResource(R.drawable.resource_library_shape_r_t_0_white_r8);
                                checkIcon.setSelected(false);
                                statusView.setVisibility(View.GONE);
                                ToastUtils.showShortToast(mContext,"取消使用");
                            }else{//选中的点的是别人
                                // The old row is reset through its holder's views, and then every
                                // item's isSelect is cleared, so at most one item stays selected.
                                // For example, with A selected and B clicked, A.isSelect ends
                                // false, B.isSelect true and mSelectedHolder points at B's holder.
                                if(mSelectedHolder != null){
                                    mSelectedHolder.getView(R.id.student_my_personality_tag_container).setSelected(false);
                                    mSelectedHolder.getView(R.id.student_my_personality_tag_container).setBackgroundResource(R.drawable.resource_library_shape_r_t_0_white_r8);
                                    mSelectedHolder.getView(R.id.student_my_personality_tag_iv_check).setSelected(false);
                                    mSelectedHolder.getView(R.id.student_my_personality_tag_tv_status).setVisibility(View.GONE);
                                }
                                for (MyPersonalityTagModel.Item data : MyPersonalityTagAdapter.this.getData()) {
                                    data.isSelect = false;
                                }
                                item.isSelect = true;
                                mSelectedHolder = holder;
                                group.setSelected(true);
                                group.setBackgroundResource(R.drawable.study_shape_stroke_ff5200_1_white_r8);
                                checkIcon.setSelected(true);
                                statusView.setVisibility(View.VISIBLE);
                                statusView.setText(mContext.getResources().getString(R.string.text_personality_tag_used));
                                statusView.setBackgroundResource(R.drawable.study_shape_tl_br8_ffae7f);
                                ToastUtils.showShortToast(mContext,"使用成功");
                            }

                        } else {
                            // When isSuccess is false, msg is parsed as JSON and its "msg" field
                            // is shown.
                            ToastUtils.showShortToast(mContext, JsonParse.parseObject(msg).getString("msg"));
                        }
                    }

                }
            }
        });
    }

}
