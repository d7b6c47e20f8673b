/*
 * An Android FrameLayout that collects a student's answer to one question as text, images, voice
 * clips or a single recorded video, and hands the collected pieces to its host through getters.
 * Button clicks check runtime permissions, then open a text editor dialog or a photo menu, post an
 * event for audio, or launch the system video camera. Results come back through the picker
 * callback, onRecordEnd and showVideo. A recorded video is uploaded at once; upload callbacks are
 * routed through a Handler, and per-file upload status is kept in UploadFileCache under mCacheKey.
 * Each edit sets isNeedSave and calls notifyAnswerChange, and reset() empties the view so it can
 * be reused.
 */
package com.hk.brivonix.practice.ui.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.RotateDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralania.photopicker.PhotoPicker;
import com.dralania.photopicker.model.PhotoInfo;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.adapter.QuestionAudioAdapter;
import com.hk.brivonix.practice.adapter.QuestionImageAdapter;
import com.hk.brivonix.practice.interfaces.OnDeleteListener;
import com.hk.brivonix.practice.interfaces.OnFetchFragmentManagerListener;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.util.ALiOss;
import com.hk.brivonix.practice.util.DialogFragmentUtil;
import com.hk.brivonix.practice.util.FileUtil;
import com.hk.brivonix.study.view.GridItemDecoration;
import com.hk.brivonix.practice.util.HomeworkAudioUtil;
import com.hk.brivonix.practice.util.HubbleStatisticsUtils;
import com.hk.brivonix.practice.util.UploadFileCache;
import com.hk.brivonix.practice.util.VideoUtil;
import com.hk.zenvenix.common.model.AnswerModel;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.NetworkStatusUtil;
import com.hk.zenvenix.common.util.PermissionsUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.ViewUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own child clicks: init() registers this object as the listener for the answer
 * buttons, the text preview and the video controls, and onClick dispatches on the view id.
 */
public class AnswerOperateLayout extends FrameLayout implements View.OnClickListener {

    private ViewQuery $;

    // 模块内部使用
    private BottomDialog mTextDialog;
    /**
     * Created together with mTextDialog on the first text click and then reused, so its modified
     * flag persists between openings; onClick reloads mContent into it before each show.
     */
    private EditContentView mEditContentView;
    private String mContent;                                            // 文字作答

    /**
     * Set by each edit path (picking, recording, deletion, text send or dismiss, video deletion)
     * and by needSave(); only resetNeedSave() clears it, and reset() leaves it as it is.
     */
    private boolean isNeedSave; // 是否编辑未保存
    private QuestionImageAdapter mImageAdapter;
    private QuestionAudioAdapter mAudioAdapter;
    /**
     * Key under which UploadFileCache tracks upload status, also given to both adapters when they
     * are created; setCacheKey can replace the default built in init().
     */
    private String mCacheKey;

    // 题目类型
    private int mQuestionEnum;

    /**
     * Upper bound on images; addImage subtracts the current count to get how many more the menu
     * may pick.
     */
    private static final int SELECT_IMAGE_MAX = 9;                      // 图片的选择上限
    /**
     * addAudio refuses to start another recording once the audio list holds this many clips.
     */
    private static final int SELECT_AUDIO_MAX = 5;                      // 语音的选择上限
    private GridLayoutManager gridLayoutManager;
    /**
     * Built once by createMenuDialogFragment and shown again on later clicks; stays null when the
     * context is not a FragmentActivity, and then addImage shows nothing.
     */
    private StudentBaseDialogFragment mMenuDialogFragment;
    /**
     * 日志参数
     */
    private String mLoggerId;

    public AnswerOperateLayout(@NonNull Context context) {
        this(context, null);
    }

