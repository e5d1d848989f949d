// Stand-in for the Elvevik host API: where an entity's objects are kept.
package com.elvevik.api.entity;

public enum ObjectScope {
	GLOBAL
}
