// Stand-in for Cobblemon's SimpleObservable: keeps subscribers and hands each emitted value to them
// in priority order (HIGHEST first, LOWEST last; equal priorities in the order they subscribed).
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SimpleObservable<T> {
    private final List<ObservableSubscription<T>> subscriptions = new ArrayList<>();

    public ObservableSubscription<T> subscribe(Priority priority, Function1<? super T, Unit> handler) {
        ObservableSubscription<T> subscription = new ObservableSubscription<>(priority, handler);
        int index = 0;
        while (index < subscriptions.size() && subscriptions.get(index).getPriority().compareTo(priority) <= 0) {
            index++;
        }
        subscriptions.add(index, subscription);
        return subscription;
    }

    /** Delivers the value to every subscriber, in priority order. */
    public void emit(T value) {
        for (ObservableSubscription<T> subscription : new ArrayList<>(subscriptions)) {
            subscription.deliver(value);
        }
    }
}
