/*
 * Resolves file paths under the app's folder on external storage and saves bitmaps into the media
 * store.
 */
package com.lib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public class FileUtils {
    /**
     * 获取SDCard目录
     *
     * @return 返回SD卡目录路径，如不存在返回为空
     */
    public static String getSDCard() {
        boolean sdExist = android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (!sdExist) {
            return null;
        } else {
            return Environment.getExternalStorageDirectory().getPath();
        }
    }
    /**
     * Builds the path to a fixed test.jpg in the app folder without checking or creating anything.
     */
    public static File getDefaultHead() {

        File
                savedDir = new File(getSDCard()+"/"+"tordatix");

        return new File(savedDir,"test.jpg");
    }

    public static String saveBitmap(String picName, Bitmap bm,Context context) {
        if (TextUtils.isEmpty(picName)) {
            return null;
        }
        // 首先保存图片
        int lastIndex   = picName.lastIndexOf("/");
        picName         = picName.substring(lastIndex + 1);
        ContentResolver cr = context.getContentResolver();

        // Inserts the bitmap as a new media store image with an empty description. The return
        // value is the content URI string from insertImage, or null when the insert fails.
        return MediaStore.Images.Media.insertImage(cr, bm, picName, "");
    }

    public static String getRadiomImageFile(int size){

        // The time and the size are joined as text, e.g. "1000_5.jpg". The directory is not
        // created here.
        final String filename = System.currentTimeMillis()+"_"+size+".jpg";
        final File savedDir = new File(FileUtils.getSDCard()+ "/"+"tordatix");

        final File image = new File(savedDir, filename);


        return image.getAbsolutePath();
    }
    /**
     * Always returns the same path, aa.apk inside tordatix/img, and creates the img directory if it
     * is missing.
     */
    public static String getHashFileName(String url){

        final String filename ="aa.apk";

        final File savedDir = new File(FileUtils.getSDCard()+ "/"+"tordatix"+"/"
                +"img");

        final File image = new File(savedDir, filename);
        // mkdirs also creates the app folder above img when it is missing.
        File file = image.getParentFile();
        if (!file.exists()){
            file.mkdirs();
        }

        return image.getAbsolutePath();
    }
}
