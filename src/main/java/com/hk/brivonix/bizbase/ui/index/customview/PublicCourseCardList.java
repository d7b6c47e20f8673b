/*
 * Lists course cards vertically with a title and a load-more tip, and keeps each card's purchase
 * and live state current. onCreate inflates the layout and sets up the list. setChannelId and then
 * initAdapter must follow before any data call, because the adapter only exists after initAdapter
 * and takes the channel id when it is created. While attached, the view listens on EventBus:
 * login, logout and a course event each request card data again, and a changed response replaces
 * its card in place. Requests are kept so that detaching cancels every one still held.
 */
package com.hk.brivonix.bizbase.ui.index.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.ui.index.adapter.CourseCardListAdapter;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.model.LoginEvent;
import com.hk.zenvenix.common.model.LogoutEvent;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页课程聚类列表资源区
 */
public class PublicCourseCardList extends BaseConstraintLayout implements View.OnClickListener {

    private RecyclerView recyclerView;
    private CourseCardListAdapter adapter;
    /**
     * Guarded by its own lock, because requestCardInfo is called both from the EventBus background
     * thread in onEventAsync and from the main thread.
     */
    private List<IRequest> requests = new ArrayList<>();
    private OnMoreClick onMoreClick;
    private String mChannelId;

    public PublicCourseCardList(Context context) {
        super(context);
    }

    public PublicCourseCardList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView() {
        recyclerView = viewQuery.id(R.id.bizbase_layout_index_common_item_list).view(RecyclerView.class);
        recyclerView.setNestedScrollingEnabled(false);
        // The tip only forwards to the OnMoreClick callback; the caller loads more and hands the
        // items over through addData.
        viewQuery.id(R.id.bizbase_layout_index_common_item_list_load_more_tip).clicked(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    public void addData(List<CourseV1Model.CourseV1> items) {
        adapter.addData(items);
    }

    public void bindData(List<CourseV1Model.CourseV1> courses) {
        adapter.replaceData(courses);
    }

    public void bottomGone() {
        viewQuery.id(R.id.bizbase_layout_index_common_item_list_load_more_tip).gone();
    }

    public void bottomVisible() {
        viewQuery.id(R.id.bizbase_layout_index_common_item_list_load_more_tip).visible();
    }

    /**
     * The channel id is copied into the adapter here, so calling setChannelId later does not reach
     * this adapter.
     */
    public void initAdapter(String tip, int lesson_count_per_period) {
        adapter = new CourseCardListAdapter(tip, lesson_count_per_period);
        adapter.setChannelId(mChannelId);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // EventBus throws when a subscriber that is already registered registers again; the
            // exception is caught and printed so attaching does not crash here.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bizbase_layout_index_common_item_list_load_more_tip) {
            if (onMoreClick != null)
                onMoreClick.onLoadMore();
        }
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.bizbase_course_card_list);
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Each request made since the last detach is cancelled, finished or not, and the list is
        // emptied.
        synchronized (requests) {
            if (!requests.isEmpty()) {
                for (IRequest request : requests) {
                    if (request != null) {
                        request.cancel();
                    }
                }
                requests.clear();
            }
        }
    }

    /**
     * Runs on an EventBus background thread. For the handled event type, the course number in the
     * event is matched against every card, and one request is sent for each match, so a course
     * listed twice is requested twice.
     */
    public void onEventAsync(CommonEvent event) {
        switch (event.getEventType()) {
            case 268435464: {
                String clazzNumber = event.readString("course");
                if (!TextUtils.isEmpty(clazzNumber)) {
                    if (adapter != null) {
                        List<CourseV1Model.CourseV1> list = adapter.getData();
                        for (CourseV1Model.CourseV1 courseV1 : list) {
                            if (clazzNumber.equals(courseV1.clazzNumber)) {
                                requestCardInfo(clazzNumber);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * After logout, each card with a course number and cardType 1 is requested again.
     */
    public void onEventMainThread(LogoutEvent event) {
        if (adapter != null) {
            List<CourseV1Model.CourseV1> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (!TextUtils.isEmpty(data.get(i).clazzNumber) && data.get(i).cardType == 1) {
                    requestCardInfo(data.get(i).clazzNumber);
                }
            }
        }
    }

    /**
     * 请求卡片最新数据
     *
     * @param clazzNumber 课程id
     */
    public void requestCardInfo(String clazzNumber) {
        HttpParams params = new HttpParams();
        params.addV1("cellClazzNumber", clazzNumber);
        params.addV1("dsp", "app");
        IRequest request = Request.get(getContext(), BizBaseUrlConstant.getCardClazz(), params,
                CourseV1Model.CourseV1.class, new ApiListener<CourseV1Model.CourseV1>() {
                    @Override
                    public void onSuccess(CourseV1Model.CourseV1 data, String json, String msg) {
                        if (data == null || adapter == null)
                            return;
                        // When the response carries an abTest, its flowId is copied onto the card
                        // and belong is set to 2.
                        if (data.abTest != null) {
                            data.flowId = data.abTest.flowId;
                            data.belong = 2;
                        }
                        List<CourseV1Model.CourseV1> list = adapter.getData();
                        for (int i = 0; i < list.size(); i++) {
                            // The loop stops at the first card with the same course number. That
                            // card is swapped only when hasBuy or isLiving differs from the one
                            // shown; otherwise the list is left as it is.
                            if (data.clazzNumber.equals(list.get(i).clazzNumber)) {
                                if (data.hasBuy != list.get(i).hasBuy || data.isLiving != list.get(i).isLiving) {
                                    adapter.getData().set(i, data);
                                    adapter.notifyItemChanged(i);
                                }
                                break;
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }
                });
        synchronized (requests) {
            requests.add(request);
        }
    }

    public void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    @Override
    public void setContentView(int res) {
        // Inflates straight into this layout with attachToRoot true, so the returned root, which
        // viewQuery wraps, is this view itself.
        viewQuery = ViewQuery.with(LayoutInflater.from(getContext()).inflate(res, this, true));
    }

    public void setOnMoreClick(OnMoreClick onMoreClick) {
        this.onMoreClick = onMoreClick;
    }

    public void setText(CharSequence title) {
        viewQuery.id(R.id.bizbase_layout_index_common_item_title).text(title);
    }

    public interface OnMoreClick {
        void onLoadMore();
    }

    /**
     * Same refresh as after logout: each card with a course number and cardType 1 is requested
     * again.
     */
    public void onEventMainThread(LoginEvent event) {
        if (adapter != null) {
            List<CourseV1Model.CourseV1> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (!TextUtils.isEmpty(data.get(i).clazzNumber) && data.get(i).cardType == 1) {
                    requestCardInfo(data.get(i).clazzNumber);
                }
            }
        }
    }
}
