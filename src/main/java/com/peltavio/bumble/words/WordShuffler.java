/*
 * Returns a random permutation of the input by repeatedly removing a random remaining character
 * and appending it. Each remaining character is equally likely at each step. The result can equal
 * the input, and empty input gives an empty string.
 */
package com.peltavio.bumble.words;

import java.util.ArrayList;
import java.util.List;

public class WordShuffler {
    public static String shuffle(String input) {
        List<Character> characters = new ArrayList<Character>();
        for (char c : input.toCharArray()) {
            characters.add(c);
        }
        StringBuilder output = new StringBuilder(input.length());
        while (characters.size() != 0) {
            int randPicker = (int) (Math.random() * characters.size());
            output.append(characters.remove(randPicker));
        }
        return output.toString();
    }
}
