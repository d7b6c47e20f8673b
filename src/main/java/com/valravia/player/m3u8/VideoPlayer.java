/*
 * Plays a remote HLS playlist through a local proxy web server. onCreate builds a full-screen
 * VideoView with a MediaController, starts the proxy on the loopback address at
 * ProxyConfig.localPort with the cache directory as its root, then shows the controller after one
 * second and sets the video path after two. Playback starts when the player reports it is
 * prepared, and onDestroy stops the server.
 */
package com.valravia.player.m3u8;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

public class VideoPlayer extends Activity {
	
	private static final String TAG = "VideoPlayer";
	
	private VideoView mVideoView;
	private MediaController mediaController;
	
	HTTPD server;
	private String oriVideoUrl = "http://v.youku.com/player/getM3U8/vid/XNTc4Mjc2NTA0/type/hd2/v.m3u8";
    /**
     * Runs on the main thread two seconds after onCreate, giving the server started in startServer
     * time to come up before the player asks for the proxied URL.
     */
    private Handler delayToStartPlay = new Handler(){
        public void handleMessage(Message msg) {
        	oriVideoUrl = "http://127.0.0.1:" + ProxyConfig.localPort + "/ts.m3u8";
        	oriVideoUrl = "http://v.youku.com/player/getM3U8/vid/XNTczNTI2NDEy/type/hd2/v.m3u8";
        	String localUrl = M3u8ProxyWebServer.getLocalURL(oriVideoUrl);
        	mVideoView.setVideoPath(localUrl);
        }
    };
    
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
        
        // show when locked, turn the screen on and dismiss the keyguard
        getWindow().setFlags(6815872, 6815872);
        
        // On API levels above Gingerbread, permitAll lets disk and network work run on the main
        // thread without StrictMode penalties.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        mVideoView = new VideoView(this);
        setContentView(mVideoView);
        mediaController = new MediaController(this);
        mVideoView.setMediaController(mediaController);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        
        startServer();
        delayToStartPlay.sendEmptyMessageDelayed(0, 2000);
        // A timeout of zero keeps the controller visible until hide is called.
        showController.sendEmptyMessageDelayed(0, 1000);
    }
    
    private Handler showController = new Handler(){
        public void handleMessage(Message msg) {
        	mediaController.show(0);
        }
    };
    
    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			mVideoView.start();
		}};
    
    public void startServer(){
    	// HTTPD.tmpDir and HTTPD.rootDir are static and are assigned before the server is
    	// constructed.
    	HTTPD.tmpDir = getCacheDir().getAbsoluteFile() + "/tmp";
    	// mkdirs also creates any missing parent directories.
    	if(new File(HTTPD.tmpDir).exists() == false)
    	{
    		new File(HTTPD.tmpDir).mkdirs();
    	}
    	File wwwroot = getCacheDir().getAbsoluteFile();
    	HTTPD.rootDir = wwwroot.getAbsolutePath();
        
         
    	boolean quiet = false;
		server = new M3u8ProxyWebServer("127.0.0.1", ProxyConfig.localPort, wwwroot, quiet);
    	ServerRunner.executeInstance(server);
    	
    	
    }
    
    @Override
	public void onStop() {
		super.onStop();
	}
    
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        // server is only assigned in startServer, which onCreate calls, so this relies on onCreate
        // having reached that call.
        server.stop();
    }
	
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

}
