/*
 * Serializable record of a MAC string, four id bytes, and dang (default 3).
 */
package com.rennozo.smartcar.data;

import java.io.Serializable;

public class BlueDataBean implements Serializable {

    //构造器获取到的mac地址
    public String UUidMac = "00:00:00:00:00:00";

    //App蓝牙配对串码
    public byte[] ids = new byte[4];

    //默认档位
    public byte dang = 3;

}
