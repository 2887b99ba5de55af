/*
 * Subclasses store switches for a URL through save and supply a key list.
 */
package com.example.sdk.util;

import java.util.List;

/**
 * SDK 通用设置
 */
public abstract class Settings {

    /**
     * 设置开关键值
     */
    abstract public void save(String url, Boolean schemaValid, Boolean dataValid);

    abstract public List<String> getKeys();
}
