/*
 * Shows a bottom sheet listing gifts in a three-column grid, lets the user pick one and sends it
 * to the current singer. The nested adapter holds the current choice, and the give button reads
 * it. When the send request succeeds, the sheet closes and the result is turned into JSON. That
 * JSON is broadcast as a room message through the Zego live room, then passed with the effect
 * picture to afterSendSucc. The dialog implements IView so the load helper can show its messages
 * and errors as toasts.
 */
package com.dordelio.ttmic.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.dordelio.ttmic.R
import com.dordelio.ttmic.business.ktv.BaseKtvActivity
import com.dordelio.ttmic.databinding.ItemGiftBinding
import com.dordelio.ttmic.http.Gift
import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.SendGiftMsg
import com.dordelio.ttmic.http.SendGiftReq
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback
import per.aniao.baselib.Toast
import per.aniao.baselib.getDivideGap
import per.aniao.baselib.load
import per.aniao.baselib.setItemDecoration
import per.aniao.baselib.base.BaseAdapter
import per.aniao.baselib.mvp.IView
import per.aniao.baselib.widget.MarginGrid

class GiftDialog(
    context: Context,
    currency:Int,
    currentSingerId:String,
    currentSingerName:String,
    dataList: List<Gift>,
    afterSendSucc: (effectText:String, effectPic:String?) -> Unit
) : BottomSheetDialog(context, R.style.MyBottomSheetStyle), IView {


    private lateinit var adapter: Adapter


    init {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.dialog_special_effects, null)

        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
            setItemDecoration(MarginGrid(getDivideGap(context), 3))
            // The adapter is kept in a field because the give button's listener reads its
            // selection later.
            this@GiftDialog.adapter = Adapter(context, dataList)
            this.adapter = this@GiftDialog.adapter
            scrollToPosition(dataList.size-1)
        }

        view.findViewById<TextView>(R.id.title).text = "礼物"
        view.findViewById<TextView>(R.id.title).setOnClickListener { dismiss() }

        view.findViewById<TextView>(R.id.give_to).text =
            context.getString(R.string.give_to_s,currentSingerName)
        // The balance is written once here from the constructor argument and is not updated after
        // a gift is sent.
        view.findViewById<TextView>(R.id.fox_coin).text =
            context.getString(R.string.fox_coin_d,currency)

        view.findViewById<Button>(R.id.charge).setOnClickListener {
        }

        view.findViewById<Button>(R.id.give).setOnClickListener {
            // Inside apply, id is the selected Gift's id; when nothing is selected, the tap does
            // nothing.
            adapter.selected?.apply {
                // The context must be a BaseKtvActivity, because the cast is how the request gets
                // the live room's liveId.
                RetrofitInstance.service.sendGift(SendGiftReq(id,(context as BaseKtvActivity<*,*>).liveId,currentSingerId)).load(this@GiftDialog,
                    success = {
                        dismiss()
                        val sendMsg = Gson().toJson(SendGiftMsg(it.data.name,it.data.effectPicPath,it.data.receivedNickName,it.data.livePopularity))
                        // broadcast the gift to everyone in the live room
                        ZGBaseHelper.sharedInstance().zegoLiveRoom.sendRoomMessage(1,4,sendMsg,
                            IZegoRoomMessageCallback
                            { errorCode, roomID, messageID -> if (errorCode != 0) context.Toast("${errorCode}===$roomID+++$messageID") })
                        afterSendSucc(sendMsg, it.data.effectPicPath)
                    }
                )
            }
        }

        setContentView(view)
    }


    /**
     * Called through IView when load, given this dialog, reports a message.
     */
    override fun showMsg(msg: String) {
        context.Toast(msg)
    }

    override fun showError(errorMsg: String) {
        context.Toast(errorMsg)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    class Adapter(context: Context, dataList: List<Gift>) :
        BaseAdapter<Gift>(context, dataList) {

        /**
         * The first gift starts out selected, so give works without a tap; this needs dataList to
         * be non-empty.
         */
        var selected: Gift? = dataList[0]
        override fun getLayout() = R.layout.item_gift

        override fun bindItem(holder: MyViewHolder, item: Gift) {
            (holder.binding as? ItemGiftBinding)?.apply {

                Glide.with(context).load(item.picPath).into(pic)
                name.text = item.name
                price.text = item.price.toString()

                // Only the row whose item equals selected is highlighted.
                root.isSelected = item == selected
                root.setOnClickListener {
                    selected = item
                    // Rebinding every row clears the old highlight and marks the new one.
                    notifyDataSetChanged()
                }

            }
        }
    }
}
