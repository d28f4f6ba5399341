// Replacement for the maker's utility library (net.selvalor.crankedutils), which no registry serves: ids turned into words for players.
package net.selvalor.crankedutils.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * The id as capitalised words: leading dashes dropped, dashes and underscores read as spaces, so "-example" reads
     * "Example" and "weekly_box" reads "Weekly Box".
     */
    public static String toNiceString(String id) {
        final StringBuilder builder = new StringBuilder();
        for (String word : id.replaceFirst("^-+", "").split("[-_ ]+")) {
            if (word.isEmpty())
                continue;
            if (builder.length() > 0)
                builder.append(' ');
            builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase());
        }
        return builder.toString();
    }
}
