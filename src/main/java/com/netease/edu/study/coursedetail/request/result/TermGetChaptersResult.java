/*
 * Holds a term's chapter list and sub-term index list. Getters hand out new ArrayList copies typed
 * as the interfaces, or null when a list is absent. setChapterList works the other way and keeps
 * only items of the implementation type. Validation checks each list only when it is present.
 */
package com.netease.edu.study.coursedetail.request.result;

import com.netease.edu.model.course.ChapterMobVo;
import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.study.database.model.ChapterMobVoImpl;
import com.netease.edu.study.database.model.SubTermIndexMobVoImpl;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.DataCheckUtils;

import java.util.ArrayList;
import java.util.List;

public class TermGetChaptersResult implements LegalModel {

    private List<ChapterMobVoImpl> chapterVoList;

    private List<SubTermIndexMobVoImpl> termIndexVoList;

    public ArrayList<ChapterMobVo> getChapterList(){
        if (this.chapterVoList != null){
            // Shallow copy: adding or removing items in it leaves the stored list unchanged, but
            // the elements themselves are shared.
            ArrayList<ChapterMobVo> list = new ArrayList<ChapterMobVo>(this.chapterVoList);
            return list;
        }
        return null;
    }

    public ArrayList<TermIndexMobVo> getTermIndexVoList(){
        if (this.termIndexVoList != null){
        	ArrayList<TermIndexMobVo> list = new ArrayList<TermIndexMobVo>(this.termIndexVoList);
            return list;
        }
        return null;
    }

    public void setChapterList(List<ChapterMobVo> chapterVos){
        // A null or empty input leaves the current list untouched rather than clearing it.
        if (chapterVos != null && !chapterVos.isEmpty()){
        	if (this.chapterVoList == null){
        		this.chapterVoList = new ArrayList<ChapterMobVoImpl>();
        	}
        	// Existing items are replaced, not appended to. For example, setting three items after
        	// five leaves at most three.
        	this.chapterVoList.clear();
            for (ChapterMobVo vo : chapterVos){
                //vo 在实际赋值时必须是ChapterMobVoImpl类型
                if (vo instanceof ChapterMobVoImpl){
                    // Items of any other implementation are dropped, so the stored list can be
                    // shorter than the input.
                    this.chapterVoList.add((ChapterMobVoImpl)vo);
                }

            }
        }
    }

    public void setChapterVoList(List<ChapterMobVoImpl> vos){
        // Stores the caller's list directly, so the caller's later changes show through.
        this.chapterVoList = vos;
    }
    
    public List<ChapterMobVoImpl> getOldChapterVoList(){
    	// Returns the stored list itself, not a copy, so changes made through it affect this
    	// result.
    	return chapterVoList;
    }

    public void setTermIndexVoList(List<SubTermIndexMobVoImpl> vos){
        this.termIndexVoList = vos;
    }


    @Override
    public boolean check() {
        return (chapterVoList == null || DataCheckUtils.checkList(chapterVoList))
                && (termIndexVoList == null || DataCheckUtils.checkList(termIndexVoList));
    }

}
