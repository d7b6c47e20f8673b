/*
 * Horizontal strip of at most three teacher entries. onCreate sets up a RecyclerView with a
 * horizontal layout manager, a 16dp gap before every item but the first, and a
 * TeacherListViewAdapter. bindData feeds the adapter a trimmed list. Taps on an item or on the
 * container are both forwarded as one no-argument event to the OnViewClickListener, and are
 * ignored while no listener is set.
 */
package com.hk.brivonix.bizbase.ui.index.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.manager.LinearLayoutManagerWrapper;
import com.hk.brivonix.bizbase.ui.index.adapter.TeacherListViewAdapter;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;
import com.hk.zenvenix.common.util.DpPx;

import java.util.List;

public class TeacherListView extends BaseConstraintLayout {
    private RecyclerView recyclerView;
    private TeacherListViewAdapter adapter;
    /**
     * Computed by the field initializer after the superclass constructor returns; it is only read
     * at layout time inside getItemOffsets.
     */
    private int mDp16 = DpPx.dip2px(getContext(), 16);

    public TeacherListView(Context context) {
        this(context, null);
    }

    public TeacherListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeacherListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.bizbase_teacher_list);

        recyclerView = viewQuery.id(R.id.bizbase_teacher_avater_name_list_recycler).view(RecyclerView.class);

        LinearLayoutManager layoutManager = new LinearLayoutManagerWrapper(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Example: positions 0, 1, 2 get left offsets 0, 16dp, 16dp, so the first item
                // sits flush and later ones are spaced apart.
                int position = parent.getChildAdapterPosition(view);
                if (position != 0) {
                    outRect.left = mDp16;
                }
            }
        });
        adapter = new TeacherListViewAdapter();
        recyclerView.setAdapter(adapter);
        // The tapped position is dropped; every item reports the same event.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick();
                }
            }
        });
        // Covers taps on the container area outside the items, sending the same event as an item
        // tap.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick();
                }
            }
        });
    }

    public void bindData(List<CourseV1Model.MasterTeacher> masterTeachers) {
        // Show at most three teachers.
        if (masterTeachers.size() >= 3) {
            adapter.replaceData(masterTeachers.subList(0, 3));
        } else {
            adapter.replaceData(masterTeachers);
        }
    }

    public interface OnViewClickListener {
        void onClick();
    }

    /**
     * Null unless set; both click paths check it before calling.
     */
    private OnViewClickListener onViewClickListener;

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }
}
