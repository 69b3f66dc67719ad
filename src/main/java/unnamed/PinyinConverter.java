/*
 * Lazily created singleton that turns text into pinyin one character at a time, keeping the
 * character itself when pinyin4j has no reading for it.
 */
package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音（不带声调），其他字符原样保留。
 */
public class PinyinConverter {
    private static PinyinConverter instance;

    /**
     * synchronized so that two threads calling this for the first time together cannot create two
     * instances.
     */
    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    public String toPinyin(String text) {
        return toPinyin(text, false);
    }

    /** initials 为 true 时每个字只取拼音的首字母 */
    public String toPinyin(String text, boolean initials) {
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
            // Only the first reading of a character with several readings is used, and digits are
            // stripped to drop the tone number; for example, a reading of zhong1 becomes zhong.
            String syllable = pinyins == null || pinyins.length == 0 ? String.valueOf(c) : pinyins[0].replaceAll("[0-9]", "");
            builder.append(initials ? syllable.substring(0, 1) : syllable);
        }
        return builder.toString();
    }
}
