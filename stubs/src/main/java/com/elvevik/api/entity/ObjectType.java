// Stand-in for the Elvevik host API: how an entity's objects are kept.
package com.elvevik.api.entity;

public enum ObjectType {
	COLLECTION
}
