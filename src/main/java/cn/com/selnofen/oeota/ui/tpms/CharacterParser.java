/*
 * Gives pinyin spellings for sorting through one shared instance, whose output format (lower case,
 * no tone marks) is fixed in the private constructor. getSpelling walks the text one char at a
 * time and looks each char up with pinyin4j.
 */
package cn.com.selnofen.oeota.ui.tpms;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into its pinyin (first reading of each character, lower case, no tones);
 * other characters are kept as they are.
 */
public class CharacterParser {
    /**
     * Created eagerly, so the format is set before any caller can reach the instance.
     */
    private static final CharacterParser instance = new CharacterParser();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return instance;
    }

    public String getSpelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        // Chars are handled one by one, so a character outside the Basic Multilingual Plane
        // arrives as two surrogate halves and each is copied unchanged.
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                // If this exception is thrown, pinyin stays null and the char is copied as it is.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            // A non-Chinese char gives no array and is copied, so "A1" stays "A1". For a character
            // with several readings only the first is used.
            buffer.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
        }
        return buffer.toString();
    }
}
