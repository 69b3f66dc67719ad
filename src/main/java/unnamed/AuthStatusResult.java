/*
 * Gson model of the auth_status reply: a nested AuthStatus holding the flags verified, authorized
 * and contact_added, the last read into contactAdded. Flags missing from the JSON stay false, and
 * a missing auth_status object leaves getAuthStatus returning null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * creditcard/auth_status 的返回：提升额度的三个步骤是否完成。
 */
public class AuthStatusResult {

    @SerializedName("auth_status")
    private AuthStatus authStatus;

    public AuthStatus getAuthStatus() {
        return authStatus;
    }

    public static class AuthStatus {
        private boolean verified;
        private boolean authorized;
        @SerializedName("contact_added")
        private boolean contactAdded;

        public boolean isVerified() {
            return verified;
        }

        public boolean isAuthorized() {
            return authorized;
        }

        public boolean isContactAdded() {
            return contactAdded;
        }
    }
}
