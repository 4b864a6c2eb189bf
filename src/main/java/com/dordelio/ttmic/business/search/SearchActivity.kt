/*
 * Search screen that binds the search layout and creates a SearchPresenter; initView sets nothing
 * up, and openSearchActivity starts it from any Activity without extras.
 */
package com.dordelio.ttmic.business.search

import android.app.Activity
import android.content.Intent
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseActivity

class SearchActivity
    : TTMicBaseActivity<SearchContract.View, SearchContract.Presenter>(),
    SearchContract.View {

    override fun createPresenter(): SearchContract.Presenter = SearchPresenter()

    override fun attachLayout(): Int = R.layout.activity_search

    override fun initView() {

    }
}

fun Activity.openSearchActivity() {
    startActivity(Intent(this, SearchActivity::class.java))
}
