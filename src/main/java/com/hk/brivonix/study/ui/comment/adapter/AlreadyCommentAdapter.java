/*
 * Binds a list of the user's own course comments: each row shows the user's avatar, course name,
 * time, text, up to a grid of photos, the first appended comment, the first teacher reply and one
 * or several teacher portraits. convert fills a row and stores the item and its position as tags
 * on the row's "more" button; the shared click listener reads those tags to build a modify/append
 * menu in a single reused MenuWindow. Choosing append opens a bottom dialog whose text field posts
 * an addition comment, then broadcasts an event over EventBus and logs statistics; choosing modify
 * jumps to the edit screen.
 */
package com.hk.brivonix.study.ui.comment.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.model.CommentV1CourseModel;
import com.hk.brivonix.study.model.CommentV1Model;
import com.hk.brivonix.study.model.CommentV1PhotoModel;
import com.hk.brivonix.study.model.MyCommentResult;
import com.hk.brivonix.study.model.Teacher;
import com.hk.brivonix.study.util.StudyUtil;
import com.hk.brivonix.study.view.GridItemDecoration;
import com.hk.brivonix.study.view.HorizontalItemDecoration;
import com.hk.brivonix.study.view.menu.Menu;
import com.hk.brivonix.study.view.menu.MenuClickListener;
import com.hk.brivonix.study.view.menu.MenuWindow;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.NetworkStatusUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @className: AlreadyCommentAdapter
 * @classDescription: 已评论的话适配器
 */
public class AlreadyCommentAdapter extends StudentBaseQuickAdapter<MyCommentResult.CommentItem, BaseViewHolder> {
    /**
     * Column count of the photo grid and of its item decoration, so photos wrap five to a row.
     */
    private static final int IMAGE_MAX_COUNT = 5;
    /**
     * Cached prefix text placed in front of the teacher reply and colored; filled once from
     * resources by the first onCreateViewHolder call.
     */
    private String mTeacherReplyLabel;
    /**
     * Current user's avatar URL, read once when a user is logged in; if it stays empty every row
     * falls back to the default circle drawable.
     */
    private String mSelfAvatarUrl;
    /**
     * 10dp converted to pixels once, used as the photo grid spacing; zero means not computed yet.
     */
    private int mDp10;
    /**
     * One popup is created on the first "more" click and reused for every row afterwards; the two
     * listeners below are retargeted to the clicked row on each click.
     */
    private MenuWindow mMenuWindow;
    private OnDismissListener mOnDismissListener;
    private OnMenuClickListener mOnMenuClickListener;
    /**
     * Menu ids compared in OnMenuClickListener.onMenuClick to choose between editing and
     * appending.
     */
    private static final String MENU_ID_MODIFY = "modify";
    private static final String MENU_ID_ADD = "add";


    public AlreadyCommentAdapter() {
        super(R.layout.study_recycler_item_already_comment, "8435297");
    }

    /**
     * Lazily fills the shared label, avatar URL and pixel size from the first holder's context, so
     * convert can use them without a context lookup per row.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);

        if (TextUtils.isEmpty(mTeacherReplyLabel)) {
            mTeacherReplyLabel = holder.itemView.getContext().getString(R.string.comment_teacher_reply);
        }

        if (TextUtils.isEmpty(mSelfAvatarUrl) && UserHolderUtil.getUserHolder().getUser() != null) {
            mSelfAvatarUrl = UserHolderUtil.getUserHolder().getUser().avatar_url;
        }

        if (mDp10 == 0) {
            mDp10 = DpPx.dip2px(holder.itemView.getContext(), 10);
        }

        // Every row's "more" button shares one listener; it learns which row it belongs to only
        // from the tags that convert sets.
        holder.setOnClickListener(R.id.student_recycler_item_already_comment_more, mMoreClickListener);
        return holder;
    }

    /**
     * Builds the menu from the row's canModify and canAdd flags, so a comment allowing only one
     * action shows a single entry; convert hides the button when neither flag is set, so the list
     * is not empty here in normal use.
     */
    private View.OnClickListener mMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // These tags are written in convert just before the button is made visible; a button
            // that was never bound would carry none.
            int index = ViewUtil.getViewTagInt(v, R.id.adapter_item_position);
            MyCommentResult.CommentItem data = ViewUtil.getViewTagObjcet(v, R.id.adapter_item_data, MyCommentResult.CommentItem.class);
            List<Menu> list = new ArrayList<>();
            if (data.comment.canModify) {
                Menu menu = new Menu();
                menu.setId(MENU_ID_MODIFY);
                menu.setIcon(R.drawable.study_ic_comment_modify);
                menu.setContent(context.getString(R.string.comment_modify));
                list.add(menu);
            }

