package com.fenmetix.libopensdk.architecture.domain.repository;

/**
 * Text resources looked up by name.
 */
public interface ResourceRepository {

    String findByName(String name);
}
