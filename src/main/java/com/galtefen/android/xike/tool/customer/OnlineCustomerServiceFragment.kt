/*
 * Shows the web chat page in a WebView and connects the page's file, camera, video, microphone and
 * download requests to Android. onViewCreated sets up the WebView and its clients, loads the "url"
 * argument, registers back handling and adjusts for the keyboard. FileChooserChromeClient reports
 * page requests through the FileChooserCallback overrides. Each path either asks for a permission
 * first or launches one of four activity-result launchers, and most outcomes, including denials
 * and dismissed dialogs, end in deliverResult, deliverResults or resolvePermission on
 * chromeClient. photoUri is shared between each capture launch and the launcher callback that
 * returns its result.
 */
package com.galtefen.android.xike.tool.customer

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.ui.binding.FragmentCustomerServiceBinding
import app.util2.setBottomMargin
import app.webview.FileChooserChromeClient
import app.webview.FileDownloader
import app.webview.WebViewUtils
import com.talreto.common.android.lib.util.UtilScreen
import com.talreto.common.android.lib.util.setMarginTop

class OnlineCustomerServiceFragment : Fragment(), FileChooserChromeClient.FileChooserCallback {
    /**
     * Set in onCreateView and cleared in onDestroyView. Later callbacks, such as the delayed
     * progress-bar hide, reach views through ?. and so touch nothing once the view is gone.
     */
    private var binding: FragmentCustomerServiceBinding? = null

    /**
     * Holds the output Uri of the current photo or video capture. TakePicture and CaptureVideo
     * only report a success flag, so the Uri is stored before launch and read back in their
     * callbacks.
     */
    private var photoUri: Uri? = null

    /**
     * Assigned in setupWebView. Until then every ?. call on it in the callbacks below does
     * nothing.
     */
    private var chromeClient: FileChooserChromeClient? = null

