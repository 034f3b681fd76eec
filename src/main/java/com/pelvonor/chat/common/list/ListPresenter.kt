/*
 * Pages through a server list. Subclasses supply loadData for a page number, and fetchNet
 * subscribes to it through RetrofitManager, merges the result into the internal list and reports
 * through the callbacks given to setLoadDataCallBack. The start counter holds the page the next
 * response must match. First load and refresh reset it to ORIGIN_START and replace the list, while
 * load-more appends. Callbacks are null-checked, so they should be set before loading or results
 * go unreported.
 */
package com.pelvonor.chat.common.list

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import com.pelvonor.chat.common.adapter.BaseListAdapter
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import io.reactivex.rxjava3.core.Observable

abstract class ListPresenter<T, E : PageModel<T>> {

    companion object {
        /**
         * Number of the first page; a response for it replaces the list instead of appending to
         * it.
         */
        val ORIGIN_START = 1
    }

    //属性---------------------------------------------------
    protected var mParamsMap: MutableMap<String, Any> = mutableMapOf()
    private var mLoadDataCallBack: ((BaseResponse<E>, Boolean) -> Unit)? = null
    private var mLoadErrorCallBack: ((Throwable) -> Unit)? = null

    var adapter: BaseListAdapter<T>? = null
    private var data: MutableList<T> = mutableListOf()
    var hasMoreData: Boolean = true
    /**
     * Advances by one after each accepted response. For example, a refresh sets it to 1, success
     * makes it 2, and doLoadMore then asks for page 2.
     */
    private var start = ORIGIN_START

    //公有方法---------------------------------------------------
    fun addExtraParam(key: String, value: Any): MutableMap<String, Any> {
        // Only an empty key is skipped; the returned value is the live map itself.
        if (!TextUtils.isEmpty(key)) {
            mParamsMap[key] = value
        }
        return mParamsMap
    }

    protected open fun onFinishLoadData(data: BaseResponse<E>, isRefresh: Boolean) {
        mLoadDataCallBack?.invoke(data, isRefresh)
    }

    //网络相关---------------------------------------------------
    /**
     * 首先加载数据
     */
    protected open fun doFirstLoad() {
        fetchNet(ORIGIN_START)
    }

    /**
     * 刷新数据
     */
    open fun doRefresh() {
        fetchNet(ORIGIN_START)
    }

    /**
     * 加载更多数据
     */
    open fun doLoadMore() {
        fetchNet(start)
    }

    /**
     * 数据加载完成回调
     */
    fun setLoadDataCallBack(callBack: (BaseResponse<E>, Boolean) -> Unit, onErrorAction: (Throwable) -> Unit) {
        this.mLoadDataCallBack = callBack
        this.mLoadErrorCallBack = onErrorAction
    }

    /**
     * Setting start before subscribing means a response from an earlier, slower request no longer
     * matches and is dropped, so the latest request wins.
     */
    open fun fetchNet(newStart: Int) {
        this.start = newStart
        val observable: Observable<BaseResponse<E>> = loadData(newStart)
        val observer = object : NetSubscriber<BaseResponse<E>>() {

            override fun onNextEvent(t: BaseResponse<E>) {
                // A response for a page other than the one now expected is dropped.
                if (newStart != this@ListPresenter.start) {
                    return
                }
                // A response without data fires no callback and leaves start unchanged, so the
                // same page is asked for again.
                if (t.data != null) {
                    val objectList = t.data!!.objectList
                    if (this@ListPresenter.start == ORIGIN_START) {
                        data.clear()
                        data.addAll(0, objectList!!)
                        // The first page is reported as currentPage 0, while later pages carry
                        // their own page number.
                        t.data?.currentPage = 0
                        onFinishLoadData(t, true)

                    } else {
                        t.data?.currentPage = this@ListPresenter.start
                        // 加载更多的数据追加到末尾
                        data.addAll(objectList!!)
                        onFinishLoadData(t, false)
                    }
                    this@ListPresenter.start++
                }
            }

            override fun onError(ex: Throwable) {
                super.onError(ex)
                // Any error stops further paging; on the first page it also empties a list that
                // was already filled.
                hasMoreData = false
                if (this@ListPresenter.start == ORIGIN_START && data.size != 0) {
                    data.clear()
                }
                mLoadErrorCallBack?.invoke(ex)
            }

            override fun onCompleteEvent() {
            }
        }
        RetrofitManager.performRequest(observable, observer, true, null, Lifecycle.Event.ON_DESTROY)
    }

    protected abstract fun loadData(start: Int): Observable<BaseResponse<E>>
}
