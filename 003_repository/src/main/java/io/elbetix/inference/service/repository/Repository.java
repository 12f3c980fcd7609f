package io.elbetix.inference.service.repository;

import java.util.Map;

/**
 * An interface defining how model are created and deleted.
 */
public interface Repository<T> {
    /**
     * Creates a model from the given properties.
     */
    T add(Map<String, Object> properties);

    /**
     * Takes the whole record, key and model together.
     */
    void remove(Model model);
}
