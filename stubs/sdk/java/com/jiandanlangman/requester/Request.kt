// Stand-in for com.jiandanlangman.requester.Request (Requester HTTP library, not served by any registry).
package com.jiandanlangman.requester

/**
 * One call to the server, built by Requester.post / Requester.get and sent by start.
 */
class Request internal constructor(internal val isPost: Boolean, val path: String, internal val tag: Any) {

    private val paramMap = LinkedHashMap<String, String>()
    private val headerMap = LinkedHashMap<String, String>()

    val params: Map<String, String> get() = paramMap
    internal val headers: Map<String, String> get() = headerMap

    /**
     * A null value adds nothing; any other value is sent as its toString().
     */
    fun addParam(key: String, value: Any?): Request {
        if (value != null) paramMap[key] = value.toString()
        return this
    }

    fun addHeader(key: String, value: String): Request {
        headerMap[key] = value
        return this
    }

    fun start(callback: ((Response<BaseParsedData>) -> Unit)? = null) = start(BaseParsedData::class.java, callback)

    fun <T : Any> start(clazz: Class<T>, callback: ((Response<T>) -> Unit)?) = Requester.send(this, clazz, callback)
}
