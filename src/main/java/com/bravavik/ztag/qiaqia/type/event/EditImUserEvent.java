/*
 * Marker event with no data; its type alone carries the signal.
 */
package com.bravavik.ztag.qiaqia.type.event;

public class EditImUserEvent {

}
