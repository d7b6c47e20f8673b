/*
 * Shows a titled, horizontally scrolling row of teacher cards and reports clicks on them. The
 * first `setData` call builds the title and the list, and later calls only refresh the title text
 * and replace the adapter's data. The channel name passed to `setData` is kept in a field. The
 * inner adapter reads that field when it sends click events and when it builds show parameters. A
 * tap on a card sends a click event and then opens the card's schema.
 */
package com.hk.brivonix.bizbase.ui.index.customview;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.common.BizBaseConst;
import com.hk.brivonix.bizbase.ui.index.model.ChannelData;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;

import java.util.HashMap;

public class FamousTeacherView extends ConstraintLayout {

    private TextView mTitle;
    private RecyclerView mRecyclerView;
    private TeacherAdapter mTeacherAdapter;
    /**
     * Pixel sizes are converted once in the constructor and reused for margins and item offsets.
     */
    private final int mDp34;
    private final int mDp16;
    /**
     * Read at click time rather than at bind time, so a click after a later `setData` reports the
     * newer channel name.
     */
    private String mChannelName;

    public FamousTeacherView(Context context) {
        this(context, null);
    }

    public FamousTeacherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamousTeacherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A generated id is needed because the title's `startToStart` and `topToTop` constraints
        // point at this view's own id.
        setId(View.generateViewId());

        mDp34 = DpPx.dip2px(getContext(), 34);
        mDp16 = DpPx.dip2px(getContext(), 16);
        // Children cannot take focus, so focus stays on this layout and not on the list or its
        // items.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public void setData(@NonNull ChannelData.FamousTeacherData data, String channelName) {
        mChannelName = channelName;
        // Both the title and the list are built only on the first call, so repeated `setData`
        // calls never add duplicate children.
        if (mTitle == null) {
            // Inflated with no parent, so the layout params created below are the ones that apply
            // when the view is added.
            mTitle = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.bizbase_single_text_view, null);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.resource_library_20sp));
            // The title needs its own id so the list can be constrained below it.
            mTitle.setId(View.generateViewId());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.startToStart = getId();
            params.leftMargin = mDp16;
            params.topToTop = getId();
            mTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.resource_library_333333));

            addView(mTitle, params);
        }

        if (!TextUtils.isEmpty(data.title)) {
            mTitle.setText(data.title);
        } else {
            mTitle.setText("名师风采");
        }

        if (mRecyclerView == null) {
            mRecyclerView = new RecyclerView(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The list sits 34dp below the title, and no horizontal constraint is set for it.
            params.topToBottom = mTitle.getId();
            params.topMargin = mDp34;
            addView(mRecyclerView, params);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);

            mTeacherAdapter = new TeacherAdapter(R.layout.bizbase_famous_teacher_item, BizBaseConst.EventID.FAMOUS_TEACHER_SHOW);
            mRecyclerView.setAdapter(mTeacherAdapter);

            // First item gets 16dp on the left and every other item 29dp, with the last item also
            // getting 16dp on the right. For three items: positions 0, 1 and 2 get left offsets of
            // 16, 29 and 29, and position 2 also gets 16 on the right. A single item gets 16 on
            // both sides.
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    if (parent.getChildAdapterPosition(view) != 0) {
                        outRect.left = DpPx.dip2px(getContext(), 29);
                    } else {
                        outRect.left = mDp16;
                    }
                    // Compares against the adapter's data size at layout time, so the trailing
                    // margin follows whatever list `replaceData` last set.
                    if (parent.getChildAdapterPosition(view) == mTeacherAdapter.getData().size() - 1) {
                        outRect.right = mDp16;
                    }
                }
            });
        }
        // Replaces the whole item list on every call, including the first.
        mTeacherAdapter.replaceData(data.teachers);

    }

    /**
     * Non-static inner class, so it reads the outer view's context and current channel name. It is
     * built with the show event id, and `getShowParams` supplies the same name and source pair
     * that clicks send.
     */
    private class TeacherAdapter extends StudentBaseQuickAdapter<ChannelData.FamousTeacherItem, BaseViewHolder> {


        public TeacherAdapter(int layoutResId, String hubbleId) {
            super(layoutResId, hubbleId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ChannelData.FamousTeacherItem item) {
            // The listener is set again on each bind. It reads the adapter position when tapped,
            // so the reported index matches the item's current place.
            helper.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("teacher_realname", item.name);
                    map.put("source", mChannelName);
                    HubbleUtil.onClickEvent(getContext(), BizBaseConst.EventID.FAMOUS_TEACHER_CLICK, map, "", String.valueOf(helper.getAdapterPosition()));
                    BJActionUtil.sendToTarget(getContext(), item.schema);
                }
            });

            ImageLoader.with(getContext()).circleCrop().load(item.avatarUrl, (ImageView) helper.getView(R.id.bizbase_famous_teacher_item_avator));
            ((TextView) helper.getView(R.id.bizbase_famous_teacher_item_name)).setText(item.name);
            ((TextView) helper.getView(R.id.bizbase_famous_teacher_item_tag)).setText(item.tags);

            // The tag text is set above, then replaced with the placeholder string when the tags
            // are null or empty.
            if (TextUtils.isEmpty(item.tags)) {
                ((TextView) helper.getView(R.id.bizbase_famous_teacher_item_tag)).setText(R.string.bizbase_teacher_tag_placeholder);
            } else {
                ((TextView) helper.getView(R.id.bizbase_famous_teacher_item_tag)).setText(item.tags);
            }
        }

        @Override
        protected HashMap<String, String> getShowParams(ChannelData.FamousTeacherItem item) {
            HashMap<String, String> map = new HashMap<>();
            map.put("teacher_realname", item.name);
            map.put("source", mChannelName);
            return map;
        }
    }

}
