/*
 * Base for MultiType row binders: it inflates the layout a subclass returns from setLayout and
 * wraps it in a holder that carries the row's data binding.
 */
package com.dordelio.ttmic.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder

abstract class BaseBinder<T, VD : ViewDataBinding> : ItemViewBinder<T, BaseBinder.BaseViewHolder<VD>>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder<VD> {
        val view = inflater.inflate(setLayout(), parent, false)
        return BaseViewHolder(view)
    }

    abstract fun setLayout(): Int

    class BaseViewHolder<VD : ViewDataBinding>(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var context: Context = itemView.context

        /**
         * bind returns null unless the inflated layout is a data-binding layout, so the !! then
         * throws while the holder is being created.
         */
        var binding: VD = DataBindingUtil.bind<VD>(itemView)!!
    }
}
