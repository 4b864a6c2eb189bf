package per.aniao.baselib.mvp

interface IView {
    fun showMsg(msg: String)

    fun showError(errorMsg: String)

    fun showLoading()

    fun hideLoading()
}
