package com.dorsadex.spa.jnative.worker.module;

import com.dorsadex.spa.core.execution.api.task.TaskInput;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;
import com.dorsadex.spa.jnative.worker.core.processor.ITaskContextHolder;
import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;
import com.dorsadex.spa.jnative.worker.core.task.TaskProcessor;

import java.util.List;
import java.util.Map;

import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * A test host with a module's processors, outside the core's package so that its scan does not
 * find them.
 */
public final class TestModule {

    private TestModule() {
    }

    /**
     * The core as a host joins it, with the count and empty processors.
     */
    public static ApplicationContextRunner runner() {
        // The same profile and storage type that the example worker sets.
        return new ApplicationContextRunner()
                .withPropertyValues("spring.profiles.active=execution-worker", "secure.storage.type=LOCAL")
                .withUserConfiguration(Host.class, CountProcessor.class, EmptyProcessor.class);
    }

    /**
     * A controltower task whose input is n = 1.
     */
    public static TaskInput<TaskInputWithContext> task(TaskInputContext context) {
        // TaskInputData copies Map.of, so tests can add input values. Metadata starts empty.
        return new TaskInput<>("uuid-1", "controltower", "task", new TaskInputWithContext(new TaskInputData(Map.of("n", 1)), context));
    }

    /**
     * The processors are listed in runner() because this scan covers only the core package.
     */
    @Configuration
    @ComponentScan("com.dorsadex.spa.jnative.worker.core")
    static class Host {
    }

    /**
     * Gives one row with n + 1, and keeps the context and metadata it saw while running.
     */
    @TaskProcessor(id = "count")
    public static class CountProcessor implements ITaskProcessor {
        private final ITaskContextHolder taskContextHolder;
        /**
         * Public for assertions; each run overwrites them, so they hold the last run only.
         */
        public TaskInputContext seenContext;
        public Map<String, Object> seenMetadata;

        public CountProcessor(ITaskContextHolder taskContextHolder) {
            this.taskContextHolder = taskContextHolder;
        }

        @Override
        public TaskOutputData process(TaskInputData inputData) {
            seenContext = taskContextHolder.getContext();
            seenMetadata = taskContextHolder.getMetadata();
            // Expects n as an Integer, as task() and a previous count row give it.
            return new TaskOutputData(List.of(new TaskOutputRow(Map.of("n", (Integer) inputData.get("n") + 1))), null);
        }
    }

    /**
     * Gives neither rows nor a reprocess time, which the validator refuses.
     */
    @TaskProcessor(id = "empty")
    public static class EmptyProcessor implements ITaskProcessor {
        @Override
        public TaskOutputData process(TaskInputData inputData) {
            // The null list becomes empty, so the validator sees no rows and no time.
            return new TaskOutputData(null, null);
        }
    }

    /**
     * Shares its id with OtherTwinProcessor; only the registry test adds both, and start-up then
     * fails.
     */
    @TaskProcessor(id = "twin")
    public static class TwinProcessor extends EmptyProcessor {
    }

    @TaskProcessor(id = "twin")
    public static class OtherTwinProcessor extends EmptyProcessor {
    }
}
