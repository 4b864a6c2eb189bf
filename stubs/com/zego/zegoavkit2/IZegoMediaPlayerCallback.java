// Stand-in for the Zego media player SDK: a play clock over the file's real length; plays no sound.
package com.zego.zegoavkit2;

import android.graphics.Bitmap;

public interface IZegoMediaPlayerCallback {
    void onPlayStart();

    void onPlayError(int errorCode);

    void onVideoBegin();

    void onAudioBegin();

    void onPlayEnd();

    void onBufferBegin();

    void onBufferEnd();

    void onSeekComplete(int errorCode, long position);

    void onSnapshot(Bitmap bitmap);

    void onLoadComplete();

    void onPlayPause();

    void onPlayResume();

    void onPlayStop();

    void onProcessInterval(long timestamp);
}
