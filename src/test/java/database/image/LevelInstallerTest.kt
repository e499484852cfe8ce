/*
 * Checks the level install that runs at the app's start. ImageDao must hold every level of the
 * shipped assets/levels.json in file order, 24 in all with 2 locked, each with a valid grid, an
 * English name and a written picture. A second install must keep both the row count and the
 * player's progress.
 */
package database.image

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.tjbaobao.framework.utils.ConstantUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.ixtafen.tj.logicpic.GameTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.InputStreamReader

/** The program's start (the manifest's GameApplication) installs the shipped levels as ImageDao reads them. */
@RunWith(GameTestRunner::class)
class LevelInstallerTest {
    @Test
    fun theStartInstallsTheLevelsOnceInTheirOrderWithTheirPictures() {
        val app = RuntimeEnvironment.getApplication()
        val shipped = JsonParser.parseReader(InputStreamReader(app.assets.open("levels.json"))).asJsonArray
        // the level list's first read: two pages of 18
        val rows = ImageDao.findPage(0, 36)
        assertEquals(shipped.map { it.asJsonObject["code"].asString }, rows.map { it.code })
        assertEquals(24, rows.size)
        assertEquals(2, rows.count { it.lockType == 1 })
        rows.forEach {
            val data = Gson().fromJson(it.data, Array<IntArray>::class.java)
            // Each level's data is a JSON grid of 5 to 10 rows of 5 to 10 cells, every row as long
            // as the first; the code is passed as the failure message so that a bad level is
            // named.
            assertTrue(it.code, data.size in 5..10 && data[0].size in 5..10 && data.all { row -> row.size == data[0].size })
            assertTrue(Gson().fromJson(it.nameMap, Map::class.java).containsKey("en"))
            assertFalse(it.finished || it.bought)
            // Each level's picture is written as its code plus .png under the framework's
            // image-files path and must not be empty.
            assertTrue(File(ConstantUtil.getImageFilesPath() + it.code + ".png").length() > 0)
        }
        // a later start keeps the player's progress
        ImageDao.markFinished(rows[0].code, true)
        // Running the installer again, as a later start would, must neither duplicate the 24 rows
        // nor reset the finished flag set just above.
        LevelInstaller.install(app)
        assertEquals(24, ImageDao.findPage(0, 36).size)
        assertTrue(ImageDao.findByCode(rows[0].code)!!.finished)
    }
}
