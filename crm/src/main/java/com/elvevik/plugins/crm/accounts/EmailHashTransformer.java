/*
 * For the emailHash and domainHash columns, returns the SHA-512 hex of the lowercased string
 * value, matching what CRMUserDatabase.updateUser stores; other columns pass through unchanged.
 */
package com.elvevik.plugins.crm.accounts;

import com.elvevik.api.template.SearchTransformer;

import org.apache.commons.codec.digest.DigestUtils;

public class EmailHashTransformer implements SearchTransformer {

	@Override
	public Object transform(String column, Object value) {
		if("emailHash".equals(column) || "domainHash".equals(column)) {
			String hash = DigestUtils.sha512Hex(((String)value).toLowerCase());
			
			System.out.println(hash);
			return hash;
		}
		return value;
	}

}
