// Stand-in for the Zego live-room SDK: an in-process room bus; renders nothing.
package com.zego.zegoliveroom.callback;

import java.nio.ByteBuffer;

public interface IZegoMediaSideCallback {
    /** data starts with a 4-byte header, then the bytes the publisher sent; dataLen counts both. */
    void onRecvMediaSideInfo(String streamID, ByteBuffer data, int dataLen);
}
