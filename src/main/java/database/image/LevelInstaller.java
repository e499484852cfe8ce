/*
 * Seeds the level table once. install creates tb_image if it is missing and returns at once when
 * the table already has rows. Otherwise it loads assets/levels.json and inserts every level in one
 * transaction, writing a 64x64 solid-colour PNG named after each code. Any failure is logged and
 * swallowed; the transaction then ends without success, so no rows from that run remain, though
 * picture files already written stay.
 */
package database.image;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tjbaobao.framework.database.dao.TbBaseDAO;
import com.tjbaobao.framework.utils.ConstantUtil;
import com.tjbaobao.framework.utils.LogUtil;

import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Creates tb_image with the columns ImageDao reads and, while it is empty, fills it with the levels shipped in
 * assets/levels.json (code, data as a JSON int matrix, nameMap as JSON, lockType) in the file's order. Each level's
 * finished picture, a placeholder of one solid colour, goes to ConstantUtil.getImageFilesPath() + code + ".png".
 */
public class LevelInstaller extends TbBaseDAO {

    public static void install(Context context) {
        SQLiteDatabase db = getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_image (code TEXT PRIMARY KEY, data TEXT, nameMap TEXT,"
                + " isBuy INTEGER DEFAULT 0, isFinish INTEGER DEFAULT 0, lockType INTEGER DEFAULT 0, showAt INTEGER DEFAULT 0,"
                + " playTime INTEGER DEFAULT 0, createAt INTEGER, changeAt INTEGER, version INTEGER DEFAULT 0, isLocal INTEGER DEFAULT 1)");
        // This row count makes seeding happen once; a partly filled table is never topped up.
        if (DatabaseUtils.queryNumEntries(db, "tb_image") > 0) return;
        try (Reader reader = new InputStreamReader(context.getAssets().open("levels.json"), StandardCharsets.UTF_8)) {
            JsonArray levels = JsonParser.parseReader(reader).getAsJsonArray();
            long now = System.currentTimeMillis();
            db.beginTransaction();
            try {
                for (int i = 0; i < levels.size(); i++) {
                    JsonObject level = levels.get(i).getAsJsonObject();
                    String code = level.get("code").getAsString();
                    ContentValues values = new ContentValues();
                    values.put("code", code);
                    // toString keeps data and nameMap as JSON text, so [[0,1],[1,0]] is stored as
                    // that string.
                    values.put("data", level.get("data").toString());
                    values.put("nameMap", level.get("nameMap").toString());
                    // If code, data, nameMap or lockType is missing, get returns null and the call
                    // throws, which rolls back the whole run.
                    values.put("lockType", level.get("lockType").getAsInt());
                    // findPage orders by createAt: one millisecond apart keeps the file's order
                    values.put("createAt", now + i);
                    values.put("changeAt", now + i);
                    // A duplicate code breaks the primary key and throws, which rolls back every
                    // level.
                    db.insertOrThrow("tb_image", null, values);
                    // The hue is spread by position: with 4 levels, level 2 gets hue 360*2/4 =
                    // 180.
                    writePicture(code, Color.HSVToColor(new float[]{360f * i / levels.size(), 0.6f, 0.9f}));
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    private static void writePicture(String code, int color) throws Exception {
        // Recycled only after the file is closed; if opening or compressing throws, recycle is
        // skipped.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(ConstantUtil.getImageFilesPath() + code + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        bitmap.recycle();
    }
}
