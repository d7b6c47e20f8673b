/*
 * Fetches news data from NewsApi — the category list and whether one article is a favourite — and
 * publishes each outcome as a broadcast. Success bundles carry parsed values: category names as a
 * string list under "list" and the favourite state as a boolean under "flag". Failure bundles
 * carry the server message. Only the favourite check echoes the requested article number, under
 * "number".
 */
package com.valravia.student.manager;

import android.content.IntentFilter;
import android.os.Bundle;

import com.valravia.student.api.NewsApi;
import com.valravia.student.common.Const;
import com.common.lib.appcompat.AbstractManager;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;

import java.util.ArrayList;

/**
 * Singleton that turns NewsApi callbacks into broadcasts with TYPE_OPERATION_SUCCEED for success and TYPE_OPERATION_FAILED for
 * failure.
 */
public class NewsManager extends AbstractManager
{
    /**
     * Lazily created single instance; the private constructor leaves getInstance as the only way
     * to obtain it.
     */
    private static NewsManager newsManager;

    private NewsManager()
    {}

    public static NewsManager getInstance()
    {
        // The outer check avoids locking once the instance exists; the inner one stops two threads
        // that both saw null from each creating one.
        if (null == newsManager)
        {
            synchronized (NewsManager.class)
            {
                if (null == newsManager)
                {
                    newsManager = new NewsManager();
                }
            }
        }
        return newsManager;
    }

    /**
     * init, release, registerReceiver and setBroadcastFilter do no work: no setup, no teardown,
     * false for receiver registration and no filter actions.
     */
    @Override
    public void init()
    {
    }

    @Override
    public void release()
    {
    }

    @Override
    protected boolean registerReceiver()
    {
        return false;
    }

    @Override
    protected void setBroadcastFilter(IntentFilter filter)
    {
    }

    public void fetchPubMedNewsCategory()
    {
        NewsApi.fetchPubMedNewsCategory(new HttpListener()
        {
            @Override
            public void onSucceed(HttpResponse result, RequestParams params)
            {
                // Reads the "category" entry as strings; the cast to ArrayList is needed by
                // putStringArrayList, and any other List type would throw ClassCastException.
                ArrayList<String> categoryList = (ArrayList<String>)result.getList(String.class, "category");
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", categoryList);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_FETCH_PUBMED_NEW_CATEGORY, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
            }

            @Override
            public void onFailure(int code, String message, RequestParams params)
            {
                Bundle bundle = new Bundle();
                bundle.putString("message", message);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_FETCH_PUBMED_NEW_CATEGORY, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
            }
        });
    }
    
    public void articleIsFavorite(final long number)
    {
        NewsApi.articleIsFavorite(number, new HttpListener()
        {
            @Override
            public void onSucceed(HttpResponse result, RequestParams params)
            {
                // The state comes from the "has_favorite" field of the result object; both replies
                // echo the article number so a receiver can drop answers for other articles.
                boolean isFavorite = result.getResultJSONObject().getBoolean("has_favorite");
                Bundle bundle = new Bundle();
                bundle.putLong("number", number);
                bundle.putBoolean("flag", isFavorite);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_FETCH_PUBMED_IS_FAVORITE, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
            }
            
            @Override
            public void onFailure(int code, String message, RequestParams params)
            {
                Bundle bundle = new Bundle();
                bundle.putLong("number", number);
                bundle.putString("message", message);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_FETCH_PUBMED_IS_FAVORITE, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
            }
        });
    }
}
