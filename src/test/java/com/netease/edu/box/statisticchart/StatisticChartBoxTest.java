/*
 * Robolectric tests for StatisticChartBox, run under TestApplication. They check the value,
 * duration and count fields that update fills from the model. drawnTexts renders the chart view
 * onto a bitmap canvas and reads ShadowCanvas's text history, so the position of every label can
 * be checked. The assertions compare those positions: equal spacing on both axes, and each day's
 * label height scaled against the largest value.
 */
package com.netease.edu.box.statisticchart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.app.TestApplication;
import com.netease.framework.util.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class StatisticChartBoxTest {

    /**
     * Builds one day's entry from a "yyyy-MM-dd" date and a number of minutes.
     */
    private static StatisticChartBox.DateLearnViewModel day(String date, long minutes) {
        StatisticChartBox.DateLearnViewModel day = new StatisticChartBox.DateLearnViewModel();
        day.startTime = TimeUtil.parseTime(date, "yyyy-MM-dd");
        day.minutes = minutes;
        return day;
    }

    private static String text(StatisticChartBox box, int id) {
        return ((TextView) box.findViewById(id)).getText().toString();
    }

    /** 画出图表，按文字取其绘制位置 {x, y} */
    private static Map<String, float[]> drawnTexts(StatisticChartBox box) {
        // Idling first lets layout finish, so the chart has a non-zero size. Bitmap.createBitmap
        // rejects a zero width or height. Results are keyed by text, so if a string is drawn
        // twice, only its last position is kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View chart = box.findViewById(R.id.statistic_chart_line);
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        Map<String, float[]> texts = new HashMap<String, float[]>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent event = shadow.getDrawnTextEvent(i);
            texts.put(event.text, new float[]{event.x, event.y});
        }
        return texts;
    }

    /**
     * The model is drawn, then changed and updated again without a second bind, to cover the
     * single-day and zero-total cases.
     */
    @Test
    public void showsTotalsAndChartsEachDayAgainstTheLargestValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatisticChartBox box = new StatisticChartBox(activity);
        activity.setContentView(box);
        StatisticChartBox.ViewModel model = new StatisticChartBox.ViewModel();
        model.totalMinutes = 90;
        model.maxValue = 60;
        model.count = 12;
        model.items = new ArrayList<StatisticChartBox.DateLearnViewModel>();
        model.items.add(day("2024-03-01", 40));
        model.items.add(day("2024-03-02", 60));
        model.items.add(day("2024-03-03", 10));
        box.bindViewModel(model);
        box.update();

        assertEquals("60", text(box, R.id.statistic_chart_value));
        // The 90 total minutes show as "1.5", which is 90 / 60. Later a total of 0 shows as plain
        // "0".
        assertEquals("1.5", text(box, R.id.statistic_chart_minute));
        assertEquals("12", text(box, R.id.statistic_chart_count));

        Map<String, float[]> texts = drawnTexts(box);
        // Y轴 5 档：与数据点一样从 0 起，步长 60/4=15，自下而上等距
        float bottom = texts.get("0")[1];
        float step = texts.get("15")[1] - bottom;
        assertEquals(bottom + 2 * step, texts.get("30")[1], 0.01f);
        assertEquals(bottom + 3 * step, texts.get("45")[1], 0.01f);
        // On screen y grows downward, so step is negative: the "15" label sits above "0". height
        // is therefore the positive distance between the "0" and "60" gridlines.
        float height = -4 * step;
        // X轴日期等距，每天的数据标签与日期同列，高度按最大值的比例；最后一天带"分钟"
        float firstX = texts.get("2024-03-01")[0];
        float secondX = texts.get("2024-03-02")[0];
        assertEquals(secondX + (secondX - firstX), texts.get("2024-03-03")[0], 0.01f);
        assertEquals(firstX, texts.get("40")[0], 0.01f);
        assertEquals(texts.get("2024-03-03")[0], texts.get("10分钟")[0], 0.01f);
        float topLabelY = texts.get("60")[1];
        // Heights are measured down from the "60" label. Day 1 has 40, which is 20 below the
        // maximum, so its label is height × 20/60 lower. Day 3 has 10, which is 50 below, so it is
        // height × 50/60 lower.
        assertEquals(height * 20 / 60, texts.get("40")[1] - topLabelY, 0.01f);
        assertEquals(height * 50 / 60, texts.get("10分钟")[1] - topLabelY, 0.01f);

        // 只有一天时数据点落在唯一日期的位置，时长0显示"0"
        model.totalMinutes = 0;
        model.items = new ArrayList<StatisticChartBox.DateLearnViewModel>();
        model.items.add(day("2024-03-04", 25));
        box.update();
        assertEquals("0", text(box, R.id.statistic_chart_minute));
        texts = drawnTexts(box);
        // With a single day, that day's label takes the x of its only date.
        assertEquals(texts.get("2024-03-04")[0], texts.get("25分钟")[0], 0.01f);
    }
}
