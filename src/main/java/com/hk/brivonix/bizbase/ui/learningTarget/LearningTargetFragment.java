/*
 * Shows a list of learning stages, each with selectable target tags, lets the user pick up to
 * three tags, and stores the choice. bindViews reads the stages and a launch type from the
 * arguments, flattens every stage's channels into mTotalTargets, prunes the stored selection to
 * tags still offered and marks those as selected, then builds the list and wires the tag click
 * handler. initData then feeds the stages to the adapter and hooks the three buttons to onClick.
 * On confirm the selection is saved, announced over EventBus and, for a logged-in user, pushed
 * through the view model when it differs from what is stored; each button closes the host activity
 * when it is still attached.
 */
package com.hk.brivonix.bizbase.ui.learningTarget;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.common.BizBaseConst;
import com.hk.brivonix.bizbase.common.BizBaseEventType;
import com.hk.brivonix.bizbase.common.BizBaseSpHolder;
import com.hk.brivonix.bizbase.common.BizbaseEvent;
import com.hk.brivonix.bizbase.manager.LinearLayoutManagerWrapper;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.brivonix.bizbase.ui.learningTarget.adapter.LearningPhaseAdapter;
import com.hk.brivonix.bizbase.ui.learningTarget.mv.LearningTargetViewModel;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LearningTargetFragment extends StudentBaseFragment implements View.OnClickListener {

    /**
     * Stages from the arguments; both the adapter rows and mTotalTargets are built from it.
     */
    private ArrayList<LearningTargetModel.Stage> mStages;
    /**
     * Working selection: starts as the stored list pruned in bindViews, is edited by tag taps, is
     * capped at three entries, and is what onClick saves.
     */
    private List<LearningTargetModel.Tag> mSelectedTags;
    /**
     * Every tag of every stage in one list; it holds the same Tag objects the adapter rows get, so
     * a localSelected flag set here is seen by the rows.
     */
    private ArrayList<LearningTargetModel.Tag> mTotalTargets;
    /**
     * Value 1 selects the launcher path (skip shown, close hidden, index entered after confirm);
     * any other value, including the -1 default, takes the profile-entry path.
     */
    private int isFromLauncher;
    private RecyclerView recyclerView;
    private LearningPhaseAdapter adapter;
    /**
     * Scoped to the host activity when attached; inside this class it is used only to push the
     * selection to the server.
     */
    private LearningTargetViewModel mLearningTargetViewModel;

    /**
     * Packs the stages as a Serializable under "object" and the launch type under "type";
     * bindViews reads both keys back, so they must stay in step.
     */
    public static LearningTargetFragment newInstance(ArrayList<LearningTargetModel.Stage> stages, int type) {
        LearningTargetFragment fragment = new LearningTargetFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("object", stages);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        BizBaseSpHolder.getInstance().saveSelectedLearningTargets();
        mStages = (ArrayList<LearningTargetModel.Stage>) getArguments().getSerializable("object");
        isFromLauncher = getArguments().getInt("type", -1);

        // Row gap obtained by passing 8 to DpPx.dip2px; the decoration below captures it as the
        // top offset.
        final int margin = DpPx.dip2px(getContext(), 8);
        recyclerView = (RecyclerView) viewQuery.id(R.id.bizbase_dialog_learning_phase_list).view();
        LinearLayoutManager layoutManager = new LinearLayoutManagerWrapper(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Only rows after the first get the top gap, so the list starts flush and
                // consecutive rows sit margin apart.
                if (childAdapterPosition != 0) {
                    outRect.top = margin;
                }
            }
        });

        mTotalTargets = new ArrayList<>();
        // Flattens all stages' channels into one list to match stored tags against; stages whose
        // channels are null contribute nothing.
        for (LearningTargetModel.Stage stage : mStages) {
            if (stage.channels != null) {
                mTotalTargets.addAll(stage.channels);
            }
        }

        // Stored selection; pruned in place below and then written back.
        mSelectedTags = BizBaseSpHolder.getInstance().getLearningTargets();

        // 去掉本地已选但不在当前可选目标中的tag，并标记仍存在的tag为已选
        for (int i = mSelectedTags.size() - 1; i >= 0; i--) {
            // Runs from the end so remove(i) only shifts entries already checked. Matching is by
            // id: with stored [A, X] and only A offered, A's offered tag gets localSelected set
            // and X is dropped, leaving [A].
            LearningTargetModel.Tag localTag = mSelectedTags.get(i);
            boolean isLocalSelectedInServer = false;
            for (LearningTargetModel.Tag serverTag : mTotalTargets) {
                if (serverTag.id.equals(localTag.id)) {
                    serverTag.localSelected = true;
                    isLocalSelectedInServer = true;
                    break;
                }
            }
            if (!isLocalSelectedInServer) {
                mSelectedTags.remove(i);
            }
        }

        // 本地列表经过比对后可能不一致，强制更新到本地
        BizBaseSpHolder.getInstance().saveLearningTargets(mSelectedTags);

        adapter = new LearningPhaseAdapter();
        recyclerView.setAdapter(adapter);

        // Handles a tap on a tag from any stage row: logs the click with the launch source,
        // toggles the tag, then refreshes the confirm button.
        adapter.setLearningTargetClickListener((target, view) -> {
            HashMap<String, String> params = new HashMap<>();
            if (isFromLauncher == 1) {
                params.put("source", "启动App首次设置");
            } else {
                params.put("source", "学员档案页面入口");
            }
            HubbleUtil.onClickEvent(getContext(), BizBaseConst.EventID.INDEX_CHANNEL_DIALOG_SELECT, params);

            // Deselect clears the flag, redraws the tag in its row and removes the first selected
            // entry with the same id; matching by id matters because entries kept from storage are
            // not the row's Tag objects.
            if (target.localSelected) {
                target.localSelected = false;
                view.notifyDataChanged(target);
                for (int i = 0; i < mSelectedTags.size(); i++) {
                    if (mSelectedTags.get(i).id.equals(target.id)) {
                        mSelectedTags.remove(i);
                        break;
                    }
                }
            } else {
                // A fourth tag is refused with a toast, so the list never exceeds three; an
                // accepted tap adds the row's own Tag object.
                if (mSelectedTags.size() == 3) {
                    ToastUtils.showShortToast("最多可选三个目标", Gravity.CENTER);
                } else {
                    target.localSelected = true;
                    view.notifyDataChanged(target);
                    mSelectedTags.add(target);
                }
            }

            // Confirm is enabled and fully opaque only while at least one tag is selected,
            // otherwise disabled at 0.3 alpha; the same rule is applied once below for the opening
            // state.
            if (mSelectedTags.size() > 0) {
                viewQuery.id(R.id.bizbase_dialog_learning_phase_complete).view().setEnabled(true);
                viewQuery.id(R.id.bizbase_dialog_learning_phase_complete).view().setAlpha(1);
            } else {
                viewQuery.id(R.id.bizbase_dialog_learning_phase_complete).view().setEnabled(false);
                viewQuery.id(R.id.bizbase_dialog_learning_phase_complete).view().setAlpha(0.3f);
            }
        });

        // Opening state of confirm, taken from the pruned stored selection.
        if (mSelectedTags.size() > 0) {
            viewQuery.id(R.id.bizbase_dialog_learning_phase_complete).view().setEnabled(true);
            viewQuery.id(R.id.bizbase_dialog_learning_phase_complete).view().setAlpha(1);
        } else {
            viewQuery.id(R.id.bizbase_dialog_learning_phase_complete).view().setEnabled(false);
            viewQuery.id(R.id.bizbase_dialog_learning_phase_complete).view().setAlpha(0.3f);
        }

        HashMap<String, String> params = new HashMap<>();
        // The profile entry hides skip and relabels confirm; the launcher entry hides close
        // instead. The show event is logged with the matching source.
        if (isFromLauncher != 1) {
            params.put("source", "学员档案页面入口");
            viewQuery.id(R.id.bizbase_dialog_learning_phase_pass).gone();
            viewQuery.id(R.id.bizbase_dialog_learning_phase_complete).text("完成");
        } else {
            viewQuery.id(R.id.bizbase_dialog_learning_phase_close).gone();
            params.put("source", "启动App首次设置");
        }
        HubbleUtil.onShowEvent(getContext(), "5939765092050944", params);

        // Before attachment getActivity() is null, so the view model falls back to this fragment's
        // scope; otherwise it is shared with the host activity.
        if (getActivity() == null) {
            mLearningTargetViewModel = new ViewModelProvider(this).get(LearningTargetViewModel.class);
        } else {
            mLearningTargetViewModel = new ViewModelProvider(getActivity()).get(LearningTargetViewModel.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_dialog_learning_phase;
    }

    @Override
    protected void initData() {
        // Relies on adapter and mStages set in bindViews, which must have run first.
        adapter.replaceData(mStages);

        // 点击按钮
        viewQuery.id(R.id.bizbase_dialog_learning_phase_close).view().setOnClickListener(this);
        viewQuery.id(R.id.bizbase_dialog_learning_phase_pass).view().setOnClickListener(this);
        viewQuery.id(R.id.bizbase_dialog_learning_phase_complete).clicked(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bizbase_dialog_learning_phase_close) {
            // 关闭按钮
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.bizbase_dialog_learning_phase_pass) {
            // 跳过按钮
            if (getActivity() != null) {
                getActivity().finish();
            }
            // Skip leaves the stored selection untouched and posts the enter-index event whatever
            // the launch type.
            HubbleUtil.onClickEvent(getContext(), "5939768466106368", null);
            EventBus.getDefault().post(new BizbaseEvent(BizBaseEventType.INTEREST_LABEL_ENTER_INDEX));
        } else if (v.getId() == R.id.bizbase_dialog_learning_phase_complete) {
            // 确定按钮
            // 判断和之前的数据是否一致
            List<LearningTargetModel.Tag> localTargets = BizBaseSpHolder.getInstance().getLearningTargets();
            // A different count already means a change: save, post the save event, and push only
            // for a logged-in user.
            if (localTargets.size() != mSelectedTags.size()) {
                BizBaseSpHolder.getInstance().saveLearningTargets(mSelectedTags);
                EventBus.getDefault().post(new BizbaseEvent(BizBaseEventType.INTEREST_LABEL_SAVE_SUCCESS));
                if (UserHolderUtil.getUserHolder().checkLogin()) {
                    mLearningTargetViewModel.pushLearningTargetsToServer(getContext(), mSelectedTags);
                }
            } else {
                // Declared outside the loop so its final value tells whether every position
                // matched; comparison is by order, so stored [A, B] against selected [B, A] stops
                // at i = 0 and counts as changed.
                int i;
                for (i = 0; i < localTargets.size(); i++) {
                    LearningTargetModel.Tag oldTag = localTargets.get(i);
                    LearningTargetModel.Tag newTag = mSelectedTags.get(i);
                    if (!oldTag.id.equals(newTag.id)) {
                        // 跳出循环，说明和之前的数据不 一致
                        break;
                    }
                }
                // i below the size means a mismatch was found; an identical list saves nothing and
                // posts no save event.
                if (i != localTargets.size()) {
                    // 更新本地数据
                    BizBaseSpHolder.getInstance().saveLearningTargets(mSelectedTags);
                    EventBus.getDefault().post(new BizbaseEvent(BizBaseEventType.INTEREST_LABEL_SAVE_SUCCESS));
                    if (UserHolderUtil.getUserHolder().checkLogin()) {
                        mLearningTargetViewModel.pushLearningTargetsToServer(getContext(), mSelectedTags);
                    }
                }
            }

            // 移除掉弹窗
            if (getActivity() != null) {
                getActivity().finish();
            }

            // Only the launcher path moves on to the index after confirming.
            if (isFromLauncher == 1) {
                EventBus.getDefault().post(new BizbaseEvent(BizBaseEventType.INTEREST_LABEL_ENTER_INDEX));
            }
        }
    }
}
