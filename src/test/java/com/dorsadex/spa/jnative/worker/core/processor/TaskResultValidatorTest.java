/*
 * Checks each rule of TaskResultValidator.checkForError against a one-step task and a two-step
 * chain. It first tries results the validator refuses, matched by message, then results it lets
 * pass.
 */
package com.dorsadex.spa.jnative.worker.core.processor;

import static com.dorsadex.spa.jnative.worker.module.TestModule.task;
import static org.assertj.core.api.Assertions.assertThat;

import com.dorsadex.spa.core.execution.api.task.TaskInput;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TaskResultValidatorTest {
    private static final TaskInput<TaskInputWithContext> SINGLE = task(new TaskInputContext("count", "only", 1L, null));
    private static final TaskInput<TaskInputWithContext> CHAINED = task(new TaskInputContext("count", "first", 1L,
            new TaskInputContext("count", "second", 2L, null)));
    private static final TaskOutputRow ROW = new TaskOutputRow(Map.of("n", 1));

    @Test
    void eachRuleRefusesItsBrokenResult() {
        assertThat(error(SINGLE, null)).contains("could not produce empty result");
        assertThat(error(SINGLE, new TaskOutputData(Arrays.asList(ROW, null), null))).contains("null as TaskOutputRow");
        assertThat(error(SINGLE, new TaskOutputData(List.of(), null))).contains("at least one row");
        // Rows and a reprocess time together are refused. TaskOutputData(null, 5L) below passes
        // because the constructor turns null rows into an empty list.
        assertThat(error(SINGLE, new TaskOutputData(List.of(ROW), 5L))).contains("but not both");
        // A step with another step after it may give only one row and no reprocess time, while a
        // task of one step may give two rows, as shown below.
        assertThat(error(CHAINED, new TaskOutputData(List.of(ROW, ROW), null))).contains("multiple rows");
        assertThat(error(CHAINED, new TaskOutputData(null, 5L))).contains("reprocess time");
        // A column named by the empty string is refused.
        assertThat(error(SINGLE, new TaskOutputData(List.of(new TaskOutputRow(Map.of("", 1))), null))).contains("empty column name");

        assertThat(error(SINGLE, new TaskOutputData(List.of(ROW, ROW), null))).isNull();
        assertThat(error(SINGLE, new TaskOutputData(null, 5L))).isNull();
        assertThat(error(CHAINED, new TaskOutputData(List.of(ROW), null))).isNull();
    }

    /**
     * Gives null when the validator finds no error, so the assertions can test the message
     * directly.
     */
    private static String error(TaskInput<TaskInputWithContext> input, TaskOutputData taskResult) {
        return TaskResultValidator.checkForError(input, taskResult).orElse(null);
    }
}
