package per.aniao.baselib.base

import android.app.Application

/**
 * The application, reachable from anywhere as a Context.
 */
open class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        private var app: BaseApp? = null

        val instance: BaseApp
            get() = checkNotNull(app) { "BaseApp has not been created" }
    }
}
