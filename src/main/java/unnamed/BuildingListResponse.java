package unnamed;

import com.welbetia.store.model.site.Zone;

import java.util.List;

/**
 * Answer of location/dorm/building/list: the site's zones, each with its buildings.
 */
public class BuildingListResponse {

    public List<Zone> zones;
}
