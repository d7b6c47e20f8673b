/*
 * Renders one section item as a card and pages through its study materials. setData fills the
 * texts, icon and click analytics, then seeds the material list from the item's own items through
 * showMaterial. showMaterial shows only the first three items of the first batch and keeps the
 * rest in a local buffer. The "more" button drains that buffer before asking the presenter for the
 * next page at the stored cursor. Loading and refresh signals go to the ItemViewCallBack that the
 * caller sets, and the view stays GONE until setData gets a non-null item.
 */
package com.hk.brivonix.study.ui.course.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.CourseMaterialModel;
import com.hk.brivonix.study.model.SectionDetailModel;
import com.hk.brivonix.study.ui.course.adapter.SectionMaterialAdapter;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.model.CourseMaterialModelV1;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SectionDetailItemView extends LinearLayout implements SectionItemConstant.View {
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvStatus;
    private TextView tvOperator;
    private RecyclerView detailRecycler;
    private TextView tvMore;
    private View itemLine;

    /**
     * Materials received but not yet shown: everything past the first three of the first batch.
     * The "more" button appends all of them at once and then empties the list.
     */
    private List<CourseMaterialModelV1.CourseMaterialV1> list = new ArrayList<>();
    private SectionMaterialAdapter adapter;
    /**
     * The pager's isMore value from the last showMaterial that showed "more". Once the buffer is
     * drained and this is false, "more" is hidden.
     */
    private boolean hasMore = false;
    /**
     * Cursor for the next presenter request, taken from the pager's fetchCursor. Reset to 1
     * whenever handleListTable rebuilds the list.
     */
    private long page = 1;
    /**
     * True until the first non-empty batch reaches showMaterial. Only that batch is split into
     * three shown rows plus buffered rows.
     */
    private boolean isFirstRequest = true;
    private SectionDetailModel.SectionItem mSectionItem;
    /**
     * Click analytics id chosen in handleViewType. It is left unset for the material and default
     * types, so clicks on those items log nothing.
     */
    private String eventId;
    private String mSectionNumber;
    /**
     * Set only for the homework type. When present, clicks log through onClickEvent with these
     * params plus logger_id; otherwise they use onClickEventV2.
     */
    private HashMap<String, String> params;
    private SectionDetailItemPresenter mPresenter;
    private ItemViewCallBack mItemViewCallBack;
    private String mClazzNumber;
    private boolean canRefresh;

    public SectionDetailItemView(Context context) {
        this(context, null);
    }

    public SectionDetailItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionDetailItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.study_view_section_detail_item, this, true);
        ivIcon = findViewById(R.id.student_view_section_detail_iv);
        tvTitle = findViewById(R.id.student_view_section_detail_tv);
        tvStatus = findViewById(R.id.student_view_section_detail_tv_status);
        tvOperator = findViewById(R.id.student_view_section_detail_tv_operator);
        detailRecycler = findViewById(R.id.student_view_section_detail_recycler);
        tvMore = findViewById(R.id.student_view_section_detail_more);
        itemLine = findViewById(R.id.student_view_section_detail_item_line);
        // Starts hidden; setData makes it visible only for a non-null item.
        setVisibility(GONE);
    }


    /**
     * Only forwards the flag to the callback's isRefresh, and does nothing without a callback.
     */
    private void setCanRefresh(boolean canRefresh) {
        if (mItemViewCallBack != null) {
            mItemViewCallBack.isRefresh(canRefresh);
        }
    }

    private void showLoading() {
        if (mItemViewCallBack != null) {
            mItemViewCallBack.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (mItemViewCallBack != null) {
            mItemViewCallBack.hideLoading();
        }

    }

    /**
     * A null item returns early and leaves the view as it was. Each call creates a fresh presenter
     * bound to sectionNumber, which the "more" listener then uses.
     */
    public void setData(SectionDetailModel.SectionItem sectionItem, String sectionNumber, String clazzNumber) {
        if (sectionItem == null) {
            return;
        }
        mSectionNumber = sectionNumber;
        mClazzNumber = clazzNumber;
        mPresenter = new SectionDetailItemPresenter(this, mSectionNumber);

        mSectionItem = sectionItem;
        setVisibility(VISIBLE);
        tvTitle.setText(sectionItem.name);
        tvStatus.setText(sectionItem.text);
        tvOperator.setText(sectionItem.operateTips);
        // Only strings containing '#' are parsed, so empty values keep the layout color.
        // Color.parseColor throws IllegalArgumentException on a malformed value such as "#12".
        if (!TextUtils.isEmpty(sectionItem.operateColor) && sectionItem.operateColor.contains("#")) {
            tvOperator.setTextColor(Color.parseColor(sectionItem.operateColor));
        }
        // the arrow is only shown for clickable items
        findViewById(R.id.student_view_section_detail_iv_arrow).setVisibility(!sectionItem.canClick ? View.INVISIBLE : View.VISIBLE);
        // A disabled view does not run its click listener, so items that cannot be clicked never
        // log or navigate.
        setEnabled(sectionItem.canClick);
        setOnClickListener(new SectionOnClickLisenter());
        handleListTable();
        handleViewType();
        handleViewMore();
    }

    public void setItemLineIsVisible(boolean isVisible) {
        if (itemLine != null) {
            itemLine.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }


    /**
     * Taps are served from the buffer first without a request. For example, a first batch of 8
     * shows 3 and buffers 5. The first tap appends those 5, and hides "more" if the last pager
     * said there are no more pages. Only a tap with an empty buffer requests 10 items at cursor
     * page, and that branch leaves the loader shown.
     */
    private void handleViewMore() {
        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                if (list != null && list.size() > 0) {
                    if (adapter != null) {
                        adapter.addData(list);
                        list.clear();
                        if (!hasMore) tvMore.setVisibility(View.GONE);
                    }
                    hideLoading();
                } else {
                    mPresenter.courseMaterialRequest(10, page);
                }
                HubbleUtil.onClickEventV2(view.getContext(), "33495578", mSectionItem.getLoggerId());
            }
        });
    }

    /**
     * With no items the material block is hidden and adapter state is left alone. Otherwise the
     * paging state is reset and the item's embedded items are fed to showMaterial as a first
     * batch. hasMaterial is forced to 1 so that an adapter gets created.
     */
    private void handleListTable() {
        findViewById(R.id.student_view_section_detail_items).setVisibility(View.GONE);
        if (mSectionItem.items == null || ListUtils.isEmpty(mSectionItem.items)) {
            findViewById(R.id.student_view_section_detail_items).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.student_view_section_detail_items).setVisibility(View.VISIBLE);
        if (!canRefresh) {
            // Dropping the adapter makes showMaterial build and attach a new one. Rows from an
            // earlier setData are therefore replaced, not appended.
            adapter = null;
            list.clear();
            isFirstRequest = true;
            page = 1;
            hasMore = false;
            CourseMaterialModel courseMaterialModel = new CourseMaterialModel();
            courseMaterialModel.materialList = mSectionItem.items;
            courseMaterialModel.hasMaterial = 1;
            courseMaterialModel.pager = mSectionItem.pager;
            showMaterial(courseMaterialModel);
        }
        HubbleUtil.onShowEvent(BaseApplication.getInstance(), "5027289411840000", null);
    }


    /**
     * Picks the icon and analytics ids from the item type. A switch on a null String throws
     * NullPointerException. Unknown types get the comment icon and no click event id.
     */
    private void handleViewType() {
        //按钮类型：LESSON_BUTTON_TYPE_MATERIAL-学习资料,LESSON_BUTTON_TYPE_HOMEWORK-绘本作业,LESSON_BUTTON_TYPE_MARK-标记,LESSON_BUTTON_TYPE_STUDY_REPORT-学习报告,LESSON_BUTTON_TYPE_COMMENT-课程评价,LESSON_BUTTON_TYPE_COURSE_WARE-章节课件
        switch (mSectionItem.type) {
            case "LESSON_BUTTON_TYPE_MATERIAL"://学习资料
                ivIcon.setImageResource(R.drawable.study_ic_section_detail_material);
                HubbleUtil.onShowEvent(BaseApplication.getInstance(), "5027289411840000", null);
                break;
            case "LESSON_BUTTON_TYPE_HOMEWORK"://绘本作业
                ivIcon.setImageResource(R.drawable.study_ic_section_detail_homework);
                eventId = "4495576751040512";
                // A new map per call, so params from one setData are not reused by the next.
                params = new HashMap<>();
                params.put("element_text", mSectionItem.operateTips);
                HubbleUtil.onShowEvent(BaseApplication.getInstance(), "5027236437190656", null);
                break;
            case "LESSON_BUTTON_TYPE_MARK"://标记
                ivIcon.setImageResource(R.drawable.study_mark_icon);
                eventId = "4495501196290048";
                HubbleUtil.onShowEvent(BaseApplication.getInstance(), "5027214077421568", null);
                break;
            case "LESSON_BUTTON_TYPE_STUDY_REPORT"://学习报告
                eventId = "4495504597739520";
                ivIcon.setImageResource(R.drawable.study_ic_section_detail_report);
                HubbleUtil.onShowEvent(BaseApplication.getInstance(), "5027266545608704", null);
                break;
            case "LESSON_BUTTON_TYPE_COMMENT"://课程评价
                ivIcon.setImageResource(R.drawable.study_ic_section_detail_comment);
                eventId = "4495578857302016";
                HubbleUtil.onShowEvent(BaseApplication.getInstance(), "5027303516104704", null);
                break;
            case "LESSON_BUTTON_TYPE_COURSE_WARE"://章节课件
                eventId = "4495498157975552";
                ivIcon.setImageResource(R.drawable.study_ic_section_detail_courseware);
                HubbleUtil.onShowEvent(BaseApplication.getInstance(), "5027169894426624", null);
                break;
            default:
                ivIcon.setImageResource(R.drawable.study_ic_section_detail_comment);
                break;
        }
    }

    public void setItemViewCallBack(ItemViewCallBack listener) {
        mItemViewCallBack = listener;
    }

    @Override
    public void showMaterial(CourseMaterialModel model) {
        // Ignores the model unless it has material or an adapter already exists. This lets later
        // pages append even if they report hasMaterial other than 1.
        if (model.hasMaterial == 1 || adapter != null) {
            if (adapter == null) {
                adapter = new SectionMaterialAdapter(mClazzNumber, mSectionNumber);
                adapter.setItemViewCallBack(mItemViewCallBack);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                detailRecycler.setLayoutManager(layoutManager);
                detailRecycler.setAdapter(adapter);
            }
            if (model.materialList != null && model.materialList.size() > 0) {
                if (isFirstRequest) {
                    // With 5 items, indices 0 to 2 go to the adapter and 3 to 4 go to the buffer.
                    // With 3 or fewer, all go to the adapter.
                    int copyDataNum = 3;
                    if (model.materialList.size() > copyDataNum) {
                        for (int i = copyDataNum; i < model.materialList.size(); i++) {
                            list.add(model.materialList.get(i));
                        }
                        adapter.addData(model.materialList.subList(0, copyDataNum));
                    } else {
                        adapter.addData(model.materialList);
                    }
                    isFirstRequest = false;
                } else {
                    adapter.addData(model.materialList);
                }
            }
            // "more" stays visible while the server reports more pages or buffered rows remain.
            // page and hasMore change only in this branch. Example: a first batch of 4 with isMore
            // false buffers 1 item, so "more" shows with hasMore false and is hidden after the tap
            // that drains it.
            if (model.getPager().isMore() || list.size() > 0) {
                page = model.getPager().fetchCursor();
                hasMore = model.getPager().isMore();
                tvMore.setVisibility(View.VISIBLE);
            } else {
                tvMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Logs the click first, then either opens the item's schema or shows its toast.
     */
    private class SectionOnClickLisenter implements OnClickListener {

        @Override
        public void onClick(View view) {
            if (!TextUtils.isEmpty(eventId)) {
                if (params != null) {
                    params.put("logger_id", mSectionItem.getLoggerId());
                    HubbleUtil.onClickEvent(view.getContext(), eventId, params);
                } else {
                    HubbleUtil.onClickEventV2(view.getContext(), eventId, mSectionItem.getLoggerId());
                }
            }
            if (!TextUtils.isEmpty(mSectionItem.schema)) {
                // Tells the callback a refresh is wanted before leaving through the schema. The
                // toast is shown only when there is no schema.
                setCanRefresh(true);
                BJActionUtil.sendToTarget(getContext(), mSectionItem.schema);
            } else if (!TextUtils.isEmpty(mSectionItem.toast)) {
                ToastUtils.showShortToast(mSectionItem.toast);
            }
        }
    }
}
