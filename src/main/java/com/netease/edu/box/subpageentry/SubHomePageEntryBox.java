/*
 * Builds a horizontal row of equal-width entry icons, each an inflated layout showing a loaded
 * image and a title, that runs a command when tapped. A caller passes a ViewModel and a
 * CommandContainer through the IBox2 bind methods and then calls update, which rebuilds every
 * child from the model; binding alone changes nothing on screen. Entry i is wired to command i, so
 * the command list is matched to the entries by position.
 */
package com.netease.edu.box.subpageentry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;

import java.util.List;

public class SubHomePageEntryBox extends LinearLayout implements IBox2 {


    protected SubHomePageEntryBox(Context context) {
        super(context);
        this.context = context;
    }

    private Context context;
    private SubHomePageEntryBox.ViewModel vm;
    public static class ViewModel implements IViewModel {
        private List<EntryIconData> entries;

    }
    public static class EntryIconData implements IViewModel {
        private String imageUrl;
        private String title;

        public String getImageUrl() {

            return imageUrl;
        }

        public String getTitle() {
            return title;
        }
    }
    private DisplayImageConfig imageConfig;

    public static class CommandContainer implements ICommandContainer {
        private List<ICommand> commands;
        public List<ICommand> getCommands() {

            return commands;
        }

    }

    private CommandContainer commandContainer;
    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer) commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    public void setViewModel(ViewModel vm) {
        this.vm = vm;
    }

    @Override
    public void update() {
        populateEntries();
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }

    /**
     * Each call starts from an empty layout, so repeated updates never stack duplicate icons; a
     * null model or null entry list leaves the row empty.
     */
    private void populateEntries() {

        removeAllViews();
        if (null == vm || null == vm.entries) {
            return;
        }
        int position = 0;
        for (EntryIconData data : vm.entries) {
            View child = LayoutInflater.from(context).inflate(R.layout.edu_box_sub_home_page_entry_icon, null);
            // The loop counter keeps changing, so a final copy pins this child's index for its
            // listener.
            final int finalPosition = position;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The command is looked up at tap time, not when the child is built, so the
                    // container bound at that moment decides what runs, and its list needs at
                    // least as many commands as there are entries.
                    ICommand command = commandContainer.getCommands().get(finalPosition);
                    command.execute();
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            ImageView imageView = (ImageView) child.findViewById(R.id.entry_image);
            ImageLoaderManager.getImageLoader().loadWithConfig(context, data.getImageUrl(), imageView,
                    imageConfig);
            TextView titleView = (TextView) child.findViewById(R.id.entry_title);
            titleView.setText(data.getTitle());
            // Zero width plus weight 1 splits the row equally: three entries each get a third of
            // the width whatever their image or title size.
            layoutParams.weight = 1;
            layoutParams.width = 0;
            addView(child, layoutParams);
            position++;
        }
    }
}
