/*
 * Lists the five sandwich flavor categories as plain constants.
 */
package de.elsaria.wtmi.enums;

public enum FlavorType {
    SWEET, SALTY, SOUR, BITTER, HOT
}
