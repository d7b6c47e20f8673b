/*
 * Shows one knowledge-base article: the plain title goes into one TextView, and RichText renders
 * the HTML body into another. Tapping an image in the body opens PictureActivity with the tapped
 * index and the list of image URLs. These travel under keys that equal the two constants declared
 * here.
 */
package com.valravia.student.ui.activities.question.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.activities.picture.PictureActivity;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.io.Serializable;
import java.util.List;

public class KnowledgeArticleFragment extends BaseFragment {
    private TextView content;
    private TextView title;
    public static final String INTENT_IN_PHOTO_INDEX = "photo_index";
    public static final String INTENT_IN_PHOTO_URLS = "photo_urls";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_knowledge_article;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        content = (TextView) parentView.findViewById(R.id.tv_knowledge_article);
        title = (TextView) parentView.findViewById(R.id.knowledge_article_title);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // There is no null check, so arguments must be set before the fragment is shown, carrying
        // KNOWLEDGE_TITLE and KNOWLEDGE_CONTENT.
        Bundle bundle = getArguments();
        String articleContent = bundle.getString("KNOWLEDGE_CONTENT");
        String artilceTitle = bundle.getString("KNOWLEDGE_TITLE");
        title.setText(artilceTitle);
        // RichText renders the HTML directly into the content TextView, so the body is never set
        // as plain text.
        RichText.fromHtml(articleContent).imageClick(new OnImageClickListener() {
            @Override
            public void imageClicked(List<String> imageUrls, int position) {
                Intent intent = new Intent(getActivity(), PictureActivity.class);
                // The index is the tapped image's position within imageUrls, so PictureActivity
                // can open the gallery at that image.
                intent.putExtra("photo_index",position);
                intent.putExtra("photo_urls", (Serializable) imageUrls);
                getContext().startActivity(intent);
            }
        }).into(content);
    }
}
