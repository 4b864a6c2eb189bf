/*
 * A single Robolectric test that, with the in-memory backend running, builds StartActivity, drains
 * the main looper so its routing runs, then builds whatever activity it started from the recorded
 * intent and prints and renders that screen's window. The main function lets it run as a plain
 * program outside Maven, exiting with 0 only when JUnit reports success and printing each
 * failure's trace otherwise.
 */
package com.dordelio.ttmic

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Starts the app from its launcher, StartActivity, under Robolectric, follows the screen it routes to,
 * prints that screen's views and writes a PNG of it. Its name matches no surefire include, so `mvn test` skips it:
 *   mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        // Starting the backend sets the base-URL, upload-host and http-proxy system properties
        // pointing at it; stop() at the end clears them again.
        val server = backend.Backend.start()
        println("backend stand-in at ${server.baseUrl}")
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // Robolectric records a started activity instead of launching it; this is the intent
        // StartActivity passed on, or null if it started none, in which case StartActivity itself
        // is the screen shown.
        val next = shadowOf(start).nextStartedActivity
        // The recorded intent is handed to the new activity so it sees the extras StartActivity
        // put in it.
        val activity = if (next == null) start else
            Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup().get()
        ShadowLooper.idleMainLooper()
        // Prints the tree depth first, two spaces per level, with each view's class, entry name
        // and text; a TextView with id title and text Hi at depth 2 prints `    TextView #title
        // "Hi"`.
        fun dump(v: View, depth: Int) {
            val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
            // Ids with no resource entry make the lookup throw; runCatching turns that into an
            // empty suffix.
            val id = if (v.id > 0) runCatching { " #" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
            println("  ".repeat(depth) + v.javaClass.simpleName + id + text)
            if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
        }
        println("screen: ${activity.javaClass.name}")
        dump(activity.window.decorView, 0)
        val root = activity.window.decorView
        // Width or height can still be 0, which createBitmap rejects, so each is raised to at
        // least 1.
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // -Dlaunch.out changes the target; otherwise the PNG goes to target/launch.png under the
        // working directory.
        val out = File(System.getProperty("launch.out", "target/launch.png"))
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${root.width}x${root.height} -> ${out.absolutePath}")
        server.stop()
    }

    companion object {
        @JvmStatic fun main(args: Array<String>) {
            val r = JUnitCore.runClasses(LaunchApp::class.java)
            r.failures.forEach { println(it.trace) }
            System.exit(if (r.wasSuccessful()) 0 else 1)
        }
    }
}
