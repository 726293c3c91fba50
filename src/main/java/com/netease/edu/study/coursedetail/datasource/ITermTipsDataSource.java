/*
 * Declares loading the tips for one course term; the outcome arrives through
 * OnLoadTermTipsCallback as tips or as a Volley error.
 */
package com.netease.edu.study.coursedetail.datasource;

import com.android.volley.VolleyError;
import com.netease.edu.study.coursedetail.model.ITermTips;

/**
 * 学期提示数据源
 */
public interface ITermTipsDataSource {

    void loadTermTips(long courseId, long termId, OnLoadTermTipsCallback callback);

    interface OnLoadTermTipsCallback {
        void onLoadSuccess(ITermTips tips);

        void onLoadFailed(VolleyError error);
    }
}
