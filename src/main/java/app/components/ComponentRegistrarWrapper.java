/*
 * Replaces a registrar's component list. Each component with a non-null name gets a factory that
 * creates its instance inside a trace section named after it. Unnamed components pass through
 * unchanged, and the original order is kept.
 */
package app.components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

/**
 * Wraps the factory of every named component of a registrar so that the component's
 * instantiation is traced.
 *
 */
public class ComponentRegistrarWrapper implements ComponentRegistrarProcessor {

  private static Object createTraced(
      String name, Component<?> component, ComponentContainer context) {
    try {
      // The finally block pops the trace even when the factory throws, so pushes and pops stay
      // paired.
      FirebaseTrace.pushTrace(name);
      return component.getFactory().create(context);
    } finally {
      FirebaseTrace.popTrace();
    }
  }

  @Override
  public List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
    List<Component<?>> components = new ArrayList<>();
    for (Component<?> component : registrar.getComponents()) {
      String interfaceName = component.getName();
      if (interfaceName != null) {
        // Keeps the unwrapped component for the lambda, because component is reassigned. Capturing
        // the wrapped one would make its factory call itself.
        Component<?> originalComponent = component;
        // The raw cast lets withFactory accept a factory that returns Object for a wildcard-typed
        // component.
        component =
            ((Component) component).withFactory(context -> createTraced(interfaceName, originalComponent, context));
      }
      components.add(component);
    }
    return components;
  }
}
