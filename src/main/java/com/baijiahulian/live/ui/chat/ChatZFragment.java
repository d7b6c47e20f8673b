/*
 * Shows the live-class chat list in a RecyclerView and applies the chat presenter's callbacks to
 * it, along with a quick-stats strip and a quick-send phrase panel. The presenter owns the message
 * lists. getMessageList copies either the full list or the teacher-only filtered list into
 * MessageAdapter's own list, and each notify method then refreshes the RecyclerView and usually
 * scrolls to the end. While binding, the adapter builds each row's coloured text with getSpanText,
 * getMsgColor and getMsgSenderColor, and builds the streak badge with the getMark helpers. Quick
 * stats flow from quickStatsUpdate through packageStatsModel and findMark into
 * QuickStatsController. setPresenter has to run before init, because init reads the client type
 * and several helpers call the presenter without a null check.
 */
package com.baijiahulian.live.ui.chat;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.base.BaseFragment;
import com.baijiahulian.live.ui.chat.whisper.WhisperPresenter;
import com.baijiahulian.live.ui.model.QuickStatsUpdateModel;
import com.baijiahulian.live.ui.utils.AliCloudImageUtil;
import com.baijiahulian.live.ui.utils.ChatImageUtil;
import com.zenberix.livecore.utils.DisplayUtils;
import com.baijiahulian.live.ui.utils.FontAnalysisEngine;
import com.baijiahulian.live.ui.utils.GenerationHyperLinkUtil;
import com.baijiahulian.live.ui.utils.LPAnimHelper;
import com.zenberix.playback.ui.component.chat.LinearLayoutWrapManager;
import com.baijiahulian.live.ui.utils.QuickSendController;
import com.baijiahulian.live.ui.utils.QuickStatsController;
import com.baijiahulian.live.ui.utils.SkinAnalysisEngine;
import com.valravia.android.zenberix_basesdk.util.ImageLoader;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPChatExtension;
import com.zenberix.livecore.models.LPMessageModel;
import com.zenberix.livecore.models.LPMessageUserModel;
import com.zenberix.livecore.models.LPQuickStatsUpdateModel;
import com.zenberix.livecore.models.imodels.IMessageModel;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Chat view half of ChatContract: almost every callback re-reads the presenter's list instead of
 * editing rows itself, so the presenter must already hold the new state when it calls in.
 */
public class ChatZFragment extends BaseFragment implements ChatContract.View {
    /**
     * Set through setPresenter. getSpanText, notifyItemInserted, packageResultMsg and the image
     * click handlers use it without a null check, so they need it set.
     */
    private ChatContract.Presenter presenter;
    private RecyclerView recyclerView;
    /**
     * Vertical manager for the chat RecyclerView, built in init as a LinearLayoutWrapManager.
     */
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager quickStatsLayoutManager;
    /**
     * Holds its own copy of the messages, replaced wholesale by getMessageList; empty-state checks
     * read its size.
     */
    private MessageAdapter adapter;
    private LinearLayout quickSendContainer;
    private RelativeLayout quickSendRl;
    private LinearLayout quickStatsContainer;
    private TextView closeNotice;
    private RelativeLayout listEmptyNoticeLL;
    private ImageView emptyIv;
    private TextView emptyTv;
    private TextView newMsgTv;
    private RelativeLayout newMsgHintRl;
    private TextView hintTv;
    private RelativeLayout closeNoticeLL;
    private LinearLayout emptyDataNoticeLL;
    private ImageView quickSendIv;
    /**
     * Created when the fragment is constructed and used only to post and cancel mSilenceRunnable.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by initDirection and onConfigurationChanged. It decides whether silenceCountDown re-arms
     * the timer and whether lifting a finger on the list calls opacity.
     */
    private boolean isLandscape;
    /**
     * Chooses the filtered list in getMessageList. While it is true, deletes and inserts do a full
     * refresh, because the positions passed in refer to the unfiltered list.
     */
    private boolean isChatFilter = false; //是否老师发言过滤
    /**
     * Half-transparent colour that serves as both placeholder and error drawable for every chat
     * image load.
     */
    private ColorDrawable failedColorDrawable;
    private ImageView controlIv;
    private TextView controlTv;
    private LinearLayout controlLL;
    /**
     * While true, quickStatsUpdate leaves the stats container hidden even when new stats arrive.
     */
    private boolean isClearScreen = false; //是否隐藏消息列表
    /**
     * 32 dp in pixels, computed in init; at density 3.0 this is 96.
     */
    private int emojiSize;
    private float itemAlpha;
    /**
     * While true, changeChatListEmptyState keeps the empty-list notice hidden, so the chat-closed
     * notice is the only one shown.
     */
    private boolean isChatClose; //聊天是否已关闭
    private boolean isChangeItemBackground;

    private int count = 1;
    /**
     * Delay in milliseconds before mSilenceRunnable runs in landscape: 3 * 1000 = 3000.
     */
    private static final int SILENCE_DELAY = 3 * 1000;
    /**
     * Stats currently on screen. findMark reads their counts as the previous values before
     * notifyQuickStatsAdapter overwrites them.
     */
    private List<QuickStatsUpdateModel> quickStatsUpdateModelList = new ArrayList<>();
    /**
     * Stats just received, rebuilt by packageStatsModel on every update and compared against the
     * list above in findMark.
     */
    private List<QuickStatsUpdateModel> changeQuickStatsUpdateModelList = new ArrayList<>();

    /**
     * Number of messages that arrived in Gsx mode while the list was scrolled away from the
     * bottom. It resets to 0 when the list reaches the bottom or the hint is tapped.
     */
    private int newMsgCount = 0;
    private TextView forbidControlTV;
    private QuickStatsController statsController;
    private QuickSendController sendController;

    //key：连胜数，value：连胜的文字icon
    private static final Map<Integer, String> CONTINOUS_RIGHT_ICON = new HashMap<>();

    static {
        // Keys 3 to 10 are streak counts. Key 11 is looked up only for users whose title is MVP.
        // The value is a resource name that getMarkDrawable returns and the adapter stores as the
        // badge view's tag.
        CONTINOUS_RIGHT_ICON.put(3, "live_continous_3_4_bg");
        CONTINOUS_RIGHT_ICON.put(4, "live_continous_3_4_bg");
        CONTINOUS_RIGHT_ICON.put(5, "live_continous_bg");
        CONTINOUS_RIGHT_ICON.put(6, "live_continous_bg");
        CONTINOUS_RIGHT_ICON.put(7, "live_continous_bg");
        CONTINOUS_RIGHT_ICON.put(8, "live_continous_bg");
        CONTINOUS_RIGHT_ICON.put(9, "live_continous_bg");
        CONTINOUS_RIGHT_ICON.put(10, "live_continuous_legendary_bg");
        CONTINOUS_RIGHT_ICON.put(11, "live_continuous_mvp_bg");
    }

    /**
     * Default badge drawables with the same keys as CONTINOUS_RIGHT_ICON. getMarkDefaultBg returns
     * them, and the adapter passes them to SkinAnalysisEngine.setViewSkin.
     */
    private static final Map<Integer, Integer> DEFAULT_CONTINOUS = new HashMap<>();

    static {
        DEFAULT_CONTINOUS.put(3, R.drawable.live_continous_item_3_4_bg);
        DEFAULT_CONTINOUS.put(4, R.drawable.live_continous_item_3_4_bg);
        DEFAULT_CONTINOUS.put(5, R.drawable.live_continous_item_bg);
        DEFAULT_CONTINOUS.put(6, R.drawable.live_continous_item_bg);
        DEFAULT_CONTINOUS.put(7, R.drawable.live_continous_item_bg);
        DEFAULT_CONTINOUS.put(8, R.drawable.live_continous_item_bg);
        DEFAULT_CONTINOUS.put(9, R.drawable.live_continous_item_bg);
        DEFAULT_CONTINOUS.put(10, R.drawable.live_continous_legendary_bg);
        DEFAULT_CONTINOUS.put(11, R.drawable.live_ic_continous_mvp);
    }

