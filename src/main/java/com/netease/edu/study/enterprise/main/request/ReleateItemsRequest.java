/*
 * Asks the related-items recommendation endpoint for items related to one product, sending the
 * product type, product id and app type as strings. The nested ItemType enum pairs three item
 * kinds with the integer codes 1, 2 and 3, which getValue returns.
 */
package com.netease.edu.study.enterprise.main.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.main.request.result.RecommendReleateItemResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class ReleateItemsRequest extends StudyRequestBase<RecommendReleateItemResult> {

    private long productId;
    private int productType;
    private int appType;


    public enum ItemType {
        /**
         * 单元
         */
        UNIT(1),

        /**
         * 课程
         */
        COURSE(2),

        /**
         * 班级
         */
        GROUP_COURSE(3);

        /**
         * Package-private and not final, so code in this package can reassign the code that
         * getValue returns.
         */
        int value;

        ItemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public ReleateItemsRequest(int productType, long productId, int appType, Response.Listener<RecommendReleateItemResult> listener, StudyErrorListener errorListener) {
        super(MainRequestUrl.URL_GET_RELEATED_ITEMS, listener, errorListener);
        this.productType = productType;
        this.productId = productId;
        this.appType = appType;
    }

    /**
     * For productType 2, productId 100 and appType 1, the map holds the strings "2", "100" and
     * "1".
     */
    @Override
    protected Map<String, String> getRequestParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("productType", productType + "");
        params.put("productId", productId + "");
        params.put("appType", appType + "");
        return params;
    }
}
