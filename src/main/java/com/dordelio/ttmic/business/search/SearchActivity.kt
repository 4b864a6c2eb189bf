package com.dordelio.ttmic.business.search

import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseActivity

/**
 * Pairs the search view with a SearchPresenter and the activity_search layout.
 */
class SearchActivity
    : TTMicBaseActivity<SearchContract.View, SearchContract.Presenter>(),
    SearchContract.View {

    override fun createPresenter(): SearchContract.Presenter = SearchPresenter()

    override fun attachLayout(): Int = R.layout.activity_search

    override fun initView() {

    }
}
