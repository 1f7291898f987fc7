/*
 * Packs a device model, release version and release revision into three bytes with a 4-bit CRC,
 * and unpacks and checks such a value from a colon-separated hex string.
 * generate_formated_mac_address reads the static DEVICE_MODEL, RELEASE_VERSION and
 * RELEASE_REVISION fields and only logs the result. parse_mac_address writes RELEASE_VERSION,
 * RELEASE_REVISION, UID_6692 and iDeviceParseMacSddress, so those statics are shared state that
 * the last successful or failed parse leaves behind.
 */
package app.telremex.utils;

import app.telremex.MyLog.MyLog;

public class MacAddressFormat {
	private static String TAG= "MacAddressFormat";
	private static byte[] crc4_tab = { 0, 7, 14, 9, 11, 12, 5, 2, 1, 6, 15, 8,10, 13, 4, 3};
	public static byte DEVICE_MODEL;
	public static byte RELEASE_VERSION;
	public static byte RELEASE_REVISION;
	public static String UID_6692 = "";
	public static boolean iDeviceParseMacSddress= false; 
	/**
	 * Feeds the low len bits of c, rounded up to whole nibbles, into crc one nibble at a time,
	 * high nibble first, by looking up crc XOR nibble in crc4_tab. With len 8, i takes 4 then 0.
	 * crc must stay within 0..15 for the table index, which holds when it starts at 0.
	 */
	private static byte crc4(byte crc,byte c, int len) {
		int i, w;
		c&= 0xff;
		w = (len + 3) & ~3;

		for (i = w - 4; i >= 0; i -= 4) {
			crc = crc4_tab[crc ^ ((c >> i) & 0xf)];
        }
        return crc;
    }
	public static void generate_formated_mac_address() {
        byte[] mac_addr= new byte[3];
        byte crc;

        /* Byte 0 */
        mac_addr[0] = (byte)(((RELEASE_VERSION & 0x1F) << 3) | (RELEASE_REVISION & 0x03));

        /* Byte 1 */
        mac_addr[1] = (byte)((DEVICE_MODEL & 0x0F) << 4);

        /* Byte 2 */
        mac_addr[2] = (byte)(0xF0 | ((DEVICE_MODEL & 0x30) >> 4));
        
        /* calculate crc */
        crc= (byte)0;
        crc= crc4(crc, mac_addr[0], 8);
        
        crc= crc4(crc, mac_addr[1], 8);
        
        crc= crc4(crc, mac_addr[2], 8);
        MyLog.d(TAG, "Calc crc4="+crc);
        // The low nibble of byte 1 is still zero here, so the CRC fills it without clearing
        // anything.
        mac_addr[1] |= crc & 0x0F;
        MyLog.d(TAG, String.format("MAC ADDR = 0x%02X, 0x%02X, 0x%02X\n", mac_addr[0], mac_addr[1], mac_addr[2]));

	}
	
	public static boolean parse_mac_address(String mac_addr) {
        byte crc, tmp_crc;
        byte Fix_3c;
        iDeviceParseMacSddress= false;
        
        String delims = ":";
        // A field that is not hex makes parseInt throw, and fewer than three fields makes the
        // indexing below throw.
        String[] arr= mac_addr.split(delims);
        MyLog.d(TAG, "=parse_mac_address="+mac_addr+"=length="+arr.length);
        int i;
        int[] byte_arr= new int[arr.length];
        
        for(i = 0; i < arr.length; i++) {
        	byte_arr[i]= Integer.parseInt(arr[i],16) & 0xff;
        	MyLog.d(TAG, "=i="+i+"=arr="+arr[i]+"=bytes="+byte_arr[i]);
		}
        Fix_3c = (byte)(((byte_arr[0] & 0xFC) >> 2) & 0xff);
        MyLog.d(TAG, "=parse_mac_address1 Fix_3c="+Fix_3c);
        // The low nibble of field 1 holds the stored CRC.
        crc = (byte)(byte_arr[1] & 0x0F);
        RELEASE_VERSION= (byte)((byte_arr[2] & 0xF8) >> 3);
        RELEASE_REVISION= (byte)(byte_arr[2] & 0x07);
        MyLog.d(TAG, "=parse_mac_address1=Fix_3c="+Fix_3c+"=model="+DEVICE_MODEL+"=crc="+crc+"=version="+RELEASE_VERSION+"=revision="+RELEASE_REVISION);
        tmp_crc = (byte)0;
        tmp_crc = crc4(tmp_crc, (byte)(byte_arr[2] & 0xFF), 8);
        // Only the high nibble of field 1 is fed in, so the stored CRC is not part of its own
        // check.
        tmp_crc = crc4(tmp_crc, (byte)(byte_arr[1] & 0xF0), 8);
        tmp_crc = crc4(tmp_crc, (byte)(byte_arr[0] & 0xFF), 8);
        MyLog.d(TAG, "=parse_mac_address2="+tmp_crc+"=crc="+crc);
        if (tmp_crc != crc) {
            return false;
        }

        // UID_6692 is built from the original text of field 0 plus the first hex digit of field 1.
        UID_6692= "0x0"+arr[0] + arr[1].substring(0, 1);
        MyLog.d(TAG, "UID_6692=="+UID_6692);
        iDeviceParseMacSddress=true; 
        return true;
	}
	
}
