package paths;

public final class PathJoiner {

    /**
     * Appends first and then second to builder and returns the whole text, e.g. a directory
     * prefix, a base name and an extension.
     */
    public static String join(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return join(builder, first, second);
    }
}
