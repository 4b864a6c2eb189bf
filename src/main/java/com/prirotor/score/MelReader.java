/*
 * Loads the native library named prirotor-score when the class is first used and declares its
 * entry points as static native methods. Only create takes the handle returned by getInstance.
 */
package com.prirotor.score;

public class MelReader {

    static {
        System.loadLibrary("prirotor-score");
    }

    public static native long getInstance();

    public static native int create(long id, byte[] midiData, boolean isSetTrack, int recTrack, double songMsPerWidth);

    public static native void destroy();

    public static native void calc(int msPrePx, int xOffsetPx, int blockHeight);

    public static native int calHitInfo(int[] currRect, int songPro);

    public static native int calRecInfo(int[] currRecInfo, int currentIndex, int latitudeDiff, int songPro);

    public static native boolean isPositionValid(int pos);

    public static native void getStandardRect(int index, int[] loc);

    public static native void getStandardModle(int index, int[] loc);

    public static native int getListSize();

    public static native int getMaxArea();

    public static native int getMaxPos();

    public static native int getFictitiousPos();

    public static native int feedRecordBuffer(byte[] buffer, int length);

}
