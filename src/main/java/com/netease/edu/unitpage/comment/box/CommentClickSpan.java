/*
 * Clickable span for comment text that paints the text in a given color without underline and runs
 * a command when tapped. A tap is skipped once when the widget's tag is the string longClick, and
 * the tag is then cleared so the next tap runs the command. A null command makes taps do nothing.
 */
package com.netease.edu.unitpage.comment.box;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.netease.framework.box.ICommand;

public class CommentClickSpan extends ClickableSpan {

    public CommentClickSpan(ICommand command, int color) {
        this.command = command;
        this.color = color;
    }

    private ICommand command;

    private int color;

    @Override
    public void onClick(View widget) {
        if (widget.getTag() == "longClick") {
            widget.setTag(null);
        } else {
            if (command != null) {
                command.execute();
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
