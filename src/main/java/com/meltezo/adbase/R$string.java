package com.meltezo.adbase;

/**
 * String resource IDs; non-final, so not usable as switch labels.
 */
public final class R$string {
  public static int app_name = 2131894210;

  private R$string() {}
}
