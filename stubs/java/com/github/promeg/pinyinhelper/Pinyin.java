// Stand-in for Pinyin of TinyPinyin (com.github.promeg:tinypinyin, not served here): the pinyin of
// a character or a string, which the country lists match typed letters against. Without the
// library's dictionary a Chinese character stays itself; any other character is its own
// "pinyin", as in the library.
package com.github.promeg.pinyinhelper;

public class Pinyin {

    /**
     * TinyPinyin gives a Chinese character's pinyin in capitals, such as ZHONG; here the character
     * comes back unchanged.
     */
    public static String toPinyin(char c) {
        return String.valueOf(c);
    }

    /** The pinyin of each character of str, joined by separator. */
    public static String toPinyin(String str, String separator) {
        if (str == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(toPinyin(str.charAt(i)));
        }
        return builder.toString();
    }
}
