/*
 * Shows a full-width, focusable popup with one text field for editing a single blank of a fill-in
 * question. The field starts with that blank's current text, with the cursor at its end. Pressing
 * send copies the whole list of blanks, puts the trimmed input in place of blank index, hands the
 * copy to the listener and closes the popup, so the list passed in is never changed.
 */
package com.netease.edu.study.live.tools.answer.ui.box;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.netease.edu.study.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 填空题的输入框：填写第 index 个空，发送时把各空内容（该空换成输入内容）交给 SendBackListener
 */
public class CompletionPopWindowBox extends PopupWindow {

    public CompletionPopWindowBox(Context context, final int index, final List<String> options,
                                  final SendBackListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_completion_input, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText input = (EditText) getContentView().findViewById(R.id.completion_input);
        // An index outside the list leaves the field empty, and on send the copy goes back
        // unchanged.
        if (index >= 0 && index < options.size()) {
            input.setText(options.get(index));
            input.setSelection(input.length());
        }
        getContentView().findViewById(R.id.completion_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works on a copy so the caller's list is not modified here; e.g. options [a, b],
                // index 1 and input " c " send [a, c].
                List<String> result = new ArrayList<String>(options);
                if (index >= 0 && index < result.size()) {
                    result.set(index, input.getText().toString().trim());
                }
                listener.onSendBack(result);
                dismiss();
            }
        });
    }

    public interface SendBackListener {

        void onSendBack(List<String> optionList);
    }
}
