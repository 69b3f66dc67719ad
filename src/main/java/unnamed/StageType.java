package unnamed;

import java.io.Serializable;

/**
 * An option of a pick list (instalment type, purpose, year, education): its id (value) and name.
 */
public class StageType implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
