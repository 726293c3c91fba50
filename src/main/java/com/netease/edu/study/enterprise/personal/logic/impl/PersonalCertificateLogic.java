/*
 * Loads the user's certificate list page by page and checks the status of single certificates,
 * reporting each outcome to the handler as a message code. loadFirstPage and loadNextPage both go
 * through loadPage, which cancels the previous list request and sends a new one. A first-page
 * response clears the list, the id set and the pagination query; addItems then appends only
 * certificates whose ids are new. The query from the newest response drives loadNextPage,
 * canLoadMore and getTotalCount, and stays null until a list response arrives.
 * checkCertificateStatus runs separately and touches none of this list state.
 */
package com.netease.edu.study.enterprise.personal.logic.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.enterprise.main.request.MainRequestManager;
import com.netease.edu.study.enterprise.personal.box.certificate.CertificateItemViewModel;
import com.netease.edu.study.enterprise.personal.logic.IPersonalCertificateLogic;
import com.netease.edu.study.enterprise.personal.model.certificate.CertificateItem;
import com.netease.edu.study.enterprise.personal.request.result.GetCertificateListResult;
import com.netease.edu.study.enterprise.personal.request.result.GetCertificateStatusResult;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.model.PaginationBaseMobQuery;
import com.netease.framework.util.Cancelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PersonalCertificateLogic extends LogicBase implements IPersonalCertificateLogic {
    /**
     * View models in arrival order; getCertificates returns this same list, so callers see later
     * pages and first-page resets as they happen.
     */
    private List<CertificateItemViewModel> items = new ArrayList<CertificateItemViewModel>();

    private PaginationBaseMobQuery query;

    /**
     * Ids already present in items; addItems uses it to drop repeats across pages, and it is
     * cleared together with items on a first-page response.
     */
    private Set<Long> addedIds = new HashSet<Long>();

    /**
     * Id of the most recent list request, which the next loadPage cancels before it sends another.
     */
    private int requestId;

    public PersonalCertificateLogic(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected Cancelable getCancelable() {
        return MainRequestManager.getInstance();
    }

    @Override
    public void loadFirstPage() {
        loadPage(1, 10);
    }

    @Override
    public void loadNextPage() {
        // The next page number comes from the last response's query, with the same page size of 10
        // that loadFirstPage uses.
        loadPage(query.getPageIndex()+1,10);
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public List<CertificateItemViewModel> getCertificates() {
        return items;
    }

    @Override
    public long getTotalCount() {
        return query == null?0:query.getTotleCount();
    }

    @Override
    public boolean canLoadMore() {
        return query != null && query.canLoadMore();
    }

    @Override
    public void checkCertificateStatus(long id) {
        // An id of -1 sends no request and produces no message.
        if(id == -1){
            return ;
        }
        addRequest(MainRequestManager.getInstance().requestCertificateStatus(id, new Response.Listener<GetCertificateStatusResult>() {
            @Override
            public void onResponse(GetCertificateStatusResult getCertificateStatusResult) {
                // Only the cancel status produces message 1547; any other status produces no
                // message at all.
                if(getCertificateStatusResult.getStatus() == GetCertificateStatusResult.STATUS_CANCEL){
                    sendMessage(1547);
                }
            }
        }, new StudyErrorListenerImp("PersonalCertificateLogic"){
            @Override
            public void onError(int resultCode, String message, VolleyError error, boolean bIsDealed) {
                // A StudyBaseError with code 302 is reported as message 1548, whose bundle carries
                // the error text under "status_error_message", and the method returns without the
                // base listener's handling; every other error goes to super.onError.
                if(error instanceof StudyBaseError){
                    StudyBaseError studyError = (StudyBaseError)error;
                    // 302: 证书不可用
                    if (studyError.getErrorCode() == 302) {
                        Bundle bundle = new Bundle();
                        bundle.putString("status_error_message", error.getMessage());
                        Message unavailableMessage = new Message();
                        unavailableMessage.what = 1548;
                        unavailableMessage.setData(bundle);
                        PersonalCertificateLogic.this.sendMessage(unavailableMessage);
                        return ;
                    }
                }
                super.onError(resultCode,message,error,bIsDealed);
            }
        }));
    }

    private void loadPage(final int page,int pageSize){
        // Cancels the list request left by the previous call before this one is sent.
        MainRequestManager.getInstance().cancelRequest(requestId);
        requestId = MainRequestManager.getInstance().requestCertificateList(page, pageSize, new Response.Listener<GetCertificateListResult>() {
            @Override
            public void onResponse(GetCertificateListResult getCertificateListResult) {
                // A first-page response replaces everything: list, seen ids and query are reset
                // before the new items are added.
                if(page == 1){
                    items.clear();
                    addedIds.clear();
                    query = null;
                }
                sendMessage(1545);
                addItems(getCertificateListResult.getList());
                // The query is replaced only after the items are added, so canLoadMore and
                // getTotalCount reflect the newest page.
                query = getCertificateListResult.getQuery();
            }
        }, new StudyErrorListenerImp("PersonalCertificateLogic"){
            @Override
            public void onError(int resultCode, String message, VolleyError error, boolean bIsDealed) {
                super.onError(resultCode, message, error, bIsDealed);
                // After the base handling, message 1546 is sent; items and query keep their
                // previous contents.
                sendMessage(1546);
            }
        });
        addRequest(requestId);
    }

    private void addItems(CertificateItem[] list){
        // Example: with ids {1, 2} already added, a page holding ids [2, 3] adds only 3, and
        // addedIds becomes {1, 2, 3}.
        for(CertificateItem item:list){
            if(!addedIds.contains(item.getId())){
                items.add(new CertificateItemViewModel(item));
                addedIds.add(item.getId());
            }
        }
    }
}
