package com.dorsadex.spa.jnative.worker.core.util;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.StreamReadConstraints;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Holds the ObjectMapper that every JSON conversion of the core uses. Callers ask for it at each
 * conversion, so a limit set later holds for all conversions after it.
 */
public final class JacksonObjectMapperFactory {
    /**
     * Volatile so that a mapper replaced by setMaxStringLength is seen by all threads.
     */
    private static volatile ObjectMapper objectMapper = new ObjectMapper();

    private JacksonObjectMapperFactory() {
    }

    /**
     * Builds a fresh mapper that keeps no setting of the previous one. The limit applies to
     * reading only: at 12, an 18-character string still writes but fails to read.
     */
    public static void setMaxStringLength(int maxStringLength) {
        StreamReadConstraints constraints = StreamReadConstraints.builder().maxStringLength(maxStringLength).build();
        objectMapper = new ObjectMapper(JsonFactory.builder().streamReadConstraints(constraints).build());
    }

    public static ObjectMapper getObjectMapper() {
        return objectMapper;
    }
}
