/*
 * Covers four introduction boxes: a description with expand states, a publisher card, a term
 * selector and a title. Each test builds its box, binds a model, updates and checks texts,
 * visibility and line limits. Clicks are recorded in events, which the tests compare in order.
 * description builds a fixed-content model whose only variable is the expand status, and the term
 * test checks the box before a command container is bound, with one and after a bare replacement.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.view.View;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.app.TestApplication;
import com.netease.framework.box.ICommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class IntroductionBoxesTest {

    private final List<String> events = new ArrayList<String>();

    /**
     * The content is fixed; the status decides the starting line limit and whether the toggle
     * shows.
     */
    private static DescriptionBox.ViewModel description(final DescriptionBox.ViewModel.ExpandStatus status) {
        return new DescriptionBox.ViewModel() {
            public String getContent() {
                return "课程介绍";
            }

            public ExpandStatus getExpandStatus() {
                return status;
            }
        };
    }

    @Test
    public void descriptionCollapsesOrExpandsAndMoreClickNotifies() {
        DescriptionBox box = new DescriptionBox(RuntimeEnvironment.getApplication());
        // onHeightMeasured is left empty; only onMoreClick is logged.
        box.setOnDescriptionListener(new DescriptionBox.OnDescriptionListener() {
            public void onHeightMeasured(int height) {
            }

            public void onMoreClick() {
                events.add("more");
            }
        });
        box.bindViewModel(description(DescriptionBox.ViewModel.ExpandStatus.packUp));
        box.update();
        TextView content = (TextView) box.findViewById(R.id.description_content);
        View toggle = box.findViewById(R.id.description_toggle);
        assertEquals("课程介绍", content.getText().toString());
        // Collapsed text is capped at 15 lines with the toggle visible.
        assertEquals(15, content.getMaxLines());
        assertEquals(View.VISIBLE, toggle.getVisibility());

        // Tapping the toggle hides it and reports onMoreClick once.
        toggle.performClick();
        assertEquals(View.GONE, toggle.getVisibility());
        assertEquals(Arrays.asList("more"), events);

        // Rebinding as expanded raises the cap to 100 lines and keeps the toggle hidden.
        box.bindViewModel(description(DescriptionBox.ViewModel.ExpandStatus.expand));
        box.update();
        assertEquals(100, content.getMaxLines());
        assertEquals(View.GONE, toggle.getVisibility());
    }

    @Test
    public void publisherShowsFirstItemAndClicksPassItsTarget() {
        // ItemData is a plain holder with public fields, its click listener among them.
        final CoursePublisherBox.ItemData item = new CoursePublisherBox.ItemData();
        item.title = "网易学院";
        item.description = "企业培训";
        item.targetId = "p1";
        item.listener = new CoursePublisherBox.OnAvatorClickListenr() {
            public void onClick(String targetId) {
                events.add(targetId);
            }
        };
        CoursePublisherBox box = new CoursePublisherBox(RuntimeEnvironment.getApplication());
        box.bindViewModel(new CoursePublisherBox.ViewModel() {
            public String getTitle() {
                return "发布者";
            }

            public List<CoursePublisherBox.ItemData> getItems() {
                return Collections.singletonList(item);
            }
        });
        box.update();
        assertEquals("发布者", text(box, R.id.publisher_name));
        assertEquals("网易学院", text(box, R.id.publisher_action));
        assertEquals("企业培训", text(box, R.id.publisher_desc));

        // Both the avatar and the action text pass the item's targetId to its listener, so it is
        // logged twice.
        box.findViewById(R.id.publisher_avatar).performClick();
        box.findViewById(R.id.publisher_action).performClick();
        assertEquals(Arrays.asList("p1", "p1"), events);

        // The expand control lifts the description cap to 100 lines and hides itself.
        box.findViewById(R.id.publisher_expand).performClick();
        assertEquals(100, ((TextView) box.findViewById(R.id.publisher_desc)).getMaxLines());
        assertEquals(View.GONE, box.findViewById(R.id.publisher_expand).getVisibility());
    }

    @Test
    public void termSelectShowsTermAndSwitchRunsCommand() {
        TermSelectBox box = new TermSelectBox(RuntimeEnvironment.getApplication());
        box.bindViewModel(new TermSelectBox.ViewModel() {
            public String getTermName() {
                return "第2次开课";
            }

            public boolean isShowAction() {
                return true;
            }
        });
        // With isShowAction true but no command container bound, the box is still expected to stay
        // hidden.
        box.update();
        assertEquals(View.GONE, box.getVisibility());

        box.bindCommandContainer(new TermSelectBox.CommandContainer() {
            public ICommand getCommand() {
                return new ICommand() {
                    public void execute() {
                        events.add("switch");
                    }
                };
            }
        });
        // Once a container with a command is bound, update shows the box with the term name and no
        // divider, and the action runs the command.
        box.update();
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("第2次开课", text(box, R.id.term_select_name));
        assertEquals(View.GONE, box.findViewById(R.id.term_select_divider).getVisibility());
        box.findViewById(R.id.term_select_action).performClick();
        assertEquals(Arrays.asList("switch"), events);

        // once the command is gone, a tap no longer runs the old one
        box.bindCommandContainer(new TermSelectBox.CommandContainer());
        // update runs after the rebind, and events still holds only the single switch entry after
        // the tap.
        box.update();
        box.findViewById(R.id.term_select_action).performClick();
        assertEquals(Arrays.asList("switch"), events);
    }

    @Test
    public void titleShowsTheModelTitle() {
        TitleBox box = new TitleBox(RuntimeEnvironment.getApplication());
        box.bindViewModel(new TitleBox.ViewModel() {
            public String getTitle() {
                return "课程概述";
            }
        });
        box.update();
        // The title is read from child 0.
        assertEquals("课程概述", ((TextView) box.getChildAt(0)).getText().toString());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
