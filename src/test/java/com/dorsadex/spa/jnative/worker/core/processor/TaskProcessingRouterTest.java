/*
 * Runs tasks through TaskProcessingRouter in the runner's context, which holds the count processor
 * and the empty processor. The count processor adds one to n, while the empty processor gives a
 * result the validator refuses. The cases cover routing by the processor id in each step's
 * context, passing a chain's rows from step to step, where the failed step's id is reported,
 * duplicate and blank processor ids, and the task context seen by a running processor.
 */
package com.dorsadex.spa.jnative.worker.core.processor;

import static com.dorsadex.spa.jnative.worker.core.processor.TaskProcessingRouter.PIPELINE_FAILED_STEP_ID_KEY;
import static com.dorsadex.spa.jnative.worker.module.TestModule.task;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.dorsadex.spa.core.execution.api.task.TaskInput;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.core.execution.api.task.TaskStatus;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.module.TestModule;

import org.junit.jupiter.api.Test;

class TaskProcessingRouterTest {

    @Test
    void taskRunsOnTheProcessorItsContextNames() {
        TestModule.runner().run(context -> {
            TaskProcessingRouter router = context.getBean(TaskProcessingRouter.class);
            // The task starts with n = 1, so one count step gives the row n = 2.
            TaskResult<TaskOutputData> result = router.execute(task(new TaskInputContext("count", "count", 1L, null)));
            assertThat(result.getStatus()).isEqualTo(TaskStatus.SUCCESS);
            assertThat(result.getData().getData().get(0).getData()).containsEntry("n", 2);

            TaskResult<TaskOutputData> unknown = router.execute(task(new TaskInputContext("missing", "missing", 7L, null)));
            assertThat(unknown.getStatus()).isEqualTo(TaskStatus.FAILED);
            assertThat(unknown.getError().getMessage()).contains("Cannot find task processor for missing");
            // An unknown processor reports its step's id even when the task has a single step.
            assertThat(unknown.getMetadata()).containsEntry(PIPELINE_FAILED_STEP_ID_KEY, 7L);
        });
    }

    @Test
    void chainedStepsTakeThePreviousFirstRowAndStopAtAFailedStep() {
        TestModule.runner().run(context -> {
            TaskProcessingRouter router = context.getBean(TaskProcessingRouter.class);
            // Each step reads the first row of the step before it, so n goes 1, 2, 3, 4 over the
            // three count steps.
            TaskResult<TaskOutputData> result = router.execute(task(new TaskInputContext("count", "first", 1L,
                    new TaskInputContext("count", "second", 2L, new TaskInputContext("count", "third", 3L, null)))));
            assertThat(result.getStatus()).isEqualTo(TaskStatus.SUCCESS);
            assertThat(result.getData().getData().get(0).getData()).containsEntry("n", 4);

            TaskResult<TaskOutputData> failed = router.execute(task(new TaskInputContext("count", "first", 1L,
                    new TaskInputContext("empty", "second", 2L, new TaskInputContext("count", "third", 3L, null)))));
            assertThat(failed.getStatus()).isEqualTo(TaskStatus.FAILED);
            // The empty second step fails the chain, and the result names step 2, not the first or
            // the third.
            assertThat(failed.getMetadata()).containsEntry(PIPELINE_FAILED_STEP_ID_KEY, 2L);

            TaskResult<TaskOutputData> firstFailed = router.execute(task(new TaskInputContext("empty", "first", 1L,
                    new TaskInputContext("count", "second", 2L, null))));
            assertThat(firstFailed.getMetadata()).containsEntry(PIPELINE_FAILED_STEP_ID_KEY, 1L);
            TaskResult<TaskOutputData> singleFailed = router.execute(task(new TaskInputContext("empty", "only", 1L, null)));
            assertThat(singleFailed.getStatus()).isEqualTo(TaskStatus.FAILED);
            // Unlike the unknown processor above, a refused result from a task of one step carries
            // no failed-step id.
            assertThat(singleFailed.getMetadata()).doesNotContainKey(PIPELINE_FAILED_STEP_ID_KEY);
        });
    }

    @Test
    void registryRefusesTwoProcessorsWithOneIdAndABlankId() {
        // The twin processors are added next to count and empty, so start-up meets two processors
        // with the id twin.
        TestModule.runner().withUserConfiguration(TestModule.TwinProcessor.class, TestModule.OtherTwinProcessor.class)
                .run(context -> assertThat(context.getStartupFailure()).hasMessageContaining("have same ID: twin"));
        // A single space counts as a blank id and is refused with IllegalArgumentException.
        TestModule.runner().run(context -> assertThatThrownBy(() -> context.getBean(TaskRegistry.class).getExecutorByProcessorId(" "))
                .isInstanceOf(IllegalArgumentException.class));
    }

    @Test
    void processorSeesTheRunningTaskThroughTheContextHolder() {
        TestModule.runner().run(context -> {
            TaskInput<TaskInputWithContext> input = task(new TaskInputContext("count", "count", 1L, null));
            // The metadata put on the input before execute is what the processor reads from the
            // holder.
            input.getMetadata().put("tenant", "t-1");
            context.getBean(TaskProcessingRouter.class).execute(input);

            TestModule.CountProcessor processor = context.getBean(TestModule.CountProcessor.class);
            assertThat(processor.seenContext.getStepDefinitionId()).isEqualTo(1L);
            assertThat(processor.seenMetadata).containsEntry("tenant", "t-1");
            ITaskContextHolder holder = context.getBean(ITaskContextHolder.class);
            // Once execute returns, the holder no longer gives the context or the metadata.
            assertThat(holder.getContext()).isNull();
            assertThat(holder.getMetadata()).isNull();
        });
    }
}
