/*
 * Stand-in for the cloud backend SDK's query callback (see AVQuery).
 */
package com.avos.avoscloud;

import java.util.List;

public abstract class FindCallback<T extends AVObject> {

	public abstract void done(List<T> avObjects, AVException e);

}
