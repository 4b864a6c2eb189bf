/*
 * Keeps one shared MelEngine that hands every scoring and layout request to the static native
 * methods of MelReader. The first getInstance call builds the object and stores the handle from
 * MelReader.getInstance in id; create is the only method that passes that handle on. The other
 * methods pass no handle, so they act on whatever state the native side set up in create.
 */
package com.prirotor.score;

public class MelEngine {

    public static MelEngine mInstance;

    public static MelEngine getInstance(){
        // The second null check inside the synchronized block stops two threads that both saw null
        // from each building an engine.
        if (mInstance == null){
            synchronized (MelEngine.class){
                if (mInstance == null){
                    mInstance = new MelEngine();
                    mInstance.id = MelReader.getInstance();
                }
            }
        }
        return mInstance;
    }

    public long id;

    public int create(byte[] midiData, boolean isSetTrack, int recTrack, double songMsPerWidth){
        // An id of 0 is taken to mean no handle was obtained, so the handle is requested again
        // before creating.
        if (id == 0){
            id = MelReader.getInstance();
        }
        return MelReader.create(id, midiData, isSetTrack, recTrack, songMsPerWidth);
    }

    public void destroy(){
        // Passes no handle, so whatever native state create set up is released while the singleton
        // and its id stay in place.
        MelReader.destroy();
    }

    public void calc(int msPrePx, int xOffsetPx, int blockHeight){
        MelReader.calc(msPrePx, xOffsetPx, blockHeight);
    }

    public int calHitInfo(int[] currRect, int songPro){
        return MelReader.calHitInfo(currRect, songPro);
    }

    public int calRecInfo(int[] currRecInfo, int currentIndex, int latitudeDiff, int songPro){
        return MelReader.calRecInfo(currRecInfo, currentIndex, latitudeDiff, songPro);
    }

    public boolean isPositionValid(int pos){
        return MelReader.isPositionValid(pos);
    }

    public void getStandardRect(int index, int[] loc){
        MelReader.getStandardRect(index, loc);
    }

    public void getStandardModle(int index, int[] loc){
        MelReader.getStandardModle(index, loc);
    }

    public int getListSize(){
        return MelReader.getListSize();
    }

    public int getMaxArea(){
        return MelReader.getMaxArea();
    }

    public int getMaxPos(){
        return MelReader.getMaxPos();
    }

    public int getFictitiousPos(){
        return MelReader.getFictitiousPos();
    }

    public int feedRecordBuffer(byte[] buffer, int length){
        return MelReader.feedRecordBuffer(buffer, length);
    }

}
