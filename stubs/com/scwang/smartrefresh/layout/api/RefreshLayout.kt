// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface, as its listeners receive it.
package com.scwang.smartrefresh.layout.api

interface RefreshLayout {
    val isRefreshing: Boolean
    val isLoading: Boolean

    fun autoRefresh(): Boolean
    fun autoLoadMore(): Boolean
    fun finishRefresh(): RefreshLayout
    fun finishLoadMore(): RefreshLayout
    fun setEnableLoadMore(enabled: Boolean): RefreshLayout
}
