/*
 * Wraps a single VisitParams as an immutable request value for Ahoy, refusing null at construction
 * and basing equality, hash and text form on those params alone.
 */
package com.github.galvolia.ahoy;

import com.github.galvolia.ahoy.delegate.VisitParams;

final class AutoValue_Ahoy_NewVisitRequest extends Ahoy.NewVisitRequest {

  private final VisitParams visitParams;

  AutoValue_Ahoy_NewVisitRequest(
      VisitParams visitParams) {
    if (visitParams == null) {
      throw new NullPointerException("Null visitParams");
    }
    this.visitParams = visitParams;
  }

  @Override
  public VisitParams getVisitParams() {
    return visitParams;
  }

  @Override
  public String toString() {
    return "NewVisitRequest{"
        + "visitParams=" + visitParams
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Ahoy.NewVisitRequest counts as equal when its getVisitParams() result equals this one's
    // params.
    if (o instanceof Ahoy.NewVisitRequest) {
      Ahoy.NewVisitRequest that = (Ahoy.NewVisitRequest) o;
      return (this.visitParams.equals(that.getVisitParams()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= visitParams.hashCode();
    return h$;
  }

}
