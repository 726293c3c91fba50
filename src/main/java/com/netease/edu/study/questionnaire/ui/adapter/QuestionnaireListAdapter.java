/*
 * Adapts the cards held by an IQuestionnaireLogic into reusable list rows. rebuildItems copies the
 * non-null cards into AdapterBase's items, and getView inflates each row once, keeps a holder with
 * its looked-up views as the row's tag, and lets that holder display the card at the position.
 */
package com.netease.edu.study.questionnaire.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.questionnaire.R;
import com.netease.edu.study.questionnaire.logic.IQuestionnaireLogic;
import com.netease.edu.study.questionnaire.model.QuestionnaireCard;
import com.netease.framework.ui.view.AdapterBase;

public class QuestionnaireListAdapter extends AdapterBase<IQuestionnaireLogic> {

    private Context context;

    public QuestionnaireListAdapter(Context context, IQuestionnaireLogic data) {
        super(context, data);
        this.context = context;
    }

    @Override
    protected void rebuildItems() {
        // With no data or no card list, items keep their previous contents instead of being
        // emptied.
        if (data != null && data.getQuestionnaireCards() != null) {
            items.clear();
            for (QuestionnaireCard questionnaire : data.getQuestionnaireCards()) {
                if(questionnaire != null) {
                    items.add(questionnaire);
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params from XML are not applied.
            convertView = inflater.inflate(R.layout.item_questionnaire_widget, null);
            holder = initViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder stored when it was inflated, so its views are
            // looked up only once.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.display((QuestionnaireCard) items.get(position));
        
        return convertView;
    }


    private ViewHolder initViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder(context);

        holder.titleTv = (TextView) convertView.findViewById(R.id.questionnaire_title);
        holder.timeDescTv = (TextView) convertView.findViewById(R.id.questionnaire_time_desc);
        holder.entryPaperLayout = (LinearLayout) convertView.findViewById(R.id.questionnaire_entry);
        holder.entryPaperDesc = (TextView) convertView.findViewById(R.id.questionnaire_entry_desc);
        holder.viewPaperLayout = (ViewGroup) convertView.findViewById(R.id.questionnaire_view_layout);
        holder.viewPaperDesc = (TextView) convertView.findViewById(R.id.viewpaperlayout_text);

        return holder;
    }

    private class ViewHolder extends QuestionnaireCommonViewHolder {
        
        public ViewHolder(Context context) {
            super(context);
        }
    }
}
