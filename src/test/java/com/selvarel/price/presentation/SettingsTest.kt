/*
 * Robolectric tests for the Settings screen, whose rows are Compose content inside
 * SettingsFragment. showSettings hosts the app's nav graph with settingsFragment as start and
 * waits until the view model's coroutines have finished. Compose content is read through its
 * semantics tree, found by walking the decor view to the ViewRootForTest, and rows are clicked
 * through their OnClick actions. The interval sheet, a RecyclerView, is measured and laid out by
 * hand. Checks read WorkManager's periodic interval, JobScheduler, AppPrefs, AppCompatDelegate's
 * night mode and the events recorded in FirebaseAnalyticsSink. tearDown resets the process-wide
 * night mode and stops Koin after each test.
 */
package com.selvarel.price.presentation

import android.app.job.JobScheduler
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.PowerManager
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.state.ToggleableState
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.WorkManager
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.data.workmanager.workers.PeriodicUpdateWorker
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.presentation.fragments.settings.SettingsFragment
import com.selvarel.price.presentation.fragments.updateWidgets.UpdateWidgetsFragment
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.FirebaseAnalyticsSink
import unnamed.AppPrefs
import unnamed.StartupService
import unnamed.UpdateLogManagerProvider

/**
 * Settings in a NavHostFragment running the app's graph (started at settingsFragment): its rows,
 * the dark theme, and choosing an update interval on the interval sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class SettingsTest {

    /**
     * Application context used for system services, WorkManager, AppPrefs and the started-activity
     * record.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        // The default night mode is static, so after darkThemeIsKeptAfterARestart sets
        // MODE_NIGHT_YES later tests would start dark without this reset.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // App starts Koin for every test.
        stopKoin()
    }

    /**
     * Hosts the graph in a bare FragmentActivity and returns the activity with its NavController
     * once Settings has finished loading.
     */
    private fun showSettings(): Pair<FragmentActivity, NavController> {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.Theme_App)
        val activity = controller.setup().get()
        val host = NavHostFragment()
        // The host is made the primary navigation fragment, which is how pickInterval and the
        // currency test find it again.
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, host)
            .setPrimaryNavigationFragment(host)
            .commitNow()
        val navController = host.navController
        val graph = navController.navInflater.inflate(R.navigation.nav_graph)
        // The start destination is changed before the graph is assigned, since assigning the graph
        // navigates to its start.
        graph.setStartDestination(R.id.settingsFragment)
        navController.graph = graph
        ShadowLooper.idleMainLooper()
        // The screen's start-up loads (interval, currency, theme, version) are done before a choice.
        val settings = host.childFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        // viewModelScope's context always holds a Job; once it has no children, every coroutine
        // the view model launched has completed.
        waitFor({ "settings still loading" }) { settings.getViewModel().viewModelScope.coroutineContext[Job]!!.children.none() }
        return activity to navController
    }

    /**
     * Runs the main looper until [condition] holds (background jobs fill the screen). Each round
     * moves the looper's clock on by a frame, so Compose's frame callbacks run and it recomposes.
     */
    private fun waitFor(message: () -> String, condition: () -> Boolean) {
        // At most 200 rounds: each moves the looper clock 16 ms and sleeps 25 ms, about 5 s of
        // real sleep in all, so threads off the main looper can progress; message is built only on
        // failure.
        repeat(200) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError(message())
    }

    /**
     * Merged semantics fold a row's texts and click action onto one node, which is how a row is
     * found by its title together with OnClick; the !! fails when no Compose view is attached.
     */
    private fun composeNodes(activity: FragmentActivity): List<SemanticsNode> {
        val root = composeRoot(activity.window.decorView)!!
        return root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    /**
     * Depth-first search of the view tree that returns the first ViewRootForTest, or null when the
     * tree has none.
     */
    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Nodes without a Text property give an empty list, so flatMap over all nodes stays safe.
     */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

    private fun texts(activity: FragmentActivity) = composeNodes(activity).flatMap { it.texts() }

    /**
     * single() requires exactly one node with a toggleable state on the screen, the dark theme
     * switch; zero or two fail the test.
     */
    private fun themeSwitch(activity: FragmentActivity): SemanticsNode =
        composeNodes(activity).single { SemanticsProperties.ToggleableState in it.config }

    /** Taps the update-frequency row and then the interval at [position] on the sheet ("Slow (≈ 30 min)"). */
    private fun pickInterval(activity: FragmentActivity, navController: NavController, position: Int = 2) {
        // Waits until a text ending in " min)" shows, meaning the stored interval has loaded and
        // the row is ready.
        waitFor({ "${texts(activity)}" }) { texts(activity).any { it.endsWith(" min)") } }
        val row = composeNodes(activity).single { "Update frequency" in it.texts() && SemanticsActions.OnClick in it.config }
        row.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
        // Clicking the row must navigate to the interval sheet's destination.
        assertEquals(R.id.updateWidgetsFragment, navController.currentDestination?.id)

        val host = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        val sheet = host.childFragmentManager.fragments.filterIsInstance<UpdateWidgetsFragment>().single()
        val list: RecyclerView = sheet.binding.recyclerView
        // Measure and layout are repeated inside the loop because the sheet's items can arrive
        // after the first pass; at width 1080 and height up to 2400 the holder at position exists
        // once bound.
        waitFor({ "interval list not shown" }) {
            list.measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST),
            )
            list.layout(0, 0, 1080, list.measuredHeight)
            list.findViewHolderForAdapterPosition(position) != null
        }
        // Clicking the item's view is the same path a user tap takes on the sheet.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun showsFrequencyBaseCurrencyAndVersion() {
        val (activity, _) = showSettings()
        waitFor({ "${texts(activity)}" }) {
            val texts = texts(activity)
            "USD" in texts && texts.any { it.startsWith("Version ") }
        }
        val texts = texts(activity)
        // "Average (≈ 15 min)" is the interval shown when none has been chosen.
        for (title in listOf("Update frequency", "Average (≈ 15 min)", "Default base currency", "Dark theme")) {
            assertTrue("$title in $texts", title in texts)
        }
    }

    @Test
    fun darkThemeIsKeptAfterARestart() {
        val (activity, _) = showSettings()
        waitFor({ "no theme switch" }) { composeNodes(activity).any { SemanticsProperties.ToggleableState in it.config } }
        // The switch starts off, so the click below turns dark theme on.
        assertEquals(ToggleableState.Off, themeSwitch(activity).config[SemanticsProperties.ToggleableState])
        themeSwitch(activity).config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Finishing the activity ends this screen before a second one is built.
        activity.finish()
        ShadowLooper.idleMainLooper()

        // A new activity and Settings screen must show the switch on again.
        val (restarted, _) = showSettings()
        waitFor({ "theme switch not on after the restart" }) {
            composeNodes(restarted).any { SemanticsProperties.ToggleableState in it.config && it.config[SemanticsProperties.ToggleableState] == ToggleableState.On }
        }
    }

    @Test
    fun thirtyMinutesWhileExemptReEnqueuesThePeriodicWork() {
        val powerManager = context.getSystemService(PowerManager::class.java)
        // With the app exempt from battery optimisation, choosing 30 minutes reschedules work
        // instead of opening the battery screen.
        shadowOf(powerManager).setIgnoringBatteryOptimizations(context.packageName, true)
        val workManager = WorkManager.getInstance(context)
        // Updates scheduled at the default interval (15 minutes) beforehand.
        runBlocking { UpdateLogManagerProvider.instance.scheduleJob(context, "test", ExistingPeriodicWorkPolicy.KEEP) }
        // Repeat interval of the unique periodic work in milliseconds, or null when there is none
        // or more than one entry.
        fun interval() = workManager.getWorkInfosForUniqueWork(PeriodicUpdateWorker.WORK_NAME).get()
            .singleOrNull()?.periodicityInfo?.repeatIntervalMillis
        // 900_000 ms is 15 minutes.
        waitFor({ "no periodic work at first: ${interval()}" }) { interval() == 900_000L }

        val (activity, navController) = showSettings()
        pickInterval(activity, navController)

        // 1_800_000 ms is 30 minutes: choosing Slow replaced the scheduled work.
        waitFor({ "periodic work interval ${interval()}" }) { interval() == 1_800_000L }
        waitFor({ "destination ${navController.currentDestination}" }) { navController.currentDestination?.id == R.id.settingsFragment }
        waitFor({ "${texts(activity)}" }) { "Slow (≈ 30 min)" in texts(activity) }
    }

    /** Two intervals in one visit, Fast then Average: the last is stored, shown, logged and scheduled. */
    @Test
    fun twoIntervalsInOneVisitEndOnTheLast() {
        shadowOf(context.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(context.packageName, true)
        // The sink's event list outlives single tests, so it is cleared before counting.
        FirebaseAnalyticsSink.events.clear()
        val jobs = context.getSystemService(JobScheduler::class.java)!!
        fun interval() = WorkManager.getInstance(context).getWorkInfosForUniqueWork(PeriodicUpdateWorker.WORK_NAME).get()
            .singleOrNull()?.periodicityInfo?.repeatIntervalMillis
        val (activity, navController) = showSettings()
        pickInterval(activity, navController, position = 0)
        // After Fast is chosen, its label shows and a JobScheduler job with id Int.MAX_VALUE is
        // pending.
        waitFor({ "${texts(activity)}" }) { "Fast (≈ 1 min)" in texts(activity) && jobs.getPendingJob(Int.MAX_VALUE) != null }
        pickInterval(activity, navController, position = 1)
        waitFor({ "${texts(activity)}" }) { "Average (≈ 15 min)" in texts(activity) }
        // Choosing Average must put the periodic work back at 15 minutes and leave no pending job
        // under that id.
        waitFor({ "periodic work interval ${interval()}" }) { interval() == 900_000L && jobs.getPendingJob(Int.MAX_VALUE) == null }
        // Each event pairs its name with a Bundle; both choices are logged in order, MIN_1 then
        // MIN_15.
        val logged = FirebaseAnalyticsSink.events.filter { it.first == "v2_SettingsFrequencySet" }.map { it.second.getString("frequency") }
        assertEquals(listOf("MIN_1", "MIN_15"), logged)
    }

    /** Two base currencies in one visit, GBP then JPY (as the picker hands them back): each stored, shown, logged. */
    @Test
    fun twoBaseCurrenciesInOneVisitEndOnTheLast() {
        FirebaseAnalyticsSink.events.clear()
        val (activity, _) = showSettings()
        waitFor({ "${texts(activity)}" }) { "USD" in texts(activity) }
        val host = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        for (code in listOf("GBP", "JPY")) {
            // Each result is set on the host's child FragmentManager, as the currency picker hands
            // it back.
            host.childFragmentManager.setFragmentResult("save_currency", bundleOf("selected_currency" to CurrencyItem(name = code, code = code)))
            waitFor({ "$code not shown: ${texts(activity)}" }) { code in texts(activity) }
        }
        // Only the last currency is kept in AppPrefs.
        assertEquals("JPY", AppPrefs(StartupService(context)).getDefaultCurrencyName())
        // Both picks are logged, in order, under the "granted" key.
        val logged = FirebaseAnalyticsSink.events.filter { it.first == "v2_BaseCurrencySet" }.map { it.second.getString("granted") }
        assertEquals(listOf("GBP", "JPY"), logged)
    }

    /** In night mode the Compose Settings screen takes dark colours. */
    @Test
    @Config(qualifiers = "+night")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun settingsAreDarkInNightMode() {
        // The night qualifier and native graphics make drawing the decor view give real dark
        // pixels.
        val (activity, _) = showSettings()
        waitFor({ "${texts(activity)}" }) { "Dark theme" in texts(activity) }
        val root = activity.window.decorView
        val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        // The sample is taken 10 px above the bottom edge, mid-width, and must have a luminance
        // under 0.1.
        assertTrue(Color.luminance(screen.getPixel(root.width / 2, root.height - 10)) < 0.1f)
    }

    @Test
    fun thirtyMinutesWhileNotExemptOpensTheBatteryScreen() {
        // Without the battery exemption, choosing 30 minutes must lead to the battery optimisation
        // screen.
        val (activity, navController) = showSettings()
        pickInterval(activity, navController)
        waitFor({ "destination ${navController.currentDestination}" }) {
            navController.currentDestination?.id == R.id.disableBatteryOptimisationFragment
        }
        ShadowLooper.idleMainLooper()
        // The screen counts as shown only when its goToBtn exists and is visible.
        val button = activity.findViewById<View>(R.id.goToBtn)
        assertTrue("battery screen shown", button != null && button.isShown)
    }

    @Test
    fun privacyPolicyOpensItsLink() {
        val (activity, _) = showSettings()
        waitFor({ "${texts(activity)}" }) { "Privacy policy" in texts(activity) }
        val row = composeNodes(activity).single { "Privacy policy" in it.texts() && SemanticsActions.OnClick in it.config }
        row.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
        // The link is started from the application context, so it is recorded on the Application's
        // shadow.
        val started = shadowOf(context as android.app.Application).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, started.action)
        assertTrue("${started.data}", started.data.toString().contains("privacy"))
    }
}
