/*
 * Builds the requests for the account, personal info, settings, search and reading-activity
 * screens. Each uses a URL from BizBaseUrlConstant (logout uses LoginUrlConstant) and names the
 * model class the response is parsed into. A method only assembles HttpParams and passes them,
 * with the URL, result class and listener, to Request.get or Request.post. The result arrives
 * through the listener, never the return value. There are two return shapes: an ApiModel with
 * requestCall set, or the IRequest itself.
 */
package com.hk.brivonix.bizbase.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.bizbase.ui.index.model.PersonalInfoResult;
import com.hk.brivonix.bizbase.ui.mine.model.AccountDetailModel;
import com.hk.brivonix.bizbase.ui.readWithParent.myBookList.BookListModel;
import com.hk.brivonix.bizbase.ui.readWithParent.myinviteprogress.BookInvitationModel;
import com.hk.brivonix.bizbase.ui.readWithParent.receivebook.DrawOutBookResultModel;
import com.hk.brivonix.bizbase.ui.readWithParent.receivebook.ReceiveBookModel;
import com.hk.brivonix.bizbase.ui.search.model.TeacherListResult;
import com.hk.brivonix.bizbase.ui.setting.model.CustomerTelModel;
import com.hk.brivonix.bizbase.ui.setting.model.VerifyCodeModel;
import com.hk.brivonix.bizbase.ui.setting.model.VerifyNameModel;
import com.hk.brivonix.login.common.LoginUrlConstant;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.model.ResultModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.valravia.plugins.rxnetwork.interfac.IRequest;

import java.util.Map;

/**
 * Bizbase requests; each returns the model holding the request call so the caller can cancel it.
 */
public class BizBaseApi {

    /**
     * 账户页详情
     */
    public static ApiModel fetchAccountDetail(Context context, ApiListener<AccountDetailModel> apiListener) {
        // A GET with no parameters. The listener receives the response parsed as
        // AccountDetailModel.
        ApiModel model = new ApiModel();
        model.requestCall = Request.get(context, BizBaseUrlConstant.getAccountDetailUrl(), new HttpParams(), AccountDetailModel.class, apiListener);
        return model;
    }

    /**
     * 退出登录
     */
    public static ApiModel loginOut(Context context, ApiListener<Map> apiListener) {
        ApiModel model = new ApiModel();
        // Posts to the login module's logout URL rather than a bizbase one. The reply arrives as
        // an untyped Map.
        model.requestCall = Request.post(context, LoginUrlConstant.getLogOutUrl(), new HttpParams(), Map.class, apiListener);
        return model;
    }

    /**
     * 客服电话; the listener gets a CustomerTelModel.
     */
    public static IRequest getCustomerTel(Context context, ApiListener listener) {
        // The listener is a raw ApiListener, so the CustomerTelModel result is not checked against
        // the listener's type at compile time.
        return Request.get(context, BizBaseUrlConstant.getCustomerTelUrl(), new HttpParams(), CustomerTelModel.class, listener);
    }

    /**
     * 实名认证信息; a user who is not verified gets a model without realName.
     */
    public static IRequest getRealNameAuthentication(Context context, ApiListener<VerifyNameModel> listener) {
        return Request.get(context, BizBaseUrlConstant.getRealNameAuthenticationUrl(), new HttpParams(), VerifyNameModel.class, listener);
    }

    /**
     * 实名认证
     */
    public static IRequest realNameAuthenticate(Context context, String realName, String idNumber, ApiListener<VerifyCodeModel> listener) {
        HttpParams params = new HttpParams();
        // Both values are sent exactly as passed. Nothing here checks their format.
        params.addV1("realName", realName);
        params.addV1("idNumber", idNumber);
        return Request.post(context, BizBaseUrlConstant.getRealNameAuthenticateUrl(), params, VerifyCodeModel.class, listener);
    }

    /**
     * 个人信息
     */
    public static ApiModel fetchPersonalInfo(Context context, ApiListener<PersonalInfoResult> listener) {
        ApiModel model = new ApiModel();
        model.requestCall = Request.get(context, BizBaseUrlConstant.getPersonalInfoUrl(), new HttpParams(), PersonalInfoResult.class, listener);
        return model;
    }

    /**
     * 保存一项个人信息: saveType names the field (nickname, sex, birthday, areaId, ...).
     */
    public static IRequest savePersonalInfo(Context context, String saveType, Object value, ApiListener<JSONObject> listener) {
        HttpParams params = new HttpParams();
        // The field name is the parameter key, so saveType "sex" with value 1 sends sex=1. Each
        // request saves one field.
        params.addV1(saveType, value);
        return Request.post(context, BizBaseUrlConstant.getSavePersonalInfoUrl(), params, JSONObject.class, listener);
    }

    public static IRequest savePersonalInfo(Context context, String saveType, Object value, int isValied, ApiListener<JSONObject> listener) {
        HttpParams params = new HttpParams();
        params.addV1(saveType, value);
        // Adds the isValied flag after the field. Otherwise this is the same request as the
        // overload above.
        params.addV1("isValied", isValied);
        return Request.post(context, BizBaseUrlConstant.getSavePersonalInfoUrl(), params, JSONObject.class, listener);
    }

