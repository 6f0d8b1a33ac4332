/*
 * Fabric client entry point that, on client initialization, runs the shared IsItBetter setup with
 * the loader's config directory.
 */
package net.privivo.isitbetter.fabric;

import net.privivo.isitbetter.IsItBetter;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class IsItBetterFabric implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        IsItBetter.init(FabricLoader.getInstance().getConfigDir());
    }
}
