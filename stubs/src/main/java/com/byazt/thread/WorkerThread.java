// Stand-in for the device-security SDK's named worker thread (com.byazt.thread.WorkerThread).
package com.byazt.thread;

public class WorkerThread extends Thread {
    public WorkerThread(Runnable runnable, String name) {
        super(runnable, name);
    }
}
