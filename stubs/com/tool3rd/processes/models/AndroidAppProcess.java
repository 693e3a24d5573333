/*
 * Stand-in for a running process of an outside library that is not served: its name is read from
 * /proc/<pid>/cmdline; on Android an app's process is named after its package.
 */
package com.tool3rd.processes.models;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AndroidAppProcess {
    private final String name;

    public AndroidAppProcess(int pid) throws IOException {
        String cmdline = new String(Files.readAllBytes(Paths.get("/proc/" + pid + "/cmdline")),
                StandardCharsets.UTF_8);
        int end = cmdline.indexOf('\0');
        name = end >= 0 ? cmdline.substring(0, end) : cmdline;
    }

    public String a() {
        return name;
    }
}
