/*
 * Starts the worker core in Spring Boot and feeds it task files. main maps each bean annotated
 * @WorkerExecutor to the task type named in its annotation. Then, for each file in argument order,
 * it decodes the bytes with the core's input converter, runs the executor picked by the decoded
 * task type and prints the result encoded by the core's result converter. The nested processor
 * shows a JsonTaskProcessor that turns a step's values into one row.
 */
package com.dorsadex.spa.jnative.worker.example;

import com.dorsadex.spa.core.execution.api.task.TaskInput;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.core.execution.worker.executor.annotation.WorkerExecutor;
import com.dorsadex.spa.core.execution.worker.executor.api.TaskExecutor;
import com.dorsadex.spa.jnative.worker.core.api.JsonTaskInputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;
import com.dorsadex.spa.jnative.worker.core.service.JavaResultConverterComponent;
import com.dorsadex.spa.jnative.worker.core.service.JavaTaskInputConverterComponent;
import com.dorsadex.spa.jnative.worker.core.task.JsonTaskProcessor;
import com.dorsadex.spa.jnative.worker.core.task.TaskProcessor;
import com.dorsadex.spa.jnative.worker.core.util.JacksonObjectMapperFactory;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Does the host platform's part for the task files named on the command line: decodes each, hands
 * it to the executor of its task type and prints the encoded result.
 */
@SpringBootApplication(scanBasePackages = {"com.dorsadex.spa.jnative.worker.core", "com.dorsadex.spa.jnative.worker.example"})
public class ExampleWorker {

    // Needed for the cast in the map below, which checks a bean only against TaskExecutor and not
    // against its erased type arguments.
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws IOException {
        SpringApplication application = new SpringApplication(ExampleWorker.class);
        application.setAdditionalProfiles("execution-worker");
        // Default properties have the lowest precedence, so an argument such as
        // --secure.storage.type=REMOTE still replaces LOCAL.
        application.setDefaultProperties(Map.of("secure.storage.type", "LOCAL"));
        // The try-with-resources block also closes the context when a file fails to read, decode
        // or run.
        try (ConfigurableApplicationContext context = application.run(args)) {
            JavaTaskInputConverterComponent inputConverter = context.getBean(JavaTaskInputConverterComponent.class);
            JavaResultConverterComponent resultConverter = context.getBean(JavaResultConverterComponent.class);
            Map<String, TaskExecutor<TaskInputWithContext, TaskOutputData>> executors = new HashMap<>();
            // When two executors name the same task type, only the one put last stays in the map.
            context.getBeansWithAnnotation(WorkerExecutor.class).forEach((name, bean) -> executors.put(
                    context.findAnnotationOnBean(name, WorkerExecutor.class).taskType(),
                    (TaskExecutor<TaskInputWithContext, TaskOutputData>) bean));
            for (String file : context.getBean(ApplicationArguments.class).getNonOptionArgs()) {
                TaskInput<TaskInputWithContext> input = inputConverter.convert(Files.readAllBytes(Path.of(file)), Map.of());
                // A task type with no executor gets null from the map, so execute throws
                // NullPointerException and the later files are not run.
                TaskResult<TaskOutputData> result = executors.get(input.getTaskType()).execute(input);
                System.out.println(new String(resultConverter.convert(result), StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Gives one row with every input value, strings upper-cased.
     */
    @TaskProcessor(id = "upper-case")
    public static class UpperCaseProcessor extends JsonTaskProcessor {
        /**
         * Text values are upper-cased in the default locale and the rest become plain Java values,
         * so the input {name: a, n: 1} gives the row {name=A, n=1}. No reprocess time is set.
         */
        @Override
        public TaskOutputData process(JsonTaskInputData inputData) {
            Map<String, Object> row = new HashMap<>();
            for (Map.Entry<String, JsonNode> field : inputData.getData().properties()) {
                JsonNode value = field.getValue();
                row.put(field.getKey(), value.isTextual() ? value.asText().toUpperCase()
                        : JacksonObjectMapperFactory.getObjectMapper().convertValue(value, Object.class));
            }
            return new TaskOutputData(List.of(new TaskOutputRow(row)), null);
        }
    }
}
