/*
 * Draws a scrolling pitch chart on a TextureView and scores sung input against a reference melody
 * held by the native engine. init hands MIDI data to MelEngine, lays it out with the subclass's
 * scale, and caches the total area, the highest pitch row and the note count. The caller then
 * feeds recorded PCM to feedRecordBuffer and reports song time through setCurrentSongMs. Each such
 * call finds the current note, adds the overlap area to the score, records a WaveWord for that
 * note and redraws. Drawing goes to a subclass's onCustomDraw, or to the default chart if that
 * returns false.
 */
package com.prirotor.score;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ScoreView extends TextureView implements TextureView.SurfaceTextureListener {

    public Surface mSurface;
    public int mBlockHei = 8;//每个音高单位的绘制高度

    public Paint mPaint = null;
    public int mCurrentIndex;//当前正在唱哪个音的Index

    public int mOffset = 0;

    public int mPos;//当前音调
    public int mMaxPos;//标准音调的最高位置
    public int mMaxArea = 0;//所有相交面积之和, 分母
    public int mBothArea = 0;//实时相交总面积
    public int mLatitude;//容错范围调整
    /**
     * Filled by calHitInfo on each tick; a copy of it becomes the drawRect of the word recorded on
     * the previous tick.
     */
    public int[] mCurrRect = new int[4];
    /**
     * Output buffer for calRecInfo; its contents are not read in this class.
     */
    public int[] mCurrInfo = new int[4];
    public int[] mStandardDRect = new int[4];//绘制用标准音符
    public int[] mStandardCInfo = new int[4];//比较用标准音符
    public WaveWord mCurrWord;//正在判分的音调
    public int mMarkIndex;//上一个判分的index,发生变化要新建记录对象
    public HashMap<Integer, ArrayList<WaveWord>> mRecordMap;//所有录制音符集合
    public int mStandardListSize;
    public int mSampleRate;
    public long mMarkTime;
    public int mWaveWordColor = 0xff99cc00;
    public int mHitUnitColor = 0xffff4444;
    public int mHitCursorColor = 0xffff4444;
    public int mOutLineBgColor = 0xE033B5E5;

    public ScoreView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * Returns the native create result; fields are set only when it is 1, so other return values
     * leave the view uninitialised.
     */
    public int init(byte[] midiData, boolean isSetTrack, int recTrack, int sampleRate, int latitudeDiff){
        int ret = MelEngine.getInstance().create(midiData, isSetTrack, recTrack, 0.152);
        if (ret == 1){
            // the recording's sample rate, which feedRecordBuffer uses
            mSampleRate = sampleRate;
            // -1 makes setCurrentSongMs do nothing until the first recorded buffer arrives.
            mMarkTime = -1;
            mLatitude = latitudeDiff;
            mPaint = new Paint();
            mMarkIndex = -1;
            mRecordMap = new HashMap<Integer, ArrayList<WaveWord>>();
            // Layout must be computed with the subclass's scale before the max area, max pitch and
            // list size are read.
            MelEngine.getInstance().calc(getMsPrePx(), getXOffsetPx(), getBlockHeight());
            mMaxArea = MelEngine.getInstance().getMaxArea();
            mMaxPos = MelEngine.getInstance().getMaxPos();
            mStandardListSize = MelEngine.getInstance().getListSize();
        }
        return ret;
    }

    public void destroy(){
        MelEngine.getInstance().destroy();
    }

    public void setColors(int outLineBgColor, int waveWordColor, int hitUnitColor, int hitCursorColor){
        mOutLineBgColor = outLineBgColor;
        mWaveWordColor = waveWordColor;
        mHitUnitColor = hitUnitColor;
        mHitCursorColor = hitCursorColor;
    }

    public abstract int getRecordDelay();

    /**
     * Ratio of overlapped area to the total area; float division gives NaN if both are 0 and
     * Infinity if only mMaxArea is 0.
     */
    public float getSocre(){
        return 1.0f * mBothArea / mMaxArea;
    }

    public void feedRecordBuffer(byte[] buffer, int length){
        MelEngine.getInstance().feedRecordBuffer(buffer, length);
        // Duration in ms of this buffer, assuming 2 bytes per sample; e.g. 4410 bytes at 44100 Hz
        // gives 4410 / 88.2 = 50 ms. Each call replaces the value rather than adding to it.
        mMarkTime = (long) (length / (mSampleRate * 2.0f / 1000));
    }

    public void setCurrentSongMs(long currentMs){
        if (mMarkTime == -1) return;
        // Song progress lagged by the last buffer's duration and the subclass's delay; e.g. 1000 -
        // 50 - 100 = 850 ms, which at 10 ms per px gives mOffset 85.
        long pro = currentMs - mMarkTime - getRecordDelay();

        mCurrentIndex = getCurrentWord((int) pro);
        mOffset = (int) (pro / getMsPrePx());

        // Before the first reference note only the cursor pitch is updated and the chart redrawn;
        // no area is scored.
        if (mCurrentIndex == -1){
            int pos = MelEngine.getInstance().getFictitiousPos();
            if (MelEngine.getInstance().isPositionValid(pos)){
                mPos = pos;
            }
            draw();
            return;
        }

        mBothArea += MelEngine.getInstance().calHitInfo(mCurrRect, (int) pro);

        // The rect computed now is attached to the word made on the previous tick, cloned because
        // mCurrRect is reused on every call.
        if (mCurrWord != null)
            mCurrWord.drawRect = mCurrRect.clone();
        mCurrWord = null;

        {
            int pos = MelEngine.getInstance().calRecInfo(mCurrInfo, mCurrentIndex, mLatitude, (int) pro);
            // -2 means no record for this tick, so no word is created and mCurrWord stays null.
            if (pos != -2){
                if (MelEngine.getInstance().isPositionValid(pos)){
                    mPos = pos;
                }
                mCurrWord = new WaveWord(mCurrentIndex);
                // A change of note starts a fresh list, which replaces any list already stored for
                // that index; repeated ticks on the same note append.
                if (mMarkIndex != mCurrentIndex){
                    mMarkIndex = mCurrentIndex;
                    ArrayList<WaveWord> words = new ArrayList<WaveWord>();
                    words.add(mCurrWord);
                    mRecordMap.put(mCurrentIndex, words);
                }else {
                    mRecordMap.get(mCurrentIndex).add(mCurrWord);
                }
            }
        }

        draw();

    }

    /**
     * True only when one of the edges lies strictly inside the view, so a block wider than the
     * view with both edges outside it counts as not visible.
     */
    public boolean isNeedDraw(int startX, int endX){
        int width = getWidth();
        if (startX > 0 && startX < width || endX > 0 && endX < width){
            return true;
        }
        return false;
    }

    public int getMaxPos(){
        return mMaxPos;
    }

    /**
     * Linear scan over the reference notes: a note covers from its start to the next note's start,
     * and the last note ends at its own end value. Before the first start it returns -1; past the
     * end it returns size - 1; with no notes the loop never runs and it returns -1.
     */
    private int getCurrentWord(int pro){
        int size = MelEngine.getInstance().getListSize();
        int i = 0;
        for (; i < size; ++i){
            MelEngine.getInstance().getStandardModle(i, mStandardCInfo);
            int currStart = mStandardCInfo[0];//当前开始时间
            int nextStart = mStandardCInfo[1];//默认当前为结束时间
            if (i == 0 && pro < currStart){//第一个标准音符还没开始
                return -1;
            }
            //非最后一个
            if (i != (size - 1)){
                MelEngine.getInstance().getStandardModle(i + 1, mStandardCInfo);
                nextStart = mStandardCInfo[0];
            }
            if (pro >= currStart && pro < nextStart){
                break;
            }
        }
        if (i >= size)
            return size - 1;
        return i;
    }

    private void drawPitchBlock(Canvas canvas, int currentIndex){
        int offset = mOffset;
        boolean drawNoNeed = false;//是否已绘制过可见音符，之后遇到不可见的即停止绘制
        // Starts ten notes back so recent notes still on screen left of the cursor are drawn;
        // negative indexes are skipped.
        for (int i = currentIndex - 10; i < mStandardListSize; ++i){//标准音符
            if (i >= 0){
                MelEngine.getInstance().getStandardRect(i, mStandardDRect);
                Rect standardRect = new Rect(mStandardDRect[0] - offset, mStandardDRect[1], mStandardDRect[2] - offset, mStandardDRect[3]);
                if (isNeedDraw(standardRect.left, standardRect.right)){
                    mPaint.setColor(mWaveWordColor);
                    canvas.drawRect(standardRect, mPaint);
                    drawNoNeed = true;
                }else if (drawNoNeed){
                    // Once a visible note has been drawn, the first invisible one ends the loop,
                    // since later notes lie further right.
                    break;
                }

                if (i <= currentIndex){
                    mPaint.setColor(mHitUnitColor);
                    if (mRecordMap.containsKey(i)){
                        // Iterates a shallow copy of the list, so words added by setCurrentSongMs
                        // while drawing do not change this loop.
                        ArrayList<WaveWord> gws = (ArrayList<WaveWord>) mRecordMap.get(i).clone();
                        for (WaveWord gw : gws){
                            if (gw.drawRect != null){
                                Rect rect = new Rect(gw.drawRect[0] - offset, gw.drawRect[1], gw.drawRect[2] - offset, gw.drawRect[3]);
                                if (isNeedDraw(rect.left, rect.right)){
                                    // Recorded blocks are drawn only where they overlap the
                                    // reference block of the same note.
                                    if (Rect.intersects(rect, standardRect)){
                                        canvas.drawRect(rect, mPaint);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public abstract int getMsPrePx();//每px代表的毫秒数

    public abstract int getXOffsetPx();//指针距离屏幕左边offset 的像素

    public abstract int getBlockHeight();//每个乐谱单位的像素高度

    public abstract boolean onCustomDraw(Canvas canvas, int offset, int standardListSize, int currentIndex, float cursorY,
                                         HashMap<Integer, ArrayList<WaveWord>> recordMap);

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        draw();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mSurface != null) mSurface.release();
        mSurface = null;
        // Returning true tells TextureView the SurfaceTexture may be released, since no more
        // drawing happens on it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void draw(){
        Canvas canvas = null;
        try {
            if (mSurface != null)
                canvas = mSurface.lockCanvas(null);
            if (canvas != null){
                canvas.drawColor(Color.WHITE);
                // Cursor y puts the top pitch row at the top: e.g. mMaxPos 20, mPos 15, mBlockHei
                // 8 gives 5 * 8 + 4 = 44 px.
                if (onCustomDraw(canvas, mOffset, mStandardListSize, mCurrentIndex, (mMaxPos - mPos) * mBlockHei + mBlockHei / 2, mRecordMap)){

                }else {
                    mPaint.setColor(mOutLineBgColor);
                    // Background band spans from the left edge to the cursor and covers all pitch
                    // rows 0..mMaxPos.
                    canvas.drawRect(0, 0, getXOffsetPx(), (mMaxPos + 1) * mBlockHei, mPaint);
                    drawPitchBlock(canvas, mCurrentIndex);
                    mPaint.setColor(mHitCursorColor);
                    canvas.drawCircle(getXOffsetPx(), (mMaxPos - mPos) * mBlockHei + mBlockHei / 2, mBlockHei / 2, mPaint);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The canvas is posted only if it was actually locked, including when drawing threw.
            if (mSurface != null && canvas != null)
                mSurface.unlockCanvasAndPost(canvas);
        }
    }

}
