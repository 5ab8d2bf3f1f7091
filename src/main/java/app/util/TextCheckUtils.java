/*
 * Character checks on strings: punctuation by Unicode category, and Chinese ideographs by code
 * range.
 */
package app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TextCheckUtils {

    public static boolean containsPunctuation(String str) {
        String pattern = "\\p{P}";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(str);
        // Deleting every \p{P} match and comparing lengths detects punctuation, e.g. "a.b" shrinks
        // to "ab" and returns true; "+" and "$" are not in this category.
        String stripped = m.replaceAll("");

        return str.length() != stripped.length();
    }

    public static boolean containsChinese(String str) {
        if (str == null) {
            return false;
        }

        char[] chars = str.toCharArray();
        for (char c : chars) {
            if (isChineseChar(c)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isChineseChar(char c) {
        // Tests one UTF-16 char against 0x4E00–0x9FA5, so ideographs outside that range or in
        // surrogate pairs return false.
        return (c >= 0x4E00) && (c <= 0x9FA5);// 根据字节码判断
    }
}
