package com.huawei.hms.jos.games.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Stand-in for HMS's game player: a union id kept for its name, and a new access token. */
public class Player {
    private final String displayName;
    private final String unionId;
    private final String accessToken = UUID.randomUUID().toString();

    public Player(String displayName) {
        this.displayName = displayName;
        // The union id is derived from the name, not assigned by HMS.
        this.unionId = UUID.nameUUIDFromBytes(displayName.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
