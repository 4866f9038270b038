/*
 * Stand-in for the secret management client's own type enum, which no registry serves.
 */
package com.dorsadex.secretmanagement.client;

public enum SecretManagementClientType {
    LOCAL,
    REMOTE;

    public static SecretManagementClientType byType(String type) {
        for (SecretManagementClientType clientType : values()) {
            if (clientType.name().equalsIgnoreCase(type)) {
                return clientType;
            }
        }
        throw new IllegalArgumentException("Unknown secret management client type: " + type);
    }
}
