/*
 * Holds a visit's token, extra parameters map and expiry time as one immutable value, rejecting a
 * null token or map when built. Equality, hashing and the text form all cover those three fields,
 * and AutoValue_Visit extends it to add Parcelable support.
 */
package com.github.galvolia.ahoy;

import java.util.Map;

abstract class $AutoValue_Visit extends Visit {

  private final String visitToken;
  private final Map<String, Object> extraParams;
  private final long expiresAt;

  $AutoValue_Visit(
      String visitToken,
      Map<String, Object> extraParams,
      long expiresAt) {
    if (visitToken == null) {
      throw new NullPointerException("Null visitToken");
    }
    this.visitToken = visitToken;
    if (extraParams == null) {
      throw new NullPointerException("Null extraParams");
    }
    this.extraParams = extraParams;
    // The expiry is a primitive long, so it needs no null check.
    this.expiresAt = expiresAt;
  }

  @Override
  public String visitToken() {
    return visitToken;
  }

  @Override
  public Map<String, Object> extraParams() {
    return extraParams;
  }

  @Override
  public long expiresAt() {
    return expiresAt;
  }

  @Override
  public String toString() {
    return "Visit{"
        + "visitToken=" + visitToken + ", "
        + "extraParams=" + extraParams + ", "
        + "expiresAt=" + expiresAt
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Visit implementation can compare equal, since the other side is read through its
    // accessors rather than its fields.
    if (o instanceof Visit) {
      Visit that = (Visit) o;
      return (this.visitToken.equals(that.visitToken()))
           && (this.extraParams.equals(that.extraParams()))
           && (this.expiresAt == that.expiresAt());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= visitToken.hashCode();
    h$ *= 1000003;
    h$ ^= extraParams.hashCode();
    h$ *= 1000003;
    // Folds the 64-bit expiry into the int hash by XORing its high and low halves: for expiresAt =
    // 2^32 + 5 the shift gives 1, 1 ^ (2^32 + 5) is 2^32 + 4, and the compound assignment keeps
    // the low 32 bits, 4.
    h$ ^= (expiresAt >>> 32) ^ expiresAt;
    return h$;
  }

}
