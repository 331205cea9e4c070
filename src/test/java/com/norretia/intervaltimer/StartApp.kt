/*
 * Provides the launch helpers that the other UI tests use. Its own test prints the launched screen
 * as an indented tree of views plus the toolbar menu, then draws the window into a PNG. start()
 * finds the launcher activity through the manifest's launch intent, sets it up and drains the main
 * looper; launch() just returns that activity. describe() walks the shown views depth first.
 */
package com.norretia.intervaltimer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (left out of `mvn test`): starts the app under Robolectric the way the
 * launcher does, with the launcher intent of the manifest and the real MyApplication, then prints what
 * the screen shows, with a picture of it in target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val activity = launch()
        println("Screen of ${activity.javaClass.name}:")
        println(describe(activity.window.decorView, ""))
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        println("Toolbar menu: " + (0 until toolbar.menu.size()).joinToString { toolbar.menu.getItem(it).title.toString() })
        val screen = activity.window.decorView
        // The bitmap takes the decor view's laid-out size. GraphicsMode NATIVE on the class lets
        // the Canvas draw real pixels.
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        // mkdirs creates the target directory when it is missing. For PNG the quality value of 100
        // is ignored, since the format is lossless.
        File("target/start-screen.png").apply { parentFile.mkdirs() }.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        /** Starts the launcher activity of this package and lets its start-up run to rest. */
        fun launch(): android.app.Activity = start().get()

        /** As [launch], giving the activity's controller, which can stop and start it again. */
        fun start(): ActivityController<out android.app.Activity> {
            val app = RuntimeEnvironment.getApplication()
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            // The class is loaded by the name in the intent's component, so the test follows
            // whichever activity the manifest marks as launcher.
            val activityClass = Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java)
            val controller = Robolectric.buildActivity(activityClass, intent).setup()
            // setup() takes the activity through create, start and resume. Idling the main looper
            // afterwards lets posted work finish before the activity is returned.
            shadowOf(Looper.getMainLooper()).idle()
            return controller
        }

        /** One line a shown view: its class, id and text, children indented below it. */
        fun describe(view: View, indent: String): String {
            // A hidden view gives an empty string, so its whole subtree is left out.
            if (!view.isShown) return ""
            // Only positive ids are looked up. An id with no resource entry name throws, which is
            // caught, and the id is then left out of the line.
            val id = if (view.id > 0) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
            val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
            val line = "$indent${view.javaClass.simpleName}$id$text\n"
            val children = (view as? ViewGroup)?.let { group ->
                (0 until group.childCount).joinToString("") { describe(group.getChildAt(it), "$indent  ") }
            } ?: ""
            return line + children
        }
    }
}
