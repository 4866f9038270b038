/*
 * Read-only access to the context and metadata of the task input in progress; either may be null.
 */
package com.dorsadex.spa.jnative.worker.core.processor;

import com.dorsadex.spa.jnative.worker.core.api.TaskInputContext;

import jakarta.annotation.Nullable;

import java.util.Map;

public interface ITaskContextHolder {
    @Nullable
    TaskInputContext getContext();

    @Nullable
    Map<String, Object> getMetadata();
}
