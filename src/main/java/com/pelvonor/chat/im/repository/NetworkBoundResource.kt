/*
 * Wraps a database-backed value in Resource states on one MediatorLiveData, and uses the first
 * database value to decide whether to fetch from the network. On construction it emits
 * loading(null), then reads the database once. It either keeps following the database as success
 * or starts the network call, showing database updates as loading meanwhile. A successful response
 * is saved on the work executor, then a fresh loadFromDb source is followed; an empty response
 * follows a fresh source as empty; an error keeps the old source as error. The hooks are called
 * from init, before a subclass's own properties are initialised.
 */
package com.pelvonor.chat.im.repository

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.pelvonor.chat.im.api.ApiEmptyResponse
import com.pelvonor.chat.im.api.ApiErrorResponse
import com.pelvonor.chat.im.api.ApiResponse
import com.pelvonor.chat.im.api.ApiSuccessResponse
import com.pelvonor.chat.im.util.AppExecutors
import com.pelvonor.chat.im.vo.Resource

abstract class NetworkBoundResource<ResultType, RequestType> {

    /**
     * The single stream callers observe; every emission after the first loading(null) goes through
     * setValue.
     */
    private val result: MediatorLiveData<Resource<ResultType>>

    protected abstract fun saveCallResult(item: RequestType)

    @MainThread
    protected abstract fun shouldFetch(data: ResultType?): Boolean

    @MainThread
    protected abstract fun loadFromDb(): LiveData<ResultType>

    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>

    init {
        result = MediatorLiveData()
        // Gives observers a state before the database has answered.
        result.setValue(Resource.loading(null))

        val dbSource = loadFromDb()
        result.addSource(dbSource) { data ->
            result.removeSource(dbSource)
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource)
            } else {
                result.addSource(dbSource) { newData -> setValue(Resource.success(newData)) }
            }
        }
    }

    private fun fetchFromNetwork(dbSource: LiveData<ResultType>) {
        val data = createCall()
        // While the call is pending, each database change reaches observers as loading carrying
        // the cached data.
        result.addSource(dbSource) { newData -> setValue(Resource.loading(newData)) }
        result.addSource(data) { response ->
            result.removeSource(data)
            result.removeSource(dbSource)
            when (response) {
                is ApiSuccessResponse -> {
                    AppExecutors.workThread().execute {
                        saveCallResult(processResponse(response))
                        // loadFromDb is @MainThread, so the new source is attached on the main
                        // executor, after the save has finished on the work executor.
                        AppExecutors.mainThread().execute {
                            result.addSource(
                                loadFromDb()
                            ) { newData -> setValue(Resource.success(newData)) }
                        }
                    }
                }
                is ApiEmptyResponse -> {
                    AppExecutors.mainThread().execute {
                        result.addSource(
                            loadFromDb()
                        ) { newData -> setValue(Resource.empty(newData)) }
                    }
                }
                is ApiErrorResponse -> {
                    onFetchFailed()
                    // The original source is re-attached, so cached data is still delivered, now
                    // paired with the error message.
                    result.addSource(dbSource) { newData ->
                        setValue(
                            Resource.error(
                                response.errorMessage,
                                newData
                            )
                        )
                    }
                }
            }
        }
    }

    protected open fun onFetchFailed() {

    }

    fun asLiveData(): LiveData<Resource<ResultType>> {
        return result
    }

    private fun setValue(newValue: Resource<ResultType>) {
        // Skips an emission equal to the current value by Resource's equals, so identical repeats
        // do not notify observers again.
        if (result.getValue() != newValue) {
            result.setValue(newValue)
        }
    }

    /**
     * By default the body is saved unchanged; override to unwrap or adjust it before
     * saveCallResult.
     */
    protected open fun processResponse(response: ApiSuccessResponse<RequestType>): RequestType =
        response.body
}
