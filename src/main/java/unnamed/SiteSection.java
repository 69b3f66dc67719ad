package unnamed;

import java.util.List;

/**
 * A titled group of sites in the site list.
 */
public class SiteSection {

    public String title;

    public List<Site> sites;
}
