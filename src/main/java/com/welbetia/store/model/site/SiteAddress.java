/*
 * Parses an address from a server map into a community name and a list of building strings,
 * defaulting to an empty string and an empty list when the keys are absent.
 */
package com.welbetia.store.model.site;

import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SiteAddress {

    /**
     * 小区名
     */
    public String address1;
    /**
     * 楼栋号
     */
    public List<String> address2List;

    public SiteAddress(Map<?, ?> dic) {
        if (MapHelper.hasString(dic, "address1")) {
            this.address1 = (String) dic.get("address1");
        }else{
            this.address1 = "";
        }
        address2List = new ArrayList<>();

        if (MapHelper.hasList(dic, "address2s")) {
            List<?> list = (List<?>) dic.get("address2s");
            for (Object val : list) {
                // Non-string elements are dropped, so the list holds only strings.
                if (val instanceof String) {
                    address2List.add((String) val);
                }
            }
        }
    }
}
