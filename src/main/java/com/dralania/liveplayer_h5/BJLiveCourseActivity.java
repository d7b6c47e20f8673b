/*
 * Hosts a live-classroom web page and bridges it to a native live audio/video player, a WebSocket
 * client and screen orientation control. setJockeyEvents registers named messages from the page,
 * and each handler reads its payload and drives the player, the sockets or the orientation.
 * Callbacks from the player, the video view and the sockets are sent back to the page as bridge
 * events. Positive stream ids from playAV are mapped to the page's stream names in streamMap,
 * which player callbacks, close requests and stream-info requests use to translate between the
 * two. initView builds everything, and cleanupLivePlayer releases it on destroy, on goBack and on
 * the confirming back press.
 */
package com.dralania.liveplayer_h5;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baijiahulian.avsdk.liveplayer.LivePlayer;
import com.baijiahulian.avsdk.liveplayer.LivePlayerInfo;
import com.baijiahulian.avsdk.liveplayer.LivePlayerVideoView;
import com.baijiahulian.avsdk.liveplayer.OrientationHandler;
import com.baijiahulian.avsdk.liveplayer.ViERenderer;
import com.zenberix.livecore.utils.DisplayUtils;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.jockeyjs.JockeyHandler;
import com.dralania.liveplayer.WebSocketClient;
import com.dralania.liveplayer.WebSocketListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Uses the inherited mJockey bridge and mWebView to talk to the page; every outgoing event goes
 * through mJockey.send with mWebView as target.
 */
public class BJLiveCourseActivity extends BJWebViewActivity {
    /**
     * Set to null by cleanupLivePlayer; handlers check it, so bridge messages or callbacks
     * arriving after cleanup do nothing to the player.
     */
    private LivePlayer livePlayer;
    private LivePlayerVideoView livePlayerVideoView;
    /**
     * Bound to the main looper, so bridge sends from video-view and socket callbacks run on the
     * main thread whatever thread invokes them; its pending posts are dropped in cleanup.
     */
    private Handler livePlayerHandler;
    private OrientationHandler orientationHandler;
    /**
     * Created with the no-argument constructor in setupLivePlayer, so it posts to the looper of
     * the thread running initView; used only to delay video-view orientation updates.
     */
    private Handler orientationChangeHandler;
    private WebSocketClient wsClient;
    private WebSocketListener wsListener;

    /**
     * True from initView until cleanup; while true, rotation toggles the fullscreen window flag
     * and portrait back presses need confirming.
     */
    private boolean isLiveLesson = false;
    /**
     * Enabled by the page's orientationChangeNotification message; while true the sensor watcher
     * runs, back in landscape updates the video view, and configuration changes are reported with
     * setOrientationComplete.
     */
    private boolean liveOrientationChangeNotification = false;
    /**
     * Time in milliseconds of the last unconfirmed back press; starting at 0 makes the first press
     * always show the toast, since the current time minus 0 exceeds 2000.
     */
    private long exitTime = 0;

    /**
     * Holds only ids greater than 0 returned by playAV; callbacks for ids not in it are dropped,
     * and lookup by name is a linear scan in findStreamId.
     */
    private Map<Integer, String> streamMap = new HashMap<Integer, String>();

