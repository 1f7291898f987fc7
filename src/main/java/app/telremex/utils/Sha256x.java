/*
 * Byte helpers: an int to a fixed number of bytes, a SHA-256 digest, and a bitwise CRC-8. ToBytes
 * and sha256_hash return null when they fail.
 */
package app.telremex.utils;

import app.telremex.MyLog.MyLog;

import java.security.MessageDigest;

public class Sha256x {
	private static String TAB= "Sha256x";
	/**
	 * Despite the flag's name, true puts the least significant byte first: 0x1234 with nbyte 2
	 * gives {0x34,0x12}, and false gives {0x12,0x34}. A null flag throws when unboxed, and that
	 * exception is caught, so the method returns null.
	 */
	public static byte[] ToBytes(final int value, Boolean bigEndian, int nbyte) {
		try {
			byte[] buff = new byte[nbyte];

			for (int k = 0; k < nbyte; k++) {
				if (bigEndian) {
					buff[k] = (byte) ((value >> k * 8) & 0xff);
				} else {
					buff[nbyte - k - 1] = (byte) ((value >> k * 8) & 0xff);
				}
			}
			return buff;
		} catch (Exception e) {
			MyLog.d(TAB, "ToBytes error");
			return null;
		}
	}
	    
    public static byte[] sha256_hash(byte[] input) {
    	 byte[] output;
    	 try
         {
    		 MessageDigest sha= MessageDigest.getInstance("SHA-256");
    		 sha.update(input);
    		       		 
    		 output= sha.digest();
    			 
         }
         catch(Exception ex)
         {
             ex.printStackTrace();
             output= null;
         }
    	 
 		return output;
     }
    
	/**
	 * Folds the first size bytes of data into the CRC in order, starting from init.
	 */
	private static byte crc8_data(byte[] data, int size, byte init) {
		byte crc = init;

		int i;
		i = 0;
		while (size-- > 0) {

			crc = crc8_add(data[i], crc);
			i++;
		}
		return (byte) crc;
	}

	public static byte crc8_exec(byte[] data) {
		return crc8_data(data, data.length, (byte) 0);
	}

	/**
	 * Places data XOR crc in bits 15..8, then on each of eight steps XORs in poly when bit 15 is
	 * set and shifts left. 0x8380 is 0x107 shifted left by 7. Only bits 15..8 are returned, so
	 * sign extension of data and bits pushed above 15 do not change the result.
	 */
	private static byte crc8_add(byte data, byte crc) {
		int tmp;
		int msbmask;
		int poly;
		int rem;

		rem = ((byte) data) << 8; /* remainder */
		rem ^= (crc & 0xff) << 8; /* remainder */

		msbmask = 0x8000;
		poly = 0x8380; /* polynomial  0x1070  1000 0011 1000 0000 */

		for (int check = 8; check > 0; check--) {
			tmp = msbmask & rem;
			if (tmp != 0) {
				rem = rem ^ poly;
			}
			rem = rem << 1;
		}
		return (byte) (rem >> 8);
	}
}
