/*
 * Runs a full-screen, three-page intro pager whose last page holds a start button that routes the
 * user onward and closes the splash. The page views are inflated once and kept in a list, which
 * SplashPagerAdapter adds to and removes from the pager by position. A page-change listener swaps
 * the dot images to mark the selected page.
 */
package com.dordelio.ttmic.business

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dordelio.ttmic.MainActivity
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.business.login.LoginActivity

class SplashActivity : AppCompatActivity() {
    private var startBtn: Button? = null

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView adds content, so this call and
        // the fullscreen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash)


        findViewById<ViewPager>(R.id.viewpager).setOnPageChangeListener(
            MyOnPageChangeListener()
        )
        val inflater = LayoutInflater.from(this)
        // Inflating with a null parent ignores each page root's layout params; the lint warning
        // for this is suppressed on onCreate.
        val one: View = inflater.inflate(R.layout.splash_1, null)
        val two: View = inflater.inflate(R.layout.splash_2, null)
        val three: View = inflater.inflate(R.layout.splash_3, null)
        // Only the third page holds the start button, so the click listener is attached only if
        // that layout contains start_btn.
        startBtn = three.findViewById<Button>(R.id.start_btn)
        if (startBtn != null) {
            startBtn!!.setOnClickListener(BtnClickListener())
        }
        val views = ArrayList<View>()
        views.add(one)
        views.add(two)
        views.add(three)
        val titles: ArrayList<String> =
            ArrayList()
        titles.add("tab1")
        titles.add("tab2")
        titles.add("tab3")
        val adapter = SplashPagerAdapter(views, titles)
        findViewById<ViewPager>(R.id.viewpager).apply { this.adapter = adapter }
    }

    inner class BtnClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // A null BaseApplication.user routes to LoginActivity; any other value goes straight
            // to MainActivity.
            val intent = if (BaseApplication.user == null) Intent(
                this@SplashActivity,
                LoginActivity::class.java
            )
            else Intent(this@SplashActivity, MainActivity::class.java)
            startActivity(intent)
            // This is called right after startActivity so that the enter and exit animations apply
            // to this transition.
            overridePendingTransition(R.anim.new_dync_in_from_right, R.anim.new_dync_out_to_left)
            // Finishing removes the splash from the back stack, so pressing Back on the next
            // screen does not return here.
            finish()
        }
    }

    inner class MyOnPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        /**
         * Sets the selected position's dot to dot_actity and its neighbours to dot; for example,
         * position 1 makes page1 active and page0 and page2 plain.
         */
        override fun onPageSelected(position: Int) {
            when (position) {
                0 -> {
                    findViewById<ImageView>(R.id.page0).setImageDrawable(resources.getDrawable(R.drawable.dot_actity))
                    findViewById<ImageView>(R.id.page1).setImageDrawable(resources.getDrawable(R.drawable.dot))
                }
                1 -> {
                    findViewById<ImageView>(R.id.page1).setImageDrawable(resources.getDrawable(R.drawable.dot_actity))
                    findViewById<ImageView>(R.id.page0).setImageDrawable(resources.getDrawable(R.drawable.dot))
                    findViewById<ImageView>(R.id.page2).setImageDrawable(resources.getDrawable(R.drawable.dot))
                }
                2 -> {
                    findViewById<ImageView>(R.id.page2).setImageDrawable(resources.getDrawable(R.drawable.dot_actity))
                    findViewById<ImageView>(R.id.page1).setImageDrawable(resources.getDrawable(R.drawable.dot))
                    findViewById<ImageView>(R.id.page3).setImageDrawable(resources.getDrawable(R.drawable.dot))
                }
                3 -> {
                    findViewById<ImageView>(R.id.page3).setImageDrawable(resources.getDrawable(R.drawable.dot_actity))
                    findViewById<ImageView>(R.id.page2).setImageDrawable(resources.getDrawable(R.drawable.dot))
                }
            }
        }
    }

    inner class SplashPagerAdapter(
        private val views: ArrayList<View>,
        private val titles: ArrayList<String>
    ) : PagerAdapter() {
        override fun getCount(): Int {
            return views.size
        }

        /**
         * instantiateItem returns the page view itself, so an identity comparison is enough to
         * match a view to its key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * Pages are detached, not discarded, so a page scrolled back into range reuses the same
         * inflated view along with its listeners.
         */
        override fun destroyItem(container: View, position: Int, `object`: Any) {
            (container as ViewPager).removeView(views[position])
        }

        override fun instantiateItem(container: View, position: Int): Any {
            (container as ViewPager).addView(views[position])
            return views[position]
        }
    }
}
