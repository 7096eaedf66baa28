/*
 * Checks ThermometerView.bind by reading back the four labels, the progress bar's maximum and the
 * circle's enabled state from the inflated views.
 */
package com.bralenor.views.thermometer

import android.app.Application
import android.widget.ProgressBar
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import ca.vallerel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThermometerViewTest {

    private fun view() = ThermometerView(RuntimeEnvironment.getApplication())

    @Test
    fun labelsSplitTheTotalInThirds() {
        val view = view()
        // With a total of 60 the labels are 0, 20, 40 and 60, a third of the total apart.
        view.bind(ThermometerViewContext(totalPoints = 60, points = 20))
        assertEquals("0", view.findViewById<TextView>(R.id.thermometer_value_1_tv).text)
        assertEquals("20", view.findViewById<TextView>(R.id.thermometer_value_2_tv).text)
        assertEquals("40", view.findViewById<TextView>(R.id.thermometer_value_3_tv).text)
        assertEquals("60", view.findViewById<TextView>(R.id.thermometer_value_4_tv).text)
        // The bar's max is the total, not the points.
        assertEquals(60, view.findViewById<ProgressBar>(R.id.thermometer_progress_view).max)
        // Points under the total leave the circle disabled.
        assertFalse(view.findViewById<android.view.View>(R.id.thermometer_circle_view).isEnabled)
    }

    @Test
    fun pointsBeyondTheTotalAreMarkedAndFillTheBar() {
        val view = view()
        view.bind(ThermometerViewContext(totalPoints = 60, points = 75))
        // 75 points over a total of 60 label the last mark 60+ and enable the circle.
        assertEquals("60+", view.findViewById<TextView>(R.id.thermometer_value_4_tv).text)
        assertTrue(view.findViewById<android.view.View>(R.id.thermometer_circle_view).isEnabled)
    }
}
