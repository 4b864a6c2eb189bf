/*
 * Groups four enums of audio processing levels: automatic gain mode, echo cancellation, voice
 * activity detection and noise suppression strength. Only the constants are declared.
 */
package com.prirotor.music;

/**
 * 声音的某些参数配置
 */
public class ValuesSet {
    /**自动控制增益*/
    public static enum AGC_MODE {UNCHANGED, ANALOG_GAIN, DIGITAL_GAIN, FIXED_DIGITAL_GAIN}

    /**回声消除级别*/
    public static enum AECM_MODE {LOW_RESTRICTIVE, NORMAL_RESTRICTIVE, HIGH_RESTRICTIVE, VERY_HIGH_RESTRICTIVE}

    /**语音的嗓声抑制*/
    public static enum VAD_MODE {
        LOW_RESTRICTIVE, NORMAL_RESTRICTIVE, HIGH_RESTRICTIVE, VERY_HIGH_RESTRICTIVE

    }

    /**噪声抑制*/
    public static enum NS_LEVEL {
        LOW,
        NORMAL,
        HIGH
    }
}
