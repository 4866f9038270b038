package com.dorsadex.spa.jnative.worker.core.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The input values of one task step, by name.
 */
public class TaskInputData extends HashMap<String, Object> {

    public TaskInputData() {
        super();
    }

    /**
     * Copies data, so a map from Map.of can still be added to.
     */
    public TaskInputData(Map<String, Object> data) {
        super(data);
    }
}
