package cn.com.selnofen.oeota.ui.tpms;

import java.util.Comparator;

/**
 * Orders rows by section letter, A to Z with "#" last, then by the pinyin of their names.
 */
public class PinyinComparator implements Comparator<SortModel> {
    private final CharacterParser characterParser = CharacterParser.getInstance();

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (!o1.getSortLetters().equals(o2.getSortLetters())) {
            if (o1.getSortLetters().equals("#")) {
                return 1;
            } else if (o2.getSortLetters().equals("#")) {
                return -1;
            }
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
        return characterParser.getSpelling(o1.getName()).compareToIgnoreCase(characterParser.getSpelling(o2.getName()));
    }
}
