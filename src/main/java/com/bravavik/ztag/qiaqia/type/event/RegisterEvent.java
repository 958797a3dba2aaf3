/*
 * Event carrying the account name passed to its constructor.
 */
package com.bravavik.ztag.qiaqia.type.event;

public class RegisterEvent {

    public String account;

    public RegisterEvent(String account) {
        this.account = account;
    }

}
