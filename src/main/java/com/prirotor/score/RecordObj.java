/*
 * Holds a pair of values, a level and a time.
 */
package com.prirotor.score;

public class RecordObj {

    public int level;
    public long time;

    public RecordObj(int level, long time){
        this.level = level;
        this.time = time;
    }

}
