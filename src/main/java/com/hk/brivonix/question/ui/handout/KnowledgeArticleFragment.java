/*
 * Renders one handout article. The title and HTML content come from the fragment arguments set by
 * KnowledgeArticleActivity, and RichText draws the HTML into a TextView. Tapping an image opens
 * the image gallery over every image in the article, starting at the tapped one.
 */
package com.hk.brivonix.question.ui.handout;

import android.os.Bundle;
import android.widget.TextView;

import com.dralania.photopicker.model.PhotoInfo;
import com.hk.brivonix.question.R;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.ViewQuery;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeArticleFragment extends StudentBaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.question_fragment_knowledge_article;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
    }

    @Override
    protected void initData() {

        // Arguments must be set before this fragment is shown; without them getArguments returns
        // null and reading the title fails.
        Bundle bundle = getArguments();
        String title = bundle.getString("title");
        String content = bundle.getString("content");

        viewQuery.id(R.id.question_fragment_knowledge_article_title).text(title);
        RichText.fromHtml(content).imageClick(new OnImageClickListener() {
            @Override
            public void imageClicked(List<String> list, int i) {
                // RichText passes every image URL in the content plus the tapped index. Each URL
                // is wrapped as a PhotoInfo so the gallery can page through all of them, starting
                // at i.
                if (null != list) {
                    List<PhotoInfo> imgs = new ArrayList<>();
                    for (String str : list) {
                        imgs.add(new PhotoInfo(str));
                    }
                    CommonJumper.imageGallery(getContext(),imgs,i,null);
                }
            }
        }).into(viewQuery.id(R.id.question_fragment_knowledge_article_content).view(TextView.class));
    }

}
