/*
 * Plain data holder for one book entry: title texts, a theme, two image ids, two counters and
 * three flags that all start false.
 */
package com.ixtafen.tj.logicpic.model.list;

public class BookInfo {
    public String title;
    public String subTitle;
    public String theme;
    public int imageId;
    public int image2Id;
    public int startNum;
    public int readNum;
    public boolean isLock=false;
    public boolean isNeedUnLockAnim=false;
    public boolean isCer=false;
}
