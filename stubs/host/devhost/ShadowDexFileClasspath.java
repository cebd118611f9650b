package devhost;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.TreeSet;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part (Robolectric shadow): under Robolectric there is no dex, so DexFile(path) opens
 * nothing and entries() lists the classes of the app's class path folders, as the APK's dex would
 * list the app's classes.
 */
@Implements(DexFile.class)
public class ShadowDexFileClasspath {

    @Implementation
    protected void __constructor__(String fileName) {}

    @Implementation
    protected void __constructor__(File file) {}

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        TreeSet<String> out = new TreeSet<>();
        Enumeration<URL> roots = ShadowDexFileClasspath.class.getClassLoader().getResources("");
        while (roots.hasMoreElements()) {
            URL u = roots.nextElement();
            if ("file".equals(u.getProtocol())) {
                walk(new File(URLDecoder.decode(u.getPath(), StandardCharsets.UTF_8)), "", out);
            }
        }
        return Collections.enumeration(out);
    }

    @Implementation
    protected void close() {}

    private static void walk(File dir, String pkg, TreeSet<String> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName();
            if (f.isDirectory()) {
                walk(f, pkg + name + ".", out);
            } else if (name.endsWith(".class")) {
                out.add(pkg + name.substring(0, name.length() - 6));
            }
        }
    }
}
