/*
 * A snack offered by a vending machine, with id, name, image address and price; Serializable for
 * Intents.
 */
package unnamed;

import java.io.Serializable;

/**
 * 售货机可选的零食。
 */
public class BoxProduct implements Serializable {
    private int id;
    private String name;
    private String image;
    private float price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public float getPrice() {
        return price;
    }
}
