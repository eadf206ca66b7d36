/*
 * Envelope fields that BaseBusinessCallback reads; a code other than CODE_OK means a business
 * failure.
 */
package com.cyrivo.dora.business.response

/**
 * The server's response envelope: a business code and message around the data.
 */
open class BaseResponse {
    var code = 0
    var message: String? = null

    companion object {
        const val CODE_OK = 200
    }
}
