import cn.fensanix.config.Config;
import cn.fensanix.config.JsonConfig;
import cn.fensanix.config.PropertiesConfig;
import cn.fensanix.config.XmlConfig;
import cn.fensanix.config.YamlConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Writes settings in each of the four formats into the folder given as the only argument: loads
 * them (creating the file from the defaults), changes the port, saves, loads them again in a new
 * config object and prints the rendered text.
 */
public class Example {

    public static class Settings {
        public String name = "demo";
        public int port = 8080;
        public List<String> tags = new ArrayList<>(List.of("alpha", "beta"));
        public Database database = new Database();
    }

    public static class Database {
        public String url = "jdbc:h2:mem:demo";
        public int poolSize = 4;
    }

    public static void main(String[] args) throws Exception {
        // The folder must be the first argument. An existing folder is reused and missing parent
        // folders are created.
        Path dir = Files.createDirectories(Path.of(args[0]));
        show(s -> new JsonConfig<>(s, dir.resolve("settings.json").toString()), JsonConfig::toJson);
        show(s -> new PropertiesConfig<>(s, dir.resolve("settings.properties").toString()),
                PropertiesConfig::toProperties);
        show(s -> new XmlConfig<>(s, dir.resolve("settings.xml").toString()), XmlConfig::toXml);
        show(s -> new YamlConfig<>(s, dir.resolve("settings.yaml").toString()), YamlConfig::toYaml);
    }

    private static <C extends Config<Settings>> void show(Function<Settings, C> open, Function<C, String> render) {
        C config = open.apply(new Settings());
        // The edit goes into the object the config holds, and that object is what saveOrFail
        // writes.
        config.loadOrFail().port = 9090;
        config.saveOrFail();
        // Fresh defaults are passed here, so a printed port of 9090 can only come from the saved
        // file.
        C reopened = open.apply(new Settings());
        reopened.loadOrFail();
        System.out.println(render.apply(reopened));
    }
}
