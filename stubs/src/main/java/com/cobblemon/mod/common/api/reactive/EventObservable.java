// Stand-in for Cobblemon's EventObservable: the observable of one Cobblemon event. Subscribers get
// each emitted event in priority order, as with SimpleObservable.
package com.cobblemon.mod.common.api.reactive;

public class EventObservable<T> extends SimpleObservable<T> {
}
