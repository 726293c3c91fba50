/*
 * Holds the per-term status list returned by the download status check; check always passes.
 */
package com.netease.edu.study.coursedownload.request.result;

import com.netease.edu.model.course.TermDownloadDeletableMobVo;
import com.netease.framework.model.LegalModel;

import java.util.ArrayList;
import java.util.List;

public class TermDownloadDeletableCheckResult implements LegalModel
{
    private List<TermDownloadDeletableMobVo> termStatusList;

    public List<TermDownloadDeletableMobVo> getTermDownloadDeletable()
    {
        // A missing list yields a new empty list, so callers never receive null, but changes made
        // to that list are not kept.
        return termStatusList == null ? new ArrayList() : termStatusList;
    }

    @Override
    public boolean check() {
        return true;
    }
}
