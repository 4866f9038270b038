package com.dorsadex.spa.jnative.worker.core.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * One row of a processor's result: values by column name.
 */
public class TaskOutputRow {
    private final Map<String, Object> data;

    @JsonCreator
    public TaskOutputRow(@JsonProperty("data") Map<String, Object> data) {
        // Keeps the given map itself, uncopied; the validator refuses an empty column name.
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
