/*
 * Robolectric tests of ZipUtils: isZip should tell a real archive from an empty file, unzip should
 * recreate entry paths under the destination, and unzip should return false for an entry whose
 * name climbs out of it.
 */
package cn.cmgame.billing.api.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes a one-entry archive to a fresh temporary file, with the text as UTF-8 bytes; the rule
	 * deletes it after the test.
	 */
	private File zip(String entryName, String text) throws Exception {
		File file = tmp.newFile();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
		out.putNextEntry(new ZipEntry(entryName));
		out.write(text.getBytes("utf-8"));
		out.close();
		return file;
	}

	@Test
	public void checksAndUnpacksArchive() throws Exception {
		File archive = zip("pak/a.txt", "hello");
		File dest = new File(tmp.getRoot(), "out");

		assertTrue(ZipUtils.isZip(archive.getPath()));
		// A fresh temporary file is empty, so it should not count as an archive.
		assertFalse(ZipUtils.isZip(tmp.newFile().getPath()));
		assertTrue(ZipUtils.unzip(archive.getPath(), dest.getPath()));
		assertEquals("hello", new String(Files.readAllBytes(new File(dest, "pak/a.txt").toPath()), "utf-8"));
	}

	@Test
	public void refusesEntryOutsideDestination() throws Exception {
		File archive = zip("../evil.txt", "x");
		File dest = new File(tmp.getRoot(), "out");

		assertFalse(ZipUtils.unzip(archive.getPath(), dest.getPath()));
		assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
	}
}
