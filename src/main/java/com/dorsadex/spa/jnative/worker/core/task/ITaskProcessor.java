package com.dorsadex.spa.jnative.worker.core.task;

import com.dorsadex.spa.jnative.worker.core.api.TaskInputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;

/**
 * This interface contains the signature of the task-side data processor. The implementation should return the TaskOutputData object for the
 * incoming TaskInputData object.
 */
public interface ITaskProcessor {

    /**
     * Failures should be thrown as TaskProcessorException, a checked exception, so callers must
     * handle it.
     */
    TaskOutputData process(TaskInputData inputData) throws TaskProcessorException;
}
