/*
 * Shows one of two bill histories in a list, chosen by the integer extra stored under TYPE.
 * openDetailActivity starts the screen with that extra. initView reads it and asks the presenter
 * for the matching bill request, and the presenter calls back updateList, which fills the
 * RecyclerView through BillAdapter. setTitle reads the same extra, so the title and the data stay
 * in step.
 */
package com.dordelio.ttmic.business.wallet_detail

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseActivity
import com.dordelio.ttmic.databinding.ItemBillBinding
import com.dordelio.ttmic.http.Bill
import com.dordelio.ttmic.http.BillResp

import org.jetbrains.anko.setTextColorResource

import per.aniao.baselib.base.BaseAdapter

/**
 * Intent extra key holding the list type: 0 selects the fox bill and 1 the heat bill.
 */
const val TYPE = "TYPE"

fun Activity.openDetailActivity(type: Int){
    startActivity(Intent(this, DetailActivity::class.java)
        .putExtra(TYPE, type))
}

class DetailActivity : TTMicBaseActivity<DetailContract.View, DetailContract.Presenter>(), DetailContract.View {
    override fun createPresenter() = DetailPresenter()

    override fun setTitle(): String {
        // A missing extra reads as 0, and any value other than 0 or 1 gives an empty title.
        return when(intent.getIntExtra(TYPE, 0)){
            0 -> "狐币明细"
            1 -> "热度明细"
            else -> ""
        }
    }

    override fun initView() {
        // Types other than 0 and 1 start no request, so the list stays empty.
        when(intent.getIntExtra(TYPE, 0)){
            0 -> mPresenter.getFoxBill()
            1 -> mPresenter.getHeatBill()
        }
    }

    override fun updateList(resp: BillResp) {
        // Each call sets a new layout manager and a new adapter, replacing whatever list was shown
        // before.
        findViewById<RecyclerView>(R.id.list).run {
            layoutManager = LinearLayoutManager(this@DetailActivity)
            adapter = BillAdapter(this@DetailActivity, resp.rows as MutableList<Bill>)
        }
    }

    override fun attachLayout() = R.layout.list_tool_bar

    class BillAdapter(context: Context, dataList: MutableList<Bill>) : BaseAdapter<Bill>(context, dataList) {
        override fun getLayout() = R.layout.item_bill

        /**
         * Positive values get a plus sign and colorAccentDark. Negative values keep their minus
         * sign and get colorAccent, so 5 shows "+5" and -5 shows "-5". Zero shows "0" in
         * text_color.
         */
        override fun bindItem(holder: MyViewHolder, item: Bill) {
            // Rows whose binding is not an ItemBillBinding are left unbound.
            holder.binding.let { viewDataBinding ->
                if (viewDataBinding is ItemBillBinding){
                    viewDataBinding.billTitle.text = item.title
                    // The description joins the creation time and the order number with a bar, as
                    // in "createTime | orderNo".
                    viewDataBinding.desc.text = "${item.createTime} | ${item.orderNo}"
                    when{
                        item.value > 0 -> {
                            viewDataBinding.rmb.run {
                                text = "+${item.value}"
                                setTextColorResource(R.color.colorAccentDark)
                            }
                        }
                        item.value < 0 ->{
                            viewDataBinding.rmb.run {
                                text = "-${-item.value}"
                                setTextColorResource(R.color.colorAccent)
                            }
                        }
                        else -> viewDataBinding.rmb.run {
                            text = "0"
                            setTextColorResource(R.color.text_color)
                        }
                    }
                }
            }
        }
    }
}
