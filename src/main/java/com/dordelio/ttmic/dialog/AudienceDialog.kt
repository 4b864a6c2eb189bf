/*
 * Shows a dialog listing audience members for the given target, and starts fetching them as soon
 * as the object is constructed, before show is called. The request's success callback builds the
 * adapter and attaches it to the list, so rows appear only once data arrives. Each row shows an
 * avatar, a name and a contribution count, and passes its Audience to onClick when tapped. When
 * type is Host, a blank-mic button also appears and calls onBlankMic. show and dismiss only
 * forward to the wrapped Dialog.
 */
package com.dordelio.ttmic.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.JsonObject
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseView
import com.dordelio.ttmic.databinding.DialogAudienceBinding
import com.dordelio.ttmic.databinding.ItemAudienceDetailBinding
import com.dordelio.ttmic.http.Audience
import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.loadCircleImg

import per.aniao.baselib.base.BaseAdapter
import per.aniao.baselib.load

/**
 * target is passed unchanged to getAudiences. If onBlankMic is null, the Host button does nothing
 * when tapped.
 */
class AudienceDialog(context: Context, val type: Type,  target: JsonObject, val onClick: (Audience) -> Unit, val onBlankMic: ((Audience) -> Unit)? = null): BaseView() {
    private val dialog = Dialog(context, R.style.Dialog)
    private lateinit var binding: DialogAudienceBinding
    /**
     * Assigned only in the request's success callback, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: Adapter

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_audience, null, true)
        dialog.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(binding.root)
        }
        binding.audiencesList.layoutManager = LinearLayoutManager(context)
        RetrofitInstance.service.getAudiences(target).load(this, false, {
            adapter = Adapter(context, it.data.rows as MutableList<Audience>)
            binding.audiencesList.adapter = adapter
        })
        binding.close.setOnClickListener { dismiss() }
    }


    fun show(){
        dialog.show()
    }

    fun dismiss(){
        dialog.dismiss()
    }

    /**
     * These view callbacks are empty, so loading states and failures show nothing in the dialog.
     */
    override fun showMsg(msg: String) {

    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(errorMsg: String) {

    }

    inner class Adapter(context: Context, dataList: MutableList<Audience>): BaseAdapter<Audience>(context, dataList){
        override fun getLayout() = R.layout.item_audience_detail

        override fun bindItem(holder: MyViewHolder, item: Audience) {
            holder.binding.let { viewDataBinding ->
                if (viewDataBinding is ItemAudienceDetailBinding){
                    loadCircleImg(item.headPicPath, viewDataBinding.avatar)
                    viewDataBinding.name.text = item.name
                    viewDataBinding.contributionCount.text = item.contribution.toString()
                    // The listener is set again on every bind because RecyclerView reuses row
                    // views.
                    if (type == Type.Host) {
                        viewDataBinding.blankMic.run {
                            visibility = View.VISIBLE
                            setOnClickListener { onBlankMic?.invoke(item) }
                        }
                    } else {
                        viewDataBinding.blankMic.visibility = View.GONE
                    }
                    viewDataBinding.root.setOnClickListener {
                        onClick(item)
                    }
                }
            }
        }

    }
}
