package com.netease.edu.study.enterprise.personal.logic;

import com.netease.edu.study.enterprise.personal.box.certificate.CertificateItemViewModel;
import com.netease.framework.frame.ILogic;

import java.util.List;

/**
 * Certificate list logic: paging through the list, and the status check of one certificate.
 */
public interface IPersonalCertificateLogic extends ILogic {

    public void loadFirstPage();

    public void checkCertificateStatus(long certificateId);

    public void loadNextPage();

    public boolean canLoadMore();

    public List<CertificateItemViewModel> getCertificates();

    public long getTotalCount();

    public boolean isEmpty();
}
