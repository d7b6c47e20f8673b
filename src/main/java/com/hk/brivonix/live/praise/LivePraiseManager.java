/*
 * Queues praise models and plays them one at a time on one LivePraiseView, and plays their sound
 * effects through a SoundPool. The head of the queue is the model on screen. addPraise appends a
 * model and shows it if the queue was empty. The view's finish callback drops the head and shows
 * the next model, or removes the view from the activity once the queue is empty. release frees the
 * pool, and play must not be used after it.
 */
package com.hk.brivonix.live.praise;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.baijiahulian.live.ui.R;
import com.valravia.android.zenberix_basesdk.util.LVTCUtil;
import com.hk.brivonix.live.praise.view.LivePraiseView;
import com.hk.brivonix.live_common.listener.OnAnimatorListener;

import java.util.LinkedList;

public class LivePraiseManager {

    public static final String REMIND = "live_praise_remind.svga";//提醒
    public static final String OK = "live_praise_ok.svga";
    public static final String ZAN = "live_praise_zan.svga";//Q爆了
    public static final String EXCELLENT = "live_praise_excellent.svga";//表扬，语文没问题
    public static final String PERFECT = "live_praise_perfect.svga";
    public static final String WELL_DONE = "live_praise_well_done.svga";//表扬，好棒
    public static final String TEST_EXCELLENT = "live_praise_test_excellent.svga";

    private Context mContext;
    private LinkedList<PraiseModel> mPraiseModels = new LinkedList<>();

    private SoundPool mSoundPool;

    public LivePraiseManager(Context context) {
        mContext = context;
        // Only one stream plays at a time, on the music stream.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
    }

    public void addPraise(PraiseModel praiseModel, LivePraiseView livePraiseView) {
        livePraiseView.setManager(this);
        mPraiseModels.offer(praiseModel);
        // The view keeps only its first listener, so with the same view only the listener from the
        // first call stays active. Example: add A (shown), add B (waits); when A finishes it is
        // polled and B is shown; when B finishes the queue is empty and the view is removed.
        livePraiseView.addAnimatorListener(new OnAnimatorListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                mPraiseModels.poll();
                PraiseModel model1 = mPraiseModels.peek();
                if (model1 == null) {
                    if (mContext instanceof Activity) {
                        LVTCUtil.deleteViewToContent((Activity) mContext, livePraiseView, R.id.activity_live_room_business_group_fl);
                    }
                } else {
                    livePraiseView.showPraise(model1);
                }
            }
        });
        // Starts playback only when this is the only model queued; later models wait until the
        // current animation finishes. The listener is set first, as a model that shows nothing
        // finishes at once.
        if (mPraiseModels.size() == 1) {
            livePraiseView.showPraise(praiseModel);
        }
    }

    public void play(int sound, float volume) {
        // Each call loads the resource again. The load-complete handler plays the sample id it
        // receives once, at the given volume on both channels.
        mSoundPool.load(mContext, sound, 1);
        mSoundPool.setOnLoadCompleteListener((soundPool, i, i1) -> mSoundPool.play(i, volume, volume, 1, 0, 1.0f));
    }

    public void release() {
        mSoundPool.release();
    }
}
