package com.garronex.pof;

import cn.leancloud.LCObject;

import java.util.List;

/**
 * Voice packages are stored as one list under a single key; most mutators return 0 whatever the
 * outcome.
 */
public interface IPofManager {
    /**
     * 保存一个声音文件信息
     *
     * @param packageInfo
     */
    int savePackageFile(PofInfo packageInfo);

    /**
     * 向声音包追加文件
     *
     * @param oldName 声音包名称
     * @param voices  要追加的文件列表
     */
    int updatePackageFile(String oldName, List<LCObject> voices);

    /**
     * 更新声音包名称
     *
     * @param oldName 旧的声音包名称
     * @param newName 新的声音包名称
     */
    int updatePackageName(String oldName, String newName);

    /**
     * 删除声音包中指定索引的文件
     *
     * @param oldName 声音包名称
     * @param index   声音文件在声音包的索引
     */
    int deletaPackageFile(String oldName, int index);

    /**
     * 获取声音列表
     */
    List<PofInfo> getPackageFileList();

    /**
     * 检查声音文件是否存在
     */
    boolean isFileExist(String fileName);

    /**
     * 删除指定索引的声音文件
     *
     * @param index 声音文件索引
     */
    void deletePackageFile(int index);

    /**
     * 删除指定名称的声音文件
     *
     * @param fileName 声音文件名称
     */
    void deletePackageFile(String fileName);

    /**
     * 获取声音文件存储目录。
     */
    String getPackageDir();

    /**
     * 同步存储中的声音文件列表
     */
    void syncPackageFiles();
}
