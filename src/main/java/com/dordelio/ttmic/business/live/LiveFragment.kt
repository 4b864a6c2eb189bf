/*
 * Builds the live tab as a ViewPager of four KindFragment pages with a NavigationTabStrip above
 * it; initView gives the pager its adapter, then the tab strip takes its tabs from that same
 * pager.
 */
package com.dordelio.ttmic.business.live

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.gigamole.navigationtabstrip.NavigationTabStrip
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseFragment
import com.dordelio.ttmic.business.live.kind.KindFragment
import com.dordelio.ttmic.http.RoomListResp

class LiveFragment: TTMicBaseFragment<LiveContract.View, LiveContract.Presenter>(), LiveContract.View {

    override fun attachLayoutRes()= R.layout.fragment_live

    /**
     * 创建view之后
     */
    override fun initView(view: android.view.View) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page on screen; the other pages
        // stay below RESUMED.
        val adapter: FragmentPagerAdapter = object :
            FragmentPagerAdapter(
                childFragmentManager,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            ) {
            // The pages are created once with the adapter, so getItem returns the same instance
            // for a given position; position 2 always yields the third KindFragment.
            val fragments: List<Fragment> =
                listOf(KindFragment(), KindFragment(), KindFragment(), KindFragment())

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int{
                return fragments.size
            }
        }

        requireView().findViewById<ViewPager>(R.id.music_vp).adapter = adapter
        // Binds the tab strip to the pager after its adapter is set, so tapping a tab and swiping
        // a page stay in step.
        requireView().findViewById<NavigationTabStrip>(R.id.tab)
            .setViewPager(requireView().findViewById<ViewPager>(R.id.music_vp))

    }

    /**
     * 懒加载
     */
    override fun lazyLoad() {

    }

    /**
     * 加载更多
     */
    override fun loadMore() {

    }

    /**
     * 是否显示搜索
     */
    override fun isSearch(): Boolean{
        return true
    }

    override fun createPresenter(): LiveContract.Presenter = LivePresenter()

    override fun loadRoomListSucc(roomListResp: RoomListResp) {}

}
