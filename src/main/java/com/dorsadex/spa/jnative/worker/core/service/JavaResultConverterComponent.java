/*
 * Registers a JavaTaskResultConverter with Spring as the MessageResultConverter for TaskOutputData
 * results. Every method forwards unchanged to one converter built in the constructor. The reported
 * format and both conversion directions therefore come from that same object.
 */
package com.dorsadex.spa.jnative.worker.core.service;

import com.dorsadex.spa.core.execution.api.converter.MessageResultConverter;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.converter.JavaTaskResultConverter;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * This class is used by the Spring to register TaskResult converter
 */
@Component
public class JavaResultConverterComponent implements MessageResultConverter<TaskOutputData> {

    /**
     * Assigned only in the constructor, so all three methods share one converter for the life of
     * the bean.
     */
    private JavaTaskResultConverter converter;

    public JavaResultConverterComponent() {
        converter = new JavaTaskResultConverter();
    }

    @Override
    public String getFormat() {
        return converter.getFormat();
    }

    @Override
    public byte[] convert(TaskResult<TaskOutputData> output) {
        // Encodes the task result as bytes.
        return converter.convert(output);
    }

    @Override
    public TaskResult<TaskOutputData> convert(byte[] bytes, Map<String, Object> headers) {
        // Rebuilds a TaskResult from raw bytes and the message headers.
        return converter.convert(bytes, headers);
    }

}
