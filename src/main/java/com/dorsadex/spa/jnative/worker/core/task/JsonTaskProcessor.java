package com.dorsadex.spa.jnative.worker.core.task;

import com.dorsadex.spa.jnative.worker.core.api.JsonTaskInputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;

/**
 * This is a base for a data processing implementation where the input is a JSON-encoded TaskInputData in raw bytes format.
 */
public abstract class JsonTaskProcessor implements ITaskProcessor {

    /**
     * The implementation should return the TaskOutputData built from the JSON-wrapped input.
     */
    public abstract TaskOutputData process(JsonTaskInputData inputData) throws TaskProcessorException;

    @Override
    public TaskOutputData process(TaskInputData inputData) throws TaskProcessorException {
        // The generic input is wrapped here, so subclasses only implement the JSON overload and
        // never see the raw TaskInputData.
        return process(new JsonTaskInputData(inputData));
    }
}
