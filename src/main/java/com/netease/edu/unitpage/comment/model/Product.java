package com.netease.edu.unitpage.comment.model;

/**
 * 面向用户的产品。
 */
public interface Product {

}
