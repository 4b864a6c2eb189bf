/*
 * Native instance methods that create, start and release the earback engine and toggle earback;
 * AudioEngine delegates here.
 */
package com.prirotor.music;

public class EarEngine {
    public native String createEngine(long jniHandle, EngineCallback engineCallback, int sampleRateInHz, int channelConfig);

    public native void releaseEngine();

    public native void setEarback(boolean open);

    public native String startEngine();
}
