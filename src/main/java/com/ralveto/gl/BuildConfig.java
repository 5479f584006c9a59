package com.ralveto.gl;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
