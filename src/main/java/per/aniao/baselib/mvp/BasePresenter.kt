package per.aniao.baselib.mvp

/**
 * The model is made on first use; the view is null before attachView and after detachView.
 */
abstract class BasePresenter<M : IModel, V : IView> : IPresenter<V> {
    var mView: V? = null

    private val model = lazy { createModel() }
    val mModel: M by model

    abstract fun createModel(): M

    override fun attachView(view: V) {
        mView = view
    }

    override fun detachView() {
        mView = null
        if (model.isInitialized()) {
            (mModel as? BaseModel)?.clear()
        }
    }
}
