package com.netease.edu.model.course;

/**
 * 用户已领取的优惠券，随开课信息保存，客户端不读取其内容
 */
public class SimpleUserCouponMobVo {
}
