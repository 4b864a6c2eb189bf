/*
 * Loads the native library when the class is first used, keeps the system AudioManager during
 * init, passes the context, token, network helper and callback to native initialization, and
 * switches audio output between normal non-speaker, speakerphone and Bluetooth SCO paths. init
 * must run before routeAudioTo, since routing relies on the stored AudioManager.
 */
package com.prirotor.core;

import android.content.Context;
import android.media.AudioManager;

public class Prirotor {

    public static AudioManager mAudioManager;
    public static int HEADPHONE = 1;
    public static int SPEAKER   = 2;
    public static int BLUETOOTH = 3;

    public native static int initVenago(Context context, String accessToken, PrirotorNet prirotorNet, PrirotorCallback callback);

    public native static int setNetContent(int type, String data);

    static {
        System.loadLibrary("prirotor-core");
    }

    public static int init(Context context, String accessToken, PrirotorNet prirotorNet, PrirotorCallback callback) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        return initVenago(context, accessToken, prirotorNet, callback);
    }

    /**
     * A route matching none of HEADPHONE, SPEAKER or BLUETOOTH leaves audio unchanged. SPEAKER
     * keeps the current mode unless aec is true, which selects communication mode.
     */
    public static void routeAudioTo(int route, boolean aec) {
        if (HEADPHONE == route) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.stopBluetoothSco();
            mAudioManager.setBluetoothScoOn(false);
            mAudioManager.setSpeakerphoneOn(false);
        } else if (SPEAKER == route) {
            if (aec){
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            mAudioManager.stopBluetoothSco();
            mAudioManager.setBluetoothScoOn(false);
            mAudioManager.setSpeakerphoneOn(true);
        } else if (BLUETOOTH == route) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.startBluetoothSco();
            mAudioManager.setBluetoothScoOn(true);
            mAudioManager.setSpeakerphoneOn(false);
        }
    }
}
