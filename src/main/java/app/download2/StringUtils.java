package app.download2;

public final class StringUtils {
    /**
     * Example: "a, b!" becomes "ab". A null input throws NullPointerException.
     */
    public static String removeSpacesAndPunctuation(String input) {
        // 使用正则表达式去除所有标点符号和空格
        return input.replaceAll("[\\p{P}\\s]", "")
                .replaceAll(" ", "");
    }
}