    /**
     * Picasso target that resizes its ImageView to fit a 100 dp by 50 dp box before showing the
     * bitmap. Picasso keeps only a weak reference to a Target, so the adapter stores each one as
     * the view's tag to keep it alive until the load ends.
     */
    private static class ImageTarget implements Target {
        /**
         * Held weakly so that a pending load does not keep the context alive; when the context is
         * gone, onBitmapLoaded does nothing.
         */
        private WeakReference<Context> mContext;
        private ImageView imageView;

        ImageTarget(Context context, ImageView iv) {
            imageView = iv;
            mContext = new WeakReference<>(context);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            imageView.setImageDrawable(errorDrawable);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // dip2px needs a context, so a finished load is dropped once the context has been
            // collected.
            Context context = mContext.get();
            if (context == null) {
                return;
            }
            // The cast requires the image view's parent to be a RelativeLayout; any other parent
            // makes this throw ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // calculateImageSize rewrites this array in place, and the two slots are read back as
            // the new width and height, with 100 dp and 50 dp as its two size arguments.
            int[] widthAndHeight = {bitmap.getWidth(), bitmap.getHeight()};
            ChatImageUtil.calculateImageSize(widthAndHeight, DisplayUtils.dip2px(context, 100),
                    DisplayUtils.dip2px(context, 50));
            params.width = widthAndHeight[0];
            params.height = widthAndHeight[1];
            imageView.setLayoutParams(params);
            imageView.setImageBitmap(bitmap);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            imageView.setImageDrawable(placeHolderDrawable);
        }
    }

