/*
 * Drives a user profile screen: it loads the current user into StoreManager, turns profession data
 * into a flat typed list for LiveData, sends profile edits and uploads a picked image. The upload
 * is a chain of OkHttp callbacks: requestUploadToken posts for a token, TokenCallback passes it to
 * uploadBlock, UploadCallback passes the block result to createFile, and CreateFileCallback hands
 * the returned URL to updateUserInfo, which reloads the user through getUserInfo on success. The
 * callbacks run off the main thread, so their error toasts are posted through
 * XmAppHelper.runOnUiThread. The Flow-based calls are launched in viewModelScope, so they are
 * cancelled when the view model is cleared.
 */
package com.galtefen.android.xike.container.navigation.mine

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountManager
import app.config2.TestUrlConfig
import app.config2.UrlConfig
import app.startup2.AnalyticsStartup
import app.ui.entity.multi.TypedItem
import app.util2.RunMode
import com.talreto.common.android.lib.network.QHttpClient
import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.google.gson.Gson
import com.galtefen.android.xike.R
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.model.info.FileMake
import com.galtefen.android.xike.model.info.Upload
import com.galtefen.android.xike.model.info.UploadToken
import com.galtefen.android.xike.model.info.UserInfoInputData
import com.galtefen.android.xike.network.FlowApi
import com.galtefen.android.xike.view.toast.QToast
import com.ximalaya.ting.android.xmutil.app.XmAppHelper
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onStart
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class UserInfoViewModel : ViewModel() {
    var profileTag: String = ""
    var sourceType: Int = -1
    /**
     * Holds section headers (view type 1) mixed with their entries (view type 0), in the order
     * built by buildProfessionList.
     */
    val professionListLiveData: MutableLiveData<List<TypedItem>> = MutableLiveData()

    /**
     * Handles the block upload response by parsing it into Upload and continuing with createFile,
     * using the same file and token.
     */
    class UploadCallback(
        private val application: Application,
        private val model: UserInfoViewModel,
        private val file: File,
        private val token: UploadToken
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            UtilLog.d("UserInfoViewModel", "-----uploadpic onError $e")
            e.printStackTrace()
            XmAppHelper.runOnUiThread { showErrorToast(application) }
        }

        override fun onResponse(call: Call, response: Response) {
            // runCatching drops parse errors and any exception thrown by createFile, so in those
            // cases, and when the body parses to null, the chain ends with no toast.
            runCatching {
                val upload = Gson().fromJson(response.body?.string(), Upload::class.java)
                if (upload != null) {
                    model.createFile(upload, file, token)
                }
            }
        }

        private fun showErrorToast(application: Application) {
            QToast.showSafe(UtilResource.getString(R.string.fg_error_h5), application)
        }
    }

    val baseUrl: String
        get() {
            // Only mode id 1 selects UrlConfig; every other id, 4 included, uses TestUrlConfig,
            // and the getter picks again on each access.
            return when (RunMode.getModeId()) {
                1 -> UrlConfig.url
                4 -> TestUrlConfig.url
                else -> TestUrlConfig.url
            }
        }

    // Second upload step: sends the whole file as one block
    private fun uploadBlock(token: UploadToken, file: File) {
        val application = XmAppHelper.getApplication()
        // The whole file is streamed as the raw body; it is not split into several blocks.
        val body: RequestBody =
            file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
        val request: Request.Builder =
            Request.Builder().url("${baseUrl}/clamper-server/mkblk")
                .addHeader("Authorization", token.token ?: "")
                .post(body)
        QHttpClient.postAsync(request, UploadCallback(application, this, file, token))
    }

    // First upload step: fetches an upload token; block upload and file creation follow,
    // and the resulting file URL is saved through updateUserInfo
    fun requestUploadToken(uri: Uri) {
        try {
            // The uri must be an absolute file: URI for File(URI) to accept it; only
            // URISyntaxException is caught below.
            val file = File(URI(uri.toString()))
            val params: MutableMap<String, Any> = HashMap()
            var fileName: String = file.name
            val application = XmAppHelper.getApplication()
            // Strips the last extension: "photo.v2.jpg" becomes "photo.v2", a name without a dot
            // is kept, and ".jpg" becomes an empty string.
            if (fileName.contains(".")) {
                fileName = fileName.substring(0, fileName.lastIndexOf("."))
            }
            params["fileName"] = fileName
            // File.length gives bytes, or 0 if the file is missing.
            params["fileSize"] = file.length()
            params["uploadType"] = "face"
            val url = QHttpClient.splitUrl("${baseUrl}/clamper-token/token", params)
            QHttpClient.postAsync(url, params, TokenCallback(application, this, file))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }

    /**
     * Parses the token response into UploadToken and starts uploadBlock with it; a null parse or
     * any exception ends the chain quietly inside runCatching.
     */
    class TokenCallback(
        private val application: Application,
        private val model: UserInfoViewModel,
        private val file: File
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
            XmAppHelper.runOnUiThread { showErrorToast(application) }
        }

        override fun onResponse(call: Call, response: Response) {
            runCatching {
                val data = response.body?.string()
                val token = Gson().fromJson(data, UploadToken::class.java)
                if (token != null) {
                    model.uploadBlock(token, file)
                }
            }
        }

        private fun showErrorToast(application: Application) {
            QToast.showSafe(application.getString(R.string.fg_error_h5), application)
        }
    }

    /**
     * Reads the file creation response, and its fileUrl becomes the saved profile image.
     */
    class CreateFileCallback(
        private val application: Application,
        private val model: UserInfoViewModel,
        private val token: UploadToken
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
            UtilLog.d("UserInfoViewModel", "-----createFile onError")
            XmAppHelper.runOnUiThread { showErrorToast(application) }
        }

        override fun onResponse(call: Call, response: Response) {
            runCatching {
                val data = response.body?.string() ?: ""
                val make = UtilGson.fromJson(data, FileMake::class.java)
                // If make or its fileUrl is null, updateUserInfo gets only null fields and returns
                // at once, so nothing is saved.
                model.updateUserInfo(fileUrl = make?.fileUrl)
                UtilLog.d("UserInfoViewModel", "-----createFile onSuccess")
            }.onFailure {
                it.printStackTrace()
            }
        }

        private fun showErrorToast(application: Application) {
            QToast.showSafe(application.getString(R.string.fg_error_h5), application)
        }
    }

    // Last upload step: joins the uploaded block into a file with the original extension
    private fun createFile(upload: Upload, file: File, token: UploadToken) {
        val application = XmAppHelper.getApplication()
        val fileName: String = file.name
        // Takes the text after the last dot: "face.png" gives "png"; with no dot, lastIndexOf
        // gives -1, so +1 starts at 0 and the whole name is used.
        val imgType = fileName.substring(fileName.lastIndexOf(".") + 1)
        // For a 2048-byte png this yields "<baseUrl>/clamper-server/mkfile/2048/ext/png".
        val url: String = String.format(
            "${baseUrl}/clamper-server/mkfile/%1\$s/ext/%2\$s",
            file.length().toString(), imgType
        )
        // The context from the block upload is sent as the form "ctxLis=<ctx>"; a null ctx is
        // concatenated as the text "null".
        val requestBody =
            ("ctxLis=" + upload.ctx).toByteArray().toRequestBody("text/plain".toMediaTypeOrNull())
        val request: Request.Builder = Request.Builder().url(url)
            .addHeader("Content-Type", "text/plain")
            .addHeader("Authorization", token.token ?: "")
            .addHeader("x-clamper-server-ip", upload.serverIp ?: "")
            .post(requestBody)
        QHttpClient.postAsync(request, CreateFileCallback(application, this, token))
    }

    fun getUserInfo(onSuccess: () -> Unit = {}, onError: () -> Unit = {}) {
        // When logged out, neither onSuccess nor onError is called.
        if (!AccountManager.isLoggedIn()) return
        FlowApi.getUserInfo().doOnNext {
            val data = it.data
            if (data != null) {
                // Stores the fetched user where other screens read it, then hands it to analytics
                // before onSuccess runs.
                StoreManager.userInfo().value = data
                AnalyticsStartup.updateUserInfo(data)
                onSuccess()
            } else {
                onError()
            }
        }.doOnError {
            onError()
            UtilLog.e("UserInfoViewModel", it)
        }.launchIn(viewModelScope).start()
    }


    /**
     * Flattens the groups: [{type "A", [x, y]}, {type "B", null}] gives [A(1), x(0), y(0), B(1)],
     * and a null type becomes an empty header title.
     */
    private fun buildProfessionList(data: UserInfoInputData) {
        val mList: MutableList<TypedItem> = ArrayList()
        data.professionInfo?.let {
            if (it.isNotEmpty()) {
                for (bean in it) {
                    mList.add(TypedItem(bean.type ?: "", 1))
                    bean.professionDtoList?.let { dtoList ->
                        if (dtoList.isNotEmpty()) {
                            for (itemData in dtoList) {
                                mList.add(TypedItem(itemData, 0))
                            }
                        }
                    }
                }
            }
        }
        // Always posts the new list, so null or empty profession info replaces any earlier list
        // with an empty one.
        professionListLiveData.value = mList
    }

    fun queryProfessionList(onSuccess: () -> Unit = {}, onError: () -> Unit = {}) {
        FlowApi.queryUserInputList().doOnNext { response ->
            val data: UserInfoInputData? = response.data
            if (data != null) {
                // The list is published before onSuccess runs, so the callback can read
                // professionListLiveData.
                buildProfessionList(data)
                onSuccess()
            } else {
                onError()
            }
        }.doOnError {
            onError()
            UtilLog.e("SetupUserViewModel", "-----getUserInfo $it")
        }.launchIn(viewModelScope).start()
    }

    fun updateUserInfo(
        nickName: String? = null,
        gender: String? = null,
        profession: String? = null,
        fileUrl: String? = null,
        onPre: () -> Unit = {},
        onError: (String) -> Unit = {}
    ) {
        // With every field null the request is skipped and onPre is never called;
        // CreateFileCallback relies on this when no URL comes back.
        if (nickName == null && gender == null && profession == null && fileUrl == null) return
        UtilLog.d("UserInfoViewModel", "-----updateUserInfo $profession")
        // onPre runs when the flow starts collecting, before the request result comes in.
        FlowApi.updateUserInfo(nickName, gender, profession, fileUrl).onStart {
            onPre()
        }.doOnNext {
            UtilLog.d("UserInfoViewModel", "-----updateUserInfo $it")
            // ret "0" means accepted, and the user is reloaded so StoreManager shows the change;
            // any other ret passes the server code to onError.
            if (it.ret == "0"){
                getUserInfo()
            }else{
                onError(it.code)
            }
        }.doOnError {
            UtilLog.e("UserInfoViewModel", "updateUserInfo error ${it.message}")
            // Transport or parse failures report an empty code, unlike rejections, which report
            // the code from the server.
            onError("")
        }.launchIn(viewModelScope).start()
    }

    companion object {
    }
}
