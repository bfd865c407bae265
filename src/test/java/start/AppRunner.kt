/*
 * Keeps the app's activities as ActivityController objects in controllers, bottom to top; the last
 * entry is the screen that current, click, findView, visibleTexts, screenshot and webView read.
 * launch and start build an activity and idle the main looper. run alternates looper steps with
 * followStarts, which builds the activities the app started and clears the stack on
 * FLAG_ACTIVITY_CLEAR_TASK. It also notes in forResult and callers who waits for whose result, so
 * returnResults can deliver that result once the started activity finishes.
 */
package start

import android.app.Activity
import backend.BackendServer
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountManager
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.login.LoginActivity
import com.galtefen.android.xike.model.Store
import com.talreto.common.android.lib.tools.trigger.TriggerManager
import com.talreto.common.android.lib.widget.CustomInputView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Runs the app as Android would under Robolectric: the Application from the manifest, the launcher activity,
 * each activity that the app starts in turn, and the main looper with its clock. Used by the start command
 * (StartProgram) and by the job tests.
 */
class AppRunner {
    companion object {
        /** The backend stand-in of stubs/backend, started once; the setting backend.url points the app at it. */
        val backend: BackendServer by lazy {
            // Later calls of start return the running server's URL without starting another, so
            // launch can repeat this.
            BackendServer().also { System.setProperty("backend.url", it.start(0)) }
        }
    }

    /**
     * start appends; clearTask and restart empty it; returnResults removes a finished activity
     * that was started for a result.
     */
    val controllers = ArrayList<ActivityController<out Activity>>()

    val current: Activity get() = controllers.last().get()

    fun launch(): Activity {
        // Each Robolectric sandbox has its own stand-in; the setting names the one of the sandbox that runs now.
        System.setProperty("backend.url", backend.start(0))
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        return start(intent)
    }

    /**
     * The app opened again after its process ended: the activities are gone, the Application's onCreate runs again
     * over the storage the last run left (preferences, MMKV, files; this JVM's static state stays), then the launcher.
     */
    fun restart(): Activity {
        // Top first, each through pause, stop and destroy; an activity the app already destroyed
        // is skipped.
        for (c in controllers.reversed()) if (!c.get().isDestroyed) c.pause().stop().destroy()
        controllers.clear()
        RuntimeEnvironment.getApplication().onCreate()
        return launch()
    }

    fun start(intent: Intent): Activity {
        // The intent must name its component (followStarts passes none that lacks one); the class
        // is loaded from that name and cast unchecked.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup runs create, start, postCreate, resume and visible; the idle then runs what those
        // steps posted.
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        idle()
        return controller.get()
    }

    /**
     * Lets [ms] of time pass on the main looper, starting every activity that the app starts meanwhile. Each step
     * also gives the app's background threads (HTTP calls to the backend stand-in) a little real time.
     */
    fun run(ms: Long = 0, stepMs: Long = 100): Activity {
        // With ms 250 and stepMs 100 the clock moves 100, 100 and 50, each move preceded by an
        // idle and followStarts, plus one more pass after the last; ms 0 gives one pass and no
        // move.
        var left = ms
        while (true) {
            idle()
            followStarts()
            if (left <= 0) break
            val step = minOf(stepMs, left)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            Thread.sleep(15)
            left -= step
        }
        return current
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A fresh install: the stand-in's seed data, and the static preference holder, account and pop-up queue (a new
     * process starts it empty) that outlive a test.
     */
    fun freshInstall() {
        backend.reset()
        Store.Login.setAgreePolicy(false)
        Store.Login.setClickSkip(false)
        Store.Config.setOperationDialogShowedTime(0L)
        AccountManager.logout()
        TriggerManager.clear()
        TriggerManager.setTriggerCallbackConditionNum(0)
    }

    /** From the launcher through the privacy dialog's agree to the login page. */
    fun agreeToLogin() {
        launch()
        run(3600)
        click(current.getString(R.string.privacy_dialog_confirm))
        run(3500)
        assertTrue(current.javaClass.name, current is LoginActivity)
    }

    /** [agreeToLogin], then in by [phone] and the code the stand-in sent, or skipped when [phone] is null. */
    fun agreeAndSignIn(phone: String?) {
        agreeToLogin()
        if (phone == null) {
            click(current.getString(R.string.skip))
        } else {
            // Phone, then the agreement checkbox, then the code request, each given time to act
            // before the next.
            current.findViewById<EditText>(R.id.phoneNumET).setText(phone)
            current.findViewById<View>(R.id.loginCheckboxRel).performClick()
            run(600)
            current.findViewById<View>(R.id.btnGetIdentifying).performClick()
            run(2000)
            (findView { it is CustomInputView } as TextView).text = backend.lastSmsCode
        }
        run(4000)
    }

