/*
 * Shows the list of users the current user follows. The activity asks its presenter for follows at
 * start and on each pull-to-refresh, and the presenter calls back updateList. updateList binds a
 * new FollowAdapter over the response rows and stops the refresh animation. Load-more just ends
 * its animation, so only the rows from one request are ever shown.
 */
package com.dordelio.ttmic.business.me.follow

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseActivity
import com.dordelio.ttmic.databinding.ItemFollowBinding
import com.dordelio.ttmic.http.Follow
import com.dordelio.ttmic.http.FollowResp
import com.dordelio.ttmic.loadCircleImg
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import per.aniao.baselib.base.BaseAdapter

/**
 * 功能描述: 关注列表页
 */
fun Activity.openFollowActivity() {
    startActivity(Intent(this, FollowActivity::class.java))
}

class FollowActivity : TTMicBaseActivity<FollowContract.View, FollowContract.Presenter>(), FollowContract.View {


    override fun createPresenter(): FollowContract.Presenter = FollowPresenter()

    override fun attachLayout(): Int = R.layout.list_tool_bar

    override fun initView() {
        mPresenter.getFollows()

        // Each refresh sends the same request again, and the list is replaced rather than
        // extended.
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            mPresenter.getFollows()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener { it.finishLoadMore() }
    }

    override fun updateList(resp: FollowResp) {
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        // Each response gets a new adapter, so any rows shown before are dropped.
        findViewById<RecyclerView>(R.id.list).adapter = FollowAdapter(this, resp.rows as MutableList<Follow>)
        // This is called after the adapter is set, so the spinner stops only when the new rows are
        // shown.
        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
    }

    override fun setTitle(): String = "我的关注"


    class FollowAdapter(context: Context, dataList: MutableList<Follow>) :
            BaseAdapter<Follow>(context, dataList) {
        override fun bindItem(holder: BaseAdapter.MyViewHolder, item: Follow) {
            val binding = holder.binding
            // If the binding is not ItemFollowBinding, the row is left without a name or avatar.
            if (binding is ItemFollowBinding) {
                binding.followName.text = item.nickName
                loadCircleImg(item.headPicPath, binding.followAvatar)
            }
        }

        override fun getLayout() = R.layout.item_follow

    }
}
