package com.ralveto.gl.domain;

/**
 * Enumerates the two MPG comparison sources, Official and User.
 */
public enum CompareMpg {
	Official, User
}
