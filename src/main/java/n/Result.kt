/*
 * a wraps a throwable in Result.Failure; b rethrows it when the receiver is such a failure.
 */
@file:JvmName("e")

package n

fun a(exception: Throwable): Any =
    Result.Failure(exception)

fun Any?.b() {
    if (this is Result.Failure) throw exception
}
