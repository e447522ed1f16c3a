package cn.fensanix.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.dataformat.javaprop.JavaPropsMapper;

import java.io.File;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.SneakyThrows;

/**
 * The {@code PropertiesConfig} class is responsible for handling configurations in the "properties" format.
 * It extends from the {@link Config Config} class.
 * <p>
 * This class represents another example of how to implement your customed config type. It offers the following features:
 * <ul>
 *     <li>Support for saving configuration data in the "properties" format.</li>
 *     <li>Ability to load configuration data from a properties format and map it to a Java class instance of type {@code T}.</li>
 *     <li>Provides methods to convert the configuration data to a properties string.</li>
 * </ul>
 *
 * @param <T> The type of the configuration data
 *
 * @see Config
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class PropertiesConfig<T> extends Config<T> {

    // Create an ObjectMapper instance for JAVAPROP parsing
    private final ObjectMapper mapper = new JavaPropsMapper();
    // Private fields to hold the configuration data and the file connected with it
    /**
     * Typed Object rather than T, so loadOrFail returns it through an unchecked cast; a wrong
     * type surfaces at the caller, not here.
     */
    private Object t;
    private File file;

    /**
     * Constructs a new {@code PropertiesConfig} object.
     *
     * @param t The configuration data
     * @param fileName The name of the file where the configuration data will be stored and loaded from
     */
    public PropertiesConfig(T t, String fileName) {
        // Enable pretty printing of JAVAPROPS format
        mapper.enable(SerializationFeature.INDENT_OUTPUT);
        // Must be non-null, because loadOrFail reads its runtime class as the target type; a null
        // value fails on the first load, before any file is touched.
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
        // The loaded value replaces the held one, so in-memory changes not yet written by
        // saveOrFail are discarded; a file that does not exist yet is first filled with the
        // current value, so that value comes back.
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
     * Converts the configuration data to a properties string.
     *
     * @return the properties string representation of the configuration data
     */
    @SneakyThrows
    public String toProperties() {
        // Convert the configuration data to a properties string
        return mapper.writeValueAsString(t);
    }
}