    /**
     * 切换聊天列表的消息状态
     */
    private void changeChatListEmptyState() {
        // A closed chat always hides the empty-list notice. Otherwise the notice shows only when
        // the adapter is missing or holds no messages.
        if (isChatClose) {
            listEmptyNoticeLL.setVisibility(View.GONE);
        } else {
            if (adapter != null && adapter.getMessageModelList().size() > 0) {
                listEmptyNoticeLL.setVisibility(View.GONE);
            } else {
                listEmptyNoticeLL.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 切换快捷发送状态
     */
    private void changeQuickSendState(boolean isSelected) {
        // Opening the panel asks the presenter for phrases, which arrive later in onQuickSendSuss.
        // Closing removes every phrase view first, so the next opening does not add a second copy
        // of each phrase.
        if (isSelected) {
            quickSendRl.setVisibility(View.VISIBLE);
            if (presenter != null) {
                presenter.getQuickSendMsgs();
            }
        } else {
            quickSendContainer.removeAllViews();
            quickSendRl.setVisibility(View.GONE);
        }
    }

    /**
     * 在两个list中匹配mark是否相同，并且给change对象赋予前一次的count信息
     */
    private void findMark() {
        // For each new tag, looks for the same mark among the old tags. A match copies the old
        // count into startCount, and a match whose count is also unchanged sets needChange to
        // false, which is the only place this flag is written. Example: old [A:"3", B:"2"] and new
        // [A:"5", B:"2"] give A startCount 3, and B startCount 2 with needChange false.
        for (int i = 0; i < changeQuickStatsUpdateModelList.size(); i++) {
            for (int j = 0; j < quickStatsUpdateModelList.size(); j++) {
                if (quickStatsUpdateModelList.get(j).mark.equals(changeQuickStatsUpdateModelList.get(i).mark)) {
                    // Old counts go through Integer.parseInt, so a count that is not a decimal
                    // integer throws NumberFormatException here. If a mark appears twice in the
                    // old list, the later entry wins.
                    changeQuickStatsUpdateModelList.get(i).startCount = Integer.parseInt(quickStatsUpdateModelList.get(j).count);
                }
                if (quickStatsUpdateModelList.get(j).mark.equals(changeQuickStatsUpdateModelList.get(i).mark) &&
                        quickStatsUpdateModelList.get(j).count.equals(changeQuickStatsUpdateModelList.get(i).count)) {
                    changeQuickStatsUpdateModelList.get(i).needChange = false;
                }
            }
        }
    }

    /**
     * Returns size full-width spaces (U+3000), one character each, so getSpanText can count the
     * indent as exactly nameLength characters when placing colour spans. Example: size 4 gives a
     * four-character string, and size 0 gives an empty one.
     */
    private String getIndent(int size) {
        StringBuilder result = new StringBuilder("");
        for (int i = 0; i < size; i++) {// u3000是全角空格
            result.append("　");
        }
        return result.toString();
    }

    /**
     * 获取连胜默认背景，key：连胜数，value：连胜的背景色
     */
    private int getMarkDefaultBg(LPChatExtension.User user) {
        // Drawable id for the streak badge background, or 0 for no badge. MVP titles map to key
        // 11, streaks under 3 map to 0, and 10 maps to key 10. A streak above 10 is first clamped
        // to 10 on the user object itself, so later helper calls for the same user see 10.
        // Example: 12 becomes 10 and gets the key-10 drawable; 7 gets the key-7 drawable.
        if (presenter == null) {
            return 0;
        }
        if (presenter.isParentRoom()) {
            if (!TextUtils.isEmpty(user.title) && (user.title.equals("MVP") || user.title.equals("mvp"))) {
                return DEFAULT_CONTINOUS.get(11);
            }
            if (user.successiveHitTimes < 3) {
                return 0;
            } else if (user.successiveHitTimes == 10) {
                return DEFAULT_CONTINOUS.get(10);
            } else if (user.successiveHitTimes >= 10) {
                user.successiveHitTimes = 10;
            }
            return DEFAULT_CONTINOUS.get(user.successiveHitTimes);
        }
        return 0;
    }

    /**
     * 获取连胜的文本内容，key：连胜数，value：连胜的文本内容的drawable
     */
    @Nullable
    private String getMarkDrawable(LPChatExtension.User user) {
        // Resource name for the badge, or an empty string when there is none. It uses the same
        // ranges as getMarkDefaultBg, and streaks of 10 or more are clamped on the user object.
        // getSpanText reserves the 34 dp badge gap only when this result is non-empty.
        if (presenter == null) {
            return "";
        }
        if (presenter.isParentRoom()) {
            if (!TextUtils.isEmpty(user.title) && user.title.equals("mvp") || user.title.equals("MVP")) {
                return CONTINOUS_RIGHT_ICON.get(11);
            }
            if (user.successiveHitTimes < 3) {
                return "";
            } else if (user.successiveHitTimes >= 10) {
                user.successiveHitTimes = 10;
            }
            return CONTINOUS_RIGHT_ICON.get(user.successiveHitTimes);
        }
        return "";
    }

    /**
     * 获取连胜的文本drawable的内容 key：连胜数，value：几连胜文本
     */
    private String getMarkHitTimes(LPChatExtension.User user) {
        // Text shown inside the badge. MVP titles and streaks under 3 give an empty string, 10 or
        // more gives the fixed top-tier word, and anything else gives the count followed by one
        // character. Example: 5 gives "5连". This method does not clamp the count.
        if (presenter == null) {
            return "";
        }
        if (presenter.isParentRoom()) {
            if (!TextUtils.isEmpty(user.title) && (user.title.equals("MVP") || user.title.equals("mvp"))){
                return "";
            }
            if (user.successiveHitTimes < 3) {
                return "";
            } else if (user.successiveHitTimes >= 10) {
                return "超神";
            }
            return user.successiveHitTimes + "连";
        }
        return "";
    }

    /**
     * 是否是老师发言的过滤
     */
    private void getMessageList() {
        // If the presenter call throws, the adapter keeps its previous list, because the argument
        // is evaluated before initMessageList clears anything. A null list is cleared first and
        // then fails in addAll, which leaves the adapter empty. The exception is swallowed either
        // way. Callers still have to notify the adapter afterwards.
        try {
            if (isChatFilter) {
                adapter.initMessageList(presenter.getFilterMessageList());
            } else {
                adapter.initMessageList(presenter.getMessageList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        changeChatListEmptyState();
    }

    /**
     * Colour for the message body. For clients other than Gsx, teacher and assistant get the
     * skinned teacher colour, the current user, matched by getCurrentUserId, gets green, and every
     * other sender gets the skinned student colour. Gsx, or a missing presenter, gets plain gray
     * when attached and 0 otherwise. The branch for clients other than Gsx calls getString without
     * checking isAdded, so it needs the fragment attached.
     */
    private int getMsgColor(IMessageModel model) {
        LPConstants.LPUserType from = model.getFrom().getType();
        if (presenter != null && presenter.getClientType() != LiveSDKWithUI.LPClientType.Gsx) {
            if (from == LPConstants.LPUserType.Assistant ||
                    from == LPConstants.LPUserType.Teacher) {
                return ContextCompat.getColor(getContext(), SkinAnalysisEngine.getResourceId(getString(R.string.tag_live_message_font_sender_color_tea), R.color.live_orange_150));
            } else if (from == LPConstants.LPUserType.Student) {
                if (model.getFrom().getNumber().equals(presenter.getCurrentUserId())) {
                    return ContextCompat.getColor(getActivity(), R.color.live_green_50);
                } else {
                    return ContextCompat.getColor(getContext(), SkinAnalysisEngine.getResourceId(getString(R.string.tag_live_message_sender_font_color_stu), R.color.live_gray_800));
                }
            } else {
                return ContextCompat.getColor(getContext(), SkinAnalysisEngine.getResourceId(getString(R.string.tag_live_message_sender_font_color_stu), R.color.live_gray_800));
            }
        } else if (isAdded()) {
            return ContextCompat.getColor(getContext(), R.color.live_gray_800);
        }
        return 0;
    }

    /**
     * Colour for the sender part of a line and for the role label. It returns 0 when there is no
     * presenter, when the fragment is detached, or for client types other than Gaotu and Gsx. In
     * Gaotu, notifications are blue and the current user is matched by getCurrentUserId; in Gsx,
     * the current user is matched by getCurrentUser().getNumber().
     */
    private int getMsgSenderColor(IMessageModel model) {
        LPConstants.LPUserType from = model.getFrom().getType();
        int basic = 0;
        if (presenter != null) {
            if (presenter.getClientType() == LiveSDKWithUI.LPClientType.Gaotu) {
                if (isAdded()) {
                    if (model.getMessageType() == LPConstants.MessageType.Notification) {
                        return ContextCompat.getColor(getContext(), R.color.live_blue_50);
                    }
                    if (from == LPConstants.LPUserType.Assistant ||
                            from == LPConstants.LPUserType.Teacher) {
                        return ContextCompat.getColor(getContext(), SkinAnalysisEngine.getResourceId(getString(R.string.tag_live_message_font_sender_color_tea), R.color.live_orange_150));
                    } else if (from == LPConstants.LPUserType.Student) {
                        if (model.getFrom().getNumber().equals(presenter.getCurrentUserId())) {
                            return ContextCompat.getColor(getActivity(), R.color.live_green_50);
                        } else {
                            return ContextCompat.getColor(getContext(), SkinAnalysisEngine.getResourceId(getString(R.string.tag_live_message_sender_font_color_stu), R.color.live_gray_350));
                        }
                    } else {
                        return ContextCompat.getColor(getContext(), SkinAnalysisEngine.getResourceId(getString(R.string.tag_live_message_sender_font_color_stu), R.color.live_gray_350));
                    }
                }
            } else if (presenter.getClientType() == LiveSDKWithUI.LPClientType.Gsx) {
                if (isAdded()) {
                    if (from == LPConstants.LPUserType.Teacher) {
                        return ContextCompat.getColor(getContext(), R.color.live_blue_200);
                    } else if (from == LPConstants.LPUserType.Assistant) {
                        return ContextCompat.getColor(getActivity(), R.color.live_orange);
                    } else if (model.getFrom().getNumber().equals(presenter.getCurrentUser().getNumber())) {
                        // Gsx colours the current user's own name with this fixed green instead of
                        // a colour resource.
                        return Color.parseColor("#1EB955");
                    } else {
                        return ContextCompat.getColor(getActivity(), R.color.live_chat_student_name);
                    }
                }
            }
        }
        return basic;
    }

    /**
     * Role label text for teacher and assistant rows. Gsx uses two fixed strings, where anything
     * other than Assistant gets the lecturer label. Gaotu uses string resources. Other client
     * types get an empty string, and the label view then shows no text.
     */
    private String getMsgType(LPConstants.LPUserType from) {
        String msgType = "";
        String mainTrainer = "";
        if (presenter != null && presenter.getClientType() == LiveSDKWithUI.LPClientType.Gsx) {
            if (from == LPConstants.LPUserType.Assistant) {
                msgType = "辅导";
            } else {
                msgType = "主讲";
            }
        } else if (presenter != null && presenter.getClientType() == LiveSDKWithUI.LPClientType.Gaotu) {
            if (from == LPConstants.LPUserType.Assistant) {
                mainTrainer = getResources().getString(R.string.live_chat_Assistant);
            } else {
                mainTrainer = getResources().getString(R.string.live_chat_teacher);
            }
        }
        return TextUtils.isEmpty(mainTrainer) ? msgType : mainTrainer;
    }

    /**
     * Background for the role label: orange for assistants and blue otherwise under Gsx, and null
     * for every other client. The adapter passes null on to setBackgroundDrawable, which clears
     * the background of a recycled view.
     */
    private Drawable getMsgTypeBg(LPConstants.LPUserType from) {
        Drawable drawable = null;
        if (presenter != null && presenter.getClientType() == LiveSDKWithUI.LPClientType.Gsx) {
            if (from == LPConstants.LPUserType.Assistant) {
                drawable = ContextCompat.getDrawable(getActivity(), R.drawable.shape_bg_corners_5dp_color_orange);
            } else {
                drawable = ContextCompat.getDrawable(getActivity(), R.drawable.shape_bg_corners_5dp_color_blue_200);
            }
        } else if (presenter != null && presenter.getClientType() == LiveSDKWithUI.LPClientType.Gaotu) {

        }
        return drawable;
    }

    private SpannableStringBuilder getSpanText(IMessageModel item) {
        String name = item.getFrom().getName();
        // Reads the presenter and its current user with no null check, so both must exist before
        // any row binds. The current user's own name is replaced by a fixed two-character label.
        if (item.getFrom().getNumber().equals(presenter.getCurrentUser().getNumber())) {
            name = "我说";
        }

        // Names of 9 characters or more keep their first 8 characters and gain three dots.
        // Example: "ABCDEFGHIJ" becomes "ABCDEFGH···", 11 characters, so span ends later in this
        // method use the shortened length.
        if (name.length() >= 9) {
            name = name.substring(0, 8) + "···";
        }

        // Number of full-width indent characters placed before the text: 1 for notifications, 4
        // for Gaotu teachers and assistants, 2 for theirs under other clients, and 0 for students.
        // The span offsets below depend on this count matching getIndent's output.
        int nameLength = 0;
        if (item.getMessageType() == LPConstants.MessageType.Notification) {
            nameLength = 1;
        } else if (item.getFrom().getType() == LPConstants.LPUserType.Teacher) {
            if (presenter != null && presenter.getClientType() == LiveSDKWithUI.LPClientType.Gaotu) {
                nameLength = 4;
            } else {
                nameLength = 2;
            }
        } else if (item.getFrom().getType() == LPConstants.LPUserType.Assistant) {
            if (presenter != null && presenter.getClientType() == LiveSDKWithUI.LPClientType.Gaotu) {
                nameLength = 4;
            } else {
                nameLength = 2;
            }
        } else {
            nameLength = 0;      //普通学生距离为0
        }

        SpannableStringBuilder builder = null;
        String content;
        // Emoji and image messages carry no text body here, so only the name prefix is built; the
        // picture itself is drawn by the row's ImageView.
        if (item.getMessageDataModel() != null && (item.getMessageDataModel().type.equals("emoji") || item.getMessageDataModel().type.equals("image"))) {
            content = "";
        } else {
            content = item.getContent();
        }
        if (item.getMessageType() == LPConstants.MessageType.Notification) {
            // The whole notification line, including indent and fixed prefix, takes the sender
            // colour, which is blue under Gaotu.
            builder = new SpannableStringBuilder(
                    getIndent(nameLength) + getString(R.string.live_chat_notification) + content);
            builder.setSpan(new ForegroundColorSpan(getMsgSenderColor(item)), 0, builder.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (item.getFrom().getType() == LPConstants.LPUserType.Student) {
            builder = new SpannableStringBuilder(name + ": " + content);
            // The student name span runs to name.length() + 1, so it covers the colon but not the
            // space after it. Example: "Tom: ok" has sender colour on 0 to 4 and body colour on 4
            // to 7.
            builder.setSpan(new ForegroundColorSpan(getMsgSenderColor(item)), 0,
                    name.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getMsgColor(item)),
                    name.length() + 1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else { // 给老师/助教发言等设置不一样的颜色
            if (presenter != null && presenter.getClientType() == LiveSDKWithUI.LPClientType.Gaotu) {
                name = "";
            }
            builder = new SpannableStringBuilder(
                    getIndent(nameLength) + name + ": " + content);
            // For teachers and assistants the sender span starts after the indent and covers name,
            // colon and space, that is name.length() + 2 characters.
            builder.setSpan(new ForegroundColorSpan(getMsgSenderColor(item)), nameLength,
                    name.length() + nameLength + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getMsgColor(item)),
                    nameLength + name.length() + 2, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Inserting a character at index 0 shifts every span already set by one, so the colours
        // still line up. The blank drawable has zero height and only reserves 34 dp of width for
        // the streak badge.
        if (item.getChatExtension() != null && item.getChatExtension().user != null && !TextUtils.isEmpty(getMarkDrawable(item.getChatExtension().user))) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.item_empty_bg);
            if (drawable != null) {
                builder.insert(0, " ");
                drawable.setBounds(0, 0, DisplayUtils.dip2px(getContext(), 34), 0);
                ImageSpan imageSpan = new ImageSpan(drawable);
                builder.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // The second insert also lands at index 0, so the 47 dp label gap ends up before the 34 dp
        // badge gap when both are present.
        if (item.getChatExtension() != null && item.getChatExtension().user != null && !TextUtils.isEmpty(item.getChatExtension().user.labelUrl)) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.item_empty_bg);
            if (drawable != null) {
                builder.insert(0, " ");
                drawable.setBounds(0, 0, DisplayUtils.dip2px(getContext(), 47), 0);
                ImageSpan imageSpan = new ImageSpan(drawable);
                builder.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Only landscape sets the flag and starts the 3-second timer. In portrait, isLandscape keeps
     * its false default until onConfigurationChanged runs.
     */
    private void initDirection() {
        int currTheme = this.getResources().getConfiguration().orientation;

        if (currTheme == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            mHandler.postDelayed(mSilenceRunnable, SILENCE_DELAY);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_z;
    }

    /**
     * Runs once per view creation. Every view lookup comes after super.init, and the controllers
     * come after the containers they wrap are found.
     */
    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        initDirection();
        isChangeItemBackground = true;
        // Needs a context, so it is built here rather than where the field is declared.
        failedColorDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.live_half_transparent));
        // Example: a screen density of 2.0 gives 64 pixels.
        emojiSize = (int) (DisplayUtils.getScreenDensity(getContext()) * 32);

        adapter = new MessageAdapter();
        mLayoutManager = new LinearLayoutWrapManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        quickStatsLayoutManager = new LinearLayoutWrapManager(getContext());
        quickStatsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView = b.id(R.id.fragment_chat_recycler).view();
        quickStatsContainer = b.id(R.id.fragment_chat_quick_container).view();
        quickSendContainer = b.id(R.id.fragment_chat_quick_send_container).view();

        // Each controller receives its container view, so the containers must be looked up before
        // this point.
        statsController = new QuickStatsController(getActivity(), quickStatsContainer);
        sendController = new QuickSendController(getActivity(), quickSendContainer);

        quickSendRl = b.id(R.id.fragment_chat_quick_send_rl).view();
        closeNotice = b.id(R.id.fragment_chat_empty_notice).view();
        closeNoticeLL = b.id(R.id.fragment_chat_empty_notice_ll).view();
        emptyDataNoticeLL = b.id(R.id.fragment_chat_empty_data_ll).view();
        listEmptyNoticeLL = b.id(R.id.fragment_chat_list_empty_notice_notice_ll).view();
        emptyIv = b.id(R.id.fragment_chat_list_empty_notice_iv).view();
        newMsgHintRl = b.id(R.id.fragment_new_message_hint_rl).view();
        newMsgTv = b.id(R.id.fragment_chat_new_message_notice).view();
        emptyTv = b.id(R.id.fragment_chat_list_empty_notice_tv).view();
        controlIv = b.id(R.id.fragment_chat_control_iv).view();
        hintTv = b.id(R.id.fragment_chat_hint_tv).view();
        controlTv = b.id(R.id.fragment_chat_control_tv).view();
        controlLL = b.id(R.id.fragment_chat_control_ll).view();
        forbidControlTV = b.id(R.id.fragment_chatforbid_control_tv).view();
        quickSendIv = b.id(R.id.fragment_chat_quick_send).view();
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        // Every touch cancels the pending silence runnable. In landscape, lifting the finger calls
        // opacity. Returning false lets the RecyclerView still handle the touch.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mHandler.removeCallbacks(mSilenceRunnable);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isLandscape)
                            opacity();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Whenever the scroll state changes and the list cannot scroll further down, the
        // new-message hint is hidden and its counter is reset.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)) {
                    newMsgHintRl.setVisibility(View.GONE);
                    newMsgCount = 0;
                }
            }
        });
        // Applies skin colours and images to both the empty-list state and the chat-closed state.
        SkinAnalysisEngine.instance().setImageViewSkin(emptyIv).setTextColor(getActivity(), emptyTv)
                .setImageViewSkin((ImageView) b.id(R.id.fragment_chat_empty_notice_iv).view()).setTextColor(getActivity(), closeNotice);
        // The icon's selected state is the only record of teacher-only mode. Each tap flips it,
        // reloads the list through filterMessage, shows the mode hint and swaps the empty-list
        // text to match.
        controlIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onEventReport("50461839");
                }
                controlIv.setSelected(!controlIv.isSelected());
                filterMessage(controlIv.isSelected());
                showHintTv(controlIv.isSelected());
                emptyTv.setText(controlIv.isSelected() ?
                        "目前老师还没有发言 专心听老师讲课吧~" : " 当前没有人发言，\n快和大家互动吧~");
            }
        });
        // Opens message input only when checkStatus passes. A muted user sees a toast instead, and
        // the whisper flags are reset so that input does not open in whisper mode.
        controlTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null && presenter.checkStatus()) {
                    if (presenter.isAllForbidden() || presenter.isForbiddenByTeacher()) {// 已禁言
                        showToast(getString(R.string.live_forbid_send_message));
                        return;
                    }
                    WhisperPresenter.isSengWhisperMessage = false; // 重置私聊状态
                    WhisperPresenter.isSendWhisperEmoji = false;
                    presenter.showMessageInput();
                }
            }
        });

        // Scrolls to the end and clears the hint and counter right away, without waiting for the
        // scroll listener to see the bottom.
        newMsgHintRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView != null && adapter != null) {
                    recyclerView.smoothScrollToPosition(adapter.getItemCount());
                    newMsgHintRl.setVisibility(View.GONE);
                    newMsgCount = 0;
                }
            }
        });

        // When the user is muted, the tap deselects and closes the panel, disables the icon and
        // dims its background to alpha 50 of 255. Otherwise it toggles the panel.
        quickSendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter == null) {
                    return;
                }
                if (presenter.isAllForbidden() || presenter.isForbiddenByTeacher()) {// 已禁言
                    quickSendIv.setSelected(false);
                    changeQuickSendState(quickSendIv.isSelected());
                    quickSendIv.setEnabled(false);// re-enabled in showChatForbid once the ban ends
                    quickSendIv.getBackground().setAlpha(50);
                    return;
                }
                quickSendIv.setSelected(!quickSendIv.isSelected());
                changeQuickSendState(quickSendIv.isSelected());
            }
        });

        // Tapping a phrase sends it through the presenter; the panel stays open until
        // quickSendSuccess deselects the icon.
        sendController.setOnItemClickListener(new QuickSendController.OnItemClickListener() {
            @Override
            public void onItemClick(String msg) {
                if (presenter != null) {
                    presenter.sendMsg(msg);
                }
            }
        });
        // The teacher-only filter control exists only for Gsx; with no presenter set yet, it stays
        // hidden.
        if (presenter != null && presenter.getClientType() == LiveSDKWithUI.LPClientType.Gsx) {
            controlLL.setVisibility(View.VISIBLE);
        } else {
            controlLL.setVisibility(View.GONE);
        }
        LPAnimHelper.bottomExit(getActivity(), hintTv);

        // This only dims the icon to alpha 100 and leaves it enabled, so the first tap still goes
        // through the muted branch that disables it.
        if (presenter != null && (presenter.isAllForbidden() || presenter.isForbiddenByTeacher())) {
            quickSendIv.getBackground().setAlpha(100);
        }
    }

    /**
     * 是否是老师发言的过滤
     */
    public void filterMessage(boolean show) {
        // Public entry point for switching modes. It stores the flag, reloads the matching list,
        // rebinds every row and scrolls to the last message.
        isChatFilter = show;
        getMessageList();
        adapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(adapter.getItemCount());
    }

    /**
     * 是否是老师发言的过滤
     */
    public void initChatFilter(boolean show) {
        // Only records the mode. Nothing reloads until the next getMessageList, which makes it
        // suitable for setting the mode before the list is first shown.
        isChatFilter = show;
    }

    @Override
    public void notifyBlockingMessage() {
        // Shows a toast and reports a fixed event id to the presenter.
        UIToastUtil.getInstance().showToast(getContext(), "内容包含敏感信息，请调整！");
        if (presenter != null) {
            presenter.onEventReport("6268327322216448");
        }
    }

    @Override
    public void notifyDataChanged() {
        // Observable.just(1) observed on the main thread moves the reload onto the UI thread, so
        // callers on other threads can use this method.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new LPErrorPrintSubscriber<Integer>() {
            @Override
            public void call(Integer integer) {
                getMessageList();
                adapter.notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(adapter.getItemCount());
            }
        });
    }

    @Override
    public void notifyDeleteMessage(int position) {
        // The removal animation uses the given position only when unfiltered, since the position
        // may not match the filtered list. The empty notice is refreshed after the notify as well.
        getMessageList();
        if (isChatFilter) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRemoved(position);
        }
        changeChatListEmptyState();
    }

    @Override
    public void notifyDeleteMessageTrigger(int position) {
        // Same as notifyDeleteMessage; the empty-notice refresh comes only from getMessageList.
        getMessageList();
        if (isChatFilter) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void notifyItemChange(int position) {
        // Ignores the position and rebinds every row.
        getMessageList();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void notifyItemInserted(int position) {
        // Under Gsx, when the user has scrolled up, the list does not jump; it counts the message
        // and shows the hint instead. Every other case scrolls to the end. The presenter is read
        // without a null check here.
        getMessageList();
        adapter.notifyDataSetChanged();
        if (presenter.getClientType() == LiveSDKWithUI.LPClientType.Gsx && recyclerView.canScrollVertically(1)) {
            newMsgCount++;
            showNewMsgHint();
        } else {
            recyclerView.smoothScrollToPosition(adapter.getItemCount());
        }
        changeChatListEmptyState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mHandler.removeCallbacks(mSilenceRunnable);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mHandler.postDelayed(mSilenceRunnable, SILENCE_DELAY);
            isLandscape = true;
        } else {
            opacity();
            isLandscape = false;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onQuickSendFailed() {

    }

    @Override
    public void onQuickSendSuss(List<String> msgs) {
        // Adds one phrase view per string in order; an empty list adds nothing. Duplicates are
        // avoided only because closing the panel removed the old views.
        for (String msg : msgs) {
            if (sendController != null) {
                sendController.addView(msg);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                getMessageList();
                adapter.notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(adapter.getItemCount());
            }
        }, 1000);
    }

    @Override
    public void quickSendSuccess() {
        // Deselects the icon and closes the panel, which also removes its phrase views.
        quickSendIv.setSelected(false);
        changeQuickSendState(quickSendIv.isSelected());
    }

    @Override
    public void quickStatsUpdate(LPQuickStatsUpdateModel model) {
        // A model with at least one tag refreshes the strip, and shows it unless the screen is
        // cleared. A null model or an empty tag array drops the stored stats, removes every view
        // and hides the container. A non-null model must have a non-null rank.
        if (model != null && model.rank.tags.length != 0) {
            if (!isClearScreen) {
                quickStatsContainer.setVisibility(View.VISIBLE);
            }
            packageStatsModel(model);
            notifyQuickStatsAdapter();
        } else {
            quickStatsUpdateModelList.clear();
            statsController.removeAllChildViews();
            quickStatsContainer.setVisibility(View.GONE);
        }
    }

    private void notifyQuickStatsAdapter() {
        // findMark must run while the old list still holds the previous counts. The new list then
        // replaces the old one, and every stats view is rebuilt in that order.
        findMark();
        quickStatsUpdateModelList.clear();
        quickStatsUpdateModelList.addAll(changeQuickStatsUpdateModelList);
        statsController.removeAllChildViews();
        for (int i = 0; i < quickStatsUpdateModelList.size(); i++) {
            statsController.addView(quickStatsUpdateModelList.get(i));
        }
    }


    public void sendResultMsg(String content) {
        if (adapter != null && presenter != null) {
            // Adds the local message straight to the presenter's pool and then reloads from the
            // presenter's list.
            presenter.getMessagePool().add(packageResultMsg(content));
            getMessageList();
            // The index comes from the unfiltered list, so it is used only when no filter is
            // active; filtered mode does a full refresh.
            if (isChatFilter) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemInserted(presenter.getMessageList().size() - 1);
            }
            recyclerView.smoothScrollToPosition(adapter.getItemCount());
        }
    }

    @Override
    public void showChatForbid(Boolean allForbid, boolean isTeacherForbid) {
        if (allForbid) {
            forbidControlTV.setVisibility(View.VISIBLE);
            forbidControlTV.setText("全体禁言");
            return;
        } else {
            forbidControlTV.setVisibility(View.GONE);
        }
        if (isTeacherForbid) {
            forbidControlTV.setVisibility(View.VISIBLE);
            forbidControlTV.setText("老师已开启禁言");
            return;
        } else {
            forbidControlTV.setVisibility(View.GONE);
        }
        if (quickSendIv != null) {
            quickSendIv.setEnabled(true);
            quickSendIv.getBackground().setAlpha(255);
        }
    }

    @Override
    public void showEmptyNotice() {
        // The flag is set first, so later empty-state checks keep the empty-list notice hidden for
        // as long as the chat stays closed.
        isChatClose = true;
        closeNoticeLL.setVisibility(View.VISIBLE);
        listEmptyNoticeLL.setVisibility(View.GONE);
    }

    @Override
    public void dismissEmptyNotice() {
        // Clears the flag before recomputing, so the empty-list notice can come back if the list
        // is empty.
        isChatClose = false;
        closeNoticeLL.setVisibility(View.GONE);
        changeChatListEmptyState();
    }

    public void showHintTv(boolean onlyTeacher) {
        // Sets the text for the selected mode, then plays the enter-and-exit animation on hintTv
        // over 2 seconds.
        if (onlyTeacher) {
            hintTv.setText("只看老师发言");
        } else {
            hintTv.setText("查看全部发言");
        }
        LPAnimHelper.bottomEnterExit(getActivity(), hintTv, 2, TimeUnit.SECONDS);
    }

    @Override
    public void silenceCountDown() {
        // Always cancels first, so repeated calls never stack more than one pending run. It
        // re-arms only in landscape.
        mHandler.removeCallbacks(mSilenceRunnable);
        if (isLandscape) {
            mHandler.postDelayed(mSilenceRunnable, SILENCE_DELAY);
        }
    }

    private void showNewMsgHint() {
        // Formats the current count into the new-message string resource.
        newMsgHintRl.setVisibility(View.VISIBLE);
        newMsgTv.setText(String.format(getString(R.string.live_chat_new_msg), newMsgCount));
    }

    @Override
    public void clearScreen() {
        // INVISIBLE keeps the views' layout space. The flag stops quickStatsUpdate from showing
        // the stats strip again until unClearScreen runs.
        isClearScreen = true;
        recyclerView.setVisibility(View.INVISIBLE);
        quickStatsContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void unClearScreen() {
        // Makes the stats container visible whether or not any stats are currently shown.
        isClearScreen = false;
        recyclerView.setVisibility(View.VISIBLE);
        quickStatsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(ChatContract.Presenter presenter) {
        // Also passes the presenter to the base class, which needs it as its base presenter.
        this.presenter = presenter;
        super.setBasePresenter(presenter);
    }

    /**
     * Ignores its argument and always returns the skinned message font colour, falling back to
     * gray. The image row uses it for its name text.
     */
    public int getMsgColor(LPConstants.LPUserType type) {
        return ContextCompat.getColor(getContext(),
                SkinAnalysisEngine.getResourceId(R.string.tag_live_message_font_color, R.color.live_gray_800));
    }

    /**
     * Maps the four message types onto four row layouts and binds each row from the fragment's
     * colour, span and badge helpers.
     */
    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int MESSAGE_TYPE_TEXT = 0;
        private static final int MESSAGE_TYPE_EMOJI = 1;
        private static final int MESSAGE_TYPE_IMAGE = 2;
        private static final int MESSAGE_TYPE_NOTIFICATION = 3;
        private int portraitTextColor = getResources().getColor(R.color.primary_text);
        private int landscapeTextColor = getResources().getColor(R.color.live_white);

        /**
         * Replaced wholesale by initMessageList; getMessageModelList returns this same list object
         * rather than a copy.
         */
        private List<IMessageModel> messageModelList = new ArrayList<>();

        MessageAdapter() {
        }

        @Override
        public int getItemCount() {
            return messageModelList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Emoji and EmojiWithName share the emoji layout. Any type without a case falls back
            // to the text layout, so only values 0 to 3 ever reach onCreateViewHolder.
            LPConstants.MessageType messageType = messageModelList.get(position).getMessageType();
            switch (messageType) {
                case Text:
                    return MESSAGE_TYPE_TEXT;
                case EmojiWithName:
                case Emoji:
                    return MESSAGE_TYPE_EMOJI;
                case Image:
                    return MESSAGE_TYPE_IMAGE;
                case Notification:
                    return MESSAGE_TYPE_NOTIFICATION;
            }
            return MESSAGE_TYPE_TEXT;
        }

        public List<IMessageModel> getMessageModelList() {
            return messageModelList;
        }

        /**
         * Clears before copying. A null argument throws after the clear and leaves the list empty.
         */
        public void initMessageList(List<IMessageModel> modelList) {
            messageModelList.clear();
            messageModelList.addAll(modelList);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            // Binding calls getString, getResources and getActivity, so rows are left as they are
            // while the fragment is detached.
            if (!isAdded()) {
                return;
            }

            IMessageModel messageModel = messageModelList.get(position);

            if (viewHolder instanceof TextViewHolder) {
                final TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
                if (messageModel.getFrom() != null) {
                    if (messageModel.getFrom().getType() == LPConstants.LPUserType.Teacher || messageModel.getFrom().getType() == LPConstants.LPUserType.Assistant) {
                        textViewHolder.msgTypeTv.setVisibility(View.VISIBLE);
                        textViewHolder.msgTypeTv.setText(getMsgType(messageModel.getFrom().getType()));
                        textViewHolder.msgTypeTv.setBackgroundDrawable(getMsgTypeBg(messageModel.getFrom().getType()));
                    } else {
                        textViewHolder.msgTypeTv.setVisibility(View.GONE);
                    }
                }
                // Under Gaotu the role label takes the sender colour and a fixed 12 sp size.
                if (presenter != null && presenter.getClientType() == LiveSDKWithUI.LPClientType.Gaotu) {
                    textViewHolder.msgTypeTv.setTextColor(getMsgSenderColor(messageModel));
                    textViewHolder.msgTypeTv.setTextSize(12);
                }
                textViewHolder.textTv.setText(getSpanText(messageModel));
                FontAnalysisEngine.instance().setChatFontWithView(getActivity(), textViewHolder.msgTypeTv).setChatFontWithView(getActivity(), textViewHolder.textTv);
                // Teacher and assistant text gets clickable links in a fixed yellow, which are
                // sent to presenter.onLinkClick. Other rows get an autolink mask of 0, which turns
                // autolinking off.
                if ((messageModel.getFrom() != null && messageModel.getFrom().getType() == LPConstants.LPUserType.Teacher) || (messageModel.getFrom() != null && messageModel.getFrom().getType() == LPConstants.LPUserType.Assistant)) {
                    // 生成超链接
                    GenerationHyperLinkUtil.generationLink(textViewHolder.textTv, Color.parseColor("#fec900"), url -> {
                        if (presenter != null) {
                            presenter.onLinkClick(url);
                        }
                    });
                } else {
                    textViewHolder.textTv.setAutoLinkMask(0);
                }
                // labelUrl and title are compared with equals, so both must be non-null whenever a
                // chat extension user exists. The label image shows only for a non-empty URL. The
                // badge shows only for a non-empty title in a parent room, and gets its text, its
                // resource-name tag and its default background.
                if (messageModel.getChatExtension() != null && messageModel.getChatExtension().user != null) {
                    String labelUrl = messageModel.getChatExtension().user.labelUrl;
                    if (!labelUrl.equals("")) {
                        textViewHolder.labelIv.setVisibility(View.VISIBLE);
                        Picasso.with(getContext()).load(labelUrl).into(textViewHolder.labelIv);
                    } else {
                        textViewHolder.labelIv.setVisibility(View.GONE);
                    }
                    if (messageModel.getChatExtension().user.title.equals("") || presenter == null || !presenter.isParentRoom()) {
                        textViewHolder.markHitTv.setVisibility(View.GONE);
                        textViewHolder.markHitTvAfter.setVisibility(View.GONE);
                    } else {
                        textViewHolder.markHitTv.setVisibility(View.VISIBLE);
                        textViewHolder.markHitTvAfter.setVisibility(View.VISIBLE);
                        textViewHolder.markHitTv.setText(getMarkHitTimes(messageModel.getChatExtension().user));
                        textViewHolder.markHitTv.setTag(getMarkDrawable(messageModel.getChatExtension().user));
                        SkinAnalysisEngine.instance().setViewSkin(textViewHolder.markHitTv, getMarkDefaultBg(messageModel.getChatExtension().user));
                    }
                } else {
                    textViewHolder.labelIv.setVisibility(View.GONE);
                    textViewHolder.markHitTv.setVisibility(View.GONE);
                    textViewHolder.markHitTvAfter.setVisibility(View.GONE);
                }

            } else if (viewHolder instanceof NotificationHolder) {
                NotificationHolder notificationHolder = (NotificationHolder) viewHolder;
                // Notification rows show only the spanned text built by getSpanText.
                notificationHolder.notificationTv.setText(getSpanText(messageModel));
                FontAnalysisEngine.instance().setChatFontWithView(getActivity(), notificationHolder.notificationTv);
            } else if (viewHolder instanceof EmojiViewHolder) {
                EmojiViewHolder emojiViewHolder = (EmojiViewHolder) viewHolder;
                if (messageModel.getFrom() != null) {
                    if (messageModel.getFrom().getType() == LPConstants.LPUserType.Teacher || messageModel.getFrom().getType() == LPConstants.LPUserType.Assistant) {
                        emojiViewHolder.msgTypeTv.setVisibility(View.VISIBLE);
                        emojiViewHolder.msgTypeTv.setText(getMsgType(messageModel.getFrom().getType()));
                        emojiViewHolder.msgTypeTv.setBackgroundDrawable(getMsgTypeBg(messageModel.getFrom().getType()));
                    } else {
                        emojiViewHolder.msgTypeTv.setVisibility(View.GONE);
                    }
                }
                if (presenter != null && presenter.getClientType() == LiveSDKWithUI.LPClientType.Gaotu) {
                    emojiViewHolder.msgTypeTv.setTextColor(getMsgSenderColor(messageModel));
                    emojiViewHolder.msgTypeTv.setTextSize(12);
                }
                emojiViewHolder.emojiNameTv.setText(getSpanText(messageModel));
                FontAnalysisEngine.instance().setChatFontWithView(getActivity(), emojiViewHolder.msgTypeTv).setChatFontWithView(getActivity(), emojiViewHolder.emojiNameTv);
                // Forces a 100 by 100 pixel LinearLayout size, so the emoji view's parent must be
                // a LinearLayout. .gif URLs load animated and .png URLs load as still images; URLs
                // with any other ending start no load here.
                if (!TextUtils.isEmpty(messageModel.getUrl())) {
                    emojiViewHolder.emojiIv.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
                    if (messageModel.getUrl().endsWith(".gif")) {
                        ImageLoader.loadImageAsGif(getActivity(), messageModel.getUrl(), 100, 100, emojiViewHolder.emojiIv);
                    } else if (messageModel.getUrl().endsWith(".png")) {
                        ImageLoader.loadImageWithSize(getActivity(), messageModel.getUrl(), 100, 100, emojiViewHolder.emojiIv);
                    }
                }
                if (messageModel.getChatExtension() != null && messageModel.getChatExtension().user != null) {
                    String labelUrl = messageModel.getChatExtension().user.labelUrl;
                    if (!labelUrl.equals("")) {
                        emojiViewHolder.labelIv.setVisibility(View.VISIBLE);
                        Picasso.with(getContext()).load(labelUrl).into(emojiViewHolder.labelIv);
                    } else {
                        emojiViewHolder.labelIv.setVisibility(View.GONE);
                    }
                    if (messageModel.getChatExtension().user.title.equals("") || presenter == null || !presenter.isParentRoom()) {
                        emojiViewHolder.markHitTvAfter.setVisibility(View.GONE);
                        emojiViewHolder.markHitTv.setVisibility(View.GONE);
                    } else {
                        emojiViewHolder.markHitTv.setVisibility(View.VISIBLE);
                        emojiViewHolder.markHitTvAfter.setVisibility(View.VISIBLE);
                        emojiViewHolder.markHitTv.setText(getMarkHitTimes(messageModel.getChatExtension().user));
                        emojiViewHolder.markHitTv.setTag(getMarkDrawable(messageModel.getChatExtension().user));
                        SkinAnalysisEngine.instance().setViewSkin(emojiViewHolder.markHitTv, getMarkDefaultBg(messageModel.getChatExtension().user));
                    }
                } else {
                    emojiViewHolder.markHitTvAfter.setVisibility(View.GONE);
                    emojiViewHolder.labelIv.setVisibility(View.GONE);
                    emojiViewHolder.markHitTv.setVisibility(View.GONE);
                }
            } else if (viewHolder instanceof ImageViewHolder) {
                final ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
                // Clears any listener left by the previous item bound to this recycled holder,
                // since image rows set either a retry or a preview listener.
                imageViewHolder.imageIv.setOnClickListener(null);
                imageViewHolder.imageNameTv.setText(getSpanText(messageModel));
                if (messageModel.getFrom() != null) {
                    if (messageModel.getFrom().getType() == LPConstants.LPUserType.Teacher || messageModel.getFrom().getType() == LPConstants.LPUserType.Assistant) {
                        imageViewHolder.msgTypeTv.setVisibility(View.VISIBLE);
                        imageViewHolder.msgTypeTv.setText(getMsgType(messageModel.getFrom().getType()));
                        imageViewHolder.msgTypeTv.setBackgroundDrawable(getMsgTypeBg(messageModel.getFrom().getType()));
                    } else {
                        imageViewHolder.msgTypeTv.setVisibility(View.GONE);
                    }
                }
                if (presenter != null && presenter.getClientType() == LiveSDKWithUI.LPClientType.Gaotu) {
                    imageViewHolder.msgTypeTv.setTextColor(getMsgSenderColor(messageModel));
                    imageViewHolder.msgTypeTv.setTextSize(12);
                }
                imageViewHolder.imageNameTv.setTextColor(getMsgColor(messageModel.getFrom().getType()));
                FontAnalysisEngine.instance().setChatFontWithView(getActivity(), imageViewHolder.msgTypeTv).setChatFontWithView(getActivity(), imageViewHolder.imageNameTv);
                // An image still being uploaded is read from its local file. inJustDecodeBounds
                // reads only the dimensions, which are then fitted into the 100 dp by 50 dp box
                // before Picasso loads and resizes the file.
                if (messageModel instanceof UploadingImageModel) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(messageModel.getUrl(), options);
                    int[] widthAndHeight = {options.outWidth, options.outHeight};
                    ChatImageUtil.calculateImageSize(widthAndHeight, DisplayUtils.dip2px(getContext(), 100),
                            DisplayUtils.dip2px(getContext(), 50));
                    Picasso.with(getContext()).load(new File(messageModel.getUrl())).resize(widthAndHeight[0],
                            widthAndHeight[1]).placeholder(failedColorDrawable).error(failedColorDrawable)
                            .into(imageViewHolder.imageIv);
                    UploadingImageModel uploadingImageModel = (UploadingImageModel) messageModel;
                    // Status 0 shows the mask. Status 1 shows the exclamation mark and makes a tap
                    // retry the upload at the row's position at tap time.
                    if (uploadingImageModel.getStatus() == 0) {
                        imageViewHolder.maskTv.setVisibility(View.VISIBLE);
                        imageViewHolder.exclamationTv.setVisibility(View.GONE);
                    } else if (uploadingImageModel.getStatus() == 1) {
                        imageViewHolder.maskTv.setVisibility(View.GONE);
                        imageViewHolder.exclamationTv.setVisibility(View.VISIBLE);
                        imageViewHolder.imageIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                presenter.reUploadImage(viewHolder.getAdapterPosition());
                            }
                        });
                    }
                } else {
                    imageViewHolder.maskTv.setVisibility(View.GONE);
                    imageViewHolder.exclamationTv.setVisibility(View.GONE);
                    // A sent image loads a scaled URL into an ImageTarget, and the target is kept
                    // as the view's tag so the weakly held target survives until the load
                    // finishes.
                    ImageTarget target = new ImageTarget(getContext(), imageViewHolder.imageIv);
                    Picasso.with(getContext()).load(AliCloudImageUtil.getRectScaledUrl(getContext(), messageModel.getUrl(),
                            100)).placeholder(failedColorDrawable)
                            .error(failedColorDrawable).into(target);
                    imageViewHolder.imageIv.setTag(target);
                    imageViewHolder.imageIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Skips taps on rows that are being removed. The filter flag is passed
                            // along so the presenter can tell which list the position belongs to.
                            if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                                return;
                            }
                            presenter.showBigPic(viewHolder.getAdapterPosition(), isChatFilter);
                        }
                    });
                }
                if (messageModel.getChatExtension() != null && messageModel.getChatExtension().user != null) {
                    String labelUrl = messageModel.getChatExtension().user.labelUrl;
                    if (!labelUrl.equals("")) {
                        imageViewHolder.labelIv.setVisibility(View.VISIBLE);
                        Picasso.with(getContext()).load(labelUrl).into(imageViewHolder.labelIv);
                    } else {
                        imageViewHolder.labelIv.setVisibility(View.GONE);
                    }
                    if (messageModel.getChatExtension().user.title.equals("") || presenter == null || !presenter.isParentRoom()) {
                        imageViewHolder.markHitTvAfter.setVisibility(View.GONE);
                        imageViewHolder.markHitTv.setVisibility(View.GONE);
                    } else {
                        imageViewHolder.markHitTv.setVisibility(View.VISIBLE);
                        imageViewHolder.markHitTvAfter.setVisibility(View.VISIBLE);
                        imageViewHolder.markHitTv.setText(getMarkHitTimes(messageModel.getChatExtension().user));
                        imageViewHolder.markHitTv.setTag(getMarkDrawable(messageModel.getChatExtension().user));
                        SkinAnalysisEngine.instance().setViewSkin(imageViewHolder.markHitTv, getMarkDefaultBg(messageModel.getChatExtension().user));
                    }
                } else {
                    imageViewHolder.labelIv.setVisibility(View.GONE);
                    imageViewHolder.markHitTv.setVisibility(View.GONE);
                    imageViewHolder.markHitTvAfter.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates one layout for each of the four type constants. The final null is
            // unreachable because getItemViewType returns only these four values.
            if (viewType == MESSAGE_TYPE_TEXT) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_chat_text_z, parent, false);
                return new TextViewHolder(view);
            } else if (viewType == MESSAGE_TYPE_EMOJI) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_chat_emoji_z, parent, false);
                return new EmojiViewHolder(view);
            } else if (viewType == MESSAGE_TYPE_IMAGE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_chat_image_z, parent, false);
                return new ImageViewHolder(view);
            } else if (viewType == MESSAGE_TYPE_NOTIFICATION) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_chat_notificatoin, parent, false);
                return new NotificationHolder(view);
            }
            return null;
        }
    }

    private void opacity() {
    }

    /**
     * Caches the text row's views once per inflated item_chat_text_z layout.
     */
    private static class TextViewHolder extends RecyclerView.ViewHolder {
        ImageView labelIv;
        TextView markHitTv, markHitTvAfter;
        TextView textTv;
        TextView msgTypeTv;

        TextViewHolder(View itemView) {
            super(itemView);
            labelIv = (ImageView) itemView.findViewById(R.id.item_live_message_from_text_type_personalityLabel);
            markHitTvAfter = (TextView) itemView.findViewById(R.id.item_live_message_from_text_type_mark_hit_tv_after);
            markHitTv = (TextView) itemView.findViewById(R.id.item_live_message_from_text_type_mark_hit_tv);
            ImageView markIv = (ImageView) itemView.findViewById(R.id.item_live_message_from_text_type_mark_iv);
            textTv = (TextView) itemView.findViewById(R.id.item_chat_text_tv);
            msgTypeTv = (TextView) itemView.findViewById(R.id.item_live_message_from_text_type_tv);
        }
    }

    /**
     * Caches the image row's views, including the mask and exclamation views used for upload
     * status.
     */
    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView labelIv;
        ImageView imageIv;
        TextView markHitTv, markHitTvAfter;
        TextView msgTypeTv;
        TextView exclamationTv;
        TextView maskTv;
        TextView imageNameTv;

        ImageViewHolder(View itemView) {
            super(itemView);
            labelIv = (ImageView) itemView.findViewById(R.id.item_live_message_from_text_type_personalityLabel);
            markHitTvAfter = (TextView) itemView.findViewById(R.id.item_live_message_from_text_type_mark_hit_tv_after);
            markHitTv = (TextView) itemView.findViewById(R.id.item_live_message_from_text_type_mark_hit_tv);
            ImageView markIv = (ImageView) itemView.findViewById(R.id.item_live_message_from_image_type_mark_iv);
            msgTypeTv = (TextView) itemView.findViewById(R.id.item_live_image_message_from_type_tv);
            imageNameTv = (TextView) itemView.findViewById(R.id.item_chat_image_name);
            imageIv = (ImageView) itemView.findViewById(R.id.item_chat_image);
            exclamationTv = (TextView) itemView.findViewById(R.id.item_chat_image_exclamation);
            maskTv = (TextView) itemView.findViewById(R.id.item_chat_image_mask);
        }
    }

    /**
     * Caches the emoji row's views, including the name text and the emoji image.
     */
    private static class EmojiViewHolder extends RecyclerView.ViewHolder {
        ImageView labelIv;
        ImageView emojiIv;
        TextView markHitTv, markHitTvAfter;
        TextView emojiNameTv;
        TextView msgTypeTv;

        EmojiViewHolder(View itemView) {
            super(itemView);
            labelIv = (ImageView) itemView.findViewById(R.id.item_live_message_from_text_type_personalityLabel);
            markHitTvAfter = (TextView) itemView.findViewById(R.id.item_live_message_from_text_type_mark_hit_tv_after);
            markHitTv = (TextView) itemView.findViewById(R.id.item_live_message_from_text_type_mark_hit_tv);
            ImageView markIv = (ImageView) itemView.findViewById(R.id.item_live_message_from_emoji_type_mark_iv);
            msgTypeTv = (TextView) itemView.findViewById(R.id.item_live_emoji_message_from_type_tv);
            emojiNameTv = (TextView) itemView.findViewById(R.id.item_chat_emoji_name);
            emojiIv = (ImageView) itemView.findViewById(R.id.item_chat_emoji);
        }
    }

    /**
     * Caches the single text view of a notification row.
     */
    private static class NotificationHolder extends RecyclerView.ViewHolder {
        TextView notificationTv;

        NotificationHolder(View itemView) {
            super(itemView);
            notificationTv = (TextView) itemView.findViewById(R.id.item_chat_notification_text);
        }
    }

    private Runnable mSilenceRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };


    /**
     * Builds a local Notification message whose sender is the current user typed as Student.
     * getSpanText then gives it one indent, the fixed notification prefix and the sender colour
     * over the whole line.
     */
    private IMessageModel packageResultMsg(String result) {
        LPMessageModel model = new LPMessageModel();
        LPMessageUserModel userModel = new LPMessageUserModel();
        userModel.name = presenter.getCurrentUser() == null ? "" : presenter.getCurrentUser().getName();
        userModel.type = LPConstants.LPUserType.Student;
        userModel.number = presenter.getCurrentUser().getNumber();
        model.content = result;
        model.type = LPConstants.MessageType.Notification;
        model.from = userModel;
        return model;
    }

    /**
     * Pairs tags[i] with counts[i], so counts must be at least as long as tags. The list is then
     * reversed so that the last tag comes first. Example: tags [a, b, c] with counts [1, 2, 3]
     * become [c:3, b:2, a:1].
     */
    private void packageStatsModel(LPQuickStatsUpdateModel statsModel) {
        changeQuickStatsUpdateModelList.clear();
        for (int i = 0; i < statsModel.rank.tags.length; i++) {
            QuickStatsUpdateModel localModel = new QuickStatsUpdateModel();
            localModel.mark = statsModel.rank.tags[i];
            localModel.count = statsModel.rank.counts[i];
            changeQuickStatsUpdateModelList.add(localModel);
        }
        //倒序排列
        Collections.reverse(changeQuickStatsUpdateModelList);
    }

}
