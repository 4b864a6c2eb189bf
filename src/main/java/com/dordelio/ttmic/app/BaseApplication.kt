/*
 * Sets up the WeChat API and the EasyImage picker when the app starts, and keeps app-wide state in
 * its companion object. The signed-in user and the token are stored as MyPreference-backed
 * strings, where an empty string means none. user decodes its JSON with Gson and keeps the decoded
 * object together with the JSON it came from, so a changed preference is decoded again on the next
 * read. uploadManager builds a Qiniu UploadManager and keeps it until the ttmic.upload.host
 * property changes.
 */
package com.dordelio.ttmic.app

import com.dordelio.ttmic.http.User
import com.google.gson.Gson
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import per.aniao.baselib.base.BaseApp
import per.aniao.baselib.utils.MyPreference
import pl.aprilapps.easyphotopicker.EasyImage

class BaseApplication : BaseApp() {

    override fun onCreate() {
        super.onCreate()
        // Starts the cache as the pair for an empty preference, so the first read of user decodes
        // whatever JSON is stored.
        cachedUserJson = ""
        cachedUser = null
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true)
        wxApi.registerApp(WX_APP_ID)
        easyImage = EasyImage.Builder(this).build()
    }

    companion object {
        private const val WX_APP_ID = "YOUR_WX_APP_ID"

        /** host[:port] of the Qiniu upload server; unset means Qiniu's own zone lookup */
        private const val UPLOAD_HOST_PROPERTY = "ttmic.upload.host"

        private var userJson: String by MyPreference("USER", "")
        private var tokenValue: String by MyPreference("TOKEN", "")
        private var cachedUserJson = ""
        private var cachedUser: User? = null
        /**
         * The last manager built and the host it was built for; null until uploadManager is first
         * read.
         */
        private var upload: Pair<String?, UploadManager>? = null

        lateinit var wxApi: IWXAPI
        lateinit var easyImage: EasyImage

        /**
         * The signed-in user, kept in the preferences so it survives a restart and goes with
         * MyPreference.clearPreference(). Changes made to the returned object stay in memory.
         */
        var user: User?
            get() {
                val json = userJson
                // Each read compares the stored JSON with the JSON last decoded. While the
                // preference is unchanged, every read returns the same object, including any edits
                // made to it.
                if (json != cachedUserJson) {
                    cachedUser = if (json.isEmpty()) null else Gson().fromJson(json, User::class.java)
                    cachedUserJson = json
                }
                return cachedUser
            }
            set(value) {
                // Null is stored as an empty string, which the getter turns back into null without
                // decoding.
                val json = if (value == null) "" else Gson().toJson(value)
                cachedUser = value
                cachedUserJson = json
                userJson = json
            }

        var token: String?
            get() = tokenValue.ifEmpty { null }
            set(value) {
                // An empty stored token reads back as null, so null and empty are one state.
                tokenValue = value ?: ""
            }

        /**
         * Sends to the host named by the ttmic.upload.host system property when it is set.
         */
        val uploadManager: UploadManager
            /**
             * Synchronized, so two threads reading at once don't each build a manager for the same
             * host.
             */
            @Synchronized get() {
                val host = System.getProperty(UPLOAD_HOST_PROPERTY)?.takeIf { it.isNotBlank() }
                // A null host matches a cached null host too, so the default manager is kept.
                upload?.let { if (it.first == host) return it.second }
                val manager = if (host == null) {
                    UploadManager()
                } else {
                    UploadManager(
                        Configuration.Builder()
                            .zone(FixedZone(arrayOf(host.substringAfter("://"))))
                            .useHttps(host.startsWith("https://"))
                            .build()
                    )
                }
                upload = host to manager
                return manager
            }
    }
}
