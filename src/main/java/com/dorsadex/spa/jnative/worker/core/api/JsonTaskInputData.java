package com.dorsadex.spa.jnative.worker.core.api;

import com.dorsadex.spa.jnative.worker.core.util.JacksonObjectMapperFactory;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * A task step's input values as a JSON tree, for processors that extend JsonTaskProcessor.
 */
public class JsonTaskInputData {
    private final JsonNode data;

    public JsonTaskInputData(TaskInputData inputData) {
        // The map is copied into a new tree here, so later changes to inputData are not seen.
        this.data = JacksonObjectMapperFactory.getObjectMapper().valueToTree(inputData);
    }

    public JsonNode getData() {
        return data;
    }
}
