/*
 * The cities that share one initial letter, together with that letter.
 */
package unnamed;

import java.util.List;

/**
 * 同一首字母下的城市
 */
public class CityGroup {

    public String letter;

    public List<CityInfo> cities;
}
