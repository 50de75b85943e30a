/*
 * Contract for presenters that bind to and release a view of type T.
 */
package com.zennolor.jp.battery.flow.base

interface BasePresenter<in T> {
    fun attachView(view:T)
    fun detachView()
    fun hasView():Boolean
}
