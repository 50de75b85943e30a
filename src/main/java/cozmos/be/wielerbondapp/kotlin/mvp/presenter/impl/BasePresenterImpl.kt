package cozmos.be.wielerbondapp.kotlin.mvp.presenter.impl

import com.zennolor.jp.battery.flow.base.BasePresenter

/**
 * Holds the attached view. It is null once detached, so callbacks that arrive later reach nothing.
 */
open class BasePresenterImpl<T> : BasePresenter<T> {
    var view: T? = null
        private set

    override fun attachView(view: T) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun hasView(): Boolean = view != null
}
