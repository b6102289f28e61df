/*
 * Holds the campaign fields of a referred install as strings and turns them into a readable log
 * line or a map for analytics. email has no setter, so it stays null unless code in the same
 * package assigns the field.
 */
package com.peltavio.bumble.analytics;

import java.util.HashMap;
import java.util.Map;

public class CampaignInfo {
    String source;
    String email;
    String medium;
    String term;
    String content;
    String name;

    public void setSource(String source) {
        this.source = source;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Campaing Info- Source: " +
                source +
                " content: " +
                content +
                " medium: " +
                medium +
                " email: " +
                email +
                " term: " +
                term +
                " name: " +
                name;
    }


    /**
     * All six keys are always present, even when their values are null; with only source set, the
     * map holds six entries, five of them null.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();

        map.put("content", content);
        map.put("source",source);
        map.put("medium", medium);
        map.put("email", email);
        map.put("term",term);
        map.put("name", name);

        return map;
    }
}
