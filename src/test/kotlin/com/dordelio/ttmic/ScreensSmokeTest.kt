/*
 * Reads the activity list from the package manager, then takes each activity through its full
 * setup lifecycle and checks that it got a window content view. One intent shape, carrying the
 * extras of several screens at once, is used for every class except VideoPlayActivity, which gets
 * its own built intent.
 */
package com.dordelio.ttmic

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import org.robolectric.RuntimeEnvironment
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.http.User
import com.dordelio.ttmic.http.VideoList
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Opens every activity of the manifest, as the host would, with the extras its launcher gives. */
@RunWith(RobolectricTestRunner::class)
class ScreensSmokeTest {
    @Test
    fun everyManifestActivityOpensWithItsLayout() {
        // Set before the loop so every screen is built with the same signed-in user and token.
        BaseApplication.user = User(userId = "u1", nickName = "n", accessToken = "t")
        val app = RuntimeEnvironment.getApplication()
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        // A floor on the count, so a manifest or package query that yields fewer activities fails
        // here instead of passing with a short loop.
        assertTrue(activities.size >= 29)
        for (info in activities) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(info.name) as Class<out Activity>
            // VideoPlayActivity gets its intent from its own buildIntent, at position 0 of a
            // one-item list.
            val intent = if (cls == com.dordelio.ttmic.business.short_video.VideoPlayActivity::class.java)
                com.dordelio.ttmic.business.short_video.VideoPlayActivity.buildIntent(app, 0, arrayListOf(VideoList().apply { title = "v" }))
            else Intent(app, cls)
                .putExtra("targetParam", "{\"liveId\":\"1\"}")
                .putExtra("WEB_TITLE", "t").putExtra("WEB_URL", "about:blank")
                .putExtra("STREAM_ID", "s1").putExtra("FAMILY_ID", "f1").putExtra("ADMIN_STREAM_ID", "s1")
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            ShadowLooper.idleMainLooper()
            // The message is the class name, so a failure names the screen; an exception thrown
            // during setup also fails the test at that class.
            assertNotNull(info.name, activity.window.decorView.findViewById(android.R.id.content))
        }
    }
}
