/*
 * Document for a customer's postal address: three free-text lines plus zip and country, each
 * declared as a TEXT field through @ObjectField, with only zip and country marked searchable.
 * getResourceKey returns the same RESOURCE_KEY constant that the @ObjectDefinition annotation
 * names, so the two cannot drift apart.
 */
package com.elvevik.plugins.crm;

import com.elvevik.api.repository.UUIDDocument;
import com.elvevik.api.template.FieldType;
import com.elvevik.api.template.ObjectDefinition;
import com.elvevik.api.template.ObjectField;

@ObjectDefinition(resourceKey = CustomerAddress.RESOURCE_KEY)
public class CustomerAddress extends UUIDDocument {

	/**
	 * Java serialization checks this value when reading an instance back; changing it makes copies
	 * serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -2915304860173452290L;

	public static final String RESOURCE_KEY = "customerAddress";

	@ObjectField(type = FieldType.TEXT)
	String line1;
	
	@ObjectField(type = FieldType.TEXT)
	String line2;
	
	@ObjectField(type = FieldType.TEXT)
	String line3;
	
	@ObjectField(type = FieldType.TEXT, searchable = true)
	String zip;
	
	@ObjectField(type = FieldType.TEXT, searchable = true)
	String country;

	@Override
	public String getResourceKey() {
		return RESOURCE_KEY;
	}

	public String getLine1() {
		return line1;
	}

	public void setLine1(String line1) {
		this.line1 = line1;
	}

	public String getLine2() {
		return line2;
	}

	public void setLine2(String line2) {
		this.line2 = line2;
	}

	public String getLine3() {
		return line3;
	}

	public void setLine3(String line3) {
		this.line3 = line3;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
