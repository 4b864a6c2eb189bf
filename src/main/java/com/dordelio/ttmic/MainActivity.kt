/*
 * Hosts the main screen: a pager of four fragments switched by four bottom nav items, plus a post
 * button that opens a dialog controlling who can start streaming. Each tab click moves the pager
 * and swaps the highlighted nav item, tracked in a local reference so tapping the already active
 * tab does nothing. When the dialog shows, a verified user with userType 2 goes through the
 * permission check to onPermissionGrant, which asks the server for online status and opens either
 * the start screen or the admin screen. Image picker results reaching onActivityResult are
 * forwarded as the first picked file on the default EventBus.
 */
package com.dordelio.ttmic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.app.NavItemView
import com.dordelio.ttmic.app.TTMicBaseSingleActivity
import com.dordelio.ttmic.business.ktv.admin.openAdminActivity
import com.dordelio.ttmic.business.ktv.openStartKtvActivity
import com.dordelio.ttmic.business.live.kind.KindFragment
import com.dordelio.ttmic.business.me.MeFragment
import com.dordelio.ttmic.business.short_video.MessageFragment
import com.dordelio.ttmic.business.short_video.VideoFragment
import com.dordelio.ttmic.dialog.PostDialog
import com.dordelio.ttmic.extended.NoGestureViewPager
import com.dordelio.ttmic.http.RetrofitInstance
import org.greenrobot.eventbus.EventBus
import per.aniao.baselib.Toast
import per.aniao.baselib.load
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

class MainActivity : TTMicBaseSingleActivity() {
    override fun attachLayout() = R.layout.activity_main
    /**
     * Built inside initTab, so it stays null until onCreate has run; the non-null assertions on it
     * later rely on that order.
     */
    var postDialog: PostDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTab()
    }

    private fun initTab() {
        // Home is highlighted first to match the pager's initial page 0 and the initial value of
        // navTemp below.
        findViewById<NavItemView>(R.id.nav_home).startActive()
        val fragmentAdapter =
            object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                // Instances are created once with the adapter, and list order fixes positions 0 to
                // 3, which the nav listeners set as currentItem.
                val fragments: List<Fragment> = listOf(
                    VideoFragment(),
                    KindFragment(),
                    MessageFragment(),
                    MeFragment()
                )

                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getCount() = fragments.size
            }
        // Holds the nav item currently highlighted; each listener compares against it to ignore
        // repeat taps, then deactivates it and replaces it.
        var navTemp = findViewById<NavItemView>(R.id.nav_home)
        findViewById<NoGestureViewPager>(R.id.vp).adapter = fragmentAdapter
        // A limit equal to the page count (4) keeps every page attached, so switching tabs does
        // not destroy and rebuild fragment views.
        findViewById<NoGestureViewPager>(R.id.vp).offscreenPageLimit = fragmentAdapter.fragments.size
        findViewById<NavItemView>(R.id.nav_home)
            .setOnClickListener {
                if (navTemp == findViewById<NavItemView>(R.id.nav_home)) {
                    return@setOnClickListener
                }
                // Index 0 is VideoFragment in the adapter list; likewise nav_live sets 1 for
                // KindFragment, nav_message 2 and nav_mine 3.
                findViewById<NoGestureViewPager>(R.id.vp).currentItem = 0
                findViewById<NavItemView>(R.id.nav_home).startActive()
                // The new item is activated before the old one is cancelled and the reference
                // replaced; reassigning navTemp first would make cancelActive hit the item just
                // activated.
                navTemp.cancelActive()
                navTemp = findViewById(R.id.nav_home)
            }
        findViewById<NavItemView>(R.id.nav_live).setOnClickListener {
            if (navTemp == findViewById<NavItemView>(R.id.nav_live)) {
                return@setOnClickListener
            }
            findViewById<NoGestureViewPager>(R.id.vp).currentItem = 1
            findViewById<NavItemView>(R.id.nav_live).startActive()
            navTemp.cancelActive()
            navTemp = findViewById(R.id.nav_live)
        }
        findViewById<NavItemView>(R.id.nav_message).setOnClickListener {
            if (navTemp == findViewById<NavItemView>(R.id.nav_message)) {
                return@setOnClickListener
            }
            findViewById<NoGestureViewPager>(R.id.vp).currentItem = 2
            findViewById<NavItemView>(R.id.nav_message).startActive()
            navTemp.cancelActive()
            navTemp = findViewById(R.id.nav_message)
        }
        findViewById<NavItemView>(R.id.nav_mine).setOnClickListener {
            if (navTemp == findViewById<NavItemView>(R.id.nav_mine)) {
                return@setOnClickListener
            }
            findViewById<NoGestureViewPager>(R.id.vp).currentItem = 3
            findViewById<NavItemView>(R.id.nav_mine).startActive()
            navTemp.cancelActive()
            navTemp = findViewById(R.id.nav_mine)
        }
        //发布弹窗
        postDialog = PostDialog(this@MainActivity, onShow = {
            if (BaseApplication.user?.verified == 1 && BaseApplication.user?.userType == 2) {
                // The grant handler is called directly here only when the check returns true.
                if (checkPermissionBeforePush()) {
                    onPermissionGrant()
                }
            } else if (BaseApplication.user?.userType == 2) {
                if (BaseApplication.user?.verified != 1) {
                    Toast(this, "直播前请先进行实名认证")
                    postDialog?.dismiss()
                    // performClick runs nav_mine's listener, so the pager moves to page 3 and the
                    // highlight updates exactly as for a real tap.
                    findViewById<NavItemView>(R.id.nav_mine).performClick()
                }
            } else {
                Toast(this, "您不是主播，暂时无法进行直播")
                postDialog?.dismiss()
            }
        })
        findViewById<ImageView>(R.id.post_btn).setOnClickListener {
            postDialog!!.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        BaseApplication.easyImage.handleActivityResult(requestCode, resultCode, data,
            this, object : EasyImage.Callbacks {
                override fun onCanceled(source: MediaSource) {
                }

                override fun onImagePickerError(error: Throwable, source: MediaSource) {
                    Toast(this@MainActivity, error.message)
                }

                // Only the first picked file is posted; subscribers receive it as a MediaFile
                // event.
                override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
                    EventBus.getDefault().post(
                        imageFiles[0]
                    )
                }
            })
    }

    override fun onPermissionGrant() {
        // A status of 1 opens the start screen, 2 opens the admin screen with streamId and
        // targetParam, and any other value does nothing.
        RetrofitInstance.service.hasOnline().load(
            null,
            onSuccess = {
                when (it.data.status) {
                    1 -> {
                        openStartKtvActivity()
                    }
                    2 -> {
                        //管理界面
                        openAdminActivity(it.data.streamId, it.data.targetParam)
                    }
                }
            }
        )
        // The dialog closes right after the request is sent, without waiting for the response.
        postDialog!!.dismiss()
    }
}

fun Activity.openMainActivity(){
    startActivity(Intent(this,MainActivity::class.java))
}
