/*
 * Turns suspend Retrofit calls into cold flows and adds operators for retry, error, completion and
 * per-item hooks. getFlow emits the Response on the IO dispatcher, and attemptGetResponseBody
 * either yields the body or throws QApiException. Two file-level handlers, set through the
 * setters, are read inside every flow while it maps or catches, so set them before collecting.
 */
package com.talreto.common.android.lib.util

import com.talreto.common.android.lib.exception.QApiException
import com.talreto.common.android.lib.exception.QException
import com.talreto.common.android.lib.network.UtilNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import retrofit2.Response

/**
 * Null by default; once set, it supplies the message for HTTP failures and checks each successful
 * body.
 */
private var businessHandler: BusinessErrorHandler? = null

/**
 * 全局错误异常的处理
 */
private var errorHandler: FlowErrorHandler? = null

/**
 * 将 Response 转换为响应体，请求失败或响应体为空时抛出异常
 */
internal fun <T> Flow<Response<T>>.attemptGetResponseBody(): Flow<T> = map { response ->

    // 检查 Result 是否成功。if不成功直接抛异常
    if (!response.isSuccessful) {
        val code = response.code()
        // With a business handler set, the error body is never read, and the message is whatever
        // the handler returns, or empty when that is null.
        if (null != businessHandler) {
            val fullUrl = response.raw().request.url
                .toUrl().toString()
            val msg = businessHandler?.handleHttpError(fullUrl, code, response.message()) ?: ""
            throw QApiException(errorCode = code, errMsg = msg)
        }
        val errBodyStr = response.errorBody()?.string()
            ?: throw QApiException(errMsg = "response.errorBody() is null")
        val errMsg = UtilNetwork.getErrorMsg(code, errBodyStr)
        throw QApiException(code, errMsg, UtilNetwork.getErrorCode(errBodyStr))
    }

    // 检查 响应体 是否为空。if为空直接抛异常
    val body = response.body() ?: throw QApiException(errMsg = "response.body() is null")

    // 检查 业务code 是否正常。
    val fullUrl = response.raw().request.url
        .toUrl().toString()
    // Runs only after the null check, so the handler sees non-null bodies; anything it throws
    // fails the flow.
    businessHandler?.handleBusinessError(fullUrl, body)
    body
}


/**
 * 下游的错误异常处理,内置
 */
private fun catchException(e: Throwable) {
    try {
        errorHandler?.handleError(e)
    } catch (err: Throwable) {
        err.printStackTrace()
    }
    e.printStackTrace()
}

fun <T> Flow<T>.doOnComplete(bloc: () -> Unit): Flow<T> = onCompletion { bloc() }

/**
 * The caller's callback runs before the global handler, then the error is swallowed and the flow
 * completes without further values.
 */
fun <T> Flow<T>.doOnError(bloc: (Throwable) -> Unit): Flow<T> = catch {
    bloc(it)
    catchException(it)
}

fun <T> Flow<T>.doOnNext(bloc: suspend (T) -> Unit): Flow<T> = onEach { bloc(it) }

/**
 * @param num 是允许重试的次数，超过就直接向下执行
 * @param delay 是重试的间隔时间，这里是乘法操作，根据重试次数，延长重试间隔
 *
 * flow().map{}.retry{}.flowOn().catch(doOnError) {}.onCompletion { doOnCompletion(it) }.
 * collect{doOnNext()}
 */
fun <T> Flow<T>.doRetry(num: Int = 1, delay: Long = 1000): Flow<T> = retryWhen { _, attempt ->
    delay((1 + attempt) * delay)
    // With the defaults (num 1, delay 1000), the first failure waits 1000 ms and retries; the
    // second waits 2000 ms and then rethrows, so a delay also precedes the final failure.
    attempt < num
}

/**
 * request 为返回 Response<T> 的挂起网络请求
 */
fun <T> getFlow(request: suspend () -> Response<T>): Flow<T> = flow {

    emit(request() ?: throw QException(errMsg = "response is null"))

}.attemptGetResponseBody().flowOn(Dispatchers.IO)


fun setBusinessErrorHandler(handler: BusinessErrorHandler) {
    businessHandler = handler
}

fun setErrorHandler(handler: FlowErrorHandler) {
    errorHandler = handler
}
