// Stand-in for Minecraft's client: the player, the screen holder, disconnecting, and a queue of work
// for the client thread, which the host runs.
package net.minecraft.client;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable public LocalPlayer player;
    public final Gui gui = new Gui(this);
    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    @Nullable private Component disconnectReason;

    private Minecraft() {}

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Queues work for the client thread. */
    public void execute(final Runnable task) {
        this.tasks.add(task);
    }

    /**
     * Host side, as the client thread: waits up to waitMillis for work when none is queued, then
     * runs all that is queued.
     */
    public void runTasks(final long waitMillis) throws InterruptedException {
        Runnable task = this.tasks.poll(waitMillis, TimeUnit.MILLISECONDS);
        while (task != null) {
            task.run();
            task = this.tasks.poll();
        }
    }

    /** Closes the screen and the connection, keeping the reason shown to the player. */
    public void disconnectFromWorld(final Component reason) {
        this.disconnectReason = reason;
        this.gui.setScreen(null);
        Connection connection = Connection.current();
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Nullable
    public Component disconnectReason() {
        return this.disconnectReason;
    }
}
