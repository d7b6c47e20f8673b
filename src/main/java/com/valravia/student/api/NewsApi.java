/*
 * Queries article data. One GET lists news categories and sends no fields, and the other asks
 * whether an article is favourited, sending its id as article_number.
 */
package com.valravia.student.api;

import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.common.lib.http.HttpListener;
import com.common.lib.http.RequestParams;

/** 文章相关的接口 */
public class NewsApi {

    /** 获取资讯类别 */
    public static void fetchPubMedNewsCategory(HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.GET_PUBMED_NEWS_CATEGORY);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    public static void articleIsFavorite(long articleId, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.GET_PUBMED_NEWS_IS_FAVORITE);
        // The long id becomes text under article_number, the key FavouriteApi uses to add or
        // remove the same article, so 88 is sent as "88".
        params.put("article_number", String.valueOf(articleId));
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }
}
