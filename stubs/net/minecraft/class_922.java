package net.minecraft;

/** Stand-in for Minecraft's LivingEntityRenderer (class_922): features render unless a hook says otherwise. */
public class class_922 extends class_897 {
    public boolean method_62483(class_10042 state) {
        return true;
    }
}
