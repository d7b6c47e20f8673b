/*
 * Screen that shows knowledge points as a three-level expandable tree and opens the article pager
 * at the tapped leaf. initData asks QuestionManager for the knowledge data of the category picked
 * by the intent's index and shows a progress view. The answer arrives as a broadcast. On success,
 * onReceive stores the deserialized KnowLedgeModel and init turns it into SuperTreeViewAdapter
 * nodes; on failure, onReceive shows the message as a toast. A leaf tap saves the model to the
 * shared user settings and starts KnowledgeArticleActivity at that leaf's flattened page index.
 */
package com.valravia.student.ui.activities.question.views;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.activities.question.manager.QuestionManager;
import com.hk.brivonix.question.model.CategoryUserItemModel;
import com.hk.brivonix.question.model.KnowLedgeModel;
import com.hk.brivonix.question.ui.handout.SuperTreeViewAdapter;
import com.hk.brivonix.question.ui.handout.TreeViewAdapter;
import com.valravia.student.ui.viewsupport.EmptyView;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.List;

public class KnowledgeListActivity extends BaseActivity {

	/**
	 * Stays null until a successful knowledge broadcast arrives; both init and the leaf click
	 * listener read it.
	 */
	private KnowLedgeModel model;
	private ExpandableListView expandableListView;
	private int mChildPosition;
	private String title;
	/**
	 * Index into userItemModels; it must be within that list's range, because initData looks up
	 * the category id with it.
	 */
	private int chosePos;
	private List<CategoryUserItemModel> userItemModels;
	private EmptyView emptyView;
	private SuperTreeViewAdapter superAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_question_knowledge;
	}

	@Override
	protected void initBundleExtra() {
		title = getIntent().getStringExtra("title");
		chosePos = getIntent().getIntExtra("chosePos", 0);
		userItemModels = AppContext.getInstance().userSetting.getQuestionMainUserCategory();
	}

	@Override
	protected void findViewById() {
		expandableListView = (ExpandableListView) findViewById(R.id.el_question_knowledge_parent);
		expandableListView.setDividerHeight(0);
		emptyView = (EmptyView)findViewById(R.id.ev_knowledge_view);
	}

	@Override
	protected void initTitle(NavBarLayout navBarLayout) {
		navBarLayout.setHomeAsUp(this);
		navBarLayout.setTitle(title);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		QuestionManager.getInstance().getKnowledgeMessage(String.valueOf(userItemModels.get(chosePos).getId()));
		// The progress view stays up until onReceive hides it when the broadcast comes back.
		emptyView.showProgress();
	}

	/**
	 * A missing model or an empty top-level list shows the empty state instead of a tree.
	 */
	public void init() {
		if (model == null || model.getList().length <= 0) {
			emptyView.setEmptyLayoutInstructionText("暂无知识点");
			emptyView.showEmpty();
		} else {
			//隐藏虚拟页面
			emptyView.hide();
			// stvClickEvent is a field initializer, so it is already set when the adapter is built
			// here.
			superAdapter = new SuperTreeViewAdapter(KnowledgeListActivity.this, stvClickEvent);
			List<SuperTreeViewAdapter.SuperTreeNode> superNodeTree = superAdapter.GetTreeNode();

			// Each top-level item becomes a SuperTreeNode, each of its children a TreeNode, and
			// each grandchild a leaf in that TreeNode's childs. The filled list is then handed
			// back through UpdateTreeNode.
			for (int i = 0; i < model.getList().length; i++) {
				SuperTreeViewAdapter.SuperTreeNode superNode = new SuperTreeViewAdapter.SuperTreeNode();
				superNode.parent = model.getList()[i];
				for (int j = 0; j < model.getList()[i].getChildren().length; j++) {
					TreeViewAdapter.TreeNode node = new TreeViewAdapter.TreeNode();
					node.parent = model.getList()[i].getChildren()[j];
					for (int k = 0; k < model.getList()[i].getChildren()[j].getChildren().length; k++) {
						node.childs.add(model.getList()[i].getChildren()[j].getChildren()[k]);
					}
					superNode.childs.add(node);
				}
				superNodeTree.add(superNode);
			}
			// 更新节点
			superAdapter.UpdateTreeNode(superNodeTree);
			expandableListView.setAdapter(superAdapter);

			// 子列表的点击
			expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View view, int position, int childPosition,
						long id) {
					// Returning false leaves the click unconsumed; leaf taps are handled through
					// stvClickEvent instead.
					return false;
				}
			});
		}
	}

	// 三级子孩子的点击事件
	SuperTreeViewAdapter.OnChildClickListener stvClickEvent = new SuperTreeViewAdapter.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View nowView, int section, int groupPosition, int childPosition,
				long id) {

			// The model must be stored before the start, because KnowledgeArticleActivity rebuilds
			// its pages from this stored copy rather than from the intent.
			AppContext.getInstance().userSetting.setKnowledgeArticle(model);
			Intent intent = new Intent(KnowledgeListActivity.this, KnowledgeArticleActivity.class);
			int num = 0;
			// Converts the clicked leaf into a flat page index: count every leaf under all
			// top-level groups before the clicked child's section, then the leaves of earlier
			// second-level groups, then add the child position. For example, 3 leaves before the
			// group, 2 in an earlier sibling and child 1 give page 6.
			for (int i = 0; i < section; i++) {
				for (int j = 0; j < model.getList()[i].getChildren().length; j++) {
					for (int k = 0; k < model.getList()[i].getChildren()[j].getChildren().length; k++) {
						num++;
					}
				}
			}
			for (int i = 0; i < groupPosition; i++) {
				for (int j = 0; j < model.getList()[section].getChildren()[i].getChildren().length; j++) {
					num++;
				}
			}
			num = num + childPosition;
			// The index counts leaves in the same i, j, k order KnowledgeArticleActivity uses to
			// add fragments, so it selects the tapped leaf's page.
			intent.putExtra("pager_number", num);
			startActivity(intent);

			return false;
		}
	};

	// 接收广播
	@Override
	public void setBroadcastFilter(IntentFilter filter) {
		// The base filter is set up first, then the knowledge action is added so this screen
		// receives the request's result.
		super.setBroadcastFilter(filter);
		filter.addAction(Const.NOTIFY_ACTION.ACTION_REQUEST_QUESTION_KNOWLEDGE);
	}

	@Override
	public void onReceive(String action, int type, Bundle data) {
		// Hides the progress view for every broadcast, including failures, before the type is
		// checked.
		emptyView.hide();
		super.onReceive(action, type, data);

		// 知识Tag成功
		if (Const.NOTIFY_ACTION.ACTION_REQUEST_QUESTION_KNOWLEDGE.equals(action)
				&& Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == type) {

			// Each successful result replaces the model, and init builds a fresh adapter from it.
			model = (KnowLedgeModel) data.getSerializable("model");
			init();

		}

		// 知识Tag失败
		if (Const.NOTIFY_ACTION.ACTION_REQUEST_QUESTION_KNOWLEDGE.equals(action)
				&& Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == type) {
			String messageString = data.getString("message");
			ToastUtils.showShortToast(KnowledgeListActivity.this, messageString);
		}
	}

}
