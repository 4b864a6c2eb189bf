/*
 * Shows the current room's VIP list in a RecyclerView. On lazy load it reads the match and family
 * ids from the host RoomMainActivity and asks VipPresenter for the VIPs. The reply comes back
 * through getVipSucc, which groups the rows into adapter items and redraws the list.
 */
package com.dordelio.ttmic.business.room.tab_vip

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.MultiTypeAdapter
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseFragment
import com.dordelio.ttmic.binder.VipBinder
import com.dordelio.ttmic.binder.VipTopThreeBinder
import com.dordelio.ttmic.business.room.main.RoomMainActivity
import com.dordelio.ttmic.http.VipResp

class VipFragment : TTMicBaseFragment<VipContract.View, VipContract.Presenter>(), VipContract.View {

    private val adapter = MultiTypeAdapter()
    /**
     * The adapter holds this same list, since it is assigned by reference in initView, so
     * getVipSucc edits it in place and then notifies the adapter.
     */
    private val items = mutableListOf<Any>()

    companion object {
        @JvmStatic
        fun newInstance() = VipFragment()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.list
    }

    override fun createPresenter(): VipContract.Presenter {
        return VipPresenter()
    }

    override fun initView(view: View) {
        this.view!!.findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.list).adapter = adapter
        adapter.register(VipTopThreeBinder())
        adapter.register(VipBinder())
        adapter.items = items
    }

    override fun lazyLoad() {
        // Both casts fail unless the fragment is hosted by RoomMainActivity.
        mPresenter?.getVips((activity as RoomMainActivity).matchId, (activity as RoomMainActivity).familyId)
    }

    // The first three rows are shown together as one header item, the rest one by one
    override fun getVipSucc(vipResp: VipResp) {
        // Example: five rows give three items, a list of rows 0 to 2 and then rows 3 and 4 on
        // their own. Three rows, fewer rows or no rows give a single list item.
        when {
            vipResp.rows.size < 3 -> {
                items.add(vipResp.rows)
            }
            vipResp.rows.size > 3 -> {
                items.add(vipResp.rows.subList(0, 3))
                items.addAll(vipResp.rows.subList(3, vipResp.rows.size))
            }
            else -> {
                items.add(vipResp.rows)
            }
        }
        adapter.notifyDataSetChanged()
    }

}
