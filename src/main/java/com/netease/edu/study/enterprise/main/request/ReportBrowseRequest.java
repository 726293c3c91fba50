/*
 * Builds a statistics request to "/statistics/browse/v1" that reports a product type and product
 * id. The constructor stores the values and sets the inherited isStatistic flag. getRequestParams
 * later reads the stored values back into the parameter map. The response type is Void.
 */
package com.netease.edu.study.enterprise.main.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class ReportBrowseRequest extends StudyRequestBase<Void> {

    /**
     * Gives each item kind a fixed integer code from 1 to 3, read through getValue; nothing in
     * this class converts the constructor's int itemType to or from these constants.
     */
    public enum ItemType{

        UNIT(1),
        COURSE(2),
        GROUP_COURSE(3),
        ;
        int value;
        ItemType(int value) {
            this.value=value;
        }

        public int getValue() {
            return value;
        }
    }

    private int productType;
    private long productId;
    // stored but not sent with the request
    private int itemType;

    public ReportBrowseRequest(int productType, long productId, int itemType,Response.Listener<Void> listener, StudyErrorListener errorListener) {
        super("/statistics/browse/v1", listener, errorListener);
        isStatistic=true;
        this.productType =productType;
        this.productId=productId;
        this.itemType=itemType;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // String concatenation turns each number into decimal text, so productType 2 is sent as
        // "2".
        params.put("productType",
                productType + "");
        params.put("productId",
                productId + "");
        return params;
    }
}
