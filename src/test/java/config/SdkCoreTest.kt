/*
 * Exercises the SDK core pieces directly against Robolectric's application: the listener set, the
 * version tracker, the Prefs store, the activity tracker and the console registry. Two @Before
 * steps reset state before each test. One clears static fields and the other clears the
 * ew_analytics preferences, so an AnalyticsConfig.init in a test runs as a first start on a fresh
 * install. Writes that may reach the ixtafen-logicpic file after the call returns are awaited with
 * waitFor instead of being read at once.
 */
package config

import android.app.Activity
import android.app.Application
import app.callset.CallSet
import app.lifecycle.ActivityTracker
import app.startup.VersionTracker
import com.ixtafen.lib.console.IxtafenConsole
import com.ixtafen.lib.console.imp.ServiceImp
import com.ixtafen.lib.console.info.ServiceStatus
import com.ixtafen.lib.sdk.helper.LifeTimeHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ixtafen.tj.logicpic.GameTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.core.Prefs

/** The SDK core as its parts use it: AnalyticsConfig.init starts it once per process. */
@RunWith(GameTestRunner::class)
class SdkCoreTest {
    private lateinit var app: Application

    /**
     * Undoes what an earlier init left in static state: the context AnalyticsConfig holds, the
     * cached Prefs instances, and VersionTracker's private once-only flag, which is reset through
     * reflection. After this the next init or initialize runs as in a new process, and the version
     * test calls it mid-test to imitate a restart.
     */
    @Before
    fun newProcess() {
        app = RuntimeEnvironment.getApplication()
        AnalyticsConfig.context = null
        Prefs.instances.clear()
        VersionTracker::class.java.getDeclaredField("isInit").apply { isAccessible = true }.setBoolean(VersionTracker, false)
    }

    /** The program's start (GameApplication) already ran init once: each test begins on a fresh install. */
    @Before
    fun freshInstall() {
        // ew_analytics is where VersionTracker keeps its versions, so clearing it makes init see a
        // first launch; commit writes at once, so the clear is done before the test body runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("ew_analytics", 0).edit().clear().commit()
    }

    /**
     * Polls every 10 ms for at most 5 s. The final assert checks once more, so a condition that
     * becomes true at the deadline still passes.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(done())
    }

    class Sink { val got = mutableListOf<String>() }

    @Test
    fun callSetDeliversToTheItemsPresentWhenNotifyStarts() {
        val a = Sink()
        val b = Sink()
        val late = Sink()
        val set = CallSet<Sink>()
        set.items += listOf(a, b)
        // Each call runs with its sink as receiver. The first sink served removes the other one
        // and adds late, so the total of 1 below shows that a removed item is skipped and an added
        // one is not reached during this notify.
        set.notifyListeners {
            got += "x"
            set.items.remove(if (this === a) b else a)
            set.items += late
        }
        assertEquals(1, a.got.size + b.got.size)
        assertTrue(late.got.isEmpty())
    }

    @Test
    fun versionTrackerKeepsTheFirstVersionAndStoresTheCurrentOne() {
        AnalyticsConfig.init(app)
        // On a cleared store, init counts the start as the first launch and records the running
        // version name, 1.0, as the first one.
        assertTrue(VersionTracker.isFirstLaunch)
        assertEquals("1.0", AnalyticsConfig.appInfo.firstVersion)
        assertEquals(AnalyticsConfig.getChannel(), VersionTracker.channel)

        val stored = app.getSharedPreferences("ew_analytics", 0)
        // Imitates a store left by an earlier install at version 0 that was first installed as
        // 0.9. After the restart below, initialize must report 0 as the last version, keep 0.9 as
        // the first name and overwrite currentVersion with the running version, 1.
        stored.edit().putInt("currentVersion", 0).putInt("firstVersion", 0).putString("firstVersionName", "0.9").commit()
        newProcess()
        VersionTracker.initialize(app)
        assertFalse(VersionTracker.isFirstLaunch)
        assertEquals(0, VersionTracker.lastVersion)
        assertEquals("0.9", VersionTracker.firstVersionName)
        assertEquals(1, stored.getInt("currentVersion", -1))
    }

    @Test
    fun prefsWritesReachTheSdkFile() {
        AnalyticsConfig.init(app)
        // Mixes Prefs' static calls with calls on its instance; the checks below show that both
        // reach the same ixtafen-logicpic file.
        Prefs.putInt("ixtafen_rate_rate_range", 8)
        Prefs.instance.writeString("ixtafen_ad_ab_test_history", "{}")
        Prefs.instance.writeBoolean("ixtafen_sdk_event_onAdLoad_video", false)
        Prefs.putLong("ixtafen_sdk_life_time", 42L)
        // Read back at once through Prefs, while the file itself is polled below because it may be
        // written later.
        assertEquals(8, Prefs.getInt("ixtafen_rate_rate_range", -1))
        val file = app.getSharedPreferences("ixtafen-logicpic", 0)
        waitFor { file.getLong("ixtafen_sdk_life_time", 0L) == 42L }
        waitFor { file.getInt("ixtafen_rate_rate_range", -1) == 8 && file.getString("ixtafen_ad_ab_test_history", null) == "{}" }
        waitFor { !file.getBoolean("ixtafen_sdk_event_onAdLoad_video", true) }
    }

    @Test
    fun activityTrackerFollowsTheAppsActivitiesAndSavesPlayTime() {
        AnalyticsConfig.init(app)
        // setup drives the activity to resumed, so the tracker already holds it both as the
        // current activity and as the home activity.
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(controller.get(), ActivityTracker.getNowActivity())
        assertSame(controller.get(), ActivityTracker.getHomeActivity())
        // Pausing saves the play time: the stored value must come to equal LifeTimeHelper's count.
        controller.pause()
        waitFor { app.getSharedPreferences("ixtafen-logicpic", 0).getLong("ixtafen_sdk_life_time", -1L) == LifeTimeHelper.mLifeTime }
        controller.stop().destroy()
        // Once the activity is destroyed, it is dropped from both the home and the current slot.
        assertNull(ActivityTracker.getHomeActivity())
        assertNull(ActivityTracker.getNowActivity())
    }

    @Test
    fun consoleKeepsPresetServicesApartAndOnePluginPerName() {
        val billing = ServiceImp { ServiceStatus() }
        val custom = ServiceImp { ServiceStatus() }
        // billing is kept as a preset service among the system services; sdkx is not, so it
        // appears only among the custom services.
        IxtafenConsole.registerService("billing", billing)
        IxtafenConsole.registerService("sdkx", custom)
        IxtafenConsole.registerPlugin("SDK版本", 0, Activity::class.java)
        // Registering a second plugin under the same name must not add a second entry.
        IxtafenConsole.registerPlugin("SDK版本", 0, Activity::class.java)
        assertSame(billing, IxtafenConsole.getAllSystemService()["billing"])
        assertFalse(IxtafenConsole.getAllSystemService().containsKey("sdkx"))
        assertTrue(custom in IxtafenConsole.getAllCustomService())
        assertEquals(1, IxtafenConsole.getAllPlugin().values.count { it.name == "SDK版本" })
    }
}
