/*
 * Loads the shipped word lists before each test and checks WordMeanings on them: random words by
 * length, case-insensitive lookup with its meaning JSON, and the wildcard solver.
 */
package com.peltavio.bumble.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The word tables on the shipped lists, read as libGDX internal files. */
@RunWith(RobolectricTestRunner.class)
public class WordMeaningsTest {

  @Before
  public void loadShippedLists() {
    Application app = RuntimeEnvironment.getApplication();
    // Robolectric starts no libGDX backend, so Gdx.files is set by hand to read internal files
    // from the app's assets before loadAll.
    Gdx.files = new AndroidFiles(app.getAssets(), app);
    WordMeanings.loadAll();
  }

  @Test
  public void randomWordsComeFromTheTableOfTheirLengthOrANeighbour() {
    for (int length = 3; length <= 8; length++) {
      for (int i = 0; i < 20; i++) {
        String word = WordMeanings.randomWord(length);
        // For length 3, words of 2 to 4 letters pass, and each must also be found by lookup.
        assertTrue(word, Math.abs(word.length() - length) <= 1);
        assertNotNull(word, WordMeanings.lookup(word));
      }
    }
  }

  @Test
  public void lookupIgnoresCaseAndGivesTheMeaning() {
    WordMeaning meaning = WordMeanings.lookup("TiGeR");
    assertTrue(meaning.getMeaning(), meaning.getMeaning().startsWith("{\"noun\":[\"a large wild cat"));
    assertNull(WordMeanings.lookup("tigre"));
  }

  @Test
  public void wildcardGivesTheFirstLetterThatMakesAWordOrZero() {
    assertEquals('b', WordMeanings.findWildcardLetter("*ird"));
    // '0' means no letter fits, and is also the result for a pattern without *.
    assertEquals('0', WordMeanings.findWildcardLetter("zz*"));
    assertEquals('0', WordMeanings.findWildcardLetter("bird"));
  }
}
