/*
 * Binds the bottom bar's widgets, shows or hides them by the current user's role, and forwards
 * clicks to LPBottomMenuViewModel or to the router. The view model comes from LPBottomMenuModule,
 * which is given this fragment as its LPBottomMenuInterface. Through the interface methods the
 * view model updates the page text, gift count, speak state, recording label and announcement.
 * vmBottomMenu.start() at the end of init and stop() in onDestroyView bracket the view model's
 * work.
 */
package com.baijiahulian.liveplayer.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomGiftReceiveModel;
import com.baijiahulian.liveplayer.viewmodels.LPBottomMenuViewModel;
import com.baijiahulian.liveplayer.viewmodels.modules.LPBottomMenuModule;

import java.util.List;

import javax.inject.Inject;

/**
 * Bottom bar of the room: the chat input and the chat drawer toggle, the speak request, the page
 * info, the announcement and the gift popup; a teacher also gets cloud recording, a student the
 * gift and lesson rating entries.
 */
public class LPBottomMenuFragment extends LPBaseFragment implements LPBottomMenuViewModel.LPBottomMenuInterface {

    /**
     * Injected in onCreate from the module that getModule returns; that module is built with this
     * fragment, which is how the view model reaches the interface methods below.
     */
    @Inject
    LPBottomMenuViewModel vmBottomMenu;

    private EditText etInput;
    private TextView tvSend, tvChat, tvSpeak, tvRecord, tvGift, tvComment, tvPage, tvNewGift, tvAnnounce;

