/*
 * Stand-in for the common library's UUIDUtils, which no registry serves: a random UUID's 16 bytes
 * in URL-safe Base64 without padding (22 characters).
 */
package com.utraffic.cbb.common.util;

import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.UUID;

public final class UUIDUtils {

    private UUIDUtils() {
    }

    public static String createBase64Uuid() {
        UUID uuid = UUID.randomUUID();
        ByteBuffer bytes = ByteBuffer.allocate(16);
        bytes.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes.array());
    }
}
