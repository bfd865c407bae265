/*
 * Drives AppRunner in a fixed order: the backend first so that backend.url is set, then launch,
 * run and the readouts. The qualifiers fix a 360 by 720 dp xhdpi screen, and NATIVE graphics lets
 * screenshot draw real pixels.
 */
package start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): runs the program from its launcher under Robolectric, lets `start.ms`
 * milliseconds pass, then prints the screen that shows and saves it as target/start/screen.png.
 * Not part of the test run: `mvn -B test -Pstart`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartProgram {
    @Test
    fun start() {
        // Reading the lazy backend starts the server and sets backend.url; let ignores the server
        // and prints that setting.
        println("Backend stand-in: " + AppRunner.backend.let { System.getProperty("backend.url") })
        val runner = AppRunner()
        runner.launch()
        runner.run(System.getProperty("start.ms", "5000").toLong())
        println("Screen: " + runner.current.javaClass.name)
        runner.visibleTexts().forEach { println("  $it") }
        val png = File("target/start/screen.png")
        runner.screenshot(png)
        println("Picture: " + png.absolutePath)
    }
}
