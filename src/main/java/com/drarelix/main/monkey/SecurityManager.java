/*
 * Encrypts and decrypts strings with password-based encryption, turning cipher bytes into Base64
 * text and back. Each call builds a fresh key from a password, the fixed salt and 20 iterations.
 * One algorithm name serves both the key factory and the cipher, so encrypt and the one-argument
 * decrypt undo each other. The two-argument decrypt uses a caller's password instead, so it reads
 * only text encrypted under that same password.
 */
package com.drarelix.main.monkey;

import de.schlichtherle.util.ObfuscatedString;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.jivesoftware.smack.util.Base64;

public class SecurityManager {
	/**
	 * Password behind the key in encrypt and the one-argument decrypt; changing it leaves earlier
	 * encrypted text unreadable.
	 */
	private static final char[] KEY = new ObfuscatedString(new long[] {
			-6714799039767438594L, 5608054681659603479L, -4082547558537753984L,
			9161716635155803174L, -741249840068817938L, 7445765630451692059L,
			3084795900140552660L, -8559969912016300934L, -4994736379369763221L,
			-6906426185741205858L, 1488504739886679653L, 8732937858813203444L,
			-4576080441525268190L, 6010120784729479130L }).toString()
			.toCharArray();
	/**
	 * Algorithm name given to both SecretKeyFactory and Cipher; it must name a PBE scheme that
	 * accepts a PBEParameterSpec.
	 */
	private static final String KEYFAC = new ObfuscatedString(new long[] {
			8863075275102193618L, 4942896007865684382L, 8986489668836887424L })
			.toString();
	/**
	 * Salt shared by every call; it and the iteration count of 20 must match between encryption
	 * and decryption.
	 */
	private static final byte[] SALT = { (byte) 0x01, (byte) 0x02, (byte) 0x03,
			(byte) 0x04, (byte) 0x05, (byte) 0x06, (byte) 0x07, (byte) 0x08 };

	public static String encrypt(final String property)
			throws GeneralSecurityException {
		final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEYFAC);
		final SecretKey key = keyFactory.generateSecret(new PBEKeySpec(KEY));
		final Cipher pbeCipher = Cipher.getInstance(KEYFAC);
		pbeCipher
				.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(SALT, 20));
		// Text and bytes are converted with the platform default charset here and in decrypt, so
		// non-ASCII text comes back unchanged only when both sides share that default.
		return base64Encode(pbeCipher.doFinal(property.getBytes()));
	}

	private static String base64Encode(final byte[] bytes) {
		final String prop = Base64.encodeBytes(bytes);
		return prop;
	}

	/**
	 * Reverses encrypt. A wrong password or altered text typically fails in doFinal with a
	 * GeneralSecurityException.
	 */
	public static String decrypt(final String property)
			throws GeneralSecurityException, IOException {
		final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEYFAC);
		final SecretKey key = keyFactory.generateSecret(new PBEKeySpec(KEY));
		final Cipher pbeCipher = Cipher.getInstance(KEYFAC);
		pbeCipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(SALT,
				20));
		return new String(pbeCipher.doFinal(base64Decode(property)));
	}

	/**
	 * Same steps as the method above, with the caller's password in place of KEY; the salt and
	 * iteration count stay fixed.
	 */
	public static String decrypt(String property, char[] KEYS)
			throws GeneralSecurityException, IOException {
		final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEYFAC);
		final SecretKey key = keyFactory.generateSecret(new PBEKeySpec(KEYS));
		final Cipher pbeCipher = Cipher.getInstance(KEYFAC);
		pbeCipher.init(Cipher.DECRYPT_MODE, key,
				new PBEParameterSpec(SALT, 20));
		return new String(pbeCipher.doFinal(base64Decode(property)));
	}

	private static byte[] base64Decode(final String property)
			throws IOException {
		final byte[] prop = Base64.decode(property);
		return prop;
	}

}
