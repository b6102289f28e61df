/*
 * Holds a word's points and an optional meaning; only the meaning has a getter here.
 */
package com.peltavio.bumble.words;

public class WordMeaning {
    private int points;
    private String meaning;

    public WordMeaning(int points, String meaning) {
        this.points = points;
        this.meaning = meaning;
    }

    public String getMeaning() {
        return meaning;
    }
}
