package unnamed;

import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.site.Site;

/**
 * The newer screens' access to the current site, which the account keeps.
 */
public class SiteManager {

    private static SiteManager instance;

    public static synchronized SiteManager getInstance() {
        if (instance == null) {
            instance = new SiteManager();
        }
        return instance;
    }

    public SiteManager getSiteData() {
        return this;
    }

    public Site getCurrentSite() {
        return UserAccount.currentAccount().curSite;
    }
}
