package org.pribeno.juiker.response;

import java.util.Iterator;

/**
 * An iterator that does not support remove.
 * 
 * @param <E>
 *            the type of element returned by this iterator
 */
abstract class UnmodifiableIterator<E> implements Iterator<E> {

	protected UnmodifiableIterator() {
	}

	/**
	 * @throws UnsupportedOperationException
	 *             always
	 */
	@Override
	@Deprecated
	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
