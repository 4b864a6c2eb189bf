/*
 * Presenter for the search screen that creates the contract Model and declares entry points for
 * searching by keyword, by type, and for popular searches.
 */
package com.dordelio.ttmic.business.search

import per.aniao.baselib.mvp.BasePresenter

class SearchPresenter
    : BasePresenter<SearchContract.Model, SearchContract.View>(), SearchContract.Presenter {

    override fun createModel(): SearchContract.Model = SearchContract.Model()

    fun searchByWord(keyword: String) {

    }

    fun getPopularSearch() {

    }

    fun searchByType(type: String) {

    }
}