    /**
     * registerForActivityResult must run before the fragment is started, so all launchers are
     * registered as property initializers. A failed or cancelled capture is delivered as null
     * instead of the stored Uri.
     */
    private val takePictureLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            chromeClient?.deliverResult(if (success) photoUri else null)
        }

    private val getContentLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            chromeClient?.deliverResult(uri)
        }

    private val fileChooserLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleFileChooserResult(result)
        }

    /**
     * Reuses photoUri, which launchVideoCapture sets to the video Uri just before launching.
     */
    private val captureVideoLauncher =
        registerForActivityResult(ActivityResultContracts.CaptureVideo()) { isSuccess: Boolean ->
            chromeClient?.deliverResult(if (isSuccess) photoUri else null)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCustomerServiceBinding.inflate(inflater, container, false)
        return binding?.root
    }

    // ---------- WebView 基础 ----------
    private fun setupWebView() {
        // 顶部留出状态栏高度
        val statusBarHeight = UtilScreen.getStatusBarHeight()
        binding?.webView?.setMarginTop(statusBarHeight)

        binding?.webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The progress bar stays visible for 2000 ms after the page reports that it has
                // finished, then is hidden.
                binding?.webView?.postDelayed({
                    binding?.progressBar?.visibility = View.GONE
                }, 2000)
            }
        }

        WebViewUtils.setupWebView(binding?.webView, requireContext())
        // 使用 FileChooserChromeClient 处理网页的文件选择
        chromeClient = FileChooserChromeClient()
        // Registering this fragment routes openCamera, openGallery, openFileChooser and
        // onResourcesRequested from the chrome client to the overrides below.
        chromeClient?.setChooserCallback(this)
        binding?.webView?.webChromeClient = chromeClient

        // Of the five listener arguments, only the first, third and fourth are used for the
        // download.
        WebViewUtils.bindDownloadListener(binding?.webView) { url, _, contentDisposition, mimeType, _ ->
            downloadFile(url, contentDisposition, mimeType)
        }
    }

    private fun loadUrl() {
        // If the argument is missing or null, nothing is loaded and the WebView stays blank.
        if (arguments?.containsKey("url") == true) {
            arguments?.getString("url")?.let {
                binding?.webView?.loadUrl(it)
            }
        }
    }

    private fun launchCamera() {
        // If createImageUri returns null, the camera is not launched and nothing is delivered to
        // chromeClient.
        photoUri = WebViewUtils.createImageUri(requireActivity())
        photoUri?.let { takePictureLauncher.launch(it) }
    }

    /**
     * Only RECORD_AUDIO is checked, whatever the permissions array lists. If it is already held,
     * the request resolves true at once. Otherwise request code 2003 lets a grant that arrives
     * through onRequestPermissionsResult also resolve true in dispatchPermissionResult.
     */
    override fun onResourcesRequested(permissions: Array<String>) {
        // 假设我们只需要 RECORD_AUDIO
        val hasPermission = TPermissionUtil.hasAllPermissions(
            requireContext(),
            arrayOf(Manifest.permission.RECORD_AUDIO)
        )
        if (!hasPermission) {
            // 请求录音权限
            TPermissionUtil.requestPermissionsIfNeeded(
                requireActivity(),
                arrayOf(Manifest.permission.RECORD_AUDIO),
                TPermissionUtil.getPermissionMessage(Manifest.permission.RECORD_AUDIO),
                2003, // 录音请求码
                object : TPermissionUtil.PermissionCallback {
                    override fun onGranted() {
                        chromeClient?.resolvePermission(true)
                    }

                    // A denial both rejects the permission request and delivers null to
                    // chromeClient.
                    override fun onDenied() {
                        chromeClient?.resolvePermission(false)
                        chromeClient?.deliverResult(null)
                    }

                    override fun onGoToSettings() {
                        chromeClient?.resolvePermission(false)
                        chromeClient?.deliverResult(null)
                    }
                }
            )
        } else {
            chromeClient?.resolvePermission(true)
        }
    }

    // ---------- FileChooser 回调 ----------
    override fun openCamera() {
        // Request code 2001 makes dispatchPermissionResult call launchCamera if the grant comes
        // back through onRequestPermissionsResult instead of the inline callback.
        if (!TPermissionUtil.hasAllPermissions(requireContext(), TPermissionUtil.CAMERA_PERMISSIONS)) {
            TPermissionUtil.requestPermissionsIfNeeded(
                requireActivity(),
                TPermissionUtil.CAMERA_PERMISSIONS,
                TPermissionUtil.getFirstPermissionMessage(TPermissionUtil.CAMERA_PERMISSIONS),
                2001, // 拍照请求码
                object : TPermissionUtil.PermissionCallback {
                    override fun onGranted() {
                        launchCamera()
                    }

                    override fun onDenied() {
                        Toast.makeText(
                            requireContext(),
                            TPermissionUtil.getFirstPermissionMessage(TPermissionUtil.CAMERA_PERMISSIONS),
                            Toast.LENGTH_SHORT
                        ).show()
                        chromeClient?.deliverResult(null)

                    }

                    override fun onGoToSettings() {
                        chromeClient?.deliverResult(null)
                    }
                }
            )
        } else {
            launchCamera()
        }
    }

    /**
     * The first choice reruns the permission-checked openCamera. The second opens the image picker
     * through fileChooserLauncher, whose result is handled in handleFileChooserResult. The third
     * delivers null.
     */
    override fun openGallery() {
        val ctx = requireActivity()
        WebViewUtils.showMediaChooserDialog(
            ctx,
            false,
            { openCamera() },
            {
                WebViewUtils.launchImagePicker(
                    ctx,
                    fileChooserLauncher
                )
            },
            { chromeClient?.deliverResult(null) }
        )
    }

    override fun openFileChooser() {
        WebViewUtils.showMediaChooserDialog(
            requireActivity(),
            true,
            { requestVideoPermission() },
            { getContentLauncher.launch("*/*") },
            { chromeClient?.deliverResult(null) }
        )
    }

    /**
     * TPermissionUtil.handlePermissionResult picks one of the three callbacks. Grants are routed
     * by request code in dispatchPermissionResult, and denials by the first permission name in
     * handleDeniedPermissions.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        TPermissionUtil.handlePermissionResult(
            requireActivity(),
            requestCode,
            permissions,
            grantResults,
            object : TPermissionUtil.PermissionCallback {
                override fun onGranted() {
                    dispatchPermissionResult(requestCode, permissions)
                }

                override fun onDenied() {
                    handleDeniedPermissions(permissions)
                }

                override fun onGoToSettings() {
                    chromeClient?.deliverResult(null)
                }
            }
        )
    }

    /**
     * Checks the same CAMERA_PERMISSIONS set as openCamera but uses request code 2002, which
     * dispatchPermissionResult maps to launchVideoCapture.
     */
    private fun requestVideoPermission() {
        if (!TPermissionUtil.hasAllPermissions(requireContext(), TPermissionUtil.CAMERA_PERMISSIONS)) {
            TPermissionUtil.requestPermissionsIfNeeded(
                requireActivity(),
                TPermissionUtil.CAMERA_PERMISSIONS,
                TPermissionUtil.getFirstPermissionMessage(TPermissionUtil.CAMERA_PERMISSIONS),
                2002, // 录像请求码
                object : TPermissionUtil.PermissionCallback {
                    override fun onGranted() {
                        launchVideoCapture()
                    }

                    override fun onDenied() {
                        Toast.makeText(
                            requireContext(),
                            TPermissionUtil.getFirstPermissionMessage(TPermissionUtil.CAMERA_PERMISSIONS),
                            Toast.LENGTH_SHORT
                        ).show()
                        chromeClient?.deliverResult(null)
                    }

                    override fun onGoToSettings() {
                        chromeClient?.deliverResult(null)
                    }
                }
            )
        } else {
            launchVideoCapture()
        }
    }

    // ---------- 下载 ----------
    private fun downloadFile(url: String?, contentDisposition: String?, mimeType: String?) {
        // A null url is ignored and no download starts.
        if (url != null) {
            FileDownloader(requireActivity(), url, contentDisposition, mimeType).startDownload()
        }
    }

    private fun handleFileChooserResult(result: ActivityResult?) {
        // A null result returns without delivering anything to chromeClient.
        if (result == null) return
        WebViewUtils.handleActivityResult(
            result,
            object : WebViewUtils.ChooserResultListener {
                // The listener reports either an array or a single Uri, and each is forwarded to
                // the matching chromeClient method.
                override fun onFilesSelected(uris: Array<Uri>?) {
                    chromeClient?.deliverResults(uris)
                }

                override fun onFileSelected(uri: Uri?) {
                    chromeClient?.deliverResult(uri)
                }
            }
        )
    }

    private fun handleDeniedPermissions(permissions: Array<String>) {
        // Only the first entry picks the branch. For example, a denied [CAMERA, RECORD_AUDIO]
        // request takes the CAMERA branch: it shows the camera toast and delivers null.
        when {
            permissions[0] == Manifest.permission.CAMERA -> {
                Toast.makeText(
                    requireContext(),
                    TPermissionUtil.getPermissionMessage(Manifest.permission.CAMERA),
                    Toast.LENGTH_SHORT
                ).show()
                chromeClient?.deliverResult(null)
            }

            // A microphone denial also rejects the pending permission request, matching the inline
            // onDenied in onResourcesRequested.
            permissions[0] == Manifest.permission.RECORD_AUDIO -> {
                chromeClient?.resolvePermission(false)
                chromeClient?.deliverResult(null)
            }

            else -> {
                chromeClient?.deliverResult(null)
            }
        }
    }

    private fun dispatchPermissionResult(requestCode: Int, permissions: Array<String>) {
        // Request codes other than 2001, 2002 and 2003 are ignored.
        when (requestCode) {
            2001 -> launchCamera()
            2002 -> launchVideoCapture()
            2003 -> {
                chromeClient?.resolvePermission(true)
            }
        }
    }

    // 拉起录像机
    private fun launchVideoCapture() {
        val uri = WebViewUtils.createVideoUri(requireActivity())
        // Stored so that captureVideoLauncher's callback can deliver the recorded video's Uri.
        photoUri = uri
        captureVideoLauncher.launch(uri)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is destroyed before binding is cleared, because afterwards nothing would
        // reference it.
        binding?.webView?.destroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The clients and chromeClient are installed before loadUrl, so the first page load
        // already uses them.
        setupWebView()
        loadUrl()
        registerBackHandler()
        applyWindowInsets(view)
    }

    // 返回按钮将要退出时，先判断是否是初始页面
    private fun registerBackHandler() {
        // Tied to viewLifecycleOwner, so the callback is removed along with the view. It is
        // created enabled, so back first walks the WebView history and finishes the activity only
        // when there is no history left.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val canGoBack = binding?.webView?.canGoBack() == true
                    if (canGoBack) {
                        binding?.webView?.goBack()
                    } else {
                        requireActivity().finish()
                    }
                }
            }
        )
    }

    // 适配键盘弹起
    private fun applyWindowInsets(root: View) {
        // While the keyboard is visible, the root's bottom margin equals the IME inset, so a 900
        // px keyboard gives a 900 px margin. When the keyboard hides, the margin goes back to 0.
        // The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            // 键盘弹出时重设底部间距
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                root.setBottomMargin(insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
            } else {
                root.setBottomMargin(0)
            }
            insets
        }
    }

}
