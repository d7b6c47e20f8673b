/*
 * Shows the room's speak queue as a horizontal row of avatars, backed by a list that the injected
 * view model owns. init builds the list, starts the view model and requests active users; the view
 * model reports back through the interface methods, and notifyDataChange redraws. A student with
 * audio and video both off is drawn as a hand-raise row with agree and reject buttons. Any other
 * entry is a speaking row whose avatar opens a menu chosen by role and video state. The adapter
 * reads the view model's list on every call, and start in init is paired with stop in
 * onDestroyView.
 */
package com.baijiahulian.liveplayer.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.dialogs.LPIOSPopupDialog;
import com.baijiahulian.liveplayer.manager.LPHubbleManager;
import com.baijiahulian.liveplayer.utils.LPImageLoaderUtils;
import com.baijiahulian.liveplayer.viewmodels.LPSpeakQueueViewModel;
import com.baijiahulian.liveplayer.viewmodels.modules.LPSpeakQueueModule;
import com.baijiahulian.liveplayer.views.LPDividerItemDecoration;

import javax.inject.Inject;

/**
 * Implements the view model's callback interface so the view model can push list changes and reply
 * results back into this fragment.
 */
public class LPSpeakQueueFragment extends LPBaseFragment implements LPSpeakQueueViewModel
        .LPSpeakQueueInterface {

    /**
     * Set by the generated inject adapter's injectMembers; the adapter and every menu action read
     * the queue and send commands through it.
     */
    @Inject
    LPSpeakQueueViewModel viewModel;

    private RecyclerView rvSpeakQueue;
    private StuSpeakAdapter adapter;

    /**
     * Menu kinds passed to showMenu. A student on a video-on entry gets open-video only. A teacher
     * gets open-video plus close-speaking when video is on, or close-speaking alone when it is
     * off.
     */
    private static final int STUDENT_MENU_TYPE_QUEUE_VIDEO = 4;
    private static final int TEACHER_MENU_TYPE_QUEUE_VIDEO = 2;
    private static final int TEACHER_MENU_TYPE_QUEUE_NO_VIDEO = 3;

    @Override
    protected Object getModule() {
        // Hands this fragment to the module, giving it the object that implements the callback
        // interface.
        return new LPSpeakQueueModule(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lp_fragment_speak_queue;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The adapter must exist before setAdapter below. The layout manager is horizontal, so
        // queue entries run left to right with horizontal dividers between them.
        adapter = new StuSpeakAdapter();
        rvSpeakQueue = (RecyclerView) view.findViewById(R.id.lp_fragment_video_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSpeakQueue.setLayoutManager(linearLayoutManager);
        rvSpeakQueue.addItemDecoration(new LPDividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL));
        rvSpeakQueue.setAdapter(adapter);
        registerListener();
        // start comes before requestActiveUser, and onDestroyView calls stop, so the view model's
        // work is bracketed by this view's lifetime.
        viewModel.start();
        viewModel.requestActiveUser();
    }

    private void registerListener() {

    }

    @Override
    public void notifyDataChange() {
        // The whole list is redrawn, since the callback carries no position or range.
        adapter.notifyDataSetChanged();
        // An empty queue uses GONE rather than INVISIBLE, so the list takes no space; any
        // non-empty list makes it visible again.
        if (viewModel.getSpeakQueueList().size() == 0) {
            rvSpeakQueue.setVisibility(View.GONE);
        } else {
            rvSpeakQueue.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void speakApplyAgreed() {
        // Reply callbacks only show a toast; list changes arrive separately through
        // notifyDataChange.
        showToast(getString(R.string.lp_speak_apply_in_speaking));
    }

    @Override
    public void speakApplyDisagreed() {
        showToast(getString(R.string.lp_speak_apply_disagreed));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the view model after the base class tears down the view, matching the start call
        // in init.
        viewModel.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Builds and shows a popup menu for the queue entry at SQPosition, with type picking both the
     * items and the handler. Each handler treats position 1 as the first item passed to setItems
     * and 2 as the second, so item order and these numbers must change together. For example, a
     * teacher tapping a video-on entry at index 3 gets two items, and choosing the second calls
     * closeRemoteSpeak(3).
     */
    public void showMenu(View sourceView, int type, final int SQPosition) {
        LPIOSPopupDialog popupDialog = new LPIOSPopupDialog(getActivity());
        if (type == TEACHER_MENU_TYPE_QUEUE_VIDEO) {
            popupDialog.setItems(getResources().getString(R.string.lp_open_video), getResources().getString(R.string.lp_close_speaking));
            popupDialog.setOnItemClickListener(new LPIOSPopupDialog.LPIOSPopupDialogItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    if (position == 1)
                        viewModel.openRemoteVideo(SQPosition);
                    else if (position == 2) {
                        viewModel.closeRemoteSpeak(SQPosition);
                    }
                }
            });
        } else if (type == TEACHER_MENU_TYPE_QUEUE_NO_VIDEO) {
            popupDialog.setItems(getResources().getString(R.string.lp_close_speaking));
            popupDialog.setOnItemClickListener(new LPIOSPopupDialog.LPIOSPopupDialogItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    if (position == 1)
                        viewModel.closeRemoteSpeak(SQPosition);
                }
            });
        } else if (type == STUDENT_MENU_TYPE_QUEUE_VIDEO) {
            popupDialog.setItems(getResources().getString(R.string.lp_open_video));
            popupDialog.setOnItemClickListener(new LPIOSPopupDialog.LPIOSPopupDialogItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    if (position == 1)
                        viewModel.openRemoteVideo(SQPosition);
                }
            });
        }
        popupDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the views of one speaking entry: avatar, name, and a label that is shown only for
     * teachers.
     */
    public static class SpeakingViewHolder extends RecyclerView.ViewHolder {
        public CommonImageView ivAvatar;
        public TextView tvName;
        public ImageView ivLabel;


        public SpeakingViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (CommonImageView) itemView.findViewById(R.id.lp_item_stu_speak_avatar);
            tvName = (TextView) itemView.findViewById(R.id.lp_item_stu_speak_name);
            ivLabel = (ImageView) itemView.findViewById(R.id.lp_item_stu_speak_teacher_label);
        }
    }

    /**
     * Holds the views of one pending hand-raise row: name, avatar, and the agree and reject
     * buttons.
     */
    public static class SpeakApplyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private CommonImageView civAgree;
        private CommonImageView civDisagree;
        private CommonImageView ivAvatar;

        public SpeakApplyViewHolder(View itemView) {

            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.lp_item_stu_speak_apply_name);
            civAgree = (CommonImageView) itemView.findViewById(R.id.lp_item_stu_speak_apply_agree);
            civDisagree = (CommonImageView) itemView.findViewById(R.id.lp_item_stu_speak_apply_disagree);
            ivAvatar = (CommonImageView) itemView.findViewById(R.id.lp_item_stu_speak_apply_avatar);
        }
    }

    /**
     * Inner rather than static, because every method reads the fragment's view model and
     * resources.
     */
    class StuSpeakAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_SPEAKING = 0;
        private static final int TYPE_SPEAK_APPLY = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            View view;
            // Types come from getItemViewType below. The default branch falls back to the speaking
            // layout, so any other value still yields a holder.
            switch (viewType) {
                case TYPE_SPEAKING:
                    view = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.lp_item_stu_speak, parent, false);
                    viewHolder = new SpeakingViewHolder(view);
                    break;
                case TYPE_SPEAK_APPLY:
                    view = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.lp_item_stu_speak_apply, parent, false);
                    viewHolder = new SpeakApplyViewHolder(view);
                    break;
                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.lp_item_stu_speak, parent, false);
                    viewHolder = new SpeakingViewHolder(view);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                     final int position) {
            // Branches on the holder class rather than the view type; both agree because
            // getItemViewType decided which holder was created.
            if (holder instanceof SpeakApplyViewHolder) {
                final SpeakApplyViewHolder vh = (SpeakApplyViewHolder) holder;
                vh.tvName.setText(viewModel.getSpeakQueueList().get(position).name);
                // The avatar is requested as a square whose side is the big-avatar dimension in
                // pixels, on both row kinds.
                int in = getResources().getDimensionPixelOffset(R.dimen.lp_width_avatar_big);
                ImageOptions.ImageSize imageSize = new ImageOptions.ImageSize(in, in);
                ImageLoader.displayImage(viewModel.getSpeakQueueList().get(position).avatar, vh.ivAvatar, LPImageLoaderUtils.createDefaultOptions(imageSize));
                vh.civAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the reply for this index to the view model, then logs the click
                        // through the hubble manager; reject below does the same with false.
                        viewModel.replyStuSpeakApply(position, true);
                        sdkContext.getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Agreen_Hand));
                    }
                });
                vh.civDisagree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewModel.replyStuSpeakApply(position, false);
                        sdkContext.getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Reject_Hand));
                    }
                });

            } else if (holder instanceof SpeakingViewHolder) {

                final SpeakingViewHolder vh = (SpeakingViewHolder) holder;
                int in = getResources().getDimensionPixelOffset(R.dimen.lp_width_avatar_big);
                ImageOptions.ImageSize imageSize = new ImageOptions.ImageSize(in, in);
                ImageLoader.displayImage(viewModel.getSpeakQueueList().get(position).avatar, vh.ivAvatar, LPImageLoaderUtils.createDefaultOptions(imageSize));
                vh.tvName.setText(viewModel.getSpeakQueueList().get(position).name);

                // View.setAlpha needs API level 11 (Honeycomb), so older devices skip the dimming.
                // On newer ones, an entry with video off shows its avatar at 60% opacity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if (viewModel.getSpeakQueueList().get(position).videoOn)
                        vh.ivAvatar.setAlpha(1F);
                    else vh.ivAvatar.setAlpha(0.6F);
                }
                vh.ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Video state and role decide the menu. With video on, teachers get the
                        // two-item menu and others the open-video menu. With video off, teachers
                        // get the close-speaking menu and others get no menu at all.
                        if (viewModel.getSpeakQueueList().get(position).videoOn) {
                            if (getLPSdkContext().getRole() == LPConstants.LPUserType.Teacher)
                                showMenu(((SpeakingViewHolder) holder).ivAvatar,
                                        TEACHER_MENU_TYPE_QUEUE_VIDEO, position);
                            else showMenu(((SpeakingViewHolder) holder).ivAvatar,
                                    STUDENT_MENU_TYPE_QUEUE_VIDEO, position);

                        } else {
                            if (getLPSdkContext().getRole() == LPConstants.LPUserType.Teacher)
                                showMenu(((SpeakingViewHolder) holder).ivAvatar,
                                        TEACHER_MENU_TYPE_QUEUE_NO_VIDEO, position);
                        }
                    }
                });

                // Both branches set the label and the background because holders are recycled.
                // Without the else, a row reused from a teacher entry would keep the label and the
                // blue outline.
                if (viewModel.getSpeakQueueList().get(position).type == LPConstants.LPUserType.Teacher) {
                    vh.ivLabel.setVisibility(View.VISIBLE);
                    holder.itemView.setBackgroundDrawable(getResources().getDrawable(R.drawable.lp_shape_c4_line_blue));
                } else {
                    vh.ivLabel.setVisibility(View.INVISIBLE);
                    holder.itemView.setBackgroundDrawable(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count is read live from the view model, so the adapter keeps no copy to sync;
            // notifyDataChange must follow any change to that list.
            return viewModel.getSpeakQueueList().size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: a student entry with audioOn false and videoOn false returns
            // TYPE_SPEAK_APPLY. The same student with audioOn true, or any teacher entry, returns
            // TYPE_SPEAKING.
            if (viewModel.getSpeakQueueList().get(position).type == LPConstants.LPUserType.Student && (!viewModel.getSpeakQueueList().get(position).audioOn && !viewModel.getSpeakQueueList().get(position).videoOn))
                return TYPE_SPEAK_APPLY;

            return TYPE_SPEAKING;
        }
    }
}
