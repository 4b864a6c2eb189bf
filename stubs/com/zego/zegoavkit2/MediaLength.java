// Stand-in for the Zego media player SDK: reads a media file's length (WAV or MP3) for the play clock; decodes no sound.
package com.zego.zegoavkit2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

final class MediaLength {
    private static final int[][] BITRATES_V1 = {
            {32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
            {32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
            {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}};
    private static final int[][] BITRATES_V2 = {
            {32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
            {8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160},
            {8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
    private static final int[][] SAMPLE_RATES = {
            {11025, 12000, 8000}, null, {22050, 24000, 16000}, {44100, 48000, 32000}};

    private MediaLength() {
    }

    /** the length in ms of the file at path (a file path, file:// or http(s):// URL) */
    static long of(String path) throws IOException {
        byte[] bytes = read(path);
        long ms = wav(bytes);
        if (ms < 0) {
            ms = mp3(bytes);
        }
        if (ms <= 0) {
            throw new IOException("not a WAV or MP3 file: " + path);
        }
        return ms;
    }

    private static byte[] read(String path) throws IOException {
        InputStream in;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            in = new URL(path).openStream();
        } else if (path.startsWith("file:")) {
            in = new FileInputStream(new File(URI.create(path)));
        } else {
            in = new FileInputStream(path);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static long wav(byte[] b) {
        if (b.length < 12 || !ascii(b, 0, "RIFF") || !ascii(b, 8, "WAVE")) {
            return -1;
        }
        long byteRate = 0;
        int pos = 12;
        while (pos + 8 <= b.length) {
            long size = le32(b, pos + 4);
            if (ascii(b, pos, "fmt ") && pos + 20 <= b.length) {
                byteRate = le32(b, pos + 16);
            } else if (ascii(b, pos, "data")) {
                long data = Math.min(size, b.length - pos - 8);
                return byteRate > 0 ? data * 1000 / byteRate : -1;
            }
            if (size > b.length) {
                return -1;
            }
            pos += (int) (8 + size + (size & 1));
        }
        return -1;
    }

    /** sums the samples of the MPEG audio frames, after an ID3v2 tag if any */
    private static long mp3(byte[] b) {
        int pos = 0;
        if (b.length >= 10 && ascii(b, 0, "ID3")) {
            pos = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f));
            if ((b[5] & 0x10) != 0) {
                pos += 10;
            }
        }
        double seconds = 0;
        int frames = 0;
        while (pos + 4 <= b.length) {
            int[] frame = frame(b, pos);
            // a frame counts when the next one (or the end of the file) follows it
            if (frame == null || (pos + frame[0] + 4 <= b.length && frame(b, pos + frame[0]) == null)) {
                pos++;
                continue;
            }
            seconds += (double) frame[1] / frame[2];
            frames++;
            pos += frame[0];
        }
        return frames == 0 ? -1 : Math.round(seconds * 1000);
    }

    /** {frame length, samples, sample rate} of the frame header at pos, or null */
    private static int[] frame(byte[] b, int pos) {
        int b1 = b[pos + 1] & 0xff;
        int b2 = b[pos + 2] & 0xff;
        if ((b[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0) {
            return null;
        }
        int version = (b1 >> 3) & 3;
        int layer = (b1 >> 1) & 3;
        int bitrateIndex = (b2 >> 4) & 0xf;
        int rateIndex = (b2 >> 2) & 3;
        if (version == 1 || layer == 0 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return null;
        }
        int row = 3 - layer;
        int bitrate = 1000 * (version == 3 ? BITRATES_V1 : BITRATES_V2)[row][bitrateIndex - 1];
        int sampleRate = SAMPLE_RATES[version][rateIndex];
        int padding = (b2 >> 1) & 1;
        int samples;
        int length;
        if (layer == 3) {
            samples = 384;
            length = (12 * bitrate / sampleRate + padding) * 4;
        } else {
            samples = layer == 1 && version != 3 ? 576 : 1152;
            length = samples / 8 * bitrate / sampleRate + padding;
        }
        return length < 4 ? null : new int[]{length, samples, sampleRate};
    }

    private static boolean ascii(byte[] b, int pos, String s) {
        if (pos + s.length() > b.length) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (b[pos + i] != s.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static long le32(byte[] b, int pos) {
        return (b[pos] & 0xffL) | (b[pos + 1] & 0xffL) << 8 | (b[pos + 2] & 0xffL) << 16 | (b[pos + 3] & 0xffL) << 24;
    }
}
