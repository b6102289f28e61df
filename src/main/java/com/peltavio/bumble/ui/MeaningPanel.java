/*
 * Shows a word in upper case above a progress bar and its meanings grouped by part of speech, read
 * from a JSON object. setMeaning rebuilds the whole list and resets the bar to full. setProgress
 * then moves the bar.
 */
package com.peltavio.bumble.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class MeaningPanel extends Table {

    private Label titleLabel;
    private ProgressBar progressBar;
    private Table meaningTable;

    MeaningPanel(Skin skin) {
        super(skin);

        titleLabel = new Label("", skin, "meaning_title");
        progressBar = new ProgressBar(0f, 1f, 0.02f, false, skin, "score");
        meaningTable = new Table(skin);

        top();
        padTop(20);
        add(titleLabel).center();
        row().padTop(20);
        add(progressBar).center().width(392).height(4);

        row().padTop(20).padBottom(8);
        // A two-column table: numbers in the first column and wrapped meaning text in the second.
        add(meaningTable).left().width(760).padBottom(50);
        padBottom(30);
    }

    /**
     * text must be non-null because it is upper-cased; a null json leaves the list empty. For
     * example, {"noun":["a","b"]} gives a "noun" header, then "1. a" and "2. b".
     */
    public void setMeaning(String text, String json) {
        titleLabel.setText(text.toUpperCase());
        progressBar.setValue(1f);
        // Removes the previous word's rows before the new ones are added.
        meaningTable.clearChildren();
        if (json != null) {
            JsonReader reader = new JsonReader();

            // each entry maps a part of speech to an array of meanings
            JsonValue entries = reader.parse(json);
            for (JsonValue posValue : entries) {
                Label posLabel = new Label(posValue.name, getSkin(), "meaning_pos");
                // The part-of-speech header spans both columns, above its numbered meanings.
                meaningTable.add(posLabel).colspan(2).padLeft(56).left().width(648);

                meaningTable.row().padBottom(8);
                // Each child must be an array; asStringArray throws IllegalStateException for any
                // other value type.
                String[] meaningArray = posValue.asStringArray();

                for (int counter = 0; counter < meaningArray.length; counter++) {
                    String meaning = meaningArray[counter];
                    Label numberLabel = new Label((counter+1)+". ", getSkin(), "meaning_details");

                    meaningTable.add(numberLabel).left().top().padLeft(76);
                    Label meaningLabel = new Label(meaning, getSkin(), "meaning_details");
                    meaningLabel.setWrap(true);
                    meaningTable.add(meaningLabel).left().width(600);

                    // After the last meaning of a group, the next row gets an extra 15 units of
                    // top padding, which separates the groups.
                    if (counter == meaningArray.length - 1) {
                        meaningTable.row().padTop(15).padBottom(8);
                    } else {
                        meaningTable.row().padBottom(8);
                    }
                }
            }
        }
    }

    public void setProgress(float progress) {
        progressBar.setValue(progress);
    }
}
