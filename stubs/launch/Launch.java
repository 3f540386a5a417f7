/*
 * Simulates a client session for the mod. main builds the entrypoints, puts the player and seven
 * entities in the world and runs the client initializer. It then loops, running a tick whenever 50
 * ms of wall clock have passed and a frame on every pass. Each frame sends the game's render calls
 * through Mixins.inject, so the mod's handlers run around them with a callback. tally counts the
 * parts a hook kept from being drawn in SKIPPED, which is cleared when each frame starts, so the
 * printout reflects only the last frame.
 */
package launch;

import static launch.Mixins.inject;
import static launch.Mixins.merge;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galraria.overdrive.mixin.ArmorFeatureRendererMixin;
import com.galraria.overdrive.mixin.BlockEntityRenderManagerMixin;
import com.galraria.overdrive.mixin.EntityRenderManagerMixin;
import com.galraria.overdrive.mixin.EntityRendererMixin;
import com.galraria.overdrive.mixin.GameRendererBobbingMixin;
import com.galraria.overdrive.mixin.GameRendererMixin;
import com.galraria.overdrive.mixin.InGameHudMixin;
import com.galraria.overdrive.mixin.InGameOverlayRendererMixin;
import com.galraria.overdrive.mixin.LivingEntityRendererMixin;
import com.galraria.overdrive.mixin.ParticleManagerMixin;
import com.galraria.overdrive.brain.PerformanceBrain;
import com.galraria.overdrive.turbo.OverdriveRuntimeStats;
import com.galraria.overdrive.turbo.TurboBudget;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.caffeinemc.mods.sodium.client.SodiumClientMod;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;

/**
 * Launch example, not part of the mod: plays Fabric Loader's and the game's part on the stand-ins in stubs/.
 * Creates the entrypoints that fabric.mod.json names, ticks and renders for a few seconds of wall-clock time
 * (the first argument, default 3), calls each mixin handler where Mixin would have merged it, presses P and O,
 * opens the Mod Menu screen, and prints what came back.
 */
public final class Launch {
    private static final class_310 GAME = class_310.method_1551();
    private static final Map<String, class_1297> ENTITIES = new LinkedHashMap<>();
    private static final Map<String, String> ENTITY_OUTCOMES = new LinkedHashMap<>();
    private static final Map<String, Integer> SKIPPED = new TreeMap<>();
    private static final class_898 ENTITY_RENDER_MANAGER = new class_898();
    private static final class_922 ENTITY_RENDERER = new class_922();
    private static final class_970 ARMOR_RENDERER = new class_970();
    private static final class_824 BLOCK_ENTITY_RENDER_MANAGER = new class_824();
    private static final class_702 PARTICLES = new class_702();
    private static final class_4587 MATRICES = new class_4587();
    private static final class_11659 QUEUE = new class_11659();
    private static final class_12075 CAMERA_STATE = new class_12075();
    private static final GameRendererMixin FRAME_HOOKS = new GameRendererMixin() { };
    private static final GameRendererBobbingMixin BOBBING_HOOKS = new GameRendererBobbingMixin() { };
    private static final EntityRenderManagerMixin ENTITY_HOOKS = new EntityRenderManagerMixin() { };
    private static final EntityRendererMixin RENDERER_HOOKS = new EntityRendererMixin() { };
    private static final LivingEntityRendererMixin LIVING_HOOKS = new LivingEntityRendererMixin() { };
    private static final ArmorFeatureRendererMixin ARMOR_HOOKS = new ArmorFeatureRendererMixin() { };
    private static final BlockEntityRenderManagerMixin BLOCK_ENTITY_HOOKS = merge(new BlockEntityRenderManagerMixin() { }, BLOCK_ENTITY_RENDER_MANAGER);
    private static final ParticleManagerMixin PARTICLE_HOOKS = merge(new ParticleManagerMixin() { }, PARTICLES);
    private static final InGameHudMixin HUD_HOOKS = new InGameHudMixin() { };
    private static List<String> hudLines = List.of();

    private Launch() {
    }

