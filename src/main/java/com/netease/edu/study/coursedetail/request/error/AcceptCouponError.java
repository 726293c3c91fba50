/*
 * Business error type whose only constructor is protected and passes zero and null to its base.
 */
package com.netease.edu.study.coursedetail.request.error;

import com.netease.edu.study.request.base.StudyBaseError;

public class AcceptCouponError extends StudyBaseError {

    protected AcceptCouponError() {
        super(0, null);
    }

}
