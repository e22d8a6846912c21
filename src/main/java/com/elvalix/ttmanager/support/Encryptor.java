/*
 * Decodes Base64 text written in a keyed alphabet. The constructor Base64-encodes the key and uses
 * its bytes to shuffle a fixed 64-character alphabet. decode maps each input byte through that
 * alphabet and hands the result to StringDecoder.
 */
package com.elvalix.ttmanager.support;

public class Encryptor {

	private String alphabet = "cLJAuoSTC/sdBpXGt6m90vMjxUe7KhyODgN45rF3ZYEVbqnz+WlI2wQ1RakPHi8f";
	private String encodedKey;

	public Encryptor(String alphabet) {
		encodedKey = StringDecoder.encodeToString(alphabet);

		// shuffle the alphabet by swapping positions taken from both ends of the encoded key
		byte[] byteKey = encodedKey.getBytes();
		int size = byteKey.length;
		byte[] byteAlphabet = this.alphabet.getBytes();
		for (int i = 0; i < (byteKey.length / 2); i++) {
			// Key bytes are Base64 characters, all below 128, so % 64 gives a position from 0 to
			// 63, e.g. 'A' (65) gives 1.
			int a = byteKey[i] % 64;
			int b = byteKey[size - 1 - i] % 64;
			byte temp = byteAlphabet[a];
			byteAlphabet[a] = byteAlphabet[b];
			byteAlphabet[b] = temp;
		}
		this.alphabet = new String(byteAlphabet);
	}

	public String decode(String encoded) {
		byte[] org_byteEncoded = encoded.getBytes();
		byte[] byteEncoded;
		// The input is padded with zero bytes up to a multiple of 4, the length StringDecoder
		// requires; each zero byte maps to the alphabet's first character.
		int encodedSize = (int) org_byteEncoded.length % 4;
		if (encodedSize != 0) {
			byteEncoded = new byte[org_byteEncoded.length + 4 - encodedSize];
			System.arraycopy(org_byteEncoded, 0, byteEncoded, 0, org_byteEncoded.length);

		} else {
			byteEncoded = org_byteEncoded;

		}

		for (int i = 0; i < byteEncoded.length; i++) {

			if (byteEncoded[i] != 61) { // anything but '='
				int index = byteEncoded[i] % 64;
				byteEncoded[i] = (byte) alphabet.charAt(index);
			} else {

				byteEncoded[i] = 127;

			}

		}

		String encode = new String(byteEncoded);
		// trim drops leading and trailing whitespace and control characters from the decoded text.
		return StringDecoder.decodeToString(encode).trim();

	}

}
