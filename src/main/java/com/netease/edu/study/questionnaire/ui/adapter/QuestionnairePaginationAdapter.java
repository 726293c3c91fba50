/*
 * Shows a set of questionnaire cards in a RecyclerView, with the same row layout and display logic
 * as the list adapter. The set is copied into a list without its null entries, so positions follow
 * the set's iteration order, and updateCards replaces the list and redraws every row. Each
 * QuestionnaireHolder builds a common view holder and fills its view fields once at creation, and
 * binding hands the card at a position to that holder's display.
 */
package com.netease.edu.study.questionnaire.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.questionnaire.R;
import com.netease.edu.study.questionnaire.model.QuestionnaireCard;
import com.netease.framework.annotation.NonNull;
import com.netease.framework.util.NoProguard;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class QuestionnairePaginationAdapter extends RecyclerView.Adapter {

    /**
     * Created with the field, so getItemCount returns 0 rather than failing when the constructor
     * is given a null set.
     */
    private List<QuestionnaireCard> cards = new ArrayList<QuestionnaireCard>();
    private Context context;

    public QuestionnairePaginationAdapter(Context context, @NonNull Set<QuestionnaireCard> cards) {
        this.context = context;
        setCards(cards);
    }

    /**
     * A null set leaves the current list unchanged. Otherwise the list is cleared and refilled,
     * skipping null cards.
     */
    private void setCards(Set<QuestionnaireCard> questionnaires) {
        if (questionnaires != null) {
            if (cards == null) {
                cards = new ArrayList<QuestionnaireCard>();
            }

            cards.clear();
            for (QuestionnaireCard card : questionnaires) {
                if (card != null) {
                    cards.add(card);
                }
            }
        }
    }

    /**
     * A null set leaves the old cards in place but still notifies a full data change.
     */
    public void updateCards(Set<QuestionnaireCard> cards) {
        setCards(cards);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only returns QuestionnaireHolder.
        bindHolder((QuestionnaireHolder)holder, position);
    }

    public QuestionnaireHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row's root layout params from XML are not applied.
        View questionnaireView = LayoutInflater.from(context).inflate(R.layout.item_questionnaire_widget, null);
        return new QuestionnaireHolder(questionnaireView);
    }

    public void bindHolder(QuestionnaireHolder holder, int position) {
        // Skips binding when the list is empty.
        if (cards != null && cards.size() != 0) {
            QuestionnaireCard card = cards.get(position);
            holder.baseAdapter.display(card);
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public class QuestionnaireHolder extends RecyclerView.ViewHolder implements NoProguard {

        /**
         * Created once per row view and reused on every bind, so the view-paper defaults it saves
         * stay with that row.
         */
        private QuestionnairePaginationBaseViewHolder baseAdapter;

        public QuestionnaireHolder(View convertView) {
            super(convertView);
            baseAdapter = new QuestionnairePaginationBaseViewHolder(context);
            baseAdapter.titleTv = (TextView) convertView.findViewById(R.id.questionnaire_title);
            baseAdapter.timeDescTv = (TextView) convertView.findViewById(R.id.questionnaire_time_desc);
            baseAdapter.entryPaperLayout = (LinearLayout) convertView.findViewById(R.id.questionnaire_entry);
            baseAdapter.entryPaperDesc = (TextView) convertView.findViewById(R.id.questionnaire_entry_desc);
            baseAdapter.viewPaperLayout = (ViewGroup) convertView.findViewById(R.id.questionnaire_view_layout);
            baseAdapter.viewPaperDesc = (TextView) convertView.findViewById(R.id.viewpaperlayout_text);
        }

        class QuestionnairePaginationBaseViewHolder extends QuestionnaireCommonViewHolder {

            public QuestionnairePaginationBaseViewHolder(Context context) {
                super(context);
            }
        }
    }
}
