/*
 * Holds the generated integer resource id for the app_name string resource.
 */
package com.meltezo.adv2;

public final class R$string
{
  public static int app_name=0x7f121fc2;
  
  private R$string()
  {
  }
}
