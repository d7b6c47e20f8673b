/*
 * Splits a list of SubjectItem into pages of eight and shows them in a FixedHeightViewPager, each
 * page being a ContainerGridView backed by a MyAdapter. setData copies the list and sets the page
 * count. CategoryAdapter builds each page's grid from its slice of mDataList when the pager asks
 * for it. Tapping a cell takes the SubjectItem from the cell's tag, passes its url to
 * ActionUtil.sendToTarget and logs an analytics event.
 */
package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.model.SubjectItem;
import com.valravia.student.utils.ImageUtil;
import com.common.lib.appcompat.AbstractAdapter;
import com.common.lib.utils.DipPixUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SubjectLayout extends FrameLayout {


    private CategoryAdapter mAdapter;
    /**
     * This list is owned here. setData copies the caller's items into it rather than keeping the
     * caller's list.
     */
    private List<SubjectItem> mDataList = new ArrayList<>();
    private FixedHeightViewPager mViewPager;
    /**
     * The number of items on each page.
     */
    private final static int PAGE_NUMBER = 8;


    public SubjectLayout(Context context) {
        super(context);
        init();
    }

    public SubjectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubjectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_subject, this);
        mViewPager = (FixedHeightViewPager) findViewById(R.id.layout_subject_viewpager);
        mAdapter = new CategoryAdapter();
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Empty or null input clears the list and leaves no pages.
     */
    public void setData(List<SubjectItem> list) {
        mDataList.clear();
        if (list != null && list.size() > 0) {
            mDataList.addAll(list);
        }
        // The count rounds up: 17 items give (17 + 7) / 8 = 3 pages, 16 give 2, and 0 give none.
        int page = (mDataList.size() + PAGE_NUMBER - 1) / PAGE_NUMBER;
        mAdapter.setPage(page);
        mAdapter.notifyDataSetChanged();
    }


    private class CategoryAdapter extends PagerAdapter {

        /**
         * Changed only through setPage, which setData calls before notifying.
         */
        int page;

        void setPage(int p) {
            this.page = p;
        }

        @Override
        public int getCount() {
            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so pages show the new data.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // For example, page 2 of 17 items runs from start 16 to min(24, 17) = 17, which is one
            // item.
            int start = position * PAGE_NUMBER;
            int end = mDataList.size();

            // The grid is inflated without a parent and added to the container below.
            ContainerGridView girdView = (ContainerGridView) LayoutInflater.from(getContext()).inflate(R.layout.view_category, null);
            MyAdapter adapter = new MyAdapter(getContext());
            // The last page ends at the list size. The page gets its own copy of its items.
            adapter.setData(new ArrayList<>(mDataList.subList(start, (start + PAGE_NUMBER) < end ? (start + PAGE_NUMBER) : end)));
            girdView.setAdapter(adapter);
            girdView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            girdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is taken from the cell's tag, not from the position. This position
                    // hides the page position of the enclosing method.
                    SubjectItem item = (SubjectItem) view.getTag();
                    ActionUtil.sendToTarget(getContext(),item.url);
                    MobclickAgent.onEvent(getContext(), "HomePageTab_CourseClassificationClick", String.valueOf(item.subject_id));
                }
            });
            container.addView(girdView);

            return girdView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only View objects are removed, because instantiateItem returns the grid view itself.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }

    /**
     * Binds one SubjectItem to each grid cell: its image and its title.
     */
    public class MyAdapter extends AbstractAdapter<SubjectItem> {

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_subject_item;
        }

        @Override
        public void initView(int position, View convertView, SubjectItem data) {
            ResourceImageView image = (ResourceImageView) convertView.findViewById(R.id.layout_subject_item_image);
            TextView text = (TextView) convertView.findViewById(R.id.layout_subject_item_text);
            // The image URL goes through ImageUtil.handleImageUrl with 50dp, converted to pixels,
            // for both width and height.
            image.setImageUrl(ImageUtil.handleImageUrl(data.pic_url, DipPixUtil.dip2px(mContext, 50), DipPixUtil.dip2px(mContext, 50)));
            text.setText(data.title);
        }
    }
}
