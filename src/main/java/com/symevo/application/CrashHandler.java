/*
 * Installs itself as the default handler for uncaught exceptions. It writes each crash's stack
 * trace to exception.txt in the application's external cache directory. It then passes the
 * exception on to the handler that was installed before it, or kills the process when there was
 * none.
 */
package com.symevo.application;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

/**
 * @describtion 自定义的crash类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    static CrashHandler INSTANCE;
    Thread.UncaughtExceptionHandler defaultExceptionHandler;
    JudarenApplication myContext;

    public CrashHandler() {
        // Captures whatever handler was installed before init replaces it; uncaughtException
        // forwards to it after writing the report.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Creates the shared instance on the first call. The constructor records the current default
     * handler, so this must run before init installs this object in its place.
     */
    public static CrashHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CrashHandler();
        }

        return INSTANCE;
    }

    public void init(JudarenApplication context) {
        myContext = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 设置异常输出文件路径
        File file = new File(myContext.getExternalCacheDir() + "/exception.txt");

        PrintStream printstream = null;
        try {
            printstream = new PrintStream(file);
        } catch (FileNotFoundException e) {
            // 文件无法创建时不写入
        }
        if (printstream != null) {
            // 异常打印到文件
            ex.printStackTrace(printstream);
            printstream.flush();
            printstream.close();
        }
        if (defaultExceptionHandler != null) {
            defaultExceptionHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }
}
