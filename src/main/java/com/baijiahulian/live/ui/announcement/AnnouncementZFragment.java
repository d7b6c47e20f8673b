/*
 * A right-side dialog panel for writing or reading a room announcement, driven by an
 * AnnouncementContract presenter. In teacher mode, every edit in the content or URL field goes to
 * presenter.checkInput. The presenter answers through showCheckStatus, which sets the title-bar
 * save button and, when enabled, sends both fields to presenter.saveAnnouncement. In student mode,
 * showAnnouncementContentAndUrl renders read-only text with a clickable link and caches it per
 * room through SharePreferenceManagerUtil. The isTeacherView flag, switched by showTeacherView and
 * showStudentView, decides which show methods have any effect, so the presenter should pick a mode
 * before pushing content.
 */
package com.baijiahulian.live.ui.announcement;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.utils.GenerationHyperLinkUtil;
import com.baijiahulian.live.ui.utils.QueryPlus;
import com.baijiahulian.live.ui.utils.SharePreferenceManagerUtil;
import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;

public class AnnouncementZFragment extends BaseDialogFragment implements AnnouncementContract.View {

    /**
     * Bound to contentView in init; every view lookup goes through it, so none of the view methods
     * work before init has run.
     */
    private QueryPlus query;
    private AnnouncementContract.Presenter presenter;
    private TextWatcher textWatcher;
    /**
     * Dialog width in pixels from the arguments. 0 means setWindowParams falls back to a quarter
     * of the screen width.
     */
    private int windowWidth;
    /**
     * Starts true, so student rendering in showAnnouncementContentAndUrl is skipped until
     * showStudentView runs.
     */
    private boolean isTeacherView = true;

