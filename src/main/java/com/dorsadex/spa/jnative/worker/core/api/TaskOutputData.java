package com.dorsadex.spa.jnative.worker.core.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

/**
 * A processor's result: its rows, or the time at which the task is to be processed again.
 */
public class TaskOutputData {
    private final List<TaskOutputRow> data;
    private final Long reprocessTimestamp;

    @JsonCreator
    public TaskOutputData(@JsonProperty("data") List<TaskOutputRow> data,
            @JsonProperty("reprocessTimestamp") Long reprocessTimestamp) {
        // A null list becomes empty, so getData never returns null; the validator then refuses a
        // result with no rows and no time.
        this.data = data != null ? data : Collections.emptyList();
        this.reprocessTimestamp = reprocessTimestamp;
    }

    public List<TaskOutputRow> getData() {
        return data;
    }

    public Long getReprocessTimestamp() {
        return reprocessTimestamp;
    }
}
