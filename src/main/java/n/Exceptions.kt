/*
 * Throwable helpers, exposed to Java as class a_2: a passes another throwable to n.p.b_2.a.a
 * unless it is the receiver, and b returns the stack trace as text.
 */
@file:JvmName("a_2")

package n

import java.io.PrintWriter
import java.io.StringWriter

fun Throwable.a(exception: Throwable) {
    if (this !== exception) {
        n.p.b_2.a.a(this, exception)
    }
}

fun Throwable.b(): String {
    val stringWriter = StringWriter()
    val printWriter = PrintWriter(stringWriter)
    (this as java.lang.Throwable).printStackTrace(printWriter)
    printWriter.flush()
    return stringWriter.toString()
}
