/*
 * Tests whether a path opens as a zip archive and extracts an archive's entries into a destination
 * directory, using java.util.zip.ZipFile. isZip opens the archive and walks every entry only to
 * log its name. unzip creates the destination, rejects entries that would land outside it, makes
 * folders for directory entries and for file parents, then copies each file entry in 1024-byte
 * chunks. Both methods close the archive in finally blocks and report failure by returning false.
 */
package cn.cmgame.billing.api.game;

import cn.cmgame.billing.api.game.pak.Logger;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @description 使用zip类库处理zip文件
 */
public class ZipUtils {
	/**
	 * Returns true only when the archive opens and its whole entry list can be enumerated; any
	 * IOException while opening or walking it gives false.
	 */
	public static boolean isZip(String zipPath) {
		 ZipFile zipFile = null;
		 boolean result = false;
		 
		 try {
            zipFile = new ZipFile(zipPath); 
            Enumeration e = zipFile.entries();    		
            while (e.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) e.nextElement();
                Logger.logDebug("ziputils iszip fileName= " + entry.getName());
            }
            
            result = true;
        } catch(IOException e) {
        	e.printStackTrace();
        	result = false;
        	Logger.logDebug("isZip failed 2:" + e.getMessage()); 
        } finally {
            try {
                if(zipFile != null) {
                    zipFile.close();    		
                }
            } catch(IOException ioe) {
            }
        }
        
        Logger.logDebug("" + result);
        
        return result;
	}
	
	/**
	 * A failed entry is rethrown from the inner catch as a new IOException, but the outer catch
	 * absorbs it, so the method returns false and files already extracted stay on disk.
	 */
	public static boolean unzip(String zipPath, String destPath) throws IOException {	
  		boolean result = false;
  						
		ZipFile zipFile = null;
		
		try {
		    zipFile = new ZipFile(zipPath);
			Enumeration<?> emu = zipFile.entries();
			
			File temp = new File(destPath);
			temp.mkdirs();
			// The trailing separator stops a sibling such as "/data/out2" from passing a prefix
			// check against "/data/out"; with destRoot "/data/out/", an entry "../x" resolves to
			// "/data/x" and is rejected.
			String destRoot = temp.getCanonicalPath() + File.separator;
			while (emu.hasMoreElements()) {
				ZipEntry entry = (ZipEntry)emu.nextElement();

				InputStream in = null;
				FileOutputStream out = null;
				
				try {
					// 拒绝解压到目标目录之外的条目
					if (!new File(destPath + File.separator + entry.getName()).getCanonicalPath().startsWith(destRoot)) {
						throw new IOException("illegal zip entry: " + entry.getName());
					}
				    
					if (entry.isDirectory()) {
						String str = entry.getName();
						// Directory entry names end with a separator, so "res/img/" becomes
						// "res/img" before mkdirs.
						str = str.substring(0, str.length()-1);
						
						temp = new File(destPath + File.separator + str);
						temp.mkdirs();
					} else {
						String file = entry.getName();
												
						// Parent folders are made for both backslash and slash separators; for
						// "a/b.txt" the second check creates dest/a.
						int lIndex = file.lastIndexOf("\\");
						if (lIndex != -1) {
							temp = new File(destPath + File.separator + file.substring(0, lIndex));
							temp.mkdirs();
						}
						
						lIndex = file.lastIndexOf("/");
						if (lIndex != -1) {
							temp = new File(destPath + File.separator + file.substring(0, lIndex));
							temp.mkdirs();
						}		
						
					  	temp = new File(destPath + File.separator + entry.getName());		
					  	
					  	Logger.logDebug("ziputils unzip file= " + temp);
					  	
					  	// An existing file is deleted and recreated so the entry's bytes are
					  	// written into an empty file.
					  	if(temp.exists()) {
					  		temp.delete();
					  	}
					  	
					  	temp.createNewFile();
						
					  	in = zipFile.getInputStream(entry);
						out = new FileOutputStream(temp);
				    	  	
				    	byte[] by = new byte[1024];
				    	
				    	while(true)	{
				    		// read returns -1 at the end of the entry; otherwise only the c bytes
				    		// actually read are written.
				    		int c = in.read(by);
				    		
				    		if(c == -1) {
				    			out.flush();				    			
				    			break;
				    		}
				    		
				    		out.write(by, 0, c);
				    	}
					}
				} catch(IOException ioe) {
					ioe.printStackTrace();
					Logger.logDebug("" + ioe.getMessage());
					
					throw new IOException("" + ioe.toString());
				} finally {
					// Streams are closed per entry whether or not the copy succeeded, and errors
					// from close are ignored.
					if (in != null) {
						try {
							in.close();
						} catch(IOException e) {
							
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch(IOException e) {
							
						}
					}
				}
			}
  			
			result = true;
		} catch(IOException e) {
			e.printStackTrace();
			Logger.logDebug("" + e.getMessage());
		}finally{
			if(zipFile!=null){
				try {
					zipFile.close();
				} catch (IOException e) {
					
				}
			}
		}
		
		return result;
	}
}
