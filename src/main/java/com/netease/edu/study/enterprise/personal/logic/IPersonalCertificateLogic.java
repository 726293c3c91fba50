package com.netease.edu.study.enterprise.personal.logic;

import com.netease.edu.study.enterprise.personal.box.certificate.CertificateItemViewModel;
import com.netease.framework.frame.ILogic;

import java.util.List;

/**
 * Certificate list logic. Selection is by certificate id, separate from list paging.
 */
public interface IPersonalCertificateLogic extends ILogic {

    public void refresh();

    public void selectCertificate(long certificateId);

    public void clearData();

    public boolean hasMore();

    public List<CertificateItemViewModel> getCertificateItems();

    public long getSelectedId();

    public boolean isEmpty();
}
