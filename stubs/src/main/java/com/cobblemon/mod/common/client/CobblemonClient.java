// Stand-in for Cobblemon's client: the battle the player is in, if any, and the client storage.
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;

public class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();

    public ClientBattle battle;
    private final ClientStorageManager storage = new ClientStorageManager();

    public ClientBattle getBattle() {
        return battle;
    }

    public ClientStorageManager getStorage() {
        return storage;
    }
}
