/*
 * Builds 21-byte radio frames and hands them to Bun along with a port value. The frame has three
 * preamble bytes, four address bytes, a 12-byte payload and two CRC bytes. Every send method calls
 * get, which reloads the local address and picks the preamble, address and port for the requested
 * state. get then has param2bytes build the payload with its one-byte checksum and appends a
 * CRC-16 taken over bit-reversed payload bytes. The preamble, address and port live in static
 * fields that later calls overwrite or, for QingMa, reuse. Each send method reads haveDuan right
 * after get sets it.
 */
package com.rennozo.smartcar.blue;

import android.util.Log;

import com.ralvanix.dpwork.util.Lag;
import com.intelligence.blue.Bun;
import com.intelligence.bluedata.BlueSendData;
import com.rennozo.smartcar.data.DataBlueUtil;
import com.rennozo.smartcar.util.CRC16Util;

public class BlueSend {
    /*蓝牙发送数据对藕表*/


    //地址藕表
    private volatile static byte[] BleData = new byte[]{0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    //引导码
    public static byte[] yinDaoMa = new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA};
    //蓝牙地址
    public static byte[] macMa = new byte[]{(byte) 0xC0, (byte) 0xC1, (byte) 0xC2, (byte) 0xC3};
    //发送地址
    public static byte[] localMacAddress = new byte[6];
    private static byte[] whitening_reg = new byte[8];
    /**
     * Port passed to BlueSendData.setPost. get resets it to 0x25 on every call, and only the STATE
     * case changes it.
     */
    private static byte haveDuan = 0x25;

    /*从字符串中加载到地址藕表*/
    private static void initLocal() {
        // If the stored address is null, localMacAddress keeps its earlier contents, which start
        // as six zeros.
        String ss = DataBlueUtil.getAppDataBean().UUidMac;
        Log.i("设备地址", ss + "");
        if (null != ss) {
            String[] macAddressParts = ss.split(":");
            for (int i = 0; i < macAddressParts.length; i++) {
                // Each colon-separated part is parsed as hex, so "0A:1B" fills slots 0 and 1 with
                // 10 and 27. The array has six slots, so at most six parts fit.
                localMacAddress[i] = (byte) Integer.parseInt(macAddressParts[i], 16);
            }
        }

    }

    /*部分数据转字节*/
    public static byte bitStringToByte(String bitString) {
        if (null == bitString) {
            throw new RuntimeException("when bit string convert to byte, Object can not be null!");
        }
        // Null or any length other than 8 throws RuntimeException, and so does a non-binary digit
        // through the NumberFormatException catch below.
        if (8 != bitString.length()) {
            throw new RuntimeException("bit string'length must be 8");
        }
        try {
            // A leading '1' means a negative two's-complement byte, so 256 is subtracted:
            // "10000001" parses to 129 and gives -127. A first character that is neither '0' nor
            // '1' returns 0 without parsing.
            byte bt = bitString.charAt(0) == '0' ? (byte) Integer.parseInt(bitString, 2)
                    : bitString.charAt(0) == '1' ? (byte) (Integer.parseInt(bitString, 2) - 256)
                    : 0;
            return bt;
        } catch (NumberFormatException e) {
            throw new RuntimeException("bit string convert to byte failed, byte String must only include 0 and 1!");
        }
    }

    /*全部转字节*/
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input gives null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking to 0..255 avoids sign-extended output such as "ffffff80". Single digits get
            // a leading zero, so {0x0A, (byte) 0xFF} becomes "0aff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /*转换为字符串*/
    public static String byteToBitString(byte b) {
        // Writes the bits highest first as eight '0'/'1' characters, so 5 becomes "00000101". get
        // reads single bits from this string by position.
        return ""
                + (byte) ((b >> 7) & 0x1) + (byte) ((b >> 6) & 0x1)
                + (byte) ((b >> 5) & 0x1) + (byte) ((b >> 4) & 0x1)
                + (byte) ((b >> 3) & 0x1) + (byte) ((b >> 2) & 0x1)
                + (byte) ((b >> 1) & 0x1) + (byte) ((b >> 0) & 0x1);
    }

