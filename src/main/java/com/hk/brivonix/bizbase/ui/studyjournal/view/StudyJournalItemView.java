/*
 * Renders one study journal card. bindData sets the send time, then builds a fresh header view and
 * a fresh inner StudyJournalItemAdapter from the card's articles. When there are no articles, it
 * hides the time and the content list instead. With one article, the header gets that article's
 * link, id, number and title, and the adapter lists it in single mode. With several, the header
 * gets the first article object and the adapter lists the rest in more mode. Each row shows its
 * title behind a rounded badge for its first tag, and a tap logs an event and opens the article
 * page.
 */
package com.hk.brivonix.bizbase.ui.studyjournal.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.brivonix.bizbase.ui.index.customview.StudyJournalCardHeaderView;
import com.hk.brivonix.bizbase.ui.studyjournal.model.StudyJournalModel;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.ui.view.span.RoundTagSpan;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.TimeUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：学习日志的ItemView
 */

public class StudyJournalItemView extends BaseConstraintLayout {

    private StudyJournalCardHeaderView headerView;
    private StudyJournalItemAdapter adapter;

    public StudyJournalItemView(Context context) {
        super(context);
    }

    public StudyJournalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call builds a new header and a new adapter, so rebinding a recycled view replaces the
     * previous ones instead of reusing them.
     */
    public void bindData(StudyJournalModel.StudyJournalItem item) {
        viewQuery.id(R.id.bizbase_item_study_journal_time).text(TimeUtils.stampToDate(item.sendTimestamp));
        List<StudyJournalModel.StudyJournalArticle> articles = item.articles;
        // A null or empty article list takes the else branch, which hides both the time and the
        // content even though the time text was already set above.
        if (null != articles && articles.size() > 0) {
            viewQuery.id(R.id.bizbase_item_study_journal_content).visible();
            viewQuery.id(R.id.bizbase_item_study_journal_time).visible();
            headerView = new StudyJournalCardHeaderView(getContext());
            if (item.articles.size() == 1) {
                // In the single-article case the header receives the article's fields
                // individually, with no article object, and the adapter also lists that same
                // article as its only row.
                headerView.bindData(item.coverUrl, null, item.articles.get(0).contentUrl, item.articles.get(0).getLoggerId(),
                        item.articles.get(0).number, item.articles.get(0).articleTitle);
                adapter = new StudyJournalItemAdapter(false);
                viewQuery.id(R.id.bizbase_item_study_journal_content).view(RefreshRecyclerView.class).setAdapter(adapter);
                adapter.addData(item.articles);
            } else {
                // In the multi-article case the header takes the whole first article, and
                // subList(1, size) gives the rows. For example, 4 articles put index 0 in the
                // header and indexes 1 to 3 in the list.
                headerView.bindData(item.coverUrl, item.articles.get(0), null, null, null, null);
                adapter = new StudyJournalItemAdapter(true);
                adapter.addData(item.articles.subList(1, item.articles.size()));
            }

            // The header is added before the adapter is set on the content list below, so both
            // cases show the header above the rows.
            adapter.addHeaderView(headerView);
            viewQuery.id(R.id.bizbase_item_study_journal_content).view(RefreshRecyclerView.class).setAdapter(adapter);
        } else {
            viewQuery.id(R.id.bizbase_item_study_journal_time).gone();
            viewQuery.id(R.id.bizbase_item_study_journal_content).gone();
        }
    }

    @Override
    public void onCreate() {
        // The inner list only shows a card's fixed articles, so pull-to-refresh and load-more are
        // turned off once the layout is inflated.
        setContentView(R.layout.bizbase_study_journal_view);

        viewQuery.id(R.id.bizbase_item_study_journal_content).view(RefreshRecyclerView.class)
                .setEnableLoadMore(false)
                .setEnableRefresh(false);

    }

    public static class StudyJournalItemAdapter extends StudentBaseQuickAdapter<StudyJournalModel.StudyJournalArticle, BaseViewHolder> {

        /**
         * Chooses which text view in the row shows the title: the "more" view for multi-article
         * cards, the "single" view for one-article cards.
         */
        private boolean isMore;

        public StudyJournalItemAdapter(boolean isMore) {
            super(R.layout.bizbase_study_journal_content_text_item, "");
            this.isMore = isMore;
        }

        @Override
        protected void convertItem(BaseViewHolder helper, final StudyJournalModel.StudyJournalArticle item) {
            CharSequence title = null;
            if (!TextUtils.isEmpty(item.articleTag)) {

                RoundTagSpan roundTagSpan = RoundTagSpan.getBuilder(helper.itemView.getContext())
                        .backgroundColor(R.color.resource_library_FFEDCC)
                        .textColor(R.color.resource_library_FF5F00)
                        .strokeColor(R.color.resource_library_FF5F00)
                        .strokeSize(0.5f)
                        .padding(8).marginRight(8).radius(14)
                        .builder();
                // Only the first tag is drawn. For example, articleTag "new,hot" with title "Math"
                // gives the text "newMath", with the badge span over its first 3 characters.
                // Splitting a non-empty string returns at least one element, so this branch runs
                // whenever a tag is present.
                String[] tagArray = item.articleTag.split(",");
                if (null != tagArray && tagArray.length >= 1) {
                    SpannableString span = new SpannableString(tagArray[0]+ item.articleTitle);
                    span.setSpan(roundTagSpan, 0, tagArray[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title = span;
                }
            }
            // setGone(id, true) hides the divider line, so only the holder at position 0 keeps it
            // visible. Every other position hides it.
            if (0 != helper.getPosition()) {
                helper.setGone(R.id.bizbase_recycler_item_study_journal_content_text_line, true);
            } else {
                helper.setGone(R.id.bizbase_recycler_item_study_journal_content_text_line, false);
            }

            if (isMore) {
                helper.setGone(R.id.bizbase_recycler_item_study_journal_content_text_single, false);
                helper.setGone(R.id.bizbase_recycler_item_study_journal_content_text_more, true);

                // Falls back to the plain title when there was no tag and therefore no spanned
                // title.
                helper.setText(R.id.bizbase_recycler_item_study_journal_content_text_more, null == title ? item.articleTitle : title);
            } else {
                helper.setGone(R.id.bizbase_recycler_item_study_journal_content_text_single, true);
                helper.setGone(R.id.bizbase_recycler_item_study_journal_content_text_more, false);
                helper.setText(R.id.bizbase_recycler_item_study_journal_content_text_single, null == title ? item.articleTitle : title);
            }
            // A tap logs a click event carrying the article number and logger id, then opens the
            // article page. The logger id is returned to BaseClickListener, along with the adapter
            // position captured when the row was bound.
            helper.itemView.setOnClickListener(new BaseClickListener("", new com.hk.zenvenix.common.interfaces.OnClickListener() {
                @Override
                public String onClick(View v) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("number", item.number);
                    param.put("logger_id", item.getLoggerId());
                    HubbleUtil.onClickEvent(helper.itemView.getContext(), "35480926", param);
                    BizBaseJumper.studyJournalWeb(item.contentUrl, item.articleTitle, item.number);
                    return item.getLoggerId();
                }
            }, String.valueOf(helper.getAdapterPosition())));
        }
    }
}
