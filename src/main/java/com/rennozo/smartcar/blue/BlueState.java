package com.rennozo.smartcar.blue;

/**
 * QingMa builds no payload, so get() sends zeros with the previous address.
 */
public enum BlueState {
    STATE,//状态
    Scan,//扫码
    DuiMa,//对码
    QingMa,//清码
}
