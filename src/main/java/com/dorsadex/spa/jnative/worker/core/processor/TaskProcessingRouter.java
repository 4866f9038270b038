/*
 * Runs a "controltower" task and any steps chained after it, and returns the last step's result.
 * Each step goes through executeTask: it publishes the input to TaskContextHolder, finds the
 * processor in TaskRegistry by the context's processor id, and validates the output with
 * TaskResultValidator. On success, transformOutputToInput builds the next input from the first
 * output row and the context's next link, and the loop repeats until no next context remains. A
 * failure inside a chain, or any thrown exception, ends the run and tags the result with the
 * failing step definition id. The holder is cleared and the APM transaction is ended on every
 * path.
 */
package com.dorsadex.spa.jnative.worker.core.processor;

import co.elastic.apm.api.ElasticApm;
import co.elastic.apm.api.Scope;
import co.elastic.apm.api.Span;
import co.elastic.apm.api.Transaction;

import com.google.common.annotations.VisibleForTesting;
import com.dorsadex.spa.core.execution.api.task.TaskError;
import com.dorsadex.spa.core.execution.api.task.TaskInput;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.core.execution.api.task.TaskStatus;
import com.dorsadex.spa.core.execution.worker.executor.annotation.WorkerExecutor;
import com.dorsadex.spa.core.execution.worker.executor.api.TaskExecutor;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;
import com.dorsadex.spa.jnative.worker.core.task.TaskProcessorException;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@WorkerExecutor(taskType = "controltower")
public class TaskProcessingRouter implements TaskExecutor<TaskInputWithContext, TaskOutputData> {
    private static final Logger logger = LoggerFactory.getLogger(TaskProcessingRouter.class);

    /**
     * Metadata key under which the step definition id of the failing step is reported.
     */
    @VisibleForTesting
    static final String PIPELINE_FAILED_STEP_ID_KEY = "pipelineFailedStepId";

    private final TaskRegistry taskRegistry;

    private final TaskContextHolder taskContextHolder;

    @Autowired
    public TaskProcessingRouter(TaskRegistry taskRegistry, TaskContextHolder taskContextHolder) {
        this.taskRegistry = taskRegistry;
        this.taskContextHolder = taskContextHolder;
    }

    @Override
    public TaskResult<TaskOutputData> execute(TaskInput<TaskInputWithContext> input) {
        // The transaction is started before the try and ended in its finally, so it spans every
        // step of the chain.
        Transaction apmTransaction = getApmTransaction(input);

        // Declared outside the try so the catch can report the step that was running when the
        // exception was thrown; if it is empty by then, the original input is used.
        Optional<TaskInput<TaskInputWithContext>> currentInputOpt = Optional.of(input);
        //Process pipelined task in loop while they are present
        try (Scope ignore = apmTransaction.activate()) {
            TaskInput<TaskInputWithContext> currentInput = currentInputOpt.get();
            TaskInputContext currentContext = currentInput.getData().getContext();
            TaskResult<TaskOutputData> output = executeTask(currentInput);
            // The first step's failure is tagged and returned early only when a chain follows. A
            // lone failed step has a null next, so the loop is skipped and the step is returned
            // below untagged.
            if (output.getStatus() != TaskStatus.SUCCESS && currentContext.getNext() != null) {
                output.addMetadata(PIPELINE_FAILED_STEP_ID_KEY, currentContext.getStepDefinitionId());
                return output;
            }
            currentInputOpt = transformOutputToInput(output, currentContext.getNext());
            while (currentInputOpt.isPresent()) {
                currentInput = currentInputOpt.get();
                currentContext = currentInput.getData().getContext();
                String taskName = currentContext.getStepName();
                String message = String.format("Process pipelined task '%s'", taskName);
                logger.info(message);
                // Each pipelined step gets its own child span of the transaction activated above,
                // marked non-discardable.
                Span childSpan = ElasticApm.currentTransaction()
                        .startSpan()
                        .setNonDiscardable()
                        .setName(message);
                try (Scope childScope = childSpan.activate()) {
                    output = executeTask(currentInput);
                    if (output.getStatus() != TaskStatus.SUCCESS) {
                        output.addMetadata(PIPELINE_FAILED_STEP_ID_KEY, currentContext.getStepDefinitionId());
                        return output;
                    }
                    currentInputOpt = transformOutputToInput(output, currentContext.getNext());
                } finally {
                    // Runs on success, failure and exception alike. If executeTask threw, output
                    // still holds the previous step's result, so the logged status is that earlier
                    // one.
                    logger.info("Pipelined task '{}' result [{}]", taskName, output.getStatus());
                    childSpan.end();
                }
            }
            return output;
        } catch (Exception e) {
            // The error is recorded on the transaction and then turned into a failed TaskResult
            // instead of being rethrown.
            apmTransaction.captureException(e);
            TaskInput<TaskInputWithContext> inputForError = currentInputOpt.orElse(input);
            return handleExecutionException(inputForError, e);
        } finally {
            // Once execute returns, readers of TaskContextHolder see null.
            taskContextHolder.clearInput();
            apmTransaction.end();
        }
    }

