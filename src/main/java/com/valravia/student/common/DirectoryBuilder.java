/*
 * Builds the app's storage paths and creates its image and cache folders under the storage root
 * from SdcardUtils, along with an empty .nomedia marker file. It also picks a cache subfolder for
 * big images and one for voice files. The constant paths are computed once, when the class loads,
 * so they reflect the storage root at that moment.
 */
package com.valravia.student.common;

import android.content.Context;

import com.valravia.student.application.AppContext;
import com.common.lib.utils.FileUtils;
import com.common.lib.utils.SdcardUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DirectoryBuilder
{
	public static final String SDCARD_ROOT = SdcardUtils.getSDCardPathWithFileSeparators();
	public static final String USB_ROOT = "/storage/external_storage";
	public static final String ROOT_NAME = "Dralania-Master";
	/**
	 * The root ends with a separator, so subfolder names can be appended directly.
	 */
	public static final String RCS_ROOT = SDCARD_ROOT + ROOT_NAME + File.separator;
	
	public static final String DIR_IMAGE = RCS_ROOT + "image" + File.separator;
	public static final String CACHE = RCS_ROOT + "cache" + File.separator;
	
	/**
	 * 创建图片目录和缓存目录
	 */
	public static void createDir()
	{
		FileUtils.prepareDir( DIR_IMAGE );
		FileUtils.prepareDir( CACHE );
		// Runs after both folders are prepared, writing the marker into their shared parent.
		createNomedia();
	}
	
	private static void createNomedia()
	{
		// RCS_ROOT already ends with a separator, so this yields a doubled slash, which
		// java.io.File normalizes to one.
		File nomedia = new File(RCS_ROOT + "/.nomedia");
		// An empty array produces a zero-length file, and each call replaces any existing marker.
		saveByteToFile(nomedia, new byte[]{});
	}

    public static String getSystemDataDir(Context mContext){
        // Returns the absolute path of the app's private files directory, with no trailing
        // separator.
        String pkgName = mContext.getFilesDir().getPath();
        return pkgName;
    }


	/**
	 * 将二进制保存入文件
	 * 
	 * @param file
	 *            文件
	 * @param bytes
	 *            二进制
	 */
	private static void saveByteToFile( File file, byte[] bytes )
	{
		// Stays null if createNewFile throws, so the finally block skips the close.
		FileOutputStream fos = null;
		try
		{
			// An old file is deleted first, so the bytes are written into a freshly created file.
			if( file.exists() )
			{
				file.delete();
			}
			file.createNewFile();
			fos = new FileOutputStream( file );
			fos.write( bytes );
			fos.flush();

		}
		catch ( FileNotFoundException e )
		{
			e.printStackTrace();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		finally
		{
			if( fos != null )
			{
				try
				{
					fos.close();
				}
				catch ( IOException e )
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Both streams are closed only after the loop reaches end of stream.
	 */
	public void inputStream2File( InputStream inputStream, File file )
	{
		try
		{
			OutputStream os = new FileOutputStream( file );
			byte[] bytes = new byte[8192];
			int count = 0;
			// read may fill fewer than 8192 bytes, so only count bytes are written each pass.
			while( ( count = inputStream.read( bytes, 0, 8192 ) ) != -1 )
			{
				os.write( bytes, 0, count );
			}
			os.close();
			inputStream.close();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public static String getBigImageDir(){
		String bigImagePath = "BigImage";
        // Uses the external cache when the SD card check passes, else the internal cache, e.g.
        // "<cacheDir>/BigImage/".
        if(SdcardUtils.checkSDCard()){
            return AppContext.getInstance().getExternalCacheDir()+File.separator+bigImagePath+File.separator;
        }else {
            return AppContext.getInstance().getCacheDir()+File.separator+bigImagePath+File.separator;
        }
	    
	}
	
	 /**
     * 获取语音路径，无 SD 卡时返回 null
     */
    public static  String getVoiceDir() {
        String voicePath = "Voice";
        if (SdcardUtils.checkSDCard()) {
            return AppContext.getInstance().getExternalCacheDir() + File.separator + voicePath
                    + File.separator;
        }
        // Callers must handle null when no SD card is present.
        return null;
    }
}
