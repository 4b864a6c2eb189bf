/*
 * Checks where StartActivity routes and how the splash pager behaves. route() builds
 * StartActivity, requires it to finish itself and returns the class it started; the first test
 * calls it three times in the same app state, so what one launch leaves behind decides where the
 * next goes. The second test moves the pager, reads back which drawable each dot was made from,
 * and checks where the start button leads without and then with a user.
 */
package com.dordelio.ttmic

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.business.SplashActivity
import com.dordelio.ttmic.business.login.LoginActivity
import com.dordelio.ttmic.http.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Returns null when StartActivity started nothing.
     */
    private fun route(): String? {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // isFinishing means StartActivity called finish() during setup instead of staying on the
        // back stack.
        assertTrue(start.isFinishing)
        return shadowOf(start).nextStartedActivity?.component?.className
    }

    @Test
    fun startRoutesToSplashOnFirstRunThenLoginThenMainWithSavedUser() {
        // A fresh app goes to splash first; the second launch, with no user yet, goes to login.
        assertEquals(SplashActivity::class.java.name, route())
        assertEquals(LoginActivity::class.java.name, route())
        BaseApplication.user = User(userId = "u1", nickName = "n")
        assertEquals(MainActivity::class.java.name, route())
    }

    @Test
    fun splashDotsFollowThePagesAndTheLastButtonLeaves() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val pager = splash.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(3, pager.adapter!!.count)
        // createdFromResId is the resource id Robolectric recorded when the drawable was loaded,
        // so each dot's state is compared by id rather than by pixels.
        fun dot(id: Int) = shadowOf(splash.findViewById<ImageView>(id).drawable).createdFromResId
        pager.currentItem = 1
        // Idling runs anything the page change posted before the dots are read.
        ShadowLooper.idleMainLooper()
        // The current page's dot uses dot_actity and the page just left is reset to dot.
        assertEquals(R.drawable.dot_actity, dot(R.id.page1))
        assertEquals(R.drawable.dot, dot(R.id.page0))
        pager.currentItem = 2
        ShadowLooper.idleMainLooper()
        assertEquals(R.drawable.dot_actity, dot(R.id.page2))
        assertEquals(R.drawable.dot, dot(R.id.page1))

        splash.findViewById<android.view.View>(R.id.start_btn).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        // With a user set, the same button on the last page goes to MainActivity instead of login.
        BaseApplication.user = User(userId = "u1")
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        again.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        again.findViewById<android.view.View>(R.id.start_btn).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }
}
