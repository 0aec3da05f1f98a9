/*
 * Builds a list of fully qualified class names under a package by asking the class loader first
 * and reading the installed dex file second. Folder and jar results are turned from paths into
 * dotted names, and the dex lookup runs only when those found nothing. Any exception ends the scan
 * and is logged through Lag, and the names collected up to that point are returned.
 */
package com.ralvanix.dpwork.util;

import android.content.Context;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

/**
 * Lists the names of the app's classes in a package and its sub-packages.
 */
public class ClassUtil {

    /**
     * Classes on a class path (folders or jars, as on the JVM) are found through the class
     * loader; on a device they are read from the app's dex files.
     */
    public static List<String> scan(Context context, String packageName) {
        List<String> names = new ArrayList<>();
        String path = packageName.replace('.', '/');
        try {
            // Every class path root that holds the package directory yields a URL, so a package
            // split over several roots is gathered from all of them.
            for (URL url : Collections.list(context.getClassLoader().getResources(path))) {
                if ("file".equals(url.getProtocol())) {
                    // The file part of the URL is percent-encoded, so a path containing spaces
                    // reads as %20 until it is decoded.
                    scanFolder(new File(URLDecoder.decode(url.getFile(), "UTF-8")), packageName, names);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        String name = entry.getName();
                        // The trailing slash keeps com/a from matching entries under com/ab. Inner
                        // classes such as Outer$1 are included.
                        if (name.startsWith(path + "/") && name.endsWith(".class")) {
                            // Cutting the six characters of ".class" and swapping slashes for dots
                            // turns com/a/B.class into com.a.B.
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
            if (names.isEmpty()) {
                // Dex entries are already dotted names, so only the package prefix is checked, dot
                // included.
                Enumeration<String> entries = new DexFile(context.getPackageCodePath()).entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement();
                    if (name.startsWith(packageName + ".")) {
                        names.add(name);
                    }
                }
            }
        } catch (Exception e) {
            Lag.e("class scan failed: " + e);
        }
        return names;
    }

    private static void scanFolder(File folder, String packageName, List<String> names) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                scanFolder(file, packageName + "." + name, names);
            } else if (name.endsWith(".class")) {
                names.add(packageName + "." + name.substring(0, name.length() - 6));
            }
        }
    }
}
