/*
 * A PopupWindow that shows a horizontal row of text buttons separated by thin dividers. Each
 * button runs the command at its index and then dismisses the popup. A caller sets a ViewModel of
 * labels and a CommandContainer of commands, calls update to build the row, and then calls
 * showAtView to place it centred above a view. asView returns null because the popup is not itself
 * a View.
 */
package com.netease.edu.unitpage.comment.box;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.edu.unitpage.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.DensityUtils;

import java.util.List;

public class HorizontalPopupWindowBox extends PopupWindow implements IBox2
{

    private ViewModel viewModel;

    private CommandContainer commandContainer;

    private Context context;

    private LinearLayout itemContainer;

    @Override
    public void bindViewModel(Object viewModel)
    {
        setViewModel((ViewModel) viewModel);
    }

    @Override
    public void bindCommandContainer(ICommandContainer viewCommandContainer)
    {
        setCommandContainer((CommandContainer) viewCommandContainer);
    }

    public HorizontalPopupWindowBox(Context context)
    {
        super(context);
        // Kept so that update can create the item and divider views.
        this.context = context;
        initPopup();
    }

    @Override
    public View asView()
    {
        return null;
    }

    public void setViewModel(ViewModel viewModel)
    {
        this.viewModel = viewModel;
    }

    public void setCommandContainer(CommandContainer commandContainer)
    {
        this.commandContainer = commandContainer;
    }

    @Override
    public void update()
    {
        // Builds the row only for a non-empty label list whose size equals the command list's;
        // otherwise the previous row stays as it was.
        if (viewModel != null && viewModel.getItems() != null && !viewModel.getItems().isEmpty() && commandContainer != null
                && commandContainer.getItemCommands() != null && commandContainer.getItemCommands().size() == viewModel.getItems().size())
        {
            // Cleared first so that a reused popup does not stack items from earlier updates.
            itemContainer.removeAllViews();
            for (int i = 0; i < viewModel.getItems().size(); i++)
            {
                String item = viewModel.getItems().get(i);
                final ICommand command = commandContainer.getItemCommands().get(i);
                TextView itemView = new TextView(context);
                // Each button is 60dp wide and 36dp tall with 14sp centred text.
                itemView.setHeight(DensityUtils.dpToPx(36));
                itemView.setWidth(DensityUtils.dpToPx(60));
                itemView.setGravity(Gravity.CENTER);
                itemView.setTextSize(14);
                itemView.setText(item);
                itemView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Runs the command and then closes the popup, so each tap acts once.
                        command.execute();
                        dismiss();
                    }
                });
                itemContainer.addView(itemView);

                // Dividers go only between buttons: n labels give n-1 dividers, so two labels give
                // button, divider, button.
                if (i != viewModel.getItems().size() - 1)
                {
                    TextView splitor = new TextView(context);
                    // setWidth takes pixels, so the divider is 1 pixel wide, while its height is
                    // 20dp converted to pixels.
                    splitor.setWidth(1);
                    splitor.setHeight(DensityUtils.dpToPx(20));
                    splitor.setBackgroundColor(context.getResources().getColor(R.color.color_33ffffff));
                    itemContainer.addView(splitor);
                }
            }
        }
    }

    public void showAtView(View view)
    {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // MeasureSpec.UNSPECIFIED is 0, the same value as an unspecified spec of size 0, so the
        // row measures at its natural size before the offsets are computed.
        itemContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int itemHeight = itemContainer.getMeasuredHeight();
        int itemWdith = itemContainer.getMeasuredWidth();

        // initPopup sets WRAP_CONTENT, so this branch runs only when the height is MATCH_PARENT or
        // a pixel height of at least the screen height; the height then becomes the space below
        // the view. For example, a 1920 screen with the view top at 1500 and height 100 gives 320.
        int popheight = getHeight();
        if (popheight == ViewGroup.LayoutParams.MATCH_PARENT || DensityUtils.getScreenHeight() <= popheight)
        {
            popheight = DensityUtils.getScreenHeight() - location[1] - view.getHeight();
            setHeight(popheight);
        }
        // x centres the popup on the view: a view at x=100 that is 400 wide, with a popup 120
        // wide, gives 100 + 200 - 60 = 240. y puts the popup's bottom edge at the view's top.
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - itemWdith / 2, location[1] - itemHeight);
    }

    private void initPopup()
    {
        // Inflated with no parent, so the root's layout_* attributes are not applied; the popup's
        // own width and height settings below size the window.
        itemContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.box_horzontal_popup_window, null);
        setContentView(itemContainer);
        // Focusable so the popup takes key input and the back key can dismiss it. Outside touches
        // dismiss it as well.
        setFocusable(true);
        setOutsideTouchable(true);
        // An empty drawable is set rather than none, because PopupWindow relies on a background
        // for outside-touch dismissal.
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The wrap-content height is the value showAtView checks before it decides whether to
        // resize.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class CommandContainer implements ICommandContainer
    {
        List<ICommand> itemCommands;

        public List<ICommand> getItemCommands()
        {
            return itemCommands;
        }

        public void setItemCommands(List<ICommand> itemCommands)
        {
            this.itemCommands = itemCommands;
        }

    }

    public static final class ViewModel implements IViewModel
    {
        List<String> items;

        public List<String> getItems()
        {
            return items;
        }

        public void setItems(List<String> items)
        {
            this.items = items;
        }
    }

}
