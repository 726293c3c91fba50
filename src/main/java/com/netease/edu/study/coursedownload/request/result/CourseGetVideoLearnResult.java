/*
 * Wraps the video resource returned for a unit together with an optional signature object. When
 * the resource is read, the getter copies the signature onto it.
 */
package com.netease.edu.study.coursedownload.request.result;

import com.netease.edu.model.course.UnitVideoResourceMobVo;
import com.netease.framework.model.LegalModel;

public class CourseGetVideoLearnResult implements LegalModel
{
	private UnitVideoResourceMobVo unitResourceVo;

    private VideoSignDto videoSignDto;

	public UnitVideoResourceMobVo getUnitResourceVo()
	{
        // Each read overwrites the resource's signature with the one from videoSignDto when both
        // objects exist; without videoSignDto the resource's signature stays as it was.
        if(videoSignDto!=null&&unitResourceVo!=null){
            unitResourceVo.setSignature(videoSignDto.getSignature());
        }
		return unitResourceVo;
	}

	public void setUnitResourceVo(UnitVideoResourceMobVo unitResourceVo)
	{
		this.unitResourceVo = unitResourceVo;
	}

	@Override
	public boolean check()
	{
		// Validity depends only on the resource; videoSignDto is never checked here.
		return unitResourceVo != null && unitResourceVo.check();
	}

    /**
     * Has only getters, and its check always returns true, so a present signature object never
     * fails validation.
     */
    private static class VideoSignDto implements LegalModel{

        public long getVideoId() {
            return videoId;
        }

        public String getSignature() {
            return signature;
        }

        @Override
        public boolean check()
        {
            return true;
        }

        private long videoId;
        private String signature;

    }
}