    /**
     * Starts this activity with the page address carried in the "url" intent extra.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, BJLiveCourseActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bj_activity_live_course;
    }

    @Override
    protected void setJockeyEvents() {
        super.setJockeyEvents();
        // The guid names one socket; all later wsSend, wsClose and wsState messages and the socket
        // events sent back carry the same guid.
        mJockey.on("wsConnect", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("wsConnect", payload);

                String guid = (String) payload.get("guid");
                String url = (String) payload.get("url");

                wsConnectHandler(guid, url);
            }
        });

        mJockey.on("wsSend", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("wsSend", payload);

                String guid = (String) payload.get("guid");
                String data = (String) payload.get("data");

                wsSendHandler(guid, data);
            }
        });

        mJockey.on("wsClose", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("wsClose", payload);

                String guid = (String) payload.get("guid");

                wsCloseHandler(guid);
            }
        });

        mJockey.on("wsState", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("wsState", payload);

                String guid = (String) payload.get("guid");

                wsStateHandler(guid);
            }
        });

        mJockey.on("playAV", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("playAV", payload);

                playAVHandler(payload);
            }
        });

        mJockey.on("playAVClose", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("playAVClose", payload);

                // The stream name is required here: unlike getJStringValue, calling toString on a
                // missing key throws a NullPointerException.
                String streamName = payload.get("streamName").toString();

                playAVCloseHandler(streamName);
            }
        });

        // Releasing a played stream goes down the same path as closing it, so both stop the stream
        // and drop its id from streamMap.
        mJockey.on("playAVRelease", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("playAVRelease", payload);

                String streamName = payload.get("streamName").toString();

                playAVCloseHandler(streamName);
            }
        });

        mJockey.on("showVideo", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("showVideo", payload);

                showVideoHandler();
            }
        });

        mJockey.on("hideVideo", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("hideVideo", payload);

                hideVideoHandler();
            }
        });

        mJockey.on("publishAV", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("publishAV", payload);

                String streamName = payload.get("streamName").toString();
                String publishIp = payload.get("publishIp").toString();
                // The port arrives as a JSON number boxed as Double; for example 8080.0 becomes
                // 8080, and a value of another type would fail the cast.
                int publishPort = ((Double) payload.get("publishPort")).intValue();

                publishAVHandler(streamName, publishIp, publishPort);
            }
        });

        mJockey.on("publishAVClose", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("publishAVClose", payload);

                String streamName = payload.get("streamName").toString();

                publishAVCloseHandler(streamName);
            }
        });

        mJockey.on("attachAudio", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("attachAudio", payload);

                attachAudioHandler();
            }
        });

        mJockey.on("detachAudio", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("detachAudio", payload);

                detachAudioHandler();
            }
        });

        mJockey.on("initPlayer", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("initPlayer", payload);

                initPlayerHandler(payload);
            }
        });

        mJockey.on("hideTitleBar", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("hideTitleBar", payload);

                hideTitleBarHandler();
            }
        });

        mJockey.on("goBack", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("goBack", payload);

                goBackHandler();
            }
        });

        mJockey.on("toShare", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("toShare", payload);

                toShareHandler();
            }
        });

        mJockey.on("orientationChangeNotification", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("orientationChangeNotification", payload);

                orientationChangeNotificationHandler(payload);
            }
        });

        mJockey.on("setOrientation", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("setOrientation", payload);

                setOrientationHandler(payload);
            }
        });

        mJockey.on("getStreamInfo", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                getStreamInfoHandler(payload);
            }
        });

        mJockey.on("setAVBufferTime", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("setAVBufferTime", payload);

                setAVBufferTimeHandler(payload);
            }
        });

        mJockey.on("setSwitchConfig", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("setSwitchConfig", payload);

                setSwitchConfigHandler(payload);
            }
        });
    }

    @Override
    protected void clearJockeyEvents() {
        super.clearJockeyEvents();

        mJockey.off("wsConnect");
        mJockey.off("wsSend");
        mJockey.off("wsClose");
        mJockey.off("wsState");

        mJockey.off("playAV");
        mJockey.off("playAVClose");
        mJockey.off("playAVRelease");
        mJockey.off("showVideo");
        mJockey.off("hideVideo");
        mJockey.off("publishAV");
        mJockey.off("publishAVClose");
        mJockey.off("attachAudio");
        mJockey.off("detachAudio");
        mJockey.off("initPlayer");
        mJockey.off("hideTitleBar");
        mJockey.off("goBack");
        mJockey.off("toShare");
        mJockey.off("getStreamInfo");
        mJockey.off("setAVBufferTime");
    }

    @Override
    protected void initView() {
        super.initView();
        isLiveLesson = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        hideTitleBarHandler();
        setupLivePlayer();
    }

    @Override
    protected void onDestroy() {
        cleanupLivePlayer();
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;

        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        } else {
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setScreenOrientation("portrait");

            if (liveOrientationChangeNotification) {
                // Tells the video view about the portrait switch only when the page enabled
                // orientation notifications.
                onOrientationChanged(0);
            }

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isLiveLesson) {
                // a second back press within 2 seconds leaves the live classroom
                if (System.currentTimeMillis() - exitTime > 2000) {
                    Toast.makeText(this, "再按一次退出直播教室", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    cleanupLivePlayer();
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isLiveLesson) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isLiveLesson) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        if (liveOrientationChangeNotification) {
            // Portrait reports 0; landscape and an undefined orientation both report 1.
            final int notifyOrientation = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
            // On the main thread runOnUiThread runs the send at once; from another thread it
            // queues it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Map<Object, Object> extras = new HashMap<Object, Object>();
                    extras.put("orientation", notifyOrientation);
                    mJockey.send("setOrientationComplete", mWebView, extras);
                }
            });
        }
    }

    /**
     * Builds the orientation watcher, the player with its callbacks, the video view and its
     * surface, and the socket client. The watcher is created but not started; it runs only after
     * the page enables orientation notifications.
     */
    private void setupLivePlayer() {
        orientationHandler = new OrientationHandler(this, new OrientationHandler.OrientationListener() {
            @Override
            public void orientationChanged(int orientation) {
                // Sensor angles act only when system auto-rotate is on. 0 selects portrait, 90
                // reverse landscape and 270 landscape; both landscapes report 1 to the video view,
                // and any other angle is ignored.
                if (isScreenAutoRotate(BJLiveCourseActivity.this)) {
                    if (orientation == 0) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        onOrientationChanged(0);
                    } else if (orientation == 90) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        onOrientationChanged(1);
                    } else if (orientation == 270) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        onOrientationChanged(1);
                    }
                }
            }
        });
        orientationChangeHandler = new Handler();

        livePlayer = new LivePlayer(this);
        // Each callback translates the player's stream id to the page's stream name through
        // streamMap and forwards it; ids never recorded or already closed are dropped.
        // Speech-level reports and camera or audio-record failures are ignored.
        livePlayer.setLivePlayerListener(new LivePlayer.LivePlayerListener() {
            @Override
            public void onAVConnectSuccess(int id) {
                if (streamMap != null && streamMap.containsKey(id)) {
                    onAvConnectSuccessHandler(streamMap.get(id));
                }
            }

            @Override
            public void onAVConnectFailed(int id) {
                if (streamMap != null && streamMap.containsKey(id)) {
                    onAvConnectFailHandler(streamMap.get(id));
                }
            }

            @Override
            public void onAVPlaySuccess(int id) {
                if (streamMap != null && streamMap.containsKey(id)) {
                    onAvPlaySuccessHandler(streamMap.get(id));
                }
            }

            @Override
            public void onAVPlayFailed(int id) {
                if (streamMap != null && streamMap.containsKey(id)) {
                    onAvPlayFailHandler(streamMap.get(id));
                }
            }

            @Override
            public void onAVPlayLag(int id, int blockCount) {
                if (streamMap != null && streamMap.containsKey(id)) {
                    onAvPlayLagHandler(streamMap.get(id), blockCount);
                }
            }

            @Override
            public void onAVPlaySwitch(int id) {
                if (streamMap != null && streamMap.containsKey(id)) {
                    onAvPlaySwitchHandler(streamMap.get(id));
                }
            }

            @Override
            public void onAVSpeechLevelReport(int level) {
            }

            @Override
            public void onOpenCameraFailed(boolean b) {
            }

            @Override
            public void onOpenAudioRecordFailed(boolean b) {
            }
        });

        // The video view wraps a renderer surface that the player draws into once it is handed
        // over by setVideoView.
        livePlayerVideoView = new LivePlayerVideoView(
                this, ViERenderer.CreateRenderer(this, true), true);
        livePlayerHandler = new Handler(Looper.getMainLooper());

        /* setup livePlayerVideoDisplay. */
        SurfaceView surfaceView = livePlayerVideoView.getSurfaceView();
        // With no surface, the player gets no video view and nothing is added to the layout;
        // everything else still gets set up.
        if (surfaceView != null) {
            livePlayer.setVideoView(surfaceView);

            FrameLayout layout = (FrameLayout) findViewById(R.id.activity_live_course_framelayout);
            // The surface goes in at index 0, beneath the web view, so the page draws over the
            // video; it starts at zero size until the video region is set.
            layout.addView(surfaceView, 0, new FrameLayout.LayoutParams(0, 0));
        }

        // Gestures on the video view are forwarded to the page through livePlayerHandler; isRight
        // is sent as the integer the view reports.
        livePlayerVideoView.setSwipeOutListener(new LivePlayerVideoView.LivePlayerVideoMotionListener() {
            @Override
            public void onVideoSwipeOut(final int isRight) {
                final Map<String, Object> extra = new HashMap<String, Object>();
                extra.put("isRight", isRight);
                livePlayerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mJockey.send("videoSwipeOutComplete", mWebView, extra);
                    }
                });
            }

            @Override
            public void onVideoShrinkComplete(boolean shrinkToZoomOut) {

                // videoShrinkComplete goes to the page only when shrinking to zoom out; the player
                // is told to show the full rect in the opposite case, that is
                // playDisplayFullRect(true) when not zooming out.
                if (shrinkToZoomOut) {
                    livePlayerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mJockey.send("videoShrinkComplete", mWebView);
                        }
                    });
                }

                // The callback can arrive after cleanup has nulled the player, so the call is
                // guarded.
                if(livePlayer != null) {
                    livePlayer.playDisplayFullRect(!shrinkToZoomOut);
                }
            }

            @Override
            public void onVideoSlide() {
                livePlayerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mJockey.send("videoSlide", mWebView);
                    }
                });
            }
        });

        // Each socket event is posted to the main thread and sent to the page as wsOpen,
        // wsMessage, wsClose or wsError, keyed by guid; only wsMessage carries text, and wsError
        // carries just the guid.
        wsClient = new WebSocketClient();
        wsListener = new WebSocketListener() {
            @Override
            public void onOpen(Object guid) {
                final Map<String, Object> extra = new HashMap<String, Object>();
                extra.put("guid", guid);
                livePlayerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mJockey.send("wsOpen", mWebView, extra);
                    }
                });
            }

            @Override
            public void onMessage(Object guid, String msg) {
                final Map<String, Object> extra = new HashMap<String, Object>();
                extra.put("guid", guid);
                extra.put("data", msg);
                livePlayerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mJockey.send("wsMessage", mWebView, extra);
                    }
                });
            }

            @Override
            public void onClose(Object guid) {
                final Map<String, Object> extra = new HashMap<String, Object>();
                extra.put("guid", guid);
                livePlayerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mJockey.send("wsClose", mWebView, extra);
                    }
                });
            }

            @Override
            public void onError(Object guid, String err) {
                final Map<String, Object> extra = new HashMap<String, Object>();
                extra.put("guid", guid);
                livePlayerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mJockey.send("wsError", mWebView, extra);
                    }
                });
            }
        };
        wsClient.setWebSocketListener(wsListener);
    }

    /**
     * Each step is null-checked and released objects are nulled, so a second call (goBack followed
     * by onDestroy) only stops the watcher again and clears posts. Clearing livePlayerHandler
     * drops queued bridge sends so none reach the page after teardown, and resetting both flags
     * stops later rotations from toggling fullscreen or notifying the page.
     */
    private void cleanupLivePlayer() {
        if (orientationHandler != null) {
            orientationHandler.stop();
        }

        if (livePlayer != null) {
            livePlayer.release();
            livePlayer = null;
        }

        if (wsClient != null) {
            wsClient.release();
            wsClient = null;
        }

        if (livePlayerHandler != null) {
            livePlayerHandler.removeCallbacksAndMessages(null);
        }

        isLiveLesson = false;
        liveOrientationChangeNotification = false;
    }

    /**
     * Logs every key and value of the payload between start and end markers under the "LivePlayer"
     * tag; a null payload logs nothing.
     */
    private void printPayload(String func, Map<Object, Object> payload) {
        if (payload != null) {
            Log.i("LivePlayer", ">>>>>>>>>> " + func + " >>>>>>>>>>");
            for (Object key : payload.keySet()) {
                Log.i("LivePlayer", key.toString() + " = " + payload.get(key).toString());
            }
            Log.i("LivePlayer", "<<<<<<<<<< " + func + " <<<<<<<<<<");
        }
    }

    /**
     * The video view is updated 100 ms after the request rather than at once; the argument is 0
     * for portrait and 1 for landscape.
     */
    private void onOrientationChanged(final int orientation) {
        if (orientationChangeHandler != null) {
            orientationChangeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (livePlayerVideoView != null) {
                        livePlayerVideoView.onOrientationChanged(orientation);
                    }
                }
            }, 100);
        }
    }

    /**
     * wsConnectComplete is sent right after connect is called, not when the socket opens; opening
     * is reported separately through wsOpen from the listener. Nothing is sent once the client is
     * released.
     */
    public void wsConnectHandler(String guid, String url) {
        if (wsClient != null) {
            wsClient.connect(guid, url);

            Map<String, Object> extra = new HashMap<String, Object>();
            extra.put("guid", guid);
            mJockey.send("wsConnectComplete", mWebView, extra);
        }
    }

    public void wsCloseHandler(String guid) {
        if (wsClient != null) {
            wsClient.close(guid);
        }
    }

    public void wsSendHandler(String guid, String msg) {
        if (wsClient != null) {
            wsClient.send(guid, msg);
        }
    }

    /**
     * Replies with wsStateComplete carrying the client's ready state for that guid; after release
     * no reply is sent.
     */
    public void wsStateHandler(String guid) {
        if (wsClient != null) {
            int state = wsClient.getReadyState(guid);

            Map<String, Object> extra = new HashMap<String, Object>();
            extra.put("guid", guid);
            extra.put("state", state);
            mJockey.send("wsStateComplete", mWebView, extra);
        }
    }

    public void playAVHandler(final Map<Object, Object> payload) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (livePlayer != null) {
                    String streamName = getJStringValue(payload, "streamName");
                    String playIp = getJStringValue(payload, "playIp");
                    int playPort = getJIntValue(payload, "playPort");
                    int audioOnly = getJIntValue(payload, "audioOnly");
                    String url = getJStringValue(payload, "url");
                    int linkType = getJIntValue(payload, "linkType");
                    int identifier = getJIntValue(payload, "identifier");
                    String publishIp = getJStringValue(payload, "publishIp");
                    int publishPort = getJIntValue(payload, "publishPort");

                    livePlayerVideoView.isFullScreen();

                    final int kLinkTypeTCP = 0;
                    final int kLinkTypeRTP = 1;

                    if (StringUtils.isEmpty(url) && linkType == kLinkTypeTCP) {
                        url = "rtmp://" + playIp + ":" + playPort + "/mgclient/" + streamName;
                    }
                    if (linkType == kLinkTypeRTP) {
                        url = "rtp://" + playIp + ":" + playPort;
                    }

                    int id = livePlayer.playAV(url, audioOnly == 1, identifier, publishIp, publishPort);
                    // Only positive ids are recorded; a result of 0 or less leaves no mapping, so
                    // later callbacks, closes and info requests for that stream find nothing.
                    if (id > 0) {
                        streamMap.put(id, streamName);
                    }
                }
            }
        });
    }

    /**
     * Runs on the main thread; a name with no recorded id (findStreamId returns 0) closes nothing.
     * Removing the id stops later player callbacks for it from reaching the page.
     */
    public void playAVCloseHandler(final String streamName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (livePlayer != null) {
                    int id = findStreamId(streamName);
                    Log.d("rtcplayer", "playAVCloseHandler, findStreamId = " + id);
                    if (id > 0) {
                        if (livePlayer != null) {
                            livePlayer.playAVClose(id);
                            streamMap.remove(id);
                        }
                    }
                }
            }
        });
    }

    /**
     * Linear scan over the map; if a name is recorded under several ids, the one returned depends
     * on HashMap iteration order. 0 means not found, which works because only positive ids are
     * stored.
     */
    private int findStreamId(String streamName) {
        for (Map.Entry<Integer, String> entry : streamMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue().equals(streamName)) {
                return entry.getKey();
            }
        }
        return 0;
    }

    /**
     * Posted to the main thread because it changes views, while bridge handlers may run elsewhere.
     */
    public void showVideoHandler() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (livePlayerVideoView != null) {
                    livePlayerVideoView.showVideoView();
                }
            }
        });
    }

    public void hideVideoHandler() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (livePlayerVideoView != null) {
                    livePlayerVideoView.hideVideoView();
                }
            }
        });
    }

    public void publishAVHandler(String streamName, String publishIp, int pubilshPort) {
        if (livePlayer != null) {
            String publishUrl = "rtmp://" + publishIp + ":" + pubilshPort + "/mgclient/"
                    + streamName;

            livePlayer.publishAV(publishUrl, 0, "");
        }
    }

    /**
     * The player's publishAVClose takes no stream, so the name sent by the page does not choose
     * what is closed.
     */
    public void publishAVCloseHandler(String streamName) {
        if (livePlayer != null) {
            livePlayer.publishAVClose();
        }
    }

    public void attachAudioHandler() {
        if (livePlayer != null) {
            livePlayer.attachAudio();
        }
    }

    public void detachAudioHandler() {
        if (livePlayer != null) {
            livePlayer.detachAudio();
        }
    }

    /**
     * Width and height arrive in dp and are converted to pixels. The full rect swaps the display
     * size: a portrait display of 1080 by 1920 gives a 1920 by 1080 rect, its landscape size.
     * Before API 13 the point stays 0,0 and the full rect is empty. The user id is set only when
     * positive.
     */
    public void initPlayerHandler(Map<Object, Object> payload) {
        int width = getJIntValue(payload, "width");
        int height = getJIntValue(payload, "height");
        double ratio = getJDoubleValue(payload, "ratio");
        int singleClassroom = getJIntValue(payload, "single");
        int userId = getJIntValue(payload, "userId");

        if (userId > 0 && livePlayer != null) {
            livePlayer.setLocalUserId(userId);
        }

        width = DisplayUtils.dip2px(this, width);
        height = DisplayUtils.dip2px(this, height);

        if (livePlayerVideoView != null) {
            livePlayerVideoView.setSingleClassRoom(singleClassroom == 1);

            Point point = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                getWindowManager().getDefaultDisplay().getSize(point);
            }

            Rect fullRect = new Rect(0, 0, point.y, point.x);
            Rect portraitRect = new Rect(0, 0, width, height);
            livePlayerVideoView.initVideoRegion(portraitRect, fullRect, ratio);
        }
    }

    /**
     * A null map or a missing or null value gives "", 0.0 or 0. Present values must be String or
     * Double; the int form truncates, so 2.9 becomes 2.
     */
    private String getJStringValue(Map<Object, Object> kv, String key) {
        return kv != null && kv.get(key) != null ? (String) kv.get(key) : "";
    }

    private double getJDoubleValue(Map<Object, Object> kv, String key) {
        return kv != null && kv.get(key) != null ? ((Double) kv.get(key)).doubleValue() : 0.0;
    }

    private int getJIntValue(Map<Object, Object> kv, String key) {
        return kv != null && kv.get(key) != null ? ((Double) kv.get(key)).intValue() : 0;
    }

    /**
     * Reads the system ACCELEROMETER_ROTATION setting, where 1 means auto-rotate is on; if the
     * setting is missing the value stays 0 and this returns false.
     */
    public static boolean isScreenAutoRotate(Context context) {
        int value = 0;
        try {
            value = android.provider.Settings.System.getInt(context.getContentResolver(),
                    android.provider.Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return value == 1;
    }

    /**
     * Left empty; both initView and the hideTitleBar message call it, so a subclass override takes
     * effect in both places.
     */
    public void hideTitleBarHandler() {
    }

    /**
     * Cleans up before finish so the player and sockets are released at once; the later onDestroy
     * call then finds them already null.
     */
    public void goBackHandler() {
        cleanupLivePlayer();
        finish();
    }

    /**
     * Left empty; public so a subclass can supply sharing.
     */
    public void toShareHandler() {
    }

    /**
     * Only enable equal to 1 starts the sensor watcher; any other value, including a missing key,
     * stops it and turns notifications off.
     */
    public void orientationChangeNotificationHandler(Map<Object, Object> payload) {
        liveOrientationChangeNotification = getJIntValue(payload, "enable") == 1;

        if (liveOrientationChangeNotification) {
            if (orientationHandler != null) {
                orientationHandler.start();
            }
        } else {
            if (orientationHandler != null) {
                orientationHandler.stop();
            }
        }
    }

    /**
     * Requests a rotation only when the current orientation differs; strings other than "portrait"
     * and "landscape" are ignored.
     */
    protected void setScreenOrientation(String orientation) {
        if (orientation.equals("portrait")) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                BJLiveCourseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (orientation.equals("landscape")) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                BJLiveCourseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * 0, which is also what a missing key gives, selects portrait; any other value selects
     * landscape. Both also update the video view after the 100 ms delay.
     */
    public void setOrientationHandler(Map<Object, Object> payload) {
        int orientation = getJIntValue(payload, "orientation");
        if (orientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            onOrientationChanged(0);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            onOrientationChanged(1);
        }
    }

    /**
     * Each entry of streamInfo names a stream and a watchId. For streams with a recorded id and
     * available player info, the info keys are merged into an item after watchId and streamName,
     * so a player key of the same name overwrites them. Unknown streams are skipped, so the reply
     * list can be shorter than the request. Nothing is sent when the player is released.
     */
    public void getStreamInfoHandler(Map<Object, Object> payload) {
        if (livePlayer != null) {
            final ArrayList<Object> returnArray = new ArrayList<Object>();

            ArrayList<Object> streamInfo = (ArrayList<Object>) payload.get("streamInfo");
            for (Object obj : streamInfo) {
                Map<Object, Object> info = (Map<Object, Object>) obj;
                String streamName = info.get("streamName").toString();

                int id = findStreamId(streamName);
                if (id > 0 && livePlayer != null) {
                    LivePlayerInfo playInfo = livePlayer.getStreamInfo(id);
                    if (playInfo != null) {
                        Map<Object, Object> infoObject = playInfo.getPlayInfoObject();
                        if (infoObject != null) {
                            Map<Object, Object> arrayItem = new HashMap<Object, Object>();
                            arrayItem.put("watchId", info.get("watchId"));
                            arrayItem.put("streamName", streamName);
                            for (Object key : infoObject
                                    .keySet()) {
                                arrayItem.put(key, infoObject.get(key));
                            }
                            returnArray.add(arrayItem);
                        }
                    }
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mJockey.send("getStreamInfoComplete", mWebView, returnArray);
                }
            });
        }
    }

    /**
     * The buffer arrives in seconds and is passed in milliseconds: 1.5 becomes 1500, and a missing
     * value becomes 0.
     */
    public void setAVBufferTimeHandler(Map<Object, Object> payload) {
        double timeDouble = payload.get("buffer") != null ? ((Double) payload.get("buffer"))
                .doubleValue() : 0;

        if (livePlayer != null) {
            livePlayer.playSetBufferingTime((long) (timeDouble * 1000));
        }
    }

    /**
     * Any of the four values missing from the payload is passed as 0.
     */
    public void setSwitchConfigHandler(Map<Object, Object> payload) {
        int firstSwitchLimit = getJIntValue(payload, "firstSwitchLimit");
        int firstSwitchOffset = getJIntValue(payload, "firstSwitchOffset");
        int playSwitchLimit = getJIntValue(payload, "playSwitchLimit");
        int playSwitchOffset = getJIntValue(payload, "playSwitchOffset");

        if (livePlayer != null) {
            livePlayer.playSetSwitchParams(firstSwitchLimit, firstSwitchOffset, playSwitchLimit, playSwitchOffset);
        }
    }

    /**
     * Each of these player-event handlers wraps the stream name in a map and sends it to the page
     * on the main thread under its own event name.
     */
    public void onAvConnectSuccessHandler(final String streamName) {
        final Map<Object, Object> jsonObject = new HashMap<Object, Object>();
        jsonObject.put("streamName", streamName);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJockey.send("avConnectSucc", mWebView, jsonObject);
            }
        });
    }

    public void onAvConnectFailHandler(final String streamName) {
        final Map<Object, Object> jsonObject = new HashMap<Object, Object>();
        jsonObject.put("streamName", streamName);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJockey.send("avConnectFail", mWebView, jsonObject);
            }
        });
    }

    public void onAvPlaySuccessHandler(final String streamName) {
        final Map<Object, Object> jsonObject = new HashMap<Object, Object>();
        jsonObject.put("streamName", streamName);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJockey.send("avPlaySucc", mWebView, jsonObject);
            }
        });
    }

    public void onAvPlayFailHandler(final String streamName) {
        final Map<Object, Object> jsonObject = new HashMap<Object, Object>();
        jsonObject.put("streamName", streamName);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJockey.send("avPlayFail", mWebView, jsonObject);
            }
        });
    }

    /**
     * The lag count is sent alongside the stream name as blockCounter.
     */
    public void onAvPlayLagHandler(final String streamName, final int blockCounter) {
        final Map<Object, Object> jsonObject = new HashMap<Object, Object>();
        jsonObject.put("streamName", streamName);
        jsonObject.put("blockCounter", blockCounter);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJockey.send("avPlayLag", mWebView, jsonObject);
            }
        });
    }

    public void onAvPlaySwitchHandler(final String streamName) {
        final Map<Object, Object> jsonObject = new HashMap<Object, Object>();
        jsonObject.put("streamName", streamName);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJockey.send("avPlaySwitch", mWebView, jsonObject);
            }
        });
    }
}
