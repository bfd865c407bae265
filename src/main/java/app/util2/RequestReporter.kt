/*
 * Turns request outcomes into trace events. reportResponse and reportError build a DataRequestInfo
 * and pass it to reportRequest, which sends it with a fixed meta id and event type. errorType is 0
 * for a successful response, 1 for a response whose ret code reports failure, and 2 for a
 * transport error. reportCustomUrl sends a separate event, and only for accounts listed in a
 * remote config value.
 */
package app.util2

import com.talreto.common.android.lib.network.ResponseInfo
import com.talreto.common.android.lib.util.UtilGson
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galtefen.android.xike.model.info.DataResponse
import app.trace.view.TraceApi
import app.abtest.ConfigCenter
import app.account.AccountManager

object RequestReporter {

    fun reportResponse(requestUrl: String, data: Any) {
        // DataResponse carries ret as a string and ResponseInfo carries it as an int, so success
        // means "0" for one and 0 for the other. Data of any other type is not reported at all.
        if(data is DataResponse<*>){
            val success = (data.ret == "0" )
            reportRequest(
                DataRequestInfo(
                    url = requestUrl,
                    errorMessage = if(success) null else UtilGson.toJson(data.data),
                    errorType = if(success) 0 else 1,
                    responseData =  if(isTrackedUrl(requestUrl)) UtilGson.toJson(data.data) else null
                )
            )
        }
        if(data is ResponseInfo<*>){
            val success = (data.ret == 0)
            reportRequest(
                DataRequestInfo(
                    url = requestUrl,
                    errorMessage = if(success) null else UtilGson.toJson(data.data),
                    errorType = if(success) 0 else 1,
                    responseData =  if(isTrackedUrl(requestUrl)) UtilGson.toJson(data.data) else null
                )
            )
        }
    }

    fun reportError(requestUrl: String, code:Int, message:String){
        reportRequest(
            DataRequestInfo(
                url = requestUrl,
                errorMessage = message,
                errorType = 2,
                errorCode = "$code"
            )
        )
    }

    /**
     * A null url gives false. Otherwise the result is true when the url contains any of the listed
     * paths, and only those urls get their payload serialized into responseData, even on success.
     */
    fun isTrackedUrl(url: String?): Boolean {
        return url?.run {
            // 首页接口
            return contains("/xmkp-xike-platform/xkHome/cms/homeInfo")
                    || contains("/xmkp-xike-platform/book/resource/listLevelResourceWithSubType")
                    // 直播列表
                    || contains("/xmkp-xike-platform/book/resource/listLiveResourceWithSubType")
                    // 课程详情
                    || contains("/xmkp-xike-platform/book/resource/listLevelInfoWithSubType")

        } ?: false
    }

    fun reportRequest(data: DataRequestInfo) {
        TraceApi.EventBuilder()
            .setMetaId(61515)
            .setEventType("others")
            .addParam("requestPage", data.requestPage)
            .addParam("errorType", data.errorType?.toString())
            .addParam("url", data.url)
            .addParam("errorMessage", data.errorMessage)
            .addParam("responseData", data.responseData)
            .send()
    }

    /**
     * Subclassing TypeToken keeps the List<String> element type at runtime, so Gson can parse the
     * config value as a list of strings.
     */
    class ReviewListTypeToken : TypeToken<List<String>>()

    /**
     * 自定义URL生命周期监控
     */
    fun reportCustomUrl(url: String?){
        if(!isUserInReportList()) return
        TraceApi.EventBuilder()
            .setMetaId(61550)
            .setEventType("others")
            .addParam("c_url", url)
            .send()
    }

    private fun isUserInReportList(): Boolean {
        val userList = ConfigCenter.getInstance().getStringOrDefault(
            "AppVersion",
            "XIKEJsReportUserList",
            ""
        )
        // The config value is read as a JSON array of account ids. A blank value or an empty list
        // means no account is reported.
        if(userList.isNullOrBlank()) return false
        val typeToken = ReviewListTypeToken()
        val reviewUserList = Gson().fromJson<List<String>>(
            userList,
            typeToken.type
        )
        if(reviewUserList.isNullOrEmpty()) return false
        // The id is compared as text, so the list must hold each id in its toString form.
        val currentAccountId = AccountManager.instance.getCurrentAccountId().toString()
        if(!reviewUserList.contains(currentAccountId)) return false
        return true
    }

}
