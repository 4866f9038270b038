/*
 * Checked exception that ITaskProcessor.process may throw. Each constructor hands its arguments
 * unchanged to the matching Exception constructor.
 */
package com.dorsadex.spa.jnative.worker.core.task;

public class TaskProcessorException extends Exception {

    public TaskProcessorException() {
        super();
    }

    public TaskProcessorException(String message) {
        super(message);
    }

    public TaskProcessorException(String message, Throwable cause) {
        super(message, cause);
    }

    public TaskProcessorException(Throwable cause) {
        super(cause);
    }

    /**
     * Per Throwable, these flags control whether suppressed exceptions are recorded and whether
     * the stack trace is writable.
     */
    public TaskProcessorException(String message, Throwable cause, boolean enableSuppression,
            boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
