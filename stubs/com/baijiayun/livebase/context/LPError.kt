// Stand-in for the BaijiaYun live SDK's error: a code and a message.
package com.baijiayun.livebase.context

class LPError(val code: Long, override val message: String?) : Exception(message)
