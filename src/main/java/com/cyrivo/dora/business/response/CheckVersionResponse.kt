/*
 * Check-version envelope; data stays null when the server sends none.
 */
package com.cyrivo.dora.business.response

import com.cyrivo.dora.business.bean.CheckVersionBean

class CheckVersionResponse : BaseResponse() {
    var data: CheckVersionBean? = null
}
