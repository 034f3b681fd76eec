package com.pelvonor.chat.refactor.net

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

/**
 * Media requests that carry the given headers (e.g. the auth a stream url needs).
 */
class DefaultHttpDataSourceWithHeadersFactory(private val headers: Map<String, String>) : DataSource.Factory {
    override fun createDataSource(): DataSource =
        DefaultHttpDataSource.Factory().setDefaultRequestProperties(headers).createDataSource()
}
