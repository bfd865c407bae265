// Stand-in for the BaijiaYun live SDK's constants: the user and share types the app names.
package com.baijiayun.livebase.context

class LPConstants {
    enum class LPUserType { Student, Teacher, Assistant, Visitor }
    enum class LPShareType { WECHAT, MOMENTS, COPY_LINK }
    enum class RoomLayoutMode { GALLERY, SPEAKER }
    enum class MessageType { Text, Reward }
    enum class LPScreenShareState { START, STOP, ERROR }
    enum class PPTEditMode { Normal, ShapeMode }
    enum class ShapeType { Point, Text, Doodle }
    enum class LPRoomType { Single, Multi, SmallGroup }
    enum class LPMediaType { Audio, Video }
    enum class LPEndType { Android, iOS, PC, PC_H5 }
}

