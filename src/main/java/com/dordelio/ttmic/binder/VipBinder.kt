/*
 * Binds one Contribution into an item_vip row: a rounded avatar, the name, the contribution count
 * and a rank number derived from the adapter position.
 */
package com.dordelio.ttmic.binder

import com.dordelio.ttmic.R
import com.dordelio.ttmic.databinding.ItemVipBinding
import com.dordelio.ttmic.http.Contribution
import com.dordelio.ttmic.loadRoundedImg

class VipBinder : BaseBinder<Contribution, ItemVipBinding>() {

    override fun onBindViewHolder(holder: BaseViewHolder<ItemVipBinding>, item: Contribution) {
        holder.binding.apply {
            // The !! throws when headPicPath is null; no placeholder image is used.
            item.headPicPath!!.loadRoundedImg(avatar)
            name.text = item.name
            contributionCount.text = item.contribution.toString()
            // Ranks start at 4 at position 1; the first three are shown by VipTopThreeBinder
            number.text = (holder.adapterPosition + 3).toString()
        }
    }

    override fun setLayout(): Int = R.layout.item_vip
}
