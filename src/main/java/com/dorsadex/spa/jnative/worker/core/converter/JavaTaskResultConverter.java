/*
 * Turns task results into JSON bytes and back. It holds the write and read steps that the input
 * converter calls as well, and each step wraps Jackson's checked errors.
 */
package com.dorsadex.spa.jnative.worker.core.converter;

import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.util.JacksonObjectMapperFactory;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

/**
 * Encodes controltower task results as JSON and decodes them, with the factory's current mapper.
 */
public class JavaTaskResultConverter {
    static final String FORMAT = "json";

    private static final TypeReference<TaskResult<TaskOutputData>> TYPE = new TypeReference<>() {
    };

    public String getFormat() {
        return FORMAT;
    }

    public byte[] convert(TaskResult<TaskOutputData> output) {
        return write(output);
    }

    public TaskResult<TaskOutputData> convert(byte[] bytes, Map<String, Object> headers) {
        return read(bytes, TYPE);
    }

    static byte[] write(Object value) {
        try {
            // The mapper is fetched on every call rather than kept in a field, so a mapper
            // replaced by setMaxStringLength is used from the next write on.
            return JacksonObjectMapperFactory.getObjectMapper().writeValueAsBytes(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static <T> T read(byte[] bytes, TypeReference<T> type) {
        try {
            return JacksonObjectMapperFactory.getObjectMapper().readValue(bytes, type);
        } catch (IOException e) {
            // A malformed document, or a string over the mapper's length limit, arrives as
            // IOException and leaves as UncheckedIOException with it as cause.
            throw new UncheckedIOException(e);
        }
    }
}
