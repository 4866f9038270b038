/*
 * Holds a task's data as Jackson reads it through the constructor: the step's input values and the
 * context chain whose head names the processor to run first.
 */
package com.dorsadex.spa.jnative.worker.core.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The data of a controltower task: the step's input values and its context.
 */
public class TaskInputWithContext {
    private final TaskInputData taskData;
    private final TaskInputContext context;

    /**
     * A property absent from the JSON reaches the constructor as null.
     */
    @JsonCreator
    public TaskInputWithContext(@JsonProperty("taskData") TaskInputData taskData,
            @JsonProperty("context") TaskInputContext context) {
        this.taskData = taskData;
        this.context = context;
    }

    public TaskInputData getTaskData() {
        return taskData;
    }

    public TaskInputContext getContext() {
        return context;
    }
}
