/*
 * Shows one item that still awaits a comment as a card: its product name, its mark text and up to
 * four teacher portraits in a horizontal list. init inflates the layout, gives the card and its
 * button one shared click listener, and tags each with a default event id. bindData stores the
 * item and its position, then fills the views. A click reads the event id from the clicked view,
 * sends a statistics event with the item's logger id and position, and opens the comment editor
 * for the item's version and order number.
 */
package com.hk.brivonix.study.ui.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.model.Teacher;
import com.hk.brivonix.study.model.WaitCommentItem;
import com.hk.brivonix.study.view.HorizontalItemDecoration;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;
import java.util.List;

public class WaitCommentItemView extends FrameLayout {

    /**
     * Default event ids, stored as view tags in init; callers can replace them through the two
     * setters below.
     */
    private static final String EVENT_ID_BUTTON_CLICK = "936585";
    private static final String EVENT_ID_CARD_CLICK = "936714";
    private ViewQuery query;
    private WaitCommentItem waitCommentItem;
    /**
     * List position from bindData, sent as a string with every click event.
     */
    private int mPosition;

    public WaitCommentItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public WaitCommentItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaitCommentItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Does nothing until bindData has given a non-null item; a null or empty teacher list hides
     * the teacher row.
     */
    private void fullData() {
        if (waitCommentItem != null) {
            List<Teacher> masterTeachers = waitCommentItem.masterTeachers;
            query.id(R.id.student_view_comment_wait_name).text(waitCommentItem.productName);
            query.id(R.id.student_view_comment_wait_count).text(waitCommentItem.mark);
            query.id(R.id.student_view_comment_wait_btn).view().setTag(waitCommentItem);
            if (masterTeachers != null && masterTeachers.size() > 0) {
                RecyclerView recyclerView = query.id(R.id.student_view_comment_wait_teachers).view(RecyclerView.class);
                // The layout manager and 16dp spacing decoration are set up only on the first
                // bind, so rebinding a reused view does not stack extra decorations.
                if (recyclerView.getLayoutManager() == null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.addItemDecoration(new HorizontalItemDecoration(DpPx.dip2px(getContext(), 16)));
                }
                // The cast expects that any adapter already on this list is the PortraitAdapter
                // set just below.
                PortraitAdapter adapter = (PortraitAdapter) recyclerView.getAdapter();
                if (adapter == null) {
                    adapter = new PortraitAdapter();
                    recyclerView.setAdapter(adapter);
                }
                // show at most four teachers
                if (masterTeachers.size() > 4) {
                    // For example, six teachers become the first four; setData copies them into
                    // its own list.
                    adapter.setData(masterTeachers.subList(0, 4));
                } else {
                    adapter.setData(masterTeachers);
                }

                query.id(R.id.student_view_comment_wait_teachers).visible();
            } else {
                query.id(R.id.student_view_comment_wait_teachers).gone();
            }

        }

    }

    private void init() {
        // Inflating with this view as root adds the layout as its child; the query then finds the
        // child views by id.
        query = ViewQuery.with(LayoutInflater.from(getContext()).inflate(R.layout.study_view_comment_wait, this));

        initView();
        // Must run after the inflate above, because the button is found through the query.
        setButtonClickEventId(EVENT_ID_BUTTON_CLICK);
        setCardClickEventId(EVENT_ID_CARD_CLICK);
    }

    private void initView() {
        query.id(R.id.student_view_comment_wait_btn).clicked(mClickListener);
        // The card and the button share one listener, which tells them apart only by their event
        // id tags.
        setOnClickListener(mClickListener);
    }

    /**
     * @param waitCommentItem
     * @param mPosition 方便添加打点
     */
    public void bindData(WaitCommentItem waitCommentItem,int mPosition) {
        this.mPosition = mPosition;
        this.waitCommentItem = waitCommentItem;
        fullData();
    }

    private View.OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id comes from the clicked view's tag, so a button click and a card click report
            // different events; clicks before bindData send nothing.
            String eventId = (String) v.getTag(R.id.event_id);
            if (waitCommentItem != null) {
                HubbleStatisticsSDK.onEventV2(getContext(), "2", eventId,
                        waitCommentItem.getLoggerId(), String.valueOf(mPosition));
                StudyJumper.commentEdit(waitCommentItem.version, waitCommentItem.orderNumber);
            }
        }
    };

    /**
     * If the layout has no such button, the tag is not set and no error is raised.
     */
    public void setButtonClickEventId(String clickEventId) {
        View child = query.id(R.id.student_view_comment_wait_btn).view();
        if (child != null) {
            child.setTag(R.id.event_id, clickEventId);
        }
    }


    public void setCardClickEventId(String clickEventId) {
        setTag(R.id.event_id, clickEventId);
    }

    /**
     * Shows teacher portraits and names; the avatar pixel size is worked out once, when the first
     * holder is created.
     */
    private static class PortraitAdapter extends RecyclerView.Adapter<PortraitHolder> {

        private List<Teacher> data;
        private int size;

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        /**
         * Clears and refills its own list, so a null or empty input leaves the row empty; every
         * update then redraws the whole list.
         */
        public void setData(List<Teacher> data) {
            if (this.data == null) {
                this.data = new ArrayList<>();
            } else {
                this.data.clear();
            }
            if (data != null && data.size() > 0) {
                this.data.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(PortraitHolder holder, int position) {

            // size is already set here, because onCreateViewHolder runs before any bind; the
            // avatar is loaded as a circle of size by size pixels.
            ImageLoader.with(holder.portrait.getContext()).circleCrop().resize(size, size).load(data.get(position).avatarUrl, holder.portrait);
            holder.name.setText(data.get(position).displayName);

        }

        @Override
        public PortraitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (size == 0) {
                // Converts 32dp to pixels for the first parent's display; later holders reuse that
                // value.
                size = DpPx.dip2px(parent.getContext(), 32);
            }
            // Inflated with no parent; the RecyclerView adds the item view itself later.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_recycler_item_comment_wait_teacher, null);
            return new PortraitHolder(itemView);
        }

    }


    /**
     * Keeps the portrait and name views, found once, so each bind can skip the lookup.
     */
    private static class PortraitHolder extends RecyclerView.ViewHolder {
        ImageView portrait;
        TextView name;

        public PortraitHolder(View itemView) {
            super(itemView);
            this.portrait = itemView.findViewById(R.id.student_recycler_item_comment_wait_teacher_portrait);
            this.name = itemView.findViewById(R.id.student_recycler_item_comment_wait_teacher_name);

        }
    }
}
