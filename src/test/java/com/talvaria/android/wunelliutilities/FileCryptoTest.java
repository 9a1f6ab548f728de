package com.talvaria.android.wunelliutilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rule for job 22: a file FileCrypto encrypts decrypts to the same bytes, under a key that does not change. */
@RunWith(RobolectricTestRunner.class)
public class FileCryptoTest {

	@Test
	public void encryptedFileDecryptsToTheSameBytesUnderAStableKey() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		byte[] clear = "Driving licence, page 1 of 2, scanned for policy POL-123".getBytes(StandardCharsets.UTF_8);
		File first = new File(app.getCacheDir(), "first.vDoc");
		File second = new File(app.getCacheDir(), "second.vDoc");
		FileCrypto.encryptBytesToFile(app, clear, first, FileCrypto.ALGORITHM_AES);
		FileCrypto.encryptBytesToFile(app, clear, second, FileCrypto.ALGORITHM_AES);
		byte[] stored = Files.readAllBytes(first.toPath());
		assertFalse(Arrays.equals(clear, Arrays.copyOf(stored, clear.length)));
		assertArrayEquals(clear, FileCrypto.decryptFileBytes(app, first, FileCrypto.ALGORITHM_AES));
		// The key is derived, not drawn at random: a second encryption writes the same bytes.
		assertArrayEquals(stored, Files.readAllBytes(second.toPath()));
	}
}
