/*
 * Tests the misc helpers. It checks when IterationLimiter fires, that LazyCache makes a value once
 * per key until cleared or collected, that RandomUtility results stay within their bounds, and
 * what each Tristate allows.
 */
package zalrano.util.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MiscTest {
	@Test
	public void iterationLimiterFiresOncePerLimitCarryingRemainder() {
		// The expected pattern fits a count that drops by the limit when it fires. Calls 1, 2, 3
		// reach 3 ≥ 2.5, which fires and leaves 0.5; calls 4 and 5 bring it back to 2.5, which
		// fires again.
		IterationLimiter limiter = new IterationLimiter(2.5);
		List<Boolean> fired = new ArrayList<Boolean>();
		for(int i = 0; i < 5; i++)
			fired.add(limiter.nextIteration());
		assertEquals(Arrays.asList(false, false, true, false, true), fired);
		for(double limit : new double[]{0, -1})
			try {
				new IterationLimiter(limit);
				fail("limit " + limit);
			}catch(IllegalArgumentException e) {
				//a limit must be positive
			}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void lazyCacheGeneratesOnceUntilCleared() throws ReflectiveOperationException {
		final List<String> generated = new ArrayList<String>();
		LazyCache<String, StringBuilder> cache = new LazyCache<String, StringBuilder>(key -> {
			generated.add(key);
			return new StringBuilder(key);
		});
		StringBuilder first = cache.get("k");
		// assertSame demands the very same object, and generated records each call of the factory.
		assertSame(first, cache.get("k"));
		assertEquals(Arrays.asList("k"), generated);
		cache.clear();
		assertNotSame(first, cache.get("k"));
		assertEquals(Arrays.asList("k", "k"), generated);

		//the collector clears the reference and enqueues it later: get makes a new value, which the late enqueue keeps
		Field map = LazyCache.class.getDeclaredField("map");
		map.setAccessible(true);
		Reference<?> cleared = ((Map<String, Reference<?>>)map.get(cache)).get("k");
		// Once the reference is cleared, get is expected to notice the lost value and generate a
		// new one.
		cleared.clear();
		StringBuilder third = cache.get("k");
		assertEquals("k", third.toString());
		// This enqueue of the old reference arrives after the new value is stored. The next get is
		// expected to return third without generating again.
		cleared.enqueue();
		assertSame(third, cache.get("k"));
		assertEquals(Arrays.asList("k", "k", "k"), generated);
	}

	@Test
	public void randomUtilityStaysWithinBounds() {
		BigDecimal low = new BigDecimal("1.5"), high = new BigDecimal("2.75");
		for(int i = 0; i < 200; i++) {
			// The arguments go high first, low second. The double is expected in [-2, 3), while
			// the float check also allows the upper bound 0.5.
			double d = RandomUtility.getDouble(3, -2);
			assertTrue(d >= -2 && d < 3);
			float f = RandomUtility.getFloat(0.5f, 0.25f);
			assertTrue(f >= 0.25f && f <= 0.5f);
			// The BigInteger is expected in 10 to 12, and the BigDecimal from 1.5 up to but not
			// including 2.75.
			BigInteger bi = RandomUtility.nextBigInteger(BigInteger.TEN, BigInteger.valueOf(13));
			assertTrue(bi.compareTo(BigInteger.TEN) >= 0 && bi.compareTo(BigInteger.valueOf(13)) < 0);
			BigDecimal bd = RandomUtility.nextBigDecimal(low, high);
			assertTrue(bd.compareTo(low) >= 0 && bd.compareTo(high) < 0);

			// The second argument is the chance out of the first. A chance of zero must fail and a
			// full chance must succeed, checked 200 times for each number type.
			assertFalse(RandomUtility.randomSuccess(1.0, 0.0));
			assertTrue(RandomUtility.randomSuccess(1.0, 1.0));
			assertFalse(RandomUtility.randomSuccess(BigInteger.valueOf(5), BigInteger.ZERO));
			assertTrue(RandomUtility.randomSuccess(BigInteger.valueOf(5), BigInteger.valueOf(5)));
			assertFalse(RandomUtility.randomSuccess(high, BigDecimal.ZERO));
			assertTrue(RandomUtility.randomSuccess(high, high));
		}
	}

	@Test
	public void tristateTellsWhatIsPossible() {
		// Each list holds isSolid, isPossibleTrue and isPossibleFalse. TRUE and FALSE are solid
		// and allow only themselves, while OTHER allows both.
		assertEquals(Arrays.asList(true, true, false), Arrays.asList(Tristate.TRUE.isSolid(), Tristate.TRUE.isPossibleTrue(), Tristate.TRUE.isPossibleFalse()));
		assertEquals(Arrays.asList(true, false, true), Arrays.asList(Tristate.FALSE.isSolid(), Tristate.FALSE.isPossibleTrue(), Tristate.FALSE.isPossibleFalse()));
		assertEquals(Arrays.asList(false, true, true), Arrays.asList(Tristate.OTHER.isSolid(), Tristate.OTHER.isPossibleTrue(), Tristate.OTHER.isPossibleFalse()));
		assertSame(Tristate.TRUE, Tristate.asTri(true));
		assertSame(Tristate.FALSE, Tristate.asTri(false));
	}
}
