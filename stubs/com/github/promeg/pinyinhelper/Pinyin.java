// Stand-in for TinyPinyin's Pinyin (com.github.promeg.pinyinhelper), written from this app's callers:
// each Han character becomes its upper-case toneless pinyin through ICU4J's transliterator.
package com.github.promeg.pinyinhelper;

import com.ibm.icu.text.Transliterator;
import java.util.Locale;

public final class Pinyin {
    private static final Transliterator HAN_TO_ASCII = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    private Pinyin() {
    }

    private static boolean isChinese(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    public static synchronized String toPinyin(String str, String separator) {
        if (str == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (i > 0) sb.append(separator);
            if (isChinese(c)) {
                sb.append(HAN_TO_ASCII.transliterate(String.valueOf(c)).trim().toUpperCase(Locale.ROOT));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
