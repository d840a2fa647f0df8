/*
 * Drives the mod through Main's console and compares the printed lines. Each test instance starts
 * a console where Alice and Carol join the overworld and Bob joins the nether, then feeds it lines
 * such as "Alice tpa Bob" or "tick 60". At 20 ticks per second, the 3 s teleport delay completes
 * on the 60th tick and a 30 s cooldown completes after 600.
 */
package fox.mods.tpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fox.mods.tpa.network.TpaModVariables;
import fox.mods.tpa.network.TpaModVariables.PlayerVariables;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class TpaModTest {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * JUnit makes one instance per test method, so every test gets fresh players; start sets
     * console itself because run needs it during the joins.
     */
    private Main console = start();

    private Main start() {
        console = new Main(new PrintStream(output, true));
        run("join Alice 10.5 64 -20.5", "join Bob 100.5 70 -50.5 minecraft:the_nether", "join Carol 1 64 2");
        return console;
    }

    private String run(String... lines) {
        // Cleared first, so the returned text holds only what these lines printed.
        output.reset();
        for (String line : lines) console.run(line);
        return output.toString();
    }

    @Test
    void tpaAcrossDimensionsMovesSenderAfterDelayAndBackReturnsOnce() {
        run("Alice /tpa Bob", "Bob tpaccept");
        assertEquals("", run("tick 59"));
        assertEquals("[Alice] at 100.5 70.0 -50.5 in minecraft:the_nether\n[Alice] Teleported!\n[Bob] Teleported!\n", run("tick 1"));
        // The expected back position is Alice's start rounded down to whole blocks: 10.5 to 10.0
        // and -20.5 to -21.0.
        assertTrue(run("Alice back", "tick 60").contains("[Alice] at 10.0 64.0 -21.0 in minecraft:overworld\n"));
        assertEquals("[Alice] You're still in cooldown! (30s)\n", run("Alice back"));
        // The back cooldown ends after 600 ticks, yet /back then reports no location, because a
        // back location serves only once.
        assertEquals("[Alice] No back location\n", run("tick 600", "Alice back"));
    }

    @Test
    void tpahereMovesReceiverToSender() {
        run("Carol tpahere Alice", "Alice tpaccept");
        assertTrue(run("tick 60").startsWith("[Alice] at 1.0 64.0 2.0 in minecraft:overworld\n"));
    }

    @Test
    void toggleTurnsRequestsOffAndOn() {
        run("Bob tpatoggle");
        assertEquals("[Alice] Bob has teleport requests disabled.\n", run("Alice tpa Bob"));
        assertTrue(run("Bob tpatoggle", "Alice tpa Bob").endsWith("[Alice] You sent a teleport request!\n"));
    }

    @Test
    void requestErrors() {
        assertEquals("[Alice] You cannot teleport to yourself!\n", run("Alice tpa Alice"));
        assertEquals("[Alice] You don't have a teleport request!\n", run("Alice tpaccept"));
    }

    @Test
    void tpaCooldownCountsDownAndEnds() {
        run("Alice tpa Bob");
        assertEquals("[Alice] You're still in cooldown! (30s)\n", run("Alice tpa Bob"));
        // After 599 ticks 0.05 s remain, shown as 0s, and the next tick ends the cooldown;
        // /tpahere is blocked by the /tpa cooldown too.
        assertEquals("[Alice] You're still in cooldown! (0s)\n", run("tick 599", "Alice tpahere Bob"));
        assertTrue(run("tick 1", "Alice tpa Bob").endsWith("[Alice] You sent a teleport request!\n"));
    }

    @Test
    void syncCarriesEveryVariableToTheClient() throws IllegalAccessException {
        ServerPlayer alice = console.server.getPlayerList().getPlayerByName("Alice");
        PlayerVariables variables = alice.getData(TpaModVariables.PLAYER_VARIABLES);
        double value = 100;
        // Gives every public field a distinct non-default value (doubles 101, 102 and so on), so a
        // field that the sync drops or mixes up fails the comparison.
        for (Field field : PlayerVariables.class.getFields())
            field.set(variables, field.getType() == boolean.class ? true : field.getType() == double.class ? ++value : "minecraft:the_end");
        PlayerVariables client = alice.connection.client.getData(TpaModVariables.PLAYER_VARIABLES);
        // Toggling twice restores tpaToggled, and after each toggle the client copy must match
        // every server field.
        for (String toggle : new String[] {"Alice tpatoggle", "Alice tpatoggle"}) {
            run(toggle);
            for (Field field : PlayerVariables.class.getFields())
                assertEquals(field.get(variables), field.get(client), field.getName());
        }
    }

    @Test
    void configFileIsWrittenWithDefaultsAndRead() throws Exception {
        Path file = Path.of("config", "tpa", "config.json");
        // The file exists because the field initializer's start ran load; deleting it makes the
        // next start write the values then in memory.
        Files.delete(file);
        start();
        String defaults = Files.readString(file);
        assertEquals("{\"teleportTime\":3.0,\"tpaCooldown\":30.0,\"backCooldown\":30.0,\"backEnabled\":true}", defaults.replaceAll("\\s", ""));
        try {
            Files.writeString(file, "{\"backEnabled\": false, \"teleportTime\": 0}");
            start();
            assertEquals("[Alice] /back is disabled!\n", run("Alice back"));
            // With teleportTime 0, one tick completes the accepted teleport.
            assertTrue(run("Alice tpa Bob", "Bob tpaccept", "tick 1").contains("[Alice] at 100.5 70.0 -50.5"));
        } finally {
            Files.writeString(file, defaults);
        }
    }
}
