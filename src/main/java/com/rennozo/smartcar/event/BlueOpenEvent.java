/*
 * Event object whose public isOpen flag is set by its constructor.
 */
package com.rennozo.smartcar.event;

/***
 *  蓝牙开启或关闭
 */
public class BlueOpenEvent {

    public boolean isOpen;

    public BlueOpenEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
