/*
 * Bottom sheet listing the room's singer queue. It binds a SingerAdapter to a local list, then
 * requests the list with targetParam as soon as it is constructed and appends the returned rows on
 * success. The pick-song button closes this sheet and opens a ChooseSongDialog, passing getSong
 * and getType through unchanged; this class never calls either one itself.
 */
package com.dordelio.ttmic.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.dordelio.ttmic.R
import com.dordelio.ttmic.business.room.tab_singer.SingerAdapter
import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.Song
import com.dordelio.ttmic.http.SongDetail
import per.aniao.baselib.load

class MicOrderDialog(
        context: Context,
        targetParam: JsonObject,
        getSong: (Song) -> Unit,
        getType: (isVideo: Boolean) -> Unit
) : BottomSheetDialog(context, R.style.MyBottomSheetStyle) {

    private val dataList: MutableList<SongDetail> = arrayListOf()
    private lateinit var adapter: SingerAdapter

    init {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_song_list, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        view.findViewById<TextView>(R.id.title).setOnClickListener { dismiss() }

        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter holds this same dataList, so getDataSucc only has to append and notify.
        adapter = SingerAdapter(context, dataList)
        recyclerView.adapter = adapter

        view.findViewById<Button>(R.id.pick_song).apply {
            setOnClickListener {
                dismiss()
                ChooseSongDialog(context, getSong, getType).show()
            }
        }

        setContentView(view)

        // The request runs before show() is called. findViewById in the callback relies on
        // setContentView above having run first.
        RetrofitInstance.service.getLiveSingerList(targetParam).load(null, false, {
            // An empty result leaves the no-data view visible and the list empty.
            if (it.data.rows.isNotEmpty()) {
                findViewById<TextView>(R.id.no_data)!!.visibility = View.GONE
                getDataSucc(it.data.rows)
            }
        })
    }

    private fun getDataSucc(songs: List<SongDetail>) {
        // Rows are appended to whatever the list already holds rather than replacing it.
        dataList.addAll(songs)
        adapter.notifyDataSetChanged()
    }
}
