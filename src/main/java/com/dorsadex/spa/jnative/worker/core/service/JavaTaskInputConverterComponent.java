/*
 * Registers a JavaTaskInputConverter with Spring as the MessageTaskInputConverter for
 * TaskInputWithContext inputs. Each method delegates directly to one converter created in the
 * constructor. The format string and both the decode and encode directions therefore come from the
 * same instance.
 */
package com.dorsadex.spa.jnative.worker.core.service;

import com.dorsadex.spa.core.execution.api.converter.MessageTaskInputConverter;
import com.dorsadex.spa.core.execution.api.task.TaskInput;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.dorsadex.spa.jnative.worker.core.converter.JavaTaskInputConverter;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * This class is used by the Spring to register TaskInput converter
 */
@Component
public class JavaTaskInputConverterComponent implements MessageTaskInputConverter<TaskInputWithContext> {

    /**
     * Set only in the constructor and shared by every call on this bean.
     */
    private JavaTaskInputConverter converter;

    public JavaTaskInputConverterComponent() {
        converter = new JavaTaskInputConverter();
    }

    @Override
    public String getFormat() {
        return converter.getFormat();
    }

    @Override
    public TaskInput<TaskInputWithContext> convert(byte[] bytes, Map<String, Object> headers) {
        // Decodes raw bytes plus message headers into a TaskInput.
        return converter.convert(bytes, headers);
    }

    @Override
    public byte[] convert(TaskInput<TaskInputWithContext> input) {
        return converter.convert(input);
    }

}
