package com.hk.brivonix.study.model;

import java.io.Serializable;

/**
 * A recommended course. Prices are int; the discount amount is stated in fen, and a null discount
 * means no discount.
 */
public class RecommendCourseModel implements Serializable {
    //课程编号
    public String number;
    public String cellCourseNumber;
    //课程名称
    public String name;
    //课程价格
    public int price;
    //课程原价
    public int originPrice;
    //课程封面
    public String coverUrl;
    //是否有折扣,有折扣信息表示有折扣
    public Discount discount;
    //推荐类型 1-课程上架测试 2-产品推荐
    public int recommendType;
    //课程推荐编号（购买使用）
    public String recommendNumber;
    //跳转Schema
    public String scheme;
    //关联课程数量
    public int linkCount;

    /**
     * Times are text in yyyy-MM-dd HH:mm:ss; currentTime comes with the data, so validity checks
     * can compare against it instead of the device clock.
     */
    public static class Discount implements Serializable {
        //课程编号
        public String number;

        //有效期开始时间，格式yyyy-MM-dd HH:mm:ss
        public String beginTime;
        //有效期截止时间，格式yyyy-MM-dd HH:mm:ss
        public String endTime;
        //当前时间,格式yyyy-MM-dd HH:mm:ss
        public String currentTime;
        //折扣类型 1 - 普通折扣（即普通商品折扣，非秒杀商品）
        public int type;
        //显示类型（仅对新产生的秒杀折扣生效） 1 - 普通折扣，展表示立减xx
        public int showType;
        //折扣金额（单位：分)
        public int discountPrice;
        //商品数量（仅在type为3-秒杀折扣时使用，表示该商品一共有多少件;当前仅秒杀折扣有值）
        public int count;
        //限量数（仅在type为3-秒杀折扣时使用，表示该商品一共限售多少件)
        public int limitCount;
    }
}
