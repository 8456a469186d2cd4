package com.ms.lang;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Stand-in for com.ms.lang.RegKey of the Microsoft VM (Windows registry access), which no
 * registry serves. Only the members the tree calls; it reads through the Windows "reg query"
 * command, so opening a key fails where there is no Windows registry.
 */
public class RegKey {
    static final String[] ROOTS = {"HKCR", "HKCU", "HKLM", "HKU"};

    String path;

    /**
     * root: 0 classes root, 1 current user, 2 local machine, 3 users.
     */
    public RegKey(int root, String subkey) throws Exception {
        path = ROOTS[root] + "\\" + subkey;
        if (query(new String[]{"reg", "query", path}) == null) throw new Exception("registry key not found: " + path);
    }

    /**
     * The value's data, or an exception when the key holds no such value.
     */
    public String getStringValue(String name) throws Exception {
        String out = query(new String[]{"reg", "query", path, "/v", name});
        if (out != null) {
            BufferedReader r = new BufferedReader(new java.io.StringReader(out));
            for (String l; (l = r.readLine()) != null; ) {
                int i = l.indexOf("REG_");
                if (i >= 0 && l.trim().startsWith(name)) {
                    int j = l.indexOf(' ', i);
                    return j < 0 ? "" : l.substring(j).trim();
                }
            }
        }
        throw new Exception("registry value not found: " + path + " " + name);
    }

    public void close() {
        path = null;
    }

    /**
     * The command's output, or null when it fails or cannot be started.
     */
    static String query(String[] cmd) {
        try {
            Process p = Runtime.getRuntime().exec(cmd);
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
            StringBuffer sb = new StringBuffer();
            for (String l; (l = r.readLine()) != null; ) sb.append(l).append('\n');
            return p.waitFor() == 0 ? sb.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
