/*
 * Handler for AppCompatSeekBar that keeps SeekBarBaseHandler behaviour and only supplies its
 * viewClass.
 */
package app.accessibility.views

class AppCompatSeekBarHandler : SeekBarBaseHandler() {
    override val viewClass = kotlin.jvm.internal.j_2.H("androidx.appcompat.widget.AppCompatSeekBar")
}
