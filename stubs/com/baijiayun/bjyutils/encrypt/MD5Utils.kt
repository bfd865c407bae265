// Stand-in for the BaijiaYun utility MD5 helper: lower-case hex MD5 of the UTF-8 text.
package com.baijiayun.bjyutils.encrypt

import java.security.MessageDigest

object MD5Utils {
    @JvmStatic
    fun getMD5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
