/*
 * Adapts the paper list held by IPaperHomeLogic for a list view. rebuildItems wraps each PaperCard
 * in a PaperCardModelImpl, getView shows each model in a PaperCardBox, and card clicks go back to
 * the logic to open paper details. updateCardScore changes a card's score in place when a score
 * update arrives.
 */
package com.netease.edu.module.question.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.model.question.paper.PaperCard;
import com.netease.edu.module.question.box.PaperButtonClickListener;
import com.netease.edu.module.question.box.PaperCardBox;
import com.netease.edu.module.question.box.viewmodel.PaperCardModelImpl;
import com.netease.edu.module.question.logic.IPaperHomeLogic;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.framework.ui.view.ViewHolder;

import java.util.List;

public class PaperListAdapter extends AdapterBase<IPaperHomeLogic> implements
        PaperButtonClickListener {
    public PaperListAdapter(Context c, IPaperHomeLogic data) {
        super(c, data);
    }
    
    /**
     * Every card whose id matches gets the new score through setEffectiveScorePlusExtra, and the
     * list is asked to refresh once for each match.
     */
    public void updateCardScore(long paperId, double score) {
        List<PaperCard> cards = data.getPapers();
        for (PaperCard card : cards) {
            if (card instanceof PaperCard) {
                if (card.getPaperId() == paperId) {
                    card.setEffectiveScorePlusExtra(score);
                    notifyDataSetChanged();
                }
            }
        }
        
    }
    
    @Override
    protected void rebuildItems() {
        if (data != null) {
            List<PaperCard> list = data.getPapers();
            if (list != null) {
                for (PaperCard item : list) {
                    // A null logic or a null list yields no items.
                    items.add(new PaperCardModelImpl(context, item, true));
                }
            }
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it carries a tag; otherwise a new box is made.
        if (convertView == null || convertView.getTag() == null) {
            convertView = new PaperCardBox(context);
        }
        ViewHolder.ensureHolderTag(convertView);
        
        PaperCardBox cardBox = (PaperCardBox) convertView;
        cardBox.setViewModel((PaperCardBox.ViewModel) getItem(position));
        cardBox.update();
        // The adapter is its own click listener, so clicks reach onPaperClick.
        cardBox.setPaperCardClickListener(this);

        return convertView;
    }
    
    @Override
    public void onPaperClick(long paperId) {
        if (data != null) {
            data.openPaperDetails(paperId);
        }
    }
}