    /*白化初始化*/
    private static void whitening_init(byte channel_index) {
        byte i;
        whitening_reg[0] = 1;
        for (i = 1; i < 7; i++) {
            whitening_reg[i] = (byte) ((channel_index >> (6 - i)) & 0x1);
        }
    }

    /*白化计算*/
    private static byte whitening_output() {
        byte whitening_output;
        whitening_output = (byte) (whitening_reg[6] ^ whitening_reg[3]);
        whitening_reg[3] = whitening_reg[2];
        whitening_reg[2] = whitening_reg[1];
        whitening_reg[1] = whitening_reg[0];
        whitening_reg[0] = whitening_reg[6];
        whitening_reg[6] = whitening_reg[5];
        whitening_reg[5] = whitening_reg[4];
        whitening_reg[4] = whitening_output;
        return whitening_reg[0];
    }

    /*白化完成*/
    private static void whitening_decode(byte[] pdu, byte len) {
        byte i, j, d;
        for (i = 0; i < len; i++) {
            for (j = 0, d = 0; j < 8; j++) {
                d += (((byte) ((pdu[i] >> j) & 0x1)) ^ whitening_output()) << j;
            }
            pdu[i] = d;
        }
    }

    /*参数转数组*/
    public static byte[] param2bytes(byte command, byte gear, byte forward, byte back, byte left, byte right, byte brake, byte sway
            , byte s1, byte s2, byte s3, byte s4) {
        byte devicesNo = DataBlueUtil.getAppDataBean().ids[0];
        byte devicesNo1 = DataBlueUtil.getAppDataBean().ids[1];
        byte devicesNo2 = DataBlueUtil.getAppDataBean().ids[2];
        byte devicesNo3 = DataBlueUtil.getAppDataBean().ids[3];
        // The four stored id bytes are summed and only the low 8 bits kept. For example, ids 0x80,
        // 0x80, 0x01, 0x02 give 0x103, which becomes 0x03.
        byte divid = (byte) ((devicesNo + devicesNo1 + devicesNo2 + devicesNo3) & 0xff);
        // Each of these six flags must be 0 or 1. Any other value makes the string longer than
        // eight characters, and bitStringToByte then throws. Bit order, high to low, is 0, 0,
        // sway, brake, forward, back, left, right.
        String str1 = "00" + sway + brake + forward + back + left + right;
        // Truncated to a byte: gear 3 gives 150, which is stored as -106.
        byte shuju = (byte) (gear * 50);
        byte flagByte = BlueSend.bitStringToByte(str1);
        // The checksum is the low 8 bits of the sum of the command, 0x7B, address bytes 2 to 5,
        // divid, shuju and flagByte. It uses divid and shuju in both layouts, even the pairing
        // one, where s1 to s4 take their places.
        byte checkSum = (byte) ((command + 0x7B + BlueSend.localMacAddress[2] + BlueSend.localMacAddress[3] + BlueSend.localMacAddress[4] + BlueSend.localMacAddress[5] + divid + shuju + flagByte) & 0xff);
        byte[] send = null;
        // Action layout: divid, two zeros and the gear value fill bytes 6 to 9. Otherwise, when
        // any of s1 to s4 is nonzero or the command is 0x40 (the DuiMa command), those four bytes
        // carry s1 to s4. Both layouts are 12 bytes long.
        if ((s1 == 0 && s2 == 0 && s3 == 0 && s4 == 0 && command != 0x40)) {
            Lag.i("动作");
            send = new byte[]{command, (byte) 0x7B, BlueSend.localMacAddress[2], BlueSend.localMacAddress[3], BlueSend.localMacAddress[4], BlueSend.localMacAddress[5], divid, (byte) 0, (byte) 0, shuju, flagByte, checkSum};
        } else {
            Lag.i("对码:g0:" + s1 + " g1:" + s2 + " g2:" + s3 + " g3:" + s4);
            send = new byte[]{command, (byte) 0x7B, BlueSend.localMacAddress[2], BlueSend.localMacAddress[3], BlueSend.localMacAddress[4], BlueSend.localMacAddress[5], s1, s2, s3, s4, flagByte, checkSum};
        }
        return send;
    }

