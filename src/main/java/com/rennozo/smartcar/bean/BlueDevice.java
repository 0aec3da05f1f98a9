/*
 * Serializable device record: a name, an ID string, a four-slot string array, a numeric id and an
 * online flag.
 */
package com.rennozo.smartcar.bean;

import java.io.Serializable;

//存储16位蓝牙ID
public class BlueDevice implements Serializable {


    public String name = "";
    public String device16Id = "";
    public String[] device16IdStrings = new String[4];
    public int id = 0;
    public boolean online = false;
}