    public AnswerOperateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors funnel here, and init() inflates the layout, so the child views exist as
     * soon as construction ends.
     */
    public AnswerOperateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The suppressed lint check concerns the anonymous Handler below, which holds a reference to
     * this view; onDetachedFromWindow removes the spinner runnable from it.
     */
    @SuppressLint("HandlerLeak")
    private void init() {
        // 初始化view
        LayoutInflater.from(getContext()).inflate(R.layout.practice_view_answer_operate, this);
        $ = ViewQuery.with(this);

        $.id(R.id.practice_view_answer_operate_image_answer_btn).clicked(this);
        $.id(R.id.practice_view_answer_operate_voice_answer_btn).clicked(this);
        $.id(R.id.practice_view_answer_operate_text_answer_btn).clicked(this);
        // The video button has two click targets, its image and its label, and onClick treats both
        // the same.
        $.id(R.id.answer_operate_video_answer_btn_txt).clicked(this);
        $.id(R.id.answer_operate_video_answer_btn_img).clicked(this);

        $.id(R.id.practice_view_answer_operate_video_play).clicked(this);
        $.id(R.id.practice_view_answer_operate_video_delete).clicked(this);
        $.id(R.id.practice_view_answer_operate_video_error_view).clicked(this);

        // 文字作答
        $.id(R.id.practice_view_answer_operate_txt).clicked(this);

        // 图片列表初始化
        $.id(R.id.practice_view_answer_operate_image).view(RecyclerView.class).addItemDecoration(new GridItemDecoration(DpPx.dip2px(getContext(), 4), 0, 4, false));

        // 初始化handler
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPLOAD_PROGRESS:
                        // arg1 is the whole percent computed in onUploadProgress, so the label
                        // runs from "0%" to "100%".
                        $.id(R.id.practice_view_answer_operate_video_progress).text(msg.arg1 + "%");
                        break;
                    case UPLOAD_SUCCESS:
                        if (msg.obj != null) {
                            String key = (String) msg.obj;
                            if (mVideoAnswer != null) {
                                // The uploaded key replaces the content of the video answer; if
                                // the video was deleted in the meantime, mVideoAnswer is null and
                                // the key is dropped.
                                mVideoAnswer.setContent(key); // content字段保存视频地址
                            }
                        }
                        // Stops the spinner loop; without this, mUploadProgressRunnable would keep
                        // reposting itself every 100 ms.
                        mHandler.removeCallbacks(mUploadProgressRunnable);
                        $.id(R.id.practice_view_answer_operate_video_play).visible();
                        // Resets the label so the next upload starts from "0%".
                        $.id(R.id.practice_view_answer_operate_video_progress).text("0%");
                        $.id(R.id.practice_view_answer_operate_video_progress_layout).gone();
                        break;
                    case UPLOAD_FAILED:
                        mHandler.removeCallbacks(mUploadProgressRunnable);
                        $.id(R.id.practice_view_answer_operate_video_error_layout).visible();
                        $.id(R.id.practice_view_answer_operate_video_progress_layout).gone();
                        break;
                }
            }
        };

        // After the first layout pass, sizes the video area to 16:9 of its width. Integer division
        // happens before the multiply, so a 1080 px width gives 1080 / 16 = 67, times 9 = 603 px
        // rather than 607. A width of 0 (view gone) leaves the height and mVideoLayoutHeight
        // untouched, and initVideoLayoutHeight handles that case later.
        $.id(R.id.practice_view_answer_operate_video_layout).view().post(new Runnable() {
            @Override
            public void run() {
                View view = $.id(R.id.practice_view_answer_operate_video_layout).view();
                int layoutWidth = view.getWidth();
                if (layoutWidth != 0) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    mVideoLayoutHeight = layoutWidth / 16 * 9;
                    layoutParams.height = mVideoLayoutHeight;
                    view.setLayoutParams(layoutParams);
                }
            }
        });

        // Default key from the class name and this object's hash code, in the form "<class
        // name>@<hash>".
        mCacheKey = AnswerOperateLayout.class.getName() + "@" + hashCode();

        // videoUploading later casts this background to RotateDrawable, so the resource must
        // inflate to one.
        $.id(R.id.practice_view_answer_operate_video_progress).background(R.anim.practice_video_answer_upload);
    }

    /**
     * Kept so that later addImage calls can update the remaining pick count on the menu that has
     * already been built.
     */
    private DialogFragmentUtil.ImageMenuBuilder mImageMenuBuilder;

    /**
     * Remaining slots are 9 minus the images already listed; for example, 3 existing images leave
     * 6. Before any image is added the adapter is null, and all 9 are offered.
     */
    private void addImage() {
        int selectCount = SELECT_IMAGE_MAX;
        if (mImageAdapter != null) {
            selectCount -= mImageAdapter.getItemCount();
        }
        if (mMenuDialogFragment == null) {
            createMenuDialogFragment(selectCount);
        } else {
            mImageMenuBuilder.selectCount(selectCount);
        }
        // isAdded prevents showing the same fragment again while it is still attached; the manager
        // comes from getSupportFragmentManager, which prefers the listener's manager.
        if (mMenuDialogFragment != null && !mMenuDialogFragment.isAdded()) {
            mMenuDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "photo_menu", true);
        }
    }

    private void createMenuDialogFragment(int selectCount) {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            mImageMenuBuilder = DialogFragmentUtil.createImageMenuDialogFragment();
            // The builder receives both the remaining count and the overall maximum; the event
            // ids, logger id and compression value are passed through as given.
            mMenuDialogFragment = mImageMenuBuilder.
                    selectCount(selectCount).
                    maxCount(SELECT_IMAGE_MAX).
                    cameraEventId("22625632").
                    albumEventId("22625675").
                    loggerId(mLoggerId).
                    compressValue(500).
                    photoPickerCallBack(photoPickerCallBack).build((FragmentActivity) context);
        }
    }

    /**
     * Turns picked photos into image answers (type 2) and appends them to the grid, skipping paths
     * that are already present.
     */
    private PhotoPicker.OnGetPhotoPickerCallBack photoPickerCallBack = new PhotoPicker.OnGetPhotoPickerCallBack() {
        @Override
        public void onGetPhotoPickerSuccess(List<PhotoInfo> result) {
            if (mImageAdapter == null) {
                // 初始化图片列表
                initImageAnswer();
            }
            if (!ListUtils.isEmpty(result)) {
                List<AnswerModel> images = new ArrayList<>();
                int sourceLength = result.size();
                // Walks the result from last to first, so result.remove(i) does not shift the
                // indices still to be visited; kept photos are appended in that order, so new
                // images land in reverse of the picker order.
                if (mImageAdapter.getItemCount() > 0) {// 过滤重复图片
                    for (int i = sourceLength - 1; i >= 0; i--) {
                        PhotoInfo photoInfo = result.get(i);
                        boolean containsImage = false;
                        for (int j = 0; j < mImageAdapter.getItemCount(); j++) {
                            if (photoInfo.getPhotoPath().equals(mImageAdapter.getItem(j).getFilePath())) {
                                result.remove(i);
                                containsImage = true;
                                break;
                            }
                        }
                        if (!containsImage) {
                            AnswerModel image = new AnswerModel();
                            image.setType(2);
                            image.setFilePath(photoInfo.getPhotoPath());
                            images.add(image);
                        }
                    }
                } else {
                    // With an empty grid nothing can be a duplicate, so every photo is converted,
                    // again from last to first.
                    for (int i = sourceLength - 1; i >= 0; i--) {
                        PhotoInfo photoInfo = result.get(i);
                        AnswerModel image = new AnswerModel();
                        image.setType(2);
                        image.setFilePath(photoInfo.getPhotoPath());
                        images.add(image);
                    }
                }
                // result shrinks only when duplicates are removed, so a smaller size means at
                // least one picked photo was already in the grid; for example, 4 picked with 1
                // repeat leaves size 3 and shows the toast.
                if (sourceLength > result.size()) {
                    ToastUtils.showShortToast(getContext(), R.string.practice_has_repeat_photo);
                }
                if (images.size() > 0) {
                    mImageAdapter.addAll(images);
                }
                //有可能多选返回0 张图片 空adapter 也认为作答有改动
                isNeedSave = true;
                // 通知有答案更改
                notifyAnswerChange();
            }
        }

        @Override
        public void onGetPhotoPickerFail() {

        }
    };


    /**
     * Shared by the image and audio adapters; the key is not used here, and any deletion only
     * marks the answer as changed.
     */
    private OnDeleteListener mOnDeleteListener = new OnDeleteListener() {
        @Override
        public void onDelete(String key) {
            isNeedSave = true;
            // 通知有答案更改
            notifyAnswerChange();
        }
    };

    private QuestionImageAdapter.OnItemClickListener imageItemClickListener = new QuestionImageAdapter.OnItemClickListener() {
        @Override
        public void onItemClickListener(View view, int index) {
            if (mImageAdapter != null) {
                // Opens the gallery at the tapped index with the adapter's photo list and the
                // tapped ImageView.
                PracticeJumper.imageGallery(getContext(), mImageAdapter.getPhotoInfoList(), index, (ImageView) view);
            }
        }
    };

    /**
     * Creates the adapter, a 4-column grid and the listeners once; later calls do nothing until
     * reset() drops the adapter.
     */
    private void initImageAnswer() {
        if (mImageAdapter == null) {
            mImageAdapter = new QuestionImageAdapter(getContext(), mCacheKey);
            mImageAdapter.setOnItemClickListener(imageItemClickListener);
            mImageAdapter.setImageDeleteListener(mOnDeleteListener);
            gridLayoutManager = new GridLayoutManager(getContext(), 4);
            $.id(R.id.practice_view_answer_operate_image).view(RecyclerView.class).setLayoutManager(gridLayoutManager);
            $.id(R.id.practice_view_answer_operate_image).view(RecyclerView.class).setAdapter(mImageAdapter);
            $.id(R.id.practice_view_answer_operate_image).visible();
        }
    }

    private void addAudio() {
        // 超过上限是否禁用
        if (mAudioAdapter != null && mAudioAdapter.getItemCount() >= SELECT_AUDIO_MAX) {
            // The tip is formatted with the limit, 5.
            ToastUtils.showShortToast(getContext(), getContext().getResources().getString(R.string.question_answer_audio_max_tip, SELECT_AUDIO_MAX));
            return;
        }

        // Recording is not started here: a PracticeEvent with this code goes onto the default
        // EventBus for a subscriber to handle, then HomeworkAudioUtil.stopAudio() is called.
        PracticeEvent practiceEvent = new PracticeEvent(536871008);
        EventBus.getDefault().post(practiceEvent);

        HomeworkAudioUtil.stopAudio();
    }

    /**
     * Adds one recorded clip as an audio answer (type 3), with its length in seconds.
     */
    public void onRecordEnd(String audioPath, int audioSecond) {
        File file = new File(audioPath);
        // An empty file is treated as a refused microphone permission: a dialog asks the user to
        // grant it, and no answer is added.
        if (file.length() == 0) { // 无权限

            if (getContext() != null) {
                final CommonDialog cd = new CommonDialog(getContext(), R.style.MyTheme_Dialog);
                cd.show();
                cd.initCustomView(null, "录音失败，请在“设置”授权" + getContext().getString(R.string.app_name) + "app录音权限后再次录音。", "确定", v -> cd.dismissLoading());
                return;
            } else {
                ToastUtils.showShortToast("录音失败，请在“设置”授权" + getContext().getString(R.string.app_name) + "app录音权限后再次录音。");
            }
        }
        AnswerModel answerModel = new AnswerModel();
        answerModel.setType(3);
        answerModel.setFilePath(audioPath);
        answerModel.setSecond(audioSecond);

        // The audio list is created lazily on the first clip, like the image grid.
        if (mAudioAdapter == null) {
            initAudioAnswer();
        }
        mAudioAdapter.add(answerModel);

        isNeedSave = true;

        // 通知有答案更改
        notifyAnswerChange();
    }

    /**
     * Creates the audio adapter and a vertical list once; reset() sets it to null, so the next
     * clip rebuilds it.
     */
    private void initAudioAnswer() {
        if (mAudioAdapter == null) {
            mAudioAdapter = new QuestionAudioAdapter(getContext(), mCacheKey);
            mAudioAdapter.setAudioDeleteListener(mOnDeleteListener);
            $.id(R.id.practice_view_answer_operate_audio).view(RecyclerView.class).setLayoutManager(new LinearLayoutManager(getContext()));
            $.id(R.id.practice_view_answer_operate_audio).view(RecyclerView.class).setAdapter(mAudioAdapter);
            $.id(R.id.practice_view_answer_operate_audio).visible();
        }
    }

    /**
     * Runs when the editor's send button is used; the dismiss listener set in onClick also runs
     * after mTextDialog.dismiss() here.
     */
    private EditContentView.OnSendClickListener onSendClickListener = new EditContentView.OnSendClickListener() {
        @Override
        public void onSend(String content, boolean isModify) {
            showTextAnswer(content);
            mTextDialog.dismiss();
            if (isModify) {
                isNeedSave = true;
                // 通知有答案更改
                notifyAnswerChange();
            }
        }
    };

    // 用于记录视频作答
    private String mVideoPath;

    /**
     * Uri string handed to the camera app for the current recording; getFilePath compares against
     * it to map a returned Uri back to mVideoPath.
     */
    private String mVideoUriStr;
    /**
     * Video answer of type 6 built by showVideo; its content later holds the uploaded key, and it
     * is null when no video is present.
     */
    private AnswerModel mVideoAnswer;
    /**
     * Height applied to the video area; 0 means it has not been computed yet, which is what makes
     * showButton call initVideoLayoutHeight.
     */
    private int mVideoLayoutHeight;
    /**
     * Formatted with the user id and the homework number to give the folder for recorded videos.
     */
    private static final String VIDEO_DIR = "homework/%s/video/%s";
    private Handler mHandler;
    /**
     * Spinner loop: while the drawable is known, each tick raises its level by 400 and reposts
     * itself after 100 ms, so 25 ticks (2.5 s) cover the 0 to 10000 level range. It keeps
     * reposting until one of the removeCallbacks calls stops it.
     */
    private Runnable mUploadProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRotateDrawable != null) {
                mProgress += 400;
                mRotateDrawable.setLevel(mProgress);
                mHandler.postDelayed(this, 100);
            }

        }
    };

    /**
     * Despite its label, used only as the spinner's level: raised by the runnable, reset to 0 in
     * reset(), and never set from the real upload progress.
     */
    private int mProgress;                      //视频上传进度
    private RotateDrawable mRotateDrawable;     //视频上传的进度背景
    /**
     * This and the homework number are used only to name the recorded video file and its folder.
     */
    private String mQuestionNumber;
    private String mHomeworkNumber;


    /**
     * Each answer button first checks its permission; if it is missing, it requests it with a
     * prompt and runs the action on allow. Image, voice and text clicks report a click event with
     * button type 3, 2 and 1; video and control clicks report nothing.
     */
    @Override
    public void onClick(View v) {
        boolean sendEvent = false;
        String buttonType = "";
        // 添加图片
        if (v.getId() == R.id.practice_view_answer_operate_image_answer_btn) {
            // 检测存储读写权限
            if (PermissionsUtil.checkPermission((FragmentActivity) getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                addImage();
            } else {
                PermissionsUtil.request((FragmentActivity) getContext(), "选取相册图片," + getContext().getString(R.string.app_name) + "需要申请访问媒体内容和文件，",
                        new PermissionsUtil.OnRequestPermissionListener() {
                            @Override
                            public void onAllow() {
                                addImage();
                            }

                            @Override
                            public void onRefuse(boolean isForever) {
                                // Only a refusal that is not permanent shows the hint toast.
                                if (!isForever) {
                                    ToastUtils.showShortToast(getContext(), "在设置中开启存储权限后，可正常使用图片作答");
                                }
                            }

                            @Override
                            public void showDialog(String content, PermissionsUtil.Action action) {
                                // This class shows no rationale dialog of its own: the request
                                // runs right away.
                                action.onRequest();
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            buttonType = "3";
            sendEvent = true;
        }
        // 添加语音
        else if (v.getId() == R.id.practice_view_answer_operate_voice_answer_btn) {
            // 检测麦克风权限
            if (PermissionsUtil.checkPermission((FragmentActivity) getContext(), Manifest.permission.RECORD_AUDIO)) {
                addAudio();
            } else {
                PermissionsUtil.request((FragmentActivity) getContext(), "即将开始录音，" + getContext().getString(R.string.app_name) + "需要申请麦克风权限，",
                        new PermissionsUtil.OnRequestPermissionListener() {
                            @Override
                            public void onAllow() {
                                addAudio();
                            }

                            @Override
                            public void onRefuse(boolean isForever) {
                                if (!isForever) {
                                    ToastUtils.showShortToast(getContext(), "在设置中开启麦克风权限后，可正常使用语音作答");
                                }
                            }

                            @Override
                            public void showDialog(String content, PermissionsUtil.Action action) {
                                action.onRequest();
                            }
                        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            buttonType = "2";
            sendEvent = true;
        } else if (v.getId() == R.id.practice_view_answer_operate_txt || v.getId() == R.id.practice_view_answer_operate_text_answer_btn) {
            // 添加文字描述
            if (mTextDialog == null) {
                // The editor allows 0 to 2000 characters and an empty send, so sending blank text
                // clears the text answer and hides its preview.
                mEditContentView = new EditContentView(getContext());
                mEditContentView.setContentMax(2000);
                mEditContentView.setContentMin(0);
                mEditContentView.setAllowEmpty(true);
                mEditContentView.setOnSendClickListener(onSendClickListener);

                mTextDialog = new BottomDialog(getContext(), R.style.MyTheme_Dialog);
                mTextDialog.setContentView(mEditContentView, new ViewGroup.LayoutParams(getContext().getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
                // Also covers closing without sending: whatever is in the editor becomes the shown
                // text, and the save flag is raised only if the editor reports a modification.
                mTextDialog.setOnDismissListener(dialog -> {
                    showTextAnswer(mEditContentView.getContent());
                    if (mEditContentView.isModify()) {
                        isNeedSave = true;
                        // 通知有答案更改
                        notifyAnswerChange();
                    }
                });
            }
            // Loads the current answer each time, so the shared editor does not show text left
            // over from an earlier opening.
            mEditContentView.setContent(mContent);
            mTextDialog.show();
            buttonType = "1";
            sendEvent = true;
        } else if (v.getId() == R.id.answer_operate_video_answer_btn_img || v.getId() == R.id.answer_operate_video_answer_btn_txt) {
            // 视频作答

            // 判断拍摄视频是否有相机权限
            if (PermissionsUtil.checkPermission((FragmentActivity) getContext(), Manifest.permission.CAMERA)) {
                recordedVideo();
            } else {
                PermissionsUtil.request((FragmentActivity) getContext(), "录制视频，" + getContext().getString(R.string.app_name) + "需要申请开启相机的权限，",
                        new PermissionsUtil.OnRequestPermissionListener() {
                            @Override
                            public void onAllow() {
                                recordedVideo();
                            }

                            @Override
                            public void onRefuse(boolean isForever) {
                                if (!isForever) {
                                    ToastUtils.showShortToast(getContext(), "在设置中开启相机权限后，可正常使用视频作答");
                                }
                            }

                            @Override
                            public void showDialog(String content, PermissionsUtil.Action action) {
                                action.onRequest();
                            }
                        }, Manifest.permission.CAMERA);
            }

        } else if (v.getId() == R.id.practice_view_answer_operate_video_play) {
            // 播放视频作答
            if (!TextUtils.isEmpty(mVideoPath)) {
                PracticeJumper.videoPlayer(mVideoPath);
            }
        } else if (v.getId() == R.id.practice_view_answer_operate_video_delete) {
            // 删除视频作答
            deleteVideo();
        } else if (v.getId() == R.id.practice_view_answer_operate_video_error_view) {
            // Tapping the error view retries the upload of the current file, with the mobile-data
            // prompt shown again.
            uploadVideoFile();
        }
        if (sendEvent) {
            // HubbleStatisticsUtils turns buttonType into the event parameters.
            HubbleUtil.onClickEvent(v.getContext(), "4959843721570304", HubbleStatisticsUtils.questionDetailButtonType(buttonType, null));
        }
    }

    /**
     * On a mobile connection the upload waits for confirmation. The left button shows the failed
     * state, from which the error view can retry; the right button starts the upload. On other
     * connections the upload starts at once.
     */
    private void uploadVideoFile() {
        if (NetworkStatusUtil.isConnectedByMobile(getContext())) { // 移动网络下
            DialogFactory.newTipBuilder()
                    .width(getContext().getResources().getDimensionPixelOffset(R.dimen.resource_library_270dp))
                    .autoClose(true)
                    .title("提示")
                    .content("当前正在使用移动网络，上传需消耗流量，确定继续上传？")
                    .leftClickListener(new OnButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment dialog) {
                            videoUploadFailed();
                        }

                    })
                    .rightClickListener(new OnButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment dialog) {
                            doUpload();
                        }
                    }).show(getSupportFragmentManager());
        } else {
            doUpload();
        }
    }

    // 视频上传
    private void doUpload() {
        // The uploading state shows first and starts the spinner. Each call creates a new ALiOss
        // that replaces the previous reference, and deleteVideo and onDetachedFromWindow clear
        // only the current one.
        videoUploading();
        mALiOss = new ALiOss();
        mALiOss.upload(mVideoPath, 3, new ALiOss.ALiOssListener() {
            @Override
            public void onSuccess(String fileLocalPath, String key) {
                // 上传文件成功
                UploadFileCache.update(mCacheKey, fileLocalPath, UploadFileCache.UPLOAD_STATUS_SUCCESS);
                // The callback is ignored when mVideoPath has since moved on to another file, so a
                // stale upload cannot overwrite the current answer. The cache status is still
                // updated for the uploaded file either way.
                if (fileLocalPath.equals(mVideoPath)) {
                    Message message = Message.obtain();
                    message.what = UPLOAD_SUCCESS;
                    message.obj = key;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(String fileLocalPath) {
                // 上传文件失败
                UploadFileCache.update(mCacheKey, fileLocalPath, UploadFileCache.UPLOAD_STATUS_FAILED);
                // Same stale-callback check as on success; the cache still records the failure for
                // that file, so a later showVideo for it shows the error state.
                if (fileLocalPath.equals(mVideoPath)) {
                    mHandler.sendMessage(Message.obtain(null, UPLOAD_FAILED));
                }
            }

            @Override
            public void onUploadProgress(String fileLocalPath, long currentSize, long totalSize) {
                // 上传进度
                if (fileLocalPath.equals(mVideoPath)) {
                    Message message = Message.obtain();
                    message.what = UPLOAD_PROGRESS;
                    // Float division keeps partial uploads from truncating to 0; for example, 512
                    // of 2048 bytes gives 0.25 * 100 = 25.
                    message.arg1 = (int) (currentSize * 1.0f / totalSize * 100);
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Message codes handled by mHandler in init().
     */
    private static final int UPLOAD_PROGRESS = 1;
    private static final int UPLOAD_SUCCESS = 2;
    private static final int UPLOAD_FAILED = 3;

    /**
     * The listener's manager wins when a listener is set; otherwise the host FragmentActivity's
     * manager is used, else null.
     */
    private FragmentManager getSupportFragmentManager() {

        if (mFetchFragmentManagerListener != null) {
            return mFetchFragmentManagerListener.getFragmentManager();
        }
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            return ((FragmentActivity) context).getSupportFragmentManager();
        }
        return null;
    }

    // 录入视频作答
    private void recordedVideo() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) this.getContext();
            String userId = UserHolderUtil.getUserHolder().getUserId();// 用户id
            // The file is named from the question number and the current time in seconds; for
            // example, question 5 gives "5-<seconds>.mp4" inside the user's and homework's video
            // folder.
            File videoFile = FileUtil.createFile(activity, String.format(VIDEO_DIR, userId, mHomeworkNumber),
                    mQuestionNumber + "-" + System.currentTimeMillis() / 1000 + ".mp4");
            if (videoFile != null) {
                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                Uri imageFileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 适配Android 7.0文件权限，通过FileProvider创建一个content类型的Uri
                    // The authority must match a provider declared as the package name plus
                    // ".fileProvider".
                    imageFileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", videoFile);
                    // The grant flags let the camera app write to the content Uri.
                    takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takeVideoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    imageFileUri = Uri.fromFile(videoFile);
                }

                // Both values are stored before the camera starts, so a later result Uri can be
                // matched through getFilePath.
                mVideoPath = videoFile.getPath();
                mVideoUriStr = imageFileUri.toString();
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                // 低质量
                takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                // 时长限制 2分钟
                takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 120);
                ((Activity) this.getContext()).startActivityForResult(takeVideoIntent, 1);
            }
        }
    }

    /**
     * Optional source for the FragmentManager used to show the menu and tip dialogs.
     */
    private OnFetchFragmentManagerListener mFetchFragmentManagerListener;

    public void setOnFetchFragmentManagerListener(OnFetchFragmentManagerListener listener) {
        mFetchFragmentManagerListener = listener;
    }

    // 删除视频作答
    private void deleteVideo() {
        if (mALiOss != null) {
            mALiOss.clear();
        }
        $.id(R.id.practice_view_answer_operate_video_play).gone();
        $.id(R.id.practice_view_answer_operate_video_cover).gone();
        $.id(R.id.practice_view_answer_operate_video_delete).gone();
        $.id(R.id.practice_view_answer_operate_video_duration).gone();
        $.id(R.id.practice_view_answer_operate_video_cover_mask).gone();
        $.id(R.id.practice_view_answer_operate_video_error_layout).gone();
        $.id(R.id.practice_view_answer_operate_video_progress_layout).gone();
        $.id(R.id.practice_view_answer_operate_video_answer_btn).visible();

        FileUtil.deleteFile(mVideoPath);
        UploadFileCache.remove(mCacheKey, mVideoPath);

        mVideoAnswer = null;
        isNeedSave = true;
        notifyAnswerChange();
    }

    /**
     * Null and empty text both hide the preview; for example, "" gives length 0 and GONE. mContent
     * keeps the value as passed, null included.
     */
    private void showTextAnswer(String content) {
        int length = content == null ? 0 : content.length();
        mContent = content;
        $.id(R.id.practice_view_answer_operate_txt).visibility(length <= 0 ? View.GONE : View.VISIBLE);
        $.id(R.id.practice_view_answer_operate_txt).text(content);
    }

    /**
     * Adapters receive the key value current at their creation, so a change after that only
     * affects the UploadFileCache calls made by this class.
     */
    public void setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
    }

    /**
     * Only the value 3 makes notifyAnswerChange post an event.
     */
    public void setQuestionEnum(int questionEnum) {
        mQuestionEnum = questionEnum;
    }

    public void setQuestionNumber(String number) {
        mQuestionNumber = number;
    }

    public void setHomeworkNumber(String number) {
        mHomeworkNumber = number;
    }

    public void setLoggerId(String loggerId) {
        this.mLoggerId = loggerId;
    }

    /**
     * Covers the case the post in init() cannot: if the area was GONE at that time, its width was
     * 0 and no height was set.
     */
    private void initVideoLayoutHeight() {
        // Gone的时候 layout 不会调用，所以针对此类不会进入的情况，进行VideoLayoutHeight 初始化
        if (getVisibility() == VISIBLE) {
            if ($.id(R.id.practice_view_answer_operate_video_layout).view().getWidth() == 0) { // 不确定什么时候 才初始化完成
                // Waits for a pre-draw with a real width, then removes itself and applies the 16:9
                // height. Returning false cancels that drawing pass, so the next pass lays out
                // with the new height; while the width is still 0 it also returns false.
                $.id(R.id.practice_view_answer_operate_video_layout).view().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        View view = $.id(R.id.practice_view_answer_operate_video_layout).view();
                        int layoutWidth = view.getWidth();
                        if (layoutWidth != 0) {
                            view.getViewTreeObserver().removeOnPreDrawListener(this);
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            mVideoLayoutHeight = layoutWidth / 16 * 9;
                            layoutParams.height = mVideoLayoutHeight;
                            view.setLayoutParams(layoutParams);
                        }
                        return false;
                    }
                });
            } else {
                // Width is already known, so the same width / 16 * 9 height is applied at once.
                View view = $.id(R.id.practice_view_answer_operate_video_layout).view();
                int layoutWidth = view.getWidth();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                mVideoLayoutHeight = layoutWidth / 16 * 9;
                layoutParams.height = mVideoLayoutHeight;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Video mode hides all three other buttons and their labels whatever the flags say; otherwise
     * each flag controls its own button and label, and the video area is hidden.
     */
    public void showButton(boolean showImageBtn, boolean showVoiceBtn, boolean isVideoMode, boolean showTextBtn) {
        if (isVideoMode) { // 视频作答
            $.id(R.id.practice_view_answer_operate_image_answer_btn).gone();
            $.id(R.id.practice_view_answer_operate_image_answer_txt).gone();
            $.id(R.id.practice_view_answer_operate_voice_answer_btn).gone();
            $.id(R.id.practice_view_answer_operate_voice_answer_txt).gone();
            $.id(R.id.practice_view_answer_operate_text_answer_btn).gone();
            $.id(R.id.practice_view_answer_operate_text_answer_txt).gone();

            $.id(R.id.practice_view_answer_operate_video_layout).visible();

            // 重新计算视频高度
            if (mVideoLayoutHeight == 0) {
                initVideoLayoutHeight();
            }

        } else {
            $.id(R.id.practice_view_answer_operate_video_layout).gone();

            $.id(R.id.practice_view_answer_operate_image_answer_btn).visibility(showImageBtn ? View.VISIBLE : View.GONE);
            $.id(R.id.practice_view_answer_operate_image_answer_txt).visibility(showImageBtn ? View.VISIBLE : View.GONE);

            $.id(R.id.practice_view_answer_operate_voice_answer_btn).visibility(showVoiceBtn ? View.VISIBLE : View.GONE);
            $.id(R.id.practice_view_answer_operate_voice_answer_txt).visibility(showVoiceBtn ? View.VISIBLE : View.GONE);

            $.id(R.id.practice_view_answer_operate_text_answer_btn).visibility(showTextBtn ? View.VISIBLE : View.GONE);
            $.id(R.id.practice_view_answer_operate_text_answer_txt).visibility(showTextBtn ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示视频封面
     */
    public void showVideo(String path) {
        if (mVideoPath == null) {
            mVideoPath = path;
        }
        VideoUtil.videoFrameAtTime(getContext(), mVideoPath, $.id(R.id.practice_view_answer_operate_video_cover).view(ImageView.class),
                $.id(R.id.practice_view_answer_operate_video_duration).view(TextView.class));
        $.id(R.id.practice_view_answer_operate_video_answer_btn).gone();
        $.id(R.id.practice_view_answer_operate_video_delete).visible();

        $.id(R.id.practice_view_answer_operate_video_cover).visible();
        $.id(R.id.practice_view_answer_operate_video_cover_mask).visible();

        // Read back from the data tag on the duration view rather than computed here.
        int duration = ViewUtil.getViewTagInt($.id(R.id.practice_view_answer_operate_video_duration).view(), R.id.adapter_item_data); // 单位:秒

        mVideoAnswer = new AnswerModel();
        mVideoAnswer.setType(6);
        mVideoAnswer.setFilePath(mVideoPath);
        mVideoAnswer.setSecond(duration);

        // 上传文件
        if (UploadFileCache.getStatus(mCacheKey, mVideoPath) == UploadFileCache.UPLOAD_STATUS_NOT_EXIST) {// 放入缓存
            // The entry is created as uploading before the upload starts, so a second showVideo
            // for the same path only restores the spinner instead of uploading again.
            UploadFileCache.put(mCacheKey, mVideoPath, UploadFileCache.UPLOAD_STATUS_UPLOADING);
            uploadVideoFile();
        } else if (UploadFileCache.getStatus(mCacheKey, mVideoPath) == UploadFileCache.UPLOAD_STATUS_UPLOADING) {// 上传中
            videoUploading();
        } else if (UploadFileCache.getStatus(mCacheKey, mVideoPath) == UploadFileCache.UPLOAD_STATUS_FAILED) {// 上传失败
            videoUploadFailed();
        } else {// 上传成功
            videoUploadSuccess();
        }

        // 通知有答案更改
        notifyAnswerChange();
    }

    /**
     * 上传成功
     */
    private void videoUploadSuccess() {
        // Success, failure and uploading each set the play, error and progress views to one
        // matching state.
        mHandler.removeCallbacks(mUploadProgressRunnable);
        $.id(R.id.practice_view_answer_operate_video_error_layout).gone();
        $.id(R.id.practice_view_answer_operate_video_progress_layout).gone();
        $.id(R.id.practice_view_answer_operate_video_play).visible();
    }

    /**
     * 上传失败
     */
    private void videoUploadFailed() {
        mHandler.removeCallbacks(mUploadProgressRunnable);
        $.id(R.id.practice_view_answer_operate_video_play).gone();
        $.id(R.id.practice_view_answer_operate_video_progress_layout).gone();
        $.id(R.id.practice_view_answer_operate_video_error_layout).visible();
    }

    /**
     * 正在上传
     */
    private void videoUploading() {
        $.id(R.id.practice_view_answer_operate_video_play).gone();
        $.id(R.id.practice_view_answer_operate_video_error_layout).gone();
        $.id(R.id.practice_view_answer_operate_video_progress_layout).visible();
        // The spinner drawable is looked up once and then reused.
        if (mRotateDrawable == null) {
            mRotateDrawable = (RotateDrawable) $.id(R.id.practice_view_answer_operate_video_progress).view().getBackground();
        }
        // Starts the spinner loop; it keeps going until a removeCallbacks call stops it.
        mHandler.post(mUploadProgressRunnable);
    }

    /**
     * Current uploader; replaced on each doUpload and cleared on delete and detach.
     */
    private ALiOss mALiOss;


    // 对外提供数据获取方法


    public void setTextAnswer(String text) {
        showTextAnswer(text);
    }

    public String getContent() {
        return mContent;
    }

    public List<AnswerModel> getImageAnswer() {
        // Returns null, not an empty list, when no image was added or set since construction or
        // the last reset.
        return mImageAdapter == null ? null : mImageAdapter.getData();
    }

    public List<AnswerModel> getAudioAnswer() {
        // Null, like the image getter, when the audio list has not been created.
        return mAudioAdapter == null ? null : mAudioAdapter.getData();
    }

    public AnswerModel getVideoAnswer() {
        return mVideoAnswer;
    }

    public boolean isNeedSave() {
        return isNeedSave;
    }

    public void needSave() {
        isNeedSave = true;
    }

    public void resetNeedSave() {
        isNeedSave = false;
    }

    public void setImageAnswer(List<AnswerModel> images) {
        // Creates the grid if needed and replaces its contents without marking the answer as
        // changed.
        initImageAnswer();
        mImageAdapter.setData(images);
    }

    public void setAudioAnswer(List<AnswerModel> audios) {
        initAudioAnswer();
        mAudioAdapter.setData(audios);
    }

    /**
     * Clears every kind of answer and hides its views, dropping both adapters so they are rebuilt
     * on next use; isNeedSave, mVideoLayoutHeight and the upload cache are left as they are.
     */
    public void reset() {
        mHandler.removeCallbacks(mUploadProgressRunnable);
        mContent = "";
        $.id(R.id.practice_view_answer_operate_txt).text("");
        $.id(R.id.practice_view_answer_operate_txt).gone();
        if (mImageAdapter != null) {
            mImageAdapter.clean();
            mImageAdapter = null;
        }
        $.id(R.id.practice_view_answer_operate_image).gone();
        if (mAudioAdapter != null) {
            mAudioAdapter.clean();
            mAudioAdapter = null;
        }

        $.id(R.id.practice_view_answer_operate_audio).gone();

        // 视频
        $.id(R.id.practice_view_answer_operate_video_layout).gone();

        $.id(R.id.practice_view_answer_operate_video_play).gone();
        $.id(R.id.practice_view_answer_operate_video_cover).gone();
        $.id(R.id.practice_view_answer_operate_video_delete).gone();
        $.id(R.id.practice_view_answer_operate_video_duration).gone();
        $.id(R.id.practice_view_answer_operate_video_cover_mask).gone();
        $.id(R.id.practice_view_answer_operate_video_error_layout).gone();
        $.id(R.id.practice_view_answer_operate_video_progress_layout).gone();
        $.id(R.id.practice_view_answer_operate_video_answer_btn).visible();

        mVideoPath = null;
        mVideoUriStr = null;
        mVideoAnswer = null;
        mProgress = 0;
    }

    public String getFilePath(String uri) {
        // Returns the recorded file path only for the exact Uri string handed to the camera; an
        // empty or different Uri gives null.
        if (!TextUtils.isEmpty(uri) && uri.equals(mVideoUriStr)) {
            return mVideoPath;
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the current upload and the spinner loop, so nothing keeps posting to this view
        // after it leaves the window.
        super.onDetachedFromWindow();
        if (mALiOss != null) {
            mALiOss.clear();
        }

        mHandler.removeCallbacks(mUploadProgressRunnable);
    }

    private void notifyAnswerChange() {
        // Posts a change event only for question type 3; other types get no notification.
        if (mQuestionEnum == 3) {
            EventBus.getDefault().post(new PracticeEvent(268435489));
        }
    }

}
