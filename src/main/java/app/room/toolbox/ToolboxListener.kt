/*
 * Callback interface with one entry point per toolbox destination, left to the implementer.
 */
package app.room.toolbox

interface ToolboxListener {

    fun toMic()

    fun toRoomControl()

    fun toCamera()

    fun toRoomBeauty()

    fun toCoursewareRelated()

    fun toOther()

}
