/*
 * Activity that pages through knowledge articles. It reads the KnowLedgeModel that the list screen
 * stores in the shared user settings before launching it, and it reads a start page from the
 * intent. initData flattens the model's three-level tree, walking top-level items, then children,
 * then grandchildren, into one fragment per leaf. It then opens the pager at the requested page,
 * whose index the list screen computes in the same order.
 */
package com.valravia.student.ui.activities.question.views;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.activities.question.adapter.QuestionFragmentAdapter;
import com.valravia.student.ui.activities.question.fragment.KnowledgeArticleFragment;
import com.hk.brivonix.question.model.KnowLedgeModel;
import com.common.lib.navigation.NavBarLayout;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeArticleActivity extends BaseActivity {

    private ViewPager pager;
    private QuestionFragmentAdapter adapter;
    private List<BaseFragment> list;
    private KnowLedgeModel model;
    private int pagerNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_acticle_knowledge;
    }

    @Override
    protected void initBundleExtra() {
        model = AppContext.getInstance().userSetting.getKnowledgeArticle();
        // Defaults to 1 when the extra is absent; the list screen always supplies a zero-based
        // leaf index.
        pagerNumber = getIntent().getIntExtra("pager_number", 1);

    }

    @Override
    protected void findViewById() {
        pager = (ViewPager) findViewById(R.id.pager_article);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setHomeAsUp(this);
        navBarLayout.setTitle("教材内容");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 加载线程（未启动）
        final Thread networkThread = new Thread() {
            public void run() {

                runOnUiThread(new Runnable() {
                    public void run() {
                        showLoading();//开始Loading
                    }
                });
            }
        };

        // Each leaf becomes one fragment, so the page order matches the i, j, k walk used to
        // compute pager_number. The fragment's arguments carry the leaf's extension under
        // KNOWLEDGE_CONTENT and its name under KNOWLEDGE_TITLE.
        list = new ArrayList<BaseFragment>();

        for (int i = 0; i < model.getList().length; i++) {
            for (int j = 0; j < model.getList()[i].getChildren().length; j++) {
                for (int k = 0; k < model.getList()[i].getChildren()[j].getChildren().length; k++) {
                    KnowledgeArticleFragment fgm = new KnowledgeArticleFragment();
                    Bundle bd = new Bundle();
                    bd.putSerializable("KNOWLEDGE_CONTENT", model.getList()[i].getChildren()[j].getChildren()[k].getExtension());
                    bd.putString("KNOWLEDGE_TITLE", model.getList()[i].getChildren()[j].getChildren()[k].getName());
                    fgm.setArguments(bd);
                    list.add(fgm);
                }
            }
        }

        // Activity.runOnUiThread runs the Runnable at once when called on the UI thread. In that
        // case the adapter is attached before setCurrentItem below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                adapter = new QuestionFragmentAdapter(getSupportFragmentManager(), list);
                pager.setAdapter(adapter);
            }

        });

        // The index is zero-based, so pager_number 6 opens the seventh leaf's fragment.
        pager.setCurrentItem(pagerNumber);
    }

}
