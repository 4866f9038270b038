/*
 * Checks the exit code ApplicationFailedListener gives a failed start-up: 103 when the failure
 * came before any context existed, and a code other than zero once a context was made. In the
 * second case the listener must also leave the context inactive.
 */
package com.dorsadex.spa.jnative.worker.core.listener;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.event.ApplicationFailedEvent;
import org.springframework.context.support.GenericApplicationContext;

class ApplicationFailedListenerTest {

    @Test
    void failureWithoutAContextGivesExitCode103() {
        ApplicationFailedEvent event = new ApplicationFailedEvent(new SpringApplication(), new String[0], null,
                new IllegalStateException("start-up failed"));
        assertThat(new ApplicationFailedListener().getExitCode(event)).isEqualTo(103);
    }

    @Test
    void failureAfterTheContextWasMadeGivesANonZeroExitCode() {
        GenericApplicationContext context = new GenericApplicationContext();
        // Refreshing makes the context active, so its being inactive afterwards comes from
        // handling the event.
        context.refresh();
        ApplicationFailedEvent event = new ApplicationFailedEvent(new SpringApplication(), new String[0], context,
                new IllegalStateException("runner failed"));
        assertThat(new ApplicationFailedListener().getExitCode(event)).isNotZero();
        assertThat(context.isActive()).isFalse();
    }
}
