/*
 * Asks the server for a short URL: getShortUrl sends the content as the code parameter in a GET,
 * and Request.get hands a ShortUrlModel to the listener.
 */
package com.valravia.jinyou.api;

import android.content.Context;

import com.valravia.jinyou.common.StudentUrlConstant;
import com.valravia.jinyou.model.ShortUrlModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class ShortUrlApi {

    public static void getShortUrl(final Context context, String content, final ApiListener<ShortUrlModel> listener) {
        String url = StudentUrlConstant.getShortUrlUrl();

        HttpParams params = new HttpParams();
        params.addV1("code", content);
        Request.get(context, url, params, ShortUrlModel.class, listener);
    }

    public static void main(String[] args) {
        String d = "http://127.0.0.1:8080/cms/ReadAddress/1479805098158.jpg";
        // The prefix up to and including "ReadAddress/" is 38 characters, so this prints
        // 1479805098158.jpg.
        String str = d.substring(38);
        System.out.print(str);


    }
}
