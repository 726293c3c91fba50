/*
 * Adapts the score records held by IScoreRecordLogic for a list view. rebuildItems wraps each
 * ScoreRecordsDto in a ScoreRecordModelImpl, and getView shows each model in a ScoreRecordBox. A
 * record click opens that answer's score summary, then tells an optional listener that a new page
 * was entered.
 */
package com.netease.edu.module.question.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.module.question.activity.ActivityScoreSummary;
import com.netease.edu.module.question.box.ScoreRecordBox;
import com.netease.edu.module.question.box.viewmodel.ScoreRecordModelImpl;
import com.netease.edu.module.question.logic.IScoreRecordLogic;
import com.netease.edu.module.question.model.dto.ScoreRecordsDto;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.framework.ui.view.ViewHolder;

import java.util.List;

public class ScoreRecordsListAdapter extends AdapterBase<IScoreRecordLogic> implements
        ScoreRecordBox.ScoreRecordClickListener {
    
    /**
     * Optional; when it is null, onRecordClick only opens the summary.
     */
    private OnEnterNextPage nextPageListener;
    
    public ScoreRecordsListAdapter(Context c, IScoreRecordLogic data) {
        super(c, data);
    }
    
    public void setNextPageListener(OnEnterNextPage nextPageListener) {
        this.nextPageListener = nextPageListener;
    }
    
    @Override
    protected void rebuildItems() {
        // A null logic or a null record list yields no items.
        if (data != null) {
            List<ScoreRecordsDto> list = data.getScoreRecords();
            if (list != null) {
                for (ScoreRecordsDto item : list) {
                    items.add(new ScoreRecordModelImpl(context, item));
                }
            }
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it carries a tag; otherwise a new box is made.
        if (convertView == null || convertView.getTag() == null) {
            convertView = new ScoreRecordBox(context);
        }
        ViewHolder.ensureHolderTag(convertView);
        
        ScoreRecordBox recordBox = (ScoreRecordBox) convertView;
        recordBox.setViewModel((ScoreRecordBox.ViewModel) getItem(position));
        recordBox.setButtonClickListener(this);
        
        return convertView;
    }
    
    @Override
    public void onRecordClick(long paperId, long answerId) {
        // Opened with needUpdateScore false, in the scene the logic reports.
        ActivityScoreSummary.start(context, data.getScene(), paperId, answerId, false);
        if (nextPageListener != null) {
            nextPageListener.onEnter();
        }
    }
    
    /**
     * Called after a record click has started the summary screen.
     */
    public interface OnEnterNextPage {
        void onEnter();
    }
    
}
