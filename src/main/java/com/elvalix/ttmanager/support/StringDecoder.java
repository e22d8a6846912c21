/*
 * Standard Base64 encoding and decoding with the A–Z, a–z, 0–9, '+' and '/' alphabet and '='
 * padding, with no line breaks in the output. encodeRange turns each 3 bytes into 4 characters and
 * pads the tail. decodeRange strips the padding, maps characters through DECODE_TABLE, which the
 * static block builds once, and rebuilds the bytes. Encryptor uses both directions.
 */
package com.elvalix.ttmanager.support;

public class StringDecoder {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static final char[] ENCODE_TABLE = new char[] {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
            'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's','t', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', '+', '/'};

    /**
     * Indexed by character code below 128; holds the 6-bit value of each alphabet character and -1
     * for every other code.
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    public StringDecoder() {
    }

    static {
        int i = 0;
        while (i < DECODE_TABLE.length) {
            DECODE_TABLE[i] = -1;
            ++i;
        }

        i = 0;
        while (i < 64) {
            // Uses each table character as the index, e.g. 'B' (66) stores 1; the index is read
            // before i++ advances.
            DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i++;
        }
    }

    /** ====================== */
    /** ENCODE base64 */
    /** ====================== */
    public static String encodeToString(String binaryData) {
        // getBytes uses the platform default charset, so non-ASCII text is encoded as that
        // charset's bytes.
        String rs = new String(encode(binaryData.getBytes()));
        return rs;
    }

    public static char[] encode(byte[] binaryData) {
        return encodeRange(binaryData, 0, binaryData.length);
    }

    public static char[] encodeRange(byte[] binaryData, int offset, int length) {
        // Example: 5 bytes are 40 bits, one full triplet plus 16 bits left over, so 2 quartets and
        // 8 output characters, the last one '='.
        int lengthDataBits = length << 3;
        int numberTriplets = lengthDataBits / 24;
        int numberQuartet = (lengthDataBits % 24 != 0) ? (numberTriplets + 1) : numberTriplets;
        char encodedData[] = new char[numberQuartet << 2];

        int encodedIndex = 0;
        int dataIndex = offset;
        for (int i = 0; i < numberTriplets; i++) {
            int i1 = binaryData[dataIndex++] & 0xff;
            int i2 = binaryData[dataIndex++] & 0xff;
            int i3 = binaryData[dataIndex++] & 0xff;
            // Splits 24 bits into four 6-bit table indexes: the top 6 bits of the first byte, then
            // 2 + 4 bits, 4 + 2 bits, and the low 6 bits of the third byte.
            int l_index = i1 >>> 2;
            int r_index = ((i1 & 0x3) << 4) | (i2 >>> 4);
            int j_index = ((i2 & 0xf) << 2) | (i3 >>> 6);
            int k_index = i3 & 0x3f;
            encodedData[encodedIndex++] = ENCODE_TABLE[l_index];
            encodedData[encodedIndex++] = ENCODE_TABLE[r_index];
            encodedData[encodedIndex++] = ENCODE_TABLE[j_index];
            encodedData[encodedIndex++] = ENCODE_TABLE[k_index];
        }
        // form integral number of 6-bit groups
        if (lengthDataBits % 24 != 0)  {
            int i1 = binaryData[dataIndex++] & 0xff;
            int l_index = i1 >>> 2;
            int k_index;
            int ra;
            // One leftover byte gives two characters and "=="; two leftover bytes give three
            // characters and one '='.
            if (lengthDataBits % 24 == 8) {
                ra = (i1 & 0x3) << 4;
                encodedData[encodedIndex++] = ENCODE_TABLE[l_index];
                encodedData[encodedIndex++] = ENCODE_TABLE[ra];
                encodedData[encodedIndex++] = '=';
                encodedData[encodedIndex++] = '=';
            } else  {
                int i2 = binaryData[dataIndex++] & 0xff;
                ra = ((i1 & 0x3) << 4) | (i2 >>> 4);
                k_index = (i2 & 0xf) << 2;
                encodedData[encodedIndex++] = ENCODE_TABLE[l_index];
                encodedData[encodedIndex++] = ENCODE_TABLE[ra];
                // Writes the third character without advancing, then pre-increments so that '='
                // lands in the last slot.
                encodedData[encodedIndex] = ENCODE_TABLE[k_index];
                encodedData[++encodedIndex] = '=';
            }
        }
        return encodedData;
    }

    /** ====================== */
    /** DECODE base64 */
    /** ====================== */
    public static String decodeToString(String binaryData) {
        return new String(decode(binaryData.toCharArray()));
    }

    public static byte[] decodeToBytes(String binaryData) {
        byte[] rs = decode(binaryData.toCharArray());
        return rs;
    }

    public static byte[] decode(char[] base64Data) {
        return decodeRange(base64Data, 0, base64Data.length);
    }

    /**
     * Example: "xyz=" loses its '=' to leave length 3, and 3 * 3 / 4 = 2 decoded bytes.
     */
    public static byte[] decodeRange(char[] base64Data, int offset, int length) {
        // The length still counts the padding here, so it must be a multiple of 4.
        if (length % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }
        while ((length > 0) && (base64Data[offset + length - 1] == '=')) {
            --length;
        }
        int sizeDecoded = length * 3 / 4;
        byte decodedData[] = new byte[sizeDecoded];
        int end = offset + length;

        int encodedIndex = 0;
        int dataIndex = offset;

        while (dataIndex < end) {
            char c0 = base64Data[dataIndex++];
            char c1 = base64Data[dataIndex++];
            // A missing third or fourth character counts as 'A', value 0, so the shifts below
            // still work; the size checks further down drop the extra bytes this would add.
            char c2 = (dataIndex < end) ? base64Data[dataIndex++] : 'A';
            char c3 = (dataIndex < end) ? base64Data[dataIndex++] : 'A';

            // Codes above 127 are rejected before they can index the 128-entry table; '=' inside
            // the data, or any other character outside the alphabet, maps to -1 and is rejected
            // next.
            if ((c0 > 127) || (c1 > 127) || (c2 > 127) || (c3 > 127)) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            byte b0 = DECODE_TABLE[c0];
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            if ((b0 < 0) || (b1 < 0) || (b2 < 0) || (b3 < 0)) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            int o0= (b0 << 2) | (b1 >>> 4);
            int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            int o2 = ((b2 & 3) << 6) | b3;
            decodedData[encodedIndex++] = (byte) o0;
            if (encodedIndex < sizeDecoded) {
                decodedData[encodedIndex++] = (byte) o1;
            }
            if (encodedIndex < sizeDecoded) {
                decodedData[encodedIndex++] = (byte) o2;
            }
        }
        return decodedData;
    }
}
