/*
 * Drives CommentEditBox through its own views: clicking the input, typing, and pressing post. The
 * submit command records the text in sent, and the click command counts clicks. box(active) builds
 * the model and commands and calls update. An active box shows post on click, refuses empty input,
 * cuts input to 200 characters with a toast, and clears and hides itself after sending. An
 * inactive box only runs its click command.
 */
package com.netease.edu.unitpage.comment.box;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.netease.edu.unitpage.R;
import com.netease.framework.app.TestApplication;
import com.netease.framework.box.AbstractParamCommand;
import com.netease.framework.box.ICommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class CommentEditBoxTest {

    private final List<String> sent = new ArrayList<String>();
    /**
     * Incremented only by the click command set up in box().
     */
    private int clicks;

    @Test
    public void emptyInputIsNotSentAndInputStopsAt200Characters() {
        CommentEditBox box = box(true);
        EditText input = (EditText) box.findViewById(R.id.comment_edit_content);
        View post = box.findViewById(R.id.comment_edit_post);

        // Clicking the input of an active box shows the post button, but it stays disabled while
        // the input is empty.
        input.performClick();
        assertEquals(View.VISIBLE, post.getVisibility());
        assertFalse(post.isEnabled());
        // The button is disabled, so clicking it sends nothing.
        post.performClick();
        assertTrue(sent.isEmpty());

        // 201 characters is one over the limit. The text is cut to 200 and the limit toast is
        // shown.
        char[] chars = new char[201];
        Arrays.fill(chars, '字');
        input.setText(new String(chars));
        assertEquals(200, input.getText().length());
        assertEquals(box.getContext().getString(R.string.unit_page_comment_words_limit_toast), ShadowToast.getTextOfLatestToast());

        input.setText("好文");
        post.performClick();
        // The submit command gets the exact text. Afterwards the input is cleared and post is
        // hidden again.
        assertEquals(Arrays.asList("好文"), sent);
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, post.getVisibility());
    }

    @Test
    public void anInactiveBoxOnlyRunsItsClickCommand() {
        CommentEditBox box = box(false);
        // In an inactive box, the click goes to the click command and the post button stays GONE.
        box.findViewById(R.id.comment_edit_content).performClick();

        assertEquals(1, clicks);
        assertEquals(View.GONE, box.findViewById(R.id.comment_edit_post).getVisibility());
    }

    private CommentEditBox box(boolean active) {
        CommentEditBox box = new CommentEditBox(Robolectric.buildActivity(Activity.class).setup().get());
        CommentEditBox.ViewModel model = new CommentEditBox.ViewModel();
        model.setActive(active);
        model.setHintWhenEmpty("说点什么");
        model.setHintWhenFilled("写评论");
        CommentEditBox.CommandContainer commands = new CommentEditBox.CommandContainer();
        commands.setSubmitCommand(new AbstractParamCommand<String>() {
            @Override
            public void execute(String content) {
                sent.add(content);
            }
        });
        commands.setClickCommand(new ICommand() {
            @Override
            public void execute() {
                clicks++;
            }
        });
        // update runs only after both the model and the commands are set, so the views reflect
        // both.
        box.setViewModel(model);
        box.setCommandContainer(commands);
        box.update();
        return box;
    }
}
