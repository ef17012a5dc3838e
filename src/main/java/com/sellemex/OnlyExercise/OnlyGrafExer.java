/*
 * Draws a score history as a line chart on a GraphView and shows the date and amount of any tapped
 * point in a TextView. The constructor splits space-separated score and date strings, each with an
 * extra leading "0". initGraph turns the scores into points indexed from 0 and sizes the viewport
 * from the count and bestScore.
 */
package com.sellemex.OnlyExercise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;
import com.sellemex.R;

public class OnlyGrafExer {

    private Context context;
    private TextView tvPoint;
    private String[] maxStr;
    private String[] maxStrDate;
    String exer;

    /**
     * Prepending "0 " puts a zero baseline at index 0 and keeps dates aligned with scores: "5 8"
     * becomes ["0","5","8"]. Both strings need the same number of tokens, or a tap can index past
     * maxStrDate. Non-numeric tokens make initGraph throw NumberFormatException.
     */
    public OnlyGrafExer(Context context, String maxStr1, String maxStrDate2, String exer, TextView tvPoint) {
        String maxStr = "0 " + maxStr1;
        String maxStrDate = "0 " + maxStrDate2;
        this.context = context;
        this.maxStr = maxStr.split(" ");
        this.maxStrDate = maxStrDate.split(" ");
        this.exer = exer;
        this.tvPoint = tvPoint;
    }

    public void initGraph(GraphView mGraph) {

        // The x of each point is its array index, which the tap handler reuses to look up the date
        // and amount.
        DataPoint[] entries = new DataPoint[maxStr.length];

        for (int i = 0; i < entries.length; i++) {
            entries[i] = new DataPoint(i, Integer.valueOf(maxStr[i]));
        }

        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(entries);

        mGraph.getGridLabelRenderer().setGridColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mGraph.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.HORIZONTAL);
        mGraph.getGridLabelRenderer().setHighlightZeroLines(false);
        mGraph.getGridLabelRenderer().setHorizontalLabelsColor(Color.TRANSPARENT);
        mGraph.getGridLabelRenderer().setVerticalLabelsColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mGraph.getGridLabelRenderer().reloadStyles();

        mGraph.getViewport().setScalable(true);
        mGraph.getViewport().setXAxisBoundsManual(true);
        mGraph.getViewport().setYAxisBoundsManual(true);


        // Shows at most the last five intervals: with 3 tokens x spans 0..5, and with 10 tokens it
        // spans 5..9.
        if ((maxStr.length - 5) < 0) mGraph.getViewport().setMinX(0);
        else mGraph.getViewport().setMinX(maxStr.length - 5);

        if ((maxStr.length < 5)) mGraph.getViewport().setMaxX(5);
        else mGraph.getViewport().setMaxX(maxStr.length - 1);

        mGraph.getViewport().setMinY(0);

        // Top of y is at least 4, otherwise 1.5 times the best score with integer division: 7
        // gives 7/2*3 = 9, and 8 gives 12.
        if(bestScore() < 4) mGraph.getViewport().setMaxY(4);
        else mGraph.getViewport().setMaxY((bestScore()/2)*3);

        series.setAnimated(true);

        series.setDrawBackground(true);
        series.setBackgroundColor(Color.argb(100, 22, 117, 212));
        series.setDrawDataPoints(true);

        mGraph.addSeries(series);

        // The tapped x is cast back to int to index both arrays.
        series.setOnDataPointTapListener(new OnDataPointTapListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                tvPoint.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                tvPoint.setText(context.getString(R.string.Test_date) + maxStrDate[(int) dataPoint.getX()]
                        + "\n" + context.getString(R.string.Amount) + maxStr[(int) dataPoint.getX()]);
                tvPoint.startAnimation(AnimationUtils.loadAnimation(context, R.anim.text_anim_up));
            }
        });

    }

    /**
     * Starts from 0, so an all-negative history yields 0; each token is parsed again on every
     * call.
     */
    private int bestScore() {
        int bestScore1 = 0;
        for (int i = 0; i < maxStr.length; i++) {
            if (Integer.valueOf(maxStr[i]) > bestScore1) {
                bestScore1 = Integer.valueOf(maxStr[i]);
            }
        }
        return bestScore1;
    }
}
