package com.dorsadex.spa.jnative.worker.core.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Names the processor of one task step and, through next, the steps chained after it.
 */
public class TaskInputContext {
    private final String processor;
    private final String stepName;
    /**
     * Put in the failed result's metadata when this step names no processor or fails within a
     * chain.
     */
    private final Long stepDefinitionId;
    private final TaskInputContext next;

    /**
     * JSON binds by these names; next nests, so a three-step chain is three nested objects.
     */
    @JsonCreator
    public TaskInputContext(@JsonProperty("processor") String processor, @JsonProperty("stepName") String stepName,
            @JsonProperty("stepDefinitionId") Long stepDefinitionId, @JsonProperty("next") TaskInputContext next) {
        this.processor = processor;
        this.stepName = stepName;
        this.stepDefinitionId = stepDefinitionId;
        this.next = next;
    }

    public String getProcessor() {
        return processor;
    }

    public String getStepName() {
        return stepName;
    }

    public Long getStepDefinitionId() {
        return stepDefinitionId;
    }

    /**
     * The next step's context, or null when the chain ends with this step.
     */
    public TaskInputContext getNext() {
        return next;
    }
}
