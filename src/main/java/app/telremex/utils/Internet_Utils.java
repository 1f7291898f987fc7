/*
 * Formats a named interface's hardware address as colon-separated hex pairs, returning "" whenever
 * the interface, its address or the lookup fails.
 */
package app.telremex.utils;

import java.net.NetworkInterface;

public class Internet_Utils {

	/** The hardware address of the interface ("wlan0", "eth0") as "AA:BB:CC:DD:EE:FF"; "" if none. */
	public static String getMACAddress(String interfaceName) {
		try {
			NetworkInterface intf = NetworkInterface.getByName(interfaceName);
			byte[] mac = intf == null ? null : intf.getHardwareAddress();
			if (mac == null) {
				return "";
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : mac) {
				if (sb.length() > 0) {
					sb.append(':');
				}
				// %02X formats a byte as unsigned: -1 becomes "FF".
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
