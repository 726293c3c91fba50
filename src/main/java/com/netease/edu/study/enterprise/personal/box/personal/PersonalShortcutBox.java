/*
 * Shows up to four shortcut tiles inside a single constraint layout, each filled from one entry of
 * a PersonalItemShortcutViewModel, and reports taps by item title. The constructor inflates the
 * layout and collects the four ShortcutBox children in id order. A caller binds or sets the view
 * model and then calls update(), which fills the tiles. update() stores each entry's title as the
 * tile's tag, and onClick hands that tag to the registered listener, so the title is the key that
 * identifies the tapped item.
 */
package com.netease.edu.study.enterprise.personal.box.personal;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;

import com.netease.edu.box.ShortcutBox;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.personal.box.personal.viewmodel.PersonalItemShortcutViewModel;
import com.netease.framework.box.IBox;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalShortcutBox extends ConstraintLayout implements View.OnClickListener, IBox
{
    /**
     * Slot order here fixes which model index each tile shows; the layout must contain all four
     * ids, since initView casts and wires every one.
     */
    private final static int[] shortcutItemIds = new int[]{ R.id.view_shortcut_item_1, R.id.view_shortcut_item_2,
                                                            R.id.view_shortcut_item_3, R.id.view_shortcut_item_4 };

    private PersonalItemShortcutViewModel viewModel;
    private OnItemClickListener onItemClickListener;
    private List<ShortcutBox> shortcutBoxes = new ArrayList<>();

    public PersonalShortcutBox( Context context)
    {
        super( context);

        initView( context);
    }

    /**
     * The box registers itself as click listener on every tile, so onClick receives taps from all
     * four.
     */
    private void initView(Context context)
    {
        inflate( context, R.layout.item_personal_shortcuts, this);

        for ( int itemResId : shortcutItemIds )
        {
            ShortcutBox box = (ShortcutBox) findViewById( itemResId);
            box.setOnClickListener( this);
            shortcutBoxes.add( box);
        }
    }

    @Override
    public void bindViewModel( Object viewModel) {
        // The cast assumes the bound object is a PersonalItemShortcutViewModel; nothing is drawn
        // until update() runs.
        setViewModel( (PersonalItemShortcutViewModel) viewModel);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel( PersonalItemShortcutViewModel viewModel)
    {
        this.viewModel = viewModel;
    }

    /**
     * Walks the four slots, not the models. Slots with a matching model are filled and shown; the
     * rest are hidden. With three models, slots 0 to 2 are visible and slot 3 is GONE. Models past
     * the fourth are never shown.
     */
    @Override
    public void update()
    {
        List<PersonalItemShortcutViewModel.ShortcutModel> itemModels = this.viewModel.getModels();

        int itemCount = itemModels.size();
        int bixCount = shortcutBoxes.size();

        for ( int i = 0; i < bixCount; i++)
        {
            ShortcutBox box = shortcutBoxes.get( i);
            if ( i < itemCount)
            {
                PersonalItemShortcutViewModel.ShortcutModel model = itemModels.get( i);
                box.setViewModel( buildBoxViewModel( model));
                box.update();
                box.setVisibility( VISIBLE);
                // The title stored here is what onClick later passes to the listener, so tiles
                // hidden or never filled carry no fresh tag.
                box.setTag( model.getTitle());
            }
            else
            {
                box.setVisibility( GONE);
            }
        }
    }

    /**
     * An empty subtitle leaves just the title; otherwise the title and subtitle are merged through
     * the format string into the tile's single text line.
     */
    private ShortcutBox.ViewModel buildBoxViewModel( PersonalItemShortcutViewModel.ShortcutModel model)
    {
        String subtitle = TextUtils.isEmpty( model.getSubtitle()) ?
                model.getTitle() : ResourcesUtils.getFormattedString( R.string.enterprise_personal_shortcut_item_desc_format,
                                                                model.getTitle(), model.getSubtitle());
        return new ShortcutBox.ViewModel( model.getIconRes(), subtitle);
    }

    public void setOnItemClickListener( OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Taps are dropped when no listener is set.
     */
    @Override
    public void onClick( View v)
    {
        if ( onItemClickListener != null )
        {
            this.onItemClickListener.onClick( (String) v.getTag());
        }
    }
}
