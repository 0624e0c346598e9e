/*
 * Supplies storage-side helpers: the lifesense folder path on external storage, a file-existence
 * check that first ensures that folder exists, and the base download host chosen from
 * BaseUrlContents' shared mode and isChn.
 */
package com.velrotro.lifesensen.network.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtil {
	
	/**
	 * Computed once, when the class loads.
	 */
	public static final String PATH= Environment.getExternalStorageDirectory()+"/lifesense";
    /**
     * 下载路径
     * @return
     */
    public static String getDownloadPath() {

        // Returns the bare host with no path. For example, PRODUCTION with isChn false gives
        // URL_PRODUCTION_EN on any SDK.
        String url = "";
        switch(BaseUrlContents.mode) {
            case DEVELOPMENT:
                if(BaseUrlContents.isChn)
                    url = BaseUrlContents.URL_DEVELOPMENT;
                else
                    url = BaseUrlContents.URL_TEST_EN;
                break;
            case TEST:
                if(BaseUrlContents.isChn)
                    url = BaseUrlContents.URL_TEST_CN;
                else
                    url = BaseUrlContents.URL_TEST_EN;
                break;
            case PRODUCTION:
                if(BaseUrlContents.isChn)
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                        url = BaseUrlContents.URL_PRODUCTION_CN;
                    else
                        url = BaseUrlContents.URL_PRODUCTION_CN_NOSSL;
                else
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                        url = BaseUrlContents.URL_PRODUCTION_EN;
                    else
                        url = BaseUrlContents.URL_PRODUCTION_EN;
                break;
        }

                return url;
    }
		
	

	/**
	 * 判断目录中是否存在文件
	 * @param fileName
	 * @return
	 */
	public static boolean isFileExist(String fileName) {
		// As a side effect, creates only the last folder level of PATH. fileName is checked
		// exactly as given and is not resolved against PATH.
		File file2 = new File(PATH);
		if(!file2.exists()){
			file2.mkdir();
		}
		File file = new File(fileName);
		boolean flag = file.exists();
		return flag;
	}


	}
