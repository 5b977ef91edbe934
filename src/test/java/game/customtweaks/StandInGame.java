package game.customtweaks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A new game folder with the built mod jar in its mods/: starts the stand-in game there as a user
 * does, types console commands into it and returns what it printed.
 */
final class StandInGame {
    private static final Path PROJECT = Path.of("").toAbsolutePath();

    private final Path dir;

    StandInGame() throws IOException {
        dir = Files.createTempDirectory("customtweaks-game");
        Files.createDirectories(dir.resolve("mods"));
        Files.copy(PROJECT.resolve("target/customtweaks.jar"), dir.resolve("mods/customtweaks.jar"));
    }

    /** Writes a file into the game folder's config/. */
    StandInGame config(String name, String text) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config").resolve(name), text);
        return this;
    }

    String read(String name) throws IOException {
        return Files.readString(dir.resolve("config").resolve(name));
    }

    /** Starts the game, types each command and then quit, and returns all that it printed. */
    String run(String... commands) throws IOException, InterruptedException {
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-jar", PROJECT.resolve("stubs/target/standin-game.jar").toString())
                .directory(dir.toFile()).redirectErrorStream(true).start();
        try (Writer in = new OutputStreamWriter(game.getOutputStream(), StandardCharsets.UTF_8)) {
            for (String command : commands) in.write(command + "\n");
            in.write("quit\n");
        }
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(game.waitFor(60, TimeUnit.SECONDS), out);
        assertTrue(out.contains("[game] started"), out);
        return out;
    }

    /** What the game printed for each time {@code command} was typed. */
    static List<String> outputsOf(String out, String command) {
        List<String> found = new ArrayList<>();
        for (String part : out.split("\n> ")) {
            if (part.startsWith(command + "\n")) found.add(part);
        }
        return found;
    }

    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
