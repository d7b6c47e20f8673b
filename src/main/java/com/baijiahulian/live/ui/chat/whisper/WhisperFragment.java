package com.baijiahulian.live.ui.chat.whisper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.base.BaseFragment;
import com.baijiahulian.live.ui.utils.AliCloudImageUtil;
import com.zenberix.livecore.utils.DisplayUtils;
import com.zenberix.playback.ui.component.chat.LinearLayoutWrapManager;
import com.valravia.android.zenberix_basesdk.util.ImageLoader;
import com.dralania.photopicker.PhotoPicker;
import com.dralania.photopicker.model.PhotoInfo;
import com.squareup.picasso.Picasso;
import com.zenberix.livecore.models.LPWhisperMessageLastedModel;
import com.zenberix.livecore.models.LPWhisperMessageModel;
import com.zenberix.livecore.models.LPWhisperTeacherModel;
import com.zenberix.livecore.models.imodels.IWhisperModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhisperFragment extends BaseFragment implements WhisperContract.View {
    private WhisperContract.Presenter presenter;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewMain;
    private MessageAdapter recycleAdapter;
    private WhisperAdapter whisperAdapter;
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mLayoutManagerMain;
    private ColorDrawable failedColorDrawable;
    private ImageView whisperReturn;
    private RelativeLayout whisperTopControl;
    private TextView teacherName;
    private TextView inputMessage;
    private ImageView inputEmoji;
    private ImageView inputPicture;
    private LinearLayout bottomControl;
    private boolean isFirstInit = true;
    private RelativeLayout newMsgHintRl;
    private int newMsgCount = 0;
    private TextView newMsgTv;
    private RelativeLayout teacherStatusTip;
    private List<Boolean> isShowTime;
    private boolean isLoadMoreTeacher = false;
    private boolean isLoadMoreMessage = false;

    private static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView timeText;
        TextView contentText;
        TextView imageTextView;
        RelativeLayout nameParent;

        TextViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_whisper_name);
            timeText = itemView.findViewById(R.id.item_whisper_time);
            contentText = itemView.findViewById(R.id.item_whisper_content);
            imageTextView = itemView.findViewById(R.id.item_whisper_image_text);
            nameParent = itemView.findViewById(R.id.item_whisper_name_parent);
        }
    }

    private static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;
        TextView contentText;
        ImageView emojiView;
        ImageView imageView;

        public MessageViewHolder(View view) {
            super(view);
            typeText = view.findViewById(R.id.item_whisper_message_type);
            contentText = view.findViewById(R.id.item_whisper_message_type_content);
            emojiView = view.findViewById(R.id.item_whisper_message_emoji);
            imageView = view.findViewById(R.id.item_whisper_message_image);
        }
    }

    private static class ShowTimeViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;
        TextView contentText;
        ImageView emojiView;
        ImageView imageView;
        TextView timeText;

        public ShowTimeViewHolder(View view) {
            super(view);
            typeText = view.findViewById(R.id.item_whisper_message_type_showtime);
            contentText = view.findViewById(R.id.item_whisper_message_type_content_showtime);
            emojiView = view.findViewById(R.id.item_whisper_message_emoji_showtime);
            imageView = view.findViewById(R.id.item_whisper_message_image_showtime);
            timeText = view.findViewById(R.id.item_whisper_message_showtime);
        }
    }

    private static class NoMoreMessageTipViewHolder extends RecyclerView.ViewHolder {
        public NoMoreMessageTipViewHolder(@NonNull View itemView) {
            super(itemView);
            TextView tipText = itemView.findViewById(R.id.fragment_whisper_chat_pull_message_end);
        }
    }

    private class WhisperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<IWhisperModel> whisperList = new ArrayList<>();
        private static final int MESSAGE_TYPE_TIME = 0;
        private static final int MESSAGE_TYPE_OTHER = 1;
        private static final int MESSAGE_TYPE_NO_MORE_MESSAGE = 2;
        private boolean isAddHeadTip = false;

        public void addHeadTip() {
            isAddHeadTip = true;
            notifyDataSetChanged();
        }

        public List<IWhisperModel> getWhisperMessageList() {
            return whisperList;
        }

        public void initMessageList(List<LPWhisperMessageModel> list) {
            whisperList.clear();
            whisperList.addAll(list);
            isShowTime(whisperList, isAddHeadTip);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == MESSAGE_TYPE_OTHER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_whisper_message, parent, false);
                RecyclerView.ViewHolder holder = new MessageViewHolder(view);
                return holder;
            } else if (viewType == MESSAGE_TYPE_TIME) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_whisper_message_time, parent, false);
                RecyclerView.ViewHolder holder = new ShowTimeViewHolder(view);
                return holder;
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more_message_head_tip, parent, false);
                RecyclerView.ViewHolder holder = new NoMoreMessageTipViewHolder(view);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!isAdded()) {
                return;
            }
            if (isAddHeadTip) {
                if (position > 0) {
                    position--;
                }
            }
            IWhisperModel model = whisperList.get(position);
            if (holder instanceof MessageViewHolder) {
                MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
                SpannableStringBuilder builder;
                if (model.getData() != null) {
                    builder = new SpannableStringBuilder(getWhisperName(model) + ":  ");
                } else {
                    builder = new SpannableStringBuilder(getWhisperName(model) + ":  " + model.getContent());
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2D2D2E")), getWhisperName(model).length() + 2, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (model.getFrom().getNumber().equals(presenter.getUserNumber())) {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9D9D9E")), 0,
                            getWhisperName(model).length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    messageViewHolder.typeText.setVisibility(View.GONE);
                } else {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF6C00")), 0,
                            getWhisperName(model).length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    Drawable teacherDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.item_empty_bg);
                    builder.insert(0, " ");
                    if (teacherDrawable != null) {
                        teacherDrawable.setBounds(0, 0, DisplayUtils.dip2px(getContext(), 29), 0);

                        ImageSpan span = new ImageSpan(teacherDrawable);
                        builder.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    messageViewHolder.typeText.setVisibility(View.VISIBLE);
                }
                messageViewHolder.contentText.setText(builder);
                Linkify.addLinks(messageViewHolder.contentText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
                if (model.getData() != null) {
                    if (model.getData().getType().equals("emoji")) {
                        messageViewHolder.emojiView.setVisibility(View.VISIBLE);
                        messageViewHolder.imageView.setVisibility(View.GONE);
                        String emojiUrl = model.getData().getUrl();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 100);//这里是设置宽度和高度
                        params.leftMargin = DisplayUtils.dip2px(getContext(), 10);
                        messageViewHolder.emojiView.setLayoutParams(params);

                        if (emojiUrl != null && emojiUrl.endsWith("gif")) {//gif加载判定标准
                            ImageLoader.loadImageAsGif(getActivity(), emojiUrl, 100, 100, messageViewHolder.emojiView);
                        } else if (emojiUrl != null && emojiUrl.endsWith(".png")) {
                            ImageLoader.loadImageWithSize(getActivity(), emojiUrl, 100, 100, messageViewHolder.emojiView);
                        }
                    } else if (model.getData().getType() != null && model.getData().getType().equals("image")) {
                        messageViewHolder.emojiView.setVisibility(View.GONE);
                        messageViewHolder.imageView.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 100), DisplayUtils.dip2px(getContext(), 100));//这里是设置宽度和高度
                        params.leftMargin = DisplayUtils.dip2px(getContext(), 10);
                        messageViewHolder.imageView.setLayoutParams(params);
                        final String url = model.getData().getUrl();
                        Picasso.with(getContext())
                                .load(AliCloudImageUtil.getRectScaledUrl(getContext(), url, 100))
                                .resize(DisplayUtils.dip2px(getContext(), 100), DisplayUtils.dip2px(getContext(), 100)).placeholder(failedColorDrawable).error(failedColorDrawable).into(messageViewHolder.imageView);
                        messageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.showBigPic(url);
                            }
                        });
                    } else {
                        messageViewHolder.emojiView.setVisibility(View.GONE);
                        messageViewHolder.imageView.setVisibility(View.GONE);
                    }
                } else {
                    messageViewHolder.emojiView.setVisibility(View.GONE);
                    messageViewHolder.imageView.setVisibility(View.GONE);
                }
            } else if (holder instanceof ShowTimeViewHolder) {
                ShowTimeViewHolder timeViewHolder = (ShowTimeViewHolder) holder;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                String time = simpleDateFormat.format(new Date(model.getTimestamp() * 1000));
                timeViewHolder.timeText.setText(time);
                SpannableStringBuilder builder;
                if (model.getData() != null) {
                    builder = new SpannableStringBuilder(getWhisperName(model) + ":  ");
                } else {
                    builder = new SpannableStringBuilder(getWhisperName(model) + ":  " + model.getContent());
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2D2D2E")), getWhisperName(model).length() + 2, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                if (model.getFrom().getNumber().equals(presenter.getUserNumber())) {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9D9D9E")), 0,
                            getWhisperName(model).length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    timeViewHolder.typeText.setVisibility(View.GONE);
                } else {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF6C00")), 0,
                            getWhisperName(model).length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    Drawable teacherDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.item_empty_bg);
                    builder.insert(0, " ");
                    teacherDrawable.setBounds(0, 0, DisplayUtils.dip2px(getContext(), 29), 0);
                    ImageSpan span = new ImageSpan(teacherDrawable);
                    builder.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    timeViewHolder.typeText.setVisibility(View.VISIBLE);
                }
                timeViewHolder.contentText.setText(builder);
                Linkify.addLinks(timeViewHolder.contentText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
                if (model.getData() != null && model.getData().getType() != null) {
                    if (model.getData().getType().equals("emoji")) {
                        timeViewHolder.emojiView.setVisibility(View.VISIBLE);
                        timeViewHolder.imageView.setVisibility(View.GONE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 100);//这里是设置宽度和高度
                        params.leftMargin = DisplayUtils.dip2px(getContext(), 10);
                        timeViewHolder.emojiView.setLayoutParams(params);
                        String emojiUrl = model.getData().getUrl();

                        if (emojiUrl != null && emojiUrl.endsWith("gif")) {//gif加载判定标准
                            ImageLoader.loadImageAsGif(getActivity(), emojiUrl, 100, 100, timeViewHolder.emojiView);
                        } else if (emojiUrl != null && emojiUrl.endsWith(".png")) {
                            ImageLoader.loadImageWithSize(getActivity(), emojiUrl, 100, 100, timeViewHolder.emojiView);
                        }
                    } else if (model.getData().getType() != null && model.getData().getType().equals("image")) {
                        timeViewHolder.emojiView.setVisibility(View.GONE);
                        timeViewHolder.imageView.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 100), DisplayUtils.dip2px(getContext(), 100));//这里是设置宽度和高度
                        params.leftMargin = DisplayUtils.dip2px(getContext(), 10);
                        timeViewHolder.imageView.setLayoutParams(params);
                        final String url = model.getData().getUrl();
                        Picasso.with(getContext())
                                .load(AliCloudImageUtil.getRectScaledUrl(getContext(), url, 100))
                                .resize(DisplayUtils.dip2px(getContext(), 100), DisplayUtils.dip2px(getContext(), 100)).placeholder(failedColorDrawable).error(failedColorDrawable).into(timeViewHolder.imageView);
                        timeViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.showBigPic(url);
                            }
                        });
                    } else {
                        timeViewHolder.emojiView.setVisibility(View.GONE);
                        timeViewHolder.imageView.setVisibility(View.GONE);
                    }
                } else {
                    timeViewHolder.emojiView.setVisibility(View.GONE);
                    timeViewHolder.imageView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            if (isAddHeadTip) {
                return whisperList.size() + 1;
            } else {
                return whisperList.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (isAddHeadTip) {
                if (position == 0) {
                    return 2;
                } else {
                    if (isShowTime.get(position)) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            } else {
                if (isShowTime.get(position)) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<LPWhisperTeacherModel> listTeacher = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View whisperItemView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_whisper_login, parent, false);
            RecyclerView.ViewHolder holder = new TextViewHolder(whisperItemView);
            return holder;
        }

        public void initTeacherList(List<LPWhisperTeacherModel> list) {
            listTeacher.clear();
            listTeacher.addAll(list);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!isAdded()) {
                return;
            }
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            final LPWhisperTeacherModel teacher = listTeacher.get(position);
            textViewHolder.nameText.setText(teacher.getFrom().getName());
            LPWhisperMessageLastedModel lastedMessage = teacher.getLastedMessage();
            if (lastedMessage != null) {
                if (lastedMessage.getLastedMessageData() != null && lastedMessage.getLastedMessageData().getType() != null) {
                    if ("emoji".equals(lastedMessage.getLastedMessageData().getType())) {
                        textViewHolder.contentText.setText("[表情]");
                    } else if ("image".equals(lastedMessage.getLastedMessageData().getType())) {
                        textViewHolder.contentText.setText("[图片]");
                    } else {
                        textViewHolder.contentText.setText(lastedMessage.getLastedMessageContent());
                    }
                } else {
                    textViewHolder.contentText.setText(lastedMessage.getLastedMessageContent());
                }

                if (lastedMessage.getLastedMessageTime() != 0) {
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    String lastedTime = format.format(new Date(lastedMessage.getLastedMessageTime() * 1000));
                    textViewHolder.timeText.setText(lastedTime);
                }
            }
            setUnreadMessage(textViewHolder, teacher.getUnreadCount());
            textViewHolder.nameParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerView.setVisibility(View.GONE);
                    presenter.controlChatTabLayout(false);
                    whisperTopControl.setVisibility(View.VISIBLE);
                    recyclerViewMain.setVisibility(View.VISIBLE);
                    bottomControl.setVisibility(View.VISIBLE);
                    initWhisperMain(teacher);
                    presenter.commonReport("5977285448198144");
                }
            });
        }

        @Override
        public int getItemCount() {
            return listTeacher.size();
        }
    }

    private void setUnreadMessage(TextViewHolder viewHolder, int unreadNumber) {
        if (unreadNumber == 0) {
            viewHolder.imageTextView.setVisibility(View.GONE);
        } else if (unreadNumber < 10) {
            viewHolder.imageTextView.setVisibility(View.VISIBLE);
            viewHolder.imageTextView.setText(String.valueOf(unreadNumber));
            viewHolder.imageTextView.setBackgroundResource(R.drawable.live_ic_whisper_small);
        } else if (unreadNumber < 100) {
            viewHolder.imageTextView.setVisibility(View.VISIBLE);
            viewHolder.imageTextView.setText(String.valueOf(unreadNumber));
            viewHolder.imageTextView.setBackgroundResource(R.drawable.live_ic_whisper_middle);
        } else {
            viewHolder.imageTextView.setVisibility(View.VISIBLE);
            viewHolder.imageTextView.setText("99+");
            viewHolder.imageTextView.setBackgroundResource(R.drawable.live_ic_whisper_big);
        }
    }

    private String getWhisperName(IWhisperModel model) {
        if (model.getFrom().getNumber().equals(presenter.getUserNumber())) {
            return "我说";
        } else {
            return model.getFrom().getName();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_whisper;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) b.id(R.id.fragment_whisper_chat_recycler).view();
        recyclerViewMain = (RecyclerView) b.id(R.id.fragment_whisper_chat_recycle_main).view();
        whisperTopControl = (RelativeLayout) b.id(R.id.fragment_whisper_chat_recycle_main_control).view();
        whisperReturn = (ImageView) b.id(R.id.fragment_whisper_chat_recycle_main_control_return).view();
        teacherName = (TextView) b.id(R.id.fragment_whisper_chat_recycle_main_control_name).view();
        bottomControl = (LinearLayout) b.id(R.id.fragment_whisper_chat_control_ll).view();
        inputMessage = (TextView) b.id(R.id.fragment_whisper_chat_control_tv).view();
        inputEmoji = (ImageView) b.id(R.id.fragment_whisper_chat_control_iv).view();
        inputPicture = (ImageView) b.id(R.id.fragment_whisper_chat_control_iv_picture).view();
        failedColorDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.live_half_transparent));
        newMsgHintRl = (RelativeLayout) b.id(R.id.fragment_new_whisper_hint_rl).view();
        newMsgTv = (TextView) b.id(R.id.fragment_whisper_new_message_notice).view();
        teacherStatusTip = (RelativeLayout) b.id(R.id.fragment_whisper_chat_status).view();
        mLayoutManager = new LinearLayoutWrapManager(getContext());
        mLayoutManagerMain = new LinearLayoutWrapManager(getContext());
        recycleAdapter = new MessageAdapter();
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerViewMain.setLayoutManager(mLayoutManagerMain);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManagerMain.setOrientation(LinearLayoutManager.VERTICAL);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(recycleAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!isLoadMoreTeacher) {
                    if (!recyclerView.canScrollHorizontally(1)) {
                        isLoadMoreTeacher = true;
                        if (presenter == null) {
                            return;
                        }
                        presenter.getHistoricalTeacherList();
                    }
                }
            }
        });
        recyclerViewMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!isLoadMoreMessage) {
                    if (!recyclerView.canScrollVertically(-1)) {
                        isLoadMoreMessage = true;
                        if (presenter == null) {
                            return;
                        }
                        presenter.getHistoricalMessageList();
                    }
                }
            }
        });
        whisperReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter == null) {
                    return;
                }
                recyclerView.setVisibility(View.VISIBLE);
                presenter.controlChatTabLayout(true);
                whisperTopControl.setVisibility(View.GONE);
                recyclerViewMain.setVisibility(View.GONE);
                bottomControl.setVisibility(View.GONE);
                teacherStatusTip.setVisibility(View.GONE);
                newMsgHintRl.setVisibility(View.GONE);
                updateWhisperUnread(newMsgCount);
                releaseTeacherWhisperMessage();
            }
        });
        inputMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter == null) {
                    return;
                }
                presenter.showMessageInput();
                WhisperPresenter.isSengWhisperMessage = true;
                WhisperPresenter.isSendWhisperEmoji = false;
                presenter.commonReport("4630898756118528");
            }
        });
        inputEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter == null) {
                    return;
                }
                presenter.showMessageInput();
                WhisperPresenter.isSengWhisperMessage = true;
                WhisperPresenter.isSendWhisperEmoji = true;
            }
        });
        inputPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                PhotoPicker.getPhotoPicker().setMaxPhotoCounts(1).setIsPhotoPreviewWithCamera(true).setIsOpenCropType(false).setCompressValue(50).setPhotoPickerCallBack(new PhotoPicker.OnGetPhotoPickerCallBack() {
                    @Override
                    public void onGetPhotoPickerSuccess(List<PhotoInfo> photoList) {
                        if (presenter == null) {
                            return;
                        }
                        presenter.sendPicture(photoList.get(0).getPhotoPath());
                    }

                    @Override
                    public void onGetPhotoPickerFail() {
                    }
                }).startSelectPhoto(WhisperFragment.this.getActivity());

                if (presenter == null) {
                    return;
                }
                presenter.commonReport("4630908852463616");
            }
        });
        recyclerViewMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)) {
                    hideNewMsgHint();
                }
            }
        });
        newMsgHintRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerViewMain != null && whisperAdapter != null) {
                    recyclerViewMain.smoothScrollToPosition(whisperAdapter.getItemCount());
                    newMsgHintRl.setVisibility(View.GONE);
                    newMsgCount = 0;
                    updateWhisperUnread(newMsgCount);
                }
            }
        });
    }

    @Override
    public void notifyCurrentStudentSendMessage() {
        recyclerViewMain.smoothScrollToPosition(whisperAdapter.getItemCount());
        hideNewMsgHint();
        updateWhisperUnread(newMsgCount);
    }

    @Override
    public void notifyCurrentTeacherSendMessage() {
        if (recyclerViewMain.canScrollVertically(1)) {
            newMsgCount += 1;
            showNewMsgHint();
        }
    }

    @Override
    public void notifyTeacherIsNotOnline() {
        teacherStatusTip.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                teacherStatusTip.setVisibility(View.GONE);
            }
        },2000);
    }

    private void initWhisperMain(LPWhisperTeacherModel teacher) {
        presenter.setCurrentTeacher(teacher);
        whisperAdapter = new WhisperAdapter();
        ((SimpleItemAnimator) recyclerViewMain.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerViewMain.setAdapter(whisperAdapter);
        teacherName.setText(teacher.getFrom().getName());
        teacherName.setSingleLine(true);
        teacherName.setEllipsize(TextUtils.TruncateAt.END);
        presenter.getHistoricalMessageList();
    }

    @Override
    public void notifyWhisperTeacherListChange(List<LPWhisperTeacherModel> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (recycleAdapter != null) {
            recycleAdapter.initTeacherList(list);
            recycleAdapter.notifyDataSetChanged();
        }
        isLoadMoreTeacher = false;
    }

    @Override
    public void notifyWhisperMessageListChange(List<LPWhisperMessageModel> list, boolean isAddHeadTip) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (whisperAdapter != null) {
            if (isAddHeadTip) {
                whisperAdapter.addHeadTip();
            }
            whisperAdapter.initMessageList(list);
            whisperAdapter.notifyDataSetChanged();
            if (isFirstInit) {
                recyclerViewMain.smoothScrollToPosition(whisperAdapter.getItemCount());
                isFirstInit = false;
            }
            isLoadMoreMessage = false;
        }
    }

    private void hideNewMsgHint() {
        newMsgHintRl.setVisibility(View.GONE);
        newMsgCount = 0;
    }

    private void showNewMsgHint() {
        newMsgHintRl.setVisibility(View.VISIBLE);
        newMsgTv.setText(String.format(getString(R.string.live_chat_new_msg), newMsgCount));
    }

    @Override
    public void setPresenter(WhisperContract.Presenter presenter) {
        this.presenter = presenter;
        super.setBasePresenter(presenter);
    }

    /**
     * 相差5分钟显示时间
     */
    private void isShowTime(List<IWhisperModel> data, boolean isAddHeadTip) {

        isShowTime = new ArrayList<>();
        if (isAddHeadTip) {
            isShowTime.add(false);
        }
        long showTime = 0;
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                showTime = data.get(i).getTimestamp();
                isShowTime.add(true);
            } else {
                long cureentTime = data.get(i).getTimestamp();
                long timeDiff = (cureentTime - showTime) / 60;
                if (timeDiff >= 5) {
                    isShowTime.add(true);
                    showTime = cureentTime;
                } else {
                    isShowTime.add(false);
                }
            }
        }
    }

    private void releaseTeacherWhisperMessage() {
        if (presenter == null) {
            return;
        }
        presenter.releaseMessageList();
        presenter.setCurrentTeacher(null);
        recycleAdapter.notifyDataSetChanged();
        newMsgCount = 0;
        isLoadMoreMessage = false;
        isFirstInit = true;
    }

    /**
     * 更新当前老师的未读数，并以未读消息之前的最后一条消息更新未读状态
     */
    private void updateWhisperUnread(int unreadNumber) {
        if (presenter == null) {
            return;
        }
        presenter.refCurrentTeacherUnread(unreadNumber);
        List<IWhisperModel> data = whisperAdapter.getWhisperMessageList();
        if (data.size() > 0) {
            IWhisperModel model = data.get(data.size() - 1 - unreadNumber);
            presenter.updateWhisperUnreadStatus(model.getMessageId(), model.getTimestamp());
        }
    }
}
