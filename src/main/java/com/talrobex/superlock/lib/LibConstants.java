/*
 * Compile-time build and library constants: package identifiers, build type and flavor, version
 * fields, the app id and name, a build number, and the resource directory and name of the
 * keep-alive icon. DEBUG is false, so code guarded by it stays off.
 */
package com.talrobex.superlock.lib;

public final class LibConstants {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.talrobex.superlock.lib";
  /**
   * @deprecated use LIBRARY_PACKAGE
   */
  @Deprecated
  public static final String LIBRARY_PACKAGE_LEGACY = "com.talrobex.superlock.lib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String APP_NAME = "LockMaster";
  public static final String APP_ID = "com.talrobex.superlock";
  public static final int BUILD_NUMBER = 2881;
  public static final String DRAWABLE_DIR = "drawable";
  public static final String KEEP_ALIVE_ICON = "icon_lock_keep_alive";
}
