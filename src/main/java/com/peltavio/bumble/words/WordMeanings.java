/*
 * Loads word lists for lengths 3 to 8 from internal data files into six static CacheMaps. It then
 * picks random words, looks up meanings and resolves '*' wildcard letters. lookup and
 * findWildcardLetter read the maps directly, so loadAll must have run first. randomWord calls
 * loadAll itself when the map it picked is still null. All state is held in the static fields and
 * shared by every caller.
 */
package com.peltavio.bumble.words;

import com.badlogic.gdx.Gdx;
import com.peltavio.bumble.feedback.BitwiseComparator;
import com.peltavio.bumble.feedback.CacheMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Random;

public class WordMeanings {
    private static CacheMap<String, WordMeaning> level3Words;
    private static CacheMap<String, WordMeaning> level4Words;
    private static CacheMap<String, WordMeaning> level5Words;
    private static CacheMap<String, WordMeaning> level6Words;
    private static CacheMap<String, WordMeaning> level7Words;
    private static CacheMap<String, WordMeaning> level8Words;

    /**
     * Each call replaces all six maps with new empty ones and rereads every file.
     */
    public static void loadAll() {
        level3Words = new CacheMap<String, WordMeaning>(new BitwiseComparator());
        level4Words = new CacheMap<String, WordMeaning>(new BitwiseComparator());
        level5Words = new CacheMap<String, WordMeaning>(new BitwiseComparator());
        level6Words = new CacheMap<String, WordMeaning>(new BitwiseComparator());
        level7Words = new CacheMap<String, WordMeaning>(new BitwiseComparator());
        level8Words = new CacheMap<String, WordMeaning>(new BitwiseComparator());

        loadWords(level3Words, "data/wordMeanings3.txt");
        loadWords(level4Words, "data/wordMeanings4.txt");
        loadWords(level5Words, "data/wordMeanings5.txt");
        loadWords(level6Words, "data/wordMeanings6.txt");
        loadWords(level7Words, "data/wordMeanings7.txt");
        loadWords(level8Words, "data/wordMeanings8.txt");
    }

    // Each line is "word,points" or "word,points,meaning"; reading stops at the first empty line.
    private static void loadWords(CacheMap<String, WordMeaning> map, String fileName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(Gdx.files.internal(fileName).read()));
            String line = reader.readLine();
            while (line != null && !line.equals("")) {
                // "cat,10,a small animal" gives word "cat", points 10 and that meaning; "dog,5"
                // has no second comma, so points is 5 and the meaning is null. A line with no
                // comma makes substring throw, which lands in the catch.
                int commaIndex = line.indexOf(',');
                int commaIndex2 = line.indexOf(',', commaIndex + 1);
                String word = line.substring(0,commaIndex);
                if (commaIndex2 > 0) {
                    String points = line.substring(commaIndex + 1, commaIndex2);
                    String meaning = line.substring(commaIndex2 + 1);
                    map.put(word, new WordMeaning(Integer.parseInt(points), meaning));
                } else {
                    String points = line.substring(commaIndex + 1);
                    map.put(word, new WordMeaning(Integer.parseInt(points), null));
                }
                line = reader.readLine();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            map.put("word", new WordMeaning(100, "word meaning"));

        } finally {
            // Errors while closing are ignored, because the data has already been read or has
            // failed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The returned word may be one letter shorter or longer than requested, because selectMap may
     * shift the length. The chosen map must hold at least one word for it.next() to return.
     */
    public static String randomWord(int length) {
        CacheMap<String, WordMeaning> map = selectMap(length, true);
        if (map == null) {
            loadAll();
            map = selectMap(length, true);
        }

        // An index in 0 to size-1; with 50 words, index 7 skips 7 keys and returns the eighth.
        int index = (int) (Math.random() * map.size());
        Iterator<String> it = map.keySet().iterator();
        for (int i = 0; i < index; i++) {
            if (it.hasNext()) {
                it.next();
            }
        }

        return it.next();
    }

    // Returns the first letter that makes a known word when put in place of '*', or '0' if there is none.
    public static char findWildcardLetter(String word) {
        // Every '*' gets the same letter, and letters are tried a to z, so "c*t" returns 'a' when
        // "cat" is known. Input without '*' also returns '0'.
        if (word.contains("*")) {
            for (char c = 'a'; c <= 'z'; c++) {
                if (lookup(word.replace('*', c)) != null) {
                    return c;
                }

            }
        }
        return '0';
    }

    /**
     * Picks the map by exact length, with no random shift, and lower-cases the word; the result is
     * null when the word is absent. Lengths outside 3 to 8 use the 4-letter map.
     */
    public static WordMeaning lookup(String word) {
        return selectMap(word.length(), false).get(word.toLowerCase());
    }

    // With adjustLevel set, the length is sometimes shifted by one for variety.
    private static CacheMap<String, WordMeaning> selectMap(int length, boolean adjustLevel) {
        // rand is 0 to 99, and the first matching branch wins. Lengths 4 and 5 shrink on 0-9 and
        // grow on 91-99. Length 6 shrinks on 0-24 and grows on 91-99. Length 7 shrinks on 0-24 and
        // grows only on 96-99. Length 8 shrinks on 0-24. Length 3 grows on 91-99.
        if (adjustLevel) {
            int rand = new Random().nextInt(100);
            if (rand < 10 && ((length == 4) || (length == 5))) {
                length--;
            } else if (rand < 25 && (length > 5)) {
                length--;
            } else if (rand > 90 && length < 7) {
                length++;
            } else if (rand > 95 && length == 7){
                length++;
            }
        }
        CacheMap<String, WordMeaning> map = null;
        switch (length) {
            case 3:
                map = level3Words;
                break;
            case 4:
                map = level4Words;
                break;
            case 5:
                map = level5Words;
                break;
            case 6:
                map = level6Words;
                break;
            case 7:
                map = level7Words;
                break;
            case 8:
                map = level8Words;
                break;
            // Any other length, such as 2 or 9, falls back to the 4-letter map.
            default:
                map = level4Words;
                break;
        }
        return map;
    }
}
