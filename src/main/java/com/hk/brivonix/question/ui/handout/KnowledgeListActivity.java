/*
 * Shows the handout knowledge tree for the current subject as a nested expandable list and opens
 * the article pager when a leaf is tapped. The presenter fetches the tree and calls back through
 * the contract's View methods. refresh stores the model in QuestionHodler and binds
 * SuperTreeViewAdapter, or shows a placeholder when there is no data. The leaf-click listener
 * later re-reads that stored model to turn a tree position into the flat page index the article
 * screen expects.
 */
package com.hk.brivonix.question.ui.handout;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.model.KnowLedgeModel;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.brivonix.question.util.QuestionJumper;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.PlaceholderView;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.List;

@Route(path = "/question/knowledgeList")
public class KnowledgeListActivity extends StudentBaseActivity
        implements KnowledgeListContract.View {

    private KnowledgeListPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.question_activity_knowledge_list;
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The presenter holds this activity as its view until onDestroy calls destroy; after that,
        // late network callbacks are dropped.
        mPresenter = new KnowledgeListPresenter(this);

        mPresenter.requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void refresh(KnowLedgeModel model) {

        // A null model and an empty top-level array both lead to the placeholder instead of the
        // list.
        if (model != null && model.getList().length > 0) {
            // Stored first, so the click listener below and KnowledgeArticleActivity both read
            // this same tree.
            QuestionHodler.setKnowledgeArticle(model);
            viewQuery.id(R.id.question_activity_knowledge_list_empty).gone();
            viewQuery.id(R.id.question_activity_knowledge_list_expandable).visible();
            SuperTreeViewAdapter adapter = new SuperTreeViewAdapter(KnowledgeListActivity.this, childClickListener);
            // GetTreeNode returns the adapter's own list, so nodes are added to it directly, and
            // UpdateTreeNode sets that same list back. All of this happens before setAdapter, so
            // the list is complete when the view first reads it.
            List<SuperTreeViewAdapter.SuperTreeNode> nodes = adapter.GetTreeNode();

            for (int i = 0; i < model.getList().length; i++) {
                // Each top-level item becomes a group. Each of its children becomes a TreeNode
                // whose childs are the third-level leaves.
                SuperTreeViewAdapter.SuperTreeNode treeNode = new SuperTreeViewAdapter.SuperTreeNode();
                treeNode.parent = model.getList()[i];

                for (int j = 0; j < model.getList()[i].getChildren().length; j++) {
                    TreeViewAdapter.TreeNode treeNode2 = new TreeViewAdapter.TreeNode();
                    treeNode2.parent = model.getList()[i].getChildren()[j];

                    for (int k = 0; k < model.getList()[i].getChildren()[j].getChildren().length; k++) {
                        treeNode2.childs.add(model.getList()[i].getChildren()[j].getChildren()[k]);
                    }
                    treeNode.childs.add(treeNode2);
                }
                nodes.add(treeNode);
            }
            adapter.UpdateTreeNode(nodes);
            ExpandableListView mExpandableListView = viewQuery.id(
                    R.id.question_activity_knowledge_list_expandable).view(ExpandableListView.class);
            mExpandableListView.setAdapter(adapter);

            // Returning false from both outer listeners keeps ExpandableListView's default
            // handling, so group taps still expand and collapse. Leaf taps arrive instead through
            // childClickListener, called from the nested lists.
            mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    return false;
                }
            });


            mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                    return false;
                }
            });

        } else {
            viewQuery.id(R.id.question_activity_knowledge_list_empty).visible();
            viewQuery.id(R.id.question_activity_knowledge_list_expandable).gone();
        }
    }


    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public Context getContext() {
        return KnowledgeListActivity.this;
    }

    /**
     * Also sets the placeholder text and image shown when refresh gets no data.
     */
    @Override
    protected void setupContent(ViewQuery query) {
        adjustTopOffsetDefault(-1);
        setDefaultLeftIcon();
        setTitleResource(R.string.question_fine_handout);

        PlaceholderView emptyView = viewQuery.id(R.id.question_activity_knowledge_list_empty).view(PlaceholderView.class);
        emptyView.setTip(R.string.question_no_knowledge_points);
        emptyView.setImg(R.drawable.question_ic_emptypage);
    }

    /**
     * Receives the outer group, the second-level position and the leaf position inside it. It
     * turns them into the flat index used by the article pager, counting leaves in the same i, j,
     * k order that KnowledgeArticleActivity uses to build pages.
     */
    SuperTreeViewAdapter.OnChildClickListener childClickListener = new SuperTreeViewAdapter.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, int myChildPosition, long id) {
            KnowLedgeModel model = QuestionHodler.getKnowledgeArticle();

            int index = 0;
            // First counts every leaf under the groups before the tapped one.
            for (int i = 0; i < groupPosition; i++) {
                for (int j = 0; j < model.getList()[i].getChildren().length; j++) {
                    for (int k = 0; k < model.getList()[i].getChildren()[j].getChildren().length; k++) {
                        index++;
                    }
                }
            }

            // Then adds the leaves of the earlier second-level items in the tapped group, and
            // finally the leaf position. Example: group 0 holds items with 2 and 3 leaves and
            // group 1's first item holds 4. Tapping group 1, item 1, leaf 2 gives 5 + 4 + 2 = 11.
            for (int i = 0; i < childPosition; i++) {
                for (int j = 0; j < model.getList()[groupPosition].getChildren()[i].getChildren().length; j++) {
                    index++;
                }
            }
            QuestionJumper.fineHandoutArticle(index + myChildPosition);
            return false;
        }
    };
}
