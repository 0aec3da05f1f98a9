/*
 * Computes the CRC-16/CCITT-FALSE checksum: initial value 0xffff, polynomial 0x1021, bits taken
 * most significant first, no final XOR. For example, "123456789" gives 0x29b1. getCrc then splits
 * a checksum into two hex byte strings.
 */
package com.rennozo.smartcar.util;

public class CRC16Util {

    private static int crc16_ccitt_false(byte[] bytes, int off, int len) {
        int crc = 0xffff; // initial value
        int polynomial = 0x1021; // poly value
        // An empty array leaves crc at its start value, so calcCrc16 returns 0xffff; a null array
        // throws NullPointerException on a.length.
        for (int index = off; index < len + off; index++) {
            byte b = bytes[index];
            for (int i = 0; i < 8; i++) {
                boolean bit = ((b >> (7 - i) & 1) == 1);
                boolean c15 = ((crc >> 15 & 1) == 1);
                // Bits shifted above bit 15 are never read, because c15 tests only bit 15 and the
                // result is masked to 16 bits at the end.
                crc <<= 1;
                if (c15 ^ bit) crc = crc ^ polynomial;
            }
        }
        return crc & 0xffff;
    }

    public static int calcCrc16(byte a[]) {
        return crc16_ccitt_false(a, 0, a.length);
    }

    /**
     * Expects a value in 0..0xffff, as calcCrc16 returns; for example, 0x29b1 formats as "29b1"
     * and splits into {"29", "b1"}, high byte first.
     */
    public static String[] getCrc(int i) {
        String mCrc = String.format("%04x", i);
        String highData = mCrc.substring(0, 2);
        String lowData = mCrc.substring(2, 4);
        return new String[]{highData, lowData};
    }

}
