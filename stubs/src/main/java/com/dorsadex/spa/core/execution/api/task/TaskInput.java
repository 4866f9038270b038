/*
 * Stand-in for the task execution platform's own TaskInput, which no registry serves: a task's
 * identity, its data and a mutable metadata map.
 */
package com.dorsadex.spa.core.execution.api.task;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class TaskInput<T> {
    private final String taskUuid;
    private final String taskType;
    private final String taskName;
    private final T data;
    private final Map<String, Object> metadata = new HashMap<>();

    @JsonCreator
    public TaskInput(@JsonProperty("taskUuid") String taskUuid, @JsonProperty("taskType") String taskType,
            @JsonProperty("taskName") String taskName, @JsonProperty("data") T data) {
        this.taskUuid = taskUuid;
        this.taskType = taskType;
        this.taskName = taskName;
        this.data = data;
    }

    public String getTaskUuid() {
        return taskUuid;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTaskName() {
        return taskName;
    }

    public T getData() {
        return data;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }
}
