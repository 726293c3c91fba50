/*
 * Backs a list of search suggestions: setSuggestions stores the items and the keyword and triggers
 * a refresh, and getView recycles rows through a holder kept in the view tag before bindItem fills
 * them. Each row shows the suggestion name with keyword matches coloured, keeps the item on its
 * title view, and shows a flag view only for one composite type.
 */
package com.netease.edu.study.enterprise.search.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.search.model.ISearchSuggestItem;

import java.util.List;

public class SearchSuggestionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ISearchSuggestItem> items;
    private Context context;
    private String keyword;

    public SearchSuggestionAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        int result = 0;
        if (items == null || items.isEmpty()){
            result = 0;
        } else {
            // at most 12 suggestions are shown
            if (items.size() <= 12){
                result = items.size();
            } else {
                result = 12;
            }

        }
        return result;
    }

    @Override
    public Object getItem(int position) {
        Object result = null;
        // Positions past the end of the list return null instead of throwing.
        if (items != null && items.size() > position){
            result = items.get(position);
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestViewHolder holder = null;
        // A new row is inflated and its two text views are looked up once; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_search_suggest, null);
            holder = new SuggestViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.suggest_text);
            holder.flagView = (TextView) convertView.findViewById(R.id.search_suggest_flag);
            convertView.setTag(holder);
        } else {
            holder = (SuggestViewHolder) convertView.getTag();
        }
        bindItem(holder, items.get(position));
        return convertView;
    }

    public void setSuggestions(List<ISearchSuggestItem> suggestions, String keyword){
        items = suggestions;
        // A null keyword is stored as an empty string, which makes bindItem skip highlighting.
        if (keyword == null || keyword.length() == 0){
            this.keyword = "";
        } else {
            this.keyword = keyword;
        }
        notifyDataSetChanged();
    }

    private void bindItem(SuggestViewHolder holder, ISearchSuggestItem item){
        SpannableString spannableString = new SpannableString(item.getName());
        int color = context.getResources().getColor(R.color.color_a9b4cb);
        // highlight every case-insensitive occurrence of the keyword
        for (int i = 0; keyword.length() > 0 && i < item.getName().length();) {
            // Each search starts at the end of the previous match, so matches never overlap: for
            // the name "Java java" and the keyword "jav", spans cover 0-3 and then 5-8, and the
            // next search from 8 finds nothing.
            int startIndex = item.getName().toLowerCase().indexOf(keyword.toLowerCase(), i);

            if (startIndex == -1) {
                break;
            }

            int stopIndex = startIndex + keyword.length();
            spannableString.setSpan(new ForegroundColorSpan(color), startIndex, stopIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            i = stopIndex;
        }
        holder.titleView.setText(spannableString);
        // The title view carries the item it shows, so code holding the view can recover the
        // suggestion.
        holder.titleView.setTag(R.id.tag_obj_one, item);
        // Only composite type 15 shows the flag. GONE keeps a hidden flag from taking space, and
        // the else branch resets recycled rows.
        if (item.getCompositeType() == 15) {
            holder.flagView.setVisibility(View.VISIBLE);
        } else {
            holder.flagView.setVisibility(View.GONE);
        }

    }



    private class SuggestViewHolder{
        TextView titleView;
        TextView flagView;
    }
}
