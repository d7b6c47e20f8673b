/*
 * Full-screen dialog that shows the first two titled entries of a KnowledgePointModel.Explains
 * passed in its arguments. With show_type 0 it swallows the back key and runs a 4-second
 * countdown, and only then reveals a next button that dismisses the dialog and notifies
 * NextListener. Any other type shows a close button at once. initData relies on the type and
 * explains fields that bindViews reads from the arguments.
 */
package com.hk.brivonix.practice.ui.knowledgegraph;

import android.view.KeyEvent;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.KnowledgePointModel;
import com.hk.brivonix.practice.util.CountDownUtil;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.ViewQuery;

public class KnowledgeGraphGuideFragment extends StudentBaseDialogFragment {

    private int type; //0---带倒计时的引导    其他---带关闭按钮的说明
    private KnowledgePointModel.Explains explains;

    private NextListener listener;

    private CountDownUtil countDownUtil;

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        // Arguments must be present; a missing show_type falls back to 0, the countdown mode.
        type = getArguments().getInt("show_type", 0);
        explains = (KnowledgePointModel.Explains) getArguments().getSerializable("explainContent");
        setDialogSize(-1, -1);
        // Both buttons are wired regardless of type; initData decides which one becomes visible.
        viewQuery.id(R.id.knowledge_graph_guide_next).clicked(view -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.nextClick();
            }
        });
        viewQuery.id(R.id.knowledge_graph_explain_close).clicked(view -> {
            dismissAllowingStateLoss();
        });
        if (type == 0) {
            if (getDialog() != null) {
                // Returning true for KEYCODE_BACK consumes both its down and up events, so the
                // dialog cannot be dismissed with back before the next button appears. This is
                // only installed if the dialog already exists when bindViews runs.
                getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
            }
        }
    }

    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected boolean isBottomStyle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.practice_fragment_knowledge_graph_guide;
    }

    @Override
    protected void initData() {
        if (type == 0) {
            viewQuery.id(R.id.knowledge_graph_guide_count).visible();
            // Runs for 4000ms with a tick every 1000ms.
            countDownUtil = new CountDownUtil(4 * 1000, 1000);
            countDownUtil.setListener(new CountDownUtil.CountDownListener() {
                @Override
                public void onFinish() {
                    viewQuery.id(R.id.knowledge_graph_guide_count).gone();
                    viewQuery.id(R.id.knowledge_graph_guide_next).visible();
                }

                @Override
                public void onTick(long time) {
                    // Shows whole seconds by integer division: 3500 gives "3s" and 999 gives "0s".
                    viewQuery.id(R.id.knowledge_graph_guide_count).text(time / 1000 + "s");
                }
            });
            countDownUtil.start();
        } else {
            viewQuery.id(R.id.knowledge_graph_explain_close).visible();
        }
        // getExplainContents() must hold at least two entries or get(1) throws, and any entries
        // after the second are not shown.
        viewQuery.id(R.id.knowledge_graph_guide_title_1).text(explains.getExplainContents().get(0).title);
        viewQuery.id(R.id.knowledge_graph_guide_content_1).text(explains.getExplainContents().get(0).content);
        viewQuery.id(R.id.knowledge_graph_guide_title_2).text(explains.getExplainContents().get(1).title);
        viewQuery.id(R.id.knowledge_graph_guide_content_2).text(explains.getExplainContents().get(1).content);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // countDownUtil is only created for type 0. Cancelling it stops onTick and onFinish from
        // touching views after the view is destroyed.
        if (countDownUtil != null) {
            countDownUtil.cancel();
        }
    }

    public void setNextClickListener(NextListener listener) {
        this.listener = listener;
    }

    public interface NextListener {
        void nextClick();
    }
}
