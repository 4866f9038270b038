/*
 * Copies the configured JSON maximum string length (default 100000000) into the static
 * JacksonObjectMapperFactory once Spring has injected the value after construction.
 */
package com.dorsadex.spa.jnative.worker.core.config;

import com.dorsadex.spa.jnative.worker.core.util.JacksonObjectMapperFactory;

import jakarta.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class JacksonObjectMapperFactoryInitializer {
    @Value("${json.max.string.length:100000000}")
    private int maxStringLength;

    @PostConstruct
    public void setUp() {
        JacksonObjectMapperFactory.setMaxStringLength(maxStringLength);
    }
}
