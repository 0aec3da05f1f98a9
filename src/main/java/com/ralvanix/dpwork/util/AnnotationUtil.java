package com.ralvanix.dpwork.util;

import com.ralvanix.dpwork.annotation.DpMainScreen;

import java.util.List;

public class AnnotationUtil {

    /**
     * Returns the first of the named classes that carries @DpMainScreen, or null.
     */
    public static Class<?> findDpInitAnnotation(List<String> classNames) {
        ClassLoader loader = AnnotationUtil.class.getClassLoader();
        for (String name : classNames) {
            try {
                Class<?> cls = Class.forName(name, false, loader);
                if (cls.isAnnotationPresent(DpMainScreen.class)) {
                    return cls;
                }
            } catch (Throwable e) {
                // a class that cannot load is not the main screen
            }
        }
        return null;
    }
}
