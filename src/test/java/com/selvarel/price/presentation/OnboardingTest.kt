/*
 * Drives MainActivity from a first launch through the get-started screen and the onboarding steps
 * with real clicks, reading the current destination's resource entry name from the nav host.
 * idle() advances the main looper clock in 25 ms slices with short real sleeps between them, so
 * both timed UI work and background threads make progress. assertStep checks the title text and
 * that only the current step's line has step_view_color while the other three have
 * onboard_step_line_color. start() builds the activity and stores it in the activity field that
 * every helper reads, so each test calls start() first, directly or through openSteps.
 */
package com.selvarel.price.presentation

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.presentation.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.koin.core.context.stopKoin

/** A first launch (no preferences): the get-started screen, then the four onboarding steps. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    private lateinit var activity: MainActivity

    @After
    fun stop() = stopKoin()

    private fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    /** Runs the main looper for [millis] of its clock, letting Room's threads deliver meanwhile. */
    private fun idle(millis: Long = 100) {
        // Integer division: idle(100) runs 4 slices, idle(500) runs 20, and idle(10) gives 0 but
        // still runs one slice because of coerceAtLeast(1).
        repeat((millis / 25).toInt().coerceAtLeast(1)) {
            ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }

    private fun destination(): String {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        return activity.resources.getResourceEntryName(host.navController.currentDestination!!.id)
    }

    private fun view(id: Int): View = activity.findViewById<View>(id)!!

    private fun click(id: Int) {
        view(id).performClick()
        idle()
    }

    /**
     * The step lines are coloured by a ColorDrawable background; any other background makes the
     * cast fail the test.
     */
    private fun lineColor(id: Int): Int = (view(id).background as ColorDrawable).color

    /** The shown step: its title and which of the four step lines is marked. */
    private fun assertStep(number: Int) {
        assertEquals("onboardStepsFragment", destination())
        val titles = listOf(R.string.onboard_step_1_title, R.string.onboard_step_2_title,
            R.string.onboard_step_3_title, R.string.onboard_step_4_title)
        // Steps count from 1, so step number n uses titles[n - 1].
        assertEquals(activity.getString(titles[number - 1]), (view(R.id.title) as TextView).text.toString())
        val lines = listOf(R.id.step_line_1, R.id.step_line_2, R.id.step_line_3, R.id.step_line_4)
        lines.forEachIndexed { index, line ->
            val expected = if (index == number - 1) R.color.step_view_color else R.color.onboard_step_line_color
            assertEquals("step line ${index + 1} on step $number", activity.getColor(expected), lineColor(line))
        }
    }

    private fun openSteps() {
        start()
        click(R.id.getStarted)
    }

    @Test
    fun firstLaunchShowsGetStartedWithCoinRows() {
        start()
        assertEquals("getStartedFragment", destination())
        // The coins are seeded in the background; wait (up to ~10 s) for the rows to fill.
        val rows = listOf(R.id.firstRecycler, R.id.secondRecycler, R.id.thirdRecycler)
        var waited = 0
        // At most 400 rounds, each of one 25 ms slice with about 25 ms of real sleep, so the wait
        // is roughly 10 s.
        while (rows.any { ((view(it) as RecyclerView).adapter?.itemCount ?: 0) == 0 } && waited < 400) {
            idle(25)
            Thread.sleep(20)
            waited++
        }
        rows.forEach { assertTrue((view(it) as RecyclerView).adapter!!.itemCount > 0) }
        // childCount checks that rows were laid out, not only that the adapter holds items.
        assertTrue((view(R.id.firstRecycler) as RecyclerView).childCount > 0)
        // Each row moves on by itself: a moment later it shows other coins, or the same ones elsewhere.
        fun shown(id: Int) = (view(id) as RecyclerView).let { row ->
            (0 until row.childCount).map { row.getChildAt(it) }
                .map { (row.adapter as ListAdapter<*, *>).currentList.getOrNull(row.getChildAdapterPosition(it)) to it.left }
        }
        // Each snapshot pairs a visible child's list item with its left edge, so a change of
        // either makes the snapshots differ.
        val before = rows.map(::shown)
        idle(500)
        rows.forEachIndexed { index, row -> assertNotEquals("row ${index + 1}", before[index], shown(row)) }
    }

    @Test
    fun getStartedShowsStepOne() {
        openSteps()
        assertStep(1)
    }

    @Test
    fun nextWalksTheStepsInOrder() {
        openSteps()
        assertStep(1)
        for (step in 2..4) {
            click(R.id.next)
            assertStep(step)
        }
        // After the fourth step the next button shows the explore text.
        assertEquals(activity.getString(R.string.explore), (view(R.id.next) as TextView).text.toString())
    }

    @Test
    fun skipOnStepTwoLandsOnTheCatalogue() {
        openSteps()
        click(R.id.next)
        assertStep(2)
        click(R.id.skipOnboard)
        assertEquals("bottom_nav_fragment_catalogue", destination())
    }
}
