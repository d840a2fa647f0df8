/*
 * Settings live in static fields with built-in defaults, which load, run from the mod constructor,
 * may replace; the file path is relative to the server's working directory.
 */
package fox.mods.tpa.config;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

// The server owner's settings, in config/tpa/config.json; times are in seconds.
public class TpaConfiguration {
    public static double teleportTime = 3;
    public static double tpaCooldown = 30;
    public static double backCooldown = 30;
    public static boolean backEnabled = true;

    // Takes each setting that the file has; writes the file with the current values when there is none.
    public static void load() {
        Path file = Path.of("config", "tpa", "config.json");

        // Fields are not reset first, so a key absent from the file keeps whatever an earlier load
        // set, not necessarily its default.
        try {
            if (Files.exists(file)) {
                // Malformed JSON, or a top level that is not an object, throws an unchecked Gson
                // exception out of load; only IOException is caught.
                JsonObject obj = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                if (obj.has("teleportTime")) teleportTime = obj.get("teleportTime").getAsDouble();
                if (obj.has("tpaCooldown")) tpaCooldown = obj.get("tpaCooldown").getAsDouble();
                if (obj.has("backCooldown")) backCooldown = obj.get("backCooldown").getAsDouble();
                if (obj.has("backEnabled")) backEnabled = obj.get("backEnabled").getAsBoolean();
            } else {
                JsonObject obj = new JsonObject();
                obj.addProperty("teleportTime", teleportTime);
                obj.addProperty("tpaCooldown", tpaCooldown);
                obj.addProperty("backCooldown", backCooldown);
                obj.addProperty("backEnabled", backEnabled);

                Files.createDirectories(file.getParent());
                Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(obj));
            }
        } catch (IOException e) {
            // An I/O failure is only printed, and the values already in the fields stay in use.
            e.printStackTrace();
        }
    }
}
