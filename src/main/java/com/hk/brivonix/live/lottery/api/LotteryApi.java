/*
 * Builds the HTTP calls for lotteries: joining, reading the detail, the result and the entrant
 * count, opening a credit box and grabbing a credit packet. Each method fills an HttpParams with
 * addV1 pairs and passes it to Request.post or Request.get, along with a URL from Url, the
 * response class and the caller's listener. The first four methods wrap the returned call in a
 * fresh ApiModel's requestCall. The two credit methods return the IRequest directly, which the
 * credit presenter keeps for cancelling.
 */
package com.hk.brivonix.live.lottery.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.live.lottery.model.LotteryDetailModel;
import com.hk.brivonix.live.lottery.model.LotteryResultModel;
import com.hk.brivonix.live.redbag.model.RedBagCreditModel;
import com.hk.brivonix.live_common.url.Url;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class LotteryApi {

    /**
     * 参与抽奖
     */

    public static ApiModel requestJoin(Context context, String roomNumber, String clazzLessonNumber, String liveLotteryNumber,
                                       String lotteryType, ApiListener<JSONObject> listener) {
        // POSTs the four values; the lesson number goes out under the key cellClazzLessonNumber,
        // not under the parameter's name.
        ApiModel apiModel = new ApiModel();
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("roomNumber", roomNumber);
        httpParams.addV1("cellClazzLessonNumber", clazzLessonNumber);
        httpParams.addV1("liveLotteryNumber", liveLotteryNumber);
        httpParams.addV1("lotteryType", lotteryType);
        apiModel.requestCall = Request.post(context, Url.getLotteryJoinlUrl(), httpParams, JSONObject.class, listener);
        return apiModel;
    }

    /**
     * 查看抽奖详情
     */
    public static ApiModel fetchDetail(Context context, String liveLotteryNumber, String roomNumber, ApiListener<LotteryDetailModel> listener) {
        // Takes the lottery number before the room number, the reverse of fetchResult and
        // fetchAmount, though each value still goes out under its own key.
        ApiModel apiModel = new ApiModel();
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("roomNumber", roomNumber);
        httpParams.addV1("liveLotteryNumber", liveLotteryNumber);
        apiModel.requestCall = Request.get(context, Url.getLotteryDetailUrl(), httpParams, LotteryDetailModel.class, listener);
        return apiModel;
    }

    /**
     * 查看抽奖结果
     */
    public static ApiModel fetchResult(Context context, String roomNumber, String liveLotteryNumber, ApiListener<LotteryResultModel> listener) {
        ApiModel apiModel = new ApiModel();
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("roomNumber", roomNumber);
        httpParams.addV1("liveLotteryNumber", liveLotteryNumber);
        apiModel.requestCall = Request.get(context, Url.getLotteryResultlUrl(), httpParams, LotteryResultModel.class, listener);
        return apiModel;
    }

    /**
     * 查询抽奖人数
     */

    public static ApiModel fetchAmount(Context context, String roomNumber, String liveLotteryNumber, ApiListener<JSONObject> listener) {
        // With a null context no request is made and requestCall is never assigned here, so the
        // caller gets an ApiModel without a fresh call.
        ApiModel apiModel = new ApiModel();
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("roomNumber", roomNumber);
        httpParams.addV1("liveLotteryNumber", liveLotteryNumber);
        if (context != null) {
            apiModel.requestCall = Request.get(context, Url.getLotteryScanUrl(), httpParams, JSONObject.class, listener);
        }
        return apiModel;
    }


    /**
     * 学分宝箱抽奖
     */

    public static IRequest openCreditLottery(Context context, String creditType, RedBagCreditModel redBagCreditModel, ApiListener<JSONObject> listener) {
        // Sends the whole RedBagCreditModel as one parameter next to the credit type; how it is
        // encoded is up to HttpParams.
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("creditType", creditType);
        httpParams.addV1("redBagCredit", redBagCreditModel);
        return Request.post(context, Url.getLotteryCredit(), httpParams, JSONObject.class, listener);
    }


    public static IRequest robCreditLottery(Context context, String packetNumber, ApiListener<JSONObject> listener) {
        // Unlike openCreditLottery, this is a GET keyed only by the packet number.
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("packetNumber", packetNumber);
        return Request.get(context, Url.getRobLuckyLotteryCredit(), httpParams, JSONObject.class, listener);
    }
}
