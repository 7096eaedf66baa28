package com.bralenor.ecommerce.order.data;

/**
 * Keeps one entity for the SDK (the signed-in customer); the app decides where it lives.
 */
public abstract class PersistableDataSource<T> {
    public abstract void persistEntity(T data);

    public abstract T getPersistedEntity();
}
