// Stand-in for Cobblemon's ObservableSubscription: one subscriber of an observable, with the
// priority it subscribed at.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ObservableSubscription<T> {
    private final Priority priority;
    private final Function1<? super T, Unit> handler;

    ObservableSubscription(Priority priority, Function1<? super T, Unit> handler) {
        this.priority = priority;
        this.handler = handler;
    }

    Priority getPriority() {
        return priority;
    }

    void deliver(T value) {
        handler.invoke(value);
    }
}
