package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Answer of location/dorm/room/list: the floor's rooms, each the dorm entry that serves it
 * (dormentry_id, dorm_name, status, ... as DormEntry reads them) with the room's name.
 */
public class RoomListResponse {

    public List<Map<String, Object>> rooms;
}
