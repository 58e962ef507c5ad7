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
			File localFile = new File(storageDirPath);
			if (!localFile.exists()) {
				localFile.mkdirs();
			}
		}
		return storageDirPath;
	}

	public static String readAssetProperty(Context context,
			String fileName, String key) {
		Properties localProperties = new Properties();
		try (InputStream localInputStream = context.getAssets().open(fileName)) {
			localProperties.load(localInputStream);
			return localProperties.getProperty(key);
		} catch (Exception localException) {
			Logger.logThrowable(localException);
		}
		return null;
	}

	public static void copyStream(InputStream paramInputStream,
			OutputStream paramOutputStream) throws IOException {
		BufferedInputStream localBufferedInputStream = new BufferedInputStream(
				paramInputStream);
		BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(
				paramOutputStream);
		byte[] arrayOfByte = new byte[8192];
		while (true) {
			int i = localBufferedInputStream.read(arrayOfByte);
			if (i == -1) {
				localBufferedOutputStream.flush();
				localBufferedInputStream.close();
				localBufferedOutputStream.close();
				paramInputStream.close();
				paramOutputStream.close();
				return;
			}
			localBufferedOutputStream.write(arrayOfByte, 0, i);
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
