package com.tencent.map.checksum;

// Key/token checksum tables and format checks used by a_2.
final class i {
    /* Token alphabet: each checked token character is one of these 32. */
    static final String a = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    /* CRC-16 table (reflected polynomial 0xA001). */
    static final int[] b = new int[256];

    static {
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++)
                c = (c & 1) != 0 ? (c >>> 1) ^ 0xA001 : c >>> 1;
            b[n] = c;
        }
    }

    private i() {
    }

    /* Character code, case-insensitive. */
    static int a(char c) {
        return Character.toUpperCase(c);
    }

    /* An api key is letters, digits and dashes, at least 16 long. */
    static boolean a(String apiKey) {
        return apiKey != null && apiKey.length() >= 16 && apiKey.matches("[A-Za-z0-9-]+");
    }

    /* A token is at least 29 characters of the alphabet. */
    static boolean b(String token) {
        if (token == null || token.length() < 29)
            return false;
        for (int index = 0; index < token.length(); index++)
            if (a.indexOf(token.charAt(index)) < 0)
                return false;
        return true;
    }
}
