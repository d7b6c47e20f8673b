/*
 * Shows the friend-battle entry screen for the player passed in the intent as a serializable
 * PoetryUser under "user_level". Looping background music starts when the cached music flag is
 * set. A qualifier request then acts as a gate: only on success are the avatar, grade title and
 * name filled in and the two buttons wired, while failure shows a dialog that closes the screen.
 * Each button logs an analytics click and opens the room screen. The screen closes itself on a
 * finish event from the bus, and pauses and resumes the music with its own lifecycle.
 */
package com.hk.brivonix.poetry.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;
import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.api.API;
import com.hk.brivonix.poetry.base.PoetryBaseActivity;
import com.hk.brivonix.poetry.http.impl.BaseRequest;
import com.hk.brivonix.poetry.http.impl.HttpClientImpl;
import com.hk.brivonix.poetry.http.listener.HttpListener;
import com.hk.brivonix.poetry.model.PoetryUser;
import com.hk.brivonix.poetry.model.QualifierModel;
import com.hk.brivonix.poetry.ui.dialogfragment.PoetryCommonDialogFragment;
import com.hk.brivonix.poetry.ui.view.CommonShapeSelector;
import com.hk.brivonix.poetry.ui.view.PoetryTitleBar;
import com.hk.brivonix.poetry.util.MediaPlayerHelper;
import com.hk.brivonix.poetry.util.PoetryConstants;
import com.hk.brivonix.poetry.util.PoetryEvent;
import com.hk.brivonix.poetry.util.PoetryJumper;
import com.hk.brivonix.poetry.util.SoundPoolHelperImpl;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.UserHolderUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

@Route(path = "/poetry/friendpk")
public class PoetryFriendPKActivity extends PoetryBaseActivity implements View.OnClickListener {


    /**
     * Player shown on this screen and passed on to the room screen; read from the intent in
     * initView and used by setData and onClick.
     */
    private PoetryUser mine;

    /**
     * Fetches the qualifier data only to decide whether the screen may proceed; the parsed
     * QualifierModel is not used, so success simply leads to setData.
     */
    private void home() {
        new HttpClientImpl().get(new BaseRequest(this, API.getQualifier()), QualifierModel.class, new HttpListener<QualifierModel>() {
            @Override
            public void onFailed(int localErrorCode, String msg) {
                // Failure shows the server message in a dialog that cannot be dismissed by
                // touching outside, so its button, which finishes the activity, is the way out;
                // the close callback does nothing.
                PoetryCommonDialogFragment.Builder builder = new PoetryCommonDialogFragment.Builder();
                builder.content = msg;
                builder.isCanceledOnTouchOutside = false;
                showDialog(builder, new PoetryCommonDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogFragment dialogFragment) {
                        finish();
                    }

                    @Override
                    public void onCloseClick(DialogFragment dialogFragment) {

                    }
                });
            }

            @Override
            public void onSuccess(QualifierModel qualifierModel, String rawData, String msg) {
                setData();
            }
        });
    }

    private void setData() {
        // The avatar is loaded round-cropped with a 2dp white border, with the default avatar as
        // placeholder.
        ImageLoader.with(this).placeholder(R.drawable
                .poetry_avatar_normal).circleCrop(DpPx.dip2px(this,2), getResources().getColor(R.color
                .resource_library_white)).load(mine.avatarUrl, $.id(R.id
                .poetry_activity_poetry_friend_pk_avatar).view(ImageView.class));

        $.id(R.id.poetry_activity_poetry_friend_pk_level).view(TextView.class).setText
                (mine.gradeTitle);
        $.id(R.id.poetry_activity_poetry_friend_pk_name).view(TextView.class).setText
                (mine.displayName);


        // Click listeners are attached here rather than in initView, so the create and enter
        // buttons do nothing until the qualifier request has succeeded.
        $.id(R.id.poetry_activity_poetry_friend_pk_creat).view(CommonShapeSelector
                .class).setOnClickListener(this);
        $.id(R.id.poetry_activity_poetry_friend_pk_enter).view(CommonShapeSelector
                .class).setOnClickListener
                (this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poetry_activity_poetry_friend_pk;
    }

    @Override
    protected void initData() {
        home();
    }

    @Override
    protected void initView() {
        if (getIntent() == null) {
            finish();
        }
        // Registration is paired with the unregister in onDestroy; it lets onEventMainThread
        // receive bus events.
        EventBus.getDefault().register(this);
        // The background track starts only when the cached music flag is on; onResume checks the
        // same flag.
        if (AppCacheHolder.getAppCacheHolder().getPoetryYinYueFlag()) {
            MediaPlayerHelper.play(this, R.raw.background_answering, true, null);
        }
        // The caller must put a PoetryUser under "user_level"; setData and onClick read its fields
        // directly.
        mine = (PoetryUser) getIntent().getSerializableExtra("user_level");
        ImmersionBar.with(this).init();
        $.id(R.id.poetry_activity_poetry_friend_pk_title).view(PoetryTitleBar.class)
                .setText("好友对战");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both branches build the same analytics payload: userNumber is added only when a user is
        // held and its number is non-empty, otherwise an empty map goes with the event id. The
        // create button passes 0 and the enter button passes 1 as the last argument to
        // poetryCreateRoom.
        if (id == R.id.poetry_activity_poetry_friend_pk_creat) {
            HashMap<String, String> map = new HashMap<>();
            if (UserHolderUtil.getUserHolder().getUser() != null && !TextUtils.isEmpty
                    (UserHolderUtil.getUserHolder().getUser().number)) {
                map.put("userNumber", UserHolderUtil.getUserHolder().getUser().number);
            }
            HubbleUtil.onClickEvent(this, "21419810", map);
            SoundPoolHelperImpl.getInstance(this).play("click_button", false);
            PoetryJumper.poetryCreateRoom(mine, 0);
        } else if (id == R.id.poetry_activity_poetry_friend_pk_enter) {
            HashMap<String, String> map = new HashMap<>();
            if (UserHolderUtil.getUserHolder().getUser() != null && !TextUtils.isEmpty
                    (UserHolderUtil.getUserHolder().getUser().number)) {
                map.put("userNumber", UserHolderUtil.getUserHolder().getUser().number);
            }
            HubbleUtil.onClickEvent(this, "21419673", map);
            SoundPoolHelperImpl.getInstance(this).play("click_button", false);
            PoetryJumper.poetryCreateRoom(mine, 1);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Main-thread bus callback: any post of FIND_FRIEND_PK_ACTIVITY_FINISH closes this screen, and
     * other event types are ignored.
     */
    public void onEventMainThread(PoetryEvent event) {
        if (event.eventType == PoetryConstants.EventBusType.FIND_FRIEND_PK_ACTIVITY_FINISH) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses regardless of the music flag, since onResume decides again whether to resume or
        // restart.
        MediaPlayerHelper.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppCacheHolder.getAppCacheHolder().getPoetryYinYueFlag()) {
            // Resumes in place only when the loaded track is this screen's track and is not
            // playing. Any other case, such as no track loaded (id 0), a different track, or the
            // same track already playing, starts this track again with play.
            if (MediaPlayerHelper.getResId() != 0 && MediaPlayerHelper.getResId() == R.raw
                    .background_answering
                    && !MediaPlayerHelper.isPlaying()) {
                MediaPlayerHelper.resume();
            } else {
                MediaPlayerHelper.play(this, R.raw.background_answering, true, null);
            }
        }
    }
}