    /**
     * 意见反馈; storageIds and photoUrls are ':'-joined lists of the uploaded screenshots.
     */
    public static IRequest feedback(Context context, String authToken, String content, String phone, String providersName,
                                    String networkType, String storageIds, String photoUrls, ApiListener listener) {
        // Every argument becomes a parameter of the same name, authToken included.
        HttpParams params = new HttpParams();
        params.addV1("authToken", authToken);
        params.addV1("content", content);
        params.addV1("phone", phone);
        params.addV1("providersName", providersName);
        params.addV1("networkType", networkType);
        params.addV1("storageIds", storageIds);
        params.addV1("photoUrls", photoUrls);
        // The response is parsed as the shared ResultModel, and the listener is raw, as in
        // getCustomerTel.
        return Request.post(context, BizBaseUrlConstant.getFeedbackUrl(), params, ResultModel.class, listener);
    }

    /**
     * 优惠券各状态数量: unuseTotal, usedTotal, pastTotal.
     */
    public static IRequest fetchCategoryCount(Context context, ApiListener<JSONObject> listener) {
        // The three counts come back in a raw JSONObject for the caller to read by key.
        return Request.get(context, BizBaseUrlConstant.getCouponCountUrl(), new HttpParams(), JSONObject.class, listener);
    }

    /**
     * 搜索热词: items.
     */
    public static ApiModel fetchHotKeyword(Context context, ApiListener<JSONObject> listener) {
        ApiModel model = new ApiModel();
        model.requestCall = Request.get(context, BizBaseUrlConstant.getHotKeywordUrl(), new HttpParams(), JSONObject.class, listener);
        return model;
    }

    /**
     * 搜索联想词: items.
     */
    public static ApiModel fetchAssociate(Context context, String keyword, ApiListener<JSONObject> listener) {
        HttpParams params = new HttpParams();
        // keyword is added with add, unlike the addV1 calls of the other parameterized requests.
        // searchTeacher does the same.
        params.add("keyword", keyword);
        ApiModel model = new ApiModel();
        model.requestCall = Request.get(context, BizBaseUrlConstant.getAssociateUrl(), params, JSONObject.class, listener);
        return model;
    }

    public static ApiModel searchTeacher(Context context, String keyword, ApiListener<TeacherListResult> listener) {
        HttpParams params = new HttpParams();
        params.add("keyword", keyword);
        ApiModel model = new ApiModel();
        // Sends the same keyword parameter as fetchAssociate, but parses the response as
        // TeacherListResult.
        model.requestCall = Request.get(context, BizBaseUrlConstant.getSearchTeacherUrl(), params, TeacherListResult.class, listener);
        return model;
    }

    /**
     * 亲子阅读: 我的书单
     */
    public static ApiModel getBookList(Context context, ApiListener<BookListModel> listener) {
        ApiModel model = new ApiModel();
        model.requestCall = Request.get(context, BizBaseUrlConstant.getBookListUrl(), new HttpParams(), BookListModel.class, listener);
        return model;
    }

    public static ApiModel getInvitationInfo(Context context, ApiListener<BookInvitationModel> listener) {
        ApiModel model = new ApiModel();
        model.requestCall = Request.get(context, BizBaseUrlConstant.getInvitationInfoUrl(), new HttpParams(), BookInvitationModel.class, listener);
        return model;
    }

    public static ApiModel receiveBook(Context context, ApiListener<ReceiveBookModel> listener) {
        ApiModel model = new ApiModel();
        // A plain GET with no parameters, like the other reading-activity queries.
        model.requestCall = Request.get(context, BizBaseUrlConstant.getReceiveBookUrl(), new HttpParams(), ReceiveBookModel.class, listener);
        return model;
    }

    /**
     * 抽书
     */
    public static ApiModel drawOutBook(Context context, ApiListener<DrawOutBookResultModel> listener) {
        ApiModel model = new ApiModel();
        // The only reading call besides shareSuccess that posts. drawnBookSuccess reads into the
        // same DrawOutBookResultModel with a GET.
        model.requestCall = Request.post(context, BizBaseUrlConstant.getDrawOutBookUrl(), new HttpParams(), DrawOutBookResultModel.class, listener);
        return model;
    }

    /**
     * 已抽到的书
     */
    public static ApiModel drawnBookSuccess(Context context, ApiListener<DrawOutBookResultModel> listener) {
        ApiModel model = new ApiModel();
        model.requestCall = Request.get(context, BizBaseUrlConstant.getDrawnBookUrl(), new HttpParams(), DrawOutBookResultModel.class, listener);
        return model;
    }

    /**
     * 分享成功上报
     */
    public static IRequest shareSuccess(Context context, ApiListener<Boolean> listener) {
        // A POST with no body parameters. The response is parsed as a bare Boolean.
        return Request.post(context, BizBaseUrlConstant.getShareSuccessUrl(), new HttpParams(), Boolean.class, listener);
    }
}
