/*
 * Holds a unit's video resource and an optional signature object from the same response. The
 * getter copies the signature onto the resource before returning it. Validity depends only on the
 * resource being present and passing its own check.
 */
package com.netease.edu.study.coursedetail.request.result;

import com.netease.edu.model.course.UnitVideoResourceMobVo;
import com.netease.framework.model.LegalModel;

public class CourseGetVideoLearnResult implements LegalModel {

    private UnitVideoResourceMobVo unitResourceVo;

    private VideoSignDto videoSignDto;

    public UnitVideoResourceMobVo getUnitResourceVo() {
        // The copy happens on every call and changes the stored resource. Without a signature
        // object, the resource is returned as parsed.
        if (videoSignDto != null && unitResourceVo != null) {
            unitResourceVo.setSignature(videoSignDto.getSignature());
        }
        return unitResourceVo;
    }

    public void setUnitResourceVo(UnitVideoResourceMobVo unitResourceVo) {
        this.unitResourceVo = unitResourceVo;
    }

    @Override
    public boolean check() {

        if (unitResourceVo == null) {
            return false;
        }

        return unitResourceVo.check();
    }

    /**
     * Signature payload. Only its signature string is read in this class.
     */
    private static class VideoSignDto implements LegalModel {
        private long videoId;
        private String signature;

        public long getVideoId() {
            return videoId;
        }

        public String getSignature() {
            return signature;
        }

        @Override
        public boolean check() {
            return true;
        }
    }

}
