// Stand-in for Cobblemon's client battle: its two sides.
package com.cobblemon.mod.common.client.battle;

public class ClientBattle {
    private final ClientBattleSide side1;
    private final ClientBattleSide side2;

    public ClientBattle(ClientBattleSide side1, ClientBattleSide side2) {
        this.side1 = side1;
        this.side2 = side2;
    }

    public ClientBattleSide getSide1() { return side1; }
    public ClientBattleSide getSide2() { return side2; }
}
