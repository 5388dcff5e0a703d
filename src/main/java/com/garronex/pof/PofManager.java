/*
 * Keeps the list of voice packages as a single PofInfo list under one KVStorage key. Each change
 * reads the whole list, edits it in memory and writes it back. Packages are identified by name,
 * and every name-based method acts on the first entry with that name. The singleton also builds a
 * package directory under the app's files directory when first created and exposes its path. Each
 * int-returning method returns 0 on every path.
 */
package com.garronex.pof;

import android.text.TextUtils;
import android.util.Log;

import cn.leancloud.LCObject;

import com.garronex.MyApplication;
import com.garronex.infra.storage.KVStorage;
import com.garronex.infra.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 声音包管理器
 **/
public class PofManager implements IPofManager {
    private static final String TAG = PofManager.class.getSimpleName();

    private static volatile PofManager instance = null;

    /**
     * The key under which the whole package list is stored; every read and write below uses it.
     */
    public String STORE_KEY_PACKAGE_INFOS = "package"; // 声音文件存储列表的key

    private String packageDir; // 声音包存储目录

    private PofManager() {
        // Builds the package directory path under the app's files directory and creates it.
        // Construction happens once per process through getInstance.
        packageDir = MyApplication.getContext().getFilesDir().getAbsolutePath() + File.separator +
                "garronex" + File.separator + "VoiceChange" + File.separator + "package";
        FileUtil.createDir(packageDir);
    }

    public static PofManager getInstance() {
        if (instance == null) {
            synchronized (PofManager.class) {
                if (instance == null) {
                    instance = new PofManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存一个声音文件信息
     *
     * @param packageInfo 声音文件信息
     */
    @Override
    public int savePackageFile(PofInfo packageInfo) {
        List<PofInfo> packageFileList = KVStorage.get(STORE_KEY_PACKAGE_INFOS, null);
        // Null and empty stored lists both lead to a fresh ArrayList. No check is made for an
        // existing entry with the same name, so saving the same name twice stores two entries.
        if ((packageFileList == null ? 0 : packageFileList.size()) > 0) {
            packageFileList.add(packageInfo);
        } else {
            packageFileList = new ArrayList<PofInfo>();
            packageFileList.add(packageInfo);
        }
        KVStorage.put(STORE_KEY_PACKAGE_INFOS, packageFileList);
        Log.d(TAG, "save voice file success, info:" + packageInfo);
        return 0;
    }

    @Override
    public int updatePackageFile(String oldfileName, List<LCObject> packageFileInfo) {
        List<PofInfo> packageFileList = KVStorage.get(STORE_KEY_PACKAGE_INFOS, null);
        int size = packageFileList == null ? 0 : packageFileList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                PofInfo info = packageFileList.get(i);
                if (oldfileName.equals(info.name)) {
                    // Appends the given objects to the matching package's own file list, then
                    // saves the whole list at once.
                    info.packageInfoList.addAll(packageFileInfo);
                    KVStorage.put(STORE_KEY_PACKAGE_INFOS, packageFileList);
                    return 0;
                }
            }
        }
        // With no match, the list is written back exactly as it was read, null included.
        KVStorage.put(STORE_KEY_PACKAGE_INFOS, packageFileList);
        return 0;
    }


    @Override
    public int updatePackageName(String oldfileName, String fileName) {
        List<PofInfo> packageFileList = KVStorage.get(STORE_KEY_PACKAGE_INFOS, null);
        int size = packageFileList == null ? 0 : packageFileList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                PofInfo info = packageFileList.get(i);
                if (oldfileName.equals(info.name)) {
                    // Only the first entry with the old name is renamed. Whether the new name is
                    // already taken is not checked.
                    info.name = fileName;
                    KVStorage.put(STORE_KEY_PACKAGE_INFOS, packageFileList);
                    return 0;
                }
            }
        }
        KVStorage.put(STORE_KEY_PACKAGE_INFOS, packageFileList);
        return 0;
    }

    @Override
    public int deletaPackageFile(String oldfileName, int index) {
        List<PofInfo> packageFileList = KVStorage.get(STORE_KEY_PACKAGE_INFOS, null);
        int size = packageFileList == null ? 0 : packageFileList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                PofInfo info = packageFileList.get(i);
                if (oldfileName.equals(info.name)) {
                    // List.remove(int) shifts later files down one place. An index outside this
                    // package's list throws IndexOutOfBoundsException.
                    info.packageInfoList.remove(index);
                    KVStorage.put(STORE_KEY_PACKAGE_INFOS, packageFileList);
                    return 0;
                }
            }
        }
        KVStorage.put(STORE_KEY_PACKAGE_INFOS, packageFileList);
        return 0;
    }


    /**
     * 获取声音列表
     */
    @Override
    public List<PofInfo> getPackageFileList() {
        // Returns null, not an empty list, when nothing has been stored yet.
        return KVStorage.get(STORE_KEY_PACKAGE_INFOS, null);
    }

    /**
     * 检查声音文件是否存在
     *
     * @param packageName 文件名称
     */
    @Override
    public boolean isFileExist(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            Log.d(TAG, "check file failed, param is empty. voiceName:" + packageName);
            return false;
        }
        // Matches against stored package names only; the package directory on disk is not
        // consulted.
        List<PofInfo> packageFileList = KVStorage.get(STORE_KEY_PACKAGE_INFOS, null);
        int size = packageFileList == null ? 0 : packageFileList.size();
        if (size == 0) {
            Log.d(TAG, "check file failed, list is empty. voiceName:" + packageName);
            return false;
        }

        for (int i = 0; i < size; i++) {
            PofInfo info = packageFileList.get(i);
            if (packageName.equals(info.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void deletePackageFile(int index) {
        List<PofInfo> packageFileList = KVStorage.get(STORE_KEY_PACKAGE_INFOS, null);
        int size = packageFileList == null ? 0 : packageFileList.size();
        if (size == 0) {
            Log.d(TAG, "delete voice file failed, list is empty. index:" + index);
            return;
        }

        // Valid indexes run from 0 to size - 1. With three stored packages, index 3 is rejected
        // here and nothing is written.
        if (index < 0 || index >= size) {
            Log.d(TAG, "delete voice file failed, param is empty. index:" + index);
            return;
        }

        packageFileList.remove(index);
        KVStorage.put(STORE_KEY_PACKAGE_INFOS, packageFileList);
    }

    /**
     * 删除指定声音文件
     *
     * @param packageName 文件名称
     */
    @Override
    public void deletePackageFile(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            Log.d(TAG, "delete voice file failed, param is empty. voiceName:" + packageName);
            return;
        }
        List<PofInfo> packageFileList = KVStorage.get(STORE_KEY_PACKAGE_INFOS, null);
        int size = packageFileList == null ? 0 : packageFileList.size();
        if (size == 0) {
            Log.d(TAG, "delete voice file failed, list is empty. voiceName:" + packageName);
            return;
        }

        for (int i = 0; i < size; i++) {
            PofInfo info = packageFileList.get(i);
            if (packageName.equals(info.name)) {
                packageFileList.remove(info);
                // Stopping after the first removal matters because the list has shrunk while the
                // loop bound still uses the old size. Continuing could read past the end.
                break;
            }
        }
        // Written back even when no name matched, which leaves the stored list as it was.
        KVStorage.put(STORE_KEY_PACKAGE_INFOS, packageFileList);
    }

    /**
     * 获取声音文件存储目录。
     */
    @Override
    public String getPackageDir() {
        return packageDir;
    }

    @Override
    public void syncPackageFiles() {

    }

}
