/*
 * Subclasses receive audio bytes through recordCallback; createEngine takes one.
 */
package com.prirotor.music;

/**
 * 耳返声音回调类
 */
public abstract class EngineCallback {

    public abstract void recordCallback(byte[] audio_data);
}
