package com.dorsadex.spa.jnative.worker.core.util;

/**
 * Latch for JNW module-service integration testing detection and mocking purposes.
 */
public final class TestContextModuleMockBeanMode {

    /**
     * Property name that marks a test context where module service beans are mocked.
     */
    public static final String TEST_CONTEXT_MODULE_MOCK_BEAN_PROPERTY = "jnw-module-service-mock-enabled";

    private TestContextModuleMockBeanMode() {
    }
}
