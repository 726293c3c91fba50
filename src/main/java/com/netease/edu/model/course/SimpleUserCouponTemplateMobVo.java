package com.netease.edu.model.course;

/**
 * 用户可领取的优惠券模板，随开课信息保存，客户端不读取其内容
 */
public class SimpleUserCouponTemplateMobVo {
}
