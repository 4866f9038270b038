/*
 * Checks a processor's output before the router wraps it as a success or a failure, and returns
 * the first broken rule as a message. Together the rules require rows or a reprocess timestamp,
 * never both and never neither. When a next step exists they require exactly one row and no
 * timestamp. No row may be null, and no column name may be null or empty.
 */
package com.dorsadex.spa.jnative.worker.core.processor;

import com.dorsadex.spa.core.execution.api.task.TaskInput;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;

import java.util.Objects;
import java.util.Optional;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

class TaskResultValidator {
    private TaskResultValidator() {
    }

    /**
     * Checks run in order and only the first failing rule is reported; null data never reaches the
     * checks, as TaskOutputData keeps an empty list in its place.
     */
    public static Optional<String> checkForError(TaskInput<TaskInputWithContext> input, TaskOutputData taskResult) {
        if (null == taskResult) {
            return Optional.of("Java native worker task processor could not produce empty result!");
        } else if (hasNullRowsInResult(taskResult)) {
            return Optional.of("Java native worker task processor should not provide null as TaskOutputRow!");
        } else if (CollectionUtils.isEmpty(taskResult.getData()) && taskResult.getReprocessTimestamp() == null) {
            return Optional.of("Java native worker task processor should produce at least one row in result!");
        } else if (!CollectionUtils.isEmpty(taskResult.getData()) && taskResult.getReprocessTimestamp() != null) {
            return Optional.of("Java native worker task processor should produce rows in result or expiration date, but not both!");
        } else if (input.getData().getContext().getNext() != null && taskResult.getData().size() > 1) {
            return Optional.of("Java native worker task processor should not produce multiple rows in result for case of chained execution!");
        } else if (input.getData().getContext().getNext() != null && taskResult.getReprocessTimestamp() != null) {
            return Optional.of("Java native worker task processor should not produce result with reprocess time for case of chained execution!");
        } else if (hasEmptyColumnInResult(taskResult)) {
            return Optional.of("Java native worker task processor should not produce result with null or empty column name!");
        }
        return Optional.empty();
    }

    private static boolean hasEmptyColumnInResult(TaskOutputData taskResult) {
        return taskResult.getData().stream()
                .flatMap(row -> row.getData().entrySet().stream())
                .anyMatch(entry -> StringUtils.isEmpty(entry.getKey()));
    }

    private static boolean hasNullRowsInResult(TaskOutputData taskResult) {
        // Checked before the row-count rules, so the later checks and the column scan never meet a
        // null row.
        return taskResult.getData().stream().anyMatch(Objects::isNull);
    }
}
