/*
 * Robolectric tests for a logged-in user's profile and settings screens. Before each test a fresh
 * install signs in as 13800000001, which is backend user 10001, and opens the "我的" tab. Steps go
 * through tap, which waits past the app's fast-click window, and back, which keeps
 * runner.controllers in step. The avatar tests feed the onePixelPng bytes in as a picked file or a
 * camera photo, then check the upload and the stored avatar URL on the backend. The settings test
 * walks each item and returns with back between items.
 */
package com.galtefen.android.xike.container.settings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.login.LogoffActivity
import com.galtefen.android.xike.model.StoreManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import start.AppRunner
import java.io.File
import java.util.Base64

/** Profile (avatar), settings screens and add-teacher jobs of a logged-in user, from the launcher. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val runner = AppRunner()
    private val backend = AppRunner.backend

    @Before
    fun openMine() {
        runner.freshInstall()
        runner.agreeAndSignIn("13800000001")
        runner.click("我的")
        runner.run(1500)
    }

    /** A tap past the app's 400 ms fast-click window. */
    private fun tap(id: Int, ms: Long = 1000) {
        // A wall-clock wait of 450 ms is used because the fast-click window runs on real time, not
        // Robolectric's clock.
        Thread.sleep(450)
        runner.current.findViewById<View>(id).performClick()
        runner.run(ms)
    }

    private fun back() {
        runner.current.onBackPressed()
        // The last controller is dropped after the back press so that runner.current points at the
        // screen underneath.
        runner.controllers.removeAt(runner.controllers.size - 1)
        runner.run(300)
    }

    private fun texts() = runner.visibleTexts()

    /**
     * These bytes serve as the image content in both avatar tests.
     */
    private val onePixelPng = Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")

    /** The profile screen's avatar sheet (album or camera), with the camera permission granted. */
    private fun openAvatarSheet() {
        // Granting the camera permission first makes the avatar tap open the sheet. The
        // denied-permission test skips this to get the permission request instead.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        tap(R.id.userInfoLayout, 1500)
        tap(R.id.ivAvatar)
    }

    /**
     * When nothing has loaded the URL is an empty string, so the endsWith and contains checks fail
     * with that value as the message.
     */
    private fun webUrl() = shadowOf(runner.findView { it is WebView } as WebView).lastLoadedUrl ?: ""

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun avatarPickedFromAlbumIsCroppedUploadedAndReadBack() {
        openAvatarSheet()
        runner.click(app.getString(R.string.select_album))
        // The system picker answers with a real image file.
        val png = File(app.cacheDir, "picked.png").apply { writeBytes(onePixelPng) }
        // This intent repeats the picker request's action, type and category so receiveResult can
        // match it to the pending request.
        val picker = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        shadowOf(runner.current).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        runner.run(4000)

        val avatar = backend.getUser(10001).get("avatar").asString
        // The stored avatar is a "/media/file/" URL ending in ".jpg", even though a PNG was
        // picked.
        assertTrue(avatar, avatar.contains("/media/file/") && avatar.endsWith(".jpg"))
        assertTrue(backend.uploads.last().body.isNotEmpty())
        assertEquals(avatar, StoreManager.userInfo().value?.avatar)
        // A request for the part after "/media/" shows that the app fetched the new avatar back.
        assertTrue(backend.requestsTo(avatar.substringAfter("/media/")).isNotEmpty())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun photoFromTheCameraIsCroppedAndUploaded() {
        openAvatarSheet()
        // The camera entry is found in whichever open dialog holds tvWithCamera.
        runner.dialogs().firstNotNullOf { it.findViewById<View>(R.id.tvWithCamera) }.performClick()
        // The camera writes its photo to the file that the app's FileProvider hands it.
        val camera = shadowOf(runner.current).nextStartedActivityForResult.intent
        // The camera intent carries the output URI in EXTRA_OUTPUT, and the photo bytes are
        // written there.
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        app.contentResolver.openOutputStream(output)!!.use { it.write(onePixelPng) }
        // The result has no data intent because the photo is already at the output URI.
        shadowOf(runner.current).receiveResult(camera, Activity.RESULT_OK, null)
        runner.run(4000)

        val avatar = backend.getUser(10001).get("avatar").asString
        assertTrue(avatar, avatar.contains("/media/file/") && avatar.endsWith(".jpg"))
    }

    @Test
    fun deniedCameraShowsPermissionGuide() {
        tap(R.id.userInfoLayout, 1500)
        tap(R.id.ivAvatar)
        val request = shadowOf(runner.current).lastRequestedPermission
        // -1 is PackageManager.PERMISSION_DENIED, which denies the request that the avatar tap
        // made.
        runner.current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        runner.run(500)
        assertTrue(texts().toString(), texts().contains(app.getString(R.string.permission_title)))
    }

    @Test
    fun settingsOpensInfoAboutPolicyCertificateCustomerServiceAndLogoff() {
        tap(R.id.settingsIv)
        tap(R.id.infoCheckItem)
        // The device info screen shows the user ID 10001.
        assertTrue(texts().toString(), texts().containsAll(listOf("设备信息", "用户ID", "10001")))
        back()
        tap(R.id.aboutItem)
        // The about screen shows the version text "当前版本 2.8.2".
        assertTrue(texts().toString(), texts().containsAll(listOf("关于我们", "当前版本 2.8.2")))
        tap(R.id.itemAgreement)
        assertTrue(runner.current is PolicyActivity)
        assertTrue(webUrl(), webUrl().endsWith("/policy/xike-user-service-agreement"))
        back()
        tap(R.id.itemChildPrivacyPolicy)
        assertTrue(webUrl(), webUrl().endsWith("/policy/xike-child-person-info-protect-policy"))
        back()
        tap(R.id.icRepurposeCertification)
        assertTrue(runner.current is ShowImageActivity)
        back()
        tap(R.id.horizontalCustomerService, 1500)
        // The customer-service tap requests "customerServiceWeCom" and then shows a dialog with a
        // QR code.
        assertTrue(backend.requestsTo("customerServiceWeCom").isNotEmpty())
        assertTrue(runner.dialogs().any { d -> d.findViewById<View>(R.id.qrCodeIv) != null })
        back()
        tap(R.id.logoffItem, 500)
        // Logoff asks for confirmation first, and the confirm button is found by its common_commit
        // text.
        runner.click(app.getString(R.string.common_commit))
        runner.run(1500)
        assertTrue(runner.current is LogoffActivity)
        assertTrue(webUrl(), webUrl().contains("account-cancel"))
    }

    @Test
    fun addTeacherWithoutWeChatShowsToast() {
        tap(R.id.addTeacherLayout)
        assertTrue(texts().contains(app.getString(R.string.menu_item_add_a_teacher)))
        tap(R.id.btnAddElevenBizTeacher, 500)
        // With no chat app installed, the add-teacher button shows a toast instead of opening one.
        assertTrue(texts().contains("toast: " + app.getString(R.string.not_have_wechat_app)))
    }
}
