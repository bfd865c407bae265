package com.galtefen.android.xike.container.basemode

import com.google.gson.reflect.TypeToken
import com.galtefen.android.xike.model.BaseResponse

/**
@suppress
 */
class BaseModeResponseTypeToken: TypeToken<BaseResponse<BaseModeInfo>>()
