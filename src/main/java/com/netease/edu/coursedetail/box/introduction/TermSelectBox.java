/*
 * Shows the current term name with an optional switch action and divider, and runs a command when
 * the action is tapped. The constructor inflates the layout and finds the three views. update
 * needs both a model and a command container and hides the whole box if either is missing, even
 * when the model alone has data to show. The visibility of the action and the divider follows the
 * model's two flags, and the action's click listener is replaced on every update.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;

public class TermSelectBox extends LinearLayout implements IBox2 {

    private TextView termView;

    private TextView actionView;

    private View divider;

    private ViewModel viewModel;

    private CommandContainer commandContainer;

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer) commandContainer);
    }

    @Override
    public void bindViewModel(Object mViewModel) {
        setViewModel((ViewModel) mViewModel);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        if (viewModel != null && commandContainer != null) {
            setVisibility(View.VISIBLE);
            // A null term name leaves the previous text in place.
            if (viewModel.getTermName() != null) {
                termView.setText(viewModel.getTermName());
            }
            if (viewModel.isShowAction()) {
                actionView.setVisibility(View.VISIBLE);
            } else {
                actionView.setVisibility(View.GONE);
            }
            if (viewModel.isShowDivider()) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
            // When the container has no command, the listener is cleared, so the action can be
            // visible while a tap on it does nothing.
            if (commandContainer != null && commandContainer.getCommand() != null && actionView != null) {
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The command is read from the container at tap time rather than captured
                        // when the listener is created.
                        commandContainer.getCommand().execute();
                    }
                });
            } else if (actionView != null) {
                actionView.setOnClickListener(null);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }

    protected TermSelectBox() {
        super(null);
    }

    public TermSelectBox(Context context) {
        super(context);
        // The layout is expected to provide the name, action and divider views under these ids.
        inflate(context, R.layout.box_term_select, this);
        termView = (TextView) findViewById(R.id.term_select_name);
        actionView = (TextView) findViewById(R.id.term_select_action);
        divider = findViewById(R.id.term_select_divider);
    }

    /**
     * Holds the term name to display and two flags that turn the switch action and the divider on
     * or off.
     */
    public static class ViewModel implements IViewModel {
        /** 教学安排名称 */
        private String termName;

        /** 切换按钮是否显示 */
        private boolean showAction;

        /** 分割线是否显示 */
        private boolean showDivider;

        public String getTermName() {
            return termName;
        }

        public boolean isShowAction() {
            return showAction;
        }

        public boolean isShowDivider() {
            return showDivider;
        }
    }

    public static class CommandContainer implements ICommandContainer {
        private ICommand command;

        public ICommand getCommand() {
            return command;
        }
    }

}
