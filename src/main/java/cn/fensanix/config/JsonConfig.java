package cn.fensanix.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.File;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.SneakyThrows;

/**
 * This class, {@link JsonConfig JsonConfig}, is designed to handle JSON format configuration files.
 * It uses {@code Jackson}, an annotation based {@code JSON} processor.
 * <p>
 * The {@code JsonConfig} class provides methods to store and load configuration data in JSON format,
 * and to convert the configuration data into a JSON string. The configuration data can be of any type
 * specified by the generic type {@code T}. It extends directly from the {@link Config Config} class.
 * <p>
 * This class represents a simple example of how to implement your customed config type.
 *
 * @param <T> the type of the configuration data
 * @see Config
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class JsonConfig<T> extends Config<T> {

    // Create an ObjectMapper instance for JSON parsing
    private final ObjectMapper mapper = new ObjectMapper();
    // Private fields to hold the configuration data and the file connected with it
    /**
     * The field is typed Object, not T, so loadOrFail casts when it returns it; the cast is
     * unchecked and only fails later at the caller's use site.
     */
    private Object t;
    private File file;

    /**
     * Constructor to initialize the configuration data and file.
     *
     * @param t the initial configuration data
     * @param fileName the name of the file where the configuration data will be stored
     */
    public JsonConfig(T t, String fileName) {
        // Enable pretty printing of JSON
        mapper.enable(SerializationFeature.INDENT_OUTPUT);
        // Must not be null: loadOrFail reads t.getClass() to choose the target type, so a null
        // initial value throws there; that class also fixes the type, so a subclass instance loads
        // back as that subclass.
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
        mapper.writer().writeValue(file, t);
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
        t = mapper.readValue(file, t.getClass());
        // The file's contents replace the held value, so edits made in memory but not saved with
        // saveOrFail are lost on load.
        return (T)t;
    }

    /**
     * Creates a new file if it doesn't exist.
     * If the file is created, it also writes the initial configuration data to the file.
     */
    @SneakyThrows
    public void createNewFile() {
        // Create the file if it doesn't exist
        if (!file.exists()) {
            // Create a new file
            file.createNewFile();
            // Write the initial configuration data to the file
            mapper.writeValue(file, t);
        }
    }

    /**
     * Converts the configuration data to a JSON string.
     *
     * @return the JSON string representation of the configuration data
     */
    @SneakyThrows
    public String toJson() {
        // Convert the configuration data to a JSON string
        return mapper.writeValueAsString(t);
    }
}
