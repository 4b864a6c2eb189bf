/*
 * Drives the gift flow of a KTV room through the UI and checks each side it reaches. The gift
 * sheet lists four gifts with the sender's balance and the recipient. A paid gift must close the
 * sheet, send one category 4 room message carrying the new heat, add a line to the sender's
 * comment list, update the popularity view and play the gift animation once. The backend wallet
 * must show the coins taken. A gift the balance cannot cover must show the server's toast and send
 * no room message.
 */
package com.dordelio.ttmic.ktv

import android.widget.TextView
import com.dordelio.ttmic.R
import com.dordelio.ttmic.http.RetrofitInstance
import com.google.gson.JsonParser
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class KtvGiftTest : KtvSingStage() {
    /**
     * Gift messages are the ones hostHeard records with messageCategory 4. The final count check
     * relies on a refused gift adding none.
     */
    private fun gifts() = hostHeard.filter { it.messageCategory == 4 }

    private fun giftDialog(): List<android.view.View> {
        click(R.id.gift)
        // Waits until the showing dialog has its coin balance view, so the rows read next belong
        // to the gift sheet.
        settle { showing()?.findViewById<TextView>(R.id.fox_coin) != null }
        return rows(R.id.recycler_view)
    }

    @Test
    fun sendingAGiftMovesCoinsAndHeatTellsTheRoomAndPlaysOnce() {
        openRoom()
        val items = giftDialog()
        assertEquals(listOf("玫瑰", "啤酒", "跑车", "火箭"), items.map { it.findViewById<TextView>(R.id.name).text.toString() })
        assertTrue(dialog().findViewById<TextView>(R.id.fox_coin).text.contains("2000"))
        assertTrue(dialog().findViewById<TextView>(R.id.give_to).text.contains("星光主播"))
        var finished = 0
        activity.findViewById<SVGAImageView>(R.id.gift_svga).callback = object : SVGACallback {
            override fun onFinished() { finished++ }
        }
        // Index 2 is the third gift. The wallet check below puts its price at 500 (2000 before,
        // 1500 after), and the same 500 comes back as the room's heat.
        items[2].performClick()
        val sheet = dialog()
        sheet.findViewById<android.view.View>(R.id.give).performClick()
        settle { gifts().isNotEmpty() }
        assertFalse(sheet.isShowing)

        // the room hears the gift with the new popularity; the sender's screen shows the same line
        val heard = JsonParser().parse(gifts().single().content).asJsonObject
        assertEquals("跑车", heard["name"].asString)
        assertEquals(500, heard["heat"].asInt)
        assertTrue(comments().toString(), "爱唱歌的小王 送了 星光主播 一个 跑车" in comments())
        assertEquals("500", text(R.id.popular))
        val svga = activity.findViewById<SVGAImageView>(R.id.gift_svga)
        settle { svga.isAnimating }
        // the sender's animation plays once, not restarted by a second parse
        settle(1000) { false }
        // Idling the main looper for 6 s lets the animation run out. finished stays at 1 only if
        // the animation was started once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(1, finished)
        assertFalse(shown(R.id.gift_svga))

        // coins and heat moved on the server
        val wallet = RetrofitInstance.service.getWallet().blockingFirst().data
        assertEquals(1500, wallet.coin)

        // too few coins: the server's message
        val again = giftDialog()
        assertTrue(dialog().findViewById<TextView>(R.id.fox_coin).text.contains("1500"))
        // Index 3 is the fourth gift, which the remaining 1500 coins do not cover. gifts() must
        // still hold only the first gift afterwards.
        again[3].performClick()
        dialog().findViewById<android.view.View>(R.id.give).performClick()
        settle { ShadowToast.getTextOfLatestToast() == "余额不足，请先充值" }
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast())
        assertEquals(1, gifts().size)
    }
}
