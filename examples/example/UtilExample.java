/*
 * Prints sample output from a few library classes. It shows each pick of one item from each of two
 * lists, the two lists read as one, six steps around a four-item ring whose label says it starts
 * at south, and which of ten iterations an IterationLimiter with limit 2.5 lets through.
 */
package example;

import java.util.Arrays;
import java.util.List;

import zalrano.util.lists.CombinationIterator;
import zalrano.util.lists.CombinationList;
import zalrano.util.lists.RepetitiousCircularSet;
import zalrano.util.misc.IterationLimiter;

/** A short tour of the zalrano.util library: prints what a few of its classes give. */
public class UtilExample {
	public static void main(String[] args) {
		List<List<String>> lists = Arrays.asList(Arrays.asList("red", "blue"), Arrays.asList("cat", "dog"));
		CombinationIterator<String> combinations = new CombinationIterator<String>(lists, false);
		while(combinations.hasNext())
			System.out.println("combination: " + combinations.next());
		System.out.println("one list over both: " + new CombinationList<String>(lists, false));

		RepetitiousCircularSet<String> ring = new RepetitiousCircularSet<String>(new String[]{"north", "east", "south", "west"}, 2);
		StringBuilder turns = new StringBuilder("ring from south:");
		for(int i = 0; i < 6; i++)
			turns.append(' ').append(ring.next());
		System.out.println(turns);

		IterationLimiter limiter = new IterationLimiter(2.5);
		StringBuilder hits = new StringBuilder("every 2.5th of 10 iterations:");
		// MiscTest expects a 2.5 limiter's first five calls to give false, false, true, false,
		// true, so 3 and 5 are the first numbers printed.
		for(int i = 1; i <= 10; i++)
			if(limiter.nextIteration())
				hits.append(' ').append(i);
		System.out.println(hits);
	}
}
