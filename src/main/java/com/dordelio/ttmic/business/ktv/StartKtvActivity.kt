/*
 * Screen for opening a karaoke room. Its button checks that the name and announcement fields are
 * non-empty, then sends both with createLive. On success it opens the admin screen with the
 * returned streamId and targetParam and closes itself.
 */
package com.dordelio.ttmic.business.ktv

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dordelio.ttmic.R
import com.dordelio.ttmic.business.ktv.admin.openAdminActivity
import com.dordelio.ttmic.http.CreateLiveReq
import com.dordelio.ttmic.http.RetrofitInstance
import per.aniao.baselib.Toast
import per.aniao.baselib.base.BaseActivity
import per.aniao.baselib.load

class StartKtvActivity : BaseActivity() {

    override fun initView() {
        val titleView = findViewById<TextView>(R.id.tool_bar_title)
        titleView.text = "开K歌歌房"
    }

    override fun initListener() {
        findViewById<Button>(R.id.start_live).setOnClickListener {
            val nameEditText = findViewById<EditText>(R.id.name)
            // isEmpty only checks length, so a name made only of spaces still passes.
            if (nameEditText.text.isEmpty()) {
                Toast(this@StartKtvActivity, "直播名称不能为空")
                return@setOnClickListener
            }
            val announcementEditText = findViewById<EditText>(R.id.announcement)
            if (announcementEditText.text.isEmpty()) {
                Toast(this@StartKtvActivity, "公告不能为空")
                return@setOnClickListener
            }
            // Looks both fields up again with findViewById instead of reusing the references
            // checked above.
            RetrofitInstance.service.createLive(CreateLiveReq(findViewById<EditText>(R.id.name).text.toString(), findViewById<EditText>(R.id.announcement).text.toString(), 2))
                    .load(null, false, {
                        // The success lambda gets the HttpResult; its data carries the stream id
                        // and targetParam that the admin screen needs.
                        openAdminActivity(it.data.streamId, it.data.targetParam)
                        // Finishing here takes the form off the back stack once the room exists.
                        finish()
                    }, null)
        }
    }

    override fun attachLayout(): Int {
        return R.layout.activity_start_ktv
    }

    /**
     * Empty overrides, so the screen shows no loading indicator of its own.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

}

/**
 * Extension that lets any Activity open this screen without extras.
 */
fun Activity.openStartKtvActivity() {
    startActivity(Intent(this, StartKtvActivity::class.java))
}
