/*
 * Keeps a bar chart's touch gestures from being taken over by parent views, and clears the chart's
 * highlight when a gesture ends. When a gesture starts, the chart asks its parents not to
 * intercept touch events. When the gesture ends, it lifts that request, so the two callbacks work
 * as a pair.
 */
package com.pelbelio.king.data.ui.metrics

import android.view.MotionEvent
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener

class DiyBarChartGestureListener(private val barChart:BarChart): OnChartGestureListener {
    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        // This follows the Android rule that a parent view skips intercepting once a child
        // disallows it, so an enclosing scroller cannot take over a drag across the bars.
        barChart.requestDisallowInterceptTouchEvent(true)
    }

    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        // 点击不需要取消高亮
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP){
            barChart.highlightValues(null)
        }
        // This runs on every gesture end, including taps, so parents can intercept touches again
        // once the finger lifts.
        barChart.requestDisallowInterceptTouchEvent(false)
    }

    override fun onChartLongPressed(me: MotionEvent?) {}
    override fun onChartDoubleTapped(me: MotionEvent?) {}
    override fun onChartSingleTapped(me: MotionEvent?) {}
    override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {}
    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {}
    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {}

}
