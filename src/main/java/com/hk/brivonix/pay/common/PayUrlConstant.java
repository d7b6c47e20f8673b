/*
 * Builds full endpoint URLs for the pay and order features by appending fixed paths to
 * UrlConstant.BASE_URL each time a method is called.
 */
package com.hk.brivonix.pay.common;

import com.hk.zenvenix.common.constant.UrlConstant;

public class PayUrlConstant {

    //================================== Pay模块 start ===============================================//
    /**
     * 通过订单编号获取多对多课程信息
     * @return
     */
    public static String getLessonInfos() {
        return UrlConstant.BASE_URL + "sapi/viewLogic/cellClazz/lessonInfo";
    }

    //================================== Pay模块 end ===============================================//

    //================================== order 模块 start ===============================================//

    /**
     * 获取订单purchaseId
     *
     * @return
     */
    public static String getOrderPurchaseId() {
        // Endpoint requested by OrderPayApi.fetchPurchaseId with orderNumber and clazzType
        // parameters.
        return UrlConstant.BASE_URL + "sapi/v1/orderLogic/getPurchaseId";
    }


    /**
     * 购买成功-获取推荐课程
     * @return
     */
    public static String getOrderRecommendCourse() {
        // Endpoint requested by OrderPayApi.fetchRecommendCourse after a purchase.
        return UrlConstant.BASE_URL + "sapi/purchase/success";
    }
}
