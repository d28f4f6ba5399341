// Replacement for the maker's utility library (net.selvalor.crankedutils), which no registry serves: the arrow glyph used in broadcasts and item names.
package net.selvalor.crankedutils.utils;

public final class Arrow {

    private Arrow() {
    }

    public static String arrow() {
        return "»";
    }
}
