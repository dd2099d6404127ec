/*
 * Callback receiving each object that a Subscribable broadcasts through updateAll.
 */
package com.drarelix.ssh.subscriber.pattern;

public interface Subscriber {

	public void update(final Object object);

}
