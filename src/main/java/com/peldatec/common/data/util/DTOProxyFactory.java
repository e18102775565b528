package com.peldatec.common.data.util;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes value objects for interfaces of getters and setters: setX stores a value that getX (or
 * isX) gives back; a property never set reads as null, 0 or false; the interface's own (default)
 * getters answer as they are written.
 */
public final class DTOProxyFactory {

    private DTOProxyFactory() {
    }

    public static Object createValueObject(Class<?> valueInterface) {
        return Proxy.newProxyInstance(valueInterface.getClassLoader(), new Class<?>[] {valueInterface},
                new ValueHandler());
    }

    private static final class ValueHandler implements InvocationHandler, Serializable {

        private static final long serialVersionUID = 1L;

        private static final Map<Class<?>, Object> ZEROS = Map.of(boolean.class, false, char.class, '\0',
                byte.class, (byte) 0, short.class, (short) 0, int.class, 0, long.class, 0L, float.class, 0f,
                double.class, 0d);

        private final Map<String, Object> values = new HashMap<>();

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            int argCount = args == null ? 0 : args.length;
            // a getter the interface itself answers (FBData.getID gives getId) keeps its answer
            if (method.isDefault() && !name.startsWith("set")) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            if (name.equals("equals") && argCount == 1) {
                return proxy == args[0];
            }
            if (name.equals("hashCode") && argCount == 0) {
                return System.identityHashCode(proxy);
            }
            if (name.equals("toString") && argCount == 0) {
                return values.toString();
            }
            if (name.startsWith("set") && argCount == 1) {
                values.put(name.substring(3), args[0]);
                return null;
            }
            String property = name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : null;
            if (property == null || argCount != 0) {
                throw new UnsupportedOperationException(method.toString());
            }
            Object value = values.get(property);
            return value != null ? value : ZEROS.get(method.getReturnType());
        }
    }
}
