package com.solnevik.util.executor;

/**
 * Order in which queued tasks of ExecutorUtil start; NORMAL is what execute(Runnable) uses.
 */
public enum Priority {
    NORMAL, LOW
}