    public static void main(String[] args) throws Exception {
        FabricLoader loader = FabricLoader.getInstance();
        loader.gameDir = Path.of("run");
        loader.loadedMods.addAll(List.of("overdrive", "fabricloader", "minecraft", "fabric-api", "cloth-config", "modmenu", "sodium"));
        Files.deleteIfExists(loader.getConfigDir().resolve("overdrive.json")); // every run starts as a first start
        ClientModInitializer client = (ClientModInitializer) entrypoint("client");
        ModMenuApi modMenu = (ModMenuApi) entrypoint("modmenu");

        class_1657 player = new class_1657(0.0, 64.0, 0.0);
        GAME.field_1724 = player;
        GAME.field_1687 = new class_638();
        ENTITIES.put("zombie close in front", new class_1309(0.0, 64.0, 3.0, 0.6F, 1.95F, 20.0F));
        ENTITIES.put("zombie far away", new class_1309(4.0, 64.0, 60.0, 0.6F, 1.95F, 20.0F));
        ENTITIES.put("other player", new class_1657(6.0, 64.0, 20.0));
        ENTITIES.put("dropped item", new class_1542(2.0, 64.0, 8.0));
        ENTITIES.put("xp orb", new class_1303(-3.0, 64.0, 40.0));
        ENTITIES.put("item frame", new class_1533(5.0, 65.0, 15.0));
        class_1309 named = new class_1309(-10.0, 64.0, 50.0, 0.6F, 1.95F, 20.0F);
        named.customName = "Nametagged";
        ENTITIES.put("name-tagged zombie", named);
        GAME.field_1687.entities.add(player);
        GAME.field_1687.entities.addAll(ENTITIES.values());

        client.onInitializeClient();

        List<String> overlayMessages = new ArrayList<>();
        class_2561 lastOverlay = null;
        long seconds = args.length > 0 ? Long.parseLong(args[0]) : 3;
        long start = System.nanoTime();
        long nextTick = start;
        int ticks = 0;
        int frames = 0;
        class_437 modMenuScreen = null;
        while (System.nanoTime() - start < seconds * 1_000_000_000L) {
            // At most one tick runs per loop pass, and nextTick moves by a fixed 50 ms, so ticks
            // that fall behind are caught up one per frame; the game instead runs several ticks in
            // one frame to catch up.
            if (System.nanoTime() >= nextTick) {
                nextTick += 50_000_000L;
                ticks++;
                if (ticks == 20) {
                    class_304.onKeyPressed(80); // P
                } else if (ticks == 30) {
                    class_304.onKeyPressed(79); // O
                }
                inject(PARTICLE_HOOKS, "overdrive$trackAliveParticles", true, () -> {
                    PARTICLES.method_3057();
                    return true;
                });
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(GAME);
                if (ticks == 40) {
                    modMenuScreen = modMenu.getModConfigScreenFactory().create(GAME.field_1755);
                }
                if (GAME.field_1705.overlayMessage != lastOverlay) {
                    lastOverlay = GAME.field_1705.overlayMessage;
                    overlayMessages.add(lastOverlay.toString());
                }
            }
            // Tick progress is the share of the current 50 ms tick already elapsed: 20 ms before
            // nextTick gives 1 - 0.4 = 0.6. It is floored at 0 but not capped at 1 when ticks fall
            // behind, while the game keeps it below 1.
            GAME.method_61966().tickProgress = (float) Math.max(0.0, 1.0 - (nextTick - System.nanoTime()) / 50_000_000.0);
            inject(FRAME_HOOKS, "overdrive$beginFrame", false, () -> {
                renderFrame();
                return true;
            });
            inject(FRAME_HOOKS, "overdrive$endFrame", true, () -> true);
            frames++;
        }

        System.out.println("Overdrive launch example: " + ticks + " ticks and " + frames + " frames in " + seconds + " s");
        System.out.println("HUD lines on the last frame:");
        hudLines.forEach(line -> System.out.println("  " + line));
        System.out.println("Overlay messages: " + overlayMessages);
        System.out.println("Scenario: " + PerformanceBrain.scenario + ", aggression " + TurboBudget.aggressionLevel + "/4");
        System.out.println("Entities on the last frame: rendered " + OverdriveRuntimeStats.entitiesRenderedLastFrame
                + ", culled " + OverdriveRuntimeStats.entitiesSkippedLastFrame + " " + ENTITY_OUTCOMES);
        System.out.println("Particles on the last frame: skipped " + OverdriveRuntimeStats.particlesSkippedLastFrame
                + ", alive " + OverdriveRuntimeStats.aliveParticlesEstimate
                + "; block entities skipped " + OverdriveRuntimeStats.blockEntitiesSkippedLastFrame);
        System.out.println("Hooks that skipped the game's code on the last frame: " + SKIPPED);
        SodiumClientMod.Quality quality = SodiumClientMod.options().quality;
        System.out.println("Entity shadows option: " + GAME.field_1690.method_42435().method_41753()
                + "; Sodium weather/leaves quality: " + quality.weatherQuality + "/" + quality.leavesQuality);
        System.out.println("Current screen: " + GAME.field_1755);
        System.out.println("Mod Menu config screen: " + modMenuScreen);
        System.out.println("Config file: " + loader.getConfigDir().resolve("overdrive.json").toAbsolutePath());
    }