    @Override
    protected Object getModule() {
        return new LPBottomMenuModule(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lp_fragment_bottom_menu;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        etInput = (EditText) view.findViewById(R.id.lp_fragment_bottom_menu_input);
        tvSend = (TextView) view.findViewById(R.id.lp_fragment_bottom_menu_send);
        tvChat = (TextView) view.findViewById(R.id.lp_fragment_bottom_menu_chat);
        tvSpeak = (TextView) view.findViewById(R.id.lp_fragment_bottom_menu_speak);
        tvRecord = (TextView) view.findViewById(R.id.lp_fragment_bottom_menu_record);
        tvGift = (TextView) view.findViewById(R.id.lp_fragment_bottom_menu_gift);
        tvComment = (TextView) view.findViewById(R.id.lp_fragment_bottom_menu_comment);
        tvPage = (TextView) view.findViewById(R.id.lp_fragment_bottom_menu_page);
        tvNewGift = (TextView) view.findViewById(R.id.lp_fragment_bottom_menu_new_gift);
        tvAnnounce = (TextView) view.findViewById(R.id.lp_fragment_bottom_menu_announce);

        // The role is read once, so the visibility set here stays until the view is rebuilt.
        // Recording also needs isSupportRecord, while speak, gift and comment are hidden from
        // teachers.
        boolean isTeacher = getLPSdkContext().getCurrentUser().type == LPConstants.LPUserType.Teacher;
        tvRecord.setVisibility(isTeacher && vmBottomMenu.isSupportRecord() ? View.VISIBLE : View.GONE);
        tvSpeak.setVisibility(isTeacher ? View.GONE : View.VISIBLE);
        tvGift.setVisibility(isTeacher ? View.GONE : View.VISIBLE);
        tvComment.setVisibility(isTeacher ? View.GONE : View.VISIBLE);
        // Starts from the idle text before the view model reports any state.
        showSpeakApplyStatus(LPBottomMenuViewModel.SPEAK_APPLY_NONE);
        registerListener();
        // Called last, after every widget is bound and has its listener, so any callback it makes
        // touches bound widgets.
        vmBottomMenu.start();
    }

    private void registerListener() {
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: visitor, empty text, room-wide mute. The input is
                // cleared only after a message is sent, so a blocked message stays in the box.
                if (vmBottomMenu.isVistor()) {
                    vmBottomMenu.visitorHint(LPConstants.LPFeatureType.MessageSend);
                    return;
                }
                String content = etInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) return;
                // The room-wide mute applies to everyone but the teacher.
                if (vmBottomMenu.isForbidAll() && getLPSdkContext().getCurrentUser().type != LPConstants.LPUserType.Teacher) {
                    showToast(getString(R.string.lp_bottom_menu_forbid_all));
                    return;
                }
                vmBottomMenu.sendMessage(content);
                etInput.setText("");
            }
        });
        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRouterViewModel().navigateToChat();
            }
        });
        tvSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visitors only get a hint; everyone else toggles the request through the view
                // model.
                if (vmBottomMenu.isVistor()) vmBottomMenu.visitorHint(LPConstants.LPFeatureType.SpeakApply);
                else vmBottomMenu.speakApplyClick();
            }
        });
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vmBottomMenu.record();
            }
        });
        tvGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vmBottomMenu.isVistor()) vmBottomMenu.visitorHint(LPConstants.LPFeatureType.GiftSend);
                else getRouterViewModel().navigateToGiftSend();
            }
        });
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vmBottomMenu.isVistor()) {
                    vmBottomMenu.visitorHint(LPConstants.LPFeatureType.CommentSend);
                } else if (!getLPSdkContext().isCommentAvailable()) {
                    // When the SDK context reports comments as unavailable, only a toast is shown
                    // and nothing opens.
                    showToast(getString(R.string.lp_comment_done));
                } else {
                    // The button's position within its window is passed to navigateToComment.
                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    getRouterViewModel().navigateToComment(location);
                }
            }
        });
    }

    /** Sets the speak state from outside (2 speaking, 0 idle) and shows it. */
    public void setSpeakApplyStatus(int status) {
        vmBottomMenu.setSpeakApplyStatus(status);
        showSpeakApplyStatus(status);
    }

    /** On leaving the room a teacher's running cloud recording is stopped. */
    public void exitRoom() {
        vmBottomMenu.sendStopRecordSignal();
    }

    @Override
    public void updatePageInfo(String info) {
        tvPage.setText(info);
    }

    @Override
    public void showNewGift(LPResRoomGiftReceiveModel model) {
        String[] names = getResources().getStringArray(R.array.lp_gift_names);
        // Gift types count from 1, so type 1 shows names[0]. A missing gift, gift type or sender
        // shows as an empty string in the message.
        String gift = model.gift == null || model.gift.type == null ? "" : names[model.gift.type.getType() - 1];
        String from = model.from == null ? "" : model.from.name;
        tvNewGift.setText(getString(R.string.lp_bottom_menu_new_gift, from, gift));
        tvNewGift.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissNewGift() {
        tvNewGift.setVisibility(View.GONE);
    }

    @Override
    public void showGifts(List<LPResRoomGiftReceiveModel> items) {
        // A null list counts as 0 gifts.
        tvGift.setText(getString(R.string.lp_bottom_menu_gift_count, items == null ? 0 : items.size()));
    }

    @Override
    public void showSpeakApplyStatus(int status) {
        // Any status other than applying or speaking, including SPEAK_APPLY_NONE, shows the plain
        // speak text.
        if (status == LPBottomMenuViewModel.SPEAK_APPLY_APPLYING) tvSpeak.setText(R.string.lp_bottom_menu_speak_applying);
        else if (status == LPBottomMenuViewModel.SPEAK_APPLY_SPEAKING) tvSpeak.setText(R.string.lp_close_speaking);
        else tvSpeak.setText(R.string.lp_bottom_menu_speak);
    }

    @Override
    public void recordFail(String msg) {
        showToast(msg);
    }

    @Override
    public void startRecord() {
        tvRecord.setText(R.string.lp_bottom_menu_recording);
    }

    @Override
    public void stopRecord() {
        tvRecord.setText(R.string.lp_bottom_menu_record);
    }

    @Override
    public void speakCanceled() {
        showToast(getString(R.string.lp_bottom_menu_speak_canceled));
    }

    @Override
    public void setChatOpen(boolean isOpen) {
        // The button is marked selected while the chat drawer is open, so its state follows the
        // drawer.
        tvChat.setSelected(isOpen);
    }

    @Override
    public void setAnnounce(String content, boolean isChange) {
        tvAnnounce.setText(content);
        // Empty content hides the line. The toast appears only for a changed, non-empty
        // announcement, so clearing the announcement is silent.
        tvAnnounce.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        if (isChange && !TextUtils.isEmpty(content)) showToast(getString(R.string.lp_bottom_menu_announce_changed));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with start() in init and runs when the view is torn down.
        vmBottomMenu.stop();
    }
}
