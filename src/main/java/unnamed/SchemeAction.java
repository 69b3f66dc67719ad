package unnamed;

import java.util.Map;

/**
 * A link of the store list: its type says what it opens ("item", "category", "search",
 * "subject", anything else a web page at url), params go to the opened screen.
 */
public class SchemeAction {
    public String type;
    public String title;
    public String url;
    public Map<String, Object> params;
    /** The store of a row of the store list, null for other links */
    public ShopInfo shop;

    public enum EventType {
        EVENT_SCHEME_ITEM, EVENT_SCHEME_CATEGORY, EVENT_SCHEME_SEARCH, EVENT_SCHEME_SUBJECT, EVENT_SCHEME_UNKNOWN;

        public static EventType fromValue(String type) {
            if ("item".equals(type)) {
                return EVENT_SCHEME_ITEM;
            } else if ("category".equals(type)) {
                return EVENT_SCHEME_CATEGORY;
            } else if ("search".equals(type)) {
                return EVENT_SCHEME_SEARCH;
            } else if ("subject".equals(type)) {
                return EVENT_SCHEME_SUBJECT;
            }
            return EVENT_SCHEME_UNKNOWN;
        }
    }

    public interface Handler {
        void handleScheme(SchemeAction action);
    }
}
