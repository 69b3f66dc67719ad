package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A delivery address: the school (id, site, name) and the receiver's name (extra "school").
 */
public class ShippingAddress implements Serializable {

    public int id;
    @SerializedName("site_id")
    private int siteId = -1;
    @SerializedName("school_name")
    private String schoolName;
    private String name;

    public int getId() {
        return id;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getName() {
        return name;
    }
}
