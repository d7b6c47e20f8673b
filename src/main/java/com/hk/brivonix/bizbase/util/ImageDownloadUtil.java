/*
 * Downloads an image with OkHttp and hands the decoded Bitmap to an optional ApiListener. It calls
 * onFailed with code 1 for an empty URL, a network failure or an error reading the body.
 */
package com.hk.brivonix.bizbase.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.hk.zenvenix.common.network.ApiListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageDownloadUtil {
    public static void imageDownload(String url,  ApiListener<Bitmap> callback){
        if(TextUtils.isEmpty(url)){
            if(callback!=null){
                callback.onFailed(1,"图片地址为空");
            }
            return;
        }
        final OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        // enqueue runs the request asynchronously, and both callbacks run on an OkHttp background
        // thread, so the listener must switch threads before touching views.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(callback!=null){
                    callback.onFailed(1,e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response){
                try {
                    byte[] mByte=response.body().bytes();
                    // onSuccess is called for any response that could be read, and decodeByteArray
                    // returns null for bytes that are not a decodable image, so the listener can
                    // receive a null bitmap.
                    Bitmap bitmap= BitmapFactory.decodeByteArray(mByte,0,mByte.length);
                    if(callback!=null){
                        callback.onSuccess(bitmap,"","");
                    }
                } catch (IOException e) {
                    if(callback!=null){
                        callback.onFailed(1,e.getMessage());
                    }
                }
                
            }
        });
    }
}
