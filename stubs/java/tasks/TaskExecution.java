// Stand-in for Play Core's task executors: MAIN runs on the main thread.
package tasks;

import u3.v_2;

public final class TaskExecution {
    public static final v_2 MAIN = new v_2();
}
