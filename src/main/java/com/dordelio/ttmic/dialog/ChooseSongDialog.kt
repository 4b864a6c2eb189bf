/*
 * Shows a bottom sheet that loads songs page by page from the songFilter service, lets the user
 * search or pull to refresh, and hands the picked song on. Searching and refreshing both go
 * through getFirstPageSongs, which resets the page and filter and replaces the list. Scrolling to
 * the end calls loadMore, which reuses the stored filter and page to append rows. currentPage
 * holds the next page to ask for, so it only advances after a request returns rows. Picking a song
 * passes it to getSong, closes this sheet and opens ChoosePushTypeDialog with the same two
 * callbacks.
 */
package com.dordelio.ttmic.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dordelio.ttmic.R
import com.dordelio.ttmic.databinding.ItemSongBinding
import com.dordelio.ttmic.http.GetSongReq
import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.Song
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import per.aniao.baselib.Toast
import per.aniao.baselib.base.BaseAdapter
import per.aniao.baselib.load
import per.aniao.baselib.mvp.IView

class ChooseSongDialog(
    context: Context,
    val getSong: (Song) -> Unit,
    val getType: (Boolean) -> Unit
) : BottomSheetDialog(context, R.style.MyBottomSheetStyle), IView {
    private val list: RecyclerView
    private val search: EditText
    /**
     * The adapter is given this same list, so its updateData and loadMore change dataSet directly.
     */
    private var dataSet = ArrayList<Song>()
    /**
     * Starts at 1, becomes 2 once the first page returns rows, and each non-empty load-more adds
     * one more.
     */
    private var currentPage = 1
    /**
     * Stored so load-more pages use the same search text as the first page; a pull-to-refresh
     * resets it to empty.
     */
    private var currentFilter = ""
    private val refreshLayout: SmartRefreshLayout
    private val adapter: Adapter

    init {
        val view =
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.dialog_choose_song,
                null
            )
        list = view.findViewById(R.id.list)
        search = view.findViewById(R.id.search)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        list.layoutManager = LinearLayoutManager(context)
        adapter = Adapter(context, dataSet)
        list.adapter = adapter

        view.findViewById<TextView>(R.id.title).setOnClickListener { dismiss() }

        initListener()

        // Loads page 1 with no filter as soon as the sheet is built.
        getFirstPageSongs()
        setContentView(view)
    }

    override fun showMsg(msg: String) {
        Toast(context, msg)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(errorMsg: String) {
        Toast(context, errorMsg)
    }

    private fun initListener() {

        // Only the keyboard's search action runs a query; returning false for other actions leaves
        // them to the default handling.
        search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                getFirstPageSongs(search.text.toString())
                true
            } else false
        }

        refreshLayout.setOnRefreshListener {
            // Clears the box so what is shown matches the empty filter that getFirstPageSongs uses
            // by default.
            search.setText("")
            getFirstPageSongs()
        }

        refreshLayout.setOnLoadMoreListener {
            loadMore()
        }
    }

    private fun getFirstPageSongs(filter: String = "") {

        currentPage = 1
        currentFilter = filter

        load(RetrofitInstance.service.songFilter(
            getSongReq = GetSongReq(
                pageIndex = currentPage,
                search = filter
            )
        ), null, next = {
            it.data.rows?.let {
                adapter.updateData(it)
                ++currentPage
                // 隐藏输入法
                hideKeyboard()
            }
            // Called whatever rows came, and fail below does the same, so the refresh indicator always stops.
            refreshLayout.finishRefresh()
        }, fail = { refreshLayout.finishRefresh() })
    }

    private fun loadMore() {
        RetrofitInstance.service
            .songFilter(GetSongReq(pageIndex = currentPage, search = currentFilter))
            .load(this, false, {
                it.data.rows?.let {
                    // An empty or null page shows the no-more toast and leaves currentPage
                    // unchanged, so the next pull asks for the same page again.
                    if (it.isNotEmpty()) {
                        adapter.loadMore(it)
                        ++currentPage
                    } else
                        Toast(context, "已经没有更多了")
                } ?: Toast(context, "已经没有更多了")

                refreshLayout.finishLoadMore()
            })
    }

    inner class Adapter(context: Context, dataList: MutableList<Song>) :
        BaseAdapter<Song>(context, dataList) {

        override fun getLayout(): Int {
            return R.layout.item_song
        }

        override fun bindItem(holder: MyViewHolder, item: Song) {
            val binding = holder.binding
            if (binding is ItemSongBinding) {
                binding.songName.text = item.name
                binding.choose.setOnClickListener {
                    getSong(item)
                    this@ChooseSongDialog.dismiss()
                    ChoosePushTypeDialog(context, getSong, getType).show()
                }
            }
        }

        fun updateData(data: List<Song>) {
            dataList.clear()
            dataList.addAll(data)
            notifyDataSetChanged()
        }

        fun loadMore(data: List<Song>) {
            dataList.addAll(data)
            notifyDataSetChanged()
        }
    }

    // 隐藏输入法
    private fun hideKeyboard() {
        // Does nothing when no view has focus, since the window token comes from the focused view.
        currentFocus?.run {
            ContextCompat.getSystemService(
                context, InputMethodManager::class.java
            )!!.hideSoftInputFromWindow(windowToken, 0)
        }
    }
}
