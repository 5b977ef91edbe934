/* Stand-in for OneConfig's annotation collector (OneConfig is not served here). */
package org.polyfrost.oneconfig.api.config.v1.collect.impl;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.polyfrost.oneconfig.api.config.v1.Property;
import org.polyfrost.oneconfig.api.config.v1.Tree;
import org.polyfrost.oneconfig.api.config.v1.annotations.Button;

public class OneConfigCollector {
    /** Puts an option into {@code tree} for each annotated field of {@code source}, then one for each @Button method. */
    public void handle(Tree tree, Object source, int depth) {
        for (Field field : source.getClass().getDeclaredFields()) {
            for (Annotation annotation : field.getAnnotations()) {
                if (annotation.annotationType().getPackage() == Button.class.getPackage()) {
                    tree.put(new Property(source, field, null, annotation));
                }
            }
        }
        for (Method method : source.getClass().getDeclaredMethods()) {
            Button button = method.getAnnotation(Button.class);
            if (button != null) tree.put(new Property(source, null, method, button));
        }
    }
}
