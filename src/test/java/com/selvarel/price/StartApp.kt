package com.selvarel.price

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.presentation.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import unnamed.StartupService
import java.io.File

/**
 * The start under Robolectric, which plays Android's part: creates App and MainActivity, takes
 * them to resumed, prints the destination shown and the texts on screen, and writes a PNG of the
 * screen to target/screen.png. A first launch unless -DfirstLaunch=false.
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        if (System.getProperty("firstLaunch") == "false") markLaunched()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        println("Destination: " + destinationName(activity))
        texts(activity.window.decorView).forEach { println("  " + it) }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("screenshot", "target/screen.png"))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: " + file.absolutePath)
    }

    companion object {
        fun destinationName(activity: FragmentActivity): String {
            val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
            val id = host.navController.currentDestination?.id ?: return "none"
            return activity.resources.getResourceEntryName(id)
        }

        /** The texts a person sees: TextViews and the Text nodes of Compose content. */
        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
                .flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** What MainActivity leaves behind after a first launch: the onboarding was shown. */
        fun markLaunched() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            StartupService(context).sharedPreferences.edit().putBoolean("app_first_launch", false).commit()
        }
    }
}
