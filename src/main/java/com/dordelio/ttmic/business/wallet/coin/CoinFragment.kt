/*
 * Shows the coin balance and a three-column grid of recharge options taken from a ChargeListResp
 * passed in the arguments, and lets the user pick one and pay for it. Selection is kept in two
 * places. Each RechargeOption has an isSelected flag that the adapter uses to style its item, and
 * the fragment's selected field is what the confirm button reads. Tapping an item clears every
 * flag, sets one, calls onSelected and redraws the grid. Confirming asks the presenter for prepay
 * data, and getPrepayInfoSucc forwards that data to WeChat as a PayReq.
 */
package com.dordelio.ttmic.business.wallet.coin

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.app.TTMicBaseFragment
import com.dordelio.ttmic.business.wallet_detail.openDetailActivity
import com.dordelio.ttmic.databinding.ItemChargeBinding
import com.dordelio.ttmic.http.ChargeListResp
import com.dordelio.ttmic.http.RechargeOption
import com.dordelio.ttmic.http.WepayPrePay
import com.tencent.mm.opensdk.modelpay.PayReq
import org.jetbrains.anko.setTextColorResource
import per.aniao.baselib.getDivideGap
import per.aniao.baselib.setItemDecoration
import per.aniao.baselib.Toast
import per.aniao.baselib.base.BaseAdapter
import per.aniao.baselib.widget.MarginGrid

/**
 * Bundle key under which newInstance stores the ChargeListResp and initView reads it back.
 */
const val DATA = "DATA"

/**
 * 充币
 */
class CoinFragment : TTMicBaseFragment<CoinContract.View, CoinContract.Presenter>(), CoinContract.View {

    private lateinit var adapter: ChargeAdapter

    companion object {
        @JvmStatic
        fun newInstance(data: ChargeListResp) =
                CoinFragment().apply {
                    // The response is stored as Serializable in the arguments, so the fragment can
                    // rebuild its content from them.
                    arguments = Bundle().apply {
                        putSerializable(DATA, data)
                    }
                }
    }

    override fun createPresenter(): CoinContract.Presenter {
        return CoinPresenter()
    }

    override fun initView(view: View) {
        // Precondition: the fragment must be built through newInstance, because without a DATA
        // argument this cast throws.
        val data = arguments?.get(DATA) as ChargeListResp
        requireView().findViewById<TextView>(R.id.balance).text = data.coin.toString()
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager =
                GridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false)
        setItemDecoration(requireView().findViewById(R.id.list), MarginGrid(getDivideGap(requireContext()), 3))
        // The adapter works on the response's own option list, so the isSelected flags set by
        // clicks are written into those RechargeOption objects.
        adapter = ChargeAdapter(requireContext(), data.rechargeOptions as MutableList<RechargeOption>)
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
        requireView().findViewById<Button>(R.id.confirm_charge).setOnClickListener {
            // Nothing is requested until an item has been tapped, since selected is only set by
            // onSelected.
            if (selected == null) {
                Toast(requireContext(), "请选择充值金额")
            } else {
                mPresenter?.getPrePayInfo(selected!!)
            }
        }
        requireView().findViewById<Button>(R.id.detail).setOnClickListener {
            requireActivity().openDetailActivity(0)
        }
    }

    override fun lazyLoad() {}

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_coin
    }

    /**
     * Last option tapped, read by the confirm button; it is null until the first tap.
     */
    private var selected: RechargeOption? = null

    inner class ChargeAdapter(context: Context, dataList: MutableList<RechargeOption>) : BaseAdapter<RechargeOption>(context, dataList) {
        override fun getLayout(): Int {
            return R.layout.item_charge
        }

        override fun bindItem(holder: MyViewHolder, item: RechargeOption) {
            if (holder.getBinding() is ItemChargeBinding) {
                val binding = holder.getBinding() as ItemChargeBinding
                // INVISIBLE rather than GONE keeps the badge's space reserved in the layout.
                if (item.badgeText.isNotEmpty()) {
                    binding.bonus.text = item.badgeText
                    binding.bonus.visibility = View.VISIBLE
                } else {
                    binding.bonus.visibility = View.INVISIBLE
                }
                binding.foxCoin.text = item.coin.toString()
                binding.rmb.text = "￥${item.money}"
                // Styling depends only on the flag, so every rebind redraws the highlight from the
                // current selection.
                if (item.isSelected) {
                    binding.root.setBackgroundResource(R.drawable.bg_accent_corner_6)
                    binding.foxCoin.setTextColorResource(R.color.white)
                    binding.foxHint.setTextColorResource(R.color.white)
                    binding.rmb.setTextColorResource(R.color.text_light_white)
                } else {
                    binding.root.setBackgroundResource(R.drawable.bg_access_line_corner_6)
                    binding.foxCoin.setTextColorResource(R.color.black)
                    binding.foxHint.setTextColorResource(R.color.black)
                    binding.rmb.setTextColorResource(R.color.colorAccent)
                }
                binding.root.setOnClickListener {
                    // Single selection: all flags are cleared before the tapped one is set, and
                    // notifyDataSetChanged rebinds every item. For example, tapping the third item
                    // after the first leaves only the third flagged and highlighted.
                    dataList.forEach {
                        it.isSelected = false
                    }
                    item.isSelected = true
                    onSelected(item)
                    notifyDataSetChanged()
                }
            }
        }
    }

    fun onSelected(selected: RechargeOption) {
        // The button label is built from the confirm_charge_d string with the chosen option's
        // money filled in.
        requireView().findViewById<Button>(R.id.confirm_charge).text = getString(R.string.confirm_charge_d, selected.money.toString())
        this.selected = selected
    }

    /**
     * Overwrites the balance text set in initView; the fragment's view must already exist.
     */
    fun updateBalance(balance: Int) {
        requireView().findViewById<TextView>(R.id.balance).text = balance.toString()
    }

    /**
     * Called by the presenter with the server's prepay data; each field is copied unchanged into a
     * WeChat PayReq.
     */
    override fun getPrepayInfoSucc(wepayPrePay: WepayPrePay) {
        // 微信支付
        val api = BaseApplication.wxApi
        val req = PayReq()
        req.appId = wepayPrePay.appId
        //商户号
        req.partnerId = wepayPrePay.partnerId
        //预支付码
        req.prepayId = wepayPrePay.prepayId
        req.packageValue = wepayPrePay.packageValue
        req.nonceStr = wepayPrePay.nonceStr
        req.timeStamp = wepayPrePay.timeStamp
        req.sign = wepayPrePay.sign
        // Sends through the app-wide wxApi; the payment outcome does not come back through this
        // method.
        api.sendReq(req)
    }
}
