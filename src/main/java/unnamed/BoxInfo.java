/*
 * A snack vending machine with id and name, Serializable so it can travel in an Intent.
 */
package unnamed;

import java.io.Serializable;

/**
 * 一台零食售货机。
 */
public class BoxInfo implements Serializable {
    public int id;
    public String name;
}
