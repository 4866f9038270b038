/*
 * Stand-in for the task execution platform's own annotation, which no registry serves: it names the
 * task type a TaskExecutor bean takes, read by the host at run time.
 */
package com.dorsadex.spa.core.execution.worker.executor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface WorkerExecutor {
    String taskType();
}
