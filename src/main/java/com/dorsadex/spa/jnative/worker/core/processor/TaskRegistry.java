/*
 * Maps processor ids to bean names during bean-factory post-processing, before beans are created,
 * and later resolves an id to its ITaskProcessor bean through the application context.
 * postProcessBeanFactory scans definitions annotated with TaskProcessor, reads each one's id
 * attribute from the annotation metadata and rejects duplicate ids. getExecutorByProcessorId needs
 * both that scan and setApplicationContext to have run first. The class is active only under the
 * execution-worker profile.
 */
package com.dorsadex.spa.jnative.worker.core.processor;

import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;
import com.dorsadex.spa.jnative.worker.core.task.TaskProcessor;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

@Component
@Profile("execution-worker")
public class TaskRegistry implements BeanFactoryPostProcessor, ApplicationContextAware {
    private ApplicationContext context;
    /**
     * Holds bean names rather than instances, because the scan runs before beans exist; the map is
     * filled only in postProcessBeanFactory.
     */
    private final Map<String, String> taskProcessors = new HashMap<>();

    public ITaskProcessor getExecutorByProcessorId(String processorId) {
        if (StringUtils.isBlank(processorId)) {
            // isBlank covers null, empty and whitespace-only ids.
            throw new IllegalArgumentException("Task type is null or empty");
        }

        String processorName = taskProcessors.get(processorId);
        if (processorName == null) {
            throw new IllegalArgumentException("Cannot find task processor for " + processorId);
        }

        // The cast throws ClassCastException if the annotated bean does not implement
        // ITaskProcessor.
        return (ITaskProcessor) context.getBean(processorName);
    }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory configurableListableBeanFactory) {
        String[] beanNamesForAnnotation = configurableListableBeanFactory.getBeanNamesForAnnotation(TaskProcessor.class);
        for (String beanName : beanNamesForAnnotation) {
            // The cast needs a definition that carries annotation metadata; any other kind throws
            // ClassCastException.
            AnnotatedBeanDefinition beanDefinition = (AnnotatedBeanDefinition) configurableListableBeanFactory.getBeanDefinition(beanName);
            String processorId = getProcessorId(beanDefinition);
            if (taskProcessors.containsKey(processorId)) {
                // Two beans with the same processor id stop startup, and both bean names appear in
                // the message.
                throw new IllegalStateException(String.format("Task Processors: %s, %s have same ID: %s", taskProcessors.get(processorId), beanName, processorId));
            }

            taskProcessors.put(processorId, beanName);
        }

    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.context = applicationContext;
    }

    private String getProcessorId(AnnotatedBeanDefinition beanDefinition) {
        Set<String> annotationTypes = beanDefinition.getMetadata().getAnnotationTypes();
        String workerProcessorAnnotation = annotationTypes.stream()
                .filter(type -> type.contains(TaskProcessor.class.getSimpleName()))
                .findAny()
                .orElseThrow(() -> new IllegalStateException("Could not find TaskProcessor annotationType!"));
        Map<String, Object> annotationAttributes = beanDefinition.getMetadata().getAnnotationAttributes(workerProcessorAnnotation);
        // requireNonNull throws NullPointerException if no attributes are found for the matched
        // annotation type.
        return (String) Objects.requireNonNull(annotationAttributes).get(TaskProcessor.PROCESSOR_ID_ATTRIBUTE);
    }
}
