/*
 * Hosts a live lesson inside the inherited web page and links it, through Jockey events, to a
 * native live player, a video view and a WebSocket client. Page events registered in
 * setJockeyEvents are unpacked from payload maps into handler methods that drive the player, the
 * sockets, the screen orientation and the video region. Player, view and socket callbacks go back
 * to the page as jockey.send events, posted to the main thread through a Handler or runOnUiThread.
 * setupLivePlayer, run from findViewById, creates the shared objects, and cleanupLivePlayer
 * releases them on a second back press in portrait or in onDestroy. The isLiveLesson and
 * liveOrientationChangeNotification flags decide how back presses, fullscreen and orientation
 * reporting behave.
 */
package com.valravia.student.ui.activities.web;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.valravia.jinyou.R;
import com.hk.zenvenix.common.util.MyLog;
import com.common.lib.utils.DipPixUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.dralania.liveplayer.LivePlayer;
import com.dralania.liveplayer.LivePlayerInfo;
import com.dralania.liveplayer.LivePlayerVideoView;
import com.dralania.liveplayer.OrientationHandler;
import com.dralania.liveplayer.WebSocketClient;
import com.dralania.liveplayer.WebSocketListener;
import com.jockeyjs.JockeyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveCourseActivity extends WebViewActivity {

    /**
     * True from initView until cleanupLivePlayer. While it is true, a back press in portrait needs
     * a second press to leave, and orientation changes toggle fullscreen.
     */
    private boolean isLiveLesson = false;
    /**
     * Set only by the page's orientationChangeNotification event with enable 1. While true,
     * configuration changes and back-from-landscape are reported to the page and to the video
     * view.
     */
    private boolean liveOrientationChangeNotification = false;

    /**
     * Created in setupLivePlayer and set to null by cleanupLivePlayer, so the bridge handlers
     * check it for null before use.
     */
    private LivePlayer livePlayer;
    private LivePlayerVideoView livePlayerVideoView;

    private WebSocketClient wsClient;
    private WebSocketListener wsListener;
    /**
     * Bound to the main looper, so posts from player and socket callbacks run jockey.send on the
     * main thread whatever thread delivers them; cleanup removes its pending posts.
     */
    private Handler livePlayerHandler;

    /**
     * Reports device rotation in degrees. It is started and stopped by the page's
     * orientationChangeNotification event and stopped again in cleanup.
     */
    private OrientationHandler orientationHandler;
    /**
     * Created with new Handler(), so it is bound to the looper of the thread running
     * setupLivePlayer; it is used only for the delayed video-view orientation update.
     */
    private Handler orientationChangeHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_course;
    }

    @Override
    protected void findViewById() {
        // Runs the superclass lookup first, then initView, which uses the inherited navBarLayout
        // and looks up the video container in this layout.
        super.findViewById();
        initView();
    }

    private void initView() {
        MyLog.i(getClass().getName(), ">>>>>>>>>> 进入直播教室 >>>>>>>>>>");

        // Marks the lesson active before anything else, so a back press in portrait takes the
        // double-press path from now on.
        isLiveLesson = true;
        // Keeps the display on for the whole stay in this activity; nothing in this class clears
        // the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hideTitleBarHandler();
        setupLivePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleanup may already have run on a double back press; the null checks inside make this
        // second call skip the player and socket client that were already released.
        cleanupLivePlayer();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Intercepting at dispatch lets the back key-down reach onBackPressed before any focused
        // view, such as the WebView, handles it; the matching key-up falls through to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show it, since the current time is far more than 2000 ms past 0.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {

        // In landscape, back only rotates to portrait and never leaves; the video view is told of
        // portrait only while orientation notifications are on.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setScreenOrientation("portrait");

            if (liveOrientationChangeNotification) {
                onOrientationChanged(0);
            }

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isLiveLesson) {
                MyLog.d(getClass().getName(), "onBackPressed leave live lesson");

                // A press more than 2000 ms after the last toast shows the toast again and
                // restarts the window. Example: toast at 10000, then a press at 11500 gives 1500,
                // so cleanup and finish run; a press at 12500 instead gives 2500 and shows the
                // toast again.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    ToastUtils.showShortToast(LiveCourseActivity.this, "再按一次退出直播教室");
                    exitTime = System.currentTimeMillis();

                } else {
                    cleanupLivePlayer();
                    finish();
                }

            } else {
                // Once cleanupLivePlayer has cleared isLiveLesson, a back press in portrait
                // finishes at once.
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reads the current resources configuration rather than newConfig. Fullscreen is added in
        // landscape and cleared in portrait, only during a live lesson.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isLiveLesson) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isLiveLesson) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        if (liveOrientationChangeNotification) {
            // Portrait maps to 0, and every other orientation, landscape or undefined, maps to 1;
            // these are the same codes onOrientationChanged uses.
            int orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;

            MyLog.d("rtcplayer", "onConfigurationChanged onOrientationChanged orientation " + orientation);

            final int i = orientation;
            // The value is copied into a final local for the Runnable, and the page receives it as
            // orientation in setOrientationComplete.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Map<Object, Object> payload = new HashMap<Object, Object>();
                    payload.put("orientation", i);
                    MyLog.d("Jockey", "jockey send setOrientationComplete" + payload);
                    jockey.send("setOrientationComplete", webView, payload);
                }
            });
        }
    }

    /**
     * Builds the shared objects that the bridge handlers later check for null, so those handlers
     * do nothing until this has run.
     */
    private void setupLivePlayer() {
        // Sensor degrees change the requested orientation only when the system auto-rotate setting
        // is on. 0 gives portrait, 90 gives reverse landscape and 270 gives landscape, each
        // passing code 0 or 1 to the video view; any other value, such as 180, changes nothing.
        orientationHandler = new OrientationHandler(this, new OrientationHandler.OrientationListener() {
            public void orientationChanged(int orientation) {
                MyLog.d("webview", "orientationChanged orientation = " + orientation);

                if (isScreenAutoRotate(LiveCourseActivity.this)) {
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

        // Player, view and main-looper handler are created together, so a handler that uses
        // livePlayerVideoView after checking livePlayer finds the view set.
        livePlayer = new LivePlayer(this);
        livePlayerVideoView = new LivePlayerVideoView(this);
        livePlayerHandler = new Handler(Looper.getMainLooper());

        SurfaceView videoView = livePlayerVideoView.getSurfaceView();
        // If the view offers no surface, the player gets no video view and nothing is added to the
        // layout.
        if (videoView != null) {
            livePlayer.setVideoView(videoView);
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_live_course_framelayout);
            // Added after the existing children of the FrameLayout, with layout width and height
            // both 0.
            frameLayout.addView(videoView, 0, 0);
        }

        livePlayerVideoView.setSwipeOutListener(new LivePlayerVideoView.LivePlayerVideoMotionListener() {

            @Override
            public void onVideoSwipeOut(int swipeOutRight) {
                // isRight carries the int from the view unchanged.
                final Map<String, Object> payload = new HashMap<>();
                payload.put("isRight", swipeOutRight);

                livePlayerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyLog.d("Jockey", "onSwipeOut jockey send videoSwipeOutComplete" + payload.toString());
                        jockey.send("videoSwipeOutComplete", webView, payload);
                    }
                });
            }

            @Override
            public void onVideoShrinkComplete(boolean scaleUp) {
                // Only a scale-up is reported to the page, as videoShrinkComplete. Either way the
                // player's full-rect display is set to the opposite of scaleUp, so true turns it
                // off and false turns it on.
                if (scaleUp) {
                    livePlayerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyLog.d("Jockey", "onVideoShrinkComplete jockey send onVideoShrinkComplete");
                            jockey.send("videoShrinkComplete", webView);
                        }
                    });
                }

                if (livePlayer != null) {
                    livePlayer.playDisplayFullRect(!scaleUp);
                }
            }

            @Override
            public void onVideoSlide() {
                livePlayerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyLog.d("Jockey", "onVideoSlide jockey send videoSlide");
                        jockey.send("videoSlide", webView);
                    }
                });
            }
        });

        // Each listener callback copies its arguments into a fresh map and posts the send to the
        // main-looper handler. A send still pending when cleanup runs is dropped by
        // removeCallbacksAndMessages.
        wsClient = new WebSocketClient();
        wsListener = new WebSocketListener() {

            @Override
            public void onOpen(Object guid) {
                final Map<String, Object> wsSession = new HashMap<String, Object>();
                wsSession.put("guid", guid);

                livePlayerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyLog.d("Jockey", "jockey send wsOpen " + wsSession.toString());
                        jockey.send("wsOpen", webView, wsSession);
                    }
                });
            }

            @Override
            public void onMessage(Object guid, String msg) {
                final Map<String, Object> wsSession = new HashMap<String, Object>();
                wsSession.put("guid", guid);
                // msg travels unchanged under data, and guid lets the page match it to the socket
                // it opened with wsConnect.
                wsSession.put("data", msg);

                livePlayerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyLog.d("Jockey", "jockey send wsMessage " + wsSession.toString());
                        jockey.send("wsMessage", webView, wsSession);
                    }
                });
            }

            @Override
            public void onClose(Object guid) {
                final Map<String, Object> wsSession = new HashMap<String, Object>();
                wsSession.put("guid", guid);

                livePlayerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyLog.d("Jockey", "jockey send wsClose " + wsSession.toString());
                        jockey.send("wsClose", webView, wsSession);
                    }
                });
            }

            @Override
            public void onError(Object guid, String err) {
                final Map<String, Object> wsSession = new HashMap<String, Object>();
                // Only guid goes into the wsError payload; err is not included.
                wsSession.put("guid", guid);

                livePlayerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyLog.d("Jockey", "jockey send wsError " + wsSession.toString());
                        jockey.send("wsError", webView, wsSession);
                    }
                });
            }
        };
        // No connection exists until the page sends wsConnect, which goes through
        // wsConnectHandler.
        wsClient.setWebSocketListener(wsListener);
    }

    private void cleanupLivePlayer() {
        MyLog.d("jockey", "cleanupLivePlayer");

        // The sensor handler is stopped but kept, so a later orientationChangeNotification with
        // enable 1 can start it again.
        if (orientationHandler != null) {
            orientationHandler.stop();
        }

        // Player and socket client are released and set to null. Every bridge handler checks that
        // null, so events that arrive afterwards do nothing.
        if (livePlayer != null) {
            livePlayer.release();
            livePlayer = null;
        }

        if (wsClient != null) {
            wsClient.release();
            wsClient = null;
        }

        if (livePlayerHandler != null) {
            // A null token removes every pending Runnable and message on this handler, which drops
            // bridge sends that player or socket callbacks already posted.
            livePlayerHandler.removeCallbacksAndMessages(null);
        }

        // Clearing both flags makes later back presses in portrait finish immediately and stops
        // orientation reporting.
        isLiveLesson = false;
        liveOrientationChangeNotification = false;
    }

    private void printPayload(String func, Map<Object, Object> payload) {
        // A null payload logs nothing. A null value inside a non-null payload is logged as
        // "null".
        if (payload != null) {
            MyLog.i("Jockey", ">>>>>>>>>> " + func + " >>>>>>>>>>");
            for (Object o : payload.keySet()) {
                MyLog.i("Jockey", o.toString() + " = " + String.valueOf(payload.get(o)));
            }
            MyLog.i("Jockey", "<<<<<<<<<< " + func + " <<<<<<<<<<");
        }
    }

    @Override
    protected void setJockeyEvents() {
        // Base-class events are registered first. Each handler below logs its payload through
        // printPayload, except getStreamInfo, and passes the unpacked values to the matching
        // handler method.
        super.setJockeyEvents();

        jockey.on("wsConnect", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("wsConnect", payload);

                // Values are cast straight to String, so a non-string guid or url throws
                // ClassCastException, and a missing one is passed on as null.
                String guid = (String) payload.get("guid");
                String url = (String) payload.get("url");
                wsConnectHandler(guid, url);
            }
        });

        jockey.on("wsSend", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("wsSend", payload);

                String guid = (String) payload.get("guid");
                String data = (String) payload.get("data");
                wsSendHandler(guid, data);
            }
        });

        jockey.on("wsClose", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("wsClose", payload);

                String guid = (String) payload.get("guid");
                wsCloseHandler(guid);
            }
        });

        jockey.on("wsState", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("wsState", payload);

                String guid = (String) payload.get("guid");
                wsStateHandler(guid);
            }
        });

        jockey.on("playAV", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("playAV", payload);

                playAVHandler(payload);
            }
        });

        jockey.on("playAVClose", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("playAVClose", payload);

                // Uses toString, so the payload must contain streamName; a missing key throws
                // NullPointerException.
                String streamName = payload.get("streamName").toString();
                playAVCloseHandler(streamName);
            }
        });

        jockey.on("playAVRelease", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("playAVRelease", payload);

                String streamName = payload.get("streamName").toString();
                // playAVRelease is served by the same close handler as playAVClose.
                playAVCloseHandler(streamName);
            }
        });

        jockey.on("showVideo", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("showVideo", payload);

                showVideoHandler();
            }
        });

        jockey.on("hideVideo", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("hideVideo", payload);

                hideVideoHandler();
            }
        });

        jockey.on("publishAV", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("publishAV", payload);

                String streamName = payload.get("streamName").toString();
                String publishIp = payload.get("publishIp").toString();
                // publishPort must arrive as a Double, the number type the getJ helpers also
                // expect. intValue truncates, so 8080.0 gives 8080, and a missing key throws
                // NullPointerException.
                int publishPort = ((Double) payload.get("publishPort")).intValue();

                publishAVHandler(streamName, publishIp, publishPort);
            }
        });

        jockey.on("publishAVClose", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("publishAVClose", payload);

                String streamName = payload.get("streamName").toString();
                publishAVCloseHandler(streamName);
            }
        });

        jockey.on("attachAudio", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("attachAudio", payload);

                attachAudioHandler();
            }
        });

        jockey.on("detachAudio", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("detachAudio", payload);

                detachAudioHandler();
            }
        });

        jockey.on("initPlayer", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("initPlayer", payload);

                initPlayerHandler(payload);
            }
        });

        jockey.on("hideTitleBar", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("hideTitleBar", payload);

                hideTitleBarHandler();
            }
        });

        jockey.on("goBack", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("goBack", payload);

                goBackHandler();
            }
        });

        jockey.on("toShare", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("toShare", payload);

                toShareHandler();
            }
        });


        jockey.on("orientationChangeNotification", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("orientationChangeNotification", payload);

                orientationChangeNotificationHandler(payload);
            }
        });

        jockey.on("setOrientation", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("setOrientation", payload);

                setOrientationHandler(payload);
            }
        });

        jockey.on("getStreamInfo", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                // Unlike the other handlers, this one does not log its payload.
                getStreamInfoHandler(payload);
            }
        });

        jockey.on("setAVBufferTime", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                printPayload("setAVBufferTime", payload);

                setAVBufferTimeHandler(payload);
            }
        });

        jockey.on("setSwitchConfig", new JockeyHandler() {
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

        // Names are removed one at a time, after the base class clears its own.
        jockey.off("wsConnect");
        jockey.off("wsSend");
        jockey.off("wsClose");
        jockey.off("wsState");
        jockey.off("playAV");
        jockey.off("playAVClose");
        jockey.off("playAVRelease");
        jockey.off("showVideo");
        jockey.off("hideVideo");
        jockey.off("publishAV");
        jockey.off("publishAVClose");
        jockey.off("attachAudio");
        jockey.off("detachAudio");
        jockey.off("initPlayer");
        jockey.off("hideTitleBar");
        jockey.off("goBack");
        jockey.off("toShare");
        jockey.off("getStreamInfo");
        jockey.off("setAVBufferTime");
    }

    /**
     * Callers pass 0 for portrait and 1 for landscape. The view update runs 100 ms later on
     * orientationChangeHandler; before setupLivePlayer that handler is null and the call does
     * nothing.
     */
    private void onOrientationChanged(int orientation) {
        if (orientationChangeHandler != null) {
            final int i = orientation;
            orientationChangeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (livePlayerVideoView != null) {
                        livePlayerVideoView.onOrientationChanged(i);
                    }
                }
            }, 100);
        }
    }

    public void wsConnectHandler(final String guid, final String url) {
        if (wsClient != null) {
            // connect is called and wsConnectComplete is sent right away on the calling thread,
            // echoing only guid. Whether the socket actually opened reaches the page later as
            // wsOpen from the listener.
            wsClient.connect(guid, url);

            final Map<String, Object> wsSession = new HashMap<String, Object>();
            wsSession.put("guid", guid);

            MyLog.d("Jockey", "wsConnectHandler jockey send wsConnectComplete" + wsSession.toString());
            jockey.send("wsConnectComplete", webView, wsSession);
        }
    }

    public void wsCloseHandler(final String guid) {
        if (wsClient != null) {
            wsClient.close(guid);
        }
    }

    public void wsSendHandler(final String guid, final String msg) {
        if (wsClient != null) {
            wsClient.send(guid, msg);
        }
    }

    public void wsStateHandler(final String guid) {
        if (wsClient != null) {
            // The client's ready state goes back to the page as an int under state in
            // wsStateComplete.
            final int state = wsClient.getReadyState(guid);

            final Map<String, Object> wsSession = new HashMap<String, Object>();
            wsSession.put("guid", guid);
            wsSession.put("state", state);

            MyLog.d("Jockey", "wsStateHandler jockey send wsStateComplete " + wsSession.toString());
            jockey.send("wsStateComplete", webView, wsSession);
        }
    }

    public void playAVHandler(final Map<Object, Object> payload) {
        // Runs on the UI thread. Through the getJ helpers, missing string keys become "" and
        // missing number keys become 0.
        this.runOnUiThread(new Runnable() {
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
                    // Whether the view is fullscreen decides the player's full-rect display. The
                    // view is not null-checked here; it is created together with livePlayer, and
                    // cleanup never sets it to null.
                    boolean displayFullRect = livePlayerVideoView.isFullScreen();
                    livePlayer.playAV(displayFullRect, streamName, playIp, playPort, audioOnly, url, linkType, identifier, publishIp, publishPort);
                }
            }
        });
    }

    public void playAVCloseHandler(final String streamName) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (livePlayer != null) {
                    livePlayer.playAVClose(streamName);
                }
            }
        });
    }

    public void showVideoHandler() {
        // The player resumes video on the calling thread before the view is shown on the UI
        // thread.
        if (livePlayer != null) {
            livePlayer.playVideoResume();
        }

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (livePlayerVideoView != null) {
                    livePlayerVideoView.showVideoView();
                }
            }
        });
    }

    public void hideVideoHandler() {
        this.runOnUiThread(new Runnable() {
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
            livePlayer.publishAV(streamName, publishIp, pubilshPort);
        }
    }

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
     * Returns "" when the map or the value is null. A present value is cast to String, so a
     * non-string throws ClassCastException.
     */
    private String getJStringValue(Map<Object, Object> kv, String key) {
        String ret = "";

        if (kv != null && kv.get(key) != null) {
            ret = (String) kv.get(key);
        }

        return ret;
    }

    /**
     * Returns 0 for a null map or value; a present value must be a Double.
     */
    private double getJDoubleValue(Map<Object, Object> kv, String key) {
        double ret = 0;

        if (kv != null && kv.get(key) != null) {
            ret = (Double) kv.get(key);
        }

        return ret;
    }

    /**
     * Follows the same Double rule as getJDoubleValue, then intValue truncates toward zero: 2.9
     * gives 2, -2.9 gives -2, and a missing key gives 0, which callers read as off or portrait.
     */
    private int getJIntValue(Map<Object, Object> kv, String key) {
        int ret = 0;

        if (kv != null && kv.get(key) != null) {
            int s = ((Double) kv.get(key)).intValue();
            ret = s;
        }

        return ret;
    }

    /**
     * Reads the system accelerometer-rotation setting, where 1 means auto-rotate is on. If the
     * setting is missing, the exception is printed and s stays 0, so the result is false.
     */
    public static boolean isScreenAutoRotate(Context context) {
        int s = 0;

        try {
            s = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return (s == 1);
    }

    /**
     * width and height are read as ints and ratio as a double. userId is applied only when
     * positive, so 0 or a missing key leaves the player's local id untouched.
     */
    public void initPlayerHandler(Map<Object, Object> payload) {
        int width = getJIntValue(payload, "width");
        int height = getJIntValue(payload, "height");
        double ratio = getJDoubleValue(payload, "ratio");
        int single = getJIntValue(payload, "single");

        int userId = getJIntValue(payload, "userId");
        if (userId > 0 && livePlayer != null) {
            livePlayer.setLocalUserId(userId);
        }

        // Converted by DipPixUtil.dip2px before building the portrait region; ratio and single are
        // used as given.
        width = DipPixUtil.dip2px(this, width);
        height = DipPixUtil.dip2px(this, height);

        if (livePlayerVideoView != null) {
            // Only exactly 1 selects single-classroom mode; 0, a missing key or any other value
            // gives false.
            livePlayerVideoView.setSingleClassRoom(single == 1 ? true : false);

            Point screenPoint = new Point();
            getWindowManager().getDefaultDisplay().getSize(screenPoint);

            // Swaps the display's x and y sizes, so a 1080 by 1920 display gives a landscape
            // region 1920 wide and 1080 high. The portrait region takes the converted page size.
            Rect landscapeActiveRegion = new Rect(0, 0, screenPoint.y, screenPoint.x);
            Rect portraitActiveRegion = new Rect(0, 0, width, height);

            MyLog.d("rtcplayer", "initPlayerHandler portraitActiveRegion : "
                    + portraitActiveRegion.width() + "," + portraitActiveRegion.height()
                    + ", landscapeActiveRegion : " + landscapeActiveRegion.width() + "," + landscapeActiveRegion.height());

            livePlayerVideoView.initVideoRegion(portraitActiveRegion, landscapeActiveRegion, ratio);
        }
    }

    public void hideTitleBarHandler() {
        // navBarLayout is inherited. The title bar is hidden from initView and again whenever the
        // page sends hideTitleBar.
        this.navBarLayout.setVisibility(View.GONE);
    }

    public void goBackHandler() {
        // Finishes without calling cleanupLivePlayer directly, so release happens through
        // onDestroy.
        finish();
    }

    public void toShareHandler() {
    }

    public void orientationChangeNotificationHandler(Map<Object, Object> payload) {
        // Only exactly 1 turns reporting on and starts the sensor handler; any other value, a
        // missing key included, turns it off and stops the handler.
        int enabled = getJIntValue(payload, "enable");

        liveOrientationChangeNotification = (enabled == 1);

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
     * Requests a change only when the current orientation differs: portrait from landscape, or
     * landscape from portrait. Any other string does nothing.
     */
    protected void setScreenOrientation(String orientation) {
        if (orientation.equals("portrait")) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (orientation.equals("landscape")) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    public void setOrientationHandler(Map<Object, Object> payload) {
        int orientation = getJIntValue(payload, "orientation");

        // A missing orientation reads as 0 and gives portrait. Every other value, such as 1 or 2,
        // requests landscape and passes code 1 to the video view.
        if (orientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            onOrientationChanged(0);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            onOrientationChanged(1);
        }
    }

    /**
     * Expects streamInfo to be an ArrayList of maps, each holding streamName, with watchId
     * optional; a missing streamInfo throws NullPointerException.
     */
    public void getStreamInfoHandler(Map<Object, Object> payload) {
        if (livePlayer == null) {
            MyLog.e("getStreamInfo", "livePlayer is null???");
            return;
        }

        final ArrayList<Object> returnArray = new ArrayList<>();

        ArrayList<Object> streamInfo = (ArrayList<Object>) payload.get("streamInfo");
        for (Object obj : streamInfo) {
            Map<Object, Object> info = (Map<Object, Object>) obj;
            String streamName = info.get("streamName").toString();

            if (livePlayer != null) {
                LivePlayerInfo playInfo = livePlayer.getStreamInfo(streamName);
                // Streams the player does not know, or that have no info object, are skipped, so
                // the reply can hold fewer items than were asked for.
                if (playInfo == null) {
                    continue;
                }

                Map<Object, Object> infoObject = playInfo.getPlayInfoObject();
                if (infoObject == null) {
                    continue;
                }

                Map<Object, Object> arrayItem = new HashMap<Object, Object>();
                arrayItem.put("watchId", info.get("watchId"));
                arrayItem.put("streamName", streamName);

                // Player info keys are copied after watchId and streamName, so a key with either
                // name replaces that value.
                for (Object o : infoObject.keySet()) {
                    arrayItem.put(o, infoObject.get(o));
                }

                returnArray.add(arrayItem);
            }
        }

        // The reply is a list rather than a map, sent on the UI thread as getStreamInfoComplete.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jockey.send("getStreamInfoComplete", webView, returnArray);
            }
        });
    }

    public void setAVBufferTimeHandler(Map<Object, Object> payload) {
        // buffer must be a Double when present. It is multiplied by 1000 and truncated to long, so
        // 1.5 becomes 1500 and 0.0004 becomes 0.
        double buffer = (payload.get("buffer") == null) ? 0 : (Double) payload.get("buffer");

        if (livePlayer != null) {
            livePlayer.playSetBufferingTime((long) (buffer * 1000));
        }
    }

    public void setSwitchConfigHandler(Map<Object, Object> payload) {
        // Missing keys pass 0 to the player through getJIntValue.
        int firstSwitchLimit = getJIntValue(payload, "firstSwitchLimit");
        int firstSwitchOffset = getJIntValue(payload, "firstSwitchOffset");
        int playSwitchLimit = getJIntValue(payload, "playSwitchLimit");
        int playSwitchOffset = getJIntValue(payload, "playSwitchOffset");

        if (livePlayer != null) {
            livePlayer.playSetSwitchParams(firstSwitchLimit, firstSwitchOffset, playSwitchLimit, playSwitchOffset);
        }
    }

    public void onAvConnectSuccessHandler(String streamName) {
        // Wraps streamName in a fresh map and sends it to the page on the UI thread as
        // avConnectSucc; the five methods below follow the same pattern.
        final Map<Object, Object> jsonObject = new HashMap<>();
        jsonObject.put("streamName", streamName);

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyLog.d("Jockey", "onAvConnectSuccessHandler send avConnectSucc " + String.valueOf(jsonObject));
                jockey.send("avConnectSucc", webView, jsonObject);
            }
        });
    }

    public void onAvConnectFailHandler(String streamName) {
        final Map<Object, Object> jsonObject = new HashMap<>();
        // Sent to the page as avConnectFail.
        jsonObject.put("streamName", streamName);

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyLog.d("Jockey", "onAvConnectFailHandler send avConnectFail " + String.valueOf(jsonObject));
                jockey.send("avConnectFail", webView, jsonObject);
            }
        });
    }

    public void onAvPlaySuccessHandler(String streamName) {
        final Map<Object, Object> jsonObject = new HashMap<>();
        // Sent to the page as avPlaySucc.
        jsonObject.put("streamName", streamName);

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyLog.d("Jockey", "onAvPlaySuccessHandler send avPlaySucc " + String.valueOf(jsonObject));

                jockey.send("avPlaySucc", webView, jsonObject);
            }
        });
    }

    public void onAvPlayFailHandler(String streamName) {
        final Map<Object, Object> jsonObject = new HashMap<>();
        // Sent to the page as avPlayFail.
        jsonObject.put("streamName", streamName);

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyLog.d("Jockey", "onAvPlayFailHandler send avPlayFail " + String.valueOf(jsonObject));
                jockey.send("avPlayFail", webView, jsonObject);
            }
        });
    }

    public void onAvPlayLagHandler(String streamName, int blockCounter) {
        final Map<Object, Object> jsonObject = new HashMap<>();
        jsonObject.put("streamName", streamName);
        // blockCounter is added beside streamName unchanged, and the page receives both as
        // avPlayLag.
        jsonObject.put("blockCounter", blockCounter);

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyLog.d("Jockey", "onAvPlayLagHandler send avPlayLag " + String.valueOf(jsonObject));
                jockey.send("avPlayLag", webView, jsonObject);
            }
        });
    }

    public void onAvPlaySwitchHandler(String streamName) {
        final Map<Object, Object> jsonObject = new HashMap<>();
        // Sent to the page as avPlaySwitch.
        jsonObject.put("streamName", streamName);

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyLog.d("Jockey", "onAvPlaySwitchHandler send avPlaySwitch " + String.valueOf(jsonObject));
                jockey.send("avPlaySwitch", webView, jsonObject);
            }
        });
    }
}
