/*
 * Checks that a token carries characters derived from its key, each one picked from i.a at an
 * index from 0 to 31. Seven positions come from a counter over the key, and positions 0 and 1 come
 * from a CRC over the key.
 */
package com.tencent.map.checksum;

class a_2$1 {
	final a_2 this$0;

	private a_2$1(a_2 verifier) {
		this$0 = verifier;
	}

	a_2$1(a_2 verifier, byte accessMarker) {
		this(verifier);
	}

	/* Token verification method. */
	public boolean a(String key, String token) {
		int counter = a_2.access$11600(this$0, key);

		// With counter 0, pos4 = 10/3 = 3, then (3+36)&31 = 7. Java division truncates toward zero
		// and &31 keeps every index in 0..31, even for a negative counter.
		int pos4 = (9 * counter + 10) / 3;
		pos4 = (pos4 + 36) & 31;
		// The token needs at least 27 characters, or charAt throws.
		if (token.charAt(4) != i.a.charAt(pos4))
			return false;

		int pos7 = (5 * counter + 11) / 5;
		pos7 = pos7 & 31;
		if (token.charAt(7) != i.a.charAt(pos7))
			return false;

		int pos12 = (counter + 10) / 3;
		pos12 = (pos12 << 3) & 31;
		if (token.charAt(12) != i.a.charAt(pos12))
			return false;

		int pos14 = 3 * counter + 13;
		pos14 = (pos14 + 6) / 9;
		pos14 = pos14 & 31;
		if (token.charAt(14) != i.a.charAt(pos14))
			return false;

		int pos19 = 3 * counter + 13 * 3;
		pos19 = pos19 / 8;
		pos19 = pos19 & 31;
		if (token.charAt(19) != i.a.charAt(pos19))
			return false;

		int pos21 = (counter / 23 + 67) / 7;
		pos21 = pos21 & 31;
		if (token.charAt(21) != i.a.charAt(pos21))
			return false;

		int pos26 = ((counter + 23) / 6 + 3);
		pos26 = 7 * pos26;
		pos26 = pos26 & 31;
		if (token.charAt(26) != i.a.charAt(pos26))
			return false;

		// Check CRC consistency.
		int crc = 0;
		for (int index = 0; index < key.length(); index++)
			crc = i.b[(crc ^ i.a(key.charAt(index))) & 0xff] ^ crc >> 8 & 0xff;

		// compute crc, and check that token conforms.
		int ref_crc = crc & 31;
		if (token.charAt(0) != i.a.charAt(ref_crc))
			return false;

		// Bits 0 to 4 of the CRC choose character 0 and bits 5 to 9 choose character 1.
		ref_crc = (crc >> 5) & 31;
		return token.charAt(1) == i.a.charAt(ref_crc);
	}
}
