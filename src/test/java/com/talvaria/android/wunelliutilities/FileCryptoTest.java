/*
 * Round-trips bytes through FileCrypto with the AES constant in the app's cache directory,
 * checking that the stored bytes differ from the input and that decryption restores them exactly.
 * AppHost.start supplies the Application both calls need.
 */
package com.talvaria.android.wunelliutilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.talvaria.android.AppHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A file FileCrypto encrypts is not stored in the clear, and decrypts to the same bytes. */
@RunWith(RobolectricTestRunner.class)
public class FileCryptoTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void encryptedFileDecryptsToTheSameBytes() throws Exception {
		byte[] clear = "Driving licence, page 1 of 2, scanned for policy POL-123".getBytes(StandardCharsets.UTF_8);
		File file = new File(app.getCacheDir(), "licence.vDoc");
		FileCrypto.encryptBytesToFile(app, clear, file, FileCrypto.ALGORITHM_AES);
		byte[] stored = Files.readAllBytes(file.toPath());
		// Only the first clear.length bytes are compared, so a stored file longer than the input
		// still counts; any difference there shows the input was not written as is.
		assertFalse(Arrays.equals(clear, Arrays.copyOf(stored, clear.length)));
		// Decryption must be given the same algorithm constant that encryption used.
		assertArrayEquals(clear, FileCrypto.decryptFileBytes(app, file, FileCrypto.ALGORITHM_AES));
	}
}
