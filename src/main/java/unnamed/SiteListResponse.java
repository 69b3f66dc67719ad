package unnamed;

import java.util.List;

/**
 * Answer of location/city/site/list: the city's sites in titled sections.
 */
public class SiteListResponse {

    public List<SiteSection> sections;
}
