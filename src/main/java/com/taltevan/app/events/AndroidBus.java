/*
 * Extends the greenrobot event bus so that registering an object equal to one already registered
 * first drops the old subscription, tracking registered objects in a map under the instance lock.
 */
package com.taltevan.app.events;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AndroidBus extends EventBus {

  private final Map<Object, Object> mRegisteredMap = new HashMap<>();

  @Override
  public synchronized void register(Object object) {
    if (mRegisteredMap.containsKey(object)) {
      super.unregister(mRegisteredMap.get(object));
      mRegisteredMap.remove(object);
    }
    mRegisteredMap.put(object, object);
    super.register(object);
  }

  @Override
  public synchronized void unregister(Object object) {
    mRegisteredMap.remove(object);
    super.unregister(object);
  }
}
