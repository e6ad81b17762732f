/*
 * Lists the ten power kinds; SPARKLING_POWER selects the shiny-roll handler.
 */
package de.elsaria.wtmi.enums;

public enum PowerType {
    EGG_POWER,
    CATCHING_POWER,
    EXP_POINT_POWER,
    ITEM_DROP_POWER,
    RAID_POWER,
    SPARKLING_POWER,
    TITLE_POWER,
    HUMUNGO_POWER,
    TEENSY_POWER,
    ENCOUNTER_POWER
}
