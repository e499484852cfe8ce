/*
 * Game-state holder for one puzzle: int grids, size, play time and first-play flags.
 */
package com.ixtafen.tj.logicpic.model.ui;

public class SudokuInfo {
    /**
     * Inner, non-static class, so each Anim needs an enclosing SudokuInfo instance.
     */
    public class Anim{
        public boolean alpha;
        public boolean isPlaying;
    }
    public int[][] animData;
    public boolean isComplete;
    public boolean hasRate3;
    public int[][] data;
    public int[][] userData;
    public int sizeRow;
    public int sizeCol;
    public int playTime;
    public String code;
    public boolean isFirstPlay=true;
    public boolean isFirstComplete =true;
    public boolean isUseStrength=false;

    /**
     * For example, 10 rows by 15 columns gives 15.
     */
    public int maxSize(){
        return Math.max(sizeRow,sizeCol);
    }
}
