package launch;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Plays Mixin's part for the launch example: calls a mixin's handler where Mixin would have merged it into the
 * game's method, with a real callback info, and honours its cancel or return value as the merged code would.
 */
public final class Mixins {
    private static final Map<Object, Object> TARGETS = new IdentityHashMap<>();

    private Mixins() {
    }

    /** Merges a mixin instance into a game object: its {@link Shadow} fields read the target's fields of those names. */
    public static <M> M merge(M mixin, Object target) {
        TARGETS.put(mixin, target);
        return mixin;
    }

    /**
     * Runs {@code handler} of {@code mixin} (an instance, or the mixin class for a static handler) around
     * {@code original}, the game's method: at its head, or at its return with the value it returned. A void
     * original returns {@code true} when it ran; the result is null when the handler cancelled it.
     */
    public static <R> R inject(Object mixin, String handler, boolean atReturn, Supplier<R> original, Object... args) {
        CallbackInfoReturnable<R> callback = atReturn
                ? new CallbackInfoReturnable<>(handler, true, original.get())
                : new CallbackInfoReturnable<>(handler, true);
        Class<?> type = mixin instanceof Class<?> mixinClass ? mixinClass : mixin.getClass().getSuperclass();
        Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
        handlerArgs[args.length] = callback;
        try {
            Object target = TARGETS.get(mixin);
            for (Field field : type.getDeclaredFields()) {
                if (target != null && field.isAnnotationPresent(Shadow.class)) {
                    Field targetField = target.getClass().getDeclaredField(field.getName());
                    targetField.setAccessible(true);
                    field.setAccessible(true);
                    field.set(mixin, targetField.get(target));
                }
            }
            Method method = Arrays.stream(type.getDeclaredMethods())
                    .filter(candidate -> candidate.getName().equals(handler))
                    .findFirst()
                    .orElseThrow(() -> new NoSuchMethodException(type.getName() + "." + handler));
            method.setAccessible(true);
            method.invoke(mixin instanceof Class<?> ? null : mixin, handlerArgs);
        } catch (InvocationTargetException exception) {
            throw exception.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(exception.getCause());
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
        return atReturn || callback.isCancelled() ? callback.getReturnValue() : original.get();
    }
}
