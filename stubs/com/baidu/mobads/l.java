/*
 * Stand-in for the process list of an outside library that is not served: lists the running processes
 * from /proc/<pid>/cmdline, as Linux gives them.
 */
package com.baidu.mobads;

import com.tool3rd.processes.models.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class l {
    public static List<AndroidAppProcess> c() {
        List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
        File[] dirs = new File("/proc").listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.getName().matches("\\d+")) {
                    try {
                        processes.add(new AndroidAppProcess(Integer.parseInt(dir.getName())));
                    } catch (IOException e) {
                        // 进程已结束或不可读
                    }
                }
            }
        }
        return processes;
    }
}
