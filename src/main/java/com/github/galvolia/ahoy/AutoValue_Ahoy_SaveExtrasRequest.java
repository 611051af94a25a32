/*
 * Wraps a map of extras as an immutable request value for Ahoy, refusing a null map and basing
 * equality, hash and text form on the map's contents.
 */
package com.github.galvolia.ahoy;

import java.util.Map;

final class AutoValue_Ahoy_SaveExtrasRequest extends Ahoy.SaveExtrasRequest {

  private final Map<String, Object> extras;

  AutoValue_Ahoy_SaveExtrasRequest(
      Map<String, Object> extras) {
    if (extras == null) {
      throw new NullPointerException("Null extras");
    }
    // The map is kept by reference, so a caller's later changes to it show through getExtras(),
    // equals and hashCode.
    this.extras = extras;
  }

  @Override
  public Map<String, Object> getExtras() {
    return extras;
  }

  @Override
  public String toString() {
    return "SaveExtrasRequest{"
        + "extras=" + extras
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Ahoy.SaveExtrasRequest) {
      Ahoy.SaveExtrasRequest that = (Ahoy.SaveExtrasRequest) o;
      return (this.extras.equals(that.getExtras()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= extras.hashCode();
    return h$;
  }

}
