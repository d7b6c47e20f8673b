/*
 * Renders the header of a study journal card: a cover image sized from the screen width and, when
 * an article is given, a shade and a title over it. bindData is the only entry point; the title
 * and the cover log the same click event with a number and a logger id, then open
 * BizBaseJumper.studyJournalWeb using the article's fields or, without an article, the normalBg
 * parameters.
 */
package com.hk.brivonix.bizbase.ui.index.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.brivonix.bizbase.ui.studyjournal.model.StudyJournalModel;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ScreenUtil;

import java.util.HashMap;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class StudyJournalCardHeaderView extends BaseConstraintLayout {

    public StudyJournalCardHeaderView(Context context) {
        super(context);
    }

    public StudyJournalCardHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.bizbase_study_journal_content_text_header);
    }

    public void bindData(String bgImageUrl, final StudyJournalModel.StudyJournalArticle article, final String normalBgContentUrl,
                         final String normalBgLoggerId, final String normalBgNumber,  final String normalBgTitle) {
        // Width is the screen width minus 15dp on each side, and height keeps a 345:148 ratio with
        // integer division. For example, 1080px at density 3 gives 1080 - 90 = 990 wide and 990 *
        // 148 / 345 = 424 high.
        int itemWidth = ScreenUtil.getScreenWidth(getContext()) - DpPx.dip2px(getContext(), 15) * 2;
        int itemHeight = itemWidth * 148 / 345;
        // Both layout sizes are written before the image is loaded, so the view and the resized
        // bitmap share the same size.
        viewQuery.id(R.id.bizbase_recycler_item_study_journal_content_text_head_cover).view().getLayoutParams().width = itemWidth;
        viewQuery.id(R.id.bizbase_recycler_item_study_journal_content_text_head_cover).view().getLayoutParams().height = itemHeight;
        // The image is resized to the computed size and only its top corners are rounded, by 15dp.
        ImageLoader.with(getContext()).resize(itemWidth, itemHeight).scale(true)
                .rounded(DpPx.dip2px(getContext(), 15), RoundedCornersTransformation.CornerType.TOP)
                .load(bgImageUrl, viewQuery.id(R.id.bizbase_recycler_item_study_journal_content_text_head_cover).view(ImageView.class));
        if (article != null) {
            viewQuery.id(R.id.bizbase_recycler_item_study_journal_content_text_head_shade).visible();
            viewQuery.id(R.id.bizbase_recycler_item_study_journal_content_text_head_title).visible();
            viewQuery.id(R.id.bizbase_recycler_item_study_journal_content_text_head_title).text(article.articleTitle);
            // The title click opens the article page without checking contentUrl, while the cover
            // click below opens it only when contentUrl is non-empty.
            viewQuery.id(R.id.bizbase_recycler_item_study_journal_content_text_head_title).view(TextView.class).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("number", article.number);
                    map.put("logger_id", article.getLoggerId());
                    HubbleUtil.onClickEvent(getContext(), "35480926", map);
                    BizBaseJumper.studyJournalWeb(article.contentUrl, article.articleTitle, article.number);
                }
            });
            viewQuery.id(R.id.bizbase_recycler_item_study_journal_content_text_head_cover).view(ImageView.class).setOnClickListener(p1 -> {
                HashMap<String, String> map = new HashMap<>();
                map.put("number", article.number);
                map.put("logger_id", article.getLoggerId());
                HubbleUtil.onClickEvent(getContext(), "35480926", map);
                if (!TextUtils.isEmpty(article.contentUrl)) {
                    BizBaseJumper.studyJournalWeb(article.contentUrl, article.articleTitle, article.number);
                }
            });
        } else {
            // No article: the shade and title are hidden, and the cover click uses the normalBg
            // values passed in.
            viewQuery.id(R.id.bizbase_recycler_item_study_journal_content_text_head_shade).gone();
            viewQuery.id(R.id.bizbase_recycler_item_study_journal_content_text_head_title).gone();
            viewQuery.id(R.id.bizbase_recycler_item_study_journal_content_text_head_cover).view(ImageView.class).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("number", normalBgNumber);
                    map.put("logger_id", normalBgLoggerId);
                    HubbleUtil.onClickEvent(getContext(), "35480926", map);
                    // An empty content URL still logs the click but opens nothing.
                    if (!TextUtils.isEmpty(normalBgContentUrl)) {
                        BizBaseJumper.studyJournalWeb(normalBgContentUrl, normalBgTitle, normalBgNumber);
                    }
                }
            });
        }
    }

}
