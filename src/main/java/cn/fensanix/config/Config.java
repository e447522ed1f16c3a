package cn.fensanix.config;

import lombok.Data;

/**
 * The {@link Config} class is the abstract class for all customized config class(s).
 * It is designed as the basic class for other type of configs to build on (such as {@link JsonConfig}, {@link YamlConfig}, etc.).
 * <p>
 * This class has two abstract methods {@link #saveOrFail()} and {@link #loadOrFail()}, which should be implemented by its subclasses.
 *
 * @param <T> the type of the configuration data
 */
@Data
public abstract class Config<T> {

    /**
     * To save the configuration data.
     */
    public abstract void saveOrFail();

    /**
     * To load the configuration data.
     *
     * @return the configuration data
     */
    public abstract T loadOrFail();
}
