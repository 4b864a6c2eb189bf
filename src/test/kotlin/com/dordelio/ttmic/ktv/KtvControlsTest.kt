package com.dordelio.ttmic.ktv

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import com.dordelio.ttmic.R
import com.dordelio.ttmic.http.User
import com.dordelio.ttmic.zego.ZGBaseHelper
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.aprilapps.easyphotopicker.MediaFile
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class KtvControlsTest : KtvSingStage() {
    /**
     * Asks the backend for the first page of up to 20 users that who follows, as user ids, so
     * follows are checked where they are stored rather than on the card.
     */
    private fun follows(who: User) = call("user/myFollows", """{"pageIndex":1,"pageSize":20}""", who)["rows"].asJsonArray
        .map { it.asJsonObject["userId"].asString }

    /** opens the member list and the card of [name] */
    private fun card(name: String): Dialog {
        click(R.id.click_area)
        // The list fills after the click, so this waits for a showing dialog that holds it with at
        // least one row.
        settle { showing()?.findViewById<View>(R.id.audiences_list) != null && rows(R.id.audiences_list).isNotEmpty() }
        // first throws if no row carries name, failing the test at this lookup.
        rows(R.id.audiences_list).first { it.findViewById<TextView>(R.id.name).text == name }.performClick()
        return showing()!!
    }

    /** picks a picture from the gallery for the report dialog [d] and waits for its upload */
    private fun report(d: Dialog, content: String) {
        d.findViewById<View>(R.id.confirm).performClick()
        // Confirming before anything is filled in must be refused with this toast.
        assertEquals("举报内容不能为空", ShadowToast.getTextOfLatestToast())
        pick(d)
        val confirm = d.findViewById<TextView>(R.id.confirm)
        // While the picture uploads the button shows other text; it reads 确认举报 again once the
        // upload has finished.
        settle { confirm.text.toString() == "确认举报" }
        d.findViewById<EditText>(R.id.tip_off_content).setText(content)
        confirm.performClick()
    }

    private fun pick(d: Dialog) {
        d.findViewById<View>(R.id.screen_shot).performClick()
        // The screenshot button starts a request for a result, which Robolectric records;
        // receiveResult then hands back the file URI as if that picture were chosen.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // A real PNG is written so that reading and uploading the picked file have bytes to work
        // on.
        val picture = File(activity.cacheDir, "shot.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
    }

    @Test
    fun userCardFollowsUnfollowsAndReportsWithAScreenshot() {
        openRoom()
        member("13800000004")

        var user = card("家族主持")
        assertEquals("家族主持", user.findViewById<TextView>(R.id.name).text.toString())
        // Not yet followed, button two reads 关注; the card is opened again after the click so its
        // label comes from a fresh load.
        assertEquals("关注", user.findViewById<TextView>(R.id.two).text.toString())
        user.findViewById<View>(R.id.two).performClick()
        settle { "u1004" in follows(me) }
        assertTrue("u1004" in follows(me))
        user = card("家族主持")
        assertEquals("取消关注", user.findViewById<TextView>(R.id.two).text.toString())
        user.findViewById<View>(R.id.two).performClick()
        settle { "u1004" !in follows(me) }
        assertFalse("u1004" in follows(me))

        card("家族主持").findViewById<View>(R.id.one).performClick()
        val tipOff = showing()!!
        assertEquals("举报用户：家族主持", tipOff.findViewById<TextView>(R.id.user).text.toString())
        report(tipOff, "恶意刷屏")
        settle { ShadowToast.getTextOfLatestToast() == "举报用户成功" }
        assertFalse(tipOff.isShowing)
        // single() requires exactly one report so far, which also shows the refused empty attempt
        // filed nothing.
        val filed = backend.st.reports.single()
        assertEquals("u1004" to "恶意刷屏", filed.userId to filed.content)
        // The stored screenshot path must be served back with a non-empty body, proving the upload
        // reached the backend.
        assertTrue(URL(backend.baseUrl + filed.screenshotPath).readBytes().isNotEmpty())

        // the room, from the menu; closed with the back key, the dialog stops listening for pictures
        click(R.id.menu)
        showing()!!.findViewById<View>(R.id.report).performClick()
        showing()!!.onBackPressed()
        // Waits until nothing is subscribed to picture events any more, that is, the closed dialog
        // has unregistered.
        settle { !EventBus.getDefault().hasSubscriberForEvent(MediaFile::class.java) }
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(MediaFile::class.java))
        click(R.id.menu)
        val menu = showing()!!
        assertEquals(View.GONE, menu.findViewById<View>(R.id.edit).visibility)
        menu.findViewById<View>(R.id.report).performClick()
        val room = showing()!!
        // The room report has no user line, unlike the user report above.
        assertEquals(View.GONE, room.findViewById<View>(R.id.user).visibility)
        // a picture whose upload token cannot be had gives confirm back
        val confirm = room.findViewById<TextView>(R.id.confirm)
        offline {
            pick(room)
            assertEquals("图片上传中，请稍后", confirm.text.toString())
            settle { confirm.isClickable }
        }
        // After the failed upload confirm is back, so a second picture can be picked and the
        // report completed.
        assertEquals("确认举报", confirm.text.toString())
        report(room, "直播内容违规")
        settle { ShadowToast.getTextOfLatestToast() == "举报直播间成功" }
        // drop(1) skips the user report filed above.
        assertEquals(listOf("u1001" to "直播内容违规"), backend.st.reports.drop(1).map { it.userId to it.content })
    }

    @Test
    fun roomControlsDriveTheCameraMicBeautyPanelAndAudioSettings() {
        openRoom()
        // The app's shared ZegoLiveRoom; each button's effect is read from its state.
        val zego = ZGBaseHelper.sharedInstance().zegoLiveRoom
        // Each toggle is pressed twice to check both directions; off relabels the button 开摄像头 and
        // shows the waiting view, on restores both.
        click(R.id.close_camera)
        assertFalse(zego.isCameraEnabled)
        assertEquals("开摄像头", text(R.id.close_camera))
        assertTrue(shown(R.id.waiting))
        click(R.id.close_camera)
        assertTrue(zego.isCameraEnabled)
        assertEquals("关摄像头", text(R.id.close_camera))
        assertFalse(shown(R.id.waiting))

        click(R.id.switch_camera)
        assertFalse(zego.isFrontCam)
        click(R.id.switch_camera)
        assertTrue(zego.isFrontCam)

        click(R.id.close_mic)
        assertFalse(zego.isMicEnabled)
        assertEquals(R.drawable.ic_micclosed, shadowOf(activity.findViewById<Button>(R.id.close_mic).compoundDrawables[0]).createdFromResId)
        click(R.id.close_mic)
        assertTrue(zego.isMicEnabled)

        click(R.id.beauty)
        // Beauty on sets the feature mask to 1 or 4, which is 5, two bits at once; the second
        // press clears it to 0.
        assertEquals(1 or 4, zego.beautifyFeature)
        click(R.id.beauty)
        assertEquals(0, zego.beautifyFeature)

        click(R.id.fold)
        assertFalse(shown(R.id.function_layout))
        assertEquals(R.drawable.ic_arrow_down, shadowOf(activity.findViewById<ImageButton>(R.id.fold).drawable).createdFromResId)
        click(R.id.fold)
        assertTrue(shown(R.id.function_layout))

        click(R.id.mic_setting)
        val audio = showing()!!
        assertEquals("100%", audio.findViewById<TextView>(R.id.tv_voice).text.toString())
        // Setting progress from code still calls the seek bars' listeners, which push 60 to the
        // capture volume and 30 to the player.
        audio.findViewById<SeekBar>(R.id.sb_voice).progress = 60
        audio.findViewById<SeekBar>(R.id.sb_music).progress = 30
        assertEquals(60, zego.captureVolume)
        assertEquals(30, activity.player.volume)
        assertEquals("30%", audio.findViewById<TextView>(R.id.tv_music).text.toString())

        click(R.id.menu)
        val menu = showing()!!
        // The menu must be a new dialog showing, not the audio dialog opened before.
        assertTrue(menu !== audio && menu.isShowing)
        menu.findViewById<View>(R.id.leave_room).performClick()
        assertTrue(activity.isFinishing)
    }
}
