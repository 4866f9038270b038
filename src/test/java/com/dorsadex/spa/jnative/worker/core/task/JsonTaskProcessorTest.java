/*
 * Checks that a JsonTaskProcessor subclass given a plain TaskInputData reads the same values as
 * JSON: name a stays text, and n 1 is read as a number and raised to 2.
 */
package com.dorsadex.spa.jnative.worker.core.task;

import static org.assertj.core.api.Assertions.assertThat;

import com.dorsadex.spa.jnative.worker.core.api.JsonTaskInputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JsonTaskProcessorTest {

    @Test
    void subclassReadsTheInputValuesAsJson() throws TaskProcessorException {
        JsonTaskProcessor processor = new JsonTaskProcessor() {
            @Override
            public TaskOutputData process(JsonTaskInputData inputData) {
                Map<String, Object> row = Map.of("name", inputData.getData().get("name").asText(),
                        "n", inputData.getData().get("n").asInt() + 1);
                return new TaskOutputData(List.of(new TaskOutputRow(row)), null);
            }
        };
        // This is the TaskInputData overload, which reaches the subclass's JSON override.
        TaskOutputData output = processor.process(new TaskInputData(Map.of("name", "a", "n", 1)));
        assertThat(output.getData().get(0).getData()).containsEntry("name", "a").containsEntry("n", 2);
    }
}
