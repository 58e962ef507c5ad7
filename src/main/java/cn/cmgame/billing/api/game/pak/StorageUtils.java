/*
 * Resolves paths on external storage and reads or copies data for the other helpers. The directory
 * and file paths are computed once and cached in static fields. They use the external storage root
 * when its state is "mounted", and a fixed /sdcard prefix otherwise.
 */
package cn.cmgame.billing.api.game.pak;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.cmgame.billing.api.game.GameUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class StorageUtils {
	private static String storageDirPath;
	private static String storageFilePath;

	public static String getStorageDir() {
		if (TextUtils.isEmpty(storageDirPath)) {
			if (isSdCardMounted()) {
				storageDirPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/" + GameUtils.getStorageDirName();
			} else {
				storageDirPath = "/sdcard/" + GameUtils.getStorageDirName();
			}
			File dir = new File(storageDirPath);
			if (!dir.exists()) {
				// Only this directory is created; getStorageFile builds its path but creates
				// nothing on disk.
				dir.mkdirs();
			}
		}
		return storageDirPath;
	}

	public static String readAssetProperty(Context context,
			String fileName, String key) {
		Properties properties = new Properties();
		try (InputStream in = context.getAssets().open(fileName)) {
			properties.load(in);
			// Returns null when the key is absent. It also returns null, after logging, when the
			// asset cannot be opened or parsed.
			return properties.getProperty(key);
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
		return null;
	}

	public static void copyStream(InputStream in,
			OutputStream out) throws IOException {
		BufferedInputStream bufferedIn = new BufferedInputStream(
				in);
		BufferedOutputStream bufferedOut = new BufferedOutputStream(
				out);
		byte[] buffer = new byte[8192];
		while (true) {
			int i = bufferedIn.read(buffer);
			if (i == -1) {
				// At end of stream, both buffered wrappers and the caller's own streams are
				// closed, so neither stream can be reused after this returns.
				bufferedOut.flush();
				bufferedIn.close();
				bufferedOut.close();
				in.close();
				out.close();
				return;
			}
			bufferedOut.write(buffer, 0, i);
		}
	}

	public static File getStorageFile() {
		if (TextUtils.isEmpty(storageFilePath)) {
			if (isSdCardMounted()) {
				storageFilePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/"
						+ GameUtils.getStorageFileName();
			} else {
				storageFilePath = "/sdcard/" + GameUtils.getStorageFileName();
			}
		}
		return new File(storageFilePath);
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals("mounted");
	}
}
