/*
 * Checks the analytics layer through the recorders of the libraries it calls: FirebaseAnalytics,
 * YFDataAgent, MobclickAgent, AppStatusPool and EwEventSDK's listener list. Events and properties
 * enter through EwAnalyticsSDK and come out on the platforms enabled in initializeEvent, in the
 * status pool and in shared preferences. Triggers react to changes in the status pool, and config
 * values come from an OnlineConfig provider and are kept once read. Listeners and triggers are
 * added to registries reached through objects, so each test removes what it added.
 */
package com.ixtafen.analytics

import android.app.Application
import android.content.Context
import android.os.Looper
import analytics2.AnalyticsLogger
import app.analytics.OnlineConfig
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.util.JsonParser
import com.ixtafen.event.EwEventSDK
import com.ixtafen.remote_config.EwAnalyticsSDK
import com.ixtafen.remote_config.EwAnalyticsSDK.AnalyticsPlatform
import com.ixtafen.status.AppStatusPool
import com.ixtafen.status.EwTriggerSDK
import com.ixtafen.status.imp.HashStatusPool
import com.umeng.analytics.MobclickAgent
import listener.TriggerCallback
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.ixtafen.tj.logicpic.GameTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** Events, user properties, status triggers and remote config, as the program starts them through EwAnalyticsSDK. */
@RunWith(GameTestRunner::class)
class AnalyticsTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun eventsAndPropertiesReachTheEnabledPlatformsAndTheStatusPool() {
        // Each listener call becomes one string, so the order of events and properties can be
        // checked together.
        val heard = mutableListOf<String>()
        EwEventSDK.listeners.items += object : AnalyticsLogger {
            override fun logEvent(eventName: String, params: Map<String, Any>) { heard += "$eventName$params" }
            override fun setUserProperty(name: String, value: String) { heard += "$name=$value" }
        }
        // Only FIREBASE and YIFAN are enabled, which is why MobclickAgent must not see level_done
        // below.
        EwAnalyticsSDK.initializeEvent(app, AnalyticsPlatform.FIREBASE, AnalyticsPlatform.YIFAN)
        shadowOf(Looper.getMainLooper()).idle()
        val firebase = FirebaseAnalytics.getInstance(app)
        // The ew_app_open event from initialization appears once the looper has idled.
        assertEquals("ew_app_open", YFDataAgent.events.last().first)

        // The default parameter is set before the event, so it is merged in ahead of the event's
        // own, and the listener hears mode before level.
        EwEventSDK.addDefaultEventParameters(app, "mode", "daily")
        EwAnalyticsSDK.logEvent(app, "level_done", mapOf("level" to 3))
        EwAnalyticsSDK.setUserProperty(app, "vip_tier", "gold")

        assertEquals("level_done", firebase.events.last().first)
        assertEquals(3, firebase.events.last().second!!.getInt("level"))
        // Firebase receives mode as a default event parameter, and the check reads it from
        // defaultEventParameters.
        assertEquals("daily", firebase.defaultEventParameters!!.getString("mode"))
        assertEquals(mapOf("mode" to "daily", "level" to 3), YFDataAgent.events.last().second)
        assertTrue(MobclickAgent.events.none { it.first == "level_done" })
        assertEquals("gold", firebase.userProperties["vip_tier"])
        assertEquals("gold", YFDataAgent.userProperties["vip_tier"])
        // The property is mirrored into AppStatusPool and saved as JSON under properties_map in
        // the ew_analytics preferences.
        assertEquals("gold", AppStatusPool.getString("vip_tier"))
        assertEquals(listOf("level_done{mode=daily, level=3}", "vip_tier=gold"), heard.takeLast(2))
        assertTrue(app.getSharedPreferences("ew_analytics", Context.MODE_PRIVATE)
            .getString("properties_map", "")!!.contains("\"vip_tier\":\"gold\""))
        assertEquals("gold", EwAnalyticsSDK.getProperty("vip_tier"))

