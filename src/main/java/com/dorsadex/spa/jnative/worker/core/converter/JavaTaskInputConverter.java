/*
 * Reads and writes task inputs through JavaTaskResultConverter's static helpers, so both
 * converters share its format name and the factory's current mapper.
 */
package com.dorsadex.spa.jnative.worker.core.converter;

import com.dorsadex.spa.core.execution.api.task.TaskInput;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

/**
 * Encodes controltower task inputs as JSON and decodes them, adding the message headers to the
 * decoded input's metadata.
 */
public class JavaTaskInputConverter {
    /**
     * The anonymous subclass keeps the full generic type, so Jackson builds a TaskInputWithContext
     * for data instead of a map.
     */
    private static final TypeReference<TaskInput<TaskInputWithContext>> TYPE = new TypeReference<>() {
    };

    public String getFormat() {
        return JavaTaskResultConverter.FORMAT;
    }

    public TaskInput<TaskInputWithContext> convert(byte[] bytes, Map<String, Object> headers) {
        TaskInput<TaskInputWithContext> input = JavaTaskResultConverter.read(bytes, TYPE);
        // Headers are added after decoding and replace any decoded metadata entry that has the
        // same key.
        input.getMetadata().putAll(headers);
        return input;
    }

    public byte[] convert(TaskInput<TaskInputWithContext> input) {
        return JavaTaskResultConverter.write(input);
    }
}
