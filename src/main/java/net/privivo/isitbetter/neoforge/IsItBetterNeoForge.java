/*
 * Client-only NeoForge entry point that registers the config spec and its screen, and on each load
 * or reload of that config rebuilds an IsItBetterConfig and passes it to IsItBetter.setConfig.
 */
package net.privivo.isitbetter.neoforge;

import net.privivo.isitbetter.IsItBetter;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * NeoForge entry point: registers the client config and its screen, and hands every load or
 * reload of the config to the shared code.
 */
@Mod(value = IsItBetter.MOD_ID, dist = Dist.CLIENT)
public class IsItBetterNeoForge {

    public IsItBetterNeoForge(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, IsItBetterConfigSpec.SPEC);
        // ConfigurationScreen::new supplies the generated configuration screen for the registered
        // spec.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        // Both events share one handler, so the first load and later edits take the same path.
        modBus.addListener(ModConfigEvent.Loading.class, IsItBetterNeoForge::onConfigChanged);
        modBus.addListener(ModConfigEvent.Reloading.class, IsItBetterNeoForge::onConfigChanged);
    }

    private static void onConfigChanged(ModConfigEvent event) {
        // The identity check ignores events for any other spec.
        if (event.getConfig().getSpec() == IsItBetterConfigSpec.SPEC) {
            IsItBetter.setConfig(IsItBetterConfigSpec.toConfig());
        }
    }
}
