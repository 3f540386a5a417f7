package net.caffeinemc.mods.sodium.client;

/** Stand-in for Sodium's SodiumClientMod: its options, with the quality settings that Overdrive lowers by reflection. */
public final class SodiumClientMod {
    private static final Options OPTIONS = new Options();

    private SodiumClientMod() {
    }

    public static Options options() {
        return OPTIONS;
    }

    public static final class Options {
        public final Quality quality = new Quality();
    }

    public static final class Quality {
        public GraphicsQuality weatherQuality = GraphicsQuality.FANCY;
        public GraphicsQuality leavesQuality = GraphicsQuality.FANCY;
    }

    /** From fanciest to fastest, as Overdrive writes them by ordinal. */
    public enum GraphicsQuality {
        FANCY,
        BALANCED,
        FAST
    }
}
