/*
 * RecyclerView adapter for the personal page that turns a provider's list of item view models into
 * four kinds of boxes: header, archives, shortcut and normal. getItemViewType picks a type code
 * from the model's class, onCreateViewHolder builds the matching box and wires its clicks to the
 * provider's onClick, and onBindViewHolder hands the model to the holder, whose bind sets it on
 * the box and calls update. The provider owns the list and is asked for it on every call, so its
 * contents must stay the same between one refresh and the next.
 */
package com.netease.edu.study.enterprise.personal.box.personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.personal.box.personal.viewmodel.IPersonalItemViewModel;
import com.netease.edu.study.enterprise.personal.box.personal.viewmodel.PersonalItemArchivesViewModel;
import com.netease.edu.study.enterprise.personal.box.personal.viewmodel.PersonalItemHeaderViewModel;
import com.netease.edu.study.enterprise.personal.box.personal.viewmodel.PersonalItemNormalViewModel;
import com.netease.edu.study.enterprise.personal.box.personal.viewmodel.PersonalItemShortcutViewModel;
import com.netease.framework.util.ResourcesUtils;

import java.util.List;

public class PersonalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private IDataProvider dataProvider;

    public PersonalListAdapter(Context context, IDataProvider dataProvider) {
        this.context = context;
        this.dataProvider = dataProvider;
    }

    /**
     * Lets the provider rebuild its items first, then redraws every row; notifying before reload
     * would redraw the old list.
     */
    public void refresh() {
        if (dataProvider != null) {
            dataProvider.reload();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        List<IPersonalItemViewModel> itemViewModels = dataProvider.getItems();
        IPersonalItemViewModel itemViewModel = itemViewModels.get(position);
        if (itemViewModel instanceof PersonalItemHeaderViewModel) {
            return 0;
        } else if (itemViewModel instanceof PersonalItemArchivesViewModel) {
            return 1;
        } else if (itemViewModel instanceof PersonalItemShortcutViewModel) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            // Header boxes get no click listener; the other three forward their clicks to the
            // provider.
            case 0:
                holder = new HeaderBoxHolder(new PersonalHeaderBox(context));
                break;
            case 1:
                PersonalArchivesBox personalArchivesBox = new PersonalArchivesBox(context);
                // A tap on the archives box reports the enterprise_my_profile string resource
                // rather than any item text.
                personalArchivesBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataProvider.onClick(ResourcesUtils.getString(R.string.enterprise_my_profile));
                    }
                });
                holder = new ArchivesBoxHolder(personalArchivesBox);
                break;
            case 2:
                PersonalShortcutBox shortcutBox = new PersonalShortcutBox(context);
                // Shortcut clicks pass on whatever text the shortcut box reports.
                shortcutBox.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onClick(String text) {
                        dataProvider.onClick(text);
                    }
                });
                holder = new ShortcutBoxHolder(shortcutBox);
                break;
            // Type 3 and any other code build a normal item box.
            default:
                PersonalItemNormalBox normalBox = new PersonalItemNormalBox(context);
                normalBox.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onClick(String text) {
                        dataProvider.onClick(text);
                    }
                });
                holder = new NormalItemViewHolder(normalBox);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List<IPersonalItemViewModel> itemViewModels = dataProvider.getItems();
        IPersonalItemViewModel itemViewModel = itemViewModels.get(position);
        // Dispatches on holder class and casts the model; this relies on getItemViewType having
        // seen the same model at this position, so the holder kind and model class agree.
        if (holder instanceof HeaderBoxHolder) {
            HeaderBoxHolder headerBoxHolder = (HeaderBoxHolder) holder;
            headerBoxHolder.bind((PersonalItemHeaderViewModel) itemViewModel);
        } else if (holder instanceof ArchivesBoxHolder) {
            ArchivesBoxHolder archivesBoxHolder = (ArchivesBoxHolder) holder;
            archivesBoxHolder.bind((PersonalItemArchivesViewModel) itemViewModel);
        } else if (holder instanceof ShortcutBoxHolder) {
            ShortcutBoxHolder shortcutBoxHolder = (ShortcutBoxHolder) holder;
            shortcutBoxHolder.bind((PersonalItemShortcutViewModel) itemViewModel);
        } else if (holder instanceof NormalItemViewHolder) {
            NormalItemViewHolder normalItemViewHolder = (NormalItemViewHolder) holder;
            normalItemViewHolder.bind((PersonalItemNormalViewModel) itemViewModel);
        }
    }

    @Override
    public int getItemCount() {
        List<IPersonalItemViewModel> itemViewModels = dataProvider.getItems();
        // The count comes straight from the provider's current list, so it changes only when that
        // list does.
        return itemViewModels.size();
    }

    /**
     * Each holder keeps its box typed so bind can call setViewModel and update without casting
     * itemView.
     */
    private class HeaderBoxHolder extends RecyclerView.ViewHolder {

        private PersonalHeaderBox box;

        HeaderBoxHolder(PersonalHeaderBox box) {
            super(box);
            this.box = box;
        }

        public void bind(PersonalItemHeaderViewModel itemViewModel) {
            box.setViewModel(itemViewModel);
            box.update();
        }
    }

    private class ArchivesBoxHolder extends RecyclerView.ViewHolder {

        private PersonalArchivesBox box;

        ArchivesBoxHolder(PersonalArchivesBox box) {
            super(box);
            this.box = box;
        }

        /**
         * The archives box loads its page in update only while none has finished loading, so
         * rebinding an already loaded box keeps the page it shows.
         */
        public void bind(PersonalItemArchivesViewModel itemViewModel) {
            box.setViewModel(itemViewModel);
            box.update();
        }
    }

    private class ShortcutBoxHolder extends RecyclerView.ViewHolder {

        private PersonalShortcutBox box;

        ShortcutBoxHolder(PersonalShortcutBox box) {
            super(box);
            this.box = box;
        }

        public void bind(PersonalItemShortcutViewModel itemViewModel) {
            box.setViewModel(itemViewModel);
            box.update();
        }
    }

    private class NormalItemViewHolder extends RecyclerView.ViewHolder {

        private PersonalItemNormalBox box;

        NormalItemViewHolder(PersonalItemNormalBox box) {
            super(box);
            this.box = box;
        }

        public void bind(PersonalItemNormalViewModel itemViewModel) {
            box.setViewModel(itemViewModel);
            box.update();
        }
    }

    /**
     * Source of the item list and sink for clicks; onClick receives a normal item's name, a
     * shortcut's text or the my-profile string.
     */
    public interface IDataProvider {

        List<IPersonalItemViewModel> getItems();

        void reload();

        void onClick(String text);
    }

}
