// Stand-in for the Elvevik host API: decides per row whether a table action is shown.
package com.elvevik.api.template;

import com.elvevik.api.entity.AbstractObject;

public interface ActionFilter {

	boolean showAction(AbstractObject object);
}
