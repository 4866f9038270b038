/*
 * Stand-in for the task execution platform's own TaskResult, which no registry serves: the outcome
 * of one task, carrying the input's uuid and metadata, and its task type under "_taskType".
 */
package com.dorsadex.spa.core.execution.api.task;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class TaskResult<T> {
    private static final String TASK_TYPE_KEY = "_taskType";

    private final String taskUuid;
    private final TaskStatus status;
    private final T data;
    private final TaskError error;
    private final Map<String, Object> metadata = new HashMap<>();

    @JsonCreator
    public TaskResult(@JsonProperty("taskUuid") String taskUuid, @JsonProperty("status") TaskStatus status,
            @JsonProperty("data") T data, @JsonProperty("error") TaskError error) {
        this.taskUuid = taskUuid;
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static <T> TaskResult<T> success(TaskInput<?> input, T data) {
        return of(input, new TaskResult<>(input.getTaskUuid(), TaskStatus.SUCCESS, data, null));
    }

    /**
     * Raw, so that a caller's lambda may return it where a parameterized result is expected.
     */
    @SuppressWarnings("rawtypes")
    public static TaskResult failed(TaskInput<?> input, TaskError error) {
        return of(input, new TaskResult<>(input.getTaskUuid(), TaskStatus.FAILED, null, error));
    }

    private static <T> TaskResult<T> of(TaskInput<?> input, TaskResult<T> result) {
        result.metadata.putAll(input.getMetadata());
        result.metadata.put(TASK_TYPE_KEY, input.getTaskType());
        return result;
    }

    public String getTaskUuid() {
        return taskUuid;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public TaskError getError() {
        return error;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }

    public void addMetadata(String key, Object value) {
        metadata.put(key, value);
    }
}
