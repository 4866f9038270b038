/*
 * Stand-in for the task execution platform's own result converter interface, which no registry
 * serves: the platform encodes task results of this format through it.
 */
package com.dorsadex.spa.core.execution.api.converter;

import com.dorsadex.spa.core.execution.api.task.TaskResult;

import java.util.Map;

public interface MessageResultConverter<T> {
    String getFormat();

    byte[] convert(TaskResult<T> output);

    TaskResult<T> convert(byte[] bytes, Map<String, Object> headers);
}
