/*
 * Stand-in for the task execution platform's own TaskError, which no registry serves: the message of
 * a failed task and, while in memory, its cause.
 */
package com.dorsadex.spa.core.execution.api.task;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class TaskError {
    private final String message;
    private final Throwable cause;

    private TaskError(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    @JsonCreator
    public static TaskError from(@JsonProperty("message") String message) {
        return new TaskError(message, null);
    }

    public static TaskError from(String message, Throwable cause) {
        return new TaskError(message, cause);
    }

    public String getMessage() {
        return message;
    }
}
