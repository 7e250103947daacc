/*
 * Presents several lists as one concatenated list: get walks the inner lists, subtracting each
 * size until the index falls inside one, and iteration chains the inner lists' iterators. The
 * outer list is copied but the inner lists are shared, so their later changes show through; the
 * size is cached unless autoUpdate recounts it on every call or recountSize is invoked.
 */
package zalrano.util.lists;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CombinationList<E> extends AbstractList<E> {
	/**
	 * Adapts a list of lists into an iterator of their iterators, which StandardIterators.concat
	 * then joins.
	 */
	private static class List2ToIterator2<E> implements Iterator<Iterator<E>>{
		Iterator<List<E>> iter;
		boolean removable;
		List2ToIterator2(List<List<E>> from){this(from,false);}
		List2ToIterator2(List<List<E>> from, boolean removable){
			this.iter = from.iterator();
		}
		public boolean hasNext() {
			return iter.hasNext();
		}
		public Iterator<E> next() {
			return iter.next().iterator();
		}
		public void remove() {
			if(removable)iter.remove();
			else throw new UnsupportedOperationException();
		}
		
	}
	private final boolean autoUpdate;
	private List<List<E>> collections;
	private int totalSize;
	public CombinationList(List<List<E>> collections, boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
		totalSize = 0;
		this.collections = new ArrayList<List<E>>(collections.size());
		for(List<E> each : collections){
			this.collections.add(each);
			totalSize+=each.size();
		}
	}
	public void recountSize(){
		totalSize = 0;
		for(List<E> each : collections){
			totalSize+=each.size();
		}
	}
	@Override
	public E get(int index) {
		// Example: with inner sizes 2 and 3, index 3 skips the first list (3-2=1) and returns
		// element 1 of the second.
		if(!(index>=0 && index < size()))throw new IndexOutOfBoundsException();
		for(List<E> each : collections){
			int size = each.size();
			if(index<size)return each.get(index);
			index -= size;
		}
		throw new RuntimeException();
	}
	@Override
	public int size() {
		// With autoUpdate the size is summed afresh, so each call costs one pass over the inner
		// lists.
		if(this.autoUpdate)recountSize();
		return this.totalSize;
	}
	@Override
	public Iterator<E> iterator() {
		return StandardIterators.concat(new List2ToIterator2<E>(this.collections));
	}
	
}
