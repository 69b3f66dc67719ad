package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音（不带声调），其他字符原样保留。
 */
public class PinyinConverter {
    private static PinyinConverter instance;

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    public String toPinyin(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(text.charAt(i));
            if (pinyins != null && pinyins.length > 0) {
                builder.append(pinyins[0].replaceAll("[0-9]", ""));
            } else {
                builder.append(text.charAt(i));
            }
        }
        return builder.toString();
    }
}
