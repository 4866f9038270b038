/*
 * Spring configuration that uses its annotation to tie secure storage to the secret-management
 * type named by the secure.storage.type property, and logs an info-level notice at startup when
 * that type is LOCAL.
 */
package com.dorsadex.spa.jnative.worker.core.config;

import com.dorsadex.secretmanagement.client.SecretManagementClientType;
import com.dorsadex.secretmanagement.integration.spring.annotation.SecureStoragePropertySource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
@SecureStoragePropertySource(smsType = "${secure.storage.type}")
public class SecureStorageIntegrationConfig {
    private static final Logger logger = LoggerFactory.getLogger(SecureStorageIntegrationConfig.class);

    /**
     * Spring calls this constructor while creating the bean and injects the same property the
     * annotation reads.
     */
    @SuppressWarnings("unused")
    SecureStorageIntegrationConfig(@Value("${secure.storage.type}") String secureStorageType) {
        SecretManagementClientType clientType = SecretManagementClientType.byType(secureStorageType);
        // Only LOCAL produces the notice; any other type constructs silently.
        if (clientType == SecretManagementClientType.LOCAL) {
            logger.info("Worker CT is using LOCAL secret management type. It can not be used in production!");
        }
    }

}
