package com.tencent.map.checksum;

public final class a_2 {
	private static a_2 a;

	private a_2() {
	}

	/* Sums the character codes of the key and mixes in its length. */
	static int access$11600(a_2 verifier, String key) {
		int length = key.length();
		int counter = 0;
		for (int index = 0; index < length; index++)
			counter += i.a(key.charAt(index));
		// + binds before << and ^ comes last. For example, length 2 and counter 100 give (2 + 256)
		// ^ 100 = 358.
		return length + (length << 7) ^ counter;
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized a_2 a() {
		if (a == null)
			a = new a_2();
		return a;
	}

	/*
	 * Verify given token with given api key. Returns whether token is valid or
	 * not.
	 */
	public final boolean a(String apiKey, String token) {
		if (!i.a(apiKey))
			return false;
		if (!i.b(token))
			return false;
		// The format checks run first. The checks in a_2$1 read token characters up to index 26.
		if (!new a_2$1(this, (byte) 0).a(apiKey, token))
			return false;

		// CRC over the first 27 token characters must match characters 27 and 28.
		int crc = 0;
		// Together with the next line, this reads token characters 0 to 28.
		for (int index = 0; index < 27; index++)
			crc = i.b[(crc ^ i.a(token.charAt(index))) & 0xff] ^ crc >> 8 & 0xff;
		return token.charAt(27) == i.a.charAt(crc & 0x1f) && token.charAt(28) == i.a.charAt(crc >> 5 & 0x1f);
	}

}
