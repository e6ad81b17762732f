/*
 * Runs the shared Wtmi setup when Fabric starts the mod: Wtmi.init, then Wtmi.postInit, then
 * VillagerProfessionsInit.registerTrades and PointOfInterestTypesInit.postInit, in that order.
 */
package de.elsaria.wtmi.fabric;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.init.PointOfInterestTypesInit;
import de.elsaria.wtmi.init.VillagerProfessionsInit;

import net.fabricmc.api.ModInitializer;

@SuppressWarnings("unused")
public final class WtmiFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        Wtmi.init();
        Wtmi.postInit();

        VillagerProfessionsInit.registerTrades();
        PointOfInterestTypesInit.postInit();
    }
}
