/*
 * Robolectric test checking that the app's own request classes work against the server started by
 * Waits.server. A token is obtained first, then a site-info request for site 1 must return that
 * site with a name.
 */
package com.welbetia.store;

import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.request.SiteInfoRequest;
import com.welbetia.store.model.site.Site;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ServerReplacementTest {

    // Started in the test's own setup: a server started before the class (outside Robolectric's test
    // environment) refuses the TLS handshakes of later test classes.
    @Before
    public void startServer() {
        Waits.server();
    }

    @Test
    public void theAppsRequestsGetATokenAndTheSiteInfo() throws Exception {
        final UserAccount account = UserAccount.currentAccount();
        // The request needs the account's token, so the test waits for one first.
        Waits.token();
        final Site[] site = new Site[1];
        new SiteInfoRequest().startRequest(account.strToken, 1, new SiteInfoRequest.SiteInfoRequestCompleteBlock() {
            public void OnFinished(SiteInfoRequest request, Const.ErrorCode status, String msg, Site info) {
                // Runs when the request finishes. Only the Site is kept; status and message are
                // ignored.
                site[0] = info;
            }
        });
        // Polls until the callback has stored a site.
        Waits.until(new Callable<Boolean>() {
            public Boolean call() {
                return site[0] != null;
            }
        });
        assertEquals(1, site[0].site_id);
        assertNotNull(site[0].name);
    }
}
