/*
 * Robolectric tests that build three screens and check them through their views. The video screen
 * previews once set up, toggles recording from one button whose background changes, leaves one
 * file under filesDir/record and stops previewing when destroyed. KtvTwoSingerMainActivity has to
 * open with content. ApplySuccActivity has to finish from its return button.
 */
package com.dordelio.ttmic.streaming

import android.widget.Button
import android.widget.ImageView
import com.dordelio.ttmic.R
import com.dordelio.ttmic.business.ApplySuccActivity
import com.dordelio.ttmic.business.ktv_two_singer_main.KtvTwoSingerMainActivity
import com.dordelio.ttmic.business.short_video.TakeVideoActivity
import com.meicam.sdk.NvsLiveWindow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TestScreensTest {
    @Test
    fun takeVideoRecordsToTheRecordPathAndNamesTheSavedFile() {
        val screen = Robolectric.buildActivity(TakeVideoActivity::class.java).setup()
        val take = screen.get()
        val window = take.findViewById<NvsLiveWindow>(R.id.live_window)
        assertTrue(window.isPreviewing)
        val record = take.findViewById<ImageView>(R.id.startRecordImage)

        record.performClick()
        assertEquals(R.drawable.particle_capture_recording, shadowOf(record.background).createdFromResId)
        // The first click must already have created the file, so the record folder holds exactly
        // one entry while recording. single() fails on none or on several, and listFiles() gives
        // null if the folder does not exist.
        val file = File(take.filesDir, "record").listFiles()!!.single()
        record.performClick()
        assertEquals(R.drawable.particle_capture_stop, shadowOf(record.background).createdFromResId)
        // The toast shows the same absolute path the file was found at, and the saved file then
        // holds a durationMs= entry.
        assertEquals("Video saved in ${file.absolutePath}", ShadowToast.getTextOfLatestToast())
        assertTrue(file.readText().contains("durationMs="))

        screen.destroy()
        assertFalse(window.isPreviewing)
    }

    @Test
    fun ktvTwoSingerMainOpens() {
        val two = Robolectric.buildActivity(KtvTwoSingerMainActivity::class.java).setup().get()
        assertFalse(two.isFinishing)
        assertTrue(two.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).childCount > 0)
    }

    @Test
    fun applySuccReturnButtonClosesIt() {
        val applied = Robolectric.buildActivity(ApplySuccActivity::class.java).setup().get()
        applied.findViewById<Button>(R.id.return_home).performClick()
        assertTrue(applied.isFinishing)
    }
}
