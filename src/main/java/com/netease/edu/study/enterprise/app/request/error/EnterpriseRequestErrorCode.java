/*
 * Declares an error-code class whose body is empty and holds no codes.
 */
package com.netease.edu.study.enterprise.app.request.error;

public class EnterpriseRequestErrorCode {

}
