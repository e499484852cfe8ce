/*
 * Reads the version data of the app package and an optional channel property. It compares the
 * current version code with the code stored at the last launch, then records the first-install
 * values, the previous version and a set of seen version codes in preferences. initialize must run
 * before versionName, uuid or firstVersionName are read, because they are lateinit. saveVersionBit
 * relies on initialize having sized versionBits.
 */
package app.startup

import android.content.Context
import android.content.SharedPreferences
import com.ixtafen.remote_config.shared_preferences.AnalyticsSafeSharedPreferencesFactory
import java.util.Properties
import java.util.UUID

/**
 * Keeps install and upgrade history in shared preferences. initialize only does work on its first call;
 * later calls return at once.
 */
object VersionTracker {
  var packageName: String? = null
  var versionCode = 0
  lateinit var versionName: String
  lateinit var uuid: String
  var channel: String? = null
  var firstVersion = 0
  lateinit var firstVersionName: String
  var lastVersion = 0
  var isFirstLaunch = false
  /**
   * Before initialize runs, this holds a single zero word.
   */
  var versionBits: LongArray = longArrayOf(0)

  // Sets the bit of the current version code in the stored bit set of seen versions
  fun saveVersionBit(editor: SharedPreferences.Editor) {
    // Word index and bit position; versionCode 130 maps to word 2 with bit 2.
    val i = versionCode / 64
    val bit = versionCode % 64
    if (i < versionBits.size) {
      versionBits[i] = versionBits[i] or (1L shl (bit - 1))
      editor.putLong(VERSION_CODE + i, versionBits[i])
    }
    // apply runs even when the index is out of range, so any earlier puts on the same editor are
    // still written, asynchronously.
    editor.apply()
  }

  private var isInit = false
  fun initialize(context: Context) {
    if (isInit) {
      return
    }
    isInit = true
    packageName = context.packageName
    // If getPackageInfo throws, isInit is already true, so a later call does not retry.
    val packageInfo = context.packageManager.getPackageInfo(packageName!!, 0)
    versionName = packageInfo.versionName
    versionCode = packageInfo.versionCode

    val properties = Properties()
    try {
      // Read from the classpath; a missing file or a read error leaves properties empty, and
      // channel then becomes null.
      val inputStream = VersionTracker::class.java.classLoader?.getResourceAsStream("ewconfig.properties")
      inputStream?.use { properties.load(it) }
    } catch (ignored: Exception) {
    }
    channel = properties.getProperty("channel")

    val pre = AnalyticsSafeSharedPreferencesFactory.create(
      context
    )
    // -1 means no version was ever stored, which selects the first-launch branch below.
    val tmpVersion = pre.getInt(CURRENT_VERSION, -1)
    val editor = pre.edit()
    // Uses one 64-bit word per 64 version codes, enough to include the current one; versionCode 130
    // gives 3 words. Keys not yet stored are seeded with 0.
    val size = versionCode / 64 + 1
    versionBits = LongArray(size)
    if (size > 0) {
      for (i in 0 until size) {
        val key = VERSION_CODE + i
        if (pre.contains(key)) {
          versionBits[i] = pre.getLong(key, 0)
        } else {
          editor.putLong(key, 0)
        }
      }
    }
    // First launch: the current version is both the first and the last version, and a new random
    // uuid is created.
    if (tmpVersion == -1) {
      isFirstLaunch = true

      firstVersion = versionCode
      firstVersionName = versionName
      lastVersion = firstVersion
      saveVersionBit(editor)

      uuid = UUID.randomUUID().toString()
    } else if (tmpVersion != versionCode) {
      isFirstLaunch = false

      lastVersion = tmpVersion
      firstVersion = pre.getInt(FIRST_VERSION, tmpVersion)
      firstVersionName = pre.getString(FIRST_VERSION_NAME, versionName)

      uuid = pre.getString("uuid", UUID.randomUUID().toString())
      saveVersionBit(editor)
    } else {
      // Same version as the last launch, so no version bit is set again.
      isFirstLaunch = false

      lastVersion = versionCode
      firstVersion = pre.getInt(FIRST_VERSION, tmpVersion)
      firstVersionName = pre.getString(FIRST_VERSION_NAME, versionName)

      uuid = pre.getString("uuid", UUID.randomUUID().toString())
    }

    val editor1 = AnalyticsSafeSharedPreferencesFactory.create(
      context
    )
      .edit()
    // A second editor writes the version keys; in the unchanged-version case nothing is written.
    if (isFirstLaunch) {
      editor1.putString(FIRST_VERSION_NAME, firstVersionName)
      editor1.putInt(FIRST_VERSION, firstVersion)
      editor1.putInt(CURRENT_VERSION, versionCode)
      editor1.putString("uuid", uuid)
    } else if (versionCode != lastVersion) {
      editor1.putInt(CURRENT_VERSION, versionCode)
    } else {
      // Returns without applying editor1.
      return
    }
    editor1.apply()
  }

  private const val FIRST_VERSION_NAME = "firstVersionName"
  private const val FIRST_VERSION = "firstVersion"
  private const val CURRENT_VERSION = "currentVersion"
  private const val VERSION_CODE = "version_codes"
}
