/*
 * Plain holder for one tb_image row as filled by ImageDao.queryList, with its integer flags
 * already turned into booleans.
 */
package database.image;

public class ImageRecord {

    public String code;
    public String data;
    public boolean bought;
    public int lockType;
    public int version;
    public boolean isLocal;
    public boolean finished;
    public long showAt;
    public int playTime;
    public long createAt;
    public long changeAt;
    public String nameMap;

}
