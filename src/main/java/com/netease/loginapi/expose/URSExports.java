package com.netease.loginapi.expose;

/**
 * 对外暴露的部分。
 */
public class URSExports implements MethodReserved {

}
