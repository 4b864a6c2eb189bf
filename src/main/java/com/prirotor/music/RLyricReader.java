/*
 * Parses a timed lyric file, read from app assets or from a file path, into LyricObject lines that
 * carry per-word timing. Only lines containing "]<" are kept. Each kept line is split into a
 * header before ']' and word tokens of the form "offset,duration,...>text". A line's start is
 * moved up to the previous line's end whenever it would begin earlier. Any IO or parse error is
 * rethrown as a plain Exception carrying the original message.
 */
package com.prirotor.music;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import lombok.SneakyThrows;

public class RLyricReader {

    /**
     * Reads from assets and sums the word durations to get the line duration. Example:
     * "[1000,2000]<0,500,0>Hel<500,300,0>lo" gives startTime 1000, words (0,500) and (500,300),
     * text "Hello" and duration 800.
     */
    public static ArrayList<LyricObject> readLrc(Context context, String lrcFilePaths) throws Exception {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(lrcFilePaths), "utf-8"))) {
            String lineString = null;
            ArrayList<LyricObject> list = new ArrayList<LyricObject>();
            int lastTime = 0;
            while ((lineString = br.readLine()) != null) {
                if (lineString.contains("]<")) {
                    LyricObject lrcObject = new LyricObject();
                    // Skips the first character and parses up to the first comma; a missing comma
                    // or a non-number throws and ends the whole read.
                    lrcObject.startTime = Integer.valueOf(lineString.substring(1, lineString.indexOf(",")));
                    // Example: the previous line ended at 1800 and this header says 1500, so this
                    // line starts at 1800.
                    if (lastTime > lrcObject.startTime) {
                        lrcObject.startTime = lastTime;
                    }
                    String words = lineString.substring(lineString.indexOf("]") + 1);
                    // Element 0 is the text before the first '<', empty for lines written as
                    // above, so the loop starts at 1.
                    String wordses[] = words.split("<");
                    for (int i = 1; i < wordses.length; i++) {
                        String time[] = wordses[i].split(">");
                        int wordOffset = Integer.valueOf(time[0].substring(0, time[0].indexOf(",")));
                        // Duration lies between the first and last comma, so a token needs two
                        // commas or this substring throws; a token with nothing after '>' has no
                        // time[1] and throws as well.
                        int wordDuration = Integer.valueOf(time[0].substring(time[0].indexOf(",") + 1, time[0].lastIndexOf(",")));
                        LyricObject.Word word = new LyricObject.Word(wordOffset, wordDuration, time[1]);
                        lrcObject.words.add(word);
                        lrcObject.text.append(time[1]);
                        lrcObject.duration += wordDuration;
                    }
                    list.add(lrcObject);
                    lastTime = lrcObject.startTime + lrcObject.duration;
                }
            }
            System.out.println("lrc read over");
            return list;
        } catch (Exception e) {
            throw new Exception("解释歌词文件出错：" + e.getMessage());
        }
    }

    @SneakyThrows
    public static ArrayList<LyricObject> readLrc(String lrcFilePaths) {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                    new FileInputStream(new File(lrcFilePaths)), "utf-8"))) {
            String lineString = null;
            ArrayList<LyricObject> list = new ArrayList<LyricObject>();
            int lastTime = 0;
            while ((lineString = br.readLine()) != null) {
                if (lineString.contains("]<")) {
                    LyricObject lrcObject = new LyricObject();
                    lrcObject.startTime = Integer.valueOf(lineString.substring(1, lineString.indexOf(",")));
                    lrcObject.duration = Integer.valueOf(lineString.substring(lineString.indexOf(",") + 1, lineString.indexOf("]")));
                    if (lastTime > lrcObject.startTime) {
                        lrcObject.startTime = lastTime;
                    }
                    lastTime = lrcObject.startTime + lrcObject.duration;
                    String words = lineString.substring(lineString.indexOf("]") + 1);
                    String wordses[] = words.split("<");
                    for (int i = 1; i < wordses.length; i++) {
                        String time[] = wordses[i].split(">");
                        int wordOffset = Integer.valueOf(time[0].substring(0, time[0].indexOf(",")));
                        int wordDuration = Integer.valueOf(time[0].substring(time[0].indexOf(",") + 1, time[0].lastIndexOf(",")));
                        LyricObject.Word word = new LyricObject.Word(wordOffset, wordDuration, time[1]);
                        lrcObject.words.add(word);
                        lrcObject.text.append(time[1]);
                    }
                    list.add(lrcObject);
                }
            }
            System.out.println("lrc read over");
            return list;
        } catch (Exception e) {
            throw new Exception("解释歌词文件出错：" + e.getMessage());
        }
    }

    /**
     * One lyric line with an absolute start and a length in ms, plus its words and the word texts
     * joined for drawing.
     */
    public static class LyricObject {

        public int startTime;
        public int duration;
        public ArrayList<Word> words = new ArrayList<Word>();
        public StringBuffer text = new StringBuffer();

        /**
         * Word timing only; RLyricView adds offset to the line's startTime to get the absolute
         * time.
         */
        public static class Word {
            public int offset;
            public int wordDuration;

            public Word(int offset, int wordDuration, String text) {
                this.offset = offset;
                this.wordDuration = wordDuration;
            }
        }

    }

}
