// Stand-in for the BaijiaYun live SDK's constants: the user and share types the app names.
package com.baijiayun.livebase.context

class LPConstants {
    enum class LPUserType { Student, Teacher, Assistant, Visitor }
    enum class LPShareType { WECHAT, MOMENTS, COPY_LINK }
}
