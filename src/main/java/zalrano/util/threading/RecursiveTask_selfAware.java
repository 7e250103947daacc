/*
 * Runs a fork/join task at most once, however many threads try to start it, and lets other threads
 * wait for that single run to end. A one-element int array holds the progress and also serves as
 * the lock for claiming the task. Both compute and startNowIfPossible claim the task under that
 * lock, run compute2, mark it finished and wake waiters on notificationObject. waitForFinish
 * handles a list of children: a thread outside the pool blocks until each child signals, while a
 * pool worker runs unstarted children itself.
 */
package zalrano.util.threading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ForkJoinWorkerThread;
import java.util.concurrent.RecursiveTask;

public abstract class RecursiveTask_selfAware<T> extends RecursiveTask<T> {
	/**
	 * Progress only moves forward, from unstarted to started to finished.
	 */
	private static final int unstarted = 0, started = 1, finished = 2;
	private int[] state = new int[1];
	private Object getStateLockObject(){return state;}
	public boolean hasStarted(){if(state[0] != unstarted) return true; return false;}
	public boolean hasFinished(){if(state[0] == finished) return true; return false;}
	
	private Object notificationObject = new Object();

	/**
	 * Returns false if another caller already claimed the task; otherwise runs compute2 here and
	 * stores its result or thrown error.
	 */
	public boolean startNowIfPossible() {
		synchronized(getStateLockObject()){
			if(hasStarted()) return false;
			state[0] = started;
		}
		try{
			complete(compute2());
		} catch (Throwable e) {
			completeExceptionally(e);
		} finally {
			// Finished is set before the notify lock is taken, and waiters check it under that
			// lock, so no wake-up is lost.
			state[0] = finished;
			synchronized(notificationObject){
				notificationObject.notifyAll();
			}
		}
		return true;
	}
	
	@SuppressWarnings("SynchronizationOnLocalVariableOrMethodParameter")
	@Override
	public final T compute() {
		synchronized(getStateLockObject()){
			if(hasStarted()) return join();//begun elsewhere: wait for that run's result
			state[0] = started;
		}
		try{
			return compute2();
		} finally{
			state[0] = finished;
			synchronized(notificationObject){
				notificationObject.notifyAll();
			}
		}
	}
	
	protected abstract T compute2();
	
	public static void waitForFinish(List<RecursiveTask_selfAware> children) {
		Thread t = Thread.currentThread();
		if(!(t instanceof ForkJoinWorkerThread)){
			// outside the pool: block on each unfinished child until it signals completion
			List<RecursiveTask_selfAware> unfinished = new ArrayList(children);
			// Reversing the list means get(size-1) takes children in their original order: for
			// [a,b,c] it waits on a first.
			Collections.reverse(unfinished);
			Iterator<RecursiveTask_selfAware> iter = unfinished.iterator();
			while(iter.hasNext()) if(iter.next().hasFinished()) iter.remove();
			while(!unfinished.isEmpty()){
				RecursiveTask_selfAware task = unfinished.get(unfinished.size()-1);
				synchronized(task.notificationObject){
					if(!task.hasFinished()) try {
						task.notificationObject.wait();
					} catch (InterruptedException e1) {
						//:( We were interrupted
						Thread.currentThread().interrupt();
						// Returns early with the interrupt flag restored, even if some children
						// are still unfinished.
						return;
					}
				}
				iter = unfinished.iterator();
				while(iter.hasNext()) if(iter.next().hasFinished()) iter.remove();
			}
			return;
		}
		_waitForFinish(children);
	}
	
	// inside the pool: run unstarted children on this thread until all have finished
	protected static void _waitForFinish(List<RecursiveTask_selfAware> children) {
		List<RecursiveTask_selfAware> unfinished = new ArrayList<RecursiveTask_selfAware>(children);
		Collections.reverse(unfinished);
		Iterator<RecursiveTask_selfAware> iter = unfinished.iterator();
		while(iter.hasNext()) if(iter.next().hasFinished()) iter.remove();
		while(!unfinished.isEmpty()){
			iter = unfinished.iterator();
			while(iter.hasNext()){
				RecursiveTask_selfAware task = iter.next();
				// Runs one child, then drops finished ones before scanning again; if every
				// remaining child is running elsewhere, the loop keeps rescanning until they
				// finish.
				if(task.startNowIfPossible()) break;
			}
			iter = unfinished.iterator();
			while(iter.hasNext()) if(iter.next().hasFinished()) iter.remove();
		}
	}
}
