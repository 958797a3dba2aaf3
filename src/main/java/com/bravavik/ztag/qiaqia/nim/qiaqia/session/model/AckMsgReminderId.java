/*
 * Two int codes: 0 for unread and 1 for read.
 */
package com.bravavik.ztag.qiaqia.nim.qiaqia.session.model;

public class AckMsgReminderId {

    public final static int UNREAD = 0;
    public final static int READ = 1;

}
