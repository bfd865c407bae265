/*
 * Runs the web features from a fresh install: AppRunner drives the app to a WebView screen, and
 * pages are imitated by calling the WebView client or runner.pageCall with the URL a page would
 * load. Assertions read the WebView's shadow (last loaded URL, settings, JavaScript interfaces),
 * the cookie store, and the backend's sessions, events and requests. They also read the files the
 * app keeps for offline packages. Helpers share the route to the course container and the decoding
 * of bridge replies.
 */
package com.galtefen.android.xike.container.web

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import app.config2.JsBridge
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.login.LogoffActivity
import com.galtefen.android.xike.container.navigation.dashboard.audio.list.AlbumListActivity
import com.galtefen.android.xike.container.navigation.mine.UserInfoActivity
import com.galtefen.android.xike.container.subscribe.SubscribeActivity
import com.galtefen.android.xike.container.ting.FreeTingActivity
import com.galtefen.android.xike.container.web.xikeweb.XiKeWebActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppRunner
import java.io.File
import java.net.URL

/** Web jobs from the start: the course container, its bridge, app-scheme links, the JS-SDK and offline H5 packages. */
@RunWith(RobolectricTestRunner::class)
class WebJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val runner = AppRunner()
    private val backend = AppRunner.backend
    /**
     * A getter, so it reads backend.baseUrl each time it is used.
     */
    private val coursePage get() = backend.baseUrl + "gatekeeper/xmkp-xike-h5/index.html?categoryType=course"

    @Before
    fun freshInstall() {
        runner.freshInstall()
    }

    /** Signed in, the home tab's Courses row, its "More" link: the course page in the course container. */
    private fun openCourse() {
        runner.agreeAndSignIn("13800000001")
        courseFromHome()
    }

    private fun courseFromHome() {
        // Dismisses the dialog after sign-in, opens the extend tab and waits for its rows; "More"
        // is then the Courses row's link.
        runner.click(app.getString(R.string.next_time))
        runner.click(app.getString(R.string.xk_exp_main_bottom_extend))
        runner.run(3000)
        runner.click("More")
        runner.run(2000)
        assertTrue(runner.current.javaClass.name, runner.current is XiKeWebActivity)
    }

    /** The JSON a bridge reply hands the page: javascript:window.nativeCallBack['cb']('{...}'). */
    private fun replyJson(reply: String?): JsonObject =
        JsonParser.parseString(reply!!.substringAfter("('").substringBeforeLast("')").replace("\\\"", "\"")).asJsonObject

    private fun served(url: String): String? {
        val web = runner.webView()
        // Asks the container's client to intercept the URL. A null response means the page is not
        // served from a local package; otherwise the body is decoded as UTF-8 text.
        return shadowOf(web).webViewClient.shouldInterceptRequest(web, url)?.data?.readBytes()?.decodeToString()
    }

    @Test
    fun aCoursePageOpensInTheContainerWithTheAppsUserAgentAndCookies() {
        openCourse()
        val web = runner.webView()
        // Robolectric's WebView loads nothing, so the last loaded URL is what the container asked
        // for.
        assertEquals(coursePage, shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.userAgentString, web.settings.userAgentString.contains(" qimiaoxike 2.8.2 xmly(xike)/2.8.2/android_1"))
        val cookies = CookieManager.getInstance().getCookie("exampleapp.com")
        // The session token the backend issued to user 10001; the cookie joins the uid and this
        // token with &.
        val token = backend.sessions.entries.first { it.value == 10001L }.key
        assertTrue(cookies, cookies.contains("_token=10001&$token;"))
    }

    @Test
    fun theWhiteScreenMonitorChecksACoursePageFromTheNextStart() {
        runner.agreeAndSignIn("13800000001")
        runner.click(app.getString(R.string.next_time))
        // The config centre's list of checked page hosts is read at start: the next start checks course pages.
        runner.restart()
        runner.run(4000)
        courseFromHome()
        // Robolectric's WebView loads nothing: the page's start is handed to the container's client, as a WebView does.
        val web = runner.webView()
        shadowOf(web).webViewClient.onPageStarted(web, coursePage, null)
        // The monitor finds the page blank (nothing is drawn here) after its 10 s, and the load event goes out.
        val sent = { backend.getEvents().any { it.path.startsWith("/xrc/") && it.bodyText().contains("62087") } }
        val end = System.currentTimeMillis() + 30000
        // Polls up to 30 s of wall time, since the monitor's 10 s wait runs in real time; each
        // round advances the runner by 200 and sleeps 100 ms.
        while (!sent() && System.currentTimeMillis() < end) { runner.run(200); Thread.sleep(100) }
        assertTrue(backend.getEvents().map { it.path }.toString(), sent())
    }

    @Test
    fun thePageGetsTheUsersJsonThroughItsCallbackAndTheJscallObject() {
        openCourse()
        // pageCall answers with the javascript: URL that the app loads in reply.
        val reply = runner.pageCall("qmjscall://xike/web_get_user_info?cmd=web_getUserInfo&callback=onUser")
        assertTrue(reply, reply!!.startsWith("javascript:window.nativeCallBack['onUser']('"))
        // replyJson keeps the text between the first "('" and the last "')" and turns \" back into
        // ", e.g. ('{\"ret\":0}') gives {"ret":0}; other escapes are left as they are.
        val json = replyJson(reply)
        assertEquals(0, json.get("ret").asInt)
        assertEquals(10001, json.getAsJsonObject("data").get("uid").asInt)
        assertEquals("Reader One", json.getAsJsonObject("data").get("nickName").asString)

        val jscall = shadowOf(runner.webView()).getJavascriptInterface("jscall") as JsBridge
        // The interface gives uid as the JSON string "10001", while the callback reply above
        // carries it as a number.
        assertTrue(jscall.getUserInfo().contains("\"uid\":\"10001\""))
        jscall.showToast("Saved")
        runner.run(300)
        // Toasts appear in visibleTexts with the "toast: " prefix.
        assertTrue(runner.visibleTexts().contains("toast: Saved"))
    }

    @Test
    fun anAppSchemeLinkFromThePageOpensItsScreen() {
        openCourse()
        runner.pageCall("qimiaoxike://mainapp/user_info_page", 2000)
        assertTrue(runner.current.javaClass.name, runner.current is UserInfoActivity)
        assertTrue(runner.visibleTexts().contains("Reader One"))
    }

    /** Signed in, past the update dialog: the home tab, or [screen] started by an intent as Android would. */
    private fun signedIn(screen: Class<*>? = null) {
        runner.agreeAndSignIn("13800000001")
        runner.click(app.getString(R.string.next_time))
        // With no screen given, the home's extend tab is opened; otherwise the activity is started
        // directly.
        if (screen == null) runner.click(app.getString(R.string.xk_exp_main_bottom_extend)) else runner.start(Intent(app, screen))
        runner.run(3000)
    }

    /** The page the web container loaded, fetched from the stand-in as its WebView would. */
    private fun openedPage(url: String): String {
        assertTrue(runner.current.javaClass.name, runner.current is WebActivity)
        assertEquals(url, shadowOf(runner.webView()).lastLoadedUrl)
        // Fetches the page from the backend directly, since the WebView loads nothing here.
        return URL(url).readText()
    }

    @Test
    fun theHomeBannerOpensItsAlbumPageWhoseLinkOpensTheAlbumList() {
        signedIn()
        var banner = runner.findView { it.id == R.id.dashboard_banner_iv }!!
        // The banner image may not take clicks itself, so the loop walks up the parents to the
        // first clickable one and clicks that.
        while (!banner.isClickable) banner = banner.parent as View
        banner.performClick()
        runner.run(2000)
        val page = openedPage(backend.baseUrl + "gatekeeper/album?albumId=1001")
        // Follows the first qimiaoxike: href in the page's HTML, as tapping that link would.
        runner.pageCall(Regex("href=\"(qimiaoxike:[^\"]+)\"").find(page)!!.groupValues[1], 3000)
        assertTrue(runner.current.javaClass.name, runner.current is AlbumListActivity)
        val texts = runner.visibleTexts()
        // The list must hold these two albums and not Classic Poems.
        assertTrue(texts.toString(), texts.containsAll(listOf("Morning Stories", "Everyday English")) && !texts.contains("Classic Poems"))
    }

    @Test
    fun aFreeListeningRowOpensItsCategoryPage() {
        signedIn(FreeTingActivity::class.java)
        runner.click("Listen every day")
        runner.run(2000)
        val page = openedPage(backend.baseUrl + "gatekeeper/category?type=story")
        assertTrue(page, page.contains("Morning Stories") && page.contains("Classic Poems"))
    }

    @Test
    fun aSubscriptionRowOpensItsAlbumPage() {
        // Subscribes user 10001 to album 1003 on the backend before sign-in, so the list includes
        // it.
        backend.subscribe(10001, 1003)
        signedIn(SubscribeActivity::class.java)
        runner.click("Classic Poems")
        runner.run(2000)
        assertTrue(openedPage(backend.baseUrl + "gatekeeper/album?albumId=1003").contains("Poems read and explained."))
    }

    @Test
    fun aJsSdkToastWithEmptyTextFailsAndWithTextShows() {
        runner.agreeAndSignIn("13800000001")
        runner.click(app.getString(R.string.next_time))
        runner.click(app.getString(R.string.xk_exp_main_bottom_my))
        runner.run(1500)
        // Opens settings and then the logoff item from the Mine tab, with 450 ms of real time
        // before each click.
        for (id in listOf(R.id.settingsIv, R.id.logoffItem)) {
            Thread.sleep(450)
            runner.current.findViewById<View>(id).performClick()
            runner.run(1000)
        }
        runner.click(app.getString(R.string.common_commit))
        runner.run(2000)
        assertTrue(runner.current.javaClass.name, runner.current is LogoffActivity)

        // Builds a jssdk toast URL with the text as URI-encoded JSON params and the given callback
        // id; the answer goes through window.YA._callback.
        val call = { text: String, id: String -> runner.pageCall("jssdk://ui/toast?params=" + Uri.encode("{\"text\":\"$text\"}") + "&callbackId=$id") }
        // Empty text answers ret -1 with its message.
        assertEquals("javascript:window.YA&&window.YA._callback(\"t1\",{\"ret\":-1,\"msg\":\"text must not null\"})", call("", "t1"))
        assertTrue(call("Hello", "t2")!!.contains("\"ret\":0"))
        assertTrue(runner.visibleTexts().contains("toast: Hello"))
    }

    @Test
    fun anOfflinePackageFromTheStandInIsDownloadedCheckedAndServedForItsUrl() {
        openCourse()
        // Opening the course fetched the zip named after the package and its version.
        assertTrue(backend.requestsTo("/h5offline/xmkp-xike-h5-1.0.0.zip").isNotEmpty())
        // The course URL is answered from the unpacked package, not from the network.
        assertEquals("<html><body><h1>xike offline</h1></body></html>", served(coursePage))
    }

    @Test
    fun aPackageWhoseHashDoesNotMatchIsDeletedAndThePageComesFromTheNetwork() {
        // Makes the zips the backend serves fail the app's hash check.
        backend.damageH5Zips()
        openCourse()
        assertTrue(backend.requestsTo("/h5offline/xmkp-xike-h5-1.0.0.zip").isNotEmpty())
        // After the failed check, the cache folder holds only offline.json; no unpacked package is
        // left.
        assertEquals(listOf("offline.json"), File(app.externalCacheDir, "h5offline").list()?.toList())
        assertNull(served(coursePage))
    }
}
