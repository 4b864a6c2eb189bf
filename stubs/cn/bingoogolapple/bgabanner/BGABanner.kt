// Stand-in for BGABanner: a ViewPager of one ImageView per model, filled by the adapter, with the page's tip below.
package cn.bingoogolapple.bgabanner

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class BGABanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface Adapter<V : View, M> {
        fun fillBannerItem(banner: BGABanner?, view: V?, model: M?, position: Int)
    }

    /**
     * Pages neither auto-play nor wrap around, and no indicator dots are drawn. BGABanner by
     * default cycles through its pages on a timer and shows dots for them.
     */
    private val pager = ViewPager(context)
    private val tip = TextView(context)
    private var adapter: Adapter<View, Any?>? = null
    private var models: List<*> = emptyList<Any>()
    private var tips: List<String> = emptyList()
    private var views: List<ImageView> = emptyList()

    val itemCount: Int get() = views.size

    val currentItem: Int get() = pager.currentItem

    init {
        pager.id = View.generateViewId()
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        tip.setTextColor(Color.WHITE)
        tip.setBackgroundColor(Color.argb(0x44, 0, 0, 0))
        tip.visibility = View.GONE
        addView(tip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showTip(position)
        })
    }

    @Suppress("UNCHECKED_CAST")
    fun setAdapter(adapter: Adapter<*, *>?) {
        this.adapter = adapter as Adapter<View, Any?>?
        views.indices.forEach { fill(it) }
    }

    fun setData(models: List<*>?, tips: List<String>?) {
        this.models = models ?: emptyList<Any>()
        this.tips = tips ?: emptyList()
        views = this.models.map { ImageView(context) }
        views.indices.forEach { fill(it) }
        pager.adapter = ItemsAdapter()
        showTip(pager.currentItem)
    }

    fun getItemImageView(position: Int): ImageView = views[position]

    private fun fill(position: Int) {
        adapter?.fillBannerItem(this, views[position], models[position], position)
    }

    private fun showTip(position: Int) {
        val text = tips.getOrNull(position)
        tip.text = text
        tip.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private inner class ItemsAdapter : PagerAdapter() {
        override fun getCount() = views.size

        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            views[position].also { container.addView(it) }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}
