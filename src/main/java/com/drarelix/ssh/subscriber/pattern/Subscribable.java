/*
 * Observer contract: subscribers attach or detach, and updateAll broadcasts an object.
 */
package com.drarelix.ssh.subscriber.pattern;

public interface Subscribable {

	public void attach(Subscriber subscriber);

	public void detach(Subscriber subscriber);

	public void updateAll(final Object object);

}
