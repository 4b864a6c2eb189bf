/*
 * Bottom sheet that shows the user's currency balance and a horizontal list of special effects.
 * Each row shows a picture, name, price and an action label chosen by the effect's status. The
 * dataList passed in goes straight to the nested Adapter, which fills rows through the getLayout
 * and bindItem hooks. The give button is hidden, and the title button closes the sheet.
 */
package com.dordelio.ttmic.dialog

import android.content.Context
import android.view.View
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dordelio.ttmic.R
import com.dordelio.ttmic.databinding.ItemSpecialEffectsBinding
import com.dordelio.ttmic.http.SpecialEffects
import per.aniao.baselib.base.BaseAdapter

class SpecialEffectsDialog constructor(context: Context, currency: Int, dataList: MutableList<SpecialEffects>) :
        BottomSheetDialog(context, R.style.MyBottomSheetStyle) {

    private lateinit var adapter: Adapter

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_special_effects, null)
        val rv = view.findViewById<RecyclerView>(R.id.recycler_view)
        view.findViewById<Button>(R.id.give).visibility = View.GONE

        // Horizontal and not reversed, so effects scroll sideways in list order.
        rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        adapter = Adapter(context, dataList)
        rv.adapter = adapter

        // The balance is formatted into the fox_coin_d string resource.
        view.findViewById<TextView>(R.id.fox_coin).text = context.getString(R.string.fox_coin_d, currency)
        view.findViewById<Button>(R.id.charge).setOnClickListener {

        }
        view.findViewById<Button>(R.id.title).setOnClickListener { dismiss() }

        setContentView(view)
    }

    /**
     * Overrides only getLayout and bindItem; everything else is inherited from BaseAdapter.
     */
    class Adapter(context: Context, dataList: MutableList<SpecialEffects>) : BaseAdapter<SpecialEffects>(context, dataList) {
        override fun getLayout(): Int = R.layout.item_special_effects

        override fun bindItem(holder: MyViewHolder, item: SpecialEffects) {
            val binding = holder.binding
            // Only rows whose binding is ItemSpecialEffectsBinding are filled; any other binding
            // leaves the row untouched.
            if (binding is ItemSpecialEffectsBinding) {
                // Glide loads item.pic into the image view using the adapter's context.
                Glide.with(context).load(item.pic).into(binding.pic)
                binding.name.text = item.name
                // The price is shown as a bare number, so 30 becomes "30".
                binding.foxCoin.text = "${item.price}"

                // Status 0 shows unlock, 1 shows use and 2 shows current use. Any other value sets
                // no text, so a recycled row keeps the label it showed before.
                when (item.status) {
                    0 -> {
                        binding.operation.text = context.getString(R.string.unlock)
                    }
                    1 -> {
                        binding.operation.text = context.getString(R.string.use)
                    }
                    2 -> {
                        binding.operation.text = context.getString(R.string.current_use)
                    }
                }
            }
        }
    }
}
