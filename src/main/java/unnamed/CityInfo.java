/*
 * One city: its id, name, pinyin and pinyin abbreviation.
 */
package unnamed;

/**
 * 城市：编号、名称、拼音和拼音首字母
 */
public class CityInfo {

    public int id;

    public String name;

    public String pinyin;

    public String pinyinAbbr;
}
