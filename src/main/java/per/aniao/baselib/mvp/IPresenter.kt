package per.aniao.baselib.mvp

interface IPresenter<V : IView> {
    fun attachView(view: V)

    fun detachView()
}
