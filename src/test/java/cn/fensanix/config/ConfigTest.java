/*
 * Runs one set of checks against each of the four Config implementations, fed by a single argument
 * source that pairs a file extension with a constructor, a renderer and a regex. The checks are
 * that loading creates a missing file, that values survive a save and reload, that rendering shows
 * the held value, that the file beats later initial values and unsaved edits, and that malformed
 * text fails.
 */
package cn.fensanix.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

class ConfigTest {

    public static class Settings {
        public String name = "demo";
        public int port = 8080;
        /**
         * Kept as a mutable ArrayList because the round-trip test appends "c" to the loaded list.
         */
        public List<String> tags = new ArrayList<>(List.of("a", "b"));
        /**
         * The nested object checks that formats such as properties keep nested fields, which
         * appear there as owner.email.
         */
        public Owner owner = new Owner();
    }

    public static class Owner {
        public String email = "ops@example.org";
    }

    /**
     * JUnit gives each test a new empty folder, so every settings file starts out absent.
     */
    @TempDir
    Path dir;

    /** Each format: how it is opened, how it renders, and a pattern its text must hold. */
    static Stream<Arguments> formats() {
        return Stream.of(
                format("json", JsonConfig::new, c -> ((JsonConfig<Settings>) c).toJson(), "\n  \"port\" : 8080,"),
                format("properties", PropertiesConfig::new,
                        c -> ((PropertiesConfig<Settings>) c).toProperties(), "\nowner\\.email=ops@example\\.org"),
                format("xml", XmlConfig::new, c -> ((XmlConfig<Settings>) c).toXml(), "\n  <port>8080</port>"),
                format("yaml", YamlConfig::new, c -> ((YamlConfig<Settings>) c).toYaml(), "^name: \"demo\"\n"));
    }

    /**
     * Fixing the parameter types here lets constructor references such as JsonConfig::new fit the
     * BiFunction. Tests that declare only two parameters take the first two arguments.
     */
    private static Arguments format(String extension, BiFunction<Settings, String, Config<Settings>> open,
                                    Function<Config<Settings>, String> render, String expected) {
        return Arguments.of(extension, open, render, expected);
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("formats")
    void roundTripCreatesSavesAndReloads(String extension, BiFunction<Settings, String, Config<Settings>> open) {
        File file = dir.resolve("settings." + extension).toFile();
        Config<Settings> config = open.apply(new Settings(), file.getPath());

        // The file does not exist yet, so this load writes it from the initial Settings.
        Settings loaded = config.loadOrFail();
        assertTrue(file.exists());
        assertEquals(8080, loaded.port);

        loaded.port = 9090;
        loaded.tags.add("c");
        loaded.owner.email = "me@example.org";
        config.saveOrFail();

        Settings reread = open.apply(new Settings(), file.getPath()).loadOrFail();
        assertEquals(9090, reread.port);
        assertEquals(List.of("a", "b", "c"), reread.tags);
        assertEquals("me@example.org", reread.owner.email);
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("formats")
    void rendersTheHeldValue(String extension, BiFunction<Settings, String, Config<Settings>> open,
                             Function<Config<Settings>, String> render, String expected) {
        // The path is never loaded or saved here, so the text comes from the initial object alone.
        String text = render.apply(open.apply(new Settings(), dir.resolve("unused." + extension).toString()));
        // find() accepts a match anywhere, but the YAML pattern's ^ still anchors it to the start
        // of the text.
        assertTrue(Pattern.compile(expected).matcher(text).find(), text);
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("formats")
    void fileIsCreatedFromInitialValueThenWinsOverNewOnesAndUnsavedEdits(
            String extension, BiFunction<Settings, String, Config<Settings>> open) {
        String file = dir.resolve("settings." + extension).toString();
        Settings first = new Settings();
        first.port = 1;
        open.apply(first, file).loadOrFail();

        Config<Settings> config = open.apply(new Settings(), file);
        Settings loaded = config.loadOrFail();
        assertEquals(1, loaded.port);

        loaded.port = 2;
        // Loading again reads the file, so the unsaved edit to 2 is dropped and port stays 1.
        assertEquals(1, config.loadOrFail().port);
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("formats")
    void malformedFileFailsToLoad(String extension, BiFunction<Settings, String, Config<Settings>> open)
            throws IOException {
        // The text "port: [" is not valid in any of the four formats.
        Path file = Files.writeString(dir.resolve("settings." + extension), "port: [");
        assertThrows(IOException.class, () -> open.apply(new Settings(), file.toString()).loadOrFail());
    }
}
