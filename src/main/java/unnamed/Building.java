/*
 * A building with id and name, Serializable so FloorSelectActivity can receive it in an Intent.
 */
package unnamed;

import java.io.Serializable;

/**
 * A building of a school zone (extra "building").
 */
public class Building implements Serializable {

    public int id;
    public String name;

    public Building(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns a new Building with the same id and name, so changing the copy leaves this one
     * untouched.
     */
    public Building copy() {
        return new Building(id, name);
    }
}
