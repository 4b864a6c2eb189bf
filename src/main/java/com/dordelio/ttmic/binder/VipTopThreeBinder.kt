/*
 * Fills one podium row from a list of leading contributions, placing items 0, 1 and 2 in slots
 * one, two and three with the rank 1, 2 and 3 backgrounds, and hiding any slot the list does not
 * reach.
 */
package com.dordelio.ttmic.binder

import android.view.View
import com.dordelio.ttmic.R
import com.dordelio.ttmic.databinding.ItemVipTopThreeBinding
import com.dordelio.ttmic.databinding.WidgetVipBinding
import com.dordelio.ttmic.http.Contribution
import com.dordelio.ttmic.loadRoundedImg

class VipTopThreeBinder : BaseBinder<List<Contribution>, ItemVipTopThreeBinding>() {

    override fun onBindViewHolder(holder: BaseViewHolder<ItemVipTopThreeBinding>, item: List<Contribution>) {

        // Local helper shared by every branch below; headPicPath must be non-null or the !!
        // throws.
        fun bind(b: WidgetVipBinding, data: Contribution) {
            b.apply {
                // a slot hidden for a shorter list shows again once it has an entry
                root.visibility = View.VISIBLE
                data.headPicPath!!.loadRoundedImg(avatar)
                name.text = data.name
                contributionCount.text = data.contribution.toString()
            }
        }

        holder.binding.apply {
            // Only sizes 0 to 3 are handled; a list of four or more matches no branch, so every
            // slot keeps whatever it showed from its previous bind.
            when (item.size) {
                3 -> {
                    bind(one, item[0])
                    one.bg.setImageResource(R.drawable.pic_rank1_bg)

                    bind(two, item[1])
                    two.bg.setImageResource(R.drawable.pic_rank2_bg)

                    bind(three, item[2])
                    three.bg.setImageResource(R.drawable.pic_rank3_bg)
                }
                2 -> {
                    bind(one, item[0])
                    one.bg.setImageResource(R.drawable.pic_rank1_bg)

                    bind(two, item[1])
                    two.bg.setImageResource(R.drawable.pic_rank2_bg)

                    // With two entries, slots one and two are filled through bind and only slot
                    // three is hidden.
                    three.root.visibility = View.GONE
                }
                1 -> {
                    bind(one, item[0])
                    one.bg.setImageResource(R.drawable.pic_rank1_bg)

                    two.root.visibility = View.GONE
                    three.root.visibility = View.GONE
                }
                // An empty list keeps the row itself in the list but hides all three slots inside
                // it.
                0 -> {
                    one.root.visibility = View.GONE
                    two.root.visibility = View.GONE
                    three.root.visibility = View.GONE
                }
            }
        }
    }

    override fun setLayout(): Int = R.layout.item_vip_top_three
}
