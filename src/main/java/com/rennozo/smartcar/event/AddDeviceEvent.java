package com.rennozo.smartcar.event;

/***
 *  扫描到的广播
 */
public class AddDeviceEvent {

    /**
     * MAC address of the sender.
     */
    public String mac;

    /**
     * The advertisement's bytes as lowercase hex.
     */
    public String s;

    public AddDeviceEvent(String mac, String s) {
        this.mac = mac;
        this.s = s;
    }
}
