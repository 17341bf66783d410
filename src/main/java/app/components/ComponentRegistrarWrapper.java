package app.components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import app.components.c_2;
import z4.e_2;
import z4.j_2;

/**
 * Wraps the factory of every named component of a registrar so that the component's
 * instantiation is traced.
 *
 */
public class ComponentRegistrarWrapper implements j_2 {

  private static Object createTraced(
      String name, z4.c_2<?> component, e_2 context) {
    try {
      c_2.b(name);
      return component.h().create(context);
    } finally {
      c_2.a();
    }
  }

  @Override
  public List<z4.c_2<?>> a(ComponentRegistrar registrar) {
    List<z4.c_2<?>> components = new ArrayList<>();
    for (z4.c_2<?> component : registrar.getComponents()) {
      String interfaceName = component.i();
      if (interfaceName != null) {
        z4.c_2<?> originalComponent = component;
        component =
            component.t(context -> createTraced(interfaceName, originalComponent, context));
      }
      components.add(component);
    }
    return components;
  }
}
