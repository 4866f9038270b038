package com.dorsadex.spa.jnative.worker.core.task;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * The annotation to bind the processor business logic with the appropriate virtual worker id
 * The TaskProcessor must be a singleton (i.e. Spring component) to allow Spring to process virtual workers.
 * {@code <code>@TaskProcessor(id = "some-virtual-worker-id")
 * public class SomeTaskProcessor implements ITaskProcessor { ... }</code>}
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Component
public @interface TaskProcessor {

    /**
     * Holds the attribute name "id" so code that reads the annotation reflectively does not need
     * to repeat the literal.
     */
    String PROCESSOR_ID_ATTRIBUTE = "id";

    /**
     * Binds the annotated class to a virtual worker id; as a Spring component the processor is a
     * singleton.
     */
    String id();
}
