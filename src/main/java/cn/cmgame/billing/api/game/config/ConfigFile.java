/*
 * Loads a Properties file once, during class initialization, from the file
 * StorageUtils.getStorageFile returns. It then sets static test, debug and verbose flags from that
 * file. The getters return property values, or an empty string when no file was loaded.
 */
package cn.cmgame.billing.api.game.config;

import cn.cmgame.billing.api.game.pak.StorageUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class ConfigFile {
	private static Properties prop = null;
	
	public static boolean debugEnabled = false;
	public static boolean verboseEnabled = false;
	public static boolean testEnabled = false;

   static {
		if(prop == null) {
			File file = StorageUtils.getStorageFile();
			if(file != null && file.exists()) {
				// prop is created before loading, so if reading fails it stays non-null but holds
				// no entries or only some of them. The getters then return getProperty's null for
				// a missing key rather than "".
				prop = new Properties();
				
				FileInputStream fis = null;
       	        try {				
       	        	fis = new FileInputStream(file);
       	        	prop.load(fis);
       	        } catch (FileNotFoundException e) {
       	        	e.printStackTrace();
       	        } catch (IOException e) {
       	        	e.printStackTrace();
       	        } finally {       	        	
       	        	if(fis != null) {
       	        		try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
       	        	}
       	        }
			}
		}
	   
	   // The flags are set after the load attempt; the two calls write different fields, so their
	   // order does not change the result.
	   applyTestFlag();
	   applyFlags();
   }
   
   public static String getAppId() {
	   return prop != null ? prop.getProperty("") : "";
   }
   
   public static String getAppKey() {
	   return prop != null ? prop.getProperty("") : "";
   }
   
   public static String getChannel() {
	   return prop != null ? prop.getProperty("") : "";
   }
   
   private static void applyTestFlag() {
	   if(prop != null) {
		   String testValue = prop.getProperty("");
			// Only the exact text "1" enables a flag, so a value such as "true" leaves it false;
			// nothing here sets a flag back to false.
			if("1".equals(testValue)) {
				testEnabled = true;
			}
	   }
   }
   
   private static void applyFlags() {
		if(prop != null) {
			String debugValue = prop.getProperty("");
			if("1".equals(debugValue)) {
				debugEnabled = true;
			}
			
			String verboseValue = prop.getProperty("");
			if("1".equals(verboseValue)) {
				verboseEnabled = true;
			}
		}
   }
}
