/*
 * Parsed response pairing a unit's video resource with a signature. The signature is copied onto
 * the resource each time the resource is read.
 */
package com.netease.edu.study.player.request.result;

import com.netease.edu.model.course.UnitVideoResourceMobVo;
import com.netease.framework.model.LegalModel;

/**
 * 单元视频资源与点播签名
 */
public class CourseGetVideoLearnResult implements LegalModel {

    private UnitVideoResourceMobVo unitResourceVo;

    private VideoSignDto videoSignDto;

    /**
     * 点播签名写入视频资源后返回
     */
    public UnitVideoResourceMobVo getUnitResourceVo() {
        // When either part is missing, the resource is returned unchanged, possibly null; check
        // does not look at the signature.
        if (videoSignDto != null && unitResourceVo != null) {
            unitResourceVo.setSignature(videoSignDto.signature);
        }
        return unitResourceVo;
    }

    @Override
    public boolean check() {
        return unitResourceVo != null && unitResourceVo.check();
    }

    private static class VideoSignDto {
        private String signature;
    }
}
