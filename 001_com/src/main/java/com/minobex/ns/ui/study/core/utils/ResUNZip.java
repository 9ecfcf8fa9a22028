/*
 * Locates and decrypts the app's downloaded study resources, and unpacks the archives that hold
 * them. Every stored directory and file name is a salted, upper-case MD5 of its logical name
 * combined with a key made from the app ID and version. The getRes, getNewRes and getKouNewRes
 * lookups map a type string to one of three outcomes: a path string returned as is, a byte array
 * from RC4 decryption, or text from AES-CBC decryption. The unzip methods extract archives entry
 * by entry, RC4-decrypting or copying bytes into place, and report progress through IProgress.
 */
package com.minobex.ns.ui.study.core.utils;

import android.util.Log;

import com.minobex.ns.ui.study.core.utils.download.DlManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class ResUNZip {

	/**
	 * Resolves filePath/H("wxjson")/H(name + ".json"), where H is MD5(x, mkey), and AES-decrypts
	 * that file to a String. The key string is the hashed file name followed by mkey.
	 */
	public static Object getRes(String filePath, String appID, String appVersion, String type,
			String name) throws Exception {
		String mkey = MAKEKEY(appID, appVersion);
		String dirName = MD5("wxjson", mkey);
		String jsonName = MD5(name + ".json", mkey);
		File file = new File(filePath, dirName + File.separator + jsonName);
		return decryptFile(file, jsonName + mkey);
	}

	/**
	 * Same lookup as getRes, but one directory deeper: filePath/H("starter")/H("wxjson")/H(name +
	 * ".json").
	 */
	public static Object getJH1StartRes(String filePath, String appID, String appVersion,
			String type, String name) throws Exception {
		String mkey = MAKEKEY(appID, appVersion);
		String dirName = MD5("wxjson", mkey);
		String jsonName = MD5(name + ".json", mkey);
		filePath += File.separator + MD5("starter", mkey) + File.separator + dirName + File.separator
				+ jsonName;
		File file = new File(filePath);
		return decryptFile(file, jsonName + mkey);
	}

	/**
	 * Reads the whole file as UTF-8 text. The reader is closed in finally even when a read throws.
	 */
	public static String getLocalData(File file) throws IOException {
		int count = 0;
		char[] buffer = new char[1024];
		StringBuilder builder = new StringBuilder();
		Reader reader =
				new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
		try {
			// The loop ends on -1 at end of stream. It would also end on a zero-length read.
			while ((count = reader.read(buffer, 0, 1024)) > 0) {
				builder.append(buffer, 0, count);
			}
		} finally {
			reader.close();
		}
		return builder.toString();
	}

	/**
	 * Returns null when the path does not exist. Otherwise it returns the file's contents,
	 * decrypted with the BouncyCastle AES path under the given key.
	 */
	public static Object getNesRes(String file, String key) throws Exception {
		File fi = new File(file);
		if (fi.exists()) {
			return decryptFileBc(fi, key);
		} else {
			return null;
		}

	}

	/**
	 * Decrypts an in-memory byte array with the same scheme as decryptFileBc.
	 */
	public static Object getKouNesRes(byte[] file, String key) throws Exception {
		return decryptBytesBc(file, key);
	}

	/**
	 * AES-CBC with PKCS7 padding through the "BC" provider. The result is decoded with the
	 * platform default charset.
	 */
	private static String decryptBytesBc(byte[] data, String key) throws Exception {

		String cipherAlgorithm = "AES";
		// MD5(key) yields 32 upper-case hex characters. The first 16, as ASCII bytes, form a
		// 16-byte AES-128 key.
		String Aeskey = MD5(key).substring(0, 16);


		SecretKeySpec skeySpec = new SecretKeySpec(Aeskey.getBytes(), cipherAlgorithm);
		String cipherMode = "AES/CBC/PKCS7Padding";
		String iv = "ju98h37halu7hsos";
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
		// This runs on every call. Security.addProvider leaves the list unchanged when a provider
		// with the same name is already installed.
		Security.addProvider(new BouncyCastleProvider());
		Cipher cipher = Cipher.getInstance(cipherMode, "BC");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
		byte[] output = cipher.doFinal(data);
		String result = new String(output);
		return result;
	}

	/**
	 * Reads the file into memory with getBytes, then decrypts it exactly as decryptBytesBc does.
	 */
	private static String decryptFileBc(File file, String key) throws Exception {

		String cipherAlgorithm = "AES";
		String Aeskey = MD5(key).substring(0, 16);


		byte[] data = getBytes(file.getAbsolutePath());
		SecretKeySpec skeySpec = new SecretKeySpec(Aeskey.getBytes(), cipherAlgorithm);
		String cipherMode = "AES/CBC/PKCS7Padding";
		String iv = "ju98h37halu7hsos";
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
		Security.addProvider(new BouncyCastleProvider());
		Cipher cipher = Cipher.getInstance(cipherMode, "BC");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
		byte[] output = cipher.doFinal(data);
		String result = new String(output);
		return result;
	}


	/**
	 * The return type depends on type. page, wordp and voiceimg give RC4-decrypted byte[]. word,
	 * trans, grammar, voicexml and lrc give AES-decrypted String. audio, video, worda, voicenet,
	 * voiceaudio and lrcaudio give a path String without touching the file. Any other type gives
	 * null.
	 */
	public static Object getKouNewRes(String filePath, String mkey, String mappID, String title,
			String type, String name) throws Exception {
		// Here filePath is already the full path of the page file. The name is used unhashed in
		// the RC4 key.
		if ("page".equals(type)) {
			return rc4DecryptFile(new File(filePath), name + mkey);
		} else if ("audio".equals(type)) {
			name = MD5(name, mkey);
			return filePath + File.separator + name;
		} else if ("video".equals(type)) {
			name = MD5(name, mkey);
			return filePath + File.separator + name;
		} else if ("word".equals(type)) {
			String jsonName = MD5(name + ".xml", mkey);
			filePath += File.separator + MD5("words", mkey) + File.separator + jsonName;
			File file = new File(filePath);
			return decryptFile(file, jsonName + mkey);
		} else if ("wordp".equals(type)) {
			String jpgName = MD5(name + ".jpg", mkey);
			File file = new File(filePath, MD5("words", mkey) + File.separator + jpgName);
			return rc4DecryptFile(file, jpgName + mkey);
		} else if ("worda".equals(type)) {
			name = MD5(name + ".mp3", mkey);
			return filePath + File.separator + MD5("words", mkey) + File.separator + name;
		} else if ("trans".equals(type)) {
			String jsonName = MD5(name + ".json", mkey);
			filePath += File.separator + MD5("translate", mkey) + File.separator + jsonName;
			File file = new File(filePath);
			return decryptFile(file, jsonName + mkey);
		} else if ("grammar".equals(type)) {
			String jsonName = MD5(name + ".json", mkey);
			filePath += File.separator + MD5("grammar", mkey) + File.separator + jsonName;
			File file = new File(filePath);
			return decryptFile(file, jsonName + mkey);
		} else if ("voicexml".equals(type)) {
			// MD5Voice hashes each "/"-separated segment of the name. file.getName() is only the
			// last hashed segment, so that alone forms the key prefix.
			String vName = MD5Voice(name, mkey);
			File file = new File(filePath, vName);
			return decryptFile(file, file.getName() + mkey);
		} else if ("voicenet".equals(type)) {
			String vnName = MD5Voice(name, mkey);
			return new File(filePath, vnName).getAbsolutePath();
		} else if ("voiceimg".equals(type)) {
			String viName = MD5Voice(name, mkey);
			File file = new File(filePath, viName);
			return rc4DecryptFile(file, file.getName() + mkey);
		} else if ("voiceaudio".equals(type)) {
			String vaName = MD5Voice(name, mkey);
			return new File(filePath, vaName).getAbsolutePath();
		} else if ("lrc".equals(type)) {
			String jsonName = MD5(name, mkey);
			filePath += File.separator + jsonName;
			File file = new File(filePath);
			return decryptFile(file, jsonName + mkey);
		} else if ("lrcaudio".equals(type)) {
			String lrcName = MD5Voice(name, mkey);
			return new File(filePath, lrcName).getAbsolutePath();
		} else {
			return null;
		}

	}

	/**
	 * Same dispatch as getKouNewRes. It is synchronized on the class, so concurrent callers of
	 * this method run one at a time.
	 */
	public synchronized static Object getNewRes(String filePath, String mkey, String mappID,
			String title, String type, String name) throws Exception {
		if ("page".equals(type)) {
			return rc4DecryptFile(new File(filePath), name + mkey);
		} else if ("audio".equals(type)) {
			name = MD5(name, mkey);
			return filePath + File.separator + name;
		} else if ("video".equals(type)) {
			name = MD5(name, mkey);
			return filePath + File.separator + name;
		} else if ("word".equals(type)) {
			String jsonName = MD5(name + ".xml", mkey);
			filePath += File.separator + MD5("words", mkey) + File.separator + jsonName;
			File file = new File(filePath);
			return decryptFile(file, jsonName + mkey);
		} else if ("wordp".equals(type)) {
			String jpgName = MD5(name + ".jpg", mkey);
			File file = new File(filePath, MD5("words", mkey) + File.separator + jpgName);
			return rc4DecryptFile(file, jpgName + mkey);
		} else if ("worda".equals(type)) {
			name = MD5(name + ".mp3", mkey);
			return filePath + File.separator + MD5("words", mkey) + File.separator + name;
		} else if ("trans".equals(type)) {
			String jsonName = MD5(name + ".json", mkey);
			filePath += File.separator + MD5("translate", mkey) + File.separator + jsonName;
			File file = new File(filePath);
			return decryptFile(file, jsonName + mkey);
		} else if ("grammar".equals(type)) {
			String jsonName = MD5(name + ".json", mkey);
			filePath += File.separator + MD5("grammar", mkey) + File.separator + jsonName;
			File file = new File(filePath);
			return decryptFile(file, jsonName + mkey);
		} else if ("voicexml".equals(type)) {
			String vName = MD5Voice(name, mkey);
			File file = new File(filePath, vName);
			return decryptFile(file, file.getName() + mkey);
		} else if ("voicenet".equals(type)) {
			String vnName = MD5Voice(name, mkey);
			return new File(filePath, vnName).getAbsolutePath();
		} else if ("voiceimg".equals(type)) {
			String viName = MD5Voice(name, mkey);
			File file = new File(filePath, viName);
			return rc4DecryptFile(file, file.getName() + mkey);
		} else if ("voiceaudio".equals(type)) {
			String vaName = MD5Voice(name, mkey);
			return new File(filePath, vaName).getAbsolutePath();
		} else if ("lrc".equals(type)) {
			String jsonName = MD5(name, mkey);
			filePath += File.separator + jsonName;
			File file = new File(filePath);
			return decryptFile(file, jsonName + mkey);
		} else if ("lrcaudio".equals(type)) {
			String lrcName = MD5Voice(name, mkey);
			return new File(filePath, lrcName).getAbsolutePath();
		} else {
			return null;
		}
	}

	/**
	 * Builds mkey from appID and appVersion, then dispatches on type. The star* variants insert an
	 * extra H("starter") directory before the same layout their plain counterparts use.
	 */
	public static Object getRes(String filePath, String appID, String appVersion, String mappID,
			String title, String type, String name) throws Exception {
		String mkey = MAKEKEY(appID, appVersion);
		if ("jh1starpage".equals(type)) {
			String pngName = MD5(name, mkey);
			File file = new File(filePath, File.separator + MD5("starter", mkey) + File.separator
					+ pngName);
			// When the starter page is missing, retries once with "0_7/" replaced by "0_-3/" in
			// filePath. It then decrypts whichever path it ends with, whether or not that one
			// exists.
			if (!file.exists()) {
				filePath = filePath.replace("0_7/", "0_-3/");
				file = new File(filePath, File.separator + MD5("starter", mkey) + File.separator
						+ pngName);
			}
			return rc4DecryptFile(file, pngName + mkey);
		} else if ("page".equals(type)) {
			name = MD5(name, mkey);
			return rc4DecryptFile(new File(filePath, name), name + mkey);
		} else if ("animdetailimg".equals(type)) {
			String imgName;
			File file;
			// With three or more parts, for example "a/b/c.png", the file is
			// filePath/H(a)/H(b)/H(c.png) and the key is H(c.png) + mkey. With fewer parts, the
			// last name is H of the whole name, but nameSplits[1] is still read, so the name must
			// contain at least one "/".
			String nameSplits[] = name.split("/");
			if (nameSplits.length > 2) {
				imgName = MD5(nameSplits[2], mkey);
				file =
						new File(filePath, File.separator + MD5(nameSplits[0], mkey)
								+ File.separator + MD5(nameSplits[1], mkey) + File.separator
								+ imgName);
			} else {
				imgName = MD5(name, mkey);
				file =
						new File(filePath, File.separator + MD5(nameSplits[0], mkey)
								+ File.separator + MD5(nameSplits[1], mkey) + File.separator
								+ imgName);
			}
			// A missing image yields null instead of letting FileInputStream throw.
			if (!file.exists()) {
				return null;
			}
			return rc4DecryptFile(file, imgName + mkey);
		} else if ("animimg".equals(type)) {
			String imgName = MD5(name, mkey);
			File file = new File(filePath, imgName);
			if (!file.exists()) {
				return null;
			}
			return rc4DecryptFile(file, imgName + mkey);
		} else if ("staraudio".equals(type)) {
			name = MD5(name, mkey);
			return filePath + File.separator + MD5("starter", mkey) + File.separator + name;
		} else if ("audio".equals(type)) {
			name = MD5(name, mkey);
			return filePath + File.separator + name;
		} else if ("video".equals(type)) {
			name = MD5(name, mkey);
			return filePath + File.separator + name;
		} else if ("starword".equals(type)) {
			String jsonName = MD5(name + ".xml", mkey);
			filePath +=
					File.separator + MD5("starter", mkey) + File.separator + MD5("words", mkey)
							+ File.separator + jsonName;
			return decryptFile(new File(filePath), jsonName + mkey);
		} else if ("word".equals(type)) {
			String jsonName = MD5(name + ".xml", mkey);
			filePath += File.separator + MD5("words", mkey) + File.separator + jsonName;
			return decryptFile(new File(filePath), jsonName + mkey);
		} else if ("starwordp".equals(type)) {
			String jpgName = MD5(name + ".jpg", mkey);
			return rc4DecryptFile(new File(filePath, MD5("starter", mkey) + File.separator
					+ MD5("words", mkey) + File.separator + jpgName), jpgName + mkey);
		} else if ("wordp".equals(type)) {
			String jpgName = MD5(name + ".jpg", mkey);
			return rc4DecryptFile(
					new File(filePath, MD5("words", mkey) + File.separator + jpgName), jpgName
							+ mkey);
		} else if ("starworda".equals(type)) {
			name = MD5(name + ".mp3", mkey);
			return filePath + File.separator + MD5("starter", mkey) + File.separator
					+ MD5("words", mkey) + File.separator + name;
		} else if ("worda".equals(type)) {
			name = MD5(name + ".mp3", mkey);
			return filePath + File.separator + MD5("words", mkey) + File.separator + name;
		} else if ("startrans".equals(type)) {
			String jsonName = MD5(name + ".json", mkey);
			filePath +=
					File.separator + MD5("starter", mkey) + File.separator + MD5("translate", mkey)
							+ File.separator + jsonName;
			return decryptFile(new File(filePath), jsonName + mkey);
		} else if ("trans".equals(type)) {
			String jsonName = MD5(name + ".json", mkey);
			filePath += File.separator + MD5("translate", mkey) + File.separator + jsonName;
			return decryptFile(new File(filePath), jsonName + mkey);
		} else if ("grammar".equals(type)) {
			String jsonName = MD5(name + ".json", mkey);
			filePath += File.separator + MD5("grammar", mkey) + File.separator + jsonName;
			return decryptFile(new File(filePath), jsonName + mkey);
		} else if ("voicexml".equals(type)) {
			// "dir/page.xml" becomes filePath/H(dir)/H("page.json"), and the same hash prefixes
			// the key. Only the first two parts are used. replace swaps every ".xml" occurrence in
			// the second part.
			String nameSplits[] = name.split("/");
			if (nameSplits != null && nameSplits.length > 1) {
				String jName = nameSplits[1].replace(".xml", ".json");
				String jsonName = MD5(jName, mkey);
				filePath += File.separator + MD5(nameSplits[0], mkey) + File.separator + MD5(jName, mkey);
				return decryptFile(new File(filePath), jsonName + mkey);
			} else {
				return null;
			}
		} else if ("voicenet".equals(type)) {
			String vnName = MD5Voice(name, mkey);
			return new File(filePath, vnName).getAbsolutePath();
		} else if ("voiceimg".equals(type)) {
			String viName = MD5Voice(name, mkey);
			File file = new File(filePath, viName);
			return rc4DecryptFile(file, file.getName() + mkey);
		} else if ("voiceaudio".equals(type)) {
			String vaName = MD5Voice(name, mkey);
			return new File(filePath, vaName).getAbsolutePath();
		} else if ("lrc".equals(type)) {
			String jsonName = MD5(name, mkey);
			filePath += File.separator + jsonName;
			File file = new File(filePath);
			return decryptFile(file, jsonName + mkey);
		} else if ("lrcaudio".equals(type)) {
			String lrcName = MD5Voice(name, mkey);
			return new File(filePath, lrcName).getAbsolutePath();
		} else if ("starter".equals(type)) {
			String jsonName = MD5(name, mkey);
			filePath += File.separator + MD5("starter", mkey) + File.separator + jsonName;
			File file = new File(filePath);
			return decryptFile(file, jsonName + mkey);
		} else {
			return null;
		}
	}

	/**
	 * Compares the file's CRC32 with the expected value. value must be non-null, because equals is
	 * called on it.
	 */
	public static boolean runChecked(String filePath, Long value) throws Exception {
		return value.equals(runChecked(filePath));
	}

	/**
	 * Streams the whole file through a CRC32 in 4096-byte reads and returns the 32-bit checksum as
	 * an unsigned Long.
	 */
	public static Long runChecked(String filePath) throws Exception {
		File file = new File(filePath);
		FileInputStream fis = new FileInputStream(file);
		CheckedInputStream cis = new CheckedInputStream(fis, new CRC32());
		byte[] buf = new byte[4096];
		// The body is empty on purpose. Reading is what feeds the checksum, and the loop only
		// drains the stream.
		while (cis.read(buf) != -1)
			;
		fis.close();
		cis.close();
		// The Checksum object stays readable after the streams are closed. Its value covers every
		// byte read.
		return cis.getChecksum().getValue();
	}

	/**
	 * Mixed into every hash in MD5 and NewMD5. Changing it changes every derived directory name,
	 * file name and key, so existing stored resources could no longer be found or decrypted.
	 */
	private static String SALT = "fhdafhsahfqewipuywirnk;2y304172489jQUHOIUY*(*&*^(GH:";
	/**
	 * Separator placed between appID and appVersion in MAKEKEY.
	 */
	private static String SPLIT = "_";

	/**
	 * Entry point for RC4-encrypted archives. It forwards with encrypted set to true.
	 */
	@SuppressWarnings("rawtypes")
	public static long unzip(String zipFile, String dest, String appID, String appVersion,
			IProgress iProgress) throws Exception {
		return unzip(zipFile, dest, true, appID, appVersion, iProgress);
	}

	/**
	 * Plain extraction with no decryption. It forwards to the three-argument newAppUnzip.
	 */
	public static long newUnzip(String zipFile, String dest, IProgress iProgress) throws Exception {
		return newAppUnzip(zipFile, dest, iProgress);
	}

	// The encrypted flag is not consulted: every entry is RC4-decrypted.
	@SuppressWarnings("rawtypes")
	public static long unzip(String zipFile, String dest, boolean encrypted, String appID,
			String appVersion, IProgress iProgress) throws Exception {
		// Removes every "./" or "../" sequence, with either slash, from the path before it is
		// used.
		zipFile = zipFile.replaceAll("[\\.]{1,2}[/\\\\]", "");
		dest = dest.replaceAll("[\\.]{1,2}[/\\\\]", "");
		// The size is computed before the argument check. A failure to open the archive here
		// yields 0 rather than an exception.
		long totalSize = getZipSize(zipFile);
		File dir;
		long count = 0;
		String mkey = MAKEKEY(appID, appVersion);
		if (zipFile == null || dest == null || dest.length() < 1 || zipFile.length() < 1) {
			throw new Exception();
		}
		File f = new File(zipFile);
		String name = f.getName();
		// Takes the archive name without its extension, so "pack.zip" unpacks into dest/pack. A
		// name without a dot makes substring throw.
		if (null != name && name.length() > 0) {
			name = name.substring(0, name.lastIndexOf("."));
		}
		String dirPath = dest + File.separator + name;
		dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		java.util.zip.ZipFile zipFile2 = new java.util.zip.ZipFile(f);
		try {
		Enumeration<?> em = zipFile2.entries();
		while (em.hasMoreElements()) {
			ZipEntry zipEntry = (ZipEntry) em.nextElement();
			String entryName = zipEntry.getName();
			// A rejected name aborts the whole extraction. Entries processed before it stay
			// written.
			if (entryName.contains("../") || entryName.contains(":")) {
				throw new SecurityException("Potential ZipperDown attack detected: " + entryName);
			}
			InputStream zipIS = zipFile2.getInputStream(zipEntry);
			String filePath = dirPath + File.separator + zipEntry.getName();
			File file = new File(filePath);
			// The output file must resolve through getCanonicalPath. If it does not, the method
			// throws before any directory or file is created for the entry.
			if (!isValidExtractPath(file)) {
				throw new SecurityException("Extracted file is outside target directory: " + filePath);
			}
			if (zipEntry.isDirectory()) {
				file.mkdirs();
				continue;
			}
			// Parent directories are created on demand. Archives need not list directory entries
			// before the files inside them.
			if (!file.exists()) {
				File parentDir = file.getParentFile();
				if (!parentDir.exists()) {
					parentDir.mkdirs();
				}
				file.createNewFile();
			}
			OutputStream os = new FileOutputStream(file);
			try {

			byte[] buffer = new byte[4096];
			int length = 0;
			byte[] dataSource = new byte[buffer.length];
			// RC4 state keyed with the app key and the extracted file's name
			byte[] key = initKey(mkey + file.getName());
			// i and j carry the RC4 position through every buffer of one entry. The keystream
			// therefore continues across 4096-byte reads instead of restarting.
			int i = 0;
			int j = 0;
			// Each byte is XORed with the next RC4 keystream byte. This is the same generation
			// step rc4Crypt performs, done inline so decryption streams straight to disk.
			while ((length = zipIS.read(buffer)) > 0) {
				for (int k = 0; k < length; k++) {
					int a = buffer[k];
					i++;
					i &= 0xff;
					byte b = key[i];
					j = (b & 0xff) + j;
					j &= 0xff;
					key[i] = key[j];
					key[j] = b;
					// The keystream byte is state[(state[i] + state[j]) & 0xff]. It is read after
					// the swap, so the sum uses the post-swap values.
					a = a ^ (key[(key[i] & 0xff) + (b & 0xff) & 0xff]);

					dataSource[k] = (byte) a;
				}

				if (iProgress != null) {
					count += length;
					// Fires when the running total crosses a multiple of 100. For example, 250 +
					// 100 = 350 gives 3 against 2, so it fires. With full 4096-byte reads it fires
					// on every chunk.
					if (count / 100 != (count - length) / 100) {
						updateProgress(count, totalSize, iProgress);
					}
				}
				os.write(dataSource, 0, length);
			}

			zipIS.close();
			os.flush();
			} finally {
				os.close();
			}
		}
		// Runs once, after all entries are written, and only when no entry threw.
		if (iProgress != null) {
			iProgress.onDone();
		}
		} finally {
			zipFile2.close();
		}
		return totalSize;
	}

	/**
	 * Writes under the download manager's base path plus fileName. dest is only checked for being
	 * empty. Bytes are copied unchanged.
	 */
	public static long newAppUnzip(String fileName, String zipFile, String dest,
			IProgress iProgress) throws Exception {
		zipFile = zipFile.replaceAll("[\\.]{1,2}[/\\\\]", "");
		dest = dest.replaceAll("[\\.]{1,2}[/\\\\]", "");
		long totalSize = getZipSize(zipFile);

		File dir;
		long count = 0;

		if (zipFile == null || dest == null || dest.length() < 1 || zipFile.length() < 1) {
			throw new Exception();
		}
		File f = new File(zipFile);
		// The target directory comes from DlManager's singleton, so the download path must already
		// be set up before this call.
		String dirPath = DlManager.getInstance().getDownLoadPath() + File.separator + fileName;
		dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		java.util.zip.ZipFile zipFile2 = new java.util.zip.ZipFile(f);
		try {
		Enumeration<?> em = zipFile2.entries();
		while (em.hasMoreElements()) {
			ZipEntry zipEntry = (ZipEntry) em.nextElement();
			String entryName = zipEntry.getName();
			if (entryName.contains("../") || entryName.contains(":")) {
				throw new SecurityException("Potential ZipperDown attack detected: " + entryName);
			}
			InputStream zipIS = zipFile2.getInputStream(zipEntry);
			String filePath = dirPath + File.separator + entryName;
			File file = new File(filePath);
			if (!isValidExtractPath(file)) {
				throw new SecurityException("Extracted file is outside target directory: " + filePath);
			}
			if (zipEntry.isDirectory()) {
				file.mkdirs();
				continue;
			}
			if (!file.exists()) {
				File parentDir = file.getParentFile();
				if (!parentDir.exists()) {
					parentDir.mkdirs();
				}
				file.createNewFile();
			}
			OutputStream os = new FileOutputStream(file);

			byte[] buffer = new byte[4096];
			int length = 0;

			byte[] dataSource = new byte[buffer.length];
			// Copies the buffer into dataSource byte for byte, then writes only the bytes read.
			while ((length = zipIS.read(buffer)) > 0) {
				for (int i = 0; i < length; i++) {
					dataSource[i] = buffer[i];
				}

				if (iProgress != null) {
					count += length;
					// Progress fires only when the running total is an exact multiple of 100. With
					// 4096-byte reads that first happens at 25 × 4096 = 102400 bytes.
					if (count % 100 == 0) {
						updateProgress(count, totalSize, iProgress);
					}
				}
				os.write(dataSource, 0, length);
			}

			zipIS.close();
			os.flush();
			os.close();
			// onDone fires after each file entry, not once per archive.
			if (iProgress != null) {
				iProgress.onDone();
			}
		}
		} finally {
			zipFile2.close();
		}
		return totalSize;
	}
	/**
	 * Entries are written under dest/entryName. Separately, it creates a directory named after the
	 * archive path up to its first ".zip". For example, "/sd/x/pack.zip" creates "/sd/x/pack".
	 */
	public static long newAppUnzip(String zipFile, String dest, IProgress iProgress) throws Exception {
		zipFile = zipFile.replaceAll("[\\.]{1,2}[/\\\\]", "");
		dest = dest.replaceAll("[\\.]{1,2}[/\\\\]", "");

		long totalSize = getZipSize(zipFile);

		File dir;
		long count = 0;

		if (zipFile == null || dest == null || dest.isEmpty() || zipFile.isEmpty()) {
			throw new IllegalArgumentException("ZIP file path or destination path is empty.");
		}

		File f = new File(zipFile);
		// indexOf finds the first ".zip" anywhere in the path, not only at its end.
		int index = zipFile.indexOf(".zip");

		if (index == -1) {
			throw new IllegalArgumentException("Invalid ZIP file name.");
		}

		String filename = zipFile.substring(0, index);

		dir = new File(filename);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		java.util.zip.ZipFile zipFile2 = new java.util.zip.ZipFile(f);
		try {
			Enumeration<?> em = zipFile2.entries();
			while (em.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) em.nextElement();
				String entryName = zipEntry.getName();
				if (entryName.contains("../") || entryName.contains(":")) {
					throw new SecurityException("Potential ZipperDown attack detected: " + entryName);
				}

				InputStream zipIS = zipFile2.getInputStream(zipEntry);
				// Unlike unzip, there is no per-archive subfolder. Entries are joined directly
				// onto dest.
				String filePath = dest + File.separator + entryName;
				File file = new File(filePath);
				if (!isValidExtractPath(file)) {
					throw new SecurityException("Extracted file is outside target directory: " + filePath);
				}

				if (!zipEntry.isDirectory()) {
					if (!file.exists()) {
						File parentDir = file.getParentFile();
						if (!parentDir.exists()) {
							parentDir.mkdirs();
						}
						file.createNewFile();
					}
					// Logs every output path at error level under this tag.
					Log.e("x123123", filePath);
					OutputStream os = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[4096];
						int length;
						while ((length = zipIS.read(buffer)) > 0) {
							os.write(buffer, 0, length);
							count += length;
							// The count is kept whether or not a listener is given. Progress fires
							// only on exact multiples of 100 bytes, as in the four-argument
							// version.
							if (iProgress != null && count % 100 == 0) {
								updateProgress(count, totalSize, iProgress);
							}
						}
						if (iProgress != null) {
							iProgress.onDone();
						}
					} finally {
						os.flush();
						os.close();
						zipIS.close();
					}

				}

			}
		} finally {
			zipFile2.close();
		}

		return totalSize;
	}

	/**
	 * Resolves the canonical path and rejects it if it contains "../". An IOException while
	 * resolving also counts as invalid, which makes callers throw SecurityException.
	 */
	private static boolean isValidExtractPath(File file) {
		try {
			String canonicalPath = file.getCanonicalPath();
			return !canonicalPath.contains("../");
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Formats count/totalSize as a percentage with at least two decimals in the default locale.
	 * Both counts are narrowed to int for the listener.
	 */
	@SuppressWarnings("rawtypes")
	private static void updateProgress(long count, long totalSize, IProgress iProgress) {
		NumberFormat numberFormat = NumberFormat.getPercentInstance();
		numberFormat.setMinimumFractionDigits(2);
		// For example, 512 of 2048 gives 0.25, shown as "25.00%" in an English locale. A totalSize
		// of 0 gives an infinite or NaN float rather than an exception.
		String result = numberFormat.format((float) count / (float) totalSize);
		iProgress.onProgress(result, new Long(count).intValue(), new Long(totalSize).intValue());
	}

	/**
	 * Sums the uncompressed sizes of all entries. This total is the denominator for progress and
	 * the return value of every unzip.
	 */
	private static long getZipSize(String zipFile) {
		try {
			@SuppressWarnings("resource")
			java.util.zip.ZipFile file = new java.util.zip.ZipFile(zipFile);
			Enumeration<?> enumeration = file.entries();
			ZipEntry zipEntry = null;
			long totalSize = 0;
			try {
				while (enumeration.hasMoreElements()) {
					zipEntry = (ZipEntry) enumeration.nextElement();
					// ZipEntry.getSize returns -1 when the size is unknown. Such entries lower the
					// total.
					totalSize += zipEntry.getSize();
				}
			} finally {
				file.close();
			}
			return totalSize;
		} catch (IOException e) {
			// An unreadable archive reports size 0 instead of failing.
			return 0;
		}
	}

	/**
	 * RC4 key scheduling: the identity permutation 0..255 is shuffled by the key's bytes, which
	 * are repeated cyclically. The key bytes come from the platform default charset.
	 */
	private static byte[] initKey(String aKey) {
		byte[] bkey = aKey.getBytes();
		byte[] state = new byte[256];
		for (int i = 0; i < 256; i++) {
			state[i] = (byte) i;
		}
		int index1 = 0;
		int index2 = 0;
		// An empty key yields null. The callers then fail when they index into the state.
		if (bkey == null || bkey.length == 0) {
			return null;
		}
		for (int i = 0; i < 256; i++) {
			// index2 accumulates key byte + state byte modulo 256. The swap happens before index1
			// advances, wrapping at the key length.
			index2 = ((bkey[index1] & 0xff) + (state[i] & 0xff) + index2) & 0xff;
			byte tmp = state[i];
			state[i] = state[index2];
			state[index2] = tmp;
			index1 = (index1 + 1) % bkey.length;
		}
		return state;

	}

	/**
	 * Generates the keystream and XORs it with input into a new array. x and y start at zero on
	 * each call, while the swaps persist in the caller's state array.
	 */
	private static byte[] rc4Crypt(byte[] input, byte[] state) {
		byte[] output = new byte[input.length];
		int x = 0;
		int y = 0;
		int xorIndex;
		byte tmp;
		for (int i = 0; i < input.length; i++) {
			x = (x + 1) & 0xff;
			y = ((state[x] & 0xff) + y) & 0xff;
			tmp = state[x];
			state[x] = state[y];
			state[y] = tmp;
			xorIndex = ((state[x] & 0xff) + (state[y] & 0xff)) & 0xff;
			output[i] = (byte) (input[i] ^ state[xorIndex]);
		}
		return output;
	}

	/**
	 * Decrypts the whole file into memory in 4096-byte chunks. One state array is shared across
	 * chunks, and only len bytes of each output are kept.
	 */
	private static Object rc4DecryptFile(File file, String key) throws IOException {
		byte[] state = initKey(key);
		FileInputStream encryptByte = new FileInputStream(file);
		BufferedInputStream bEncryptByte = new BufferedInputStream(encryptByte);

		byte[] bytes = new byte[4096];
		int len;
		ByteArrayOutputStream decryptedBytes = new ByteArrayOutputStream();
		while ((len = bEncryptByte.read(bytes)) != -1) {
			// rc4Crypt always processes the full 4096-byte buffer. Only the first len decrypted
			// bytes are written.
			decryptedBytes.write(rc4Crypt(bytes, state), 0, len);
		}

		bEncryptByte.close();
		decryptedBytes.close();
		return decryptedBytes.toByteArray();
	}

	/**
	 * AES-CBC with PKCS5 padding from the default provider, using a fixed 16-character IV. The key
	 * is derived as in decryptBytesBc. The output is decoded with the platform charset.
	 */
	private static String decryptFile(File file, String appKey)
			throws IOException, NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException {

		String cipherAlgorithm = "AES";
		// For example, appKey "H.json" + mkey is hashed to 32 hex characters, and the first 16
		// become the AES-128 key.
		String key = MD5(appKey).substring(0, 16);

		byte[] data = getBytes(file.getAbsolutePath());

		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), cipherAlgorithm);
		String cipherMode = "AES/CBC/PKCS5Padding";
		String iv = "ju98h37halu7hsos";
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
		Cipher cipher = Cipher.getInstance(cipherMode);
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
		// getBytes returns null when the file cannot be read. The method then returns an empty
		// string instead of decrypting.
		if (data != null) {
			byte[] output = cipher.doFinal(data);
			String result = new String(output);
			return result;
		} else {
			return "";
		}
	}

	/**
	 * For example, appID "42" and version "3" give "42_3". This string is appended to every hashed
	 * name and key.
	 */
	private static String MAKEKEY(String strappid, String strMd5) {
		return strappid + SPLIT + strMd5;
	}

	// Salted upper-case MD5 used for key material
	private static String MD5(String str) {
		// Upper-case hex of em(str + SALT + em(str)), 32 characters long.
		return em(str + SALT + em(str));
	}

	/**
	 * Same construction as MD5(String) but built on NewEm, so the result is lower-case hex.
	 */
	private static String NewMD5(String str) {
		return NewEm(str + SALT + NewEm(str));
	}

	// Salted upper-case MD5 used to derive the stored resource names
	public static String MD5(String str, String sname) {
		// The same name and mkey always produce the same 32-character upper-case name. This is
		// what lets lookups find files written by the archive layout.
		return em(str + sname + SALT + em(sname));
	}

	/**
	 * For example, "a/b.mp3" becomes File.separator + H(a) + File.separator + H(b.mp3). The
	 * leading separator is then joined under filePath by new File(parent, child).
	 */
	private static String MD5Voice(String name, String mkey) {
		String[] nameSplits = name.split("/");
		String voiceName = "";
		for (int i = 0; i < nameSplits.length; i++) {
			voiceName += File.separator + MD5(nameSplits[i], mkey);
		}
		return voiceName;
	}

	/**
	 * Unsalted MD5 of the platform-default bytes as lower-case hex. It returns null if MD5 is
	 * unavailable.
	 */
	public static String getMD5Hash(String srcStr) {
		String hashValue = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(srcStr.getBytes());
			byte[] bytes = md.digest();
			hashValue = bytesToHex(bytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hashValue;
	}

	private static String bytesToHex(byte bytes[]) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	/**
	 * Unsalted MD5 of the platform-default bytes as upper-case hex, with each byte zero-padded to
	 * two digits. It returns "" if MD5 is unavailable.
	 */
	public static String md5UpperCase(String src) {
		try {
			byte[] md5Digist = MessageDigest.getInstance("MD5").digest(src.getBytes());
			String md5 = "";
			int i;
			for (byte b : md5Digist) {
				i = b & 0xff;
				if (Integer.toHexString(i).length() == 1) {
					md5 = md5 + 0 + Integer.toHexString(i);
				} else {
					md5 = md5 + Integer.toHexString(i);
				}
			}
			return md5.toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * MD5 of the UTF-8 bytes, rendered by byte2hex as upper-case hex.
	 */
	public static String em(String str) {
		byte[] digest = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes("UTF-8"));
			digest = md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return byte2hex(digest);
	}

	/**
	 * MD5 of the UTF-8 bytes, rendered by newByte2Low as lower-case hex.
	 */
	public static String NewEm(String str) {
		byte[] digest = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes("UTF-8"));
			digest = md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return newByte2Low(digest);
	}


	/**
	 * Each byte is masked to 0..255 and left-padded to two digits, for example 0x0A becomes "0A".
	 * The whole string is then upper-cased.
	 */
	private static String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			stmp = Integer.toHexString(b[n] & 0xff);
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
		}
		return hs.toUpperCase();
	}

	/**
	 * Same padding as byte2hex but without upper-casing. For example, 0x0A becomes "0a".
	 */
	private static String newByte2Low(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			stmp = Integer.toHexString(b[n] & 0xff);
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
		}
		return hs;
	}


	/**
	 * Reads the whole file into memory in 1000-byte chunks. Any IOException is printed and yields
	 * null.
	 */
	public static byte[] getBytes(String inputFile) {
		byte[] buffer = null;
		try {
			File file = new File(inputFile);
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			fis.close();
			bos.close();
			buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * Big-endian decode of the first four elements. For example, {1,2,3,4} gives 0x01020304. The
	 * array needs at least four non-null elements for unboxing.
	 */
	public static int Byte2Int(Byte[] bytes) {
		int value =
				(bytes[0] & 0xff) << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8
						| (bytes[3] & 0xff);

		return value;
	}


	/**
	 * Big-endian encode, the inverse of Byte2Int. For example, 0x01020304 gives {1,2,3,4}.
	 */
	public static byte[] IntToByte(int value) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) ((value >> 24) & 0xff);
		bytes[1] = (byte) ((value >> 16) & 0xff);
		bytes[2] = (byte) ((value >> 8) & 0xff);
		bytes[3] = (byte) (value & 0xff);
		return bytes;
	}

	/**
	 * Forwards to the four-argument newAppUnzip. appID and appVersion take no part, so no
	 * decryption happens.
	 */
	public static long newAppUnzip(String appFolderName, String zipFile, String dest, String appID,
			String appVersion, IProgress iProgress) throws Exception {
		return newAppUnzip(appFolderName, zipFile, dest, iProgress);
	}

	/**
	 * Callback for the extraction methods. onProgress receives the formatted percentage, the bytes
	 * written so far and the total. onDone's timing differs by method.
	 */
	public interface IProgress {
		public void onProgress(String progress, int progressCount, int totslCount);

		void onError(String msg);

		void onDone();
	}
}