    private static Transaction getApmTransaction(TaskInput<TaskInputWithContext> input) {
        // Trace headers of a remote parent are read from the input metadata, so a transaction
        // started upstream continues in this worker.
        Transaction apmTransaction = ElasticApm.startTransactionWithRemoteParent(key -> (String) input.getMetadata().get(key));
        apmTransaction.setName(String.format("Process task '%s'", input.getTaskName()));
        return apmTransaction;
    }

    private TaskResult<TaskOutputData> executeTask(TaskInput<TaskInputWithContext> input) throws TaskProcessorException {
        TaskInputData taskInput = input.getData().getTaskData();
        TaskInputContext context = input.getData().getContext();
        // The holder is updated before the processor runs, so code called by the processor can
        // read this step's context and metadata.
        taskContextHolder.setInput(input);
        // Throws IllegalArgumentException for a blank or unknown processor id, which execute turns
        // into a failed result.
        ITaskProcessor processor = taskRegistry.getExecutorByProcessorId(context.getProcessor());
        TaskOutputData taskResult = processor.process(taskInput);
        return transformToTaskResult(input, taskResult);
    }

    private static Optional<TaskInput<TaskInputWithContext>> transformOutputToInput(TaskResult<TaskOutputData> taskResult,
                                                                                    TaskInputContext nextContext) {
        // A null next context means the chain ends.
        if (nextContext == null) {
            return Optional.empty();
        }
        // Only the first row feeds the next step. The validator rejects several rows, or a
        // reprocess timestamp, when a next step exists, so a successful chained step has exactly
        // one row here.
        TaskInputData newInput = new TaskInputData(taskResult.getData().getData().get(0).getData());
        TaskInputWithContext inputWithContext = new TaskInputWithContext(newInput, nextContext);
        // The UUID stays the same across the chain. The task type comes from the previous result's
        // '_taskType' metadata entry, and the task name from the next step's name.
        TaskInput<TaskInputWithContext> input = new TaskInput<>(taskResult.getTaskUuid(),
                (String) taskResult.getMetadata().get("_taskType"), nextContext.getStepName(), inputWithContext);
        // Every metadata entry of the previous result is copied onto the new input.
        input.getMetadata().putAll(taskResult.getMetadata());
        return Optional.of(input);
    }


    private static TaskResult<TaskOutputData> handleExecutionException(TaskInput<TaskInputWithContext> input, Exception e) {
        TaskResult<TaskOutputData> result = TaskResult.failed(input, TaskError.from(e.toString(), e));
        // The id comes from the input that was running, which may be a later step than the one
        // execute received.
        Long stepDefinitionId = input.getData().getContext().getStepDefinitionId();
        result.addMetadata(PIPELINE_FAILED_STEP_ID_KEY, stepDefinitionId);
        return result;
    }

    private static TaskResult<TaskOutputData> transformToTaskResult(TaskInput<TaskInputWithContext> input, TaskOutputData taskResult) {
        Optional<String> errorOpt = TaskResultValidator.checkForError(input, taskResult);
        // A validation message becomes a failed result carrying that message; with no message, the
        // output is wrapped as a success.
        return errorOpt.map(s -> TaskResult.failed(input, TaskError.from(s)))
                .orElse(TaskResult.success(input, taskResult));
    }
}
