// Stand-in for the Zego media player SDK: a play clock over the file's real length (WAV or MP3); plays no sound.
package com.zego.zegoavkit2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * start loads the file off the main thread to learn its length, then runs a clock on
 * SystemClock.uptimeMillis (the clock Robolectric advances) and reports the end. Callbacks come on
 * the main thread.
 */
public class ZegoMediaPlayer {
    private static final int ERROR_NOT_INIT = -1;
    private static final int ERROR_LOAD = -2;

    private Handler main;
    private volatile IZegoMediaPlayerCallback callback;
    private int type = -1;
    private int volume = 100;
    /** bumped by every start and stop, so a late load or end of an earlier start is ignored */
    private int generation;
    private boolean loading;
    private boolean playing;
    private boolean ended;
    private boolean repeat;
    private long duration;
    private long startedAt;

    /** type 0 local, 1 aux (mixed into the published stream) */
    public void init(int type) {
        synchronized (this) {
            this.type = type;
        }
    }

    public void uninit() {
        stop();
        synchronized (this) {
            type = -1;
        }
    }

    public void setCallback(IZegoMediaPlayerCallback callback) {
        this.callback = callback;
    }

    public void start(final String path, boolean repeat) {
        final int started;
        synchronized (this) {
            reset();
            started = generation;
            this.repeat = repeat;
            if (type < 0 || path == null) {
                error(type < 0 ? ERROR_NOT_INIT : ERROR_LOAD);
                return;
            }
            loading = true;
        }
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                long length;
                try {
                    length = MediaLength.of(path);
                } catch (Exception e) {
                    length = -1;
                }
                final long loaded = length;
                post(new Runnable() {
                    @Override
                    public void run() {
                        loaded(started, loaded);
                    }
                });
            }
        }, "ZegoMediaPlayer-load");
        loader.setDaemon(true);
        loader.start();
    }

    public void stop() {
        boolean active;
        synchronized (this) {
            active = loading || playing;
            reset();
        }
        if (active) {
            post(new Runnable() {
                @Override
                public void run() {
                    IZegoMediaPlayerCallback cb = callback;
                    if (cb != null) {
                        cb.onPlayStop();
                    }
                }
            });
        }
    }

    public void setVolume(int volume) {
        synchronized (this) {
            this.volume = volume;
        }
    }

    public synchronized int getVolume() {
        return volume;
    }

    /** the play position in ms */
    public synchronized long getCurrentDuration() {
        if (playing) {
            return Math.min(SystemClock.uptimeMillis() - startedAt, duration);
        }
        return ended ? duration : 0;
    }

    /** the length in ms of the file playing, 0 until it is loaded */
    public synchronized long getDuration() {
        return duration;
    }

    private void reset() {
        generation++;
        loading = false;
        playing = false;
        ended = false;
        duration = 0;
        main().removeCallbacksAndMessages(null);
    }

    private void loaded(int started, long length) {
        synchronized (this) {
            if (started != generation) {
                return;
            }
            loading = false;
            if (length <= 0) {
                error(ERROR_LOAD);
                return;
            }
            duration = length;
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            scheduleEnd(started);
        }
        IZegoMediaPlayerCallback cb = callback;
        if (cb != null) {
            cb.onLoadComplete();
            cb.onPlayStart();
        }
    }

    private void scheduleEnd(final int started) {
        main().postAtTime(new Runnable() {
            @Override
            public void run() {
                ended(started);
            }
        }, startedAt + duration);
    }

    private void ended(int started) {
        synchronized (this) {
            if (started != generation || !playing) {
                return;
            }
            if (repeat) {
                startedAt = SystemClock.uptimeMillis();
                scheduleEnd(started);
                return;
            }
            playing = false;
            ended = true;
        }
        IZegoMediaPlayerCallback cb = callback;
        if (cb != null) {
            cb.onPlayEnd();
        }
    }

    private void error(final int code) {
        post(new Runnable() {
            @Override
            public void run() {
                IZegoMediaPlayerCallback cb = callback;
                if (cb != null) {
                    cb.onPlayError(code);
                }
            }
        });
    }

    /** the end is the only message on this handler, so reset can clear it whole */
    private synchronized Handler main() {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
