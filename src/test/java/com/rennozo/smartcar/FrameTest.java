/*
 * Robolectric tests that pin exact frame bytes from BlueSend for the state, pairing and scan
 * frames. They also cover how the advertising key follows the paired ids, and the CRC, hex and
 * bit-string helpers. Every test starts from the same four paired ids set in @Before, because the
 * state frame and the key both depend on them.
 */
package com.rennozo.smartcar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.rennozo.smartcar.blue.BlueSend;
import com.rennozo.smartcar.blue.BlueState;
import com.rennozo.smartcar.data.DataBlueUtil;
import com.rennozo.smartcar.util.CRC16Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    /**
     * Narrows each int to a byte, so hex values above 0x7f can be written unsigned.
     */
    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    @Before
    public void pairedCar() {
        // Reset before each test because the first test changes ids[1] and the key test changes
        // ids[3].
        DataBlueUtil.getAppDataBean().ids = bytes(0x12, 0x35, 0x56, 0x7d);
    }

    @Test
    public void stateFrameCarriesPreambleIdsBitsGearChecksumAndCrc() {
        assertArrayEquals(bytes(0xaa, 0xaa, 0xaa, 0x12, 0x35, 0x56, 0x7d,
                0x60, 0x7b, 0, 0, 0, 0, 0x1a, 0, 0, 0xc8, 0x19, 0xd6, 0xf6, 0xa9),
                BlueSend.get(BlueState.STATE, (byte) 2, (byte) 1, (byte) 4, (byte) 1, (byte) 0));
        // Changing one id byte is expected to change the frame's first byte to 0x55.
        DataBlueUtil.getAppDataBean().ids[1] = 0x34;
        assertEquals((byte) 0x55, BlueSend.get(BlueState.STATE, (byte) 0, (byte) 0, (byte) 3, (byte) 0, (byte) 0)[0]);
        // A brake value of 2 is expected to throw; the other tests here pass only 0 or 1.
        assertThrows(RuntimeException.class, () -> BlueSend.get(BlueState.STATE, (byte) 0, (byte) 0, (byte) 3, (byte) 2, (byte) 0));
    }

    @Test
    public void pairingAndScanFramesUseTheFixedAddress() {
        // These frames use a fixed address in place of the paired ids, so @Before does not affect
        // them.
        assertArrayEquals(bytes(0xaa, 0xaa, 0xaa, 0xc0, 0xc1, 0xc2, 0xc3,
                0x40, 0x7b, 0, 0, 0, 0, 1, 2, 3, 4, 0, 0xd5, 0xbd, 0x01),
                BlueSend.get(BlueState.DuiMa, (byte) 1, (byte) 2, (byte) 3, (byte) 4));
        assertArrayEquals(bytes(0xaa, 0xaa, 0xaa, 0xc0, 0xc1, 0xc2, 0xc3,
                0x30, 0x7b, 0, 0, 0, 0, 0x1a, 0, 0, 0, 0, 0xc5, 0x85, 0x47),
                BlueSend.get(BlueState.Scan));
    }

    @Test
    public void portFollowsTheLowBitsOfTheLastId() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Each pair is the last id byte followed by the manufacturer key expected on the air.
        int[][] cases = {{0x79, 0x25}, {0x7c, 0x26}, {0x7d, 0x27}};
        for (int[] c : cases) {
            DataBlueUtil.getAppDataBean().ids[3] = (byte) c[0];
            // send() needs the adapter on and enabled, set above, before it advertises.
            BlueSend.send(BlueState.STATE, (byte) 0, (byte) 0, (byte) 3, (byte) 0, (byte) 0);
            assertEquals(c[1], AppHost.advertiser().getLastAdvertisingData().getManufacturerSpecificData().keyAt(0));
        }
    }

    @Test
    public void crcAndHexHelpers() {
        // Checked against the common CRC-16 test input "123456789".
        assertEquals(0x29b1, CRC16Util.calcCrc16("123456789".getBytes(StandardCharsets.US_ASCII)));
        // getCrc splits a value into two-digit lowercase hex, high byte first.
        assertArrayEquals(new String[]{"0a", "05"}, CRC16Util.getCrc(0x0a05));
        assertEquals("0aff", BlueSend.bytesToHexString(bytes(0x0a, 0xff)));
        // An empty array yields null rather than an empty string.
        assertNull(BlueSend.bytesToHexString(new byte[0]));
        // The eight bits are read as a two's-complement byte, so "10000000" gives -128.
        assertEquals((byte) -128, BlueSend.bitStringToByte("10000000"));
        assertEquals((byte) 0x19, BlueSend.bitStringToByte("00011001"));
        assertThrows(RuntimeException.class, () -> BlueSend.bitStringToByte(null));
        // Inputs that are null, not eight characters long, or not made of 0 and 1 are expected to
        // throw.
        assertThrows(RuntimeException.class, () -> BlueSend.bitStringToByte("0101"));
        assertThrows(RuntimeException.class, () -> BlueSend.bitStringToByte("0000000x"));
    }
}
