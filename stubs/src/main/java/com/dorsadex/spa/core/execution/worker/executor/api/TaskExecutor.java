/*
 * Stand-in for the task execution platform's own executor interface, which no registry serves: the
 * platform hands each task of an executor's type to it.
 */
package com.dorsadex.spa.core.execution.worker.executor.api;

import com.dorsadex.spa.core.execution.api.task.TaskInput;
import com.dorsadex.spa.core.execution.api.task.TaskResult;

public interface TaskExecutor<I, O> {
    TaskResult<O> execute(TaskInput<I> input);
}
