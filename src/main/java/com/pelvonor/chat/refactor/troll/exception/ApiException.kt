package com.pelvonor.chat.refactor.troll.exception

import java.io.IOException

/**
 * A reply whose status is not ok: err_code, err_msg and the whole body.
 */
class ApiException(val errorCode: String, val errorMsg: String, val jsonString: String?) : IOException(errorMsg)
