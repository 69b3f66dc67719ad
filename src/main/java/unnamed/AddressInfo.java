/*
 * Plain serializable bean holding the campus address the user picked, from city down to floor.
 * AddressManager stores it as Gson JSON, so its field names become the keys of the saved JSON.
 */
package unnamed;

import com.welbetia.store.model.site.City;

import java.io.Serializable;

/**
 * 选择的校园地址：城市、学校、楼栋和楼层
 */
public class AddressInfo implements Serializable {
    private City city;
    private School school;
    private Building building;
    private String floor;

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public School getSchool() {
        return school;
    }

    public void setSchool(School school) {
        this.school = school;
    }

    public Building getBuilding() {
        return building;
    }

    public void setBuilding(Building building) {
        this.building = building;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }
}
