/*
 * Shows one subject's title above a grid of course cards and routes taps to the target URLs.
 * setData stores the SubjectModel, puts its title in the header and hands its item list to the
 * inner adapter, which fills each card with an image, a title and prices. A tap on a card or on
 * the "more" label passes a URL to ActionUtil.sendToTarget and logs an analytics event labelled
 * with the stored model's subject_id. Both click paths read that stored model, so setData is
 * expected to run before the user taps.
 */
package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.model.SubjectModel;
import com.valravia.student.ui.utils.StringUtil;
import com.valravia.student.utils.ImageUtil;
import com.common.lib.appcompat.AbstractAdapter;
import com.common.lib.utils.DipPixUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 学科(语文、数学)集合的容器
 */
public class SubjectPanelLayout extends FrameLayout implements View.OnClickListener {

    private SubjectModel mModel;
    private TextView nameView, moreView;
    private ContainerGridView girdView;
    private MyAdapter adapter;

    public SubjectPanelLayout(Context context) {
        super(context);
        init();
    }

    public SubjectPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubjectPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's children here, so the findViewById
        // lookups below only work after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_subject_panel, this);
        girdView = (ContainerGridView) findViewById(R.id.layout_subject_panel_gridview);
        nameView = (TextView) findViewById(R.id.layout_subject_panel_name);
        moreView = (TextView) findViewById(R.id.layout_subject_panel_more);
        moreView.setOnClickListener(this);
        adapter = new MyAdapter(getContext());
        girdView.setAdapter(adapter);
        // A fully transparent selector removes the grid's default pressed and focused highlight.
        girdView.setSelector(new ColorDrawable(0x00000000));
        girdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is read from the row view's tag, not looked up in the adapter
                // by position.
                SubjectModel.SubjectItem model = (SubjectModel.SubjectItem) view.getTag();
                ActionUtil.sendToTarget(getContext(), model.url);
                // The event label is the subject id of whichever model was last passed to setData.
                MobclickAgent.onEvent(getContext(), "HomePageTab_LessonCardClick",String.valueOf(mModel.subject_id));
            }
        });
    }

    /**
     * 设置Layout的数据
     */
    public void setData(SubjectModel models) {
        // Kept so the click handlers can later read more_url and subject_id.
        mModel = models;
        nameView.setText(models.title);
        adapter.setData(models.list);
        // Tells the grid to rebuild its cards from the new list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The "more" label is the only view given this listener in init; the check keeps other
        // views from acting on it.
        if (v.equals(moreView)) {
            ActionUtil.sendToTarget(getContext(), mModel.more_url);
            MobclickAgent.onEvent(getContext(), "HomePageTab_MoreLessonClick",String.valueOf(mModel.subject_id));
        }
    }

    /**
     * 学科(语文、数学)对应的控件的每一个Item的Adapter
     */
    public class MyAdapter extends AbstractAdapter<SubjectModel.SubjectItem> {

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_subject_panel_item;
        }

        @Override
        public void initView(int position, View convertView, SubjectModel.SubjectItem item) {
            ResourceImageView imageView = (ResourceImageView) convertView.findViewById(R.id.layout_subject_panel_item_image);
            TextView textView = (TextView) convertView.findViewById(R.id.layout_subject_panel_item_text);
            TextView subtextView = (TextView) convertView.findViewById(R.id.layout_subject_panel_item_subtext);
            TextView subtextViewOther = (TextView) convertView.findViewById(R.id.layout_subject_panel_item_subtext_other);
            // Asks for an image sized to the 160 by 100 dp card, converted to pixels for the
            // current screen density.
            imageView.setImageUrl(ImageUtil.handleImageUrl(item.pic_url, DipPixUtil.dip2px(mContext, 160), DipPixUtil.dip2px(mContext, 100)));
            textView.setText(item.title);
            if (item.course_price != null) {
                // The price string is parsed as a float before formatting, so a value that is not
                // a number makes Float.valueOf throw NumberFormatException.
                subtextView.setText(StringUtil.priceFormat(Float.valueOf(item.course_price.now.value)));
                if (item.course_price != null){
                    subtextView.setText(StringUtil.priceFormat(Float.valueOf(item.course_price.now.value)));
                    subtextView.setTextColor(getResources().getColor(R.color.ns_orange_600));
                    // Clearing the text keeps a reused card from still showing the previous item's
                    // second price.
                    if (item.course_price.other == null){
                        subtextViewOther.setText("");
                    }else {
                        subtextViewOther.setText("￥" + item.course_price.other.value);
                        // Any second price whose type is not TIME_DISCOUNT_PRICE is struck
                        // through, so it reads as the old price; a time-discount price is shown
                        // without the line.
                        if (!item.course_price.other.type.equals("TIME_DISCOUNT_PRICE")){
                            subtextViewOther.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    }
                }
            }
        }
    }
}
