/*
 * Keeps every language.yml message as raw text on its enum constant, keyed by the YAML path.
 * Loading code stores text through either setValue overload, and callers get it colour-translated
 * from getMessage. The stored form therefore keeps its & codes, and each read translates it again.
 */
package net.selvalor.lootboxes.language;

import java.util.List;

import net.selvalor.crankedutils.utils.CC;

/**
 * Messages of language.yml. FileHandler fills each entry from the file, where a missing path falls back to the jar's
 * copy.
 */
public enum Language {

    PREFIX("prefix"),
    ALREADY_LOOTBOX("already-lootbox"),
    CREATED_LOOTBOX("created-lootbox"),
    LOOTBOX_INVALID("lootbox-invalid"),
    DELETED_LOOTBOX("deleted-lootbox"),
    LOOTBOX_DISABLED("lootbox-disabled"),
    LOOTBOX_ENABLED("lootbox-enabled"),
    RELOADED_ALL("reloaded-all"),
    RELOADED_SINGULAR("reloaded-singular"),
    LOOTBOX_GIVEN("lootbox-given"),
    LOOTBOX_RECEIVED("lootbox-received"),
    LOOTBOX_ITEM_ALREADY_IN("lootbox-item-already-in"),
    LOOTBOX_ADDITEM("lootbox-additem"),
    LOOTBOX_REMOVE_ITEM("lootbox-remove-item"),
    LOOTBOX_ITEM_NOT_FOUND("lootbox-item-not-found"),
    FULL_INVENTORY("full-inventory"),
    PREVIEW_LOOT("preview-loot");

    private final String path;
    /**
     * The raw text with & codes, null until a setValue call stores it.
     */
    private String value;

    Language(final String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    /**
     * A list in the file becomes one message of several lines.
     */
    public void setValue(final List<String> value) {
        // The list ["a", "b"] becomes "a\nb", and an empty list becomes an empty message.
        this.value = String.join("\n", value);
    }

    /**
     * The message with its & colour codes translated, as it goes straight to players.
     */
    public String getMessage() {
        // Translates on each call, so a message stored by a later setValue is shown at once.
        return CC.translate(this.value);
    }
}
