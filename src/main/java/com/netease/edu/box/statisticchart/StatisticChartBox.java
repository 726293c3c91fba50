/*
 * Card view that shows three learning numbers and a line chart of minutes for each date.
 * bindViewModel keeps only a model of this class's ViewModel type. update() then fills the text
 * fields and rebuilds the chart when items exist. The chart's X labels come from item dates, its Y
 * labels from the largest minutes value, and its single line is built from points scaled to the 0
 * to 1 range on both axes. Taps on the card are passed to OnBoxClickListener together with the
 * bound model.
 */
package com.netease.edu.box.statisticchart;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.box.AbstractCardBox;
import com.netease.edu.box.R;
import com.netease.edu.box.column.CardViewModel;
import com.netease.edu.box.statisticchart.view.LineChart;
import com.netease.edu.box.statisticchart.vo.Axis;
import com.netease.edu.box.statisticchart.vo.AxisValue;
import com.netease.edu.box.statisticchart.vo.Line;
import com.netease.edu.box.statisticchart.vo.PointValue;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.TimeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StatisticChartBox extends AbstractCardBox implements View.OnClickListener{

    private TextView valueText;
    private TextView minuteText;
    private TextView countText;
    private LineChart chart;
    private ViewModel viewModel;
    /**
     * Scan state shared by the chart helpers and overwritten on each rebuild. valueCount is the
     * item count stored as a float, and axisSteps is the number of Y labels.
     */
    long startMinute;
    long endMinute;
    float valueCount;
    float axisSteps;

    private OnBoxClickListener boxClickListener;


    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(CardViewModel viewModel) {
        // A model of any other type is ignored, and the previously bound model stays in place for
        // update().
        if(viewModel instanceof ViewModel){
            this.viewModel = (ViewModel) viewModel;
        }

    }
    public void setOnBoxClickListener(OnBoxClickListener listener){
        boxClickListener = listener;
    }

    @Override
    public void update() {
        // A null items list skips the chart but still fills in the three numbers.
        if(viewModel == null) return;
        //设置图表内容
        if(viewModel.getItems() != null){
            setupChart();
        }

        // A maximum of zero or below is shown as 0.
        if(viewModel.getMaxValue() > 0){
            valueText.setText(""+viewModel.getMaxValue());
        }else{
            valueText.setText(String.valueOf(0));
        }
        // Minutes are shown as hours with one decimal place: 95 minutes gives 1.5833, which
        // DecimalFormat's default half-even rounding turns into "1.6".
        float totalMinutes = viewModel.getTotalMinutes() / 60f;
        String hourStr;
        if(totalMinutes > 0){
            DecimalFormat df = new DecimalFormat("0.0");
            hourStr = df.format(totalMinutes);
        }else{
            hourStr  = String.valueOf(0);
        }
        minuteText.setText(hourStr);
        String countStr = String.valueOf(viewModel.getCount());
        countText.setText(countStr);
        //当数字的长度大于某个值时，设置字体大小
        if(countStr.length() > 7){
            valueText.setTextSize(20f);
            minuteText.setTextSize(20f);
            countText.setTextSize(20f);
        }else if(countStr.length() > 5){
            valueText.setTextSize(26f);
            minuteText.setTextSize(26f);
            countText.setTextSize(26f);
        }

    }

    @Override
    public void onClick(View v) {
        // The click is forwarded only when both a model and a listener are present.
        if(viewModel != null && boxClickListener != null){
            boxClickListener.onBoxClick(viewModel);
        }
    }

    private void setupChart(){
        // These are starting values for the scan in getAxisValuesY. endMinute ends up as the
        // largest minutes value and startMinute stays at 0, so the Y axis starts at zero like the
        // points. Keep the order X
        // axis, then Y axis, then line: the X axis sets valueCount and the Y axis sets
        // endMinute, and the line needs both.
        endMinute = -1;
        startMinute = 0;

        //Axis定义部分
        Axis axisX = new Axis(getAxisValuesX());
        axisX.setLineColor(Color.parseColor("#dddddd"))
                .setLineWidth(0.5f)
                .setGridColor(Color.parseColor("#99dddddd"))
                .setTextColor(Color.parseColor("#999999"))
                .setShowLabels(true);

        Axis axisY = new Axis(getAxisValuesY());
        axisY.setLineColor(Color.parseColor("#dddddd"))
                .setTextColor(Color.parseColor("#999999"))
                .setShowLabels(true)
                .setShowGrid(true);
        //Axis-end

        chart.setAxisX(axisX);
        chart.setAxisY(axisY);

        //数据
        List<Line> lines = new ArrayList<>(); //画线集合
        lines.add(getCompareLine());
        //数据-end
        chart.setChartData(lines);
        chart.animateChart(500);
    }

    //X轴区域
    private List<AxisValue> getAxisValuesX(){
        // Sets valueCount, which getCompareLine uses. One label is made per item, and the last
        // label is marked selected to match the selected last point.
        List<AxisValue> axisValues = new ArrayList<>();//x轴集合
        List<DateLearnViewModel> items = viewModel.getItems();
        valueCount = items.size();

        for (int i = 0; i < valueCount; i++) {
            AxisValue value = new AxisValue();
            if (i == valueCount-1){
                value.setSelected(true);
            }
            value.setLabel(TimeUtil.formatDate(items.get(i).getStartTime()));//格式化date，决定X轴坐标值
            axisValues.add(value);
        }
        return axisValues;
    }
    //X轴区域-end

    //Y轴区域
    private List<AxisValue> getAxisValuesY(){
        List<DateLearnViewModel> items = viewModel.getItems();
        for (int i = 0; i < items.size(); i++) {
            long minutes = items.get(i).getMinutes();
            if(startMinute > minutes)
                startMinute = minutes;
            if(endMinute < minutes)
                endMinute = minutes;
        }
        // With no items endMinute stays at -1 and is clamped to 0, so all labels read 0.
        if (endMinute < 0) endMinute = 0;
        // The step is truncated to int. For example, if the largest value is 60 and axisSteps
        // is 5, the step is 15 and the labels are 0, 15, 30, 45 and 60.
        int stepWeight = (int) ((endMinute - startMinute) / (axisSteps - 1));
        List<AxisValue> axisValues = new ArrayList<>();

        // Exactly axisSteps labels are made, and because the step is truncated the top label can
        // sit below the maximum: a maximum of 62 gives 62 / 4 = 15.5, truncated to a step of 15,
        // so the top label is 60.
        for (int i = 0; i < axisSteps; i++) {
            AxisValue value = new AxisValue();
            value.setLabel(String.valueOf(startMinute + i * stepWeight));//决定Y轴坐标值
            axisValues.add(value);
        }

        return axisValues;
    }
    //Y轴区域-end

    //曲线区域
    private Line getCompareLine(){
        // Builds one point per item, reading endMinute and valueCount, which the axis methods set
        // beforehand.
        List<DateLearnViewModel> items = viewModel.getItems();
        List<PointValue> pointValues = new ArrayList<>();//数据集合
        //设置报表内容

        for (int i = 0; i < valueCount; i++) {
            PointValue point = new PointValue();
            // x is spread evenly from 0 to 1. With 5 items the values are 0, 0.25, 0.5, 0.75 and
            // 1; a single item sits at 0.
            point.setPointX(valueCount > 1 ? i / (valueCount - 1) : 0);
            //最后一个点
            if (i == valueCount-1){
                point.setSelected(true);
                // The last point gets a formatted label from a string resource with its minutes,
                // and the other points show the plain number.
                point.setLabel(ResourcesUtils.getFormattedString(R.string.boxes_statistic_chart_minute, items.get(i).getMinutes()));
            }else{
                point.setLabel("" + items.get(i).getMinutes());
            }
            // y is the item's minutes divided by the largest value, so the maximum lands at 1 and
            // 30 of 60 gives 0.5. When the largest value is 0, every point is placed at 0.
            point.setPointY(endMinute > 0 ? items.get(i).getMinutes() / (endMinute * 1.0f) : 0);
            pointValues.add(point);
        }

        Line line = new Line(pointValues);
        line.setStrokeWidth(2.5f)
                .setColor(Color.parseColor("#2CC17B"))
                .setPointRadius(4)
                .setShowPoints(true);
        return line;
    }
    //曲线区域-end


    protected StatisticChartBox() {
        // Passes a null context and inflates nothing, so the text fields and chart stay null.
        super(null);
    }

    public StatisticChartBox(Context context) {
        super(context);
        // The layout is inflated into this view, so the findViewById calls that follow find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.edu_box_statistic_chart, this);
        valueText = (TextView) findViewById(R.id.statistic_chart_value);
        minuteText = (TextView) findViewById(R.id.statistic_chart_minute);
        countText = (TextView) findViewById(R.id.statistic_chart_count);
        chart = (LineChart) findViewById(R.id.statistic_chart_line);
        // Y轴分5档
        axisSteps = 5;
        // The whole card acts as the click target, and onClick handles the forwarding.
        setOnClickListener(this);
    }

    /**
     * Plain holder read by update(), whose fields are package-private and are filled from within
     * this package; getCardId always returns null.
     */
    public static class ViewModel implements CardViewModel{
        /**总时长*/
        long totalMinutes;
        /**最大值*/
        long maxValue;
        /**一共打卡的次数*/
        int count;

        public int getCount() {
            return count;
        }

        List<DateLearnViewModel> items;

        public long getTotalMinutes() {
            return totalMinutes;
        }

        public long getMaxValue() {
            return maxValue;
        }

        public List<DateLearnViewModel> getItems() {
            return items;
        }

        @Override
        public String getCardId() {
            return null;
        }
    }
    /**
     * startTime is formatted into an X label by TimeUtil.formatDate, and minutes sets the point's
     * height and its label.
     */
    public static class DateLearnViewModel{
        /**date点的起始时间*/
        long startTime;
        long minutes;

        public long getStartTime() {
            return startTime;
        }

        public long getMinutes() {
            return minutes;
        }
    }
    /**
     * Called with the bound ViewModel when the card is tapped.
     */
    public interface OnBoxClickListener{
        void onBoxClick(StatisticChartBox.ViewModel viewModel);
    }

}
