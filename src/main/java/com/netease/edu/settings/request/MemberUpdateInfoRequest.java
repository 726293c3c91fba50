/*
 * Declares a member-profile update request returning a MemberMobVo. Its parameters come from a
 * MemberUpdateInfoParams when one is set, and are null otherwise.
 */
package com.netease.edu.settings.request;

import com.netease.edu.model.member.MemberMobVo;
import com.netease.edu.settings.request.params.MemberUpdateInfoParams;
import com.netease.edu.study.request.base.StudyRequestBase;

import java.util.Map;

public class MemberUpdateInfoRequest extends StudyRequestBase<MemberMobVo>
{
    private MemberUpdateInfoParams params;

    @Override
    protected Map<String, String> getRequestParams()
    {
        if(params != null){
            return params.toMap();
        } else{
            return null;
        }
    }

    protected MemberUpdateInfoRequest()
    {
        super(null, null, null);
    }


}
