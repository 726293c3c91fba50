/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** 读取本地配置文件(properties格式) */
public class PropertiesReader {
    private final Properties properties = new Properties();

    /** file为null时抛出IOException */
    public PropertiesReader(File file) throws IOException {
        if (file == null) {
            throw new IOException("No config file");
        }
        InputStream in = new FileInputStream(file);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
    }

    public int getInt(String name, int defaultValue) {
        return Commons.parseIntOrDefault(properties.getProperty(name), defaultValue);
    }
}
