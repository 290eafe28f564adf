/*
 * Runs the app as a launcher would, inside Robolectric, and leaves the result on the console and
 * in an image. Native graphics mode is needed so that drawing into a Bitmap produces real pixels
 * for the PNG. printTexts walks the view tree depth first and prints every visible TextView, so
 * the entries come out in layout order.
 */
package com.weldaza.hanumanchalisa

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start, not a test (its name is outside surefire's test patterns): `mvn test -Dtest=StartApp` does the host's
 * part as Android would. Robolectric has built the Application from the manifest; this launches
 * SplashActivity, lets its 3 s pass, launches the activity it started, prints that screen's
 * entries and saves its picture to target/menu.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advances the paused main looper's clock by 3 s so the splash's delayed start runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(splash).nextStartedActivity
        println("splash finished: " + splash.isFinishing + ", started " + next.component!!.className)

        // Reuses the intent that the splash started, so the menu gets the same extras.
        val screen = Robolectric.buildActivity(MenuActivity::class.java, next).setup().get()
        idleUntil { screen.findViewById<ImageView>(R.id.maa_image).drawable != null }
        printTexts(screen.window.decorView)

        val root = screen.window.decorView
        // setup has measured and laid out the decor view, so its size gives the bitmap's size.
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        val file = File("target/menu.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture of the screen: " + file.absolutePath)
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.isShown) println("entry: " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