    public static AnnouncementZFragment newInstance() {
        // The bundle carries no width key, so a fragment made here keeps windowWidth at 0 and gets
        // the quarter-screen default.
        Bundle bundle = new Bundle();
        AnnouncementZFragment fragment = new AnnouncementZFragment();

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_announcement_z;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        // The edit label starts empty; showCheckStatus later gives the title-bar button its text,
        // colour and click handler.
        super
                .title(getString(R.string.live_announcement))
                .editText("")
                .hideBackground().contentBackgroundColor(ContextCompat.getColor(getContext(), R.color.live_transparent));
        query = QueryPlus.with(contentView);

        final EditText etContent =  query.id(R.id.dialog_announcement_et).view();
        final EditText etUrl = query.id(R.id.dialog_announcement_url_et).view();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is absent, which selects the default width.
            windowWidth = bundle.getInt("profiled_screen_dialog_width");
        }

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are re-read on any change, so the presenter always checks the pair
                // together. The presenter must already be set by setPresenter before the user
                // types.
                presenter.checkInput(etContent.getText().toString(), etUrl.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // 设置"公告内容"输入框监听和"公告跳转链接"输入框监听
        etContent.addTextChangedListener(textWatcher);
        // One watcher instance serves both fields, which lets onDestroy detach it with the same
        // reference.
        etUrl.addTextChangedListener(textWatcher);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 去除监听，防止内存泄漏
        EditText etContent =  query.id(R.id.dialog_announcement_et).view();
        EditText etUrl = query.id(R.id.dialog_announcement_url_et).view();
        etContent.removeTextChangedListener(textWatcher);
        etUrl.removeTextChangedListener(textWatcher);
        textWatcher = null;
        // Later view callbacks that null-check presenter become no-ops after destroy.
        presenter = null;
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        super.setWindowParams(params);

        // If no WindowManager is returned, point stays at (0,0), and the default width then comes
        // out as 0.
        Point point = new Point();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // includes window decorations (statusbar bar/menu bar)
                wm.getDefaultDisplay().getRealSize(point);
            } else {
                wm.getDefaultDisplay().getSize(point);
            }
        }
        params.gravity = Gravity.RIGHT;
        // For example, a real display 1920 px wide and no width argument give 1920 / 4 = 480 px.
        params.width = windowWidth == 0 ? point.x / 4 : windowWidth;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.LiveBaseDialogAnim;
        params.dimAmount = 0f;
    }

    @Override
    public void showAnnouncementContentAndUrl(String content, String url) {
        // Teacher mode shows the editors instead, so this read-only render is skipped.
        if (isTeacherView) return;
        // Empty content shows the empty placeholder but still falls through to dismiss the notice
        // below.
        if (TextUtils.isEmpty(content)) {
            query.id(R.id.dialog_announcement_empty_container).visible();
        } else {
            query.id(R.id.dialog_announcement_empty_container).gone();
            if (TextUtils.isEmpty(url)) {
                query.id(R.id.dialog_announcement_view_tv).text(content);
                SharePreferenceManagerUtil.saveLastAnnouncement(getContext(), presenter.getCurrentRoomId(), content);
            } else {
                if (presenter != null) {
                    presenter.onEventReport("4516386017994752");
                }
                content = content + url;
                query.id(R.id.dialog_announcement_view_tv).text(content);
                // Link taps are forwarded to presenter.onLinkClick, guarded against a presenter
                // cleared by onDestroy.
                GenerationHyperLinkUtil.generationLink((TextView) query.id(R.id.dialog_announcement_view_tv).view(), 0xFFFFAD3E, link -> {
                    if (presenter != null) {
                        presenter.onLinkClick(link);
                    }
                });
                SharePreferenceManagerUtil.saveLastAnnouncement(getContext(), presenter.getCurrentRoomId(), content);
                // A tap anywhere on the text view only reports an event; opening the link is left
                // to the link span.
                query.id(R.id.dialog_announcement_view_tv).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (presenter != null) {
                            presenter.onEventReport("50460639");
                        }
                    }
                });

            }
        }

        // 展示公告内容和链接地址时去除公告提示
        if (presenter != null) {
            // Runs after every student-mode render, including the empty case.
            presenter.dismissAnnouncementNotice();
        }
    }

    @Override
    public void showAnnouncementText(String content) {
        if (isTeacherView) {
            query.id(R.id.dialog_announcement_et).text(content);
            // Only the content is cached per room; showAnnouncementUrl prefills its field without
            // caching.
            SharePreferenceManagerUtil.saveLastAnnouncement(getContext(), presenter.getCurrentRoomId(), content);
        }
    }

    @Override
    public void showAnnouncementUrl(String url) {
        if (isTeacherView) {
            query.id(R.id.dialog_announcement_url_et).text(url);
        }
    }

    @Override
    public void showCheckStatus(int status) {
        // Status 0 shows "saved" in the light text colour with no click, 1 shows "save"
        // half-transparent with no click, and 2 shows "save" in full blue with a click handler.
        // Any other value leaves the button unchanged.
        if (!isTeacherView) return;
        switch (status) {
            case 0:
                super.editText(getString(R.string.live_saved))
                        .editColor(ContextCompat.getColor(getContext(), R.color.live_text_color_light)).editClick(null);
                break;
            case 1:
                super.editText(getString(R.string.live_save))
                        .editColor(ContextCompat.getColor(getContext(), R.color.live_blue_half_transparent)).editClick(null);
                break;
            case 2:
                super.editText(getString(R.string.live_save))
                        .editColor(ContextCompat.getColor(getContext(), R.color.live_blue))
                        .editClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The fields are read at tap time, not when status 2 was set, so
                                // later edits are included.
                                EditText etContent =  query.id(R.id.dialog_announcement_et).view();
                                EditText etUrl = query.id(R.id.dialog_announcement_url_et).view();
                                if (TextUtils.isEmpty(etContent.getText().toString())) { // 当公告内容为空时
                                    presenter.saveAnnouncement(etUrl.getText().toString(), etUrl.getText().toString());
                                } else {
                                    presenter.saveAnnouncement(etContent.getText().toString(), etUrl.getText().toString());
                                }
                            }
                        });
                break;
        }
    }

    @Override
    public void showStudentView() {
        // Makes the title-bar edit button non-editable, swaps the editors for the read-only
        // container and hides the hint.
        super.editable(false);
        isTeacherView = false;
        query.id(R.id.dialog_announcement_top_bar).visible();
        query.id(R.id.dialog_announcement_et).gone();
        query.id(R.id.dialog_announcement_url_container).gone();
        query.id(R.id.dialog_announcement_view_container).visible();
        query.id(R.id.dialog_announcement_view_hint).gone();
    }

    @Override
    public void showTeacherView() {
        // The exact inverse of showStudentView. It also hides the empty placeholder, which only
        // student mode shows.
        super.editable(true);
        isTeacherView = true;
        query.id(R.id.dialog_announcement_top_bar).gone();
        query.id(R.id.dialog_announcement_empty_container).gone();
        query.id(R.id.dialog_announcement_et).visible();
        query.id(R.id.dialog_announcement_url_container).visible();
        query.id(R.id.dialog_announcement_view_container).gone();
        query.id(R.id.dialog_announcement_view_hint).gone();
    }

    @Override
    public void setPresenter(AnnouncementContract.Presenter presenter) {
        // The presenter is registered with the base dialog as well as kept here for the typed
        // contract calls.
        super.setBasePresenter(presenter);
        this.presenter = presenter;
    }
}
