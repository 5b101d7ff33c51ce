/*
 * Holds one constant key string, exposed only through a static getter.
 */
package com.cytavel.patrol.business.sign;

import org.jetbrains.annotations.NotNull;

public final class SignKeys {
  private static final String userIdKey = "KEY_USER_ID";

  @NotNull
  public static final String getUserIdKey() {
    return userIdKey;
  }
}
