package net.minecraft.world.level;

/** Stand-in for the game's level: its game time, which the host advances once a tick. */
public class Level {

    private long gameTime;

    public long getGameTime() {
        return this.gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }
}
