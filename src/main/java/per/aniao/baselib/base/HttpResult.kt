package per.aniao.baselib.base

/**
 * The envelope of every backend reply; code SUCCESS means the call worked.
 */
data class HttpResult<T>(val code: Int, val msg: String, val data: T) {
    companion object {
        const val SUCCESS = 200
    }
}
