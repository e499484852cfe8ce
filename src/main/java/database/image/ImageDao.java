/*
 * Static helpers over the tb_image table. Two updates set the isBuy or isFinish flag on the row
 * matched by code and stamp changeAt with the current epoch milliseconds. The reads build SQL text
 * and pass it to queryList, which maps each returned DataSet row onto an ImageRecord. Booleans are
 * stored as integer flags, 1 for true and 0 for false.
 */
package database.image;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tjbaobao.framework.database.DataSet;
import com.tjbaobao.framework.database.dao.TbBaseDAO;

import java.util.ArrayList;
import java.util.List;

public class ImageDao extends TbBaseDAO {
    public static final int STATE_NONE = 0;
    /**
     * 更改购买状态
     */
    public static long markBought(String code){
        ContentValues contentValues = new ContentValues();
        contentValues.put("isBuy",1);
        contentValues.put("changeAt",System.currentTimeMillis());
        // Returns whatever TbBaseDAO.update returns; code is bound as a parameter, so a code with
        // no matching row changes nothing.
        return TbBaseDAO.update("tb_image", contentValues, "code=?", new String[]{code});
    }

    /**
     * 更改完成状态
     */
    public static long markFinished(String code, boolean isFinished){
        ContentValues contentValues = new ContentValues();
        contentValues.put("isFinish",isFinished?1:0);
        contentValues.put("changeAt",System.currentTimeMillis());
        return TbBaseDAO.update("tb_image", contentValues, "code=?", new String[]{code});
    }

    /**
     * 通过code获取一条记录
     */
    public static @Nullable ImageRecord findByCode(String code){
        // quotes are doubled so the code cannot close the SQL literal
        ArrayList<ImageRecord> list = queryList("Select * From tb_image Where `code`='"+String.valueOf(code).replace("'", "''")+"'");
        // Only the first row is returned when several rows share the code; a null code becomes the
        // text null through String.valueOf and is searched for as that text.
        return list.size()>0?list.get(0):null;
    }

    /**
     * 通过分页获取记录
     */
    public static ArrayList<ImageRecord> findPage(int offset,int pageSize){
        // LIMIT a,b skips a rows and then takes b rows: offset 20 with pageSize 10 gives the 21st
        // to 30th rows by createAt.
        return queryList("Select * From tb_image ORDER By `createAt` ASC LIMIT "+offset+","+pageSize);
    }

    /**
     * 查询列表
     */
    public static @NonNull ArrayList<ImageRecord> queryList(@NonNull String sql){
        ArrayList<ImageRecord> list = new ArrayList<>();
        List<DataSet> data = rawQuery(sql);
        if(data!=null){
            for (DataSet dataSet : data) {
                ImageRecord record = new ImageRecord();
                record.code = dataSet.getString("code");
                record.data = dataSet.getString("data");
                // Any stored value other than 1 reads as false, not only 0.
                record.bought = dataSet.getInt("isBuy")==1;
                record.lockType = dataSet.getInt("lockType");
                record.version = dataSet.getInt("version");
                record.isLocal = dataSet.getInt("isLocal")==1;
                record.finished = dataSet.getInt("isFinish")==1;
                record.showAt = dataSet.getLong("showAt");
                record.playTime = dataSet.getInt("playTime");
                record.createAt = dataSet.getLong("createAt");
                record.changeAt = dataSet.getLong("changeAt");
                record.nameMap = dataSet.getString("nameMap");
                list.add(record);
            }
        }
        return list;
    }
}
