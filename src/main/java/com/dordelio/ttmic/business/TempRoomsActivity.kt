/*
 * Shows a list of rooms for the logged-in user's family and opens a room when a row is tapped. On
 * create, the activity attaches an adapter over datas, then asks the room-list service for that
 * family's rooms. When the call succeeds, it refills datas and refreshes the adapter. Each row's
 * tap routes on targetType to the audience screen or the room screen.
 */
package com.dordelio.ttmic.business

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.business.ktv.audience.openAudienceActivity
import com.dordelio.ttmic.business.room.main.openRoomActivity
import com.dordelio.ttmic.databinding.TempActivityRoomBinding
import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.RoomList
import com.dordelio.ttmic.http.RoomListReq
import kotlinx.android.synthetic.main.list.*
import per.aniao.baselib.base.BaseActivity
import per.aniao.baselib.base.BaseAdapter
import per.aniao.baselib.load

class TempRoomsActivity : BaseActivity() {
    lateinit var adapter : Adapter
    val datas = mutableListOf<RoomList>()
    override fun attachLayout()= R.layout.list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = Adapter(this, datas)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter

        // When no user is set, familyId is null, and the request is still sent with it.
        val roomListReq = RoomListReq(BaseApplication.user?.familyId)
        // On success, the list is cleared first, so a response with null rows leaves it empty
        // instead of keeping earlier entries.
        RetrofitInstance.service
            .getRoomList(roomListReq)
            .load(null, onSuccess = {
                datas.clear()
                it.data.rows?.let {
                    datas.addAll(it)
                }
                adapter.notifyDataSetChanged()
            })
    }

    inner class Adapter(context: Context, dataList: MutableList<RoomList>) : BaseAdapter<RoomList>(context, dataList) {
        override fun getLayout(): Int {
            return R.layout.temp_activity_room
        }

        override fun bindItem(holder: MyViewHolder, item: RoomList) {
            val binding = holder.binding
            // Bindings of another type get no name text, but the click listener below is still
            // attached.
            when(binding) {
                is TempActivityRoomBinding -> {
                    binding.name.setText(item.nameText)
                }
            }

            // A MATCH row needs a non-null familyId, because the !! throws on tap otherwise. Any
            // other targetType does nothing.
            binding.root.setOnClickListener {
                // "PK" rooms are not opened from here
                when(item.targetType) {
                    "K" -> this@TempRoomsActivity.openAudienceActivity(item.targetParam)
                    "MATCH" -> this@TempRoomsActivity.openRoomActivity(item.targetParam, item.familyId!!)
                }

            }

        }

    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

}

/**
 * Starts the room list from any Activity, with no extras.
 */
fun Activity.openTempRoomsActivity() {
    startActivity(Intent(this, TempRoomsActivity::class.java))
}
