package com.prirotor.music;

/**
 * 录音编辑器
 */
public class AudioEngine {
    public static volatile AudioEngine instance;
    /**
     * Native handle set once by getInstance() and passed to every create call below.
     */
    public long jniHandle;

    public EarEngine earEngine;

    /**
     * Returns the shared engine. The first call creates it, takes the native handle and builds the
     * EarEngine. The class lock is taken only while instance is still null, and instance is set
     * only once the engine is whole, so no other thread sees it half built.
     */
    public static AudioEngine getInstance() {
        //多重验证，保证线程安全
        if (instance == null) {
            synchronized (AudioEngine.class) {
                if (instance == null) {
                    // AudioJni.getInstance() runs before new EarEngine(). EarEngine has no library
                    // loader of its own and relies on the one AudioJni's static block runs.
                    AudioEngine engine = new AudioEngine();
                    //获得jni端的句柄
                    engine.jniHandle = AudioJni.getInstance();
                    //初始耳返引擎
                    engine.earEngine = new EarEngine();
                    instance = engine;
                }
            }
        }
        return instance;
    }

    public void closeDecoder() {
        AudioJni.closeDecoder();
    }

    public void closeEncoder() {
        AudioJni.closeEncoder();
    }

    /**
     * The matching closeDecoder(), like every close and destroy call here, takes no handle.
     */
    public int createDecoder(int vbr_quality) {
        return AudioJni.createDecoder(jniHandle, vbr_quality);
    }

    public int createEncoder(int dstSampleRate, int numChannels, int inSampleRate, int vbr_quality) {
        return AudioJni.createEncoder(jniHandle, dstSampleRate, numChannels, inSampleRate, vbr_quality);
    }

    /**
     * earEngine is only set inside getInstance(), so call this on an engine obtained there. The
     * last argument becomes EarEngine's channelConfig parameter.
     */
    public String createEngine(EngineCallback engineCallback, int inSampleRate, int vbr_quality) {
        return earEngine.createEngine(jniHandle, engineCallback, inSampleRate, vbr_quality);
    }

    /**
     * 创建变速器
     *
     * @param channels 声道数
     * @param rate     采样率
     */
    public int createPitch(int channels, int rate) {
        return AudioJni.createPitch(jniHandle, channels, rate);
    }

    public int createResample(int in_channel_layout,
                              int out_channel_layout,
                              int in_sample_rate,
                              int out_sample_rate) {
        return AudioJni.createResample(jniHandle, in_channel_layout, out_channel_layout, in_sample_rate, out_sample_rate);
    }

    /**
     * Takes no handle, as do the other processing calls, unlike the create calls.
     */
    public byte[] decode2pcm(byte[] mp3, int len) {
        return AudioJni.decode2pcm(mp3, len);
    }

    public void destroyPitch() {
        AudioJni.destroyPitch();
    }

    public void destroyResample() {
        AudioJni.destroyResample();
    }

    public int effectCreate(int sampleRate, int channels) {
        return AudioJni.effectCreate(jniHandle, sampleRate, channels);
    }

    public void effectDestroy() {
        AudioJni.effectDestroy();
    }

    public void effectProcess(byte[] pcm) {
        AudioJni.effectProcess(pcm);
    }

    public void effectSetReverbType(int type) {
        AudioJni.effectSetReverbType(type);
    }

    public int encode2mp3(byte[] pcm, int num_samples, byte[] mp3buf) {
        return AudioJni.encode2mp3(pcm, num_samples, mp3buf);
    }

    /**
     * 混音
     *
     * @param pcm1   第一路pcm数据
     * @param size1  第一路pcm大小
     * @param left   左声道音量
     * @param pcm2   第二路pcm数据
     * @param size2  第二路pcm大小
     * @param right  右声道音量
     * @return 混音pcm结果
     */
    public byte[] mix(byte[] pcm1, int size1, float left, byte[] pcm2, int size2, float right) {
        return AudioJni.mix(pcm1, size1, left, pcm2, size2, right);
    }

    public int processPitch(byte[] in, int size, byte[] out) {
        return AudioJni.processPitch(in, size, out);
    }

    public void releaseEngine() {
        earEngine.releaseEngine();
    }

    public int resample(byte[] pcm, int size, byte[] out) {
        return AudioJni.resample(pcm, size, out);
    }

    /**
     * 设置耳返
     */
    public void setEarback(boolean open) {
        earEngine.setEarback(open);
    }

    /**
     * 设置音调
     */
    public void setPitch(int pitch) {
        AudioJni.setPitch(pitch);
    }

    /**
     * 设置速度
     */
    public void setRate(int r) {
        AudioJni.setRate(r);
    }

    public String startEngine() {
        return earEngine.startEngine();
    }

    /**
     * 单声道转双声道
     *
     * @param pcm  待转化pcm数据
     * @param size 数据大小
     * @return 双声道数据
     */
    public byte[] toStereo(byte[] pcm, int size) {
        return AudioJni.toStereo(pcm, size);
    }

}
