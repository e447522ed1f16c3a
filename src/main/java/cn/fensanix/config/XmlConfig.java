package cn.fensanix.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.File;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.SneakyThrows;

/**
 * The {@code XmlConfig} class is responsible for handling XML format configurations.
 * You will be able to use an XML config file to store the information.
 * It extends from the {@link Config Config} class.
 * <p>
 * This class represents another example of how to implement your customed config type. It offers the following features:
 * <ul>
 *     <li>Support for saving configuration data in XML format.</li>
 *     <li>Ability to load configuration data from an XML file and map it to a Java class instance of type {@code T}.</li>
 *     <li>Provides methods to convert the configuration data to an XML string.</li>
 * </ul>
 *
 * @param <T> The type of the configuration data
 *
 * @see Config
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class XmlConfig<T> extends Config<T> {

    // Creates a single instance of the ObjectMapper that can read & write XML
    private final ObjectMapper mapper = new XmlMapper();
    /**
     * Object rather than T, so loadOrFail needs an unchecked cast; a mismatch is only caught where
     * the caller uses the result.
     */
    private Object t;
    /**
     * Built from the constructor's name with new File, so a relative name resolves against the
     * working directory at the time of each access.
     */
    private File file;

    /**
     * Constructor for creating a new {@code XmlConfig} object.
     *
     * @param t The configuration data
     * @param fileName The name of the file where the configuration data will be stored
     */
    public XmlConfig(T t, String fileName) {
        // Enable pretty printing of XML
        mapper.enable(SerializationFeature.INDENT_OUTPUT);
        // Must be non-null: loadOrFail takes its runtime class as the type to read, so null fails
        // on the first load, and that class, not T, decides which type is built.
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
        // Reading replaces the held value, so unsaved in-memory edits are lost; a missing file is
        // first written from the current value and then read back.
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
     * Converts the configuration data to an XML string.
     *
     * @return the XML string representation of the configuration data
     */
    @SneakyThrows
    public String toXml() {
        // Convert the configuration data to an XML string
        return mapper.writeValueAsString(t);
    }
}
