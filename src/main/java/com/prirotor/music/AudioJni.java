/*
 * Binds Java to the native library loaded in the static block, and every method here is a static
 * native. The create calls take a long handle from getInstance, which AudioEngine obtains once and
 * then reuses. The process, set, close and destroy calls take no handle. Buffer calls such as
 * encode2mp3, processPitch and resample fill a caller-supplied output array and return an int,
 * while decode2pcm, mix and toStereo return a new array.
 */
package com.prirotor.music;

/**
 * 录音的c语言接口类
 * 录音编辑器
 */
public class AudioJni {
    static {
        // Runs during class initialization, before any native method below can be called; if the
        // library cannot be loaded, the first use of the class fails.
        System.loadLibrary("prirotor-music");
    }

    public static native void closeDecoder();

    public static native void closeEncoder();

    public static native int createDecoder(long handle, int vbr_quality);

    public static native int createEncoder(long handle, int dstSampleRate, int numChannels, int inSampleRate, int vbr_quality);

    /**
     * 创建变速器
     * @param handle 缓存实力指针
     * @param channels 声道数
     * @param rate 采样率
     */
    public static native int createPitch(long handle,int channels, int rate);

    public static native int createResample(long handle, int in_channel_layout, int out_channel_layout, int in_sample_rate, int out_sample_rate);

    public static native byte[] decode2pcm(byte[] mp3, int len);

    public static native void destroyPitch();

    public static native void destroyResample();

    public static native int effectCreate(long instance, int sampleRate, int channels);

    public static native void effectDestroy();

    public static native void effectProcess(byte[] audio);

    public static native void effectSetReverbType(int type);

    /**
     * buf_mp3 is written by the native side; its size is the caller's to choose.
     */
    public static native int encode2mp3(byte[] buf_pcm, int num_samples, byte[] buf_mp3);

    /**
     * 获取缓存实力指针
     */
    public static native long getInstance();

    /**
     * 混音
     * @param pcm1 第一路pcm数据
     * @param size1 第一路pcm大小
     * @param left 左声道音量
     * @param pcm2 第二路pcm数据
     * @param size2 第二路pcm大小
     * @param right 右声道音量
     * @return 混音pcm结果
     */
    public static native byte[] mix(byte[] pcm1, int size1, float left, byte[] pcm2, int size2, float right);

    public static native int processPitch(byte[] in, int samples, byte[] out);

    public static native int resample(byte[] in, int samples, byte[] out);

    /**
     * 设置pitch
     */
    public static native void setPitch(int pitch);

    /**
     * 设置变速参数
     */
    public static native void setRate(int rate);

    public static native byte[] toStereo(byte[] pcm, int size);
}
