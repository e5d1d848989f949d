// Stand-in for the Elvevik host API: turns a searched value into the stored form.
package com.elvevik.api.template;

public interface SearchTransformer {

	Object transform(String column, Object value);
}
