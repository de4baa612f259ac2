/*
 * Builds the app's folder paths under its root folder and reads and writes files there. It creates
 * folders and empty files, saves a JPEG into the compress folder and empties that folder, and
 * stores one MapMasterBean by Java serialization in the master folder. Every folder path ends with
 * a separator, and file names are joined with new File(dir, name). Each write creates its folder
 * first. Errors are printed, not thrown, and a failed load returns an empty bean instead of null.
 */
package com.symevo.utils;

import android.graphics.Bitmap;

import com.symevo.entity.MapMasterBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 应用在SD卡上的文件夹和文件
 */
public class FileUtils {

    /**
     * 应用的根文件夹，以分隔符结尾
     */
    public static String SDCARDPATH = Constant.PATH_MY_APP + File.separator;
    /**
     * 用户文件夹中的个人信息文件
     */
    public static String userinfoFilename = "userinfo";
    /**
     * 地图上显示的达人列表所在文件夹和文件名
     */
    public static String masterInfodir = SDCARDPATH + "master" + File.separator;
    public static String masterInfoListFilename = "masterinfolist";
    /**
     * 压缩后的图片所在文件夹
     */
    private static String compressDir = SDCARDPATH + "compress" + File.separator;

    /**
     * mkdirs also creates missing parent folders; its result, which is false when the folder
     * already exists, is not checked.
     */
    public static void createFolder(String path) {
        new File(path).mkdirs();
    }

    public static void createFile(String path) {
        File file = new File(path);
        try {
            // createNewFile does not create parent folders, so they are made first; an existing
            // file is left unchanged.
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteUserInfoModel(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 把压缩后的图片存为 compressDir/name.JPEG
     */
    public static void saveBitmap(Bitmap bm, String name) {
        // The folder is made on every call; saving the same name again overwrites the file, e.g.
        // name "a" always writes compress/a.JPEG.
        createFolder(compressDir);
        try {
            FileOutputStream out = new FileOutputStream(new File(compressDir, name + ".JPEG"));
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除压缩图片的文件夹
     */
    public static void deleteDir() {
        File dir = new File(compressDir);
        // listFiles returns null when the folder is missing or is not a directory, so the loop is
        // skipped; files go first because File.delete removes only an empty folder.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }

    public static void saveMasterInfoListModel(MapMasterBean bean) {
        createFolder(masterInfodir);
        try {
            // The same file is overwritten on each save, so only the latest bean is kept; a bean
            // that cannot be serialized fails with an IOException, which is only printed.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(masterInfodir, masterInfoListFilename)));
            out.writeObject(bean);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static MapMasterBean loadMasterInfoListModel() {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(masterInfodir, masterInfoListFilename)));
            MapMasterBean bean = (MapMasterBean) in.readObject();
            in.close();
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return new MapMasterBean(null);
        }
    }
}
