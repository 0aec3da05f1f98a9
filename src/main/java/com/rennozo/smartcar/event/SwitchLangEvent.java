/*
 * Event carrying a language code; AboutScreen posts 1 or 2.
 */
package com.rennozo.smartcar.event;

public class SwitchLangEvent {

    public int lang;

    public SwitchLangEvent(int lang) {
        this.lang = lang;
    }
}
