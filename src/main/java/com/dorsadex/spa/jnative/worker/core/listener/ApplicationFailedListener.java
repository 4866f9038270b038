/*
 * Ends the JVM when Spring Boot startup fails. The failure is logged with its cause, an exit code
 * is chosen, and System.exit is called with it. A failure without an application context exits
 * with 103. A failure with one closes that context before exiting.
 */
package com.dorsadex.spa.jnative.worker.core.listener;

import com.google.common.annotations.VisibleForTesting;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.event.ApplicationFailedEvent;
import org.springframework.context.ApplicationListener;

public class ApplicationFailedListener implements ApplicationListener<ApplicationFailedEvent> {
    private static final Logger logger = LoggerFactory.getLogger(ApplicationFailedListener.class);

    @Override
    public void onApplicationEvent(ApplicationFailedEvent applicationFailedEvent) {
        // The code is computed apart from System.exit, so getExitCode can be called without ending
        // the process.
        int exitCode = getExitCode(applicationFailedEvent);
        System.exit(exitCode);
    }

    @VisibleForTesting
    int getExitCode(ApplicationFailedEvent applicationFailedEvent) {
        Throwable exception = applicationFailedEvent.getException();

        String errMsg = "ApplicationFailedEvent was triggered \u2013 the application will be restarted. "
                + "Please analyze the error message for more details. " + exception.getMessage();
        logger.error(errMsg, applicationFailedEvent.getException());

        // Used only when no context was created, so there is nothing to close.
        int exitCode = 103;
        if (applicationFailedEvent.getApplicationContext() != null) {
            // Closes the context and returns the code from the generator, here always 1, so a
            // failure with a context exits with 1.
            exitCode = SpringApplication.exit(applicationFailedEvent.getApplicationContext(), () -> 1);
        }
        return exitCode;
    }
}
