// Stand-in for com.jiandanlangman.requester.ErrorCode (Requester HTTP library, not served by any registry).
package com.jiandanlangman.requester

enum class ErrorCode {
    /** The server answered and its body is not an error. */
    NO_ERROR,

    /** The server answered with a JSON body whose "status" is not "ok". */
    CUSTOM_ERROR,

    /** No answer, or an HTTP status outside 2xx. */
    NETWORK_ERROR,

    /** The body is not a JSON object, or does not fit the asked class. */
    PARSE_DATA_ERROR
}
