/*
 * Comment input bar with an EditText that opens an editing mode on tap and a post button that
 * submits the text through the bound commands. update sets the idle look and hint from the view
 * model's state, onClick moves between idle and editing, and setEditMode shows or hides the
 * keyboard and saves or restores a draft. Unposted text is kept as a draft tied to the
 * filled-state hint and returns only if that hint is the same on the next edit. A text watcher
 * enables posting only for non-empty text and trims input to 200 characters.
 */
package com.netease.edu.unitpage.comment.box;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.unitpage.R;
import com.netease.framework.box.AbstractParamCommand;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.StringUtil;
import com.netease.framework.util.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 评论输入
 */
public class CommentEditBox extends LinearLayout implements View.OnClickListener, IBox2 {

    private EditText editText;

    private ViewModel viewModel;

    private TextView postView;

    /**
     * Null until bound, and every use checks it for null first.
     */
    private CommandContainer commandContainer;

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer) commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    public CommentEditBox(Context context) {
        this(context, null, 0);
    }

    public CommentEditBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentEditBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.box_comment_edit, this);
        initViews();
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * The click listeners are set here, not in initViews, so taps do nothing until a command
     * container is bound.
     */
    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
        editText.setOnClickListener(this);
        postView.setOnClickListener(this);
    }

    /**
     * Does nothing before a view model is bound. setEditMode(false) sets the empty-state hint
     * first, so state 1 then overrides it with the filled-state hint, and any other state changes
     * nothing.
     */
    @Override
    public void update() {
        if (viewModel == null) {
            return;
        }
        if (viewModel.getState() == 0) {
            setEditMode(false);
            editText.setHint(viewModel.getHintWhenEmpty());
        } else if (viewModel.getState() == 1) {
            setEditMode(false);
            editText.setHint(viewModel.getHintWhenFilled());
        }
    }

    @Override
    public void onClick(View v) {
        // The click command runs before the active check, so it fires even when the view model
        // keeps the box from entering edit mode.
        if (v.getId() == R.id.comment_edit_content) {
            if (commandContainer != null && commandContainer.getClickCommand() != null) {
                commandContainer.getClickCommand().execute();
            }
            if (viewModel.isActive()) {
                setEditMode(true);
            }
        } else if (v.getId() == R.id.comment_edit_post) {
            // The text watcher enables post only when the field has text. submitText clears the
            // field before setEditMode(false), so posting saves no draft.
            if (postView.isEnabled()) {
                submitText();
                setEditMode(false);
            }

        }
    }

    /**
     * Runs the same path as a tap on the field, through the listener set in setCommandContainer.
     */
    public void clickEditText() {
        editText.callOnClick();
    }

    /**
     * Last posted text, set only after a non-empty submit.
     */
    private String text;

    /**
     * Unposted text saved when editing ends, paired with draftHint.
     */
    private String draftText;

    /**
     * Filled-state hint at the time the draft was saved; the draft is restored only when the
     * current filled hint equals it.
     */
    private String draftHint;

    // 提交输入的评论内容
    private void submitText() {
        // Empty text is ignored. Non-empty text clears the field even when no submit command is
        // bound, and the text then goes nowhere.
        String str = editText.getText().toString();
        if (!TextUtils.isEmpty(str)) {
            text = str;
            editText.setText("");
            if (commandContainer != null && commandContainer.getSubmitCommand() != null) {
                text = StringUtil.nullToEmpty(text);
                commandContainer.getSubmitCommand().executeWithParam(text);
            }
        }
    }


    // 设定编辑的模式, 编辑的时候弹出键盘, 不编辑的时候隐藏键盘
    private void setEditMode(boolean isEdit) {
        // Without a view model nothing changes, since both branches read its hints.
        if (viewModel == null) {
            return;
        }
        if (isEdit) {
            postView.setVisibility(View.VISIBLE);
            //处理草稿相关
            if (!TextUtils.isEmpty(viewModel.getHintWhenFilled()) && viewModel.getHintWhenFilled().equals(draftHint)) {
                editText.setText(draftText);
                editText.setSelection(draftText.length());
            }
            editText.setHint(viewModel.getHintWhenFilled());
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            editText.setCompoundDrawablePadding(0);
            // Focus is enabled only for editing and removed again in idle mode, which lets the
            // idle field act as a button.
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);
            editText.requestFocus();//获取焦点 光标出现
            Util.showSoftInput(getContext(), editText);
        } else {
            postView.setVisibility(View.GONE);
            Util.hideSoftInput(getContext(), editText);
            //处理草稿相关
            String str = editText.getText().toString();
            if (!TextUtils.isEmpty(str)) {
                draftText = str;
                draftHint = viewModel.getHintWhenFilled();
                editText.setText("");
            }
            editText.setHint(viewModel.getHintWhenEmpty());
            editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_comment_hint, 0, 0, 0);
            editText.setCompoundDrawablePadding(DensityUtils.dpToPx(8));
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
    }

    private void initViews() {
        editText = (EditText) findViewById(R.id.comment_edit_content);
        postView = (TextView) findViewById(R.id.comment_edit_post);

        // Post starts disabled because the field starts empty; the watcher below toggles it.
        postView.setEnabled(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() <= 0) {
                    CommentEditBox.this.postView.setTextColor(getResources().getColor(R.color.color_999999));
                    CommentEditBox.this.postView.setEnabled(false);
                } else {
                    CommentEditBox.this.postView.setTextColor(getResources().getColor(R.color.color_36b378));
                    CommentEditBox.this.postView.setEnabled(true);
                    String string = s.toString();
                    // 限制输入框字数不能超过200个
                    if (string.length() > 200) {
                        CommentEditBox.this.editText.setText(string.substring(0, 200));
                        CommentEditBox.this.editText.setSelection(200);
                        ToastUtil.showToast(R.string.unit_page_comment_words_limit_toast);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setTextIsSelectable(false);
    }

    /**
     * Plain holder that the owner fills. State 0 or 1 selects the hint in update, and active
     * decides whether a tap opens editing.
     */
    public static final class ViewModel implements IViewModel {

        @Retention(RetentionPolicy.SOURCE)
        public @interface EditType {
        }

        private int state;

        private String hintWhenEmpty;

        private String hintWhenFilled;

        private boolean active;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getHintWhenEmpty() {
            return hintWhenEmpty;
        }

        public void setHintWhenEmpty(String hintWhenEmpty) {
            this.hintWhenEmpty = hintWhenEmpty;
        }

        public String getHintWhenFilled() {
            return hintWhenFilled;
        }

        public void setHintWhenFilled(String hintWhenFilled) {
            this.hintWhenFilled = hintWhenFilled;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }

    /**
     * submitCommand receives the posted text as its parameter, and clickCommand runs on every tap
     * of the field.
     */
    public static class CommandContainer implements ICommandContainer {

        AbstractParamCommand submitCommand;

        ICommand clickCommand;

        public AbstractParamCommand getSubmitCommand() {
            return submitCommand;
        }

        public void setSubmitCommand(AbstractParamCommand submitCommand) {
            this.submitCommand = submitCommand;
        }

        public ICommand getClickCommand() {
            return clickCommand;
        }

        public void setClickCommand(ICommand clickCommand) {
            this.clickCommand = clickCommand;
        }
    }
}
