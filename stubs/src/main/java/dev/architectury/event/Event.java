// Stand-in for Architectury's Event: listeners of one kind, called through the invoker.
package dev.architectury.event;

public interface Event<T> {
    T invoker();

    void register(T listener);

    void unregister(T listener);
}
