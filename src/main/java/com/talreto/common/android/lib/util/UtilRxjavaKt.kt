/*
 * Extension functions that turn Retrofit Response streams into their bodies and raise HTTP and
 * business failures as WK exceptions, with helpers for threading, retry and disposal. The
 * Observable mapper checks ResponseInfo bodies for business errors and reports every failure to a
 * process-wide BusinessErrorHandler, which stays unset until setRxJavaBusinessErrorHandler is
 * called. The Single mapper only checks the HTTP status. Retry helpers pass the tag, count, delay
 * and token flag to handlers built by UtilNetwork.
 */
@file:JvmName("UtilRxjavaKt")

package com.talreto.common.android.lib.util

import com.talreto.common.android.lib.exception.WKApiException
import com.talreto.common.android.lib.exception.WKApiRetryException
import com.talreto.common.android.lib.exception.WKTokenExpiredException
import com.talreto.common.android.lib.network.ResponseInfo
import com.talreto.common.android.lib.network.UtilNetwork
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/** Observable api */
fun <T> Observable<Response<T>>.attemptGetResponseBody(
    tag: String? = null
): Observable<T> {
    return this.map { response ->
        UtilLog.d("UtilRxJava", "-----attemptGetResponse $response")
        if (response.isSuccessful) {
            val body = response.body()
                ?: throw WKApiException(errTitle = tag, errMsg = "response.body() is null")
            if (body is ResponseInfo<*>) {
                UtilLog.d("UtilRxJava", "-----errorInfo ${body.error}")
                // A ResponseInfo counts as failed when it has an error object or ret is -1; a
                // ResponseInfo that passes this check, and any body of another type, is returned
                // unchanged at the end.
                if (body.error != null || body.ret == -1) {
                    // The handler is told before the exception is chosen, and runCatching drops
                    // anything it throws, so the mapped error still reaches the subscriber.
                    runCatching {
                        businessHandler?.handleBusinessError(
                            response.raw().request.url.toString(), body
                        )
                    }
                    when {
                        // Code 2046 is raised as WKApiRetryException and the NotLoginError code as
                        // WKTokenExpiredException; both carry statusCode and the error message, or
                        // an empty string if there is none.
                        body.error?.code == 2046 -> {
                            throw WKApiRetryException(
                                body.statusCode,
                                body.error?.message.orEmpty()
                            )
                        }

                        body.error?.code == UtilNetwork.FineLibErrorCode.NotLoginError.code -> {
                            throw WKTokenExpiredException(
                                body.statusCode,
                                body.error?.message.orEmpty()
                            )
                        }
                        // 免验证登陆后需要走图形验证码验证
                        body.error?.code == UtilNetwork.FineLibErrorCode.LoginWithoutVerifyError.code -> {
                            // The value of this branch is discarded, so control falls through to
                            // the return below and the body reaches the subscriber despite the
                            // error.
                            body
                        }

                        else -> {
                            // Top-level ret, message and code take precedence over the nested
                            // error's fields; for example ret null, statusCode 500, message null
                            // and error message "busy" give responseCode 500 and errMsg "busy".
                            throw WKApiException(
                                responseCode = if (body.ret != null) body.ret else body.statusCode,
                                errMsg = if (body.message != null) body.message else body.error?.message.orEmpty(),
                                errorCode = if (body.code != null) body.code else body.error?.code
                            )
                        }
                    }
                }
            }
            body
        } else {
            // The error body is read as a string only once, because an OkHttp body can be consumed
            // only once; the same string serves the handler and the parsing below.
            val body = response.errorBody()?.string()
            runCatching {
                businessHandler?.let {
                    // A missing error body reaches the handler as the text "null" before the check
                    // below throws.
                    it.handleHttpError(
                        response.raw().request.url.toString(),
                        response.code(), body.toString()
                    )
                }
            }
            body
                ?: throw WKApiException(responseCode = null, errMsg = "response.errorBody() is null", errTitle = tag)
            val code = response.code()
            val errorMsg = UtilNetwork.getErrorMsg(code, body)
            // HTTP 401 becomes WKTokenExpiredException; every other status becomes WKApiException
            // with the message and code that UtilNetwork extracts from the body.
            if (code == 401) throw WKTokenExpiredException(code, errorMsg)
            throw WKApiException(code, errorMsg, UtilNetwork.getErrorCode(body), errTitle = tag)
        }
    }
}

/** 在 io 线程订阅, 在主线程回调 */
fun <T> Observable<T>.composeForApi(doOnSubscribe: () -> Unit = {}) =
    subscribeOn(Schedulers.io())
        .doOnSubscribe { doOnSubscribe() }
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())

/** 在发生错误时重试 */
fun <T> Observable<T>.retryWhenError(
    tag: String? = null,
    retryCount: Int = 1,
    delayMillis: Int = 1000,
    needToken: Boolean = true
) = retryWhen(
    UtilNetwork.generateObservableRetryWhenHandler(
        tag.orEmpty(),
        retryCount,
        delayMillis,
        needToken
    )
)

/** Single Api */
fun <T> Single<Response<T>>.attemptGetResponseBody(): Single<T> {
    // Unlike the Observable version, this mapper does not inspect ResponseInfo or notify the
    // business handler; only HTTP failures throw.
    return this.map { response ->
        if (response.isSuccessful) {
            response.body() ?: throw WKApiException(errMsg = "response.body() is null")
        } else {
            val responseErrorBodyString =
                response.errorBody()?.string()
                    ?: throw WKApiException(errMsg = "response.errorBody() is null")
            val code = response.code()
            val errorMsg = UtilNetwork.getErrorMsg(code, responseErrorBodyString)
            if (code == 401) throw WKTokenExpiredException(code, errorMsg)
            throw WKApiException(code, errorMsg, UtilNetwork.getErrorCode(responseErrorBodyString))
        }
    }
}

/**
 * The source is subscribed on an io thread. The doOnSubscribe callback runs on the main thread,
 * because the outer subscribeOn decides where subscription starts and the inner one only schedules
 * the upstream. Results are delivered on the main thread.
 */
fun <T> Single<T>.composeForApi(doOnSubscribe: () -> Unit = {}) =
    subscribeOn(Schedulers.io())
        .doOnSubscribe { doOnSubscribe() }
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())

/**
 * Defaults to three retries, against one for the Observable version, and uses the Flowable-based
 * handler because Single.retryWhen hands errors over as a Flowable.
 */
fun <T> Single<T>.retryWhenError(
    tag: String? = null,
    retryCount: Int = 3,
    delayMillis: Int = 1000,
    needToken: Boolean = true
) = retryWhen(
    UtilNetwork.generateFlowableRetryWhenHandler(
        tag.orEmpty(),
        retryCount,
        delayMillis,
        needToken
    )
)

/**
 * Ties this subscription to the composite, so clearing or disposing the composite cancels it too.
 */
fun Disposable.addTo(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}

/** 业务错误处理Handler */
private var businessHandler: BusinessErrorHandler? = null

/**
 * 业务错误处理Handler设置入口
 *
 * @param handler 业务错误处理Handler
 */
fun setRxJavaBusinessErrorHandler(handler: BusinessErrorHandler) {
    // A later call replaces the earlier handler; until the first call, the Observable mapper skips
    // all notifications.
    businessHandler = handler
}

fun <T> Observable<T>.subscribeEmpty(): Disposable {
    // Errors go to an empty callback, so failures are dropped silently rather than reaching
    // RxJavaPlugins as unhandled.
    return subscribe({}, {}, {})
}
