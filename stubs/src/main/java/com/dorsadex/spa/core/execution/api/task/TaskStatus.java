/*
 * Stand-in for the task execution platform's own TaskStatus, which no registry serves.
 */
package com.dorsadex.spa.core.execution.api.task;

public enum TaskStatus {
    SUCCESS,
    FAILED
}
