/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or an empty
 * string if MD5 is unavailable.
 */
package com.norvetra.app.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
	
	public static String md5(String text) {
		StringBuffer buffer = new StringBuffer();
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("md5");
			byte b[] = messageDigest.digest(text.getBytes());
			for (byte bb : b) {
				// & 255 turns the signed byte into 0–255 and the zero pad keeps two digits per
				// byte: -1 becomes "ff", 10 becomes "0a".
				String s = Integer.toHexString(bb & 255);
				if (s.length() == 1) buffer.append("0");
				buffer.append(s);
			}
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

}
