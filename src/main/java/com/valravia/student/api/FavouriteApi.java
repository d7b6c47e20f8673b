/*
 * Adds and removes favourites for four kinds of item: package (small class) courses, live courses,
 * video courses and articles. Each kind has an add method and a delete method that differ only in
 * URL. Both post one field, and its name depends on the kind of item. Every call builds fresh
 * RequestParams and passes it to the ServiceApi singleton, which reports to the listener.
 */
package com.valravia.student.api;

import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.common.lib.http.HttpListener;
import com.common.lib.http.RequestParams;

/** 收藏相关的接口 */
public class FavouriteApi {

    /** 小班课程收藏 */
    public static void addPackageCourseFavourite(String package_course_number, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.setUrl(UrlContainer.FAVORITE_ADD_PACKAGE_COURSE);
        // deletePackageCourseFavourite posts the same key, so an item added here is removed by
        // passing the same string there.
        params.put("package_course_number", package_course_number);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /** 直播课程收藏 */
    public static void addLiveCourseFavourite(String class_course_number, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.setUrl(UrlContainer.FAVORITE_ADD_LIVE_COURSE);
        // Live courses use class_course_number; a package number passed here would still go out
        // under this live-course key.
        params.put("class_course_number", class_course_number);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /** 点播课程收藏 */
    public static void addVideoCourseFavourite(String video_course_number, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.setUrl(UrlContainer.FAVORITE_ADD_VIDEO_COURSE);
        // Video courses are keyed by video_course_number, the third distinct key in this class.
        params.put("video_course_number", video_course_number);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /** 小班课程取消收藏 */
    public static void deletePackageCourseFavourite(String package_course_number, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.setUrl(UrlContainer.FAVORITE_DELETE_PACKAGE_COURSE);
        // Same key and value as the add call; only the URL turns the request into a removal.
        params.put("package_course_number", package_course_number);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /** 直播课程取消收藏 */
    public static void deleteLiveCourseFavourite(String class_course_number, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.setUrl(UrlContainer.FAVORITE_DELETE_LIVE_COURSE);
        // Mirrors addLiveCourseFavourite field for field, with the removal URL.
        params.put("class_course_number", class_course_number);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /** 点播课程取消收藏 */
    public static void deleteVideoCourseFavourite(String video_course_number, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.setUrl(UrlContainer.FAVORITE_DELETE_VIDEO_COURSE);
        // Mirrors addVideoCourseFavourite field for field, with the removal URL.
        params.put("video_course_number", video_course_number);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /** 文章收藏 */
    public static void addArticleFavourite(String article_number, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.setUrl(UrlContainer.FAVORITE_ADD_ARTICLE);
        // Articles are keyed by article_number, the same key NewsApi.articleIsFavorite sends when
        // it checks an article's state.
        params.put("article_number", article_number);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /** 文章取消收藏 */
    public static void deleteArticleFavourite(String article_number, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.setUrl(UrlContainer.FAVORITE_DELETE_ARTICLE);
        // Same article_number key as the add call; only the URL selects removal.
        params.put("article_number", article_number);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }
}
