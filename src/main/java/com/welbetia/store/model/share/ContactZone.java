/*
 * Groups a list of Contact objects under one name; both fields stay exactly as passed, nulls
 * included.
 */
package com.welbetia.store.model.share;

import java.util.List;

public class ContactZone {

    public String name;

    public List<Contact> contacts ;

    public ContactZone(){
        super();
    }

    public ContactZone(String name, List<Contact> contacts) {
        this.name = name;
        this.contacts = contacts;
    }
}
