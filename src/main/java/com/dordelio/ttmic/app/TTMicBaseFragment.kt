/*
 * Base fragment for a presenter-backed page that loads once when first shown. The presenter is
 * created and attached in onCreate and detached in onDestroy, where the coroutine scope is also
 * cancelled. onResume, setUserVisibleHint and onHiddenChanged all call loadIfShown, which runs
 * lazyLoad at most once per view. That happens only when the page is resumed, has a view, is not
 * hidden and has a true visible hint. Loading indicators go to the host activity when it is an
 * IView.
 */
package com.dordelio.ttmic.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dordelio.ttmic.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import per.aniao.baselib.Toast
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView
import kotlin.coroutines.CoroutineContext

/**
 * A page with a presenter. initView(view) runs once the view exists and lazyLoad() when the page
 * is first shown. A SmartRefreshLayout with id refresh calls lazyLoad() on pull and loadMore() on
 * load-more.
 */
abstract class TTMicBaseFragment<V : IView, P : IPresenter<V>> : Fragment(), IView, CoroutineScope {
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main

    var mPresenter: P? = null
    /**
     * Paging state for subclasses; nothing in this class reads or changes it.
     */
    var pageIndex = 1
    var pageSize = 10
    private var loaded = false

    abstract fun createPresenter(): P

    abstract fun attachLayoutRes(): Int

    abstract fun initView(view: View)

    abstract fun lazyLoad()

    open fun loadMore() {}

    open fun isSearch(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = createPresenter().also {
            @Suppress("UNCHECKED_CAST")
            it.attachView(this as V)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(attachLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.findViewById<View>(R.id.refresh) as? SmartRefreshLayout)?.apply {
            // A pull refresh calls lazyLoad directly, whatever the loaded flag says.
            setOnRefreshListener { lazyLoad() }
            setOnLoadMoreListener { loadMore() }
        }
        // Runs after the refresh listeners are set and before onResume, so the first lazyLoad
        // finds the views initialised.
        initView(view)
    }

    override fun onResume() {
        super.onResume()
        loadIfShown()
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        loadIfShown()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        loadIfShown()
    }

    @Suppress("DEPRECATION")
    private fun loadIfShown() {
        // All five checks must hold. For example, a page resumed while its hint is false waits
        // until setUserVisibleHint(true) calls this again.
        if (!loaded && isResumed && view != null && !isHidden && userVisibleHint) {
            loaded = true
            lazyLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets a recreated view load again when it is next shown.
        loaded = false
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
        mPresenter?.detachView()
    }

    override fun showMsg(msg: String) {
        // context is null once detached, so a late message is dropped.
        context?.let { Toast(it, msg) }
    }

    override fun showError(errorMsg: String) {
        context?.let { Toast(it, errorMsg) }
    }

    /**
     * Fragments have no loading view of their own; without an IView activity this does nothing.
     */
    override fun showLoading() {
        (activity as? IView)?.showLoading()
    }

    override fun hideLoading() {
        (activity as? IView)?.hideLoading()
    }
}
