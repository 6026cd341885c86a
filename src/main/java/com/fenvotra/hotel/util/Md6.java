/*
 * Scrambles a string with a key using XOR and Base64, and reverses it; applying the same key twice
 * restores the original bytes.
 */
package com.fenvotra.hotel.util;

import android.util.Base64;

/**
 * 用密钥加密、解密字符串：逐字节与密钥异或，再以Base64表示
 */
public class Md6 {

	public static String encrypt(String key, String data) throws Exception {
		byte[] bytes = xor(key.getBytes("utf-8"), data.getBytes("utf-8"));
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static String decrypt(String key, String data) throws Exception {
		byte[] bytes = xor(key.getBytes("utf-8"), Base64.decode(data, Base64.NO_WRAP));
		return new String(bytes, "utf-8");
	}

	private static byte[] xor(byte[] key, byte[] data) {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			// The key repeats: with a 2-byte key, data bytes 0, 1, 2 use key bytes 0, 1, 0. A
			// zero-length key makes i % 0 throw ArithmeticException.
			result[i] = (byte) (data[i] ^ key[i % key.length]);
		}
		return result;
	}

}
