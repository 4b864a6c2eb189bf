// Stand-in for Alibaba's RPSDK identity check, a plain stand-in: no face or ID check is done; any non-blank token is reported as passed.
package com.alibaba.security.rp

import android.content.Context
import android.os.Handler
import android.os.Looper

object RPSDK {
    enum class AUDIT {
        AUDIT_PASS,
        AUDIT_FAIL
    }

    fun interface RPCompletedListener {
        fun onAuditResult(audit: AUDIT, code: String?)
    }

    /** Completes on the main looper, as the real check does once its own screens close. */
    fun start(token: String, context: Context?, listener: RPCompletedListener) {
        val audit = if (token.isNotBlank()) AUDIT.AUDIT_PASS else AUDIT.AUDIT_FAIL
        Handler(Looper.getMainLooper()).post { listener.onAuditResult(audit, if (audit == AUDIT.AUDIT_PASS) "1" else "-1") }
    }
}
