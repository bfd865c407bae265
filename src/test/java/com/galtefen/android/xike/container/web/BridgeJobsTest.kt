/*
 * Exercises the course page's native bridge by handing qmjscall URLs to the WebView client's
 * shouldOverrideUrlLoading, the way a page navigation reaches it. Answers are read back from the
 * javascript: URLs the app loads: PageWebView records them in the shared loaded list, replies()
 * parses them into JSONObjects and reply() polls while advancing the runner. Microphone and
 * Calendar give the recorder and calendar commands input and a place to write. The WeChat and
 * casting tests drive those SDKs from the other side. Each test starts signed in with the course
 * page open, and the player is released afterwards.
 */
package com.galtefen.android.xike.container.web

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Vibrator
import android.provider.CalendarContract
import android.webkit.WebView
import com.galtefen.android.xike.container.web.xikeweb.XiKeWebActivity
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowWebView
import start.AppRunner
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.sin

/** Bridge commands with media and devices, sent from a course page as a page sends them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BridgeJobsTest.PageWebView::class])
class BridgeJobsTest {
    /** Keeps every script the app loads into the page (each reply to nativeCallBack). */
    @Implements(WebView::class)
    class PageWebView : ShadowWebView() {
        /**
         * Records each URL before passing it on. It goes into the companion list, because a shadow
         * instance has no link to the running test instance.
         */
        @Implementation
        override fun loadUrl(url: String) {
            loaded += url
            super.loadUrl(url)
        }
    }

    /** The microphone: a 440 Hz tone (or silence), delivered in real time. */
    object Microphone : ShadowAudioRecord.AudioRecordSource {
        /**
         * Read for every sample; false writes zeros in place of the wave.
         */
        var loud = true
        /**
         * Sample counter shared by all reads, so consecutive buffers continue one wave instead of
         * restarting at phase zero.
         */
        private var t = 0L
        override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
            // Sleeps one millisecond per 16 samples, e.g. 1600 samples take 100 ms, so the amount
            // recorded follows the wall time of the tests' Thread.sleep calls.
            Thread.sleep(size / 16L)
            // Each sample is 8000·sin(0.1728·t), so the wave peaks at ±8000 within the 16-bit
            // range.
            for (i in 0 until size) data[offset + i] = if (loud) (8000 * sin(t++ * 0.1728)).toInt().toShort() else 0
            return size
        }

        override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
            // A byte read is filled as size/2 16-bit samples, e.g. 3200 bytes as 1600 samples.
            // Each sample is then written low byte first.
            val shorts = ShortArray(size / 2).also { readInShortArray(it, 0, it.size, blocking) }
            shorts.forEachIndexed { i, s -> data[offset + 2 * i] = s.toByte(); data[offset + 2 * i + 1] = (s.toInt() shr 8).toByte() }
            return size
        }
    }

    /** The phone's calendar: rows kept per table, selected by "(column = ?)". */
    class Calendar : ContentProvider() {
        /**
         * Maps a table name, the URI's first path segment such as events or reminders, to its
         * rows. It is public so the test can read what the app wrote.
         */
        val rows = HashMap<String, MutableList<ContentValues>>()
        override fun onCreate() = true
        override fun getType(uri: Uri) = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        private fun table(uri: Uri) = rows.getOrPut(uri.pathSegments[0]) { ArrayList() }
        /**
         * Supports one selection shape: the column named in the first "name = ?" of s is compared,
         * as a string, with the first argument. A null selection matches every row of the table.
         */
        private fun match(uri: Uri, s: String?, a: Array<out String>?) = table(uri).filter {
            s == null || it.getAsString(Regex("(\\w+) = \\?").find(s)!!.groupValues[1]) == a!![0]
        }
        override fun insert(uri: Uri, v: ContentValues?): Uri {
            // Uses the caller's _id when one is given, else the table's size plus one: the first
            // row of an empty table gets 1, the next 2.
            val id = v!!.getAsLong("_id") ?: (table(uri).size + 1L)
            table(uri).add(ContentValues(v).apply { put("_id", id) })
            // The returned URI drops any query parameters and ends in the id, e.g. .../events/777.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id)
        }
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) =
            match(uri, s, a).onEach { it.putAll(v) }.size
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf("_id")).apply { match(uri, s, a).forEach { addRow(arrayOf(it.getAsLong("_id"))) } }
    }

    companion object {
        /**
         * Written by the shadow and read by replies(). A copy-on-write list iterates over a
         * snapshot, so a load arriving during a filter does not disturb it.
         */
        val loaded = CopyOnWriteArrayList<String>()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val runner = AppRunner()
    private val backend = AppRunner.backend
    private lateinit var page: WebView
    /**
     * Numbers the callback names cb1, cb2 and so on, so each command's replies can be told apart.
     */
    private var sent = 0

    @Before
    fun openCoursePage() {
        runner.freshInstall()
        // The list lives in the companion and outlives each test instance, so earlier tests' URLs
        // are cleared first.
        loaded.clear()
        runner.agreeAndSignIn("13800000001")
        XiKeWebActivity.launch(runner.current, "Course", backend.baseUrl + "h5/course")
        runner.run(1000)
        // The first WebView in the view tree, which the course page was loaded into.
        page = runner.findView { it is WebView } as WebView
    }

    @After
    fun stopPlayer() = XmPlayerManager.release()

    /** Sends a command as the page does: the URL the WebView is asked to load; answers the callback name. */
    private fun command(path: String, cmd: String?, params: String?): String {
        val cb = "cb${++sent}"
        val query = listOfNotNull(cmd?.let { "cmd=$it" }, "callback=$cb", params?.let { "params=" + Uri.encode(it) })
        // Answers are not returned here; they are collected from loadUrl, which is why callers
        // poll with reply().
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "qmjscall://xike/$path?" + query.joinToString("&"))
        return cb
    }

    /** The replies to [cb] so far, as the page's nativeCallBack receives them. */
    private fun replies(cb: String) = loaded.filter { it.startsWith("javascript:window.nativeCallBack['$cb']('") }
        .map { JSONObject(JSONTokener("'" + it.substringAfter("']('").removeSuffix(")")).nextValue() as String) }

    /** Runs the app until the first reply to [cb] arrives (at most [ms] of real time). */
    private fun reply(cb: String, ms: Long = 2000): JSONObject {
        val end = System.currentTimeMillis() + ms
        while (replies(cb).isEmpty() && System.currentTimeMillis() < end) runner.run(100)
        // replies() keeps the text after "('" and drops the final ")". It puts a quote in front so
        // JSONTokener reads it as one single-quoted string and undoes its escapes, then parses
        // that as JSON. On timeout, the error message lists every loaded URL.
        return replies(cb).firstOrNull() ?: error("no reply to $cb: $loaded")
    }

    /**
     * Sends a command and waits for its first answer, for commands expected to answer within ms.
     */
    private fun send(path: String, cmd: String?, params: String? = null, ms: Long = 2000) = reply(command(path, cmd, params), ms)

    /**
     * All web audio commands share one path and cmd; the method inside params picks the action,
     * and the answer's data object is returned.
     */
    private fun audio(params: String) = send("web_audio_controll", "audioState", params).getJSONObject("data")

    @Test
    fun vibrateLong() {
        // No reply is awaited; the shadow Vibrator reports the length requested, 2000 ms for a
        // long buzz.
        command("phone_vibrate", null, """{"type":"long","strength":"heavy"}""")
        assertEquals(2000L, shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds)
    }

    @Test
    fun emptyParamsAnswerThatTheyAreEmpty() {
        // An empty string is still sent, as params=, so the parameter is present but empty.
        assertEquals("参数不能为空", send("web_add_schedule", "add_schedule", "").getString("msg"))
        assertEquals("参数不能为空", send("web_share_control", "web_share", "").getString("msg"))
    }

    @Test
    fun paramsOfTheWrongShapeAreRefusedWithoutACrash() {
        // A JSON array in place of an object, and an evalMode given as text, both get the same
        // refusal message.
        assertEquals("参数错误，请检查", send("app_recorder", "soeRecord", "[1]").getString("msg"))
        assertEquals("参数错误，请检查", send("app_recorder", "soeRecord", """{"evalMode":"high"}""").getString("msg"))
        // Only the absence of a crash is checked here; no reply is awaited.
        command("jump_to_login", null, "[1]")
    }

    @Test
    fun theWebAudioPlayerPlaysTheStandInsTrack() {
        val track = backend.baseUrl + "media/track/100101.wav"
        val player = XmPlayerManager.getInstance(app)
        // Every media file reports a 60 s length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        assertEquals("init", audio("""{"method":"init","resource":"$track","title":"Song"}""").getString("method"))
        assertEquals("started", audio("""{"method":"play"}""").getString("currentState"))
        assertEquals(true to "Song", player.isPlaying to (player.currSound as Track).trackTitle)
        // Seek is given in seconds: 12.5 must put the position at 12500 ms or later.
        audio("""{"method":"seek","duration":12.5}""")
        assertTrue(player.playCurrPositon >= 12500)
        // The answer reports tempo 1.8 for a request of 2.5.
        assertEquals("1.8", audio("""{"method":"setTempo","tempo":2.5}""").getString("tempo"))
        runner.run(1500)
        // Progress is pushed under the fixed callback name app_audio_player_callback, not the
        // command's own cb, while the runner advances.
        assertTrue(replies("app_audio_player_callback").any { it.getJSONObject("data").getString("method") == "progress" })
        assertEquals("paused", audio("""{"method":"pause"}""").getString("currentState"))
        val status = send("get_audio_status", null).getJSONObject("data")
        // The status still names the first track, paused.
        assertEquals("paused" to track, status.getString("audioState") to status.getString("currentResource"))
        val next = backend.baseUrl + "media/track/100102.wav"
        audio("""{"method":"replaceResource","resource":"$next"}""")
        audio("""{"method":"play"}""")
        assertEquals(next, player.curPlayUrl)
        assertEquals("stop", audio("""{"method":"stop"}""").getString("method"))
        assertEquals("destroy", audio("""{"method":"destroy"}""").getString("method"))
    }

    private fun record(ms: Long): JSONObject {
        // Permission and source are set before startRecord, so the recorder reads the tone.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowAudioRecord.setSource(Microphone)
        assertEquals(0, send("app_recorder", "startRecord").getInt("ret"))
        assertEquals(1, send("app_recorder", "isRecording").getJSONObject("data").getInt("isRecording"))
        // Real time passes here because Microphone paces its reads with Thread.sleep, so the
        // recording's length follows this sleep.
        Thread.sleep(ms)
        return send("app_recorder", "stopRecord").getJSONObject("data")
    }

    @Test
    fun theRecorderRecordsAFileThatUploadsToTheStandIn() {
        val data = record(1500)
        val file = File(data.getString("filePath"))
        assertEquals(file.length(), data.getLong("fileSize"))
        // After 1500 ms of sleep, plus the start and stop commands, the duration must land between
        // 500 and 3000.
        assertTrue(data.toString(), data.getLong("duration") in 500..3000)
        assertEquals(0, send("app_recorder", "isRecording").getJSONObject("data").getInt("isRecording"))

        val upload = send("app_recorder", "uploadRecordFile", """{"filePath":"${file.path}"}""", 5000)
        val url = upload.getJSONObject("data").getString("accessUrl")
        // The last upload the backend received. Its path must equal the part of the answered URL
        // after ".com", and its body must be as long as the file.
        val put = backend.uploads.last()
        assertTrue(url, url.startsWith("https://xike-record-1250000000.cos.ap-shanghai.myqcloud.com/qqx_prod/"))
        assertEquals(url.substringAfter(".com"), put.path)
        assertEquals(file.length(), put.body.size.toLong())
    }

    @Test
    fun speechScoringScoresTheRecordingAndTheStream() {
        val path = record(1500).getString("filePath")
        // Scores the file just recorded against the reference text; scoring gets up to 4 s.
        val soe = send("app_recorder", "soeRecord", """{"refText":"good morning","evalMode":1,"audioPath":"$path"}""", 4000)
        val score = soe.getJSONObject("data").getJSONObject("soeResult")
        assertTrue(soe.toString(), score.getDouble("suggestedScore") > 0)

        // From here the microphone gives silence, so the stream's score can be compared with the
        // tone's.
        Microphone.loud = false
        val stream = command("app_recorder", "startSoeRecordForStream", """{"refText":"good morning"}""")
        // The stream's first reply carries code 201; its final answer after stop carries 202.
        assertEquals(201, reply(stream, 5000).getJSONObject("data").getInt("code"))
        val final = send("app_recorder", "stopSoeRecordForStream", null, 5000).getJSONObject("data")
        assertEquals(202, final.getInt("code"))
        // The stream result spells the field SuggestedScore, with a capital S, unlike
        // suggestedScore in the file result.
        val silent = final.getJSONObject("message").getJSONObject("result").getDouble("SuggestedScore")
        assertTrue("$silent < $score", silent < score.getDouble("suggestedScore"))
    }

    @Test
    fun aScheduleIsAddedToTheCalendarAndReAddingItSucceeds() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Registers Calendar under the calendar authority, so the app's inserts and queries reach
        // its rows.
        val calendar = Robolectric.setupContentProvider(Calendar::class.java, CalendarContract.AUTHORITY)
        val event = """{"id":777,"title":"Live lesson","startTime":1800000000000,"endTime":1800003600000,"advanceTime":10}"""
        assertEquals(0, send("web_add_schedule", "add_schedule", event).getInt("ret"))
        // The same event is added twice, yet there is one event row, with the page's id 777 as
        // _id, and one reminder of 10 minutes.
        assertEquals(0, send("web_add_schedule", "add_schedule", event).getInt("ret"))
        val events = calendar.rows["events"]!!
        assertEquals(listOf("Live lesson"), events.map { it.getAsString(CalendarContract.Events.TITLE) })
        assertEquals(777L, events[0].getAsLong("_id"))
        assertEquals(10, calendar.rows["reminders"]!!.single().getAsInteger(CalendarContract.Reminders.MINUTES))
    }

    @Test
    fun aShareGoesToWeChatAndItsAnswerReturnsToThePage() {
        // WeChat on the phone, signed as the SDK expects.
        val sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(sign))
        })
        val cb = command("web_share_control", "web_share", """{"dest":"weixin","type":"web","title":"Lesson","desc":"Come","url":"${backend.baseUrl}h5/share"}""")
        // The share appears as the next activity started from the application, aimed at the WeChat
        // package.
        val toWeChat = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm", toWeChat.component!!.packageName)
        // Rebuilds the request from the intent's extras to read its title and scene.
        val req = SendMessageToWX.Req().apply { fromBundle(toWeChat.extras) }
        assertEquals("Lesson" to SendMessageToWX.Req.WXSceneSession, req.message.title to req.scene)

        // WeChat answers the app's entry activity: shared.
        val weChat = object : ContextWrapper(app) { override fun getPackageName() = "com.tencent.mm" }
        // errCode 0 is success; the transaction ties this answer to the request sent above.
        val resp = SendMessageToWX.Resp().apply { errCode = 0; transaction = req.transaction }
        MMessageActV2.send(weChat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendresp"
            // The bundle carries the response fields plus the token key that the SDK's receiving
            // side looks for.
            bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        })
        // The page's answer comes under the same cb that the share command was sent with.
        val answer = reply(cb)
        assertEquals(0, answer.getInt("ret"))
        assertEquals("weixin", answer.getJSONObject("data").getString("dest"))
    }

    @Test
    fun castingFindsTheTvAndMirrorsToIt() {
        val cb = command("start_cast_screen", null, null)
        // Lets device discovery run so the device list with the named TV is on screen to click.
        runner.run(500)
        runner.click("客厅的电视")
        assertEquals(0, reply(cb).getInt("ret"))
        val tv = LelinkSourceSDK.getInstance()
        assertEquals("mirroring" to "客厅的电视", tv.state to tv.mirrored.name)
        command("pause_cast_screen", null, null)
        assertEquals("paused", tv.state)
        command("resume_cast_screen", null, null)
        assertEquals("mirroring", tv.state)
        command("stop_cast_screen", null, null)
        assertEquals("stopped", tv.state)
    }
}