        // an event logged on another thread while a Firebase-only call runs still reaches Yifan
        EwEventSDK.listeners.items += object : AnalyticsLogger {
            override fun logEvent(eventName: String, params: Map<String, Any>) {
                // join holds the Firebase-only call until the worker has logged, so the assertion
                // below sees from_worker without idling.
                if (eventName == "firebase_only") thread { EwAnalyticsSDK.logEvent(app, "from_worker", mapOf()) }.join()
            }
            override fun setUserProperty(name: String, value: String) {}
        }
        // A Firebase-only call still notifies the listeners, and this is what starts the worker.
        EwEventSDK.firebasePlatform.logEvent(app, "firebase_only")
        assertEquals("from_worker", YFDataAgent.events.last().first)
        // This clears every listener, including the one added at the start of the test.
        EwEventSDK.listeners.items.clear()
    }

    @Test
    fun aTriggerFiresWhenItsConditionsValueChanges() {
        // The condition's result is written to the session pool under rich, while the persist pool
        // and the map start empty.
        val session = HashStatusPool("session")
        val fired = mutableListOf<String>()
        val trigger = TriggerCallback { key, new, old, _ -> fired += "$key:$old->$new" }
        JsonParser.applyStatusValues(JSONObject("""{"rich": {"coins_t": {"${'$'}gte": 100}}}"""),
            session, HashStatusPool("persist"), HashMap(), trigger) { AppStatusPool.find(it) }
        // Before coins_t is set, the $gte condition does not hold.
        assertEquals(false, session.getBoolean("rich"))

        AppStatusPool.setInt("coins_t", 150)
        AppStatusPool.setInt("coins_t", 150)
        AppStatusPool.setInt("coins_t", 90)
        // Setting 150 twice fires only once because the trigger runs on a change: first null->150,
        // then 150->90.
        assertEquals(listOf("coins_t:null->150", "coins_t:150->90"), fired)
        // applyStatusValues registered the trigger in EwTriggerSDK.statusListeners, so it is
        // removed there.
        EwTriggerSDK.statusListeners.items.remove(trigger)
    }

    @Test
    fun configValuesFallBackToTheirDefaultsAndTakeStoredRemoteValues() {
        // the program's start fetched and activated Firebase's config
        assertEquals(2, EwConfigSDK.RemoteSource.FIREBASE.loadState())
        val online = HashMap<String, String>()
        // The provider reads a local map, so the test decides what the remote source returns at
        // each step.
        EwAnalyticsSDK.setOnlineParamsProvider(object : OnlineConfig {
            override fun getOnlineParam(key: String) = online[key]
        })
        EwAnalyticsSDK.initializeConfig(app, EwAnalyticsSDK.RemoteSource.CUSTOM)
        // No value is given for stamina_max, so the default of 3 comes back.
        assertEquals(3, EwAnalyticsSDK.getIntValue("stamina_max", 3))
        assertNull(EwConfigSDK.remoteSource.getOnlineParam("hint_price"))

        online["hint_price"] = "25"
        assertEquals(25, EwAnalyticsSDK.getIntValue("hint_price", 10))
        assertEquals("25", EwConfigSDK.remoteSource.getOnlineParam("hint_price"))
        online.clear()
        // Once 25 has been read it is kept: after the map is cleared, getIntValue still returns 25
        // rather than the default of 10.
        assertEquals(25, EwAnalyticsSDK.getIntValue("hint_price", 10))
        // sound_off was never given, so the default false comes back.
        assertFalse(EwAnalyticsSDK.getBooleanValue("sound_off", false))

        // a new start reads the stored value
        EwAnalyticsSDK.initializeConfig(app, EwAnalyticsSDK.RemoteSource.CUSTOM)
        // Re-initializing with an empty provider still gives 25, because the value is read from
        // what was stored.
        assertEquals(25, EwAnalyticsSDK.getIntValue("hint_price", 10))
    }
}
