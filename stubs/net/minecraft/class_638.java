/*
 * Keeps entities in a plain list that each box query scans.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Stand-in for Minecraft's ClientWorld (class_638): the entities it holds, the player among them. */
public class class_638 {
    public final List<class_1297> entities = new ArrayList<>();

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && entity.method_5829().intersects(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }
}
