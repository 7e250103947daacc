/*
 * Walks every combination that takes one element from each inner list, in odometer order, and
 * builds a fresh list on each call to next. The constructor checks the input once; next reads the
 * current index row and then advances it, clearing hasNext after the last combination.
 */
package zalrano.util.lists;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class CombinationIterator<Type> implements Iterator<List<Type>> {
	/**
	 * True only when emptyCounts was set and the outer list is empty; then exactly one empty
	 * combination is returned.
	 */
	private final boolean startedBlank;
	private final List<List<Type>> collection;
	private final int[] next;
	private boolean hasNext;
	
	public CombinationIterator(List<List<Type>> iterateThrough, boolean emptyCounts){
		collection = iterateThrough;
		next = new int[iterateThrough.size()];
		if(emptyCounts)startedBlank = iterateThrough.isEmpty();
		else startedBlank = false;
		validate();
		hasNext = true;
	}
	
	/**
	 * Bumps the rightmost index and carries leftward; for inner sizes 2 and 3 the rows run 00, 01,
	 * 02, 10, 11, 12, and a carry out of the leftmost slot ends iteration.
	 */
	private void advanceNext(){
		int cur = this.next.length-1;
		for(;cur>=0;cur--){
			this.next[cur]++;
			if(this.next[cur]==collection.get(cur).size()){
				this.next[cur] = 0;
			}else{
				return;
			}
		}
		hasNext = false;
	}
	
	private void validate(){
		for(int cur = 0;cur<next.length;cur++)if(collection.get(cur).isEmpty())throw new RuntimeException();
		// An empty outer list with emptyCounts false is rejected here, as is any empty inner list
		// on the line above.
		if(startedBlank != collection.isEmpty())throw new RuntimeException();
	}

	@Override
	public boolean hasNext() {
		return hasNext;
	}
	@Override
	public List<Type> next() {
		if(!hasNext)throw new NoSuchElementException();
		if(startedBlank){
			hasNext = false;
			return new ArrayList<Type>(0);
		}
		List<Type> ret = new ArrayList<Type>(next.length);
		for(int cur = 0;cur<next.length;cur++){
			ret.add(collection.get(cur).get(next[cur]));
		}
		advanceNext();
		return ret;
	}
	@Override
	public void remove() {throw new UnsupportedOperationException();}
}
