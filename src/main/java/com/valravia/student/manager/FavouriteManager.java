/*
 * Adds and removes favourites for courses and articles and reports each outcome as a broadcast
 * through AppContext.getBroadcast(). Course requests branch on FavouriteCourseType to one of three
 * FavouriteApi calls. Every course callback funnels into sendAddFavBroadcast or
 * sendDelFavBroadcast, which build the same Bundle and choose SUCCEED or FAILED from a flag.
 * Article requests build their Bundle inline and leave out the type. In every reply "message"
 * holds the server text on success as well as on failure.
 */
package com.valravia.student.manager;

import android.os.Bundle;

import com.valravia.student.api.FavouriteApi;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;

public class FavouriteManager
{

    /**
     * Receivers get the constant's name() under "name", so renaming a constant changes the
     * broadcast payload.
     */
    public static enum FavouriteCourseType
    {
        Live, Video, Package;
    }

    /**
     * Lazily created by getInstance with a check, a lock on the class, and a second check so two
     * racing threads do not both create an instance.
     */
    private static FavouriteManager instance;

    public static FavouriteManager getInstance()
    {
        if (instance == null)
        {
            synchronized (FavouriteManager.class)
            {
                if (instance == null)
                {
                    instance = new FavouriteManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 添加收藏课程
     * 
     * @param type
     *            收藏类型
     * @param course_number
     *            sku id
     */
    public void addFavouriteCourse(final FavouriteCourseType type, final String course_number)
    {
        // Each constant is tested in turn; a null type matches none, so no request is made and
        // nothing is broadcast.
        if (type == FavouriteCourseType.Live)
        {
            FavouriteApi.addLiveCourseFavourite(course_number, new HttpListener()
            {

                @Override
                public void onSucceed(HttpResponse result, RequestParams params)
                {
                    // On success the server's own message is forwarded, so receivers may show it
                    // for both outcomes.
                    sendAddFavBroadcast(type, result.message , course_number, true);
                    
                }

                @Override
                public void onFailure(int code, String message, RequestParams params)
                {
                    sendAddFavBroadcast(type, message, course_number, false);
                }

            });
        }
        else if (type == FavouriteCourseType.Video)
        {
            // Same pattern as the Live branch, only the FavouriteApi call differs; the captured
            // type flows unchanged into the broadcast.
            FavouriteApi.addVideoCourseFavourite(course_number, new HttpListener()
            {
                @Override
                public void onSucceed(HttpResponse result, RequestParams params)
                {
                    sendAddFavBroadcast(type, result.message, course_number, true);
                }

                @Override
                public void onFailure(int code, String message, RequestParams params)
                {
                    sendAddFavBroadcast(type, message, course_number, false);
                }
            });
        }
        else if (type == FavouriteCourseType.Package)
        {
            // Package is the last constant tested; adding a constant to the enum without a branch
            // here would make calls with it do nothing.
            FavouriteApi.addPackageCourseFavourite(course_number, new HttpListener()
            {

                @Override
                public void onSucceed(HttpResponse result, RequestParams params)
                {
                    sendAddFavBroadcast(type, result.message, course_number, true);
                }

                @Override
                public void onFailure(int code, String message, RequestParams params)
                {
                    sendAddFavBroadcast(type, message, course_number, false);
                }

            });
        }
    }

    /**
     * 取消收藏
     * 
     * @param type
     *            收藏类型
     * @param course_number
     *            sku id
     */
    public void deleteFavouriteCourse(final FavouriteCourseType type, final String course_number)
    {
        // Mirrors addFavouriteCourse with the delete calls; a null or unmatched type again ends
        // without a request or broadcast.
        if (type == FavouriteCourseType.Live)
        {
            FavouriteApi.deleteLiveCourseFavourite(course_number, new HttpListener()
            {
                @Override
                public void onSucceed(HttpResponse result, RequestParams params)
                {
                    sendDelFavBroadcast(type, result.message, course_number, true);
                }

                @Override
                public void onFailure(int code, String message, RequestParams params)
                {
                    sendDelFavBroadcast(type, message, course_number, false);
                }
            });
        }
        else if (type == FavouriteCourseType.Video)
        {
            FavouriteApi.deleteVideoCourseFavourite(course_number, new HttpListener()
            {
                @Override
                public void onSucceed(HttpResponse result, RequestParams params)
                {
                    sendDelFavBroadcast(type, result.message, course_number, true);
                }

                @Override
                public void onFailure(int code, String message, RequestParams params)
                {
                    sendDelFavBroadcast(type, message, course_number, false);
                }
            });
        }
        else if (type == FavouriteCourseType.Package)
        {
            FavouriteApi.deletePackageCourseFavourite(course_number, new HttpListener()
            {
                @Override
                public void onSucceed(HttpResponse result, RequestParams params)
                {
                    sendDelFavBroadcast(type, result.message, course_number, true);
                }

                @Override
                public void onFailure(int code, String message, RequestParams params)
                {
                    sendDelFavBroadcast(type, message, course_number, false);
                }
            });
        }
    }

    /**
     * Builds "name" from the type, e.g. "Video" for FavouriteCourseType.Video, plus "message" and
     * the course "number". isSuccess only picks the notify type; the action stays
     * ACTION_ADD_FAVOURITE_COURSE. Callers reach here only after matching a non-null constant, so
     * type.name() has a value.
     */
    private void sendAddFavBroadcast(FavouriteCourseType type, String message,String number, boolean isSuccess)
    {
        Bundle bundle = new Bundle();
        bundle.putString("name", type.name());
        bundle.putString("message", message);
        bundle.putString("number", number);
        if (isSuccess)
        {
            AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_ADD_FAVOURITE_COURSE, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
        }
        else
        {
            AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_ADD_FAVOURITE_COURSE, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
        }
    }

    /**
     * Builds the same Bundle as sendAddFavBroadcast but under ACTION_DELETE_FAVOURITE_COURSE, so
     * receivers can share parsing for both actions.
     */
    private void sendDelFavBroadcast(FavouriteCourseType type, String message,String number, boolean isSuccess)
    {
        Bundle bundle = new Bundle();
        bundle.putString("name", type.name());
        bundle.putString("message", message);
        bundle.putString("number", number);
        if (isSuccess)
        {
            AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_DELETE_FAVOURITE_COURSE, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED,bundle);
        }
        else
        {
            AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_DELETE_FAVOURITE_COURSE, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED,bundle);
        }
    }
    
    /**
     * Articles have their own action, so no type key is sent; "number" carries the article number
     * and "message" the server text in both outcomes.
     */
    public void addFavouriteArticle(final String article_number)
    {
        FavouriteApi.addArticleFavourite(article_number, new HttpListener()
        {
            
            @Override
            public void onSucceed(HttpResponse result, RequestParams params)
            {
                Bundle bundle = new Bundle();
                bundle.putString("message", result.message);
                bundle.putString("number", article_number);
                AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_ADD_FAVOURITE_ARTICLE, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED,
                        bundle);
            }
            
            @Override
            public void onFailure(int code, String message, RequestParams params)
            {
                Bundle bundle = new Bundle();
                bundle.putString("message", message);
                bundle.putString("number", article_number);
                AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_ADD_FAVOURITE_ARTICLE, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED,
                        bundle);
            }
        });
    }
    
    /**
     * Mirrors addFavouriteArticle under ACTION_DELETE_FAVOURITE_ARTICLE with the same two keys.
     */
    public void deleteFavouriteArticle(final String article_number)
    {
        FavouriteApi.deleteArticleFavourite(article_number, new HttpListener()
        {
            
            @Override
            public void onSucceed(HttpResponse result, RequestParams params)
            {
                Bundle bundle = new Bundle();
                bundle.putString("message", result.message);
                bundle.putString("number", article_number);
                AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_DELETE_FAVOURITE_ARTICLE, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED,
                        bundle);
            }
            
            @Override
            public void onFailure(int code, String message, RequestParams params)
            {
                Bundle bundle = new Bundle();
                bundle.putString("message", message);
                bundle.putString("number", article_number);
                AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_DELETE_FAVOURITE_ARTICLE, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED,
                        bundle);
            }
        });
    }

}
