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
    private Main console = new Main(new PrintStream(output, true));

    private String run(String... lines) {
        output.reset();
        for (String line : lines) console.run(line);
        return output.toString();
    }

    @Test
    void tpaMovesSenderAfterDelayAndBackReturnsOnce() {
        run("join Alice 10.5 64 -20.5", "join Bob 100.5 70 -50.5", "Alice /tpa Bob", "Bob tpaccept");
        assertEquals("", run("tick 59"));
        assertEquals("[Alice] at 100.5 70.0 -50.5 in minecraft:overworld\n[Alice] Teleported!\n[Bob] Teleported!\n", run("tick 1"));
        assertTrue(run("Alice back", "tick 60").contains("[Alice] at 10.0 64.0 -21.0 in minecraft:overworld\n"));
        assertEquals("[Alice] You're still in cooldown! (30s)\n", run("Alice back"));
        assertEquals("[Alice] No back location\n", run("tick 600", "Alice back"));
    }

    @Test
    void tpahereMovesReceiverToSender() {
        run("join Alice 1 64 2", "join Bob 3 65 4", "Alice tpahere Bob", "Bob tpaccept");
        assertTrue(run("tick 60").startsWith("[Bob] at 1.0 64.0 2.0 in minecraft:overworld\n"));
    }

    @Test
    void acceptedRequestCrossesDimensions() {
        run("join Alice 10.5 64 -20.5", "join Bob 100.5 70 -50.5 minecraft:the_nether", "Alice tpa Bob", "Bob tpaccept");
        assertTrue(run("tick 60").startsWith("[Alice] at 100.5 70.0 -50.5 in minecraft:the_nether\n"));
    }

    @Test
    void toggleTurnsRequestsOffAndOn() {
        run("join Alice 0 64 0", "join Bob 5 64 5", "Bob tpatoggle");
        assertEquals("[Alice] Bob has teleport requests disabled.\n", run("Alice tpa Bob"));
        assertTrue(run("Bob tpatoggle", "Alice tpa Bob").endsWith("[Alice] You sent a teleport request!\n"));
    }

    @Test
    void requestErrors() {
        run("join Alice 0 64 0");
        assertEquals("[Alice] You cannot teleport to yourself!\n", run("Alice tpa Alice"));
        assertEquals("[Alice] You don't have a teleport request!\n", run("Alice tpaccept"));
    }

    @Test
    void tpaCooldownCountsDownAndEnds() {
        run("join Alice 0 64 0", "join Bob 5 64 5", "Alice tpa Bob");
        assertEquals("[Alice] You're still in cooldown! (30s)\n", run("Alice tpa Bob"));
        assertEquals("[Alice] You're still in cooldown! (0s)\n", run("tick 599", "Alice tpahere Bob"));
        assertTrue(run("tick 1", "Alice tpa Bob").endsWith("[Alice] You sent a teleport request!\n"));
    }

    @Test
    void syncCarriesEveryVariableToTheClient() throws IllegalAccessException {
        run("join Alice 0 64 0");
        ServerPlayer alice = console.server.getPlayerList().getPlayerByName("Alice");
        PlayerVariables variables = alice.getData(TpaModVariables.PLAYER_VARIABLES);
        variables.tpaInCooldown = variables.backInCooldown = variables.teleporting = true;
        variables.tpaCooldown = 1;
        variables.backCooldown = 2;
        variables.teleportTime = 4;
        variables.backX = 5;
        variables.backY = 6;
        variables.backZ = 7;
        variables.backDimension = "minecraft:the_end";
        run("Alice tpatoggle");
        PlayerVariables client = alice.connection.client.getData(TpaModVariables.PLAYER_VARIABLES);
        for (Field field : PlayerVariables.class.getFields())
            assertEquals(field.get(variables), field.get(client), field.getName());
    }

    @Test
    void configFileIsWrittenWithDefaultsAndRead() throws Exception {
        Path file = Path.of("config", "tpa", "config.json");
        Files.delete(file);
        console = new Main(new PrintStream(output, true));
        String defaults = Files.readString(file);
        assertEquals("{\"teleportTime\":3.0,\"tpaCooldown\":30.0,\"backCooldown\":30.0,\"backEnabled\":true}", defaults.replaceAll("\\s", ""));
        try {
            Files.writeString(file, "{\"backEnabled\": false, \"teleportTime\": 0}");
            console = new Main(new PrintStream(output, true));
            assertEquals("[Alice] /back is disabled!\n", run("join Alice 0 64 0", "Alice back"));
            assertTrue(run("join Bob 5 64 5", "Alice tpa Bob", "Bob tpaccept", "tick 1").contains("[Alice] at 5.0 64.0 5.0"));
        } finally {
            Files.writeString(file, defaults);
        }
    }
}
