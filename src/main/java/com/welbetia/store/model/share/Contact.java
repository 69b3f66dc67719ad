/*
 * Holds one contact's name and phone number plus a flag for whether the contact has been selected.
 */
package com.welbetia.store.model.share;

public class Contact {

    public String  name;

    public String telphone;

    /*是否已经选择*/
    public boolean isCheck;

    public Contact(String name, String telphone) {
        this.name = name;
        this.telphone = telphone;
    }

    public Contact() {
        super();
    }
}
