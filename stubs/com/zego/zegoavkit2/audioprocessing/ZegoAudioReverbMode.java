// Stand-in for the Zego audio-processing SDK: keeps the reverb setting; processes no sound.
package com.zego.zegoavkit2.audioprocessing;

public enum ZegoAudioReverbMode {
    CONCERT_HALL
}
