/*
 * Runs the app's real launcher once and reports what it shows. launcherActivity picks the manifest
 * entry that has both MAIN and LAUNCHER, and start builds that entry through Robolectric. Start
 * then moves the main looper forward in one-second steps, accepts the consent dialog if some
 * window holds its button, and walks windows() to draw each root into a bitmap and collect its
 * visible texts. windows reads WindowManagerGlobal's mViews list by reflection, so dialog windows
 * are reported next to the activity's.
 */
package com.logic.nono.pixel

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ixtafen.tj.logicpic.GameTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.w3c.dom.Element
import java.io.File
import java.io.FileOutputStream
import javax.xml.parsers.DocumentBuilderFactory

/**
 * The program's start on Robolectric as the host (README: `mvn -B test -Dtest=StartProgram`; not part of the
 * test run). Reads the launcher activity from the manifest, lets Robolectric create the manifest's Application,
 * starts the activity, idles the main looper, accepts the privacy policy, saves each window to target/screenshots/ and prints its texts.
 */
@RunWith(GameTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    @Test
    fun start() {
        // Fails at once with a message if no activity carries both the MAIN action and the
        // LAUNCHER category.
        val launcher = launcherActivity() ?: error("the manifest declares no MAIN/LAUNCHER activity yet")
        println("Application: ${org.robolectric.RuntimeEnvironment.getApplication().javaClass.name}")
        println("Launcher: $launcher")
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(launcher) as Class<Activity>).setup()
        // Five one-second steps give the start-up work and any delayed dialogs time to post and
        // run.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) }
        // the privacy policy's consent, as a user gives it at the first start: tick the box, then agree
        windows().mapNotNull { it.findViewById<View>(com.ixtafen.policy.R.id.ew_policy_accept) }.firstOrNull()?.let { accept ->
            println("Consent: ${(accept as TextView).text}")
            // The checkbox is looked up from the button's root, so both views come from the same
            // dialog window.
            accept.rootView.findViewById<View>(com.ixtafen.policy.R.id.ew_policy_checkbox).performClick()
            accept.performClick()
            repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) }
        }
        println("Activity: ${controller.get().javaClass.name} finishing=${controller.get().isFinishing}")
        windows().forEachIndexed { i, root ->
            if (root.width > 0 && root.height > 0) {
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                // The path is relative to the working directory, and missing folders are created
                // first.
                val out = File("target/screenshots/window-$i.png").apply { parentFile.mkdirs() }
                FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Window $i saved to ${out.path}")
            }
            texts(root).forEach { println("  text: $it") }
        }
    }

    private fun launcherActivity(): String? {
        // The parser must be namespace aware, or getAttributeNS cannot find android:name.
        val doc = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
            .newDocumentBuilder().parse(File("src/main/AndroidManifest.xml"))
        val ns = "http://schemas.android.com/apk/res/android"
        val pkg = doc.documentElement.getAttribute("package")
        val activities = doc.getElementsByTagName("activity")
        for (i in 0 until activities.length) {
            val a = activities.item(i) as Element
            val actions = a.getElementsByTagName("action")
            val categories = a.getElementsByTagName("category")
            val main = (0 until actions.length).any { (actions.item(it) as Element).getAttributeNS(ns, "name") == "android.intent.action.MAIN" }
            val launcher = (0 until categories.length).any { (categories.item(it) as Element).getAttributeNS(ns, "name") == "android.intent.category.LAUNCHER" }
            if (main && launcher) {
                val name = a.getAttributeNS(ns, "name")
                // A name that starts with "." is relative to the manifest's package; for example,
                // package "a.b" and ".Main" give "a.b.Main".
                return if (name.startsWith(".")) pkg + name else name
            }
        }
        return null
    }

    /** The root views of every window shown (the activity's and its dialogs'). */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        // toList makes a copy, so windows opened or closed during the loop do not change the list
        // being iterated.
        return (field.get(instance) as List<View>).toList()
    }

    /**
     * Collects texts depth first in child order. A hidden view is pruned together with all its
     * children, and blank texts are left out.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }
}
