/*
 * Tests RecursiveTask_selfAware with a task that counts how often compute2 runs. A task must run
 * once however it is started, even when a pool picks up a run already begun on another thread.
 * waitForFinish must wait for pool children from a thread outside the pool, and, inside a pool
 * task, run unstarted children on that task's own thread.
 */
package zalrano.util.threading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class RecursiveTask_selfAwareTest {
	/** counts its runs and keeps the thread it ran on */
	private static class Counting extends RecursiveTask_selfAware<Integer> {
		final AtomicInteger runs = new AtomicInteger();
		volatile Thread ranOn;
		final long sleep;
		Counting(long sleep) {this.sleep = sleep;}
		@Override
		protected Integer compute2() {
			// Set first so another thread can see the run has begun; volatile makes this write
			// visible there.
			ranOn = Thread.currentThread();
			try {
				Thread.sleep(sleep);
			}catch(InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// The result is the run count, so a value of 1 also shows there was a single run.
			return runs.incrementAndGet();
		}
	}

	@Test
	public void taskRunsOnce() {
		Counting task = new Counting(0);
		assertFalse(task.hasStarted());
		// The first start runs in this thread and has finished when it returns. A later start
		// returns false, and compute and join give the stored result without running again.
		assertTrue(task.startNowIfPossible());
		assertTrue(task.hasFinished());
		assertFalse(task.startNowIfPossible());
		assertEquals(Integer.valueOf(1), task.compute());
		assertEquals(1, task.runs.get());
		assertEquals(Integer.valueOf(1), task.join());

		//the pool runs a task that another thread has begun: it joins that run's result
		final Counting begun = new Counting(300);
		Thread other = new Thread(begun::startNowIfPossible);
		other.start();
		while(begun.ranOn == null) Thread.yield();
		ForkJoinPool pool = new ForkJoinPool(1);
		try {
			// The one-thread pool is expected to wait for the other thread's result rather than
			// compute again, so runs stays at 1.
			pool.execute(begun);
			assertEquals(Integer.valueOf(1), begun.join());
			assertEquals(1, begun.runs.get());
		}finally {
			pool.shutdownNow();
		}
	}

	@Test
	public void waitForFinishOutsideAPoolWaitsForChildrenInThePool() {
		ForkJoinPool pool = new ForkJoinPool(2);
		try {
			List<RecursiveTask_selfAware> children = new ArrayList<RecursiveTask_selfAware>();
			// Each child sleeps 50 ms, so it is probably still running when the test thread, which
			// is outside any pool, calls waitForFinish.
			for(int i = 0; i < 4; i++) {
				Counting child = new Counting(50);
				children.add(child);
				pool.execute(child);
			}
			RecursiveTask_selfAware.waitForFinish(children);
			for(RecursiveTask_selfAware child : children)
				assertTrue(child.hasFinished());
		}finally {
			pool.shutdownNow();
		}
	}

	@Test
	public void waitForFinishInsideAPoolRunsUnstartedChildrenItself() {
		final List<Counting> children = new ArrayList<Counting>();
		for(int i = 0; i < 3; i++)
			children.add(new Counting(0));
		RecursiveTask_selfAware<Thread> parent = new RecursiveTask_selfAware<Thread>() {
			@Override
			protected Thread compute2() {
				// The children were never submitted to the pool, so each is expected to run on
				// this thread, which is returned for the check.
				waitForFinish(new ArrayList<RecursiveTask_selfAware>(children));
				return Thread.currentThread();
			}
		};
		ForkJoinPool pool = new ForkJoinPool(2);
		try {
			Thread parentThread = pool.invoke(parent);
			for(Counting child : children) {
				assertEquals(1, child.runs.get());
				assertSame(parentThread, child.ranOn);
			}
		}finally {
			pool.shutdownNow();
		}
	}
}
