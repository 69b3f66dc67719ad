package unnamed;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A site (school) of the selection chain: its id and name, passed between the screens as the
 * "site" extra and saved as a map.
 */
public class Site implements Serializable {

    public int id;

    public String name;

    public Site() {
    }

    public Site(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("name", name);
        return map;
    }

    public void readMap(Map<String, Object> map) {
        id = ((Number) map.get("id")).intValue();
        name = (String) map.get("name");
    }
}
