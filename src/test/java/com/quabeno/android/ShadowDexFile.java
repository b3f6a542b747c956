package com.quabeno.android;

import com.orm.SugarConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import dalvik.system.DexFile;

/**
 * The host has no dex files: Sugar lists its record classes with DexFile.entries(), so under
 * Robolectric the entries are the classes of Sugar's DOMAIN_PACKAGE_NAME found on the class path.
 * Enabled for every test by robolectric.properties.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    /**
     * Opens nothing, so a path that is no dex file on the host does not fail.
     */
    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        String domain = SugarConfig.getDomainPackageName(RuntimeEnvironment.getApplication());
        List<String> names = new ArrayList<>();
        Enumeration<URL> dirs = getClass().getClassLoader().getResources(domain.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            URL dir = dirs.nextElement();
            // Only directories are listed; a domain package that sits inside a jar gives no
            // entries.
            String[] files = "file".equals(dir.getProtocol()) ? new File(dir.toURI()).list() : null;
            for (String file : files == null ? new String[0] : files) {
                // Built before the .class check but added only when that check passes.
                String name = domain + "." + file.substring(0, file.length() - ".class".length());
                // Nested and anonymous classes ($) are skipped, and a class found under several
                // class path roots is listed once.
                if (file.endsWith(".class") && !file.contains("$") && !names.contains(name)) {
                    names.add(name);
                }
            }
        }
        return Collections.enumeration(names);
    }
}
