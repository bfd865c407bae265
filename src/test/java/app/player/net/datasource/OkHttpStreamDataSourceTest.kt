/*
 * Checks that OkHttpStreamDataSource, opened at byte 40 of a WAV track, reports the remaining
 * length, reads exactly the bytes from 40 to the end and asks the server with a Range header. A
 * java.lang.reflect.Proxy implements DataSourceInterceptor: it answers only getResponse, and does
 * so with a plain OkHttp call.
 */
package app.player.net.datasource

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppRunner
import java.io.ByteArrayOutputStream
import java.lang.reflect.Proxy

/** The player's stream source seeks: it reads a track of the backend stand-in from the asked byte on. */
@RunWith(RobolectricTestRunner::class)
class OkHttpStreamDataSourceTest {
    private val client = OkHttpClient()

    /** The interceptor's fetch as the player's factory does it: the Range header when one is asked for. */
    private val interceptor = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DataSourceInterceptor::class.java)) { _, m, a ->
        check(m.name == "getResponse") { m.name }
        // The proxy treats argument 2 as the URL and argument 0 as the optional Range value; a
        // null range sends a plain GET.
        val b = Request.Builder().url(a[2].toString())
        (a[0] as String?)?.let { b.header("Range", it) }
        client.newCall(b.build()).execute()
    } as DataSourceInterceptor

    @Test
    fun readsFromTheAskedPosition() {
        // Read only for its side effect, before backend.url is read on the next line.
        AppRunner.backend
        val uri = Uri.parse(System.getProperty("backend.url").trimEnd('/') + "/media/track/100101.wav")
        // The whole file, fetched without a range, is the reference that the ranged read is
        // compared with.
        val whole = client.newCall(Request.Builder().url(uri.toString()).build()).execute().body!!.bytes()

        val source = OkHttpStreamDataSource(interceptor)
        // open must return the bytes left after the position: a 1000-byte file opened at 40 gives
        // 960.
        assertEquals(whole.size - 40L, source.open(DataSpec.Builder().setUri(uri).setPosition(40).build()))
        val out = ByteArrayOutputStream()
        val buf = ByteArray(4096)
        while (true) {
            // Reads in chunks of up to 4096 bytes until C.RESULT_END_OF_INPUT and copies each
            // chunk's n bytes.
            val n = source.read(buf, 0, buf.size)
            if (n == C.RESULT_END_OF_INPUT) break
            out.write(buf, 0, n)
        }
        source.close()
        // From byte 40 on: the WAV's data length, then the samples; asked of the server as a range.
        assertArrayEquals(whole.copyOfRange(40, whole.size), out.toByteArray())
        assertEquals("bytes=40-", AppRunner.backend.requestsTo("/media/track/100101.wav").last().headers["range"])
    }
}