    /** The first view under [root] (the top activity's by default) that passes [test]. */
    fun findView(root: View = current.window.decorView, test: (View) -> Boolean): View? {
        // Depth-first, parent before children, with no visibility check, unlike find and rowOf.
        if (test(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findView(root.getChildAt(i), test)?.let { return it }
        return null
    }

    /** The shown list row (a RecyclerView's child) that holds the text [text]. */
    fun rowOf(text: String): View {
        // Needs a shown TextView with exactly this text and a RecyclerView above it; without one
        // the walk reaches the top, where the cast of a non-View parent throws.
        var row = findView { it is TextView && it.text.toString() == text && it.isShown } ?: error("no row shows \"$text\"")
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    private fun followStarts() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // For-result requests are noted before this loop starts anything, and callers is filled
        // right after start makes the new activity current. Each pass takes the application's
        // queue before the top activity's.
        noteForResult()
        while (true) {
            val next = app.nextStartedActivity ?: controllers.lastOrNull()?.let { shadowOf(it.get()).nextStartedActivity }
                ?: break
            // An intent naming no component, such as an implicit one for another app, is dropped.
            if (next.component == null) continue
            if (next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) clearTask()
            start(next)
            // forResult is keyed by identity, so this matches only when both of Robolectric's
            // queues hold the same Intent object.
            forResult.remove(next)?.let { callers[current] = it to next }
        }
        returnResults()
    }

    /** FLAG_ACTIVITY_CLEAR_TASK: as Android does, the task's activities are destroyed before the new one starts. */
    private fun clearTask() {
        // Top first; close takes each controller to destroyed, and their callers are dropped with
        // them.
        controllers.asReversed().forEach { it.close() }
        controllers.clear()
        callers.clear()
        idle()
    }

    /** Callers of the intents started for a result (startActivityForResult, an activity-result launcher). */
    private val forResult = java.util.IdentityHashMap<Intent, Activity>()
    private val callers = HashMap<Activity, Pair<Activity, Intent>>()

    private fun noteForResult() {
        val top = controllers.lastOrNull()?.get() ?: return
        while (true) {
            val r = shadowOf(top).nextStartedActivityForResult ?: return
            // Android returns no result for a negative request code, and a plain startActivity is
            // recorded with -1, so only real for-result starts are kept.
            if (r.requestCode >= 0) forResult[r.intent] = top
        }
    }

    /** As Android does, a finished activity started for a result hands its result to its caller and leaves the stack. */
    private fun returnResults() {
        // Loops over a copy because matched activities are removed. resultCode stays
        // RESULT_CANCELED unless the finished activity set one.
        for (c in controllers.toList()) {
            val done = c.get()
            if (!done.isFinishing) continue
            val (caller, intent) = callers.remove(done) ?: continue
            controllers.remove(c)
            shadowOf(caller).receiveResult(intent, shadowOf(done).resultCode, shadowOf(done).resultIntent)
            idle()
        }
    }

    /** The texts a person sees: the top activity's views, then any dialog shown, then the last toast. */
    fun visibleTexts(): List<String> {
        val texts = ArrayList<String>()
        collect(current.window.decorView, texts)
        dialogs().forEach { d -> d.window?.decorView?.let { collect(it, texts) } }
        ShadowToast.getTextOfLatestToast()?.let { texts.add("toast: $it") }
        return texts
    }

    /**
     * Clicks the first shown view (top activity, then its dialogs) whose text is [text], or the clickable view that
     * holds it (a tab's label), then runs the looper.
     */
    fun click(text: String) {
        val roots = listOf(current.window.decorView) + dialogs().mapNotNull { it.window?.decorView }
        var view = roots.firstNotNullOfOrNull { find(it, text) } ?: error("no view shows \"$text\": ${visibleTexts()}")
        // A tab's label is not clickable itself, so the click goes to the first clickable
        // ancestor; with none, the walk stops at the decor view.
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        run()
    }

    private fun find(view: View, text: String): View? {
        // A view that is not VISIBLE hides its whole subtree; the match is on the full text, case
        // and spaces included.
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The dialogs shown over the top activity. */
    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing && activityOf(it.context) === current }

    /**
     * Activity is itself a ContextWrapper, so it must be tested first or it would be unwrapped
     * past; a dialog on the Application context gives null and is left out of dialogs.
     */
    private fun activityOf(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    /** Draws the top activity (and each shown dialog over it, where its gravity puts it) into a PNG. Needs @GraphicsMode(NATIVE). */
    fun screenshot(file: File) {
        val root = current.window.decorView
        // Before layout the decor view measures 0, so a fixed size is used instead.
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // Each dialog where its window's gravity puts it on the screen (centred, at the bottom, ...).
        dialogs().forEach { d ->
            val window = d.window ?: return@forEach
            val decor = window.decorView
            val at = Rect()
            // A centred 600 by 400 dialog on a 1080 by 1920 screen gets left 240 and top 760.
            Gravity.apply(window.attributes.gravity, decor.width, decor.height, Rect(0, 0, width, height), at)
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            decor.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The top activity's web page: its container's WebView (the last one shown, for a page stack). */
    fun webView(): WebView {
        val views = ArrayList<View>()
        fun walk(v: View) { if (v is WebView && v.isShown) views.add(v); if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(current.window.decorView)
        return views.lastOrNull() as? WebView ?: error("no web page on ${current.javaClass.name}")
    }

    /**
     * What a page does when it opens [url] (a `qmjscall://xike/...` bridge command, a `qimiaoxike://` link, a
     * `jssdk://` call): hands it to the container's WebViewClient, runs the looper for [ms], and returns the script
     * the app loaded into the page last (a reply such as `javascript:window.nativeCallBack['cb']('{...}')`), or null
     * when it loaded none. Robolectric takes a `javascript:` load for the page's own URL; a WebView keeps the page's
     * URL (which the bridges check), so it is put back.
     */
    fun pageCall(url: String, ms: Long = 500): String? {
        val web = webView()
        val before = shadowOf(web).lastLoadedUrl
        val pageUrl = web.url
        // Needs a WebViewClient, and only the String form of its shouldOverrideUrlLoading is
        // called. A client that overrides only the WebResourceRequest form is not reached, because
        // that form forwards to the String one and not back.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url)
        run(ms)
        // originalUrl is a private field of Robolectric's WebView shadow, set through reflection.
        if (web.url?.startsWith("javascript:") == true) ReflectionHelpers.setField(shadowOf(web), "originalUrl", pageUrl)
        // A script equal to the last one loaded before the call counts as none: with javascript:a
        // loaded before and javascript:a as the reply, the result is null.
        return shadowOf(web).lastLoadedUrl?.takeIf { it != before && it.startsWith("javascript:") }
    }
}
