/*
 * Stateless factory whose single enum constant creates a new ImageLocalPref on every get().
 */
package cn.sylenix.campus.db;

import dagger.internal.Factory;

public enum ImageLocalPref_Factory implements Factory<ImageLocalPref> {
  INSTANCE;
  
  @Override
  public ImageLocalPref get() {
    return new ImageLocalPref();
  }

  public static Factory<ImageLocalPref> create() {
    return INSTANCE;
  }
}
