package com.dorsadex.spa.core.execution.api.task;

/**
 * Stand-in for the task execution platform's own TaskStatus, which no registry serves.
 */
public enum TaskStatus {
    SUCCESS,
    FAILED
}
