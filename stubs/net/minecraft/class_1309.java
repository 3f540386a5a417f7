package net.minecraft;

/** Stand-in for Minecraft's LivingEntity (class_1309): an entity with health that can sleep. */
public class class_1309 extends class_1297 {
    public float health;
    public boolean sleeping;
    private final float maxHealth;

    public class_1309(double x, double y, double z, float width, float height, float maxHealth) {
        super(x, y, z, width, height);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public boolean method_6113() {
        return sleeping;
    }

    public float method_6032() {
        return health;
    }

    public float method_6063() {
        return maxHealth;
    }
}
