/*
 * Creates Lazy instances, exposed to Java as class d: a picks the implementation for the given
 * thread-safety mode, and b always uses the synchronized one.
 */
@file:JvmName("d")

package n

fun <T> a(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> =
    when (mode) {
        LazyThreadSafetyMode.SYNCHRONIZED -> SynchronizedLazyImpl(initializer)
        LazyThreadSafetyMode.PUBLICATION -> SafePublicationLazyImpl(initializer)
        LazyThreadSafetyMode.NONE -> UnsafeLazyImpl(initializer)
    }

fun <T> b(initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer)
