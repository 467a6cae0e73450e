/*
 * Appends a nullable Integer, then a separator, and returns the text.
 */
package app.support;

public final class TextJoiner {
    public static String join(StringBuilder builder, Integer positions, char separator){
        return builder
        .append(positions)
        .append(separator)
        .toString();
    }
}
