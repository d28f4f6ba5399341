/*
 * Holds each config.yml default as mutable state on its enum constant, keyed by its YAML path. A
 * loader stores text or a list through setValue, and callers read it back later with getValue or
 * getValuesAsList. Reads that come before loading get null or an empty list.
 */
package net.selvalor.lootboxes.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of config.yml: the defaults that a new lootbox file takes. FileHandler fills each entry from the file,
 * where a missing path falls back to the jar's copy.
 */
public enum Config {

    LOOTBOX_HEADER("lootbox.header"),
    LOOTBOX_FOOTER("lootbox.footer"),
    LOOTBOX_REWARD_TITLE("lootbox.reward.title"),
    LOOTBOX_REWARD_LINE("lootbox.reward.line"),
    LOOTBOX_JACKPOT_TITLE("lootbox.jackpot.title"),
    LOOTBOX_JACKPOT_LINE("lootbox.jackpot.line"),
    LOOTBOX_MATERIAL("lootbox.material");

    private final String path;
    /**
     * Used for single-valued paths such as the material, and null until setValue(String) runs.
     */
    private String value;
    private List<String> values = new ArrayList<>();

    Config(final String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    /**
     * Keeps the given list itself rather than a copy, so any later change to the caller's list
     * shows through here.
     */
    public void setValue(final List<String> values) {
        this.values = values;
    }

    /**
     * The text of a single-valued entry, with its colour codes as written.
     */
    public String getValue() {
        return this.value;
    }

    /**
     * The lines of a list entry such as the header and footer.
     */
    public List<String> getValuesAsList() {
        return this.values;
    }
}
