package unnamed;

import java.util.List;

/**
 * Answer of location/dorm/floor/list: the building's floors.
 */
public class FloorListResponse {

    public List<Floor> floors;
}
