/*
 * Adds a typed, possibly null data payload to a BaseResponse.
 */
package com.galtefen.android.xike.model.info

class DataResponse<T : Any?> constructor(
    _code: String, _message: String, _ret: String, val data: T?
) : BaseResponse(_code, _message, _ret)
