/*
 * Checks how secure.storage.type decides start-up. With the runner's LOCAL value the context
 * starts and a warning about the LOCAL type is logged, while a value naming no type ends start-up
 * with an IllegalArgumentException at the root of the failure.
 */
package com.dorsadex.spa.jnative.worker.core.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.dorsadex.spa.jnative.worker.module.TestModule;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@ExtendWith(OutputCaptureExtension.class)
class SecureStorageIntegrationConfigTest {

    @Test
    void localTypeWarnsAndAnUnknownTypeStopsStartUp(CapturedOutput output) {
        TestModule.runner().run(context -> assertThat(context.getStartupFailure()).isNull());
        assertThat(output).contains("using LOCAL secret management type");

        TestModule.runner().withPropertyValues("secure.storage.type=unknown")
                .run(context -> assertThat(context.getStartupFailure()).hasRootCauseInstanceOf(IllegalArgumentException.class));
    }
}
