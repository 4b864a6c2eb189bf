package per.aniao.baselib

import android.os.Handler
import android.os.Looper
import io.reactivex.Observable
import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IView
import per.aniao.baselib.rx.SchedulerUtils

typealias ResultCallback<T> = (HttpResult<T>) -> Unit

/**
 * Runs the request io→main. A reply with code HttpResult.SUCCESS goes to the success callback
 * (onSuccess, success, callback and consumer are the same thing under four names); any other code
 * goes to onError, or to view?.showError(msg) when there is none. A failed request shows its
 * message through view?.showError.
 */
fun <T> Observable<HttpResult<T>>.load(
    view: IView?,
    showLoading: Boolean = true,
    onSuccess: ResultCallback<T>? = null,
    onError: ResultCallback<T>? = null,
    success: ResultCallback<T>? = null,
    callback: ResultCallback<T>? = null,
    consumer: ResultCallback<T>? = null
) = request(this, null, view, showLoading, listOfNotNull(onSuccess, success, callback, consumer), onError, null)

/**
 * As above, with the request kept by model so that it ends when the presenter detaches.
 */
fun <T> Observable<HttpResult<T>>.load(
    model: IModel?,
    view: IView?,
    showLoading: Boolean = true,
    onSuccess: ResultCallback<T>? = null,
    onError: ResultCallback<T>? = null,
    success: ResultCallback<T>? = null,
    callback: ResultCallback<T>? = null,
    consumer: ResultCallback<T>? = null
) = request(this, model, view, showLoading, listOfNotNull(onSuccess, success, callback, consumer), onError, null)

/**
 * next and onSucc are the success callback; onCode takes a reply with another code; fail takes
 * any failure, a reply with another code included when there is no onCode.
 */
fun <T> load(
    observable: Observable<HttpResult<T>>,
    view: IView?,
    next: ResultCallback<T>? = null,
    fail: ((Throwable) -> Unit)? = null,
    onCode: ResultCallback<T>? = null,
    onSucc: ResultCallback<T>? = null
) = request(observable, null, view, true, listOfNotNull(next, onSucc), onCode, fail)

fun <T> load(observable: Observable<HttpResult<T>>, model: IModel?, view: IView?, onSucc: ResultCallback<T>) =
    request(observable, model, view, true, listOf(onSucc), null, null)

private fun <T> request(
    observable: Observable<HttpResult<T>>,
    model: IModel?,
    view: IView?,
    showLoading: Boolean,
    onSuccess: List<ResultCallback<T>>,
    onCode: ResultCallback<T>?,
    fail: ((Throwable) -> Unit)?
) {
    var loading = showLoading
    val stopLoading = {
        if (loading) {
            loading = false
            view?.hideLoading()
        }
    }
    if (showLoading) {
        onMainThread { view?.showLoading() }
    }
    val disposable = observable.compose(SchedulerUtils.ioToMain()).subscribe({ result ->
        stopLoading()
        when {
            result.code == HttpResult.SUCCESS -> onSuccess.forEach { it(result) }
            onCode != null -> onCode(result)
            fail != null -> fail(IllegalStateException("${result.code}: ${result.msg}"))
            else -> {
                loge("load", "code ${result.code}: ${result.msg}")
                view?.showError(result.msg ?: "")
            }
        }
    }, { error ->
        stopLoading()
        loge("load", android.util.Log.getStackTraceString(error))
        if (fail != null) {
            fail(error)
        } else {
            view?.showError(error.message ?: error.toString())
        }
    })
    (model as? BaseModel)?.addDisposable(disposable)
}

private fun onMainThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        Handler(Looper.getMainLooper()).post { block() }
    }
}
