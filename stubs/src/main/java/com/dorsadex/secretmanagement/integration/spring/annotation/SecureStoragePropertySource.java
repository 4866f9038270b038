/*
 * Plain stand-in for the secret management client's own annotation, which no registry serves. The
 * real one reads secrets from the secret store, a server not had here; this one adds no property
 * source.
 */
package com.dorsadex.secretmanagement.integration.spring.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SecureStoragePropertySource {
    String smsType();
}
