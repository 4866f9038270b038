/*
 * Checks the converter components. An input with a three-step chain and a failed result both
 * survive encoding and decoding, and headers join the decoded metadata. Bytes that are not a task
 * are refused, and json.max.string.length limits the strings a decode accepts.
 */
package com.dorsadex.spa.jnative.worker.core.service;

import static com.dorsadex.spa.jnative.worker.module.TestModule.task;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.dorsadex.spa.core.execution.api.task.TaskError;
import com.dorsadex.spa.core.execution.api.task.TaskInput;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.core.execution.api.task.TaskStatus;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;
import com.dorsadex.spa.jnative.worker.module.TestModule;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ConverterComponentsTest {

    @Test
    void inputWithNextStepAndResultSurviveARoundTrip() {
        TestModule.runner().run(context -> {
            JavaTaskInputConverterComponent inputs = context.getBean(JavaTaskInputConverterComponent.class);
            JavaResultConverterComponent results = context.getBean(JavaResultConverterComponent.class);
            assertThat(inputs.getFormat()).isEqualTo(results.getFormat());

            TaskInput<TaskInputWithContext> input = task(new TaskInputContext("count", "first", 1L,
                    new TaskInputContext("count", "second", 2L, new TaskInputContext("count", "third", 3L, null))));
            input.getMetadata().put("tenant", "t-1");
            TaskInput<TaskInputWithContext> decoded = inputs.convert(inputs.convert(input), Map.of("traceparent", "00-1"));
            // Decoding added the traceparent header to the metadata, so the expected input needs
            // it as well for the field-by-field comparison.
            input.getMetadata().put("traceparent", "00-1");
            assertThat(decoded).usingRecursiveComparison().isEqualTo(input);

            // A failed status, rows and a reprocess time together still round-trip. The error is
            // made from its message alone, so no cause needs to survive.
            TaskResult<TaskOutputData> result = new TaskResult<>("uuid-1", TaskStatus.FAILED,
                    new TaskOutputData(List.of(new TaskOutputRow(Map.of("n", 2))), 5L), TaskError.from("broken"));
            result.addMetadata("tenant", "t-1");
            assertThat(results.convert(results.convert(result), Map.of())).usingRecursiveComparison().isEqualTo(result);

            // Text that is not JSON fails to decode with an unchecked exception.
            assertThatThrownBy(() -> inputs.convert("not a task".getBytes(StandardCharsets.UTF_8), Map.of()))
                    .isInstanceOf(RuntimeException.class);
        });
    }

    @Test
    void lowMaxStringLengthRefusesALongerString() {
        TestModule.runner().withPropertyValues("json.max.string.length=12").run(context -> {
            JavaTaskInputConverterComponent inputs = context.getBean(JavaTaskInputConverterComponent.class);
            TaskInput<TaskInputWithContext> input = task(new TaskInputContext("count", "count", 1L, null));
            // The longest string value here, controltower, has exactly 12 characters, so a string
            // at the limit is still read.
            assertThat(inputs.convert(inputs.convert(input), Map.of()).getTaskType()).isEqualTo("controltower");

            input.getData().getTaskData().put("text", "longer than twelve");
            // Encoding the 18-character value succeeds because the limit applies only to reading,
            // and decoding the same bytes then fails.
            byte[] bytes = inputs.convert(input);
            assertThatThrownBy(() -> inputs.convert(bytes, Map.of())).hasMessageContaining("exceeds the maximum allowed (12");
        });
    }
}
