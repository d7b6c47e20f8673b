/*
 * Shows the handout articles one per page in a swipeable pager, reading the knowledge tree that
 * the list screen stored in QuestionHodler. initData flattens the three-level tree into one
 * fragment per leaf, in top-level, then second-level, then leaf order. Because of that order, a
 * leaf's page number matches the flat index the list screen computes and passes as the "index"
 * extra. If walking the tree throws, the error is sent to the crash reporter, a toast is shown and
 * the activity finishes.
 */
package com.hk.brivonix.question.ui.handout;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.model.KnowLedgeModel;
import com.hk.brivonix.question.ui.adapter.QuestionFragmentAdapter;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/question/knowledgeArticle")
public class KnowledgeArticleActivity extends StudentBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.question_activity_acticle_knowledge;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog();
                    }
                });
            }
        });
        // Shared state: KnowledgeListActivity.refresh sets this model before any leaf can be
        // tapped. If it is null here, the first getList call inside the try throws and the catch
        // path runs.
        KnowLedgeModel model = QuestionHodler.getKnowledgeArticle();
        // The default of 1 opens the second article when no index is passed; an index out of range
        // falls back to 0 when the pager is set up.
        final int index = getIntent().getIntExtra("index", 1);
        List<Fragment> articles = null;
        try {
            // Each leaf becomes one KnowledgeArticleFragment, with its name as the page title and
            // its extension field as the HTML body. Example: top items with 2 and 3 second-level
            // children of one leaf each yield 5 pages, numbered 0 to 4.
            articles = new ArrayList<>();
            for (int i = 0; i < model.getList().length; i++) {

                for (int j = 0; j < model.getList()[i].getChildren().length; j++) {
                    for (int k = 0; k < model.getList()[i].getChildren()[j].getChildren().length; k++) {
                        Fragment fragment = new KnowledgeArticleFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", model.getList()[i].getChildren()[j].getChildren()[k].getName());
                        bundle.putString("content", model.getList()[i].getChildren()[j].getChildren()[k].getExtension());
                        fragment.setArguments(bundle);
                        articles.add(fragment);
                    }
                }
            }
        } catch (Exception e) {
            // The exception goes to the crash reporter before the user sees the generic data-error
            // toast.
            CrashReport.postCatchedException(e);
            ToastUtils.showShortToast(KnowledgeArticleActivity.this, getString(R.string.question_data_is_wrong_please_try_again));
            finish();
        }
        final List<Fragment> fragments = articles;


        // runOnUiThread runs the block at once when called on the main thread and posts it
        // otherwise. The progress dialog is dismissed before either branch is taken.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                if (fragments != null) {
                    ViewPager viewPager = viewQuery.id(R.id.question_activity_acticle_knowledge_pager).view(ViewPager.class);
                    QuestionFragmentAdapter adapter = new QuestionFragmentAdapter(getSupportFragmentManager(), (List) fragments);
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(index >= 0 && index < adapter.getCount() ? index : 0);
                } else {
                    ToastUtils.showShortToast(KnowledgeArticleActivity.this, getString(R.string.question_data_is_wrong_please_try_again));
                    finish();
                }
            }
        });

    }

    /**
     * Configures the title bar: default top offset, back icon and the textbook-content title.
     */
    @Override
    protected void setupContent(ViewQuery viewQuery) {

        adjustTopOffsetDefault(-1);
        setDefaultLeftIcon();
        setTitleResource(R.string.question_textbook_content);
    }
}
