// Stand-in for com.jiandanlangman.requester.BaseParsedData (Requester HTTP library, not served by any registry).
package com.jiandanlangman.requester

/**
 * What a body is parsed into when the caller asks for no class of its own.
 */
open class BaseParsedData
