package unnamed;

import java.io.Serializable;

/**
 * A floor of a building (extra "floor").
 */
public class Floor implements Serializable {

    public int id;

    public String name;
}
