/*
 * Keeps a line-separated queue of report URLs in the app-private file vv_url. write appends one
 * entry, and read drains all entries and then deletes the file.
 */
package com.valravia.player.sdk.statis.vv;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class StatisticsDataManager {

	public final static String DATANAME = "vv_url";  

	private static final String sENTER = "\r\n";

	/**
	 * Returns true only when the URL and its line break were both written and the stream closed.
	 * Any exception is swallowed and yields false.
	 */
	public static boolean write(String URL, Context context) {
		FileOutputStream out;
		boolean isWriteSuccess = false;
		try {
			out = context.openFileOutput(DATANAME,
					Context.MODE_APPEND);
			out.write(URL.getBytes());
			out.write(sENTER.getBytes());
			out.close();
			isWriteSuccess = true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
		
		return isWriteSuccess;
	}
	
	/**
	 * 
	 * 读取文件中的内容，返回给一个数组
	 * @return 文件数组集
	 */
	
	public static ArrayList<String> read(Context context) {
			FileInputStream inputStream = null ;    
			ArrayList<String> arr = new ArrayList<String>();
			try {
				inputStream = context.openFileInput(DATANAME);
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);   
				BufferedReader reader = new BufferedReader(inputStreamReader);   
				String line;   
				// readLine strips the CRLF that write appends, so each stored URL comes back as
				// one entry.
				while ((line = reader.readLine()) != null) {
					arr.add(line);
				}
				reader.close();   
				inputStreamReader.close();   
				inputStream.close();  
				// The file is deleted only after a read that finishes without exceptions, so a
				// failed read leaves the entries in place for the next attempt.
				context.deleteFile(DATANAME);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Callers get null, not an empty list, when the file is missing or empty.
			if (arr.isEmpty()){
				arr = null;
			}
			return arr;
	}    

}
