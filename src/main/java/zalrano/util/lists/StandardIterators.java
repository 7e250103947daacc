/*
 * Joins iterators end to end, taking each inner iterator only once the previous one has run dry.
 */
package zalrano.util.lists;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class StandardIterators {
	/**runs through each inner iterator in turn, passing over empty ones**/
	public static <E> Iterator<E> concat(final Iterator<Iterator<E>> iterators) {
		return new Iterator<E>() {
			private Iterator<E> current;
			@Override
			public boolean hasNext() {
				// Skips exhausted and empty inner iterators. Once current has an element, repeated
				// calls leave it as it is.
				while((current == null || !current.hasNext()) && iterators.hasNext())
					current = iterators.next();
				return current != null && current.hasNext();
			}
			@Override
			public E next() {
				if(!hasNext())throw new NoSuchElementException();
				return current.next();
			}
		};
	}
}
