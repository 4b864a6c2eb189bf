/*
 * Shows the user's fan list. On start and on each pull-to-refresh the activity asks its presenter
 * for fans, and the presenter calls updateList with the response. updateList sets up the list with
 * a fresh FansAdapter over the returned rows and then ends the refresh animation. Load-more only
 * stops its own animation, so no further rows are ever appended.
 */
package com.dordelio.ttmic.business.me.fans

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseActivity
import com.dordelio.ttmic.databinding.ItemFansBinding
import com.dordelio.ttmic.http.Fans
import com.dordelio.ttmic.http.FansResp
import com.dordelio.ttmic.loadCircleImg
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import per.aniao.baselib.base.BaseAdapter

/**
 * 功能描述: 粉丝列表页
 */

fun Activity.openFansActivity() {
    startActivity(Intent(this, FansActivity::class.java))
}

class FansActivity : TTMicBaseActivity<FansContract.View, FansContract.Presenter>(), FansContract.View {

    override fun createPresenter(): FansContract.Presenter = FansPresenter()

    override fun attachLayout(): Int = R.layout.list_tool_bar

    override fun initView() {
        mPresenter.getFans()

        // A refresh sends the same request again, and updateList replaces the whole list instead
        // of merging into it.
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener { mPresenter.getFans() }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener { it.finishLoadMore() }
    }

    override fun updateList(resp: FansResp) {
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        // The adapter is rebuilt on every response, so the rows from the previous load are
        // discarded.
        findViewById<RecyclerView>(R.id.list).adapter = FansAdapter(this, resp.rows as MutableList<Fans>)
        // This runs after the new adapter is set, so the refresh spinner stops only once the new
        // rows are in place.
        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
    }

    override fun setTitle(): String = "我的粉丝"


    class FansAdapter(context: Context, dataList: MutableList<Fans>) :
            BaseAdapter<Fans>(context, dataList) {
        override fun bindItem(holder: BaseAdapter.MyViewHolder, item: Fans) {
            val binding = holder.binding
            // Rows whose binding is not ItemFansBinding are left unfilled.
            if (binding is ItemFansBinding) {
                binding.fansName.text = item.nickName
                loadCircleImg(item.headPicPath, binding.fansAvatar)
            }
        }

        override fun getLayout() = R.layout.item_fans

    }
}
