/*
 * Holds the one task input that TaskProcessingRouter is running, so other beans can read its
 * context and metadata. The router sets it before each step and clears it when execute finishes,
 * whatever the outcome.
 */
package com.dorsadex.spa.jnative.worker.core.processor;

import com.dorsadex.spa.core.execution.api.task.TaskInput;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;

import jakarta.annotation.Nullable;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class TaskContextHolder implements ITaskContextHolder {
    /**
     * volatile so a value written by the unsynchronized setInput or clearInput is seen by readers
     * on other threads.
     */
    private volatile TaskInput<TaskInputWithContext> input;

    @Override
    @Nullable
    public synchronized TaskInputContext getContext() {
        // The field is read once into a local, so the null check and the dereference use the same
        // reference even if clearInput runs in between.
        TaskInput<TaskInputWithContext> current = input;
        return current != null ? current.getData().getContext() : null;
    }

    @Override
    @Nullable
    public synchronized Map<String, Object> getMetadata() {
        TaskInput<TaskInputWithContext> current = input;
        return current != null ? current.getMetadata() : null;
    }

    public void setInput(TaskInput<TaskInputWithContext> input) {
        this.input = input;
    }

    public void clearInput() {
        this.input = null;
    }
}
