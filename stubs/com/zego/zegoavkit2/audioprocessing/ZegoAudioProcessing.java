// Stand-in for the Zego audio-processing SDK: keeps the reverb setting; processes no sound.
package com.zego.zegoavkit2.audioprocessing;

public final class ZegoAudioProcessing {
    private static volatile ZegoAudioReverbMode reverbMode;

    private ZegoAudioProcessing() {
    }

    public static boolean enableReverb(boolean enable, ZegoAudioReverbMode mode) {
        reverbMode = enable ? mode : null;
        return true;
    }

    /** the reverb applied to the captured voice, null when off */
    public static ZegoAudioReverbMode getReverbMode() {
        return reverbMode;
    }
}