            if (data.comment.canAdd) {
                Menu menu = new Menu();
                menu.setId(MENU_ID_ADD);
                menu.setIcon(R.drawable.study_ic_comment_append);
                menu.setContent(context.getString(R.string.comment_addition));
                list.add(menu);
            }

            // First click: the popup and both listeners are built around this row's index and
            // item, and the popup opens offset 100dp left and 15dp up from the button.
            if (mMenuWindow == null) {
                mOnDismissListener = new OnDismissListener();
                mOnDismissListener.setMore((ImageView) v);

                mOnMenuClickListener = new OnMenuClickListener(context);
                mOnMenuClickListener.setIndex(index);
                mOnMenuClickListener.setComment(data);

                mMenuWindow = new MenuWindow(context, DpPx.dip2px(context, 10), false);
                mMenuWindow.setMenu(list);
                mMenuWindow.setMenuClickListener(mOnMenuClickListener);
                mMenuWindow.setDismissListener(mOnDismissListener);
                mMenuWindow.show(v, -DpPx.dip2px(context, 100), -DpPx.dip2px(context, 15));
            } else {
                if (mOnDismissListener != null) {
                    mOnDismissListener.setMore((ImageView) v);
                }

                if (mOnMenuClickListener != null) {
                    mOnMenuClickListener.setIndex(index);
                    mOnMenuClickListener.setComment(data);
                }

                // A click while the popup is showing only closes it; the menu list is replaced and
                // the popup reopened only on a click while it is hidden.
                if (mMenuWindow.isShowing()) {
                    mMenuWindow.onDismiss();
                } else {
                    mMenuWindow.setMenu(list);
                    mMenuWindow.show(v, -DpPx.dip2px(context, 100), -DpPx.dip2px(context, 15));
                }
            }
            // Logs the click with the item's logger id and its adapter position as a string.
            HubbleUtil.onClickEventV2(context, "8435600", data.getLoggerId(), String.valueOf(index));
        }
    };

    @Override
    protected void convert(BaseViewHolder helper, MyCommentResult.CommentItem item) {
        // 定位到当前Item的position
        int adapterPosition = helper.getAdapterPosition();
        Context context = helper.itemView.getContext();
        // Without a cached avatar URL the default circle image is shown; otherwise the avatar is
        // loaded cropped to a 32dp circle.
        if (TextUtils.isEmpty(mSelfAvatarUrl)) {
            helper.setImageResource(R.id.student_recycler_item_already_comment_self_portrait,
                    R.drawable.study_ic_person_circle_default);
        } else {
            ImageLoader.with(context)
                    .circleCrop()
                    .resize(DpPx.dip2px(context, 32), DpPx.dip2px(context, 32))
                    .load(mSelfAvatarUrl, (ImageView) helper.getView(R.id.student_recycler_item_already_comment_self_portrait));
        }

        if (item.comment != null) {
            helper.setText(R.id.student_recycler_item_already_comment_course_name, item.comment.productName);
            // The course name goes into two views: one used in the single-teacher layout and one
            // used in the multi-teacher layout; the teacher branch below decides which is visible.
            helper.setText(R.id.student_recycler_item_already_comment_portraits_course_name, item.comment.productName);
            helper.setText(R.id.student_recycler_item_already_comment_timestamp, item.comment.createTime);
            helper.setText(R.id.student_recycler_item_already_comment_content, item.comment.content);

            RecyclerView imageRecyclerView = (RecyclerView) helper.getView(R.id.student_recycler_item_already_comment_images);
            // No photos hides the grid entirely; with photos the nested RecyclerView keeps its
            // layout manager, decoration and adapter across rebinds, so a recycled row only swaps
            // the image list instead of stacking another decoration.
            if (item.comment.photos == null || item.comment.photos.size() == 0) {
                ViewUtil.setVisibility(imageRecyclerView, View.GONE);
            } else {
                ViewUtil.setVisibility(imageRecyclerView, View.VISIBLE);
                if (imageRecyclerView.getLayoutManager() == null) {
                    imageRecyclerView.setLayoutManager(new GridLayoutManager(context, IMAGE_MAX_COUNT));
                    imageRecyclerView.addItemDecoration(new GridItemDecoration(mDp10, 0, IMAGE_MAX_COUNT, false));
                }
                AlreadyCommentImageAdapter adapter;
                if (imageRecyclerView.getAdapter() == null) {
                    adapter = new AlreadyCommentImageAdapter();
                    imageRecyclerView.setAdapter(adapter);
                } else {
                    adapter = (AlreadyCommentImageAdapter) imageRecyclerView.getAdapter();
                }
                adapter.setImages(item.comment.photos);
            }
        }

        // 处理追加评论
        if (item.additionComments == null || item.additionComments.size() < 1) {
            helper.setGone(R.id.student_recycler_item_already_comment_append_label, false);
            helper.setGone(R.id.student_recycler_item_already_comment_append_content, false);
        } else {
            helper.setGone(R.id.student_recycler_item_already_comment_append_label, true);
            helper.setGone(R.id.student_recycler_item_already_comment_append_content, true);
            helper.setText(R.id.student_recycler_item_already_comment_append_label, item.additionComments.get(0).createTime);
            helper.setText(R.id.student_recycler_item_already_comment_append_content, item.additionComments.get(0).content);
        }

        // 处理老师回复
        if (item.replyComments == null || item.replyComments.size() < 1) {
            helper.setGone(R.id.student_recycler_item_already_comment_reply, false);
        } else {
            int length = mTeacherReplyLabel == null ? 0 : mTeacherReplyLabel.length();
            MyCommentResult.Comment teacherComment = item.replyComments.get(0);
            Spannable spannable = new SpannableString(mTeacherReplyLabel + teacherComment.content);
            spannable.setSpan(new ForegroundColorSpan(helper.itemView.getContext().getResources().getColor(R.color.resource_library_FF5F00))
                    , 0, length
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setGone(R.id.student_recycler_item_already_comment_reply, true);
            helper.setText(R.id.student_recycler_item_already_comment_reply, spannable);
        }

        // A null or empty teacher list leaves these views as they were last bound; exactly one
        // teacher shows name and single portrait next to the course name, two or more switch to a
        // horizontal strip of portraits.
        if (item.masterTeachers != null && item.masterTeachers.size() > 0) {
            if (item.masterTeachers.size() == 1) {
                Teacher teacher = item.masterTeachers.get(0);

                helper.setGone(R.id.student_recycler_item_already_comment_teacher_portrait, true);
                helper.setGone(R.id.student_recycler_item_already_comment_teacher_name, true);
                helper.setGone(R.id.student_recycler_item_already_comment_course_name, true);
                helper.setGone(R.id.student_recycler_item_already_comment_teacher_portraits, false);
                helper.setGone(R.id.student_recycler_item_already_comment_portraits_course_name, false);

                helper.setText(R.id.student_recycler_item_already_comment_teacher_name, teacher.displayName);
                if (TextUtils.isEmpty(teacher.avatarUrl)) {
                    helper.setImageResource(R.id.student_recycler_item_already_comment_teacher_portrait,
                            R.drawable.study_ic_person_circle_default);
                } else {
                    ImageLoader.with(context)
                            .circleCrop()
                            .resize(DpPx.dip2px(context, 32), DpPx.dip2px(context, 32))
                            .load(teacher.avatarUrl, (ImageView) helper.getView(R.id.student_recycler_item_already_comment_teacher_portrait));
                }
            } else {
                // Multi-teacher layout: single portrait, name and first course name view are
                // hidden, while the portrait strip and the second course name view are shown.
                helper.setGone(R.id.student_recycler_item_already_comment_teacher_portrait, false);
                helper.setGone(R.id.student_recycler_item_already_comment_teacher_name, false);
                helper.setGone(R.id.student_recycler_item_already_comment_course_name, false);
                helper.setGone(R.id.student_recycler_item_already_comment_teacher_portraits, true);
                helper.setGone(R.id.student_recycler_item_already_comment_portraits_course_name, true);

                RecyclerView portraits = (RecyclerView) helper.getView(R.id.student_recycler_item_already_comment_teacher_portraits);
                // The strip's layout manager, 10dp spacing decoration and adapter are created once
                // per row view and reused on rebinding.
                if (portraits.getLayoutManager() == null) {
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    portraits.setLayoutManager(manager);
                    portraits.addItemDecoration(new HorizontalItemDecoration(DpPx.dip2px(context, 10)));
                }
                PortraitAdapter adapter;
                if (portraits.getAdapter() == null) {
                    adapter = new PortraitAdapter();
                    portraits.setAdapter(adapter);
                } else {
                    adapter = (PortraitAdapter) portraits.getAdapter();
                }
                // At most four portraits are displayed; with six teachers only the first four
                // (indices 0 to 3) are passed to the strip.
                if (item.masterTeachers.size() > 4) {
                    adapter.setData(item.masterTeachers.subList(0, 4));
                } else {
                    adapter.setData(item.masterTeachers);
                }
            }
        }


        // The "more" button is visible only when the comment exists and allows at least one
        // action; the data and position tags are written only in that case, which is when the
        // click listener can be reached.
        if (item.comment != null) {
            if (item.comment.canAdd || item.comment.canModify) {
                helper.getView(R.id.student_recycler_item_already_comment_more).setTag(R.id.adapter_item_data, item);
                helper.getView(R.id.student_recycler_item_already_comment_more).setTag(R.id.adapter_item_position, adapterPosition);
                helper.setGone(R.id.student_recycler_item_already_comment_more, true);
            } else {
                helper.setGone(R.id.student_recycler_item_already_comment_more, false);
            }
        } else {
            helper.setGone(R.id.student_recycler_item_already_comment_more, false);
        }
    }

    /**
     * Adapter for the teacher portrait strip; it owns its own list copy and a pixel size computed
     * once from the first created holder.
     */
    private static class PortraitAdapter extends RecyclerView.Adapter<PortraitHolder> {
        private List<Teacher> data;
        private int size;

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        /**
         * Replaces the contents of the owned list rather than keeping the caller's list; a null or
         * empty argument leaves it empty, and the strip is always redrawn afterwards.
         */
        public void setData(List<Teacher> list) {
            if (data == null) {
                data = new ArrayList<>();
            } else {
                data.clear();
            }

            if (list != null && list.size() > 0) {
                data.addAll(list);
            }

            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(PortraitHolder holder, int position) {
            // Loads each teacher avatar cropped to a circle at the cached size, 32dp in pixels.
            ImageLoader.with(holder.portraitImage.getContext())
                    .circleCrop()
                    .resize(size, size)
                    .load(data.get(position).avatarUrl, holder.portraitImage);
        }

        @Override
        public PortraitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // size is set here before the first bind, so onBindViewHolder never resizes to zero
            // once a holder exists.
            if (size == 0) {
                size = DpPx.dip2px(parent.getContext(), 32);
            }
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.study_recycler_item_horizontal_portrait, null);
            return new PortraitHolder(view);
        }
    }


    private static class PortraitHolder extends RecyclerView.ViewHolder {
        ImageView portraitImage;

        public PortraitHolder(View itemView) {
            super(itemView);

            this.portraitImage = itemView.findViewById(R.id.student_recycler_item_horizontal_portrait_img);
        }
    }

    /**
     * Tracks the "more" button of the row that opened the popup: setMore switches that button to
     * one dot drawable, and dismissal switches it back to the other and forgets the view.
     */
    private static class OnDismissListener implements PopupWindow.OnDismissListener {
        private ImageView more;

        public void setMore(ImageView more) {
            this.more = more;
            // Called on every "more" click, so the clicked button changes its icon immediately,
            // before the popup is shown or dismissed.
            if (this.more != null) {
                this.more.setImageResource(R.drawable.study_ic_more_dot_ff6c00);
            }
        }

        @Override
        public void onDismiss() {
            if (more != null) {
                more.setImageResource(R.drawable.study_ic_more_dot_6d6d6e);
                // Clearing the reference means a second dismissal does nothing and the listener
                // holds no row view between openings.
                more = null;
            }
        }
    }

    /**
     * Receives menu choices from the shared popup; index and commentItem are replaced on each
     * "more" click, and the append dialog and its view are created once and reused.
     */
    private static class OnMenuClickListener implements MenuClickListener {
        private Context context;
        private CmtDialog inputDialog;
        private AddCommentView inputView;
        private int index;
        private MyCommentResult.CommentItem commentItem;

        public OnMenuClickListener(Context context) {
            this.context = context;
        }

        /**
         * Copies fields of the list item into a CommentV1: number becomes id, the joined teacher
         * names become the user display name, the numeric score becomes a string and the anonymous
         * flag becomes 1 or 0.
         */
        private CommentV1Model.CommentV1 getCommentV1(MyCommentResult.CommentItem data) {
            CommentV1Model.CommentV1 commentV1 = new CommentV1Model.CommentV1();
            commentV1.comment_course = new CommentV1CourseModel();
            commentV1.user = new CommentV1Model.User();
            commentV1.id = data.comment.number;
            commentV1.comment_course.name = data.comment.productName;
            commentV1.user.display_name = getFirstTeacherName(data);
            commentV1.content = data.comment.content;
            commentV1.score = String.valueOf(data.comment.score);
            commentV1.photo_list = getPhotoList(data);
            commentV1.anonymous = data.comment.anonymous ? 1 : 0;
            return commentV1;
        }

        /**
         * Joins teacher display names. With fewer than four, names are separated by "," (three
         * teachers A, B, C give "A,B,C"); with four or more, the first four are separated by "，"
         * and "等" is appended after the fourth (six teachers give "A，B，C，D等"). Null item or no
         * teachers gives an empty string.
         */
        private String getFirstTeacherName(MyCommentResult.CommentItem data) {
            if (data != null && data.masterTeachers != null && data.masterTeachers.size() > 0) {
                int size = data.masterTeachers.size();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    sb.append(data.masterTeachers.get(i).displayName);
                    if (size >= 4) {
                        if (i == 3) {
                            sb.append("等");
                            break;
                        } else {
                            sb.append("，");
                        }
                    } else {
                        if (i != size - 1) {
                            sb.append(",");
                        }
                    }
                }
                return sb.toString();
            }
            return "";
        }

        /**
         * Maps each photo's url and storageId (turned into a string) into a CommentV1PhotoModel;
         * returns null when the comment has no photo list and an empty list when it has an empty
         * one.
         */
        private List<CommentV1PhotoModel> getPhotoList(MyCommentResult.CommentItem data) {
            List<CommentV1PhotoModel> photoList = null;
            if (data.comment.photos != null) {
                photoList = new ArrayList<>();
                int size = data.comment.photos.size();
                for (int i = 0; i < size; i++) {
                    CommentV1PhotoModel photo = new CommentV1PhotoModel();
                    photo.url = data.comment.photos.get(i).url;
                    photo.id = String.valueOf(data.comment.photos.get(i).storageId);
                    photoList.add(photo);
                }
            }
            return photoList;
        }

        @Override
        public void onMenuClick(Menu menu) {
            switch (menu.getId()) {
                // Append: the dialog gets an AddCommentView as wide as the screen on first use;
                // every choice then rebinds the view to the current dialog and row item, and
                // toggles the dialog between shown and dismissed.
                case MENU_ID_ADD:
                    if (inputDialog == null) {
                        inputDialog = new CmtDialog(context, R.style.MyTheme_Dialog);
                        inputView = new AddCommentView(context);
                        inputDialog.setContentView(inputView, new ViewGroup.LayoutParams(StudyUtil.getScreenWidthPixels(context), ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    if (inputView != null) {
                        inputView.setDialog(inputDialog);
                        inputView.setComment(commentItem);
                    }
                    if (inputDialog.isShowing()) {
                        inputDialog.dismiss();
                    } else {
                        inputDialog.show();
                    }
                    HubbleStatisticsSDK.onEventV2(context, "2", "8435951", commentItem.getLoggerId(), String.valueOf(index));
                    break;
                // Modify: opens the edit screen with the row's comment and the same joined teacher
                // names that getFirstTeacherName builds.
                case MENU_ID_MODIFY:
                    StudyJumper.commentEdit(commentItem.comment, getFirstTeacherName(commentItem));
                    HubbleStatisticsSDK.onEventV2(context, "2", "8435934", commentItem.getLoggerId(), String.valueOf(index));
                    break;
            }
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setComment(MyCommentResult.CommentItem commentItem) {
            this.commentItem = commentItem;
        }
    }

    /**
     * Content of the append dialog: an input field that validates and posts an addition comment
     * for the bound item when the keyboard's send action is pressed, showing a loading dialog
     * while the request runs.
     */
    private static class AddCommentView extends LinearLayout {

        private EditText etSend;
        private Dialog dialog;
        private LoadingDialog progressDialog;
        private LayoutParams params;
        private MyCommentResult.CommentItem commentItem;

        public AddCommentView(final Context context) {
            super(context);
            // Match-parent params applied to the inflated root in setContentView; they must exist
            // before that call in this constructor.
            params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            setContentView(R.layout.study_view_comments_me_send_addcomment);
            etSend = findViewById(R.id.view_comments_aboutme_send_add_edt);
            etSend.requestFocus();
            etSend.setHorizontallyScrolling(false);// 禁止横滚.
            etSend.setMaxLines(Integer.MAX_VALUE); // 设成一个很大的数就可以不限制行数了
            // Returning false leaves the send action to default handling and keeps the dialog
            // open; returning true consumes it.
            etSend.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        String str = etSend.getText().toString();
                        // Checks run in order: empty text, no network, fewer than 15 characters,
                        // more than 500 characters; each failure keeps the dialog open. The
                        // lengths count the raw text, while the posted content is trimmed.
                        if (StudyUtil.isEmpty(str)) {
                            return false;
                        }
                        if (!NetworkStatusUtil.isConnected(getContext())) {
                            ToastUtils.showShortToast(getContext().getString(R.string.no_network_please_check));
                            return false;
                        }

                        if (str.length() < 15) {
                            ToastUtils.showShortToast(getContext().getString(R.string.comment_content_ge_tip));
                            return false;
                        }

                        if (str.length() > 500) {
                            ToastUtils.showShortToast(getContext().getString(R.string.comment_content_le_tip));
                            return false;
                        }

                        // The input dialog closes once the text passes validation, before the item
                        // check and the request.
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // 评论动作
                        if (commentItem == null) {
                            ToastUtils.showLongToast(context, "Append comment failed!");
                            return true;
                        }
                        showProgressDialog();
                        String url = StudyUrlConstant.getCommentCreateUrl();
                        HttpParams params = new HttpParams();
                        // The addition comment is posted against the item's order number, with the
                        // entity type and comment type as fixed strings.
                        params.addV1("entityType", "ENTITY_TYPE_ORDER");
                        params.addV1("entityNumber", commentItem.comment.orderNumber);
                        params.addV1("type", "COMMENT_TYPE_ADDITION_COMMENT");
                        params.addV1("content", etSend.getText().toString().trim());
                        Request.post(getContext(), url, params, null, new ApiListener<JSONObject>() {
                            @Override
                            public void onFailed(int code, String message) {
                                ToastUtils.showShortToast(message);
                                dismissProgressDialog();
                            }

                            @Override
                            public void onSuccess(JSONObject data, String desc, String debugMsg) {
                                // 发送追加评论事件
                                CommonEvent event = new CommonEvent(268435459);
                                event.writeString("number", commentItem.comment.number);
                                EventBus.getDefault().post(event);

                                String commentNumber = data.getString("number");
                                String studentNumber = UserHolderUtil.getUserHolder().getUser() == null ? "" : UserHolderUtil.getUserHolder().getUser().number;
                                HashMap<String, String> map = commentOnClick(getContext(), studentNumber, commentNumber, "2");
                                HubbleStatisticsSDK.onEvent(getContext(), "2", "additional_evaluation", null, map);
                                dismissProgressDialog();
                            }
                        });
                        return true;
                    }
                    return false;
                }
            });
            etSend.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable str) {
                    // Only warns when text passes 500 characters; nothing here truncates it, and
                    // the send check above rejects it.
                    if (str.toString().length() > 500) {
                        ToastUtils.showShortToast(getContext().getString(R.string.comment_content_le_tip));
                    }
                }
            });
        }

        /**
         * Only dismisses when a loading dialog was created and the view lives in an Activity
         * context, matching the condition under which showProgressDialog can show it.
         */
        public void dismissProgressDialog() {
            if (progressDialog != null && getContext() instanceof Activity) {
                progressDialog.dismissLoading();
            }
        }

        public void setComment(MyCommentResult.CommentItem commentItem) {
            this.commentItem = commentItem;
        }

        /**
         * Inflates without a parent, applies the match-parent params and adds the result as the
         * only child.
         */
        public void setContentView(int layoutResID) {
            View rootView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
            rootView.setLayoutParams(params);
            addView(rootView);
            ViewQuery.with(rootView);
        }

        public void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        public void setHint(String hint) {
            etSend.setHint(hint);
        }

        /**
         * The loading dialog is created on first use and shown only while the hosting Activity is
         * not finishing; with a non-Activity context nothing is shown.
         */
        public void showProgressDialog() {
            if (progressDialog == null)
                progressDialog = new LoadingDialog(getContext());

            if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
                progressDialog.showLoading();
            }
        }
    }

    /**
     * Dialog for the append input: the keyboard resizes the window instead of covering it, the
     * content sits at the bottom, and touching outside cancels it.
     */
    private static class CmtDialog extends Dialog {
        public CmtDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getWindow().setGravity(Gravity.BOTTOM);
            setCanceledOnTouchOutside(true);
        }
    }

    /**
     * 构建评论打点参数
     */
    public static HashMap<String, String> commentOnClick(Context context, String studentNumber, String commentNumber, String position) {
        // Statistics parameters: student number, comment number and source come from the caller;
        // role_id and client_id are always "2". Called after a successful append with source "2".
        HashMap<String, String> map = new HashMap<>();
        map.put("number", studentNumber);
        map.put("comment_id", commentNumber);
        map.put("source", position);
        map.put("role_id", "2");
        map.put("client_id", "2");
        return map;
    }
}
