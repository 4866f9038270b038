/*
 * Stand-in for the task execution platform's own input converter interface, which no registry serves:
 * the platform decodes incoming task messages of this format through it.
 */
package com.dorsadex.spa.core.execution.api.converter;

import com.dorsadex.spa.core.execution.api.task.TaskInput;

import java.util.Map;

public interface MessageTaskInputConverter<T> {
    String getFormat();

    TaskInput<T> convert(byte[] bytes, Map<String, Object> headers);

    byte[] convert(TaskInput<T> input);
}
