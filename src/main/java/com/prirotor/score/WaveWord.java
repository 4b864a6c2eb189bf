package com.prirotor.score;

/**
 * One recorded pitch block of the standard note at index; drawRect stays null until the next
 * tick's hit rect is known.
 */
public class WaveWord {
    public int index;
    public int[] drawRect;

    public WaveWord(int index) {
        this.index = index;
    }
}
