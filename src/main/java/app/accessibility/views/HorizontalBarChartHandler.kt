/*
 * Handler for HorizontalBarChart that keeps BarChartBaseHandler behaviour and only supplies its
 * viewClass.
 */
package app.accessibility.views

class HorizontalBarChartHandler : BarChartBaseHandler() {
    override val viewClass = kotlin.jvm.internal.j_2.H("com.github.mikephil.charting.charts.HorizontalBarChart")
}