    /*数据汇总转字节*/
    public static byte[] get(BlueState blueState, byte... data) {
        // Reloads the local address on every call, so each frame uses whatever address is stored
        // at that moment.
        initLocal();
        byte[] send = new byte[21];
        byte[] send_1 = new byte[12];
        send[19] = 0;
        send[20] = 0;
        /*管道*/
        haveDuan = 0x25;
        // QingMa and any other value leave send_1 as twelve zeros. They also keep the macMa and
        // yinDaoMa left by the previous call.
        switch (blueState) {
            case QingMa:
                break;
            case DuiMa://对码
                macMa = new byte[]{(byte) 0xC0, (byte) 0xC1, (byte) 0xC2, (byte) 0xC3};
                yinDaoMa = new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA};
                // DuiMa needs at least four data bytes. A shorter array throws
                // ArrayIndexOutOfBoundsException, which the send methods catch and print.
                byte a1 = data[0];
                byte a2 = data[1];
                byte a3 = data[2];
                byte a4 = data[3];
                send_1 = param2bytes((byte) 0x40, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, a1, a2, a3, a4);
                break;
            case Scan:
                macMa = new byte[]{(byte) 0xC0, (byte) 0xC1, (byte) 0xC2, (byte) 0xC3};
                yinDaoMa = new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA};
                // All-zero parameters with command 0x30 select the action layout, so bytes 6 to 9
                // are divid, 0, 0, 0.
                send_1 = param2bytes((byte) 0x30, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
                break;
            case STATE:
                // STATE sends to the four stored id bytes instead of the fixed C0 to C3 address
                // used by Scan and DuiMa.
                macMa = new byte[]{DataBlueUtil.getAppDataBean().ids[0],
                        DataBlueUtil.getAppDataBean().ids[1],
                        DataBlueUtil.getAppDataBean().ids[2],
                        DataBlueUtil.getAppDataBean().ids[3]};
                // Position 7 of the bit string is the lowest bit of the second id byte. A 1 there
                // selects the 0xAA preamble, and a 0 selects 0x55.
                if (byteToBitString(macMa[1]).substring(7, 8).equals("1")) {
                    yinDaoMa = new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA};
                } else {
                    yinDaoMa = new byte[]{(byte) 0x55, (byte) 0x55, (byte) 0x55};
                }
                byte shuju = data[2];
                // STATE needs five data bytes. data[1] is 1 for forward or 2 for back, and data[0]
                // is 1 for left or 2 for right. Any other value clears both flags of that pair.
                byte qz = (byte) (data[1] == 1 ? 1 : 0);//前
                byte qy = (byte) (data[1] == 2 ? 1 : 0);//后
                byte ql = (byte) (data[0] == 1 ? 1 : 0);//左
                byte qr = (byte) (data[0] == 2 ? 1 : 0);//右
                byte csd = data[3];
                byte ssd = data[4];
                // The port is taken from the lowest three bits of the fourth id byte: 0 to 1 give
                // 0x25, 2 to 4 give 0x26, and 5 to 7 give 0x27. For example, 0x0D ends in "101"
                // and gives 0x27.
                String bitString = byteToBitString(macMa[3]).substring(5, 8);
                switch (bitString) {
                    case "000":
                        haveDuan = (byte) 0x25;
                        break;
                    case "001":
                        haveDuan = (byte) 0x25;
                        break;
                    case "010":
                        haveDuan = (byte) 0x26;
                        break;
                    case "011":
                        haveDuan = (byte) 0x26;
                        break;
                    case "100":
                        haveDuan = (byte) 0x26;
                        break;
                    case "101":
                        haveDuan = (byte) 0x27;
                        break;
                    case "110":
                        haveDuan = (byte) 0x27;
                        break;
                    case "111":
                        haveDuan = (byte) 0x27;
                        break;
                }
                Lag.i("状态：" + "前-" + qz + "-后-" + qy + "-左-" + ql + "-右-" + qr
                        + "-档-" + shuju + "-端口-" + haveDuan);
                // data[3] and data[4] go in as brake and sway. Like the four direction flags, they
                // must be 0 or 1, or bitStringToByte throws.
                send_1 = param2bytes((byte) 0x60, shuju, qz, qy, ql, qr, csd, ssd, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
                break;
            default:
                break;
        }
        // Frame layout: bytes 0 to 2 are the preamble, 3 to 6 the address, 7 to 18 the payload,
        // and 19 and 20 the CRC.
        send[0] = yinDaoMa[0];
        send[1] = yinDaoMa[1];
        send[2] = yinDaoMa[2];
        send[3] = macMa[0];
        send[4] = macMa[1];
        send[5] = macMa[2];
        send[6] = macMa[3];
        send[7] = send_1[0];
        send[8] = send_1[1];
        send[9] = send_1[2];
        send[10] = send_1[3];
        send[11] = send_1[4];
        send[12] = send_1[5];
        send[13] = send_1[6];
        send[14] = send_1[7];
        send[15] = send_1[8];
        send[16] = send_1[9];
        send[17] = send_1[10];
        send[18] = send_1[11];
        byte[] cc = new byte[12];
        for (int i = 0; i < 12; i++)
            cc[i] = send[i + 7];//从第7字节起取十二字节
        byte[] fan = new byte[12];//反转后
        for (int i = 0; i < 12; i++)
            fan[i] = fanzhuan(cc[i]);//逐字节位序反转
        // The CRC covers only the 12 payload bytes, each with its bit order reversed, not the
        // preamble or the address.
        int crc = CRC16Util.calcCrc16(fan);//反转算校验和
        // getCrc yields two hex strings. The first goes to byte 19 and the second to byte 20, each
        // bit-reversed back before storing.
        int c = Integer.parseInt(CRC16Util.getCrc(crc)[0], 16);
        int a = Integer.parseInt(CRC16Util.getCrc(crc)[1], 16);
        send[19] = fanzhuan((byte) c);
        send[20] = fanzhuan((byte) a);
        Lag.i("crc ----: " + c + "  " + a);
        return send;
    }

    /*发送数据*/
    public static void send(BlueState blueState, byte... data) {
        // Any exception from building or sending, such as a short data array or a flag value above
        // 1, is printed and dropped. Nothing is sent in that case.
        try {
            byte[] send = get(blueState, data);
            BlueSendData blueSendData = new BlueSendData.Builder()
                    .setPost(haveDuan)
                    .setData(send)
                    .build();
            // Only the Bun method called differs between send, sendNa and sendFast. Frame building
            // and the port are the same in all three.
            Bun.get().startAutoDataSendDiy(blueSendData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*发送数据*/
    public static void sendNa(BlueState blueState, byte... data) {
        try {
            byte[] send = get(blueState, data);
            BlueSendData blueSendData = new BlueSendData.Builder()
                    .setPost(haveDuan)
                    .setData(send)
                    .build();
            // Same frame as send, handed to startDataSendExtDiy instead.
            Bun.get().startDataSendExtDiy(blueSendData);
            Lag.i("测试: 终端一直发");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*快速发送*/
    public static void sendFast(BlueState blueState, byte... data) {
        try {
            byte[] send = get(blueState, data);
            BlueSendData blueSendData = new BlueSendData.Builder()
                    .setPost(haveDuan)
                    .setData(send)
                    .build();
            // Same frame as send, handed to startDataFastSendDiy instead.
            Bun.get().startDataFastSendDiy(blueSendData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*字节位序倒转*/
    private static byte fanzhuan(byte a) {//位反转{1,2,3,4,5,6,7,8}==={8,7,6,5,4,3,2,1}
        int c = 0;
        // Reverses the bit order in three swaps: adjacent bits, then bit pairs, then nibbles. For
        // 0x01 this goes 0x01 to 0x02 to 0x08 to 0x80, and 0xC0 becomes 0x03.
        a = (byte) ((byte) ((a & 0x55) << 1) | (byte) ((a & 0xaa) >> 1));
        c = (byte) (((a & 0x33) << 2) | (byte) ((a & 0xcc) >> 2));
        c = (byte) (((c & 0x0f) << 4) | (byte) ((c & 0xf0) >> 4));
        return (byte) c;
    }

}