    /** Creates the class that fabric.mod.json names for the entrypoint {@code name}, as the loader does. */
    public static Object entrypoint(String name) throws Exception {
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(Launch.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Only the first listed class is built, by its no-argument constructor; Fabric Loader
        // creates every entry of the array and also accepts method and field references.
        String className = entrypoints.getAsJsonArray(name).get(0).getAsString();
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    private static void renderFrame() {
        SKIPPED.clear();
        class_1657 player = GAME.field_1724;
        class_4184 camera = GAME.field_1773.method_19418();
        camera.pitch = player.pitch;
        class_243 eye = player.method_5836(GAME.method_61966().tickProgress);
        class_4604 frustum = new class_4604(eye, camera.pitch, camera.yaw, 90.0, 256.0);
        tally("view bobbing", inject(BOBBING_HOOKS, "overdrive$reduceViewBobbing", false, () -> {
            GAME.field_1773.method_3186(MATRICES, GAME.method_61966().tickProgress);
            return true;
        }, MATRICES, GAME.method_61966().tickProgress) != null);

        ENTITIES.forEach((name, entity) -> {
            boolean shouldRender = inject(ENTITY_HOOKS, "overdrive$cullEntity", true,
                    () -> ENTITY_RENDER_MANAGER.method_3950(entity, frustum, eye.field_1352, eye.field_1351, eye.field_1350),
                    entity, frustum, eye.field_1352, eye.field_1351, eye.field_1350);
            ENTITY_OUTCOMES.put(name, shouldRender ? "rendered" : "culled");
            if (shouldRender) {
                renderEntity(entity, eye);
            }
        });

        BLOCK_ENTITY_RENDER_MANAGER.field_63069 = eye;
        for (class_2338 pos : List.of(new class_2338(1, 64, 6), new class_2338(0, 64, 90))) {
            class_11954 state = new class_11954();
            state.field_62673 = pos;
            tally("block entity", inject(BLOCK_ENTITY_HOOKS, "overdrive$cullBlockEntity", false, () -> {
                BLOCK_ENTITY_RENDER_MANAGER.method_3555(state, MATRICES, QUEUE, CAMERA_STATE);
                return true;
            }, state, MATRICES, QUEUE, CAMERA_STATE) != null);
        }

        class_2396[] types = {class_2398.field_11242, class_2398.field_11236, class_2398.field_11217};
        for (int i = 0; i < 12; i++) {
            class_2396 type = types[i % types.length];
            double z = 2.0 + i * 5.0;
            inject(PARTICLE_HOOKS, "overdrive$limitParticleSpawn", false,
                    () -> PARTICLES.method_3056(type, 0.0, 65.0, z, 0.0, 0.0, 0.0),
                    type, 0.0, 65.0, z, 0.0, 0.0, 0.0);
        }
        class_703 direct = new class_703(1.0, 65.0, 4.0);
        inject(PARTICLE_HOOKS, "overdrive$limitDirectParticle", false, () -> {
            PARTICLES.method_3058(direct);
            return true;
        }, direct);

        class_332 context = new class_332();
        class_9779 tickCounter = GAME.method_61966();
        inject(HUD_HOOKS, "overdrive$renderStatsHud", true, () -> {
            GAME.field_1705.method_1753(context, tickCounter);
            return true;
        }, context, tickCounter);
        hudLines = context.drawnText;
        tally("portal overlay", inject(HUD_HOOKS, "overdrive$reducePortalOverlay", false, () -> {
            GAME.field_1705.method_1746(context, 0.5F);
            return true;
        }, context, 0.5F) != null);
        tally("nausea overlay", inject(HUD_HOOKS, "overdrive$reduceNauseaOverlay", false, () -> {
            GAME.field_1705.method_61980(context, 0.5F);
            return true;
        }, context, 0.5F) != null);
        class_4597 vertexConsumers = new class_4597();
        class_1058 fireSprite = new class_1058();
        tally("fire overlay", inject(InGameOverlayRendererMixin.class, "overdrive$reduceFireOverlay", false, () -> {
            class_4603.method_23070(MATRICES, vertexConsumers, fireSprite);
            return true;
        }, MATRICES, vertexConsumers, fireSprite) != null);
    }

    private static void renderEntity(class_1297 entity, class_243 eye) {
        class_10017 state = entity instanceof class_1657 ? new class_10055()
                : entity instanceof class_1309 ? new class_10034() : new class_10017();
        double dx = entity.method_23317() - eye.field_1352;
        double dy = entity.method_23318() - eye.field_1351;
        double dz = entity.method_23321() - eye.field_1350;
        state.field_53332 = dx * dx + dy * dy + dz * dz;
        boolean bodyDrawn = tally("entity body", inject(ENTITY_HOOKS, "overdrive$lodSkipImpostor", false, () -> {
            ENTITY_RENDER_MANAGER.method_72976(state, CAMERA_STATE, dx, dy, dz, MATRICES, QUEUE);
            return true;
        }, state, CAMERA_STATE, dx, dy, dz, MATRICES, QUEUE) != null);
        if (!bodyDrawn) {
            return;
        }
        boolean hasLabel = inject(RENDERER_HOOKS, "overdrive$lodHasLabel", true,
                () -> ENTITY_RENDERER.method_3921(entity, state.field_53332), entity, state.field_53332);
        if (hasLabel) {
            tally("label", inject(RENDERER_HOOKS, "overdrive$lodSkipLabel", false, () -> {
                ENTITY_RENDERER.method_3926(state, MATRICES, QUEUE, CAMERA_STATE);
                return true;
            }, state, MATRICES, QUEUE, CAMERA_STATE) != null);
        }
        float shadowRadius = inject(RENDERER_HOOKS, "overdrive$lodShadowRadius", true,
                () -> ENTITY_RENDERER.method_55831(state), state);
        tally("shadow", shadowRadius > 0.0F);
        if (state instanceof class_10042 living && tally("features", Boolean.TRUE.equals(
                inject(LIVING_HOOKS, "overdrive$lodSkipFeatures", false, () -> ENTITY_RENDERER.method_62483(living), living)))
                && state instanceof class_10034 biped) {
            tally("armor", inject(ARMOR_HOOKS, "overdrive$lodSkipArmor", false, () -> {
                ARMOR_RENDERER.method_17157(MATRICES, QUEUE, 0xF000F0, biped, 0.0F, 0.0F);
                return true;
            }, MATRICES, QUEUE, 0xF000F0, biped, 0.0F, 0.0F) != null);
        }
    }

    /** Counts a part of the frame that a hook kept from being drawn; returns whether it was drawn. */
    private static boolean tally(String what, boolean drawn) {
        if (!drawn) {
            SKIPPED.merge(what, 1, Integer::sum);
        }
        return drawn;
    }
}
