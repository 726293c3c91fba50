/*
 * Checks the enroll box: how its button, subtitle and consult area react to two model flags, and
 * which command a click runs. setUp puts the box inside a parent layout and binds a command
 * container whose two commands each append a tag to runs. Each test can then read, from one
 * string, which commands ran and in what order. model builds a view model with fixed button and
 * tip text and varies only isEnrolled and isEnrollClosed.
 */
package com.netease.edu.coursedetail.box.enroll;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.enroll.model.EnrollBoxViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EnrollBoxTest {

    private EnrollBox box;
    /**
     * Each command appends its name and a semicolon, so an empty string means nothing ran.
     */
    private final StringBuilder runs = new StringBuilder();

    @Before
    public void setUp() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        box = new EnrollBox(RuntimeEnvironment.getApplication());
        parent.addView(box);
        // Commands are public fields on the container; both are set before any test binds a model.
        EnrollBox.CommandContainer commands = new EnrollBox.CommandContainer();
        commands.enrollCommand = () -> runs.append("enroll;");
        commands.consultCommand = () -> runs.append("consult;");
        box.bindCommandContainer(commands);
    }

    @Test
    public void enrollableBoxShowsItsTextAndRunsTheEnrollCommand() {
        // isEnrolled true with enrolment open: the button takes the model's text and stays
        // enabled, the tip fills the subtitle, and a container click runs the enroll command.
        box.bindViewModel(model(true, false));
        box.update();

        TextView button = (TextView) box.findViewById(R.id.enroll_course_button);
        assertEquals("立即参加", button.getText().toString());
        assertTrue(button.isEnabled());
        assertEquals("限时免费", ((TextView) box.findViewById(R.id.enroll_subtitle)).getText().toString());
        box.findViewById(R.id.enroll_course_container).performClick();
        assertEquals("enroll;", runs.toString());
    }

    @Test
    public void notEnrolledDisablesTheButtonAndClosedEnrollOffersConsult() {
        // isEnrolled false with enrolment closed: the button is disabled, its container is hidden
        // and a click runs no command.
        box.bindViewModel(model(false, true));
        box.update();
        assertFalse(box.findViewById(R.id.enroll_course_button).isEnabled());
        assertEquals(View.GONE, box.findViewById(R.id.enroll_button_container).getVisibility());
        box.findViewById(R.id.enroll_course_container).performClick();
        assertEquals("", runs.toString());

        // Rebinding with isEnrolled true while closed shows the consult area, and its click runs
        // only the consult command.
        box.bindViewModel(model(true, true));
        box.update();
        View consult = box.findViewById(R.id.consult_container);
        assertEquals(View.VISIBLE, consult.getVisibility());
        consult.performClick();
        assertEquals("consult;", runs.toString());
    }

    private static EnrollBoxViewModel model(final boolean enrolled, final boolean enrollClosed) {
        return new EnrollBoxViewModel() {
            @Override
            public boolean isEnrolled() {
                return enrolled;
            }

            @Override
            public boolean isEnrollClosed() {
                return enrollClosed;
            }

            @Override
            public String getButtonText() {
                return "立即参加";
            }

            @Override
            public String getTipText() {
                return "限时免费";
            }
        };
    }
}
