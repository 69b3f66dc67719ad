/*
 * Parses a named group of DormEntry objects from a server map and encodes it back into a map of
 * the same shape, where each entry goes through DormEntry.encodeAsDic.
 */
package com.welbetia.store.model.site;

import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DormEntryGroup {

    public String name;

    /**
     * DormEntry 列表
     */
    public ArrayList<DormEntry> entries;


    public DormEntryGroup(Map<?, ?> dic) {
        if (MapHelper.hasString(dic, "name")) {
            this.name = (String) dic.get("name");
        }
        // The list is created before the key check, so entries is never null after construction,
        // even when the map has no entries list.
        this.entries = new ArrayList<DormEntry>();
        if (MapHelper.hasList(dic, "entries")) {
            List<?> list = (List<?>) dic.get("entries");
            for (Object val : list) {
                // Elements that are not maps are dropped silently.
                if (val instanceof Map) {
                    DormEntry entry = new DormEntry((Map<?, ?>) val);
                    this.entries.add(entry);
                }
            }
        }
    }

    public Map<String, Object> encodeAsDic() {
        Map<String, Object> result = new HashMap<>();
        if (null != name) {
            result.put("name", name);
        }
        List<Map<?, ?>> entries = new ArrayList<>();
        for (DormEntry entry : this.entries) {
            entries.add(entry.encodeAsDic());
        }
        // The entries key is always written, as an empty list when the group has no entries.
        result.put("entries", entries);
        return result;
    }
}
