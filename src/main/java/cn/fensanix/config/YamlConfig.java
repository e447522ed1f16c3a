package cn.fensanix.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLGenerator;
import com.fasterxml.jackson.dataformat.yaml.YAMLMapper;

import java.io.File;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.SneakyThrows;

/**
 * The {@code YamlConfig} class is responsible for handling configurations in YAML format.
 * You will be able to use a YAML config file to store the information necessary for operation.
 * It extends from the {@link Config Config} class.
 * <p>
 * This class represents another example of how to implement your customed config type. It offers the following features:
 * <ul>
 *     <li>Support for saving configuration data in YAML format.</li>
 *     <li>Ability to load configuration data from a YAML file and map it to a Java class instance of type {@code T}.</li>
 *     <li>Provides methods to convert the configuration data to a YAML string.</li>
 * </ul>
 *
 * @param <T> The type of the configuration data
 *
 * @see Config
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class YamlConfig<T> extends Config<T> {

    // A single instance of the YAMLMapper that turns off the output of "---"
    // (document start marker) at the beginning of the YAML files
    private final ObjectMapper objectMapper = YAMLMapper.builder().disable(YAMLGenerator.Feature.WRITE_DOC_START_MARKER).build();
    /**
     * Typed Object, not T, so every load casts without a check; a wrong type shows up only where
     * the caller uses it.
     */
    private Object t;
    /**
     * A relative name resolves against the working directory each time the file is used, not once
     * here.
     */
    private File file;

    /**
     * Constructor for creating a new {@code YamlConfig} object.
     *
     * @param t The configuration data
     * @param fileName The name of the file where the configuration data will be stored
     */
    @SneakyThrows
    public YamlConfig(T t, String fileName) {
        // Must be non-null: its runtime class is the type loadOrFail reads into, so null fails on
        // first load. Unlike the other formats, no indent option is set here; the document-start
        // marker is turned off on the mapper instead.
        this.t = t;
        // Initialize the file object
        file = new File(fileName);
    }

    /**
     * Saves the configuration data to the specified file.
     */
    @SneakyThrows
    @Override
    public void saveOrFail() {
        // Write the configuration data to the file
        objectMapper.writeValue(file, t);
    }

    /**
     * Loads the configuration data from the specified file.
     *
     * @return the loaded configuration data
     */
    @SneakyThrows
    @Override
    @SuppressWarnings("unchecked")
    public T loadOrFail() {
        // Ensure the file exists before reading
        createNewFile();
        // Read the configuration data from the file
        t = objectMapper.readValue(file, t.getClass());
        // The value read replaces the held one, so edits not saved first are lost; createNewFile
        // is private here, so only this load can create the file, while saveOrFail writes through
        // directly.
        return (T)t;
    }

    /**
     * Creates a new file if it doesn't exist.
     * If the file is created, it also writes the initial configuration data to the file.
     */
    @SneakyThrows
    private void createNewFile() {
        // Create the file if it doesn't exist
        if (!file.exists()) {
            // Create a new file
            file.createNewFile();
            // Write the initial configuration data to the file
            objectMapper.writeValue(file, t);
        }
    }

    /**
     * Converts the configuration data to a YAML string.
     *
     * @return the YAML string representation of the configuration data
     */
    @SneakyThrows
    public String toYaml() {
        // Convert the configuration data to a YAML string
        return objectMapper.writeValueAsString(t);
    }
}
