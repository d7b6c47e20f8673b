/*
 * Robolectric shadow for ARouter's ClassUtils.getFileNameByPackageName. It lists fully qualified
 * class names for a package by asking the class loader for every class-path root that holds the
 * package's directory. In a jar every class under that directory is taken, subpackages included;
 * in a plain directory only its own .class files are taken. A set merges names found in more than
 * one root.
 */
package com.valravia.jinyou;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Under Robolectric the app has no dex files: ARouter.init's scan for the generated route tables
 * (com.alibaba.android.arouter.routes.*) lists the classes of that package on the class path
 * instead. Named in robolectric.properties, so it holds for every test.
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws IOException, URISyntaxException {
        Set<String> classNames = new HashSet<>();
        String dir = packageName.replace('.', '/');
        // getResources returns one URL per class-path root that has the directory, so jars and
        // build folders are all read.
        Enumeration<URL> urls = ShadowClassUtils.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if (url.getProtocol().equals("jar")) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                // With caching off the connection hands out a JarFile of its own, so closing it in
                // the try-with-resources does not close one shared with other users of the jar.
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith(dir + "/") && name.endsWith(".class")) {
                            // Strips ".class" (6 characters) and turns slashes into dots:
                            // com/x/A.class becomes com.x.A; nested classes such as A$1 are kept.
                            classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            } else {
                // Any other URL is read as a directory; listFiles gives null when the path cannot
                // be listed, which is treated as an empty folder.
                File[] files = new File(url.toURI()).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    if (file.getName().endsWith(".class")) {
                        // Files are named from packageName and the file name alone, since this
                        // branch does not go into subdirectories.
                        classNames.add(packageName + "." + file.getName().substring(0, file.getName().length() - 6));
                    }
                }
            }
        }
        return classNames;
    }
}
