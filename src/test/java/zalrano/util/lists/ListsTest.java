/*
 * Tests the list helpers. It checks the order in which combinations come, a view that joins
 * several lists and may follow their later changes, chained initialisation, and a circular set
 * whose start index wraps around.
 */
package zalrano.util.lists;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ListsTest {
	@Test
	public void combinationIteratorTakesOneItemOfEachListInOrder() {
		List<List<String>> lists = Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("1", "2", "3"));
		List<List<String>> all = new ArrayList<List<String>>();
		// The expected order changes the last list fastest, so lists of 2 and 3 items give 6
		// combinations.
		for(CombinationIterator<String> it = new CombinationIterator<String>(lists, false); it.hasNext();)
			all.add(it.next());
		assertEquals(Arrays.asList(Arrays.asList("a", "1"), Arrays.asList("a", "2"), Arrays.asList("a", "3"),
				Arrays.asList("b", "1"), Arrays.asList("b", "2"), Arrays.asList("b", "3")), all);

		// With true and no lists at all, one empty combination is expected, after which the
		// iterator is done.
		CombinationIterator<String> blank = new CombinationIterator<String>(new ArrayList<List<String>>(), true);
		assertEquals(Collections.emptyList(), blank.next());
		assertFalse(blank.hasNext());

		List<List<String>> withEmpty = Arrays.asList(Arrays.asList("a"), Collections.<String>emptyList());
		try {
			new CombinationIterator<String>(withEmpty, false);
			fail();
		}catch(RuntimeException e) {
			//an empty inner list has no combination
		}
	}

	@Test
	public void combinationListViewsSeveralListsAsOne() {
		List<String> first = new ArrayList<String>(Arrays.asList("a", "b"));
		List<List<String>> lists = Arrays.asList(first, new ArrayList<String>(), Arrays.asList("c"));
		// fixed (false) is expected to keep the sizes seen when it was built, while following
		// (true) rereads the lists. The empty middle list adds nothing, so index 2 is c.
		CombinationList<String> fixed = new CombinationList<String>(lists, false);
		CombinationList<String> following = new CombinationList<String>(lists, true);
		assertEquals("c", fixed.get(2));
		assertEquals(Arrays.asList("a", "b", "c"), new ArrayList<String>(fixed));

		first.add("b2");
		assertEquals(3, fixed.size());
		assertEquals(4, following.size());
		assertEquals("c", following.get(3));
		// After b2 is added, following holds indexes 0 to 3, so both -1 and 4 must throw.
		for(int index : new int[]{-1, 4})
			try {
				following.get(index);
				fail("index " + index);
			}catch(IndexOutOfBoundsException e) {
				//out of range
			}
	}

	@Test
	public void initializationListHelperChainsAdds() {
		InitializationListHelper<String> helper = new InitializationListHelper<String>("a")
				.add("b").add("c", "d").add(Arrays.asList("e"));
		assertEquals(Arrays.asList("a", "b", "c", "d", "e"), helper.getList());
		assertArrayEquals(new String[]{"a", "b", "c", "d", "e"}, helper.getList(new String[0]));
	}

	@Test
	public void repetitiousCircularSetCyclesFromItsStart() {
		// The expected first item b matches start 4 wrapped over three items: 4 mod 3 = 1.
		RepetitiousCircularSet<String> ring = new RepetitiousCircularSet<String>(new String[]{"a", "b", "c"}, 4);
		assertEquals("b", ring.peek());
		assertArrayEquals(new String[]{"b", "c", "a"}, ring.toArray());
		assertEquals("b", ring.next());
		assertEquals("c", ring.next());
		assertEquals("a", ring.next());
		assertEquals("b", ring.peek());
		// new String gives a distinct object, so contains is expected to compare by equals, not by
		// identity.
		assertTrue(ring.contains(new String("c")));
		assertFalse(ring.contains("d"));
		try {
			new RepetitiousCircularSet<String>(new String[0]);
			fail();
		}catch(IllegalArgumentException e) {
			//a ring needs an item
		}
	}
}
