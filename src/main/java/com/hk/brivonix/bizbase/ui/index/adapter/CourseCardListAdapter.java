/*
 * Shows course cards in a multi-type list. Each item's own type picks one of three card layouts.
 * The bind step gives the card view the adapter's display type, its list position and any search
 * or channel context, then binds the item. The card views do their own drawing and navigation;
 * this adapter only feeds them state and sends row clicks to their jump action. Call the channel
 * and search setters before rows bind, since their values are read only at bind time.
 */
package com.hk.brivonix.bizbase.ui.index.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.index.customview.GoodCourseCardView;
import com.hk.brivonix.bizbase.ui.index.customview.PublicCourseCardView;
import com.hk.brivonix.bizbase.ui.index.customview.PublicCourseNewCardView;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.zenvenix.common.ui.adapter.StudentBaseMultiItemQuickAdapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class CourseCardListAdapter extends StudentBaseMultiItemQuickAdapter<CourseV1Model.CourseV1, BaseViewHolder> {

    /**
     * Values 1, 2 and 4 double as item types with their own layouts; 3, 5 and 6 only reach the
     * cards as display types.
     */
    public static final int HOME_PUBLIC_COURSE = 1;
    public static final int HOME_GOOD_COURSE = 2;
    public static final int SEARCH = 3;
    public static final int HOME_PUBLIC_COURSE_B = 4;
    public static final int DAILY_CLOCK = 5;
    public static final int VIDEO_LIST = 6;

    private String mChannelId;
    private String mSearchID;
    private String mSearchResultType;
    /**
     * Display type fixed at construction and passed unchanged to every card.
     */
    private int type;

    /**
     * Marks the display-type parameter for readers only; with source retention it is dropped at
     * compile time and checks nothing.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
    }

    public CourseCardListAdapter(String emptyText, @ShowType int type) {
        super(emptyText);
        this.type = type;
        addItemType(HOME_PUBLIC_COURSE_B, R.layout.bizbase_course_new_card_public_container);
        addItemType(HOME_PUBLIC_COURSE, R.layout.bizbase_course_card_public_container);
        addItemType(HOME_GOOD_COURSE, R.layout.bizbase_course_card_good_container);
    }

    public void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    public void setSearchID(String value) {
        this.mSearchID = value;
    }

    public void setSearchResult(String searchResultType) {
        this.mSearchResultType = searchResultType;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, CourseV1Model.CourseV1 item) {
        // Items whose type has no case here keep their inflated layout unbound and get no click
        // handler.
        switch (item.getItemType()) {
            case HOME_PUBLIC_COURSE:
                PublicCourseCardView cardView = (PublicCourseCardView) helper.itemView;
                cardView.setType(type);
                cardView.setSearchID(mSearchID);
                // Position counts only data rows: with one header, adapter position 3 becomes 2.
                cardView.setPosition(helper.getAdapterPosition() - getHeaderLayoutCount());
                cardView.bindData(item);
                cardView.setSearchResultType(mSearchResultType);
                // Set on each bind, so a recycled row's listener always targets the card bound
                // last.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cardView.jump();
                    }
                });
                break;
            case HOME_GOOD_COURSE:
                GoodCourseCardView cardView1 = (GoodCourseCardView) helper.itemView;
                cardView1.setType(type);
                cardView1.setSearchID(mSearchID);
                cardView1.setPosition(helper.getAdapterPosition() - getHeaderLayoutCount());
                cardView1.bindData(item);
                cardView1.setSearchResultType(mSearchResultType);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cardView1.jump();
                    }
                });
                break;
            // This variant receives the channel id but neither search value.
            case HOME_PUBLIC_COURSE_B:
                PublicCourseNewCardView cardView2 = (PublicCourseNewCardView) helper.itemView;
                cardView2.setChannelId(mChannelId);
                cardView2.setType(type);
                cardView2.setPosition(helper.getAdapterPosition() - getHeaderLayoutCount());
                cardView2.bindData(item);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cardView2.jump();
                    }
                });
                break;
        }
    }
}
