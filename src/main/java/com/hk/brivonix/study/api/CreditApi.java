/*
 * Builds the HTTP calls for the credit features: balance and details, sign-in, tasks, the gift
 * shop and gift exchange, lottery red packets, logistics, rankings and the clock reminder. Each
 * static method fills a fresh HttpParams and picks a URL from StudyUrlConstant. It passes both to
 * Request.get or Request.post, together with a response class and the caller's ApiListener, and
 * parsed results reach the caller only through that listener. Most methods wrap the returned
 * IRequest and the params' logger id in an ApiModel. Some return the IRequest itself and some
 * return nothing. The class has no fields, so calls share no state.
 */
package com.hk.brivonix.study.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.model.CreditDetailResult;
import com.hk.brivonix.study.model.CreditDetailed;
import com.hk.brivonix.study.model.CreditHotExchangeResult;
import com.hk.brivonix.study.model.CreditShoppingDisplayMessageResult;
import com.hk.brivonix.study.model.CreditShoppingModel;
import com.hk.brivonix.study.model.CreditShoppingUpgradeModel;
import com.hk.brivonix.study.model.CreditSignInfo;
import com.hk.brivonix.study.model.CreditTaskResult;
import com.hk.brivonix.study.model.CreditTaskSignModel;
import com.hk.brivonix.study.model.ExchangeGiftModel;
import com.hk.brivonix.study.model.GiftDetailModel;
import com.hk.brivonix.study.model.LogisticsResult;
import com.hk.brivonix.study.model.RedBagCreditModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class CreditApi {
  /**
   * Asks for the user's credit data parsed into CreditDetailed. The logger id is read from the
   * same HttpParams object that is handed to Request.get, so the returned ApiModel and the request
   * use one params instance.
   */
  public static ApiModel fetchMyCredit(Context context, ApiListener<CreditDetailed> apiListener) {
    String url = StudyUrlConstant.getMyCredit();
    ApiModel apiModel = new ApiModel();
    HttpParams httpParams = new HttpParams();
    apiModel.loggerId = httpParams.getLoggerId();
    IRequest request = Request.get(context, url, httpParams, CreditDetailed.class, apiListener);
    apiModel.requestCall = request;
    return apiModel;
  }

  /**
   * Hits the same URL as fetchMyCredit but parses into a raw fastjson JSONObject. Only the
   * IRequest is returned, and the ApiModel built along the way is not handed back to the caller.
   */
  public static IRequest fetchMyCreditJSON(Context context, ApiListener<JSONObject> apiListener) {
    String url = StudyUrlConstant.getMyCredit();
    ApiModel apiModel = new ApiModel();
    HttpParams httpParams = new HttpParams();
    apiModel.loggerId = httpParams.getLoggerId();
    IRequest request = Request.get(context, url, httpParams, JSONObject.class, apiListener);
    apiModel.requestCall = request;
    return apiModel.requestCall;
  }

  /**
   * 获取侧边栏签到信息
   */
  public static ApiModel fetchSignInfo(Context context, ApiListener<CreditSignInfo> apiListener) {
    String url = StudyUrlConstant.getSignInfo();
    ApiModel apiModel = new ApiModel();
    HttpParams httpParams = new HttpParams();
    apiModel.loggerId = httpParams.getLoggerId();
    // No parameters are added beyond what a new HttpParams already holds.
    IRequest request = Request.get(context, url, httpParams, CreditSignInfo.class, apiListener);
    apiModel.requestCall = request;
    return apiModel;
  }

  /**
   * 学习积分 - 获取任务列表
   *
   * @param apiListener 接口解析结果
   */
  public static ApiModel fetchTask(Context context, ApiListener<CreditTaskResult> apiListener) {
    String url = StudyUrlConstant.getCreditTaskListUrl();
    ApiModel apiModel = new ApiModel();
    HttpParams httpParams = new HttpParams();
    apiModel.loggerId = httpParams.getLoggerId();
    // The task list comes back as a typed CreditTaskResult rather than raw JSON.
    IRequest request = Request.get(context, url, httpParams, CreditTaskResult.class, apiListener);
    apiModel.requestCall = request;
    return apiModel;
  }

  /**
   * 学习积分 - 签到
   *
   * @param apiListener 接口解析结果
   */
  public static ApiModel sign(Context context, ApiListener<JSONObject> apiListener) {
    String url = StudyUrlConstant.getCreditSignUrl();
    ApiModel apiModel = new ApiModel();
    HttpParams httpParams = new HttpParams();
    apiModel.loggerId = httpParams.getLoggerId();
    // Signing in is a POST with no parameters of its own, and the reply is left as a JSONObject
    // for the listener to read.
    IRequest request = Request.post(context, url, httpParams, JSONObject.class, apiListener);
    apiModel.requestCall = request;
    return apiModel;
  }

  /**
   * <p>Title: exchangeGift</p>
   * <p>Description: 积分兑换</p>
   */
  public static void exchangeGift(Context context, final String giftNumber, String addressNumber, final int amount, String vGiftSpecNumber, ApiListener<ExchangeGiftModel> apiListener) {
    final String url = StudyUrlConstant.getExchangeGiftUrl();
    final HttpParams httpParams = new HttpParams();
    // giftNumber and amount are always sent, with amount turned into text first, so an amount of 3
    // goes out as "3".
    httpParams.addV1("giftNumber", giftNumber);
    // addressNumber and vGiftSpecNumber are optional. A null or zero-length string leaves the key
    // out instead of sending an empty value.
    if (!TextUtils.isEmpty(addressNumber)) {
      httpParams.addV1("addressNumber", addressNumber);
    }
    httpParams.addV1("amount", String.valueOf(amount));
    if (!TextUtils.isEmpty(vGiftSpecNumber)) {
      httpParams.addV1("virtualGiftSpecsNumber", vGiftSpecNumber);
    }
    // The method is void and drops the IRequest, so the outcome of the exchange reaches the caller
    // only through apiListener.
    Request.post(context, url, httpParams, ExchangeGiftModel.class, apiListener);
  }

  /**
   * <p>Title: getCreditDetailed</p>
   * <p>Description: 拉取积分详细</p>
   */
  public static ApiModel getCreditDetailed(ApiListener<CreditDetailResult> apiListener, int cursor, String type) {
    ApiModel model = new ApiModel();
    HttpParams params = new HttpParams();
    // cursor selects the page of the detail list and is always sent.
    params.addV1("pager.cursor", cursor);
    // type is sent as creditIdentifyType only when it is neither null nor empty.
    if (!TextUtils.isEmpty(type)) {
      params.addV1("creditIdentifyType", type);
    }
    model.loggerId = params.getLoggerId();
    // Uses the application context from BaseApplication, so no Context argument is needed.
    IRequest request = Request.get(BaseApplication.getInstance(), StudyUrlConstant.getCreditDetailedUrl(), params, CreditDetailResult.class, apiListener);
    model.requestCall = request;
    return model;
  }

  /**
   * 获取积分超市提示信息
   */
  public static ApiModel getCreditShoppingUpgrade(ApiListener<CreditShoppingUpgradeModel> apiListener) {
    ApiModel apiModel = new ApiModel();
    HttpParams params = new HttpParams();
    apiModel.loggerId = params.getLoggerId();
    // Like the next method, this takes no arguments besides the listener and sends an otherwise
    // empty HttpParams.
    IRequest request = Request.get(BaseApplication.getInstance(), StudyUrlConstant.getCreditShoppingUpgradeUrl(), params, CreditShoppingUpgradeModel.class, apiListener);
    apiModel.requestCall = request;
    return apiModel;
  }

  /**
   * 服务可转换的积分服务信息
   */
  public static ApiModel getCreditConvertibleDisplayInfo(ApiListener<CreditShoppingDisplayMessageResult> apiListener) {
    ApiModel apiModel = new ApiModel();
    HttpParams params = new HttpParams();
    apiModel.loggerId = params.getLoggerId();
    IRequest request = Request.get(BaseApplication.getInstance(), StudyUrlConstant.getCreditConvertibleDisplayInfo(), params, CreditShoppingDisplayMessageResult.class, apiListener);
    apiModel.requestCall = request;
    return apiModel;
  }

  public static IRequest getVirtualStore(Context context, ApiListener<CreditShoppingModel> apiListener) {
    HttpParams params = new HttpParams();
    // The virtual store request always asks for cursor 0. getGifts, by contrast, takes its cursor
    // from the caller.
    params.addV1("cursor", 0);
    return Request.get(context, StudyUrlConstant.getCreditVirtualStore(), params, CreditShoppingModel.class, apiListener);
  }

  public static IRequest getGifts(Context context, long cursor, ApiListener<CreditShoppingModel> apiListener) {
    HttpParams params = new HttpParams();
    // The long cursor is passed through unchanged, and both shop calls parse into
    // CreditShoppingModel.
    params.addV1("cursor", cursor);
    return Request.get(context, StudyUrlConstant.getCreditShoppingUrl(), params, CreditShoppingModel.class, apiListener);

  }

  public static void getGiftDetail(Context context, final String giftNumber, boolean virtual, ApiListener<GiftDetailModel> apiListener) {
    final String url;
    // virtual chooses between two detail URLs. Both send the gift number under the key "number"
    // and parse into GiftDetailModel.
    if (virtual) {
      url = StudyUrlConstant.getVirtualGiftDetail();
    } else {
      url = StudyUrlConstant.getGiftDetail();
    }
    final HttpParams httpParams = new HttpParams();
    httpParams.addV1("number", giftNumber);
    Request.get(context, url, httpParams, GiftDetailModel.class, apiListener);
  }

  /**
   * <p>Title: usePersonalityTag</p>
   * <p>Description: 使用个性标签</p>
   */
  public static void usePersonalityTag(Context context, String exchangeNumber, int userStatus, ApiListener<JSONObject> apiListener) {
    HttpParams httpParams = new HttpParams();
    httpParams.addV1("exchangeNumber", exchangeNumber);
    // userStatus is sent under the key "enable" next to the exchange number.
    httpParams.addV1("enable", userStatus);
    Request.get(context, StudyUrlConstant.usePersonalityTag(), httpParams, JSONObject.class, apiListener);
  }

  /**
   * <p>Title: openCreditLottery</p>
   * <p>Description: 打开红包</p>
   */
  public static IRequest openCreditLottery(Context context, String type, RedBagCreditModel redBagCreditModel, ApiListener<JSONObject> apiListener) {
    HttpParams httpParams = new HttpParams();
    httpParams.addV1("creditType", type);
    // The whole RedBagCreditModel object is added as one parameter value, and its encoding is left
    // to HttpParams.addV1.
    httpParams.addV1("redBagCredit", redBagCreditModel);
    return Request.post(context, StudyUrlConstant.getLotteryCredit(), httpParams, JSONObject.class, apiListener);
  }

  /**
   * 抢红包接口
   */
  public static IRequest robCreditLottery(Context context, String packetNumber, ApiListener<JSONObject> apiListener) {
    HttpParams httpParams = new HttpParams();
    // Grabbing a red packet needs only its packetNumber. The request is a GET whose IRequest is
    // returned directly.
    httpParams.addV1("packetNumber", packetNumber);
    return Request.get(context, StudyUrlConstant.getRobLuckyLotteryCredit(), httpParams, JSONObject.class, apiListener);
  }

  /**
   * <p>Description: 获取实物商品物流信息</p>
   */
  public static ApiModel fetchLogisticsInfo(Context context, final String trackingNum, ApiListener<LogisticsResult> apiListener) {
    String url = StudyUrlConstant.getCreditLogisticsInfoUrl();
    ApiModel apiModel = new ApiModel();
    HttpParams httpParams = new HttpParams();
    // The tracking number is sent under the key "trackNumber".
    httpParams.addV1("trackNumber", trackingNum);
    apiModel.loggerId = httpParams.getLoggerId();
    IRequest request = Request.get(context, url, httpParams, LogisticsResult.class,
            apiListener);
    apiModel.requestCall = request;
    return apiModel;
  }

  /**
   * 获取用户签到信息
   */
  public static ApiModel fetchUserCreditInfo(Context context, ApiListener<CreditTaskSignModel> apiListener) {
    String url = StudyUrlConstant.getUserCreditInfo();
    ApiModel apiModel = new ApiModel();
    HttpParams httpParams = new HttpParams();
    apiModel.loggerId = httpParams.getLoggerId();
    // The result is parsed into CreditTaskSignModel.
    IRequest request = Request.get(context, url, httpParams, CreditTaskSignModel.class, apiListener);
    apiModel.requestCall = request;
    return apiModel;
  }

  /**
   * 获取积分商城的排行榜信息
   */
  public static ApiModel fetchHotExchange(Context context, ApiListener<CreditHotExchangeResult> apiListener) {
    String url = StudyUrlConstant.getHotExchange();
    ApiModel apiModel = new ApiModel();
    HttpParams httpParams = new HttpParams();
    apiModel.loggerId = httpParams.getLoggerId();
    // The ranking list is parsed into CreditHotExchangeResult.
    IRequest request = Request.get(context, url, httpParams, CreditHotExchangeResult.class, apiListener);
    apiModel.requestCall = request;
    return apiModel;
  }

  public static ApiModel setReminder(Context context, int status, ApiListener<JSONObject> apiListener) {
    String url = StudyUrlConstant.getSetClockReminderUrl();
    ApiModel apiModel = new ApiModel();
    HttpParams httpParams = new HttpParams();
    // status is posted as reminderStatus, and the reply reaches apiListener as a JSONObject.
    httpParams.addV1("reminderStatus", status);
    Request.post(context, url, httpParams, JSONObject.class, apiListener);
    return apiModel;
  }

  public static ApiModel getReminder(Context context, ApiListener<JSONObject> apiListener) {
    Object model;
    String url = StudyUrlConstant.getClockReminderUrl();
    model = new ApiModel();
    HttpParams httpParams = new HttpParams();
    // Reads the reminder setting with a POST that carries no parameters.
    Request.post(context, url, httpParams, JSONObject.class, apiListener);
    return (ApiModel) model;
  }
}
