// Stand-in for the Elvevik host API: a search condition on a bean property path such as "customer.uuid".
package com.elvevik.api.db;

import com.elvevik.api.template.SearchTransformer;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import java.util.function.BiPredicate;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

public final class SearchField {

	private final BiPredicate<Object, SearchTransformer> condition;

	private SearchField(BiPredicate<Object, SearchTransformer> condition) {
		this.condition = condition;
	}

	public static SearchField eq(String column, Object value) {
		return in(column, Collections.singletonList(value));
	}

	public static SearchField in(String column, Collection<?> values) {
		return new SearchField((object, transformer) -> {
			BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(object);
			if (!bean.isReadableProperty(column)) {
				return false;
			}
			Object actual = bean.getPropertyValue(column);
			return values.stream().anyMatch(v -> Objects.equals(transformer.transform(column, v), actual));
		});
	}

	public static SearchField or(SearchField... fields) {
		return new SearchField((object, transformer) -> Arrays.stream(fields).anyMatch(f -> f.matches(object, transformer)));
	}

	/** Whether the object meets the condition, the searched values passed through the transformer. */
	public boolean matches(Object object, SearchTransformer transformer) {
		return condition.test(object, transformer);
	}
}
